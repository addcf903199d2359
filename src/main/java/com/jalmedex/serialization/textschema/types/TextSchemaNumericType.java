package com.jalmedex.serialization.textschema.types;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaUtils;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.DecimalAttributes;
import com.jalmedex.serialization.textschema.impl.XmlLocation;
import com.jalmedex.serialization.textschema.schema.MissingValueException;
import com.jalmedex.serialization.textschema.schema.TextSchemaSimpleType;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.utils.StringUtils;
import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;

import java.text.ParsePosition;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Base of the number types: the text form is read and written with an ICU DecimalFormat built
 * from the nearest DecimalAttributes, the XML form is plain digits.
 */
public abstract class TextSchemaNumericType extends TextSchemaSimpleType
{
    private static final String DEFAULT_FORMAT = "#";

    /**
     * One formatter per distinct DecimalAttributes for this type; DecimalFormat is not
     * thread-safe, so every use locks the formatter.
     */
    private final Map formats = Collections.synchronizedMap(new HashMap(11));

    protected TextSchemaNumericType(SchemaRegistry registry, QName name) throws SchemaException
    {
        super(registry, name);
    }

    /**
     * True when parsing stops at the decimal separator instead of reading a fraction.
     */
    protected abstract boolean parseIntegerOnly();

    /**
     * Converts the XML form to a number.
     */
    protected abstract Number fromString(String text) throws SerializationException;

    /**
     * Gives the Number class that scaleNumber works on; the integer types keep any Number.
     */
    protected Number normalizeNumber(Number number) throws SerializationException
    {
        return number;
    }

    /**
     * Moves the decimal point by exponent places (negative to the left); integers are not scaled.
     */
    protected Number scaleNumber(Number number, int exponent) throws SerializationException
    {
        return number;
    }

    /**
     * The pattern used when no numberFormat is given.
     */
    public String getDefaultFormat()
    {
        return DEFAULT_FORMAT;
    }

    /**
     * Parses the number at the reader pointer, writes its XML form, and moves the pointer past it
     * only on success.
     */
    public void serialize(Object input, CCSerializerOutput output) throws SerializationException
    {
        XmlWriter writer = (XmlWriter)output;
        TextSchemaReader reader = (TextSchemaReader)input;
        DecimalAttributes attrs = getDecimalAttributes(reader);
        DecimalFormat fmt = getFormatter(attrs);
        String text = reader.getText();
        int pointer = reader.getPointer();
        ParsePosition pp = new ParsePosition(pointer);

        Number number;
        synchronized (fmt)
        {
            number = fmt.parse(text, pp);
        }
        if (number == null)
        {
            throw new MissingValueException("no number at input (context='"
                                            + text.substring(pointer, Math.min(pointer + 20, text.length())) + "')");
        }

        // Text 1050 with scale 2 is 10.50 in XML.
        number = scaleNumber(normalizeNumber(number), attrs.hasScale() ? -attrs.getScale() : 0);
        writer.writeString(toXmlString(number));
        reader.setPointer(pp.getIndex());
    }

    public Object deserialize(Object output, Class type, CCDeserializerInput input) throws SerializationException
    {
        XmlReader xmlReader = (XmlReader)input;
        TextSchemaWriter writer = (TextSchemaWriter)output;

        // Null or blank XML text is written as an empty value.
        String text = StringUtils.normalizeToEmpty(xmlReader.readString(), true);
        if (text.length() > 0)
        {
            DecimalAttributes attrs = getDecimalAttributes(writer);
            Number number = scaleNumber(normalizeNumber(fromString(text)), attrs.hasScale() ? attrs.getScale() : 0);
            DecimalFormat fmt = getFormatter(attrs);
            try
            {
                synchronized (fmt)
                {
                    text = fmt.format(number);
                }
            }
            catch (ArithmeticException e)
            {
                // Rounding method "none" refuses a value that the format can only show rounded.
                throw new TextSchemaException("value " + text + " needs rounding to fit the number format", e, new XmlLocation(xmlReader));
            }
        }
        writer.writeText(text);
        return null;
    }

    /**
     * Lookup and insertion are separate steps, so two threads may both build a formatter; the later
     * put wins, and both work the same.
     */
    protected DecimalFormat getFormatter(DecimalAttributes attrs)
    {
        DecimalFormat fmt = (DecimalFormat)formats.get(attrs);
        if (fmt == null)
        {
            // The pattern is in the standard notation; the attributes replace the symbols of the
            // default locale.
            fmt = new DecimalFormat(attrs.hasNumberFormat() ? attrs.getNumberFormat() : getDefaultFormat());
            DecimalFormatSymbols symbols = fmt.getDecimalFormatSymbols();
            if (attrs.hasDecimalSeparator())
            {
                symbols.setDecimalSeparator(attrs.getDecimalSeparator());
            }
            if (attrs.hasGroupingSeparator())
            {
                symbols.setGroupingSeparator(attrs.getGroupingSeparator());
            }
            if (attrs.hasPatternSeparator())
            {
                symbols.setPatternSeparator(attrs.getPatternSeparator());
            }
            if (attrs.hasZeroDigit())
            {
                symbols.setZeroDigit(attrs.getZeroDigit());
            }
            fmt.setDecimalFormatSymbols(symbols);
            if (attrs.hasDecimalSeparatorAlwaysShown())
            {
                fmt.setDecimalSeparatorAlwaysShown(attrs.getDecimalSeparatorAlwaysShown());
            }
            fmt.setParseIntegerOnly(parseIntegerOnly());
            // Parsed numbers keep all their digits instead of passing through a double.
            fmt.setParseBigDecimal(true);
            attrs.getRoundingMethod().apply(fmt);
            formats.put(attrs, fmt);
        }
        return fmt;
    }

    protected DecimalAttributes getDecimalAttributes(TextSchemaConfigStack cfgStack)
    {
        // Takes the nearest configuration on the stack that supports all decimal attributes.
        TextSchemaConfig config = TextSchemaUtils.getSupportingConfig(cfgStack, TextSchemaConfig.DECIMAL_ATTRIBUTES);
        return config.getDecimalAttributes();
    }

    /**
     * The XML form: plain digits with no grouping or exponent, and no fraction for the integer
     * types.
     */
    private String toXmlString(Number number)
    {
        java.math.BigDecimal value = number instanceof BigDecimal
            ? ((BigDecimal)number).toBigDecimal() : new java.math.BigDecimal(number.toString());
        return parseIntegerOnly() ? value.toBigInteger().toString() : value.toPlainString();
    }
}
