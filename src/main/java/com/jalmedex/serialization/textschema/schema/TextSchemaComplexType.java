/*
 * A complex-type component whose config is built with a supported mask of zero. Serialization and
 * deserialization push that config onto the reader or writer passed as value, process attributes
 * before content, and pop the config in a finally block so the stack stays balanced even when an
 * exception is thrown. When deserializing complex content, it enters an element first and requires
 * every child element to be consumed before leaving it.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaComplexType;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.impl.XmlLocation;
import com.jalmedex.serialization.xml.XmlReader;

import javax.xml.namespace.QName;

public class TextSchemaComplexType extends SchemaComplexType implements TextSchemaComponent {
    /**
     * The mask passed to TextSchemaConfig, whose isSupported answers the compiler's checks on
     * which text attributes and schema fallbacks this type accepts.
     */
    private static final long SUPPORTED = 0;

    private final TextSchemaConfig config;

    public TextSchemaComplexType( SchemaRegistry registry,QName name ) throws SchemaException {
        super(registry,name);
        // The config keeps this component, and the compiler uses its class name when reporting an
        // unsupported attribute.
        config = new TextSchemaConfig(SUPPORTED,this);
    }

    public TextSchemaConfig getConfig() {
        return config;
    }

    public void serialize( Object value, CCSerializerOutput output ) throws SerializationException {
        // The value being serialized must be the TextSchemaReader itself; the cast fails for any
        // other object.
        final TextSchemaReader reader = (TextSchemaReader)value;
        reader.pushConfig(config);
        try {
            getAttributes().serialize(value,output);
            getComponent().serialize(value,output);
        } finally {
            reader.popConfig();
        }
    }

    public Object deserialize( Object value, Class cls, CCDeserializerInput input ) throws SerializationException {
        final TextSchemaWriter writer = (TextSchemaWriter)value;
        final XmlReader reader = (XmlReader)input;
        // The value must be a TextSchemaWriter and the input an XmlReader. The config is pushed
        // before the attributes are read so that both the attributes and the content see it.
        writer.pushConfig(config);
        try {
            getAttributes().deserialize(value,cls,input);
            if ( isComplexContent() ) {
                reader.enterElement();
            }
            getComponent().deserialize(value,cls,input);
            if ( isComplexContent() ) {
                // A non-null element name after the content means a child element was left
                // unconsumed, which is reported at the reader's current location.
                if ( reader.getElementName()!=null ) {
                    throw new TextSchemaException("unexpected element " + reader.getElementName(),new XmlLocation(reader));
                }
                reader.leaveElement();
            }
        } finally {
            writer.popConfig();
        }
        // The result is always null.
        return null;
    }

}
