/* Stand-in for the framework's base checked exception of the serialization layer. */
package com.jalmedex.serialization;

public class SerializationException extends Exception
{
    public SerializationException()
    {
        super();
    }

    public SerializationException(String msg)
    {
        super(msg);
    }

    public SerializationException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
