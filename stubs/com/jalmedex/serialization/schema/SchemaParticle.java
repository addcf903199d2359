/* Stand-in for the framework's compiled particle: a component with occurrence bounds
 * (maxOccurs -1 means unbounded). */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class SchemaParticle extends SchemaComponent {
    protected int minOccurs = 1;
    protected int maxOccurs = 1;

    protected SchemaParticle(SchemaRegistry registry, QName name) {
        super(registry, name);
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    public boolean isOptional() {
        return minOccurs == 0;
    }

    /**
     * Whether an occurrence of this particle can start with the element of that name (false for null).
     */
    public abstract boolean isValidFirstElement(QName elementName);
}
