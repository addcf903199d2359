/*
 * Binds XML schema types to TextSchema serializers by supplying a TextSchemaCompiler to the
 * literal type-mapping binding. getSerializable looks a type up by its QName and compiles it on
 * demand.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCSerializable;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.literal.LiteralSchemaCompiler;
import com.jalmedex.serialization.literal.LiteralTypeMappingBinding;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.schema.som.XsdSchemaType;

import javax.xml.namespace.QName;

public class TextSchemaBinding
    extends LiteralTypeMappingBinding
{

    public TextSchemaBinding(SchemaManager schemaManager)
        throws SerializationException
    {
        super(schemaManager, null, null);
    }

    protected LiteralSchemaCompiler createCompiler(SchemaManager schemaManager) {
        return new TextSchemaCompiler(schemaManager);
    }

    /**
     * Returns null when no schema type has the given name; otherwise the type is compiled on each
     * call.
     */
    public CCSerializable getSerializable(Class cls, QName xmlType) throws SerializationException
    {
        XsdSchemaType type = findType(xmlType);
        if( type == null )
            return null;

        // compile the type
        try {
            return getCompiler().compileType(type, null);
        }
        catch(SerializationException e)
        {
            // Rethrown as is, so the broader catch below does not wrap it a second time.
            throw e;
        }
        catch (Exception e) {
            // Any other failure is wrapped with the type's QName and schema location.
            throw new SerializationException(
                "failed to compile XML type " + xmlType + "(" + type.getLocation() + ") to TextSchema serializer",
                e);
        }
    }

    public LiteralSchemaCompiler getCompiler() {
        return super.getCompiler();
    }

}
