/* Stand-in for the framework's compiled schema component: its name (null for model groups and
 * wildcards) and the location of its declaration. Every component is a serializer; the subclasses
 * do the work. */
package com.jalmedex.serialization.schema;

import com.jalmedex.serialization.CCSerializable;

import javax.xml.namespace.QName;

public abstract class SchemaComponent implements CCSerializable {
    private final QName name;
    private String location;

    protected SchemaComponent(SchemaRegistry registry, QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
