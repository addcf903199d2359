/*
 * Reads and writes an <all> group, whose named particles may appear in any order, each at most
 * once per occurrence. Particles are registered twice: by start-tag pattern for parsing text and
 * by instance name for reading XML. serialize repeatedly probes every remaining start tag, lets
 * the matching particle read itself, then expects a separator before the next one. deserialize
 * consumes XML elements whose names are still unused and writes separators between them. Both loop
 * over group occurrences, require every unmatched particle to be optional and enforce minOccurs.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.regex.Regex;
import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.NamedSchemaParticle;
import com.jalmedex.serialization.schema.SchemaAll;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Implementation of the all concept with start tag matching.
 */
public class TextSchemaAll extends SchemaAll implements TextSchemaComponent {
    /**
     * Bit flags for the config attributes this group accepts; they are passed to TextSchemaConfig
     * together with this component.
     */
    private static final long SUPPORTED = TextSchemaConfig.CASE_SENSITIVE | TextSchemaConfig.FIXED_LENGTH
        | TextSchemaConfig.OCCURRENCE_SEPARATOR | TextSchemaConfig.PADDING | TextSchemaConfig.SEPARATOR
        | TextSchemaConfig.PREF_SEPARATOR | TextSchemaConfig.PREF_PADDING | TextSchemaConfig.PREF_OCCURRENCE_SEPARATOR;

    private final TextSchemaConfig config;
    // particles keyed by their rooted start tag pattern
    private Map startTagMap = new HashMap(11);
    // particles keyed by their instance name
    private Map nameMap = new HashMap(11);

    public TextSchemaAll(SchemaRegistry registry) {
        super(registry);
        config = new TextSchemaConfig(SUPPORTED, this);
    }

    public TextSchemaConfig getConfig() {
        return config;
    }

    /**
     * Every particle needs a start tag, because text parsing picks particles only by it. A second
     * particle with the same rooted pattern is rejected before anything is stored in nameMap or
     * the base class.
     */
    protected void addParticle(SchemaParticle aParticle, boolean append) throws SchemaException {
        NamedSchemaParticle particle = (NamedSchemaParticle) aParticle;
        TextSchemaConfig config;
        // Attributes and elements keep their configs in different classes. Any other particle type
        // fails the cast to TextSchemaElement.
        if (aParticle instanceof TextSchemaAttribute) {
            config = ((TextSchemaAttribute) particle).getConfig();
        } else {
            config = ((TextSchemaElement) particle).getConfig();
        }
        StartTag startTag = config.getStartTag();
        if (startTag == null) {
            throw new SchemaException("invalid <all> particle (" + aParticle.getLocation() + ") missing startTag");
        }

        if (startTagMap.put(startTag.getRootedPattern(), particle) != null) {
            throw new SchemaException("particle " + aParticle.getLocation()
                    + " invalid as it has startTag '" + startTag.getString()
                    + "' which is already used in this context");
        }

        nameMap.put(particle.getInstanceName(), particle);
        super.addParticle(aParticle, append);
    }

    public void serialize(Object value, CCSerializerOutput output) throws SerializationException {
        XmlWriter writer = (XmlWriter) output;
        TextSchemaReader reader = (TextSchemaReader) value;
        reader.pushConfig(config);
        try {
            Padding padding = config.getPadding();
            FixedLength fixedLength = config.getFixedLength();
            Separator separator = config.getSeparator();
            Separator occurrenceSeparator = config.getOccurrenceSeparator();


            // Leading padding is skipped once for the whole group, before any fixed-length window
            // is taken.
            if (padding != null) {
                padding.readLeadingPadding(reader);
            }

            // With a fixed length, all occurrences are read from one window of that length;
            // otherwise the outer reader is used directly.
            TextSchemaReader fixedReader = fixedLength == null ? reader : fixedLength.getReader(reader);
            int maxOccurs = getMaxOccurs();
            if (maxOccurs == -1) {
                maxOccurs = Integer.MAX_VALUE;
            }

            int occur = 0;
            // each occurrence after the first must be preceded by the occurrence separator
            while (occur < maxOccurs && (occur <= 0 || occurrenceSeparator == null
                                         || occurrenceSeparator.rootedMatch(fixedReader) != null)) {
                // particles not yet read in this occurrence
                Map availableParticles = new HashMap(startTagMap);
                // Marks an occurrence where no particle matched at all. That ends the outer loop
                // without counting the occurrence.
                boolean nothingRead = false;
                // Hold the position and top token right after the last particle read, so a
                // trailing separator with no particle after it can be undone.
                int separatorStart = -1;
                TextSchemaToken startToken = fixedReader.getTokenTracker().peek(0);
                while (availableParticles.size() > 0) {
                    boolean readElement = false;
                    for (Iterator iter = availableParticles.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Regex pattern = (Regex) entry.getKey();
                        int pointer = fixedReader.getPointer();
                        // The start tag is only probed. The pointer is restored so the particle's
                        // own serialize matches the tag again. HashMap order decides which pattern
                        // is tried first.
                        if (fixedReader.match(pattern) != null) {
                            fixedReader.setPointer(pointer);
                            readElement = true;
                            NamedSchemaParticle element = (NamedSchemaParticle) entry.getValue();
                            element.serialize(fixedReader, writer);
                            // Removing the entry keeps the particle from being read twice in one
                            // occurrence. The break restarts the scan over the smaller map.
                            iter.remove();
                            break;
                        }
                    }
                    if (readElement) {
                        separatorStart = fixedReader.getPointer();
                        startToken = fixedReader.getTokenTracker().peek(0);
                        // A missing separator between particles ends this occurrence early; the
                        // particles still remaining are then checked for optionality.
                        if (availableParticles.size() > 0 && separator != null
                            && separator.rootedMatch(fixedReader) == null) {
                            break;
                        }
                    } else {
                        // rewind over a separator that was not followed by a particle
                        if (separatorStart != -1) {
                            fixedReader.setPointer(separatorStart);
                            fixedReader.getTokenTracker().backtrack(startToken, false);
                        }
                        // no particle matched at all, so this occurrence is absent
                        if (availableParticles.size() == startTagMap.size()) {
                            nothingRead = true;
                        }
                        break;
                    }
                }
                if (nothingRead) {
                    break;
                }

                // With particles A (required) and B (optional), reading only B throws for A, while
                // reading only A is accepted.
                if (availableParticles.size() > 0) {
                    for (Iterator iter = availableParticles.values().iterator(); iter.hasNext();) {
                        SchemaParticle element = (SchemaParticle) iter.next();
                        if (!element.isOptional()) {
                            throw new TextSchemaException("no match for element " + element.getName()
                                                          + " (" + element.getLocation() + ")",
                                                          new ReaderLocation(fixedReader));
                        }
                    }
                }

                occur++;
            }
            // occur counts completed occurrences. An absent first occurrence leaves it at 0, so
            // minOccurs 1 fails here.
            if (occur < getMinOccurs()) {
                throw new TextSchemaException(getLocation() + " occurrence is " + occur
                                              + " but minOccurs=" + getMinOccurs(),
                                              new ReaderLocation(reader));
            }
        } finally {
            reader.popConfig();
        }
    }


