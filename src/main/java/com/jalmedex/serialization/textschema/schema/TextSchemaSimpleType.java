/*
 * Converts one simple value between text and XML, applying a fixed-length layout when the config
 * sets one. serialize pushes the config on the text reader, narrows the reader to the field and
 * its alignment if a fixed length is set, then delegates to the base type. deserialize pushes the
 * config on the text writer, buffers the base type's output in an InMemoryTextSchemaWriter when a
 * fixed length is set, and then pads that text to length before writing it. Both pop the config in
 * finally, so the stack stays balanced when the base type throws.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaParticle;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaSimpleType;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.Align;
import com.jalmedex.serialization.textschema.attributes.FixedLength;
import com.jalmedex.serialization.textschema.attributes.Padding;
import com.jalmedex.serialization.textschema.impl.InMemoryTextSchemaWriter;
import com.jalmedex.serialization.textschema.impl.XmlLocation;
import com.jalmedex.serialization.xml.XmlReader;

import javax.xml.namespace.QName;

public class TextSchemaSimpleType extends SchemaSimpleType implements TextSchemaComponent
{
  private static final long SUPPORTED = TextSchemaConfig.ALIGN | TextSchemaConfig.CASE_SENSITIVE | TextSchemaConfig.FIXED_LENGTH
    | TextSchemaConfig.FORMAT | TextSchemaConfig.PADDING | TextSchemaConfig.PREF_PADDING;
  private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

  public TextSchemaSimpleType(SchemaRegistry registry, QName name) throws SchemaException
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
    
    reader.pushConfig(config);
    try
    {
      
      TextSchemaReader fixedReader = reader;
      // With a fixed length, the base type sees a reader limited to that field, not the whole
      // input, and without its padding.
      if (config.hasFixedLength())
      {
        FixedLength fixedLength = config.getFixedLength();
        // Order matters: the length limit is applied first, then the Align reader, given the
        // configured padding, works inside that limited view.
        fixedReader = config.getAlign().getReader(fixedLength.getReader(reader), config.getPadding());
      }
      
      
      getBaseType().serialize(fixedReader, output);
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
      TextSchemaWriter fixedWriter = writer;
      if (config.hasFixedLength())
      {
        fixedWriter = new InMemoryTextSchemaWriter(writer);
        // we now have a new fixedWriter through which all output is redirected
      }
      
      getBaseType().deserialize(fixedWriter, cls, input);
      // The reference comparison shows whether the buffer was created above; without a fixed
      // length the base type has already written straight to writer.
      if (writer != fixedWriter)
      {
        Padding padding =  config.getPadding();
        Align align =  config.getAlign();
        FixedLength fixedLength = config.getFixedLength();
        String text = fixedWriter.toString();
        // Any exception from padToLength, checked or not, is rewrapped as a TextSchemaException
        // that carries the XML reader's location.
        try
        {
          String dstString = fixedLength.padToLength(text, padding, align);
          writer.writeText(dstString);
        }
        catch (Exception e)
        {
          throw new TextSchemaException("failed to create fixed-length value", e, new XmlLocation(reader));
        }
      }
    }
    finally
    {
      writer.popConfig();
    }
    // Always null: the result is the text written to the writer, not a returned object.
    return null;
  }

  /**
   * Returns the minOccurs of the first particle found in the config stack, or dflt if there is none.
   */
  protected int getContextMinOccurs(TextSchemaConfigStack configStack, int dflt)
  {
    // With no stack the caller's default is used.
    if (configStack == null)
    {
      return dflt;
    }
    int size = configStack.size();
    // Scans from index 0 and stops at the first config whose owning component is a SchemaParticle,
    // skipping all others; if index 0 belongs to a non-particle and index 1 to a particle with
    // minOccurs 0, the result is 0, not dflt.
    for (int i = 0; i < size; i++)
    {
      Object component = configStack.getConfig(i).getComponent();
      if (component instanceof SchemaParticle)
      {
        return ((SchemaParticle)component).getMinOccurs();
      }
    }
    return dflt;
  }
  
}
