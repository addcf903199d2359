package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

/**
 * This structure is used as the value for occurrenceSeparator attribute.
 */
public class OccurrenceSeparator extends Separator {
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    /**
     * @param separator the string to search for as separator
     * @param preferredSeparator the preferred form of the separator
     * @param isCaseSensitive if the separator is case sensitive
     */
    public OccurrenceSeparator(String separator, String preferredSeparator,
                               boolean isCaseSensitive)
        throws SchemaException
    {
        // The only difference from Separator is the token type it reports.
        super(separator, preferredSeparator, isCaseSensitive);
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    public TextSchemaTokenType getTokenType() {
        return TextSchemaTokenType.OCCURRENCE_SEPARATOR;
    }
}
