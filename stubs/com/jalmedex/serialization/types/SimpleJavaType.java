/* Stand-in for the framework's Java type with a single XML lexical form. */
package com.jalmedex.serialization.types;

public abstract class SimpleJavaType implements JavaType
{
    /**
     * Writes value in its XML lexical form.
     */
    public abstract String asString(Object value) throws TypesException;

    /**
     * Reads the XML lexical form into an instance of cls.
     */
    public abstract Object fromString(String text, Class cls) throws TypesException;
}
