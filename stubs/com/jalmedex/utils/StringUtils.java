/* Stand-in for the framework's string helpers. */
package com.jalmedex.utils;

public final class StringUtils
{
    /**
     * True for null or empty text; with trim, whitespace-only text counts as empty.
     */
    public static boolean isNullOrEmpty(String s, boolean trim)
    {
        if (s == null) {
            return true;
        }
        return (trim ? s.trim() : s).length() == 0;
    }

    /**
     * Null becomes ""; with trim, the text is trimmed.
     */
    public static String normalizeToEmpty(String s, boolean trim)
    {
        if (s == null) {
            return "";
        }
        return trim ? s.trim() : s;
    }
}
