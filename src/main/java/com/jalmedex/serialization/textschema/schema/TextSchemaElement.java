/*
 * Maps one schema element between XML and TextSchema text, with this element's TextSchemaConfig
 * governing tags, separators, quoting and fixed-length padding. The XML-writing direction goes
 * through a NamedParticleHelper that emits one XML element per particle. The text-writing
 * direction pushes the config onto the writer and then resolves and caches the element's schema
 * type. It then writes each matching occurrence, or the default value, or an empty fixed-length
 * placeholder. Finally it checks the count against minOccurs and maxOccurs and pops the config in
 * a finally block.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaElement;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaSimpleType;
import com.jalmedex.serialization.schema.SchemaType;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.FixedLength;
import com.jalmedex.serialization.textschema.attributes.Quoted;
import com.jalmedex.serialization.textschema.impl.InMemoryTextSchemaWriter;
import com.jalmedex.serialization.textschema.impl.XmlLocation;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;

import javax.xml.namespace.QName;

/**
 * Inherits name, schema type, default value and occurrence bounds from SchemaElement.
 */
public class TextSchemaElement extends SchemaElement
    implements TextSchemaComponent {

    /**
     * SUPPORTED is static, so it is already set when this instance field is initialised. The mask
     * excludes the separator and preferred-separator properties for elements.
     */
    private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

    /**
     * Bit flags of the properties supported by this element.
     */
    private static final long SUPPORTED = TextSchemaConfig.ALL_ATTRIBUTES
        & ~(TextSchemaConfig.SEPARATOR | TextSchemaConfig.PREF_SEPARATOR);

    /**
     * The helper shares this element's config. The anonymous subclass supplies only how a particle
     * opens and closes in XML, passing the backout flag straight to startElement.
     */
    private NamedParticleHelper helper = new NamedParticleHelper(this, config) {
        protected void startParticle(XmlWriter w, QName name, boolean backout) throws SerializationException {
            w.startElement(name, backout);
        }

        protected void endParticle(XmlWriter w) throws SerializationException {
            w.endElement();
        }
    };

    public TextSchemaElement(SchemaRegistry reg, QName name) throws SchemaException {
        super(reg, name);
    }

    /**
     * {@inheritDoc}
     */
    public TextSchemaConfig getConfig() {
        return config;
    }

    /**
     * {@inheritDoc}
     */
    public void serialize(Object value, CCSerializerOutput output) throws SerializationException {
        // Casts fail with ClassCastException unless the caller passes a TextSchemaReader and an
        // XmlWriter.
        helper.serialize((TextSchemaReader) value, (XmlWriter) output);
    }

    public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException {
        final XmlReader reader = (XmlReader) input;
        final TextSchemaWriter writer = (TextSchemaWriter) value;

        // Pushed before the try block so that the finally block only pops a config that was
        // actually pushed. This keeps the writer's config stack balanced even when deserialization
        // throws.
        writer.pushConfig(config);

        try {
            // resolve the SchemaType for this element and cache it
            SchemaType schemaType = getSchemaType();
            // The type is resolved once through the reader's deserializer lookup and cached with
            // setSchemaType, so later calls reuse it.
            if (schemaType == null) {
                schemaType = (SchemaType) reader.getDeserializer(null, getSchemaTypeName());
                setSchemaType(schemaType);
            }

            final FixedLength fixedLength = config.getFixedLength();
            final Quoted quoted = config.getQuoted();
            int occurrenceCount = 0;
            // A non-null default value lets the element produce output even when the reader is not
            // positioned on it.
            boolean useDefault = getDefaultValue() != null;
            // Matches either when writer.size() is 1 and the reader's current element name equals
            // this element's name, or when isValidFirstElement accepts that name.
            boolean found = (
                (writer.size() == 1 && getName().equals(reader.getElementName()))
                || isValidFirstElement(reader.getElementName()));

            // With only a default value and no match, the loop body runs once, because the loop
            // condition requires found.
            if (found || useDefault) {
                do {
                    // Separators go only between occurrences: three occurrences give two
                    // separators.
                    if (occurrenceCount > 0)
                        writer.writeSeparator(config.getOccurrenceSeparator());

                    writer.writeStartTag(config.getStartTag());
                    TextSchemaWriter tswriter = writer;

                    // Fixed-length and simple-type content is buffered, so it can be quoted and
                    // padded before it reaches the real writer.
                    if (config.hasFixedLength() || schemaType instanceof SchemaSimpleType) {
                        tswriter = new InMemoryTextSchemaWriter(writer);
                    }

                    // Matched content comes from the schema type reading the XML; otherwise the
                    // default value is written as text.
                    if (found) {
                        // found specified element name
                        schemaType.deserialize(tswriter,null,reader);
                    } else {
                        // specified value for default
                        tswriter.writeText(getDefaultValue());
                    }

                    // Only buffered output is quoted and padded. Complex types without a fixed
                    // length write straight to the writer.
                    if (tswriter != writer) {
                        // filtering string-output writer that needs to be
                        // quoted and/or padded to a fixed length.
                        String result = tswriter.toString();

                        // Quoting happens before padding, so the quote characters count toward the
                        // fixed length.
                        result = quoted.quoteString(result, writer);

                        if (fixedLength != null) {
                            try {
                                result = fixedLength.padToLength(result, config.getPadding(), config.getAlign());
                            } catch (Exception e) {
                                // Any padding failure is rethrown as a TextSchemaException that
                                // carries this element's location and the reader position.
                                throw new TextSchemaException("failed to create fixed-length value at " + getLocation() + ": " + e.getMessage(), e, new XmlLocation(reader));
                            }
                        }

                        writer.writeText(result);
                    }

                    writer.writeEndTag(config.getEndTag());

                    if (found) {
                        // The reader moves past the consumed element, so the loop condition tests
                        // the name of the next sibling.
                        reader.nextSibling();
                    }

                    // The loop continues while elements match, the count is below maxOccurs (-1
                    // means unbounded), and the next name is valid. With maxOccurs=2 it stops
                    // after the second occurrence, because 2 < 2 is false.
                    ++occurrenceCount;

                } while (found && (getMaxOccurs() == -1 || occurrenceCount < getMaxOccurs()) && isValidName(reader.getElementName()));
            } else if (fixedLength != null) {
                // With no match and no default, a fixed-length element still emits its start and
                // end tags and a padded empty value.
                writer.writeStartTag(config.getStartTag());

                String result = "";

                // Complex types skip quoting of the empty placeholder.
                if (!(schemaType instanceof TextSchemaComplexType))
                    result = quoted.quoteString(result, writer);

                try {
                    result = fixedLength.padToLength(result, config.getPadding(), config.getAlign());
                } catch (Exception xcp) {
                    throw new TextSchemaException("failed to create fixed-length value: " + xcp.getMessage(), xcp, new XmlLocation(reader));
                }

                // Text is written only when padding produced at least one character.
                if (result.length() > 0) {
                    writer.writeText(result);
                }

                writer.writeEndTag(config.getEndTag());
            }

            // A default value counts as one occurrence, but a fixed-length placeholder does not.
            // So a missing element with minOccurs=1 and no default throws here even after the
            // placeholder was written.
            if (occurrenceCount < getMinOccurs() || (getMaxOccurs() != -1 && occurrenceCount > getMaxOccurs())) {
                throw new TextSchemaException(
                    "invalid occurrence (" + occurrenceCount + ") for element " + getName()
                    + " (" + getLocation() + ") " + "with minOccurs="
                    + getMinOccurs() + " and maxOccurs=" + ((getMaxOccurs() == -1) ? "unbounded" :
                        "" + getMaxOccurs()),
                    new XmlLocation(reader));
            }
        } finally {
            writer.popConfig();
        }

        // All output goes through the writer, so nothing is returned.
        return null;
    }
}
