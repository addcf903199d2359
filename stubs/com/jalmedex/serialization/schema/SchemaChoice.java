/* Stand-in for the framework's compiled choice. */
package com.jalmedex.serialization.schema;

public abstract class SchemaChoice extends SchemaModelGroup {
    public SchemaChoice(SchemaRegistry registry) {
        super(registry);
    }
}
