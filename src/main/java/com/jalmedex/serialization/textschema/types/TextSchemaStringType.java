package com.jalmedex.serialization.textschema.types;

import com.jalmedex.regex.Regex;
import com.jalmedex.regex.RegexException;
import com.jalmedex.regex.RegexFactory;
import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.RegexAttribute;
import com.jalmedex.serialization.textschema.schema.MissingValueException;
import com.jalmedex.serialization.textschema.schema.TextSchemaSimpleType;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.utils.StringUtils;
import com.jalmedex.xml.schema.SchemaConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Simple type handler for xs:string and, normalising, for the string types whose white space is
 * collapsed (normalizedString, token, Name and the like).
 */
public class TextSchemaStringType extends TextSchemaSimpleType
{
    /**
     * Rooted value patterns keyed by their pattern text, one per set of terminators, shared by
     * all instances.
     */
    private static final Map patterns = Collections.synchronizedMap(new HashMap(11));

    private final boolean normalize;

    public TextSchemaStringType(SchemaRegistry registry) throws SchemaException
    {
        this(registry, SchemaConstants.TYPE_STRING, false);
    }

    public TextSchemaStringType(SchemaRegistry registry, QName name, boolean normalize) throws SchemaException
    {
        super(registry, name);
        this.normalize = normalize;
    }

    /**
     * Reads the value at the reader pointer up to the first terminator that an enclosing config
     * within the value's field sets, or to the end of the reader, and writes it to the XML output.
     */
    public void serialize(Object input, CCSerializerOutput output) throws SerializationException
    {
        XmlWriter writer = (XmlWriter)output;
        TextSchemaReader reader = (TextSchemaReader)input;

        // A quoted reader matches any pattern with its whole text, so its value is taken whole.
        RegexMatch match = reader.match(getValuePattern(reader));
        String value = match == null ? "" : reader.getText().substring(match.getStartPos(), match.getEndPos());

        // An empty value of an optional particle is absent; the pointer has not moved.
        if (value.length() == 0 && getContextMinOccurs(reader, 1) == 0)
        {
            throw new MissingValueException("no string value");
        }
        if (match != null)
        {
            reader.setPointer(match.getEndPos());
        }
        writer.writeString(normalize ? collapse(value) : value);
    }

    public Object deserialize(Object output, Class type, CCDeserializerInput input) throws SerializationException
    {
        XmlReader xmlReader = (XmlReader)input;
        TextSchemaWriter writer = (TextSchemaWriter)output;

        // Null from the XML reader becomes an empty string, so the writer never receives null.
        writer.writeText(StringUtils.normalizeToEmpty(xmlReader.readString(), false));
        return null;
    }

    /**
     * Builds (once per set of terminators) a rooted pattern that takes every character up to the
     * first separator, occurrence separator or end tag set on the configs of the stack, from index
     * 0 up to the nearest one that has a fixed length or an end tag.
     */
    protected Regex getValuePattern(TextSchemaConfigStack cfgStack) throws TextSchemaException
    {
        StringBuffer terminators = new StringBuffer();
        for (int i = 0; i < cfgStack.size(); i++)
        {
            TextSchemaConfig config = cfgStack.getConfig(i);
            addTerminator(terminators, config.getSeparator());
            addTerminator(terminators, config.getOccurrenceSeparator());
            addTerminator(terminators, config.getEndTag());
            // A fixed length or end tag bounds the field, so the configs around it end nothing here.
            if (config.hasFixedLength() || config.hasEndTag())
            {
                break;
            }
        }
        String pattern = terminators.length() == 0 ? "^[\\s\\S]*" : "^(?:(?!" + terminators + ")[\\s\\S])*";

        Regex regex = (Regex)patterns.get(pattern);
        if (regex == null)
        {
            try
            {
                regex = RegexFactory.newInstance().createRegex(pattern, 0);
            }
            catch (RegexException e)
            {
                throw new TextSchemaException("invalid terminator pattern: " + pattern, e);
            }
            patterns.put(pattern, regex);
        }
        return regex;
    }

    private static void addTerminator(StringBuffer terminators, RegexAttribute attr)
    {
        if (attr != null)
        {
            terminators.append(terminators.length() == 0 ? "(?:" : "|(?:").append(attr.getString()).append(')');
        }
    }

    /**
     * Trims the value and turns each run of white space inside it into one space.
     */
    private static String collapse(String value)
    {
        StringBuffer result = new StringBuffer(value.length());
        boolean space = false;
        for (int i = 0; i < value.length(); i++)
        {
            char chr = value.charAt(i);
            if (chr == ' ' || chr == '\t' || chr == '\n' || chr == '\r')
            {
                space = result.length() > 0;
            }
            else
            {
                if (space)
                {
                    result.append(' ');
                    space = false;
                }
                result.append(chr);
            }
        }
        return result.toString();
    }
}
