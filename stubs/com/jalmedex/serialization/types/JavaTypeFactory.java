/* Stand-in for the framework's registry of Java types: here only the date and time types that
 * the TextSchema registry asks for. */
package com.jalmedex.serialization.types;

import com.jalmedex.serialization.types.builtin.BaseDateTimeJavaType;
import com.jalmedex.xml.schema.types.CCDate;
import com.jalmedex.xml.schema.types.CCTime;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class JavaTypeFactory
{
    private static final JavaTypeFactory SYSTEM = new JavaTypeFactory();

    private final Map types = new HashMap();

    private JavaTypeFactory()
    {
        types.put(Calendar.class, new BaseDateTimeJavaType(true, true));
        types.put(CCDate.class, new BaseDateTimeJavaType(true, false));
        types.put(CCTime.class, new BaseDateTimeJavaType(false, true));
    }

    public static JavaTypeFactory getSystemInstance()
    {
        return SYSTEM;
    }

    public JavaType getJavaType(Class cls) throws TypesException
    {
        JavaType type = (JavaType) types.get(cls);
        if (type == null) {
            throw new TypesException("no Java type for class " + (cls == null ? null : cls.getName()));
        }
        return type;
    }
}
