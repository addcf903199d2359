/* Stand-in for the framework's compiled xs:any particle. */
package com.jalmedex.serialization.schema;

public abstract class SchemaAny extends SchemaWildcard {
    protected SchemaAny(SchemaRegistry registry) {
        super(registry);
    }
}
