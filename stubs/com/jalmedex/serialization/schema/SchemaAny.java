/* Stand-in for the framework's compiled xs:any particle. */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class SchemaAny extends SchemaWildcard {
    public SchemaAny(SchemaRegistry registry, String targetNamespace) {
        super(registry, targetNamespace);
    }

    public boolean isValidFirstElement(QName elementName) {
        return elementName != null;
    }
}
