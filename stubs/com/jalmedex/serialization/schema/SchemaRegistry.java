/* Stand-in for the framework's schema registry: the types compiled so far for a SchemaManager,
 * by name. */
package com.jalmedex.serialization.schema;

import com.jalmedex.xml.schema.som.SchemaManager;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class SchemaRegistry {
    private final SchemaManager schemaManager;
    private final Map types = new HashMap();

    public SchemaRegistry(SchemaManager schemaManager) {
        this.schemaManager = schemaManager;
    }

    public SchemaManager getSchemaManager() {
        return schemaManager;
    }

    /**
     * The registered type of that name, or null.
     */
    public SchemaType getType(QName name) {
        return (SchemaType) types.get(name);
    }

    public void addType(SchemaType type) {
        types.put(type.getName(), type);
    }
}
