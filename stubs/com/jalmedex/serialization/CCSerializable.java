/* Stand-in for the framework's serializer contract: serialize writes a value to an output,
 * deserialize reads one from an input. */
package com.jalmedex.serialization;

public interface CCSerializable
{
    public void serialize(Object value, CCSerializerOutput out) throws SerializationException;

    public Object deserialize(Object value, Class cls, CCDeserializerInput in) throws SerializationException;
}
