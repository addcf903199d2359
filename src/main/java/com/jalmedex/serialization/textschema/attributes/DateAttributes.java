/*
 * Mutable holder pairing a date language with a date format string for date-time parsing. The
 * language starts at the schema-wide default, while the format starts unset (null).
 */
package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.serialization.textschema.schema.TextSchemaConstants;

/**
 * Attributes for parsing date time formats.
 */
public class DateAttributes {
    private String dateLanguage = TextSchemaConstants.DEFAULT_DATE_LANGUAGE;
    private String dateFormat;

    public DateAttributes() {
        // default
    }

    /**
     * Stores both values as given, so passing null for the language replaces the default rather
     * than keeping it.
     */
    public DateAttributes(String dateLanguage, String dateFormat) {
        this.dateLanguage = dateLanguage;
        this.dateFormat = dateFormat;
    }

    public String getDateLanguage() {
        return dateLanguage;
    }

    public void setDateLanguage(String dateLanguage) {
        this.dateLanguage = dateLanguage;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
