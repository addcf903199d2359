/* Stand-in for the framework's compiled attribute particle: optional (minOccurs 0) unless the
 * compiler makes it required. */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class SchemaAttribute extends NamedSchemaParticle {
    public SchemaAttribute(SchemaRegistry registry, QName name) {
        super(registry, name);
        minOccurs = 0;
    }

    // An attribute never starts element content.
    public boolean isValidFirstElement(QName elementName) {
        return false;
    }
}
