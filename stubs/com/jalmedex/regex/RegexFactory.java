/* Stand-in for the framework's regex factory, over java.util.regex. */
package com.jalmedex.regex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexFactory
{
    /** Flag bit for case-insensitive matching. */
    private static final int CASE_INSENSITIVE = 1;

    public static RegexFactory newInstance()
    {
        return new RegexFactory();
    }

    public Regex createRegex(String pattern, int flags) throws RegexException
    {
        int javaFlags = ((flags & CASE_INSENSITIVE) != 0) ? (Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE) : 0;
        try {
            return new Regex(Pattern.compile(pattern, javaFlags), flags);
        } catch (PatternSyntaxException e) {
            throw new RegexException("invalid regex: " + pattern, e);
        }
    }
}
