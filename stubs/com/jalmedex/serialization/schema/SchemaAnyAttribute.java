/* Stand-in for the framework's compiled xs:anyAttribute. */
package com.jalmedex.serialization.schema;

public abstract class SchemaAnyAttribute extends SchemaWildcard {
    protected SchemaAnyAttribute(SchemaRegistry registry) {
        super(registry);
    }
}
