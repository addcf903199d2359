/* Stand-in for the framework's compiled element or attribute particle: its declared name, the name
 * it has in instance documents, default and fixed values, and its type, or only the type's name
 * when the type is left to be looked up on first use. */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public abstract class NamedSchemaParticle extends SchemaParticle {
    protected QName instanceName;
    private SchemaType schemaType;
    private QName schemaTypeName;
    private String defaultValue;
    private String fixedValue;

    protected NamedSchemaParticle(SchemaRegistry registry, QName name) {
        super(registry, name);
        instanceName = name;
    }

    public QName getInstanceName() {
        return instanceName;
    }

    public SchemaType getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(SchemaType schemaType) {
        this.schemaType = schemaType;
    }

    public QName getSchemaTypeName() {
        return schemaTypeName;
    }

    public void setSchemaTypeName(QName schemaTypeName) {
        this.schemaTypeName = schemaTypeName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(String fixedValue) {
        this.fixedValue = fixedValue;
    }
}
