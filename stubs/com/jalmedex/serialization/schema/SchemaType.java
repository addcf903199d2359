/* Stand-in for the framework's compiled schema type. A compiled type is its own JAX-RPC serializer
 * factory and serializer (and deserializer), so a javax.xml.rpc.encoding.TypeMapping can hand it out. */
package com.jalmedex.serialization.schema;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.SerializerFactory;

public abstract class SchemaType extends SchemaComponent
    implements SerializerFactory, DeserializerFactory, Serializer, Deserializer {

    public static final String MECHANISM = "CCSerializable";

    protected SchemaType(SchemaRegistry registry, QName name) {
        super(registry, name);
    }

    public Serializer getSerializerAs(String mechanismType) {
        return this;
    }

    public Deserializer getDeserializerAs(String mechanismType) {
        return this;
    }

    public Iterator getSupportedMechanismTypes() {
        return Collections.singletonList(MECHANISM).iterator();
    }

    public String getMechanismType() {
        return MECHANISM;
    }
}
