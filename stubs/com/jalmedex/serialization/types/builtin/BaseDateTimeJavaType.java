/* Stand-in for the framework's XML date/time types (xs:dateTime, xs:date, xs:time) whose Java
 * value is a Calendar. */
package com.jalmedex.serialization.types.builtin;

import com.jalmedex.serialization.types.SimpleJavaType;
import com.jalmedex.serialization.types.TypesException;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseDateTimeJavaType extends SimpleJavaType
{
    private static final TimeZone UTC = new SimpleTimeZone(0, "UTC");
    private static final Pattern OFFSET = Pattern.compile("([+-])(\\d\\d):(\\d\\d)");
    private static final String DATE_RE = "(\\d{4,})-(\\d\\d)-(\\d\\d)";
    private static final String TIME_RE = "(\\d\\d):(\\d\\d):(\\d\\d)(?:\\.(\\d+))?";
    private static final String ZONE_RE = "(Z|[+-]\\d\\d:\\d\\d)?";

    private final boolean hasDate;
    private final boolean hasTime;
    private final String typeName;
    private final Pattern lexical;

    public BaseDateTimeJavaType(boolean hasDate, boolean hasTime)
    {
        this.hasDate = hasDate;
        this.hasTime = hasTime;
        typeName = hasDate ? (hasTime ? "dateTime" : "date") : "time";
        lexical = Pattern.compile((hasDate ? DATE_RE : "") + (hasDate && hasTime ? "T" : "")
                                  + (hasTime ? TIME_RE : "") + ZONE_RE);
    }

    /**
     * "Z" is UTC; "+hh:mm" / "-hh:mm" is a fixed offset of at most 14 hours.
     */
    public static TimeZone getTimeZone(String text) throws TypesException
    {
        if ("Z".equals(text)) {
            return UTC;
        }
        Matcher m = (text == null) ? null : OFFSET.matcher(text);
        if (m == null || !m.matches()) {
            throw new TypesException("invalid timezone: " + text);
        }
        int hours = Integer.parseInt(m.group(2));
        int minutes = Integer.parseInt(m.group(3));
        if (minutes > 59 || hours * 60 + minutes > 14 * 60) {
            throw new TypesException("invalid timezone: " + text);
        }
        int offset = (hours * 60 + minutes) * 60000;
        return new SimpleTimeZone("-".equals(m.group(1)) ? -offset : offset, "GMT" + text);
    }

    /**
     * Writes the calendar's fields in its own zone. A dateTime always carries its offset ("Z" for
     * zero); a date or time carries it only when it is not zero, since a value read without an
     * offset is held in UTC.
     */
    public String asString(Object value) throws TypesException
    {
        if (!(value instanceof Calendar)) {
            throw new TypesException("not a Calendar: " + value);
        }
        Calendar cal = (Calendar) value;
        StringBuffer buf = new StringBuffer(32);
        if (hasDate) {
            append(buf, cal.get(Calendar.YEAR), 4);
            append(buf.append('-'), cal.get(Calendar.MONTH) + 1, 2);
            append(buf.append('-'), cal.get(Calendar.DAY_OF_MONTH), 2);
        }
        if (hasDate && hasTime) {
            buf.append('T');
        }
        if (hasTime) {
            append(buf, cal.get(Calendar.HOUR_OF_DAY), 2);
            append(buf.append(':'), cal.get(Calendar.MINUTE), 2);
            append(buf.append(':'), cal.get(Calendar.SECOND), 2);
            int ms = cal.get(Calendar.MILLISECOND);
            if (ms != 0) {
                append(buf.append('.'), ms, 3);
                while (buf.charAt(buf.length() - 1) == '0') {
                    buf.setLength(buf.length() - 1);
                }
            }
        }
        int offset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
        if (offset == 0) {
            if (hasDate && hasTime) {
                buf.append('Z');
            }
        } else {
            buf.append(offset < 0 ? '-' : '+');
            offset = Math.abs(offset);
            append(buf, offset / 60, 2);
            append(buf.append(':'), offset % 60, 2);
        }
        return buf.toString();
    }

    /**
     * Reads the XML form into a Calendar; text without an offset is read as UTC, and a time alone
     * falls on 1970-01-01.
     */
    public Object fromString(String text, Class cls) throws TypesException
    {
        if (cls != null && !cls.isAssignableFrom(GregorianCalendar.class)) {
            throw new TypesException("cannot read xs:" + typeName + " as " + cls.getName());
        }
        Matcher m = (text == null) ? null : lexical.matcher(text.trim());
        if (m == null || !m.matches()) {
            throw new TypesException("invalid xs:" + typeName + " value: " + text);
        }
        String zone = m.group(m.groupCount());
        Calendar cal = new GregorianCalendar(zone == null ? UTC : getTimeZone(zone));
        cal.clear();
        cal.setLenient(false);
        int g = 1;
        if (hasDate) {
            cal.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
            g = 4;
        }
        if (hasTime) {
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(g)));
            cal.set(Calendar.MINUTE, Integer.parseInt(m.group(g + 1)));
            cal.set(Calendar.SECOND, Integer.parseInt(m.group(g + 2)));
            String fraction = m.group(g + 3);
            if (fraction != null) {
                // Milliseconds are the first three fraction digits; later ones are dropped.
                cal.set(Calendar.MILLISECOND, Integer.parseInt((fraction + "00").substring(0, 3)));
            }
        }
        try {
            cal.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new TypesException("invalid xs:" + typeName + " value: " + text, e);
        }
        return cal;
    }

    private static void append(StringBuffer buf, int value, int digits)
    {
        String s = String.valueOf(value);
        for (int i = s.length(); i < digits; i++) {
            buf.append('0');
        }
        buf.append(s);
    }
}
