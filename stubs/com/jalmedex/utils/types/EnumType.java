/* Stand-in for the framework's typesafe enumeration base. Each constant registers itself in the
 * subclass's value map under its name and under its value. */
package com.jalmedex.utils.types;

import java.util.Map;

public abstract class EnumType
{
    private final String name;
    private final Object enumValue;

    protected EnumType(String name)
    {
        this(name, name);
    }

    protected EnumType(Object value, String name)
    {
        this.name = name;
        this.enumValue = value;
        // The subclass's map must be initialised before its constants (declared above them).
        Map map = getValueMap();
        map.put(name, this);
        map.put(value, this);
    }

    /**
     * The map shared by all constants of the subclass.
     */
    protected abstract Map getValueMap();

    /**
     * Finds the constant of cls with that name; IllegalArgumentException if there is none.
     */
    public static EnumType fromString(Class cls, Map values, String name)
    {
        Object found = (name == null) ? null : values.get(name);
        if (found == null || !cls.isInstance(found) || !name.equals(((EnumType) found).name)) {
            throw new IllegalArgumentException("invalid " + cls.getName() + " name: " + name);
        }
        return (EnumType) found;
    }

    /**
     * Finds the constant of cls with that value; IllegalArgumentException if there is none.
     */
    public static EnumType fromValue(Class cls, Map values, Object value)
    {
        Object found = (value == null) ? null : values.get(value);
        if (found == null || !cls.isInstance(found) || !value.equals(((EnumType) found).enumValue)) {
            throw new IllegalArgumentException("invalid " + cls.getName() + " value: " + value);
        }
        return (EnumType) found;
    }

    public String toString()
    {
        return name;
    }
}
