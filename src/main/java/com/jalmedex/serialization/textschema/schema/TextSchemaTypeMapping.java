package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.xml.schema.som.SchemaManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;

/**
 * The type mapping of a TextSchema: a type name maps to the type compiled from its schema
 * declaration by the TextSchemaBinding. A compiled type is its own serializer and deserializer
 * factory, so the same object is handed out in both directions.
 */
public class TextSchemaTypeMapping
    implements TypeMapping
{
    private final TextSchemaBinding binding;
    // Factories given to register, keyed by [class, type name]; they are looked up before the binding.
    private final Map serializers = new HashMap();
    private final Map deserializers = new HashMap();
    private String[] encodings;

    public TextSchemaTypeMapping(SchemaManager schemaManager)
        throws SerializationException
    {
        binding = new TextSchemaBinding(schemaManager);
    }

    public TextSchemaBinding getBinding()
    {
        return binding;
    }

    public String[] getSupportedEncodings()
    {
        return encodings;
    }

    public void setSupportedEncodings(String[] encodings)
    {
        this.encodings = encodings;
    }

    public boolean isRegistered(Class cls, QName xmlType)
    {
        return getSerializer(cls, xmlType) != null;
    }

    public void register(Class cls, QName xmlType, SerializerFactory sf, DeserializerFactory df)
    {
        serializers.put(key(cls, xmlType), sf);
        deserializers.put(key(cls, xmlType), df);
    }

    /**
     * Gives the compiled type for the type name, or null when the schemas do not declare it.
     */
    public SerializerFactory getSerializer(Class cls, QName xmlType)
    {
        SerializerFactory factory = (SerializerFactory) serializers.get(key(cls, xmlType));
        return (factory != null) ? factory : (SerializerFactory) compile(cls, xmlType);
    }

    public DeserializerFactory getDeserializer(Class cls, QName xmlType)
    {
        DeserializerFactory factory = (DeserializerFactory) deserializers.get(key(cls, xmlType));
        return (factory != null) ? factory : (DeserializerFactory) compile(cls, xmlType);
    }

    public void removeSerializer(Class cls, QName xmlType)
    {
        serializers.remove(key(cls, xmlType));
    }

    public void removeDeserializer(Class cls, QName xmlType)
    {
        deserializers.remove(key(cls, xmlType));
    }

    private Object compile(Class cls, QName xmlType)
    {
        try {
            return binding.getSerializable(cls, xmlType);
        }
        catch (SerializationException e) {
            // The interface allows no checked exception, so the failure is passed on unchecked.
            throw new JAXRPCException(e.getMessage(), e);
        }
    }

    private static Object key(Class cls, QName xmlType)
    {
        return Arrays.asList(new Object[] { cls, xmlType });
    }
}
