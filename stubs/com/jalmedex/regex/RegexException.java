/* Stand-in for the framework's regex exception: an invalid pattern. */
package com.jalmedex.regex;

public class RegexException extends Exception
{
    public RegexException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
