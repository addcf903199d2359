/*
 * Compiles one schema-supplied regular expression three ways (unanchored, anchored at the start
 * and anchored at the end) and keeps a preferred literal for output, so readers can match the
 * attribute and writers can emit it. Subclasses only name the token type that rootedMatch records
 * when the rooted pattern matches the reader's text.
 */
package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.regex.Regex;
import com.jalmedex.regex.RegexException;
import com.jalmedex.regex.RegexFactory;
import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaUtils;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

public abstract class RegexAttribute
{
    /**
     * Source regex text; it is also the output fallback when no preferred form is given.
     */
    private String string;
    private boolean caseSensitive;
    private Regex pattern;
    private Regex rootedPattern;
    private Regex endPattern;
    /**
     * Lazily filled cache for getNormalizedPreferred; null means it has not been computed yet.
     */
    private String normalizedPreferred;
    private String preferred;

    protected RegexAttribute( String string, String preferred, boolean caseSensitive )
        throws SchemaException
    {
        this.string = string;
        this.preferred = preferred;
        this.caseSensitive = caseSensitive;
        try {
            RegexFactory regexFactory = RegexFactory.newInstance();

            // 1 = case-insensitive matching
            int flags = (caseSensitive) ? 0 : 1;
            pattern = regexFactory.createRegex(string, flags);
            // The parentheses keep an alternation whole, so "a|b" becomes "^(a|b)" rather than
            // anchoring only the first branch; they also add one capture group ahead of the
            // caller's own groups.
            rootedPattern = regexFactory.createRegex("^(" + string + ")", flags);
            endPattern = regexFactory.createRegex("(" + string + ")$", flags);

        } catch (RegexException e) {
            throw new SchemaException("invalid regex: " + string, e);
        }
    }

    public abstract TextSchemaTokenType getTokenType();

    public String getString()
    {
        return string;
    }

    public Regex getStringPattern()
    {
        return pattern;
    }

    public Regex getRootedPattern()
    {
        return rootedPattern;
    }

    public Regex getEndPattern()
    {
        return endPattern;
    }

    public String getPreferred()
    {
        return preferred;
    }

    public String getNormalizedPreferred()
    {
        if (normalizedPreferred == null)
        {
            String pref = getPreferred();
            if (pref == null)
            {
                pref = getString();
            }
            normalizedPreferred = TextSchemaUtils.normalizeText(pref);
        }
        return normalizedPreferred;
    }

    public RegexMatch rootedMatch(TextSchemaReader reader)
    {
        RegexMatch match = reader.match(getRootedPattern());
        if (match != null)
        {
            // reader.match has already moved the pointer to the match end, so the start in the
            // full text is the window start plus the pointer minus the match length; e.g. window
            // start 10, pointer 7 and a match spanning 3..7 give 10+7-4 = 13.
            int matchStart = reader.getAbsoluteStart() + reader.getPointer() - (match.getEndPos()-match.getStartPos());
            TextSchemaConfig config = reader.getConfig(0);
            reader.getTokenTracker().addToken(getTokenType(), matchStart, (match.getEndPos()-match.getStartPos()), config.getComponent().getLocation());
        }
        return match;
    }

    public String toString()
    {
        return getString();
    }
}
