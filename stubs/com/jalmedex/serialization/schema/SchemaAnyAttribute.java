/* Stand-in for the framework's compiled xs:anyAttribute. */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class SchemaAnyAttribute extends SchemaWildcard {
    public SchemaAnyAttribute(SchemaRegistry registry, String targetNamespace) {
        super(registry, targetNamespace);
        minOccurs = 0;
    }

    public boolean isValidFirstElement(QName elementName) {
        return false;
    }
}
