/* Stand-in for the framework's compiled regex, over java.util.regex. A search from a start index
 * anchors ^ at that index, while $ stays the end of the text and lookbehind sees the text before it. */
package com.jalmedex.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Regex
{
    private final Pattern pattern;
    private final int flags;

    Regex(Pattern pattern, int flags)
    {
        this.pattern = pattern;
        this.flags = flags;
    }

    public RegexMatch match(String text)
    {
        return match(text, 0);
    }

    /**
     * Searches text from start; null when nothing matches there or later.
     */
    public RegexMatch match(String text, int start)
    {
        Matcher m = pattern.matcher(text);
        m.region(start, text.length());
        m.useAnchoringBounds(true);
        m.useTransparentBounds(true);
        if (!m.find()) {
            return null;
        }
        return new Match(text, m.start(), m.end());
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Regex)) {
            return false;
        }
        Regex other = (Regex) o;
        return flags == other.flags && pattern.pattern().equals(other.pattern.pattern());
    }

    public int hashCode()
    {
        return pattern.pattern().hashCode() * 31 + flags;
    }

    private static final class Match implements RegexMatch
    {
        private final String text;
        private final int start;
        private final int end;

        Match(String text, int start, int end)
        {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public int getStartPos()
        {
            return start;
        }

        public int getEndPos()
        {
            return end;
        }

        public String getText()
        {
            return text;
        }

        public String getMatchedString()
        {
            return text.substring(start, end);
        }
    }
}
