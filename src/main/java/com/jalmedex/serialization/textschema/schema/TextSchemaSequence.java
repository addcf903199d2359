package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaParticle;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaSequence;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.Separator;
import com.jalmedex.serialization.textschema.impl.ReaderLocation;
import com.jalmedex.serialization.textschema.impl.XmlLocation;
import com.jalmedex.serialization.textschema.tokens.TextSchemaToken;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Sequence compositor for text schemas: serialize reads text and emits XML, deserialize reads XML
 * and writes text, repeating the particle list between minOccurs and maxOccurs times.
 */
public class TextSchemaSequence extends SchemaSequence implements TextSchemaComponent
{
  private static final long SUPPORTED = TextSchemaConfig.CASE_SENSITIVE | TextSchemaConfig.FIXED_LENGTH
    | TextSchemaConfig.OCCURRENCE_SEPARATOR | TextSchemaConfig.PADDING | TextSchemaConfig.SEPARATOR
    | TextSchemaConfig.PREF_SEPARATOR | TextSchemaConfig.PREF_PADDING | TextSchemaConfig.PREF_OCCURRENCE_SEPARATOR;
  private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);
  /**
   * Set once any added particle has a fixed length; never cleared.
   */
  private boolean hasFixedParticle;
  
  public TextSchemaSequence(SchemaRegistry registry)
  {
    super(registry);
  }

  public TextSchemaConfig getConfig()
  {
    return config;
  }

  protected void addParticle(SchemaParticle aParticle, boolean append) throws SchemaException
  {
    // Every particle added must implement TextSchemaComponent, or this cast throws
    // ClassCastException.
    if (((TextSchemaComponent)aParticle).getConfig().hasFixedLength())
    {
      hasFixedParticle = true;
    }
    super.addParticle(aParticle, append);
  }

  public void serialize(Object value, CCSerializerOutput output) throws SerializationException
  {
    XmlWriter writer = (XmlWriter) output;
    TextSchemaReader reader = (TextSchemaReader) value;
    // The pushed config must be popped on every exit path, hence the finally below.
    reader.pushConfig(config);
    try
    {
      List particles = getParticleList();
      int particleCount = particles.size();
      Separator separator = config.getSeparator();
      Separator occurrenceSeparator = config.getOccurrenceSeparator();
      int maxOccurs = getMaxOccurs();
      if (maxOccurs == -1)
      {
        // -1 means unbounded
        maxOccurs = Integer.MAX_VALUE;
      }

      int occur;
      String missingValueMsg = null;
      occurrences:
      for (occur = 0; occur < maxOccurs; occur++)
      {
        // Start of this occurrence, so a missing first particle can rewind the reader and the tokens
        // to here.
        int occurrenceRewindPos = reader.getPointer();
        TextSchemaToken occurrenceRewindToken = reader.getTokenTracker().peek(0);
        if (occur > 0 && occurrenceSeparator != null)
        {
          // The occurrence separator is only looked for between occurrences, never before the
          // first.
          if (occurrenceSeparator.rootedMatch(reader) == null)
          {
            // no separator found. 
            // End of input OR a genuine mismatch OR other sequence loop
            // Give up and quit
            break;
          }
        }
        for (int i = 0; i < particleCount; i++)
        {
          // A missing separator ends the occurrence only when every particle still to come is
          // optional.
          if (i > 0 && separator != null)
          {
            if (separator.rootedMatch(reader) == null)
            {
              // No separator - it is only legal if all remaining particles are optional
              for (int j = i; j < particleCount; j++)
              {
                SchemaParticle aParticle = (SchemaParticle) particles.get(j);
                if (!aParticle.isOptional())
                {
                  throw new TextSchemaException("failed to find separator '" + config.getSeparator()
                    + "' at current reader location", new ReaderLocation(reader));
                }
              }
              // What remains is optional, so end this occurrence and go on with the next one
              break;
            }
            // Separator existed. Continue after separator for next particle.
          }
          SchemaParticle particle = (SchemaParticle) particles.get(i);
          try
          {
            particle.serialize(reader, writer);
          }
          catch (MissingValueException e)
          {
            // A missing first particle means no further occurrence, not a broken one; whether that
            // is an error is decided after the loop against minOccurs.
            if (i == 0)
            {
              // valid termination of an occurrence (save message in case needed)
              // It is an error only if minOccurs was not met
              // Restore the pointer and the tokens and quit the occurrence loop.
              reader.setPointer(occurrenceRewindPos);
              reader.getTokenTracker().backtrack(occurrenceRewindToken, false);
              // Save the message in case it's needed
              missingValueMsg = e.getMessage();
              break occurrences;
            }
            else
            {
              // found an element, but missing expected subsequent elments (within this occurrence)
              throw new TextSchemaException(e.getMessage(), e, new ReaderLocation(reader));
            }
          }
        }
      }
      // When the loop stops, occur holds the number of complete or partly optional occurrences
      // read.
      if (occur < getMinOccurs())
      {
        String msg = "number of occurrences " + occur + " less than minOccurs=" + getMinOccurs();
        // Zero occurrences raise MissingValueException so an enclosing compositor can treat an
        // optional sequence as absent; one or more raise a hard error.
        if (occur == 0)
        {
          // Use MissingValueException so the compositor can detect it and be graceful
          // if it's minOccurs=0
          if (missingValueMsg != null)
          {
            msg = msg + " (reason=[" + missingValueMsg + "])";
          }
          throw new MissingValueException(msg);
        }
        else
        {
          throw new TextSchemaException(msg, new ReaderLocation(reader));
        }
      }
    }
    finally
    {
      reader.popConfig();
    }
  }

  /**
   * Writes one occurrence for each run of XML elements that can start this sequence, with the
   * separator between particles.
   */
  public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException
  {
    XmlReader reader = (XmlReader) input;
    TextSchemaWriter writer = (TextSchemaWriter) value;
    writer.pushConfig(config);
    try
    {
      List particles = getParticleList();
      int particleCount = particles.size();
      int maxOccurs = getMaxOccurs();
      if (maxOccurs == -1)
      {
        // -1 means unbounded
        maxOccurs = Integer.MAX_VALUE;
      }

      int occur = 0;
      QName nextName = reader.getElementName();
      // Occurrences repeat while the current element can start the sequence and the maxOccurs
      // limit is not reached.
      while (isValidFirstElement(nextName))
      {
        if (occur >= minOccurs && occur >= maxOccurs)
        {
          break;
        }
        if (occur > 0)
        {
          writer.writeSeparator(config.getOccurrenceSeparator());
        }
        for (int i = 0; i < particleCount; i++)
        {
          if (i > 0)
          {
            // The separator goes only between particles, so n particles get n-1 separators, e.g. 3
            // particles give 2.
            writer.writeSeparator(config.getSeparator());
          }
          SchemaParticle particle = (SchemaParticle) particles.get(i);
          particle.deserialize(writer, cls, reader);
          // Each particle moves the XML reader on, so the name is read again for the next loop
          // test.
          nextName = reader.getElementName();
        }
        occur++;
      }
      if (occur < getMinOccurs())
      {
        if (occur == 0)
        {
          if (hasFixedParticle)
          {
          }
        }

        throw new TextSchemaException("number of occurrences " + occur + " less than minOccurs="
            + getMinOccurs(), new XmlLocation(reader));
      }
    }
    finally
    {
      writer.popConfig();
    }
    // Output goes to the writer; there is no return value.
    return null;
  }

}