    /**
     * Writes text from XML. In each occurrence it takes the current element name, removes it from
     * a copy of nameMap and lets that particle write itself. It stops at the first name not left
     * in the copy.
     */
    public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException {
        TextSchemaWriter writer = (TextSchemaWriter) value;
        XmlReader reader = (XmlReader) input;
        writer.pushConfig(config);
        try {
            FixedLength fixedLength = config.getFixedLength();
            Separator separator = config.getSeparator();
            Separator occurrenceSeparator = config.getOccurrenceSeparator();


            // With a fixed length, output is buffered in memory and padded to that length at the end.
            TextSchemaWriter fixedWriter = fixedLength == null ? writer : new InMemoryTextSchemaWriter(writer);

            int maxOccurs = getMaxOccurs();
            if (maxOccurs == -1) {
                maxOccurs = Integer.MAX_VALUE;
            }

            int occur = 0;
            QName elementName = reader.getElementName();
            while(occur < maxOccurs) {
                Map availableParticles = new HashMap(nameMap);
                while(availableParticles.size() > 0) {
                    // Removing by name means a second element for a particle already written is
                    // not found, which ends the occurrence.
                    SchemaParticle element = (SchemaParticle) availableParticles.remove(elementName);
                    if (element == null) {
                        break;
                    }
                    if (separator != null && availableParticles.size() < particleMap.size() - 1) {
                        fixedWriter.writeSeparator(separator);
                    }

                    element.deserialize(fixedWriter, null, reader);
                    // The element name that follows each particle decides which particle, if any,
                    // is written next.
                    elementName = reader.getElementName();
                }

                if (availableParticles.size() > 0) {
                    for (Iterator iter = availableParticles.values().iterator(); iter.hasNext();){
                        SchemaParticle particle = (SchemaParticle) iter.next();
                        if (!particle.isOptional()) {
                            throw new TextSchemaException("missing element '" +particle.getName(), new XmlLocation(reader));
                        }
                    }
                }

                occur++;
                elementName = reader.getElementName();
                // check that next start element is for an element of this group
                if (!isValidFirstElement(elementName)) {
                    break;
                }
                // write occurrence separator before the next occurrence
                if (occurrenceSeparator != null) {
                    fixedWriter.writeSeparator(occurrenceSeparator);
                }
            }

            if (occur < getMinOccurs()) {
                throw new TextSchemaException("occurrence (" + occur + ") of " + getLocation()
                                              + " less than minOccurs=" + getMinOccurs(),
                                              new XmlLocation(reader));
            }
            // The buffered output is padded to the fixed length using the group's padding and
            // alignment, then written to the outer writer. Any failure is rethrown with the XML
            // location.
            if (fixedWriter != writer) {
                try {
                    writer.writeText(fixedLength.padToLength(fixedWriter.toString(), config.getPadding(), config.getAlign()));
                } catch (Exception e) {
                    throw new TextSchemaException("failed to create fixed-length value", e, new XmlLocation(reader));
                }
            }
            // Output goes only to the writer, so nothing is returned.
            return null;
        } finally {
            writer.popConfig();
        }
    }
}
