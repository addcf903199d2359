/* Stand-in for the framework's array helpers. */
package com.jalmedex.utils;

import java.lang.reflect.Array;

public final class ArrayUtils
{
    /**
     * Returns a copy of array with newLength slots and the same component type.
     */
    public static Object[] growArray(Object[] array, int newLength)
    {
        Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), newLength);
        System.arraycopy(array, 0, result, 0, Math.min(array.length, newLength));
        return result;
    }
}
