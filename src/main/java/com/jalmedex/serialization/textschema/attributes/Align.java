package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.utils.types.EnumType;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of the valid alignment value for a text-align.
 */
public class Align extends EnumType {
    // ----------------------------------------------------------------------
    // Private Data Members
    // ----------------------------------------------------------------------
    private static final Map values = new HashMap(5);
    private static final String _LEFT = "left";
    private static final String _RIGHT = "right";
    private static final String _CENTER = "center";
    // ----------------------------------------------------------------------
    // Public Data Members
    // ----------------------------------------------------------------------
    /** Left alignment */
    public static final Align LEFT = new Align(_LEFT);
    /** Right alignment */
    public static final Align RIGHT = new Align(_RIGHT);
    /** Center alignment */
    public static final Align CENTER = new Align(_CENTER);
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    private Align(String name) {
        super(name);
    }

    protected Map getValueMap() {
        return values;
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    public static final Align fromString(String string) throws IllegalArgumentException {
        return (Align)fromString(Align.class, values, string);
    }

    public static final Align fromValue(Object value) throws IllegalArgumentException {
        return (Align)fromValue(Align.class, values, value);
    }

    public String getValue() {
        return this.toString();
    }
    /**
     * Align the text within the len characters.  If padding is null, then it is
     * padded with whitespace (e.g. right aligned strings are padded with
     * leading whitespace, etc) -- however if a padding object is given,
     * then the preferred padding character is used.
     */
    public String alignText(String text, Padding padding, int len)
        throws TextSchemaException
    {
        // A null text, or one that is exactly len long, is returned as it is with no padding.
        if (text == null || text.length() == len) {
            return text;
        }
        // Text is never truncated, so a value that is too long fails instead of being cut.
        if (len < text.length()) {
            throw new TextSchemaException("cannot align text to length=" + len + " as it is too long (len=" + text.length() + ")");
        }

        char padChar = ' ';
        if (padding != null) {
            // Only the first character of the preferred padding is used as the pad character.
            padChar = padding.getNormalizedPreferred().charAt(0);
        }

        StringBuffer result = new StringBuffer(len);
        if (this == LEFT) {
            result.append(text);
            pad(result, padChar, len - result.length());
        } else if (this == RIGHT) {
            pad(result, padChar, len - text.length());
            result.append(text);
        } else if (this == CENTER) {
            // For CENTER, the odd extra pad character goes on the right, so "ab" in a width of 5
            // becomes " ab  ".
            pad(result, padChar, (len - text.length()) / 2);
            result.append(text);
            pad(result, padChar, len - result.length());
        }
        return result.toString();
    }
    /**
     * Return a filtered reader which filters the given reader against this
     * align and padding combination.  The returned reader will only extract
     * the non-padding characters for the field.
     */
    public TextSchemaReader getReader(TextSchemaReader reader, Padding padding) {
        // With no padding given, nothing is stripped and the reader is returned unchanged.
        if (reader == null || padding == null) {
            return reader;
        }
        // Leading padding is consumed by moving the source reader's pointer, so this call changes
        // the caller's reader.
        if (this == RIGHT || this == CENTER) {
            padding.readLeadingPadding(reader);
        }
        TextSchemaReader result = reader;
        // Trailing padding is cut off by returning a narrower reader, not by moving the pointer.
        if (this == LEFT || this == CENTER) {
            result = padding.readTrailingPadding(reader);
        }

        return result;
    }
    // ----------------------------------------------------------------------
    // Private Helper Methods
    // ----------------------------------------------------------------------
    private void pad(StringBuffer buf, char padChar, int len) {
        // When len is zero or negative, nothing is appended.
        for (int i = len; --i >= 0;) {
            buf.append(padChar);
        }
    }
}
