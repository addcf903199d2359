/* Stand-in for the framework's compiled union type: it has member types instead of a base type,
 * and the binding decides how a value is given to them. */
package com.jalmedex.serialization.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;

import javax.xml.namespace.QName;

public abstract class SchemaUnion extends SchemaSimpleType {
    private SchemaSimpleType[] memberTypes = new SchemaSimpleType[0];

    public SchemaUnion(SchemaRegistry registry, QName name) {
        super(registry, name);
    }

    public SchemaSimpleType[] getUnionMemberTypes() {
        return memberTypes;
    }

    public void setUnionMemberTypes(SchemaSimpleType[] memberTypes) {
        this.memberTypes = memberTypes;
    }

    // A union has no base type to hand its value to.
    public abstract void serialize(Object value, CCSerializerOutput out) throws SerializationException;

    public abstract Object deserialize(Object value, Class cls, CCDeserializerInput in) throws SerializationException;
}
