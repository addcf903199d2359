/* Stand-in for the framework's compiled complex type: its attributes and its content, which is a
 * model group (complex content) or a simple type (simple content). */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class SchemaComplexType extends SchemaType {
    private SchemaAttributes attributes;
    private SchemaComponent component;

    public SchemaComplexType(SchemaRegistry registry, QName name) {
        super(registry, name);
    }

    public SchemaAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(SchemaAttributes attributes) {
        this.attributes = attributes;
    }

    public SchemaComponent getComponent() {
        return component;
    }

    public void setComponent(SchemaComponent component) {
        this.component = component;
    }

    public boolean isComplexContent() {
        return component instanceof SchemaModelGroup;
    }
}
