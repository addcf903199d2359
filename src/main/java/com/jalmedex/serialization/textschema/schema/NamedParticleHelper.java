/*
 * Reads the occurrences of one named element or attribute from text and emits them through an
 * XmlWriter; subclasses decide how a particle's start and end are written. serialize pushes the
 * particle's config and loops up to maxOccurs. Each pass matches the separator and start tag,
 * narrows the reader by end tag, fixed length, alignment, quoting or format, lets the schema type
 * read the value and records a VALUE token. A failed match rewinds the pointer and tokens and ends
 * the loop. The final count is checked against minOccurs and maxOccurs.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.NamedSchemaParticle;
import com.jalmedex.serialization.schema.SchemaSimpleType;
import com.jalmedex.serialization.schema.SchemaType;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.attributes.Align;
import com.jalmedex.serialization.textschema.attributes.Format;
import com.jalmedex.serialization.textschema.attributes.OccurrenceSeparator;
import com.jalmedex.serialization.textschema.attributes.Padding;
import com.jalmedex.serialization.textschema.attributes.Quoted;
import com.jalmedex.serialization.textschema.impl.ReaderLocation;
import com.jalmedex.serialization.textschema.impl.TextSchemaReaderImpl;
import com.jalmedex.serialization.textschema.tokens.TextSchemaToken;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;
import com.jalmedex.serialization.xml.XmlWriter;

import javax.xml.namespace.QName;

/**
 * A class to encapsulate some of the functionality in TextSchemaElement and
 * TextSchemaAttribute.
 */
public abstract class NamedParticleHelper {
    private NamedSchemaParticle particle;
    private TextSchemaConfig config;

    public NamedParticleHelper(NamedSchemaParticle particle, TextSchemaConfig config) {
        this.particle = particle;
        this.config = config;
    }

    /**
     * backout is true for occurrences beyond minOccurs (count >= minOccurs) and false when a
     * default value is written; what it does is up to the subclass.
     */
    protected abstract void startParticle(XmlWriter writer, QName name, boolean backout) throws SerializationException;

    protected abstract void endParticle(XmlWriter writer) throws SerializationException;
    
