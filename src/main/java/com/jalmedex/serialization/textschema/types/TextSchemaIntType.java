/*
 * Gives TextSchemaNumericType integer-only parsing, converting text with TypeUtils.getLong so that
 * values come back as Long. The one-argument constructor binds the handler to the schema int type.
 * The two-argument one lets other integer schema types reuse the same conversion.
 */
package com.jalmedex.serialization.textschema.types;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.utils.TypeUtils;
import com.jalmedex.xml.schema.SchemaConstants;

import javax.xml.namespace.QName;

/**
 *  Simple type handler class for integer fields.
 *
 */
public class TextSchemaIntType extends TextSchemaNumericType
{
  public TextSchemaIntType(SchemaRegistry registry, QName schemaType) throws SchemaException
  {
      super(registry, schemaType);
  }
  
    public TextSchemaIntType(SchemaRegistry registry) throws SchemaException
    {
        this(registry, SchemaConstants.TYPE_INT);
    }
    
    
    protected boolean parseIntegerOnly()
    {
    	return true;
    }
    
    /*
     *  (non-Javadoc)
     * @see com.jalmedex.serialization.textschema.types.TextSchemaNumericType#fromString(java.lang.String)
     */
    protected Number fromString(String text) throws SerializationException
    {
      try
      {
        return TypeUtils.getLong(text);
      }
      catch (IllegalArgumentException e)
      {
        // The IllegalArgumentException from a parse failure becomes a SerializationException that
        // quotes the rejected text.
        throw new SerializationException("failed to convert text '" + text + "' to Long");
      }
      
    }

}
