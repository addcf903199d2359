/* Stand-in for the framework's type conversion helpers. */
package com.jalmedex.utils;

public final class TypeUtils
{
    public static Integer intToInteger(int i)
    {
        return Integer.valueOf(i);
    }

    /**
     * Bad text throws NumberFormatException, an IllegalArgumentException.
     */
    public static Long getLong(String s)
    {
        return Long.valueOf(s);
    }

    /**
     * Bad text throws NumberFormatException, an IllegalArgumentException.
     */
    public static Double getDouble(String s)
    {
        return Double.valueOf(s);
    }
}
