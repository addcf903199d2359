/* Stand-in for the framework's compiled element particle. */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class SchemaElement extends NamedSchemaParticle {
    public SchemaElement(SchemaRegistry registry, QName name) {
        super(registry, name);
    }

    /**
     * Whether an XML element of that name is an occurrence of this element.
     */
    public boolean isValidName(QName elementName) {
        return instanceName.equals(elementName);
    }

    public boolean isValidFirstElement(QName elementName) {
        return isValidName(elementName);
    }
}
