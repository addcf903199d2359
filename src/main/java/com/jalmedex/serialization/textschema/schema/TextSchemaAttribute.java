/*
 * Converts one attribute value between a text format and XML, in both directions. serialize passes
 * a TextSchemaReader and XmlWriter to a NamedParticleHelper, whose hooks wrap the content in
 * startAttribute/endAttribute. deserialize reads the attribute from an XmlReader and writes its
 * text to a TextSchemaWriter, framed by the configured start and end tags. An absent attribute is
 * replaced by its default or fixed value, or rejected when it is not optional. In both the absent
 * and present cases, quoting is applied before fixed-length padding.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaAttribute;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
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

public class TextSchemaAttribute
    extends SchemaAttribute
    implements TextSchemaComponent
{
    /**
     * All config options except the separator, preferred separator and preferred occurrence
     * separator bits, which the inverted mask clears from ALL_ATTRIBUTES.
     */
    private static final long SUPPORTED = TextSchemaConfig.ALL_ATTRIBUTES
        & ~(TextSchemaConfig.SEPARATOR | TextSchemaConfig.PREF_SEPARATOR | TextSchemaConfig.PREF_OCCURRENCE_SEPARATOR);

    /**
     * Built with this attribute as owner and shared with the helper, so the tags, quoting, padding
     * and alignment used by deserialize come from the same object that getConfig returns.
     */
    private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

    // Used to handle default starttag etc
    private final NamedParticleHelper helper = new NamedParticleHelper(this, config)
    {

        // Opens the particle as an XML attribute rather than an element; endParticle closes it.
        protected void startParticle(XmlWriter writer, QName name, boolean backout)
            throws SerializationException
        {
            writer.startAttribute(name);
        }

        protected void endParticle(XmlWriter writer)
            throws SerializationException
        {
            writer.endAttribute();
        }
    };


    public TextSchemaAttribute(SchemaRegistry registry, QName name)
        throws SchemaException
    {
        super(registry, name);
    }

    public TextSchemaConfig getConfig()
    {
        return config;
    }

    /**
     * The casts fix the contract: value must be a TextSchemaReader and output an XmlWriter, or a
     * ClassCastException is thrown.
     */
    public void serialize(Object value, CCSerializerOutput output) throws SerializationException
    {
        helper.serialize((TextSchemaReader) value, (XmlWriter) output);
    }

    /**
     * Returns null on every path; the result goes to value, which must be a TextSchemaWriter, and
     * input must be an XmlReader.
     */
    public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException
    {
        XmlReader reader = (XmlReader) input;
        TextSchemaWriter writer = (TextSchemaWriter) value;

        FixedLength fixedLength = config.getFixedLength();
        Quoted quoted = config.getQuoted();

        String text = null;
        // A null from enterAttribute means the attribute is absent and nothing was entered, so
        // this branch returns without calling leaveAttribute.
        if (reader.enterAttribute(instanceName) == null) {
            // Attribute not present. Substitute defaultValue, or fixedValue, padded when fixedLength is set.
            text = getDefaultValue();
            if (text == null) {
                text = getFixedValue();
            }
            // A default value wins over a fixed value; with neither, only an optional attribute
            // may be skipped.
            if (text == null) {
                if (!isOptional()) {
                    throw new TextSchemaException("missing non-optional attribute " + instanceName,
                        new XmlLocation(reader));
                }
            }
            // Output is written when there is a value or a fixed length to fill. Example: an
            // optional attribute with no default or fixed value but a fixed length set turns null
            // into "", quotes it if configured, then pads it, so a full-width padded field still
            // appears between the tags.
            if (fixedLength != null || text != null) {
                writer.writeStartTag(config.getStartTag());
                text = (text == null ? "" : text);
                if (quoted != null) {
                    text = quoted.quoteString(text, writer);
                }
                if (fixedLength != null) {
                    try {
                        text = fixedLength.padToLength(text, config.getPadding(), config.getAlign());
                    } catch (Exception e) {
                        throw new TextSchemaException("failed to create fixed-length value", e, new XmlLocation(reader));
                    }
                }
                // Empty text is not written, but the start and end tags still are, e.g. an empty
                // default with no quoting or fixed length.
                if (text.length() > 0) {
                    writer.writeText(text);
                }
                writer.writeEndTag(config.getEndTag());
            }
            return null;
        }

        // Notify the config we're entering a new scope
        writer.pushConfig(config);

        // Everything after pushConfig sits in this try, so popConfig and leaveAttribute run even
        // when type lookup, the fixed-value check or padding throws.
        try {
            SchemaType type = getSchemaType();
            if (type == null) {
                // Type not resolved yet: look it up by type name
                type = (SchemaType) reader.getDeserializer(null, getSchemaTypeName());
                // Stores the looked-up type on this attribute so later calls skip the registry
                // lookup.
                setSchemaType(type);
            }
            writer.writeStartTag(config.getStartTag());
            // The returned Object is discarded; the value is collected from the item writer
            TextSchemaWriter itemWriter = new InMemoryTextSchemaWriter(writer);
            // The type writes into an in-memory writer chained to the outer one, so its full text
            // can be checked, quoted and padded before it reaches the outer writer.
            type.deserialize(itemWriter, null, reader);

            text = itemWriter.toString();
            // The fixed value is compared with the raw text, before quoting and padding; e.g.
            // fixed="A" with an attribute value of "B" throws.
            if (getFixedValue() != null && !text.equals(getFixedValue())) {
                throw new TextSchemaException("value '" + text + "' of attribute " + getName() +
                    " does not match value of fixed='" + getFixedValue() + "'", new XmlLocation(reader));
            }
            if (quoted != null) {
                text = quoted.quoteString(text, writer);
            }
            if (fixedLength != null) {
                try {
                    text = fixedLength.padToLength(text, config.getPadding(), config.getAlign());
                } catch (Exception e) {
                    throw new TextSchemaException("failed to create fixed-length value", e, new XmlLocation(reader));
                }
            }
            // Unlike the absent case, text is written here even when empty.
            writer.writeText(text);

            // Write the end tag if requested
            writer.writeEndTag(config.getEndTag());
        } finally {
            // Restore config to previous state
            writer.popConfig();
            reader.leaveAttribute();
        }
        return null;
    }
}
