/*
 * Handles a union by trying each member type in declared order and keeping the first that
 * succeeds. serialize hands the same reader to each member in turn, swallowing any exception and
 * moving on; if none succeeds it throws MissingValueException, which a sequence can treat as a
 * missing value. deserialize gives each member a fresh InMemoryTextSchemaWriter, so a failed
 * attempt writes nothing to the real writer and only the winning text is copied through.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaSimpleType;
import com.jalmedex.serialization.schema.SchemaUnion;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.impl.InMemoryTextSchemaWriter;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;

import javax.xml.namespace.QName;

public class TextSchemaUnion extends SchemaUnion implements TextSchemaComponent
{
  /**
   * No TextSchema attribute is supported on unions.
   */
  private static final long SUPPORTED = 0;
  private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

  public TextSchemaUnion(SchemaRegistry registry, QName name) throws SchemaException
  {
    super(registry, name);
  }
  
  public TextSchemaConfig getConfig()
  {
    return config;
  }
  
  public void serialize(Object value, CCSerializerOutput output) throws SerializationException
  {
    TextSchemaReader reader = (TextSchemaReader) value;
    XmlWriter writer = (XmlWriter) output;
    reader.pushConfig(config);
    try
    {
      SchemaSimpleType[] types = getUnionMemberTypes();
      // Array order sets priority: if members one and two would both accept the input, the result
      // of member one is the one kept.
      for (int i = 0; i < types.length; i++)
      {
        SchemaSimpleType type = types[i];
        try
        {
          type.serialize(reader, writer);

          return;
        }
        catch (Exception e)
        {
          // if you can't find one that matches, just try the next
        }
      }
      // Reached once every member has thrown, or at once when the array is empty.
      throw new MissingValueException("failed to deserialize to any union member type for " 
        + getLocation());
    }
    finally
    {
      reader.popConfig();
    }
  }

  public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException
  {
    TextSchemaWriter writer = (TextSchemaWriter) value;
    XmlReader reader = (XmlReader) input;
    writer.pushConfig(config);
    try
    {
      SchemaSimpleType[] types = getUnionMemberTypes();
      for (int i = 0; i < types.length; i++)
      {
        SchemaSimpleType type = types[i];
        try
        {
          TextSchemaWriter itemWriter = new InMemoryTextSchemaWriter(writer);
          // cls is passed as null, so the member types get no target class.
          type.deserialize(itemWriter, null, reader);
          String text = itemWriter.toString();
          writer.writeText(text);
          // found one that works
          return null;
        }
        catch (Exception e)
        {
          // if you can't find one that matches, just try the next
        }
      }
    }
    finally
    {
      writer.popConfig();
    }
    // This throw sits after the finally block, so the config has already been popped when it runs.
    throw new MissingValueException("failed to convert from XML value to text value for " + getLocation() );
  }
}
