package com.jalmedex.serialization.textschema;

/**
 * Static helpers shared by the TextSchema attributes and types.
 */
public final class TextSchemaUtils
{
    private TextSchemaUtils()
    {
    }

    /**
     * Returns the literal text that a regex attribute stands for when it is written out: the
     * escapes \n, \r and \t become those characters, and a backslash before any other character is
     * dropped, so "\," gives "," and "\\" gives "\". Null stays null.
     */
    public static String normalizeText(String text)
    {
        if (text == null || text.indexOf('\\') < 0)
        {
            return text;
        }
        StringBuffer result = new StringBuffer(text.length());
        int len = text.length();
        for (int i = 0; i < len; i++)
        {
            char chr = text.charAt(i);
            // A backslash in the last position has nothing to escape and is kept.
            if (chr == '\\' && i + 1 < len)
            {
                chr = text.charAt(++i);
                if (chr == 'n')
                {
                    chr = '\n';
                }
                else if (chr == 'r')
                {
                    chr = '\r';
                }
                else if (chr == 't')
                {
                    chr = '\t';
                }
            }
            result.append(chr);
        }
        return result.toString();
    }

    /**
     * Returns the nearest config on the stack (index 0 outwards) that supports every flag in
     * mask, or null if none does.
     */
    public static TextSchemaConfig getSupportingConfig(TextSchemaConfigStack stack, long mask)
    {
        int size = stack.size();
        for (int i = 0; i < size; i++)
        {
            TextSchemaConfig config = stack.getConfig(i);
            if (config.isSupported(mask))
            {
                return config;
            }
        }
        return null;
    }
}
