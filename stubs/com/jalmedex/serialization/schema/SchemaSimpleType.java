/* Stand-in for the framework's compiled simple type: by default its value is read and written by
 * its base type. */
package com.jalmedex.serialization.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.types.SimpleJavaType;

import javax.xml.namespace.QName;

public class SchemaSimpleType extends SchemaType {
    private SchemaType baseType;
    private SimpleJavaType javaType;

    public SchemaSimpleType(SchemaRegistry registry, QName name) {
        super(registry, name);
    }

    public SchemaType getBaseType() {
        return baseType;
    }

    public void setBaseType(SchemaType baseType) {
        this.baseType = baseType;
    }

    public void setJavaType(SimpleJavaType javaType) {
        this.javaType = javaType;
    }

    public void serialize(Object value, CCSerializerOutput out) throws SerializationException {
        baseType.serialize(value, out);
    }

    public Object deserialize(Object value, Class cls, CCDeserializerInput in) throws SerializationException {
        return baseType.deserialize(value, cls, in);
    }
}
