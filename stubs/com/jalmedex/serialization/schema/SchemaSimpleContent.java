/* Stand-in for the framework's compiled simple content of a complex type: a simple type whose value
 * is handled by the base type of its extension or restriction. */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public class SchemaSimpleContent extends SchemaSimpleType {
    public SchemaSimpleContent(SchemaRegistry registry, QName name) {
        super(registry, name);
    }
}
