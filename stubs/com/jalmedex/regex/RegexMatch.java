/* Stand-in for the framework's regex match result: positions are indexes into the searched text. */
package com.jalmedex.regex;

public interface RegexMatch
{
    public int getStartPos();

    public int getEndPos();

    public String getText();

    public String getMatchedString();
}
