/* Stand-in for the framework's compiled all group. */
package com.jalmedex.serialization.schema;

public abstract class SchemaAll extends SchemaModelGroup {
    public SchemaAll(SchemaRegistry registry) {
        super(registry);
    }
}
