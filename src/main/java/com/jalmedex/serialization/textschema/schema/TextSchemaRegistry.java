/*
 * Supplies TextSchema implementations of XML Schema built-in simple types and falls back to the
 * superclass for every other name. A static initializer builds one shared map from type name to
 * type, binding each type to a separate SchemaRegistry on the system SchemaManager. Date, time and
 * date-time types get default patterns. Float and double use a decimal subclass that returns
 * numbers without scaling or normalizing them. Any failure while building the map aborts class
 * initialization.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaType;
import com.jalmedex.serialization.textschema.types.TextSchemaBooleanType;
import com.jalmedex.serialization.textschema.types.TextSchemaDateType;
import com.jalmedex.serialization.textschema.types.TextSchemaDecimalType;
import com.jalmedex.serialization.textschema.types.TextSchemaIntType;
import com.jalmedex.serialization.textschema.types.TextSchemaStringType;
import com.jalmedex.serialization.types.JavaTypeFactory;
import com.jalmedex.serialization.types.SimpleJavaType;
import com.jalmedex.xml.schema.SchemaConstants;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.schema.types.CCDate;
import com.jalmedex.xml.schema.types.CCTime;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Schema registry that provides TextSchema-specific implementations of the
 * built-in simple types.
 */
public class TextSchemaRegistry extends SchemaRegistry
{
    /**
     * Written only inside the static initializer and read by getType, and shared by every
     * TextSchemaRegistry instance. Entries are keyed by each type's own getName(), so a later put
     * with an equal name replaces the earlier one.
     */
    private final static Map localTypeMap = new HashMap(23);

    // static initializer intializes "built-in" simple types
    static {
        // Built-in types belong to this private registry, not to the TextSchemaRegistry instance
        // that later returns them.
        SchemaRegistry reg = new SchemaRegistry(SchemaManager.getSystemInstance());

        try {
            SchemaType t;
            SimpleJavaType jt;

            // The Java type for CCDate is looked up from the system JavaTypeFactory and cast to
            // SimpleJavaType; the cast fails inside the try block if it is another kind.
            jt = (SimpleJavaType) JavaTypeFactory.getSystemInstance().getJavaType(CCDate.class);

            // The date pattern is year-month-day with four-digit years and two-digit months and
            // days.
            t = new TextSchemaDateType(reg, SchemaConstants.TYPE_DATE, "yyyy-MM-dd", jt);
            localTypeMap.put(t.getName(), t);

            jt = (SimpleJavaType) JavaTypeFactory.getSystemInstance().getJavaType(CCTime.class);

            // Time uses a 24-hour hours:minutes:seconds pattern.
            t = new TextSchemaDateType(reg, SchemaConstants.TYPE_TIME, "HH:mm:ss", jt);
            localTypeMap.put(t.getName(), t);

            jt = (SimpleJavaType) JavaTypeFactory.getSystemInstance().getJavaType(Calendar.class);

            // default date-time format
            t = new TextSchemaDateType(reg, SchemaConstants.TYPE_DATETIME, "yyyy-MM-dd HH:mm:ss", jt);
            // Date-time combines the date and time patterns with a single space and maps to
            // Calendar.
            localTypeMap.put(t.getName(), t);

            // The one-argument constructor picks its own name; the string-derived types below pass
            // their name explicitly together with the flag true.
            t = new TextSchemaStringType(reg);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_NORMALIZEDSTRING, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_TOKEN, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_NCNAME, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_NAME, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_ANYURI, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_ID, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_IDREF, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_LANGUAGE, true);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaStringType(reg, SchemaConstants.TYPE_NMTOKEN, true);
            localTypeMap.put(t.getName(), t);

            // Integer-derived names all share TextSchemaIntType and differ only by the name passed
            // in.
            t = new TextSchemaIntType(reg);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_INTEGER);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_POSITIVEINTEGER);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_NEGATIVEINTEGER);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_NONPOSITIVEINTEGER);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_NONNEGATIVEINTEGER);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaBooleanType(reg);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_BYTE);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_UNSIGNEDBYTE);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_SHORT);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_UNSIGNEDSHORT);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_UNSIGNEDINT);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_LONG);
            localTypeMap.put(t.getName(), t);

            t = new TextSchemaIntType(reg, SchemaConstants.TYPE_UNSIGNEDLONG);
            localTypeMap.put(t.getName(), t);

            // Float and double use the decimal subclass defined below, rather than
            // TextSchemaDecimalType directly.
            t = new FloatDoubleDecimalType(reg, SchemaConstants.TYPE_FLOAT);
            localTypeMap.put(t.getName(), t);

            t = new FloatDoubleDecimalType(reg, SchemaConstants.TYPE_DOUBLE);
            localTypeMap.put(t.getName(), t);

            // Only xsd:decimal keeps the inherited scaling and normalization.
            t = new TextSchemaDecimalType(reg, SchemaConstants.TYPE_DECIMAL);
            localTypeMap.put(t.getName(), t);

        } catch (Exception xcp) {
            // InternalError is an Error, so it leaves the static initializer unwrapped and the
            // class fails to load. Any later use of the class then fails with
            // NoClassDefFoundError.
            throw new InternalError("failed to initialize TextSchemaRegistry: "
                + xcp.getClass().getName() + ": "
                + xcp.getMessage());
        }
    }

    /**
     * Instances keep no state of their own beyond the superclass; the built-in map is shared by
     * all of them.
     */
    public TextSchemaRegistry(SchemaManager mgr) {
        super(mgr);
    }

    /**
     * Retrieve a {@link com.jalmedex.serialization.schema.SchemaType}.
     * @param qname the name of the type to return.
     * @return the built-in TextSchema type of that name, otherwise the
     * type found by the superclass.
     */
    public SchemaType getType(QName qname) {
        // The local map is checked first, so a built-in name always resolves to the TextSchema
        // type, even if the schema manager defines a type with the same QName.
        SchemaType type = (SchemaType) localTypeMap.get(qname);
        return type == null ? super.getType(qname) : type;
    }

    // Decimal type used for xsd:float and xsd:double that skips
    // scaling and normalization of the number.
    private static final class FloatDoubleDecimalType extends TextSchemaDecimalType {
        /**
         * Adds no state; only the two overrides below change behaviour.
         */
        public FloatDoubleDecimalType(SchemaRegistry reg, QName qn) throws SchemaException {
            super(reg, qn);
        }

        // skip scaling

        protected Number scaleNumber(Number number, int scale) throws SerializationException {
            // Returns the number unchanged, so any configured scale has no effect on float or
            // double values.
            return number;
        }

        // skip normalization

        protected Number normalizeNumber(Number number) throws SerializationException
        {
            // Returns the number as given, without the normalization that TextSchemaDecimalType
            // would apply.
            return number;   
        }
    }
}