    public void serialize(TextSchemaReader reader, XmlWriter writer) throws SerializationException {
        reader.pushConfig(config);
        try {
            int maxOccurs = particle.getMaxOccurs();
            // -1 means unbounded. Mapping it to Integer.MAX_VALUE lets the loop bound and the
            // later count <= maxOccurs check work unchanged.
            if (maxOccurs == -1) {
                maxOccurs = Integer.MAX_VALUE;
            }

            Padding padding = config.getPadding();
            // A particle with maxOccurs 1 never repeats, so no occurrence separator is looked up.
            OccurrenceSeparator occurrenceSeparator = maxOccurs == 1 ? null : config.getOccurrenceSeparator();

            SchemaType type = particle.getSchemaType();
            // The type is resolved by name through the writer's serializer on first use and then
            // cached on the particle for later calls.
            if (type == null) {
                type = (SchemaType) writer.getSerializer(null, particle.getSchemaTypeName());
                particle.setSchemaType(type);
            }

            int count = 0;
            MissingValueException mve = null;
            // The particle's name is used when reader.size() is 1, otherwise its instance name.
            // The same name labels both the XPath step and the written particle.
            QName name = reader.size() == 1 ? particle.getName() : particle.getInstanceName();
            // keep track of offset that occurrence is reading at when more
            // than one occurrence is possible
            int occurStartPointer = -1;
            TextSchemaTokenTracker tokenTracker = reader.getTokenTracker();
            // The loop ends at maxOccurs or once a MissingValueException has been recorded. A
            // break skips count++, so count only includes passes that finished normally or were
            // credited with a default value.
            for (; count < maxOccurs && mve == null; count++) {
                reader.getTokenTracker().enterComponent(name, writer, particle instanceof TextSchemaAttribute);
                try {
                    // The pointer and top token are saved before the separator is matched, so a
                    // failed occurrence can be undone completely, including the separator it
                    // consumed.
                    int separatorRewindPos = reader.getPointer();
                    TextSchemaToken separatorRewindToken = tokenTracker.peek(0);
                    // at each occurrence except for the first, match the occurrence separator
                    if (count > 0 && occurrenceSeparator != null && occurrenceSeparator.rootedMatch(reader) == null) {
                        break;
                    }

                    // Stops an endless loop. If the pointer after the separator equals where the
                    // previous occurrence began, that occurrence and its separator consumed
                    // nothing, and every further pass would read the same spot.
                    if (count > 0 && occurStartPointer == reader.getPointer()) {
                        throw new TextSchemaException("no text consumed for occurrence. "
                                                      + "While reading text for " + particle.getLocation() + " the particle "
                                                      + "did not consume any text and  has maxOccurs>1. Each iteration would "
                                                      + "consume no text and could "
                                                      + " lead to an infinite processing loop", new ReaderLocation(reader));
                    }

                    occurStartPointer = reader.getPointer();
                    // look for start tag/end tag/fixed length before reading the value
                    TextSchemaReader occurReader = reader;
                    // an occurrence must begin with its start tag
                    if (config.hasStartTag()) {
                        // The start tag is matched on the outer reader before any narrowing, so
                        // the tag text is consumed there.
                        RegexMatch match = config.getStartTag().rootedMatch(occurReader);
                        if (match == null) {
                            // Rewinds to before the separator and drops tokens added since then.
                            // With false, backtrack keeps the saved top token itself.
                            reader.setPointer(separatorRewindPos);
                            tokenTracker.backtrack(separatorRewindToken, false);
                            break;
                        }
                    }

                    if (config.hasEndTag()) {
                        // Yields a reader limited to the text before the end tag, or null when
                        // none is found. Later reads in this pass use that narrower reader.
                        TextSchemaReader endTagReader = config.getEndTag().readerToEndTag(reader);
                        if (endTagReader == null) { // not found
                            reader.setPointer(separatorRewindPos);
                            tokenTracker.backtrack(separatorRewindToken, false);
                            break;
                        }

                        occurReader = endTagReader;
                    }


                    Align align = config.getAlign();

                    // Fixed length carves out a field of set width, and alignment then strips
                    // padding inside it. For text simple types, quotes are removed as well.
                    if (config.hasFixedLength()) {
                        occurReader = config.getFixedLength().getReader(occurReader);
                        occurReader = align.getReader(occurReader, padding);
                        if (type instanceof TextSchemaSimpleType) {
                            String text = occurReader.getText();
                            int pointer = occurReader.getPointer();

                            Quoted quoted = config.getQuoted();
                            // With Quoted.OPTIONAL, the text "x" read from pointer 0 has 3
                            // characters (at least 2) and quote characters at 0 and 2, so the
                            // quoted reader is used; a lone quote character is too short.
                            if (quoted == Quoted.ALWAYS || (quoted == Quoted.OPTIONAL && (text.length() - pointer) >= 2 && quoted.isQuote(text.charAt(pointer)) && quoted.isQuote(text.charAt(text.length() - 1)))) {
                                occurReader = quoted.getReader(occurReader);
                            }
                        }
                    } else {

                        // remove padding on the left
                        if (padding != null && (align == Align.RIGHT || align == Align.CENTER)) {
                            padding.readLeadingPadding(occurReader);
                        }
                        // read enclosed value
                        TextSchemaReader beforeReader = occurReader;
                        // For simple types, Quoted.getReader may return a different reader. The
                        // format pattern is applied only when it returns the same reader.
                        if (type instanceof SchemaSimpleType) {
                            occurReader = config.getQuoted().getReader(occurReader);
                        }
                        if (beforeReader == occurReader) {
                            // if format was specified, extract its value and use as reader content
                            Format format = config.getFormat();
                            if (format != null) {
                                RegexMatch match = config.getFormat().rootedMatch(occurReader);
                                if (match == null) {
                                    reader.setPointer(separatorRewindPos);
                                    tokenTracker.backtrack(separatorRewindToken, false);
                                    // When the first occurrence fails its format, a fixed or
                                    // default value is written under the instance name and counted
                                    // as one occurrence, so minOccurs 1 can still be met.
                                    if (count == 0 && writeDefaultValue(particle.getInstanceName(), writer)) {
                                        count = 1;
                                    }
                                    break;
                                } else {
                                    // Narrows the reader to exactly the span the format matched.
                                    occurReader = new TextSchemaReaderImpl(occurReader, match.getStartPos(), match.getEndPos());
                                    // remove padding on the right
                                    if (padding != null && (align == Align.LEFT || align == Align.CENTER)) {
                                        occurReader = padding.readTrailingPadding(occurReader);
                                    }
                                }
                            }
                        }
                    }

                    // an empty occurrence of an optional particle is skipped
                    if (particle.getMinOccurs() > 0 || occurReader.getLength() > 0) {
                        startParticle(writer, name, count >= particle.getMinOccurs());
                        try {
                            int readerPos = occurReader.getPointer();

                            type.serialize(occurReader, writer);
                            endParticle(writer);

                            if (type instanceof SchemaSimpleType) {
                                // The token covers exactly the characters the type consumed,
                                // offset by the narrowed reader's absolute start so positions
                                // refer to the whole text. A reader starting at absolute 40 that
                                // reads from pointer 2 to 7 gives start 42, length 5.
                                int len = occurReader.getPointer() - readerPos;
                                occurReader.getTokenTracker()
                                   .addToken(TextSchemaTokenType.VALUE,
                                             occurReader.getAbsoluteStart() + readerPos, len,
                                             occurReader.getConfig(0).getComponent().getLocation());

                                // The fixed check compares the raw text consumed, not a converted
                                // value. The pointer is reset to the value's start so the error
                                // location points at it.
                                if (particle.getFixedValue() != null) {
                                    String valueRead = occurReader.getText().substring(readerPos, occurReader.getPointer());
                                    if (! valueRead.equals(particle.getFixedValue())) {
                                        occurReader.setPointer(readerPos);
                                        throw new TextSchemaException("value '" + valueRead
                                                                      + "' does not match fixed='" + particle.getFixedValue()
                                                                      + "' for attribute " + particle.getName(),
                                                                      new ReaderLocation(occurReader));
                                    }
                                }
                            }

                            // These and quotes delimit the value exactly, so any unread text left
                            // inside them is an error.
                            if ((config.hasEndTag() || config.hasFixedLength() || config.hasFormat() || occurReader != reader) && !occurReader.isEOF()) {
                                throw new TextSchemaException("trailing characters after content at " + particle.getLocation(),
                                                              new ReaderLocation(occurReader));
                            }
                        } catch (MissingValueException mve2) {
                            // The type found no value. For the first occurrence, a fixed or
                            // default value may stand in for it, and either way the loop ends
                            // after this pass.
                            mve = mve2;
                            if (count == 0 && writeDefaultValue(null, writer)) {
                                count = 1;
                            }

                            // if same reader then don't even attempt to read the leading padding, none should exist
                            // as it should have been handled at the fixed length level
                            if (reader == occurReader) {
                                // The occurrence is undone as if absent, and the particle opened
                                // by startParticle is closed before leaving.
                                reader.setPointer(separatorRewindPos);
                                tokenTracker.backtrack(separatorRewindToken, false);
                                endParticle(writer);
                                break;
                            }
                            // Inside a narrowed reader, only padding may be left over. Any other
                            // leftover text turns the missing value into an error that keeps the
                            // original as its cause.
                            if (padding != null) {
                                padding.readLeadingPadding(occurReader);
                            }
                            if (!occurReader.isEOF()) {
                                throw new TextSchemaException("invalid characters while reading particle "
                                                              + particle.getName()
                                                              + " at " + particle.getLocation() + ", "
                                                              + mve.getMessage(), mve, new ReaderLocation(occurReader));
                            }
                            endParticle(writer);
                            break;
                        }
                    }
                } finally {
                    // Runs on every exit from a pass, including break and exceptions, so each
                    // enterComponent is matched by a leave.
                    reader.getTokenTracker().leaveComponent();
                }
            }
            int minOccurs = particle.getMinOccurs();
            // Both bounds must hold. For example, minOccurs 2 with one occurrence read falls
            // through to an error.
            if (count >= minOccurs && count <= maxOccurs) {
                return;
            }

            String msg = "invalid occurrence for element "
                         + particle.getName() + " of " + count
                         + " when minOccurs=" + minOccurs + " and maxOccurs=" + (particle.getMaxOccurs() == -1 ? "unbounded" : (particle.getMaxOccurs() + " at " + particle.getLocation()));
            // With zero occurrences, a MissingValueException is thrown, with any earlier
            // missing-value reason appended; an enclosing particle's catch around type.serialize
            // can treat that as a missing value. Otherwise a located TextSchemaException is
            // thrown.
            if (count == 0) {
                if (mve != null) {
                    msg += "(reason=[" + mve.getMessage() + "])";
                }
                throw new MissingValueException(msg);
            } else {
                throw new TextSchemaException(msg, new ReaderLocation(reader));
            }
        } finally {
            reader.popConfig();
        }

    }

    /**
     * Attempts to write the fixed value or, failing that, the default value of
     * the particle.
     *
     * @param particleName name of the particle to wrap the value in. If null then only the text is written
     * @param writer       where to write the value
     * @return true if a value is written and so, count should be incremented
     */
    protected boolean writeDefaultValue(QName particleName, XmlWriter writer) throws SerializationException {
        // A fixed value takes priority over the default.
        String text = particle.getFixedValue();
        if (text == null) {
            text = particle.getDefaultValue();
        }
        if (text != null) {
            // if name is non-null then we are reading an element
            if (particleName != null) {
                startParticle(writer, particleName, false);
                writer.writeText(text);
                endParticle(writer);
            } else {
                writer.writeText(text);
            }
            return true;
        }
        return false;
    }
}
