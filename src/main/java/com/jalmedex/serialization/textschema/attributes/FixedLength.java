package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.impl.ReaderLocation;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

public class FixedLength {
    // ----------------------------------------------------------------------
    // Private Data Members
    // ----------------------------------------------------------------------
    private int length;
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    /**
     * @param length the fixed field length -- negative values are treated as 0
     */
    public FixedLength(int length) {
        // A length of 0 means "no fixed length", and every method then passes the input through
        // unchanged.
        this.length = length < 0 ? 0 : length;
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    /**
     * @return the fixed length
     */
    public int getLength() {
        return this.length;
    }
    /**
     * Returns a sub-reader of the given sourceReader limited by the
     * fixed length.  This will advance the sourceReader's pointer.
     *
     * @param sourceReader the reader to extract from
     */
    public TextSchemaReader getReader(TextSchemaReader sourceReader)
        throws TextSchemaException
    {
        // if no fixedlength -- return reader unchanged
        int len = getLength();
        if (len == 0) {
            return sourceReader;
        }

        int pointer = sourceReader.getPointer();
        // The absolute start is captured before the pointer moves, so the recorded token covers
        // the field that was consumed.
        int start = sourceReader.getAbsoluteStart() + pointer;

        TextSchemaReader result;
        try {
            // An out-of-range sub-reader is reported as a TextSchemaException carrying the reader
            // location.
            result = sourceReader.sub(pointer, pointer + len);
        } catch (IllegalArgumentException hiae) {
            throw new TextSchemaException("failed to extract fixed length field: " + hiae.getMessage(),
                hiae, new ReaderLocation(sourceReader));
        }

        // The source is advanced by exactly len, even when the field is mostly padding.
        sourceReader.setPointer(pointer + len);

        sourceReader.getTokenTracker().addToken(TextSchemaTokenType.FIXED_LENGTH, start,
                len, sourceReader.getConfig(0).getComponent().getLocation());

        return result;
    }
    /**
     * Pad the given, trimmed, string value to the required fixed length if required.
     */
    public String padToLength(String text, Padding padding, Align align)
        throws TextSchemaException
    {
        int len = getLength();
        // Text longer than len is not handled here; alignText will reject it.
        if (text == null || len == 0 || len == text.length()) {
            return text;
        }

        return align.alignText(text, padding, len);
    }
}
