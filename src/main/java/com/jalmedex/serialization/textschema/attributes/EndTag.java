package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

public class EndTag extends RegexAttribute {
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    /**
     * @param endTag the string to search for as end tag
     * @param preferredEndTag the preferred form of the end tag
     * @param isCaseSensitive if the end tag is case sensitive
     */
    public EndTag(String
                  endTag, String preferredEndTag,
                  boolean isCaseSensitive)
        throws SchemaException
    {
        super(endTag, preferredEndTag, isCaseSensitive);
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    /**
     * Creates a new reader for the contents up to the end tag.
     * This reader starts from the current pointer and goes until
     * the start of the end tag.
     * <p>
     * If no end tag can be read, then this method returns null.
     */
    public TextSchemaReader readerToEndTag(TextSchemaReader reader)
    {
        // The search starts at the current pointer; the contents run from here up to the start of
        // the match.
        int startPointer = reader.getPointer();
        RegexMatch match = reader.match(getStringPattern());
        if (match == null) {
            return null;
        }

        // The returned reader excludes the tag itself, and the source pointer is left wherever
        // match() puts it.
        TextSchemaReader result = reader.sub(startPointer, match.getStartPos());
        int readerStart = reader.getAbsoluteStart();
        // match positions are relative to this reader, so the absolute start is added; for
        // example, a start of 10 and a match at 4 record the token at 14.
        result.getTokenTracker().addToken(TextSchemaTokenType.END_TAG, readerStart
            + match.getStartPos(), match.getEndPos() - match.getStartPos(),
                                          reader.getConfig(0).getComponent().getLocation());

        return result;
    }

    public TextSchemaTokenType getTokenType() {
        return TextSchemaTokenType.END_TAG;
    }
}
