/* Stand-in for the framework's compiled sequence. */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class SchemaSequence extends SchemaModelGroup {
    public SchemaSequence(SchemaRegistry registry) {
        super(registry);
    }

    // The first particle comes first, or a later one when all before it are optional.
    public boolean isValidFirstElement(QName elementName) {
        for (int i = 0; i < particleList.size(); i++) {
            SchemaParticle particle = (SchemaParticle) particleList.get(i);
            if (particle.isValidFirstElement(elementName)) {
                return true;
            }
            if (!particle.isOptional()) {
                return false;
            }
        }
        return false;
    }
}
