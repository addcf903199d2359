/* Stand-in for the framework's exception for values that do not convert to or from a type. */
package com.jalmedex.serialization.types;

import com.jalmedex.serialization.SerializationException;

public class TypesException extends SerializationException
{
    public TypesException(String msg)
    {
        super(msg);
    }

    public TypesException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
