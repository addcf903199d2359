/*
 * Handles a possibly repeated XSD choice between text and XML. serialize scans a TextSchemaReader;
 * each occurrence after the first must follow an occurrence separator. It tries particles in order
 * and takes the first whose start tag matches, or a final particle that has no start tag,
 * rewinding when none applies. deserialize picks particles by XML element name and collects the
 * separated occurrences in an in-memory writer, so the whole choice can be padded to a fixed
 * length. addParticle enforces that only the last particle may lack a startTag, which the scan
 * relies on.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaChoice;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaParticle;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.FixedLength;
import com.jalmedex.serialization.textschema.attributes.Padding;
import com.jalmedex.serialization.textschema.attributes.Separator;
import com.jalmedex.serialization.textschema.attributes.StartTag;
import com.jalmedex.serialization.textschema.impl.InMemoryTextSchemaWriter;
import com.jalmedex.serialization.textschema.impl.ReaderLocation;
import com.jalmedex.serialization.textschema.impl.XmlLocation;
import com.jalmedex.serialization.textschema.tokens.TextSchemaToken;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;

import java.util.List;

import javax.xml.namespace.QName;

public class TextSchemaChoice
    extends SchemaChoice
    implements TextSchemaComponent
{
    /**
     * Unlike the attribute, a choice accepts only alignment, case sensitivity, fixed length,
     * padding and occurrence separator options, plus the preferred forms of padding and occurrence
     * separator.
     */
    private static final long SUPPORTED = TextSchemaConfig.ALIGN | TextSchemaConfig.CASE_SENSITIVE | TextSchemaConfig.FIXED_LENGTH
        | TextSchemaConfig.OCCURRENCE_SEPARATOR | TextSchemaConfig.PADDING | TextSchemaConfig.PREF_PADDING
        | TextSchemaConfig.PREF_OCCURRENCE_SEPARATOR;

    private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

    public TextSchemaChoice(SchemaRegistry registry) {
        super(registry);
    }

    public TextSchemaConfig getConfig() {
        return config;
    }

    /**
     * Checks the previously added particle, so a tagless particle followed by any other throws;
     * e.g. A without startTag, then B, is an error. In serialize, a tagless particle ends the
     * particle search whether it succeeds or throws MissingValueException, so any particle after
     * it would never be tried.
     */
    protected void addParticle(SchemaParticle aParticle, boolean append) throws SchemaException {
        if (particleList.size() > 0) {
            TextSchemaComponent previous =
                (TextSchemaComponent) particleList.get(particleList.size() - 1);
            // We can only omit the startTag for the last particle in a choice
            if (!previous.getConfig().hasStartTag()) {
                throw new SchemaException("error in <choice> at " + aParticle.getLocation() +
                    ". Only last choice particle may omit startTag attribute");
            }
        }
        super.addParticle(aParticle, append);
    }

    /**
     * Reads text from value (a TextSchemaReader) and writes XML to output; the reader's config
     * stack holds this choice's config until the finally block.
     */
    public void serialize(Object value, CCSerializerOutput output) throws SerializationException {
        XmlWriter writer = (XmlWriter) output;
        TextSchemaReader reader =
            (TextSchemaReader) value;
        reader.pushConfig(config);

        try {
        List particles = getParticleList();
        int particleCount = particles.size();
        int maxOccurs = getMaxOccurs();
        // -1 marks an unbounded maxOccurs.
        if (maxOccurs == -1) {
            maxOccurs = Integer.MAX_VALUE;
        }
        int occur;
        Separator occurrenceSeparator = config.getOccurrenceSeparator();
        Padding padding = config.getPadding();
        if (padding != null) {
            padding.readLeadingPadding(reader);
        }
        FixedLength fixedLength = config.getFixedLength();
        if (fixedLength != null) {
            // With a fixed length, the rest of the scan reads through the reader returned here;
            // the local variable is replaced, so the pointer saves and restores below act on that
            // reader.
            reader = fixedLength.getReader(reader);
        }
        for (occur = 0; occur < maxOccurs; occur++) {
            // Where this occurrence starts, so an occurrence that does not follow its separator
            // gives the separator back.
            int occurrenceRewindPos = reader.getPointer();
            TextSchemaToken occurrenceRewindToken = reader.getTokenTracker().peek(0);
            // Iterate to see if there are more occurrences to process
            if (occur > 0 && occurrenceSeparator != null) {
                // Occurrences after the first must start with the separator; if none matches, the
                // loop ends and occur counts only the completed occurrences.
                if (occurrenceSeparator.rootedMatch(reader) == null) {
                    break;
                }
            }
            int i;
            // Particles are tried in declaration order and the first that applies wins; the break
            // after a processed particle allows at most one particle per occurrence.
            for (i = 0; i < particleCount; i++) {
                TextSchemaComponent particle = (TextSchemaComponent) particles.get(i);
                TextSchemaConfig particleConfig = particle.getConfig();
                StartTag startTag = particleConfig.getStartTag();
                // A tagless particle is tried directly; a MissingValueException sets i to
                // particleCount, which the check after the loop treats as an empty occurrence.
                if (startTag == null) {
                    try {
                        // No startTag. Just try to process the particle serializer.
                        ((SchemaParticle) particle).serialize(reader, writer);
                    } catch (MissingValueException e) {
                        // Nothing processed; stop looking for further occurrences
                        i = particleCount;
                        break;
                    }
                } else {
                    // The start tag is only a lookahead: after a match the pointer is restored so
                    // the particle reads the tag itself, and on no match the next particle is
                    // tried.
                    int savedPointer = reader.getPointer();
                    if (reader.match(startTag.getRootedPattern()) == null) {
                        continue;
                    }
                    reader.setPointer(savedPointer);
                    ((SchemaParticle) particle).serialize(reader, writer);
                }
                break;  // Particle processed; check for another occurrence
            }
            if (i >= particleCount) {
                // We didn't process anything on this iteration. There can't be anything left to do.
                reader.setPointer(occurrenceRewindPos);
                // Both the text pointer and the token tracker return to where this occurrence
                // began, undoing a separator that matched with no particle after it.
                reader.getTokenTracker().backtrack(occurrenceRewindToken, false);
                break;
            }
        }
        // occur counts completed occurrences; e.g. minOccurs 2 with one occurrence and no
        // following separator leaves occur at 1 and throws.
        if (occur < getMinOccurs()) {
            throw new TextSchemaException("occurrence (" + occur + ") less than minOccurs (" +
                getMinOccurs() + ") at " + getLocation(), new ReaderLocation(reader));
        }
        // The same padding call runs again after the last occurrence.
        if (padding != null) {
            padding.readLeadingPadding(reader);
        }
        } finally {
            reader.popConfig();
        }

    }

    /**
     * The reverse direction: reads XML elements from input and writes text to value (a
     * TextSchemaWriter), returning null.
     */
    public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException
    {
        XmlReader reader = (XmlReader) input;
        TextSchemaWriter writer = (TextSchemaWriter) value;

        // Notify the config we're entering a new scope
        writer.pushConfig(config);

        try {
            if (config.hasStartTag()) {
                writer.writeStartTag(config.getStartTag());
            }

            int maxOccurs = getMaxOccurs();
            if (maxOccurs == -1) {
                maxOccurs = Integer.MAX_VALUE;
            }

            int occur;
            QName elementName;
            // Occurrences and separators are buffered here first, so the combined text can be
            // padded as one fixed-length field.
            TextSchemaWriter fixedWriter = new InMemoryTextSchemaWriter(writer);
            // The loop ends at maxOccurs, when no element name remains, or at an element no
            // particle claims. The element name is read again after each particle, so the loop
            // advances only as far as that particle moves the reader.
            for (occur = 0, elementName = reader.getElementName(); occur < maxOccurs && elementName != null; occur++, elementName = reader.getElementName()) {
                SchemaParticle particle = getParticleForElement(elementName);
                if (particle == null) {
                    break;
                }
                // Separators go only between occurrences; e.g. three occurrences give two
                // separators.
                if (occur > 0) {
                    fixedWriter.writeSeparator(config.getOccurrenceSeparator());
                }
                particle.deserialize(fixedWriter, cls, input);
            }

            String text = fixedWriter.toString();
            // Padding applies to the whole buffered choice, not to each occurrence.
            if (config.hasFixedLength()) {
                try {
                    text = config.getFixedLength().padToLength(text, config.getPadding(), config.getAlign());
                } catch (Exception e) {
                    throw new TextSchemaException("failed to create fixed-length value", e, new XmlLocation(reader));
                }
            }
            writer.writeText(text);
        } finally {
            // Restore config to previous state
            writer.popConfig();
        }
        return null;
    }
}
