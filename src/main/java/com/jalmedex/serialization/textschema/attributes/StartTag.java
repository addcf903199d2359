/*
 * Regex attribute for the opening delimiter of a construct; it inherits all matching and output
 * behaviour and tags its matches as START_TAG tokens.
 */
package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

public class StartTag
    extends RegexAttribute
{
    public StartTag( String string, String preferred, boolean caseSensitive )
        throws SchemaException
    {
        super( string, preferred, caseSensitive );
    }

    public TextSchemaTokenType getTokenType()
    {
        return TextSchemaTokenType.START_TAG;
    }
}
