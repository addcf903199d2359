/* Stand-in for the framework's compiled enumeration: a restriction of its base type by enumeration
 * facets; the binding decides what the facets are bound to. */
package com.jalmedex.serialization.schema;

import com.jalmedex.serialization.SerializationException;

import java.util.List;

import javax.xml.namespace.QName;

public abstract class SchemaEnumeration extends SchemaSimpleType {
    public SchemaEnumeration(SchemaRegistry registry, QName name) {
        super(registry, name);
    }

    /**
     * facets are the XsdFacet children of the restriction; cls the Java class to bind, or null.
     */
    public abstract void setEnumerationClass(List facets, Class cls) throws SerializationException;
}
