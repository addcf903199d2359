/*
 * Wraps a format pattern, case-sensitive or not, as a regex attribute whose tokens are tagged
 * FORMAT. When a value's config has a format, Quoted.requiresQuotes checks the value against its
 * rooted pattern.
 */
package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

public class Format extends RegexAttribute {
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    /**
     * @param format the format pattern
     * @param isCaseSensitive if the format is case sensitive
     */
    public Format(String format, boolean isCaseSensitive)
        throws SchemaException
    {
        // Passes null as the preferred form, so a format carries only the pattern and no preferred
        // text.
        super(format, null, isCaseSensitive);
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    public TextSchemaTokenType getTokenType() {
        return TextSchemaTokenType.FORMAT;
    }
}
