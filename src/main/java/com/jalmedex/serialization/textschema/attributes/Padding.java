package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaUtils;
import com.jalmedex.serialization.textschema.impl.TextSchemaReaderImpl;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

public class Padding extends RegexAttribute {
    // ----------------------------------------------------------------------
    // Private Data Members
    // ----------------------------------------------------------------------
    private String localPreferred;
    // ----------------------------------------------------------------------
    // Public Data Members
    // ----------------------------------------------------------------------
    public static final String DEFAULT_PREFERRED = " ";
    /**
     * The default pattern for padding is zero or more spaces.
     */
    public static final String DEFAULT_PADDING = " *";
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    /**
     * @param padding the padding pattern; null or empty selects DEFAULT_PADDING
     * @param preferredPadding the preferred form of the padding
     * @param isCaseSensitive if the padding is case sensitive
     */
    public Padding(String padding, String preferredPadding,
                   boolean isCaseSensitive)
        throws SchemaException
    {
        // An empty or null pattern falls back to zero-or-more spaces.
        super((padding == null || "".equals(padding)) ? DEFAULT_PADDING : padding,
            preferredPadding, isCaseSensitive);

        // Padding must be exactly one character; it comes from the preferred form, otherwise from
        // the pattern text, and otherwise is a space.
        localPreferred = super.getNormalizedPreferred();
        if (localPreferred == null) {
            localPreferred = TextSchemaUtils.normalizeText(getString());
        }
        if (localPreferred == null || localPreferred.length() != 1) {
            localPreferred = DEFAULT_PREFERRED;
        }
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    public String getNormalizedPreferred() {
        return localPreferred;
    }
    /**
     * Advances the pointer to the first non-padding character
     */
    public void readLeadingPadding(TextSchemaReader reader) {
        // Only the pointer moves; no narrower reader is created.
        rootedMatch(reader);
    }
    /**
     * Creates a new reader up to the start of the trailing padding,
     * or returns the reader unchanged if there is no trailing padding.
     */
    public TextSchemaReader readTrailingPadding(TextSchemaReader reader) {
        int origPointer = reader.getPointer();
        // The end pattern is expected to anchor at the end of the text, so the match gives the
        // trailing padding run.
        RegexMatch match = reader.match(getEndPattern());
        if (match == null) {
            return reader;
        }

        int start = reader.getAbsoluteStart() + match.getStartPos();
        int len = match.getEndPos() - match.getStartPos();
        reader.getTokenTracker().addToken(getTokenType(),
                                          start, len,
                reader.getConfig(0).getComponent().getLocation());

        // The new reader spans from the original pointer up to the start of the padding.
        return new TextSchemaReaderImpl(reader, origPointer, match.getStartPos());
    }

    public TextSchemaTokenType getTokenType() {
        return TextSchemaTokenType.PADDING;
    }
}
