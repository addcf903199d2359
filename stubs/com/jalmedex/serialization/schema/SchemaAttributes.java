/* Stand-in for the framework's compiled attribute list of a complex type, in declaration order,
 * with its attribute wildcard. */
package com.jalmedex.serialization.schema;

import com.jalmedex.serialization.CCSerializable;

import java.util.ArrayList;
import java.util.List;

public abstract class SchemaAttributes implements CCSerializable {
    private final SchemaRegistry registry;
    private final List attributeList = new ArrayList();

    public SchemaAttributes(SchemaRegistry registry) {
        this.registry = registry;
    }

    public SchemaRegistry getSchemaRegistry() {
        return registry;
    }

    public List getAttributeList() {
        return attributeList;
    }

    public void addAttribute(SchemaAttribute attribute) throws SchemaException {
        attributeList.add(attribute);
    }

    public abstract void addWildcard(SchemaWildcard wildcard) throws SchemaException;
}
