/*
 * Declares the qualified names that identify TextSchema configuration properties, together with
 * default values for some of them. The properties cover alignment, case sensitivity, start and end
 * tags, separators, padding, quoting, number and date formatting, and end-of-file stripping. Every
 * name pairs NS_URI_TEXTSCHEMA with a local part, so two properties differ only by that local
 * part. Some properties also come in a "preferred" variant, and the number-formatting names use
 * the short imported QName form, which is the same class.
 */
package com.jalmedex.serialization.textschema.schema;

import javax.xml.namespace.QName;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers below add nothing, and any implementing class can use the names unqualified.
 */
public interface TextSchemaConstants {

    /**
     * QName equality compares both the namespace URI and the local part, so changing this value
     * changes the identity of every property name declared below.
     */
    public static final String NS_URI_TEXTSCHEMA = "http://schemas.jalmedex.com/2003/02/TextSchema";

    // constants for TextSchema {element|type} * configurations

    public static final javax.xml.namespace.QName QNAME_ALIGN = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "align");
    /**
     * Default alignment paired with QNAME_ALIGN.
     */
    public static final com.jalmedex.serialization.textschema.attributes.Align DEFAULT_ALIGN = com.jalmedex.serialization.textschema.attributes.Align.LEFT;


    public static final javax.xml.namespace.QName QNAME_CASE_SENSITIVE = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "caseSensitive");
    /**
     * Default paired with QNAME_CASE_SENSITIVE, meaning case-sensitive unless configured
     * otherwise.
     */
    public static final boolean DEFAULT_CASE_SENSITIVE = true;


    public static final javax.xml.namespace.QName QNAME_END_TAG = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "endTag");

    public static final javax.xml.namespace.QName QNAME_FIXED_LENGTH = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "fixedLength");

    public static final javax.xml.namespace.QName QNAME_FORMAT = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "format");

    /** <code>QName</code> for the "numberFormat" property. */
    public static final javax.xml.namespace.QName QNAME_NUMBERFORMAT = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "numberFormat");
    /**
     * Date pattern property, declared next to the number-format name.
     */
    public static final javax.xml.namespace.QName QNAME_DATEFORMAT = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "dateFormat");
    public static final javax.xml.namespace.QName QNAME_DATE_LANGUAGE = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "dateLanguage");
    /**
     * Evaluated once, when the interface is initialized, from the JVM default locale (for an
     * English default locale this gives "en"). A later Locale.setDefault call does not change it.
     */
    public static final String DEFAULT_DATE_LANGUAGE = java.util.Locale.getDefault().getLanguage();

    public static final javax.xml.namespace.QName QNAME_OCCUR_SEPARATOR = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "occurrenceSeparator");

    public static final javax.xml.namespace.QName QNAME_PADDING = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "padding");

    public static final javax.xml.namespace.QName QNAME_QUOTED = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "quoted");
    /**
     * Default paired with QNAME_QUOTED.
     */
    public static final com.jalmedex.serialization.textschema.attributes.Quoted DEFAULT_QUOTED = com.jalmedex.serialization.textschema.attributes.Quoted.NEVER;


    public static final javax.xml.namespace.QName QNAME_ROOT_ELEMENT = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "rootElement");
    public static final javax.xml.namespace.QName QNAME_SEPARATOR = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "separator");
    public static final javax.xml.namespace.QName QNAME_START_TAG = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "startTag");
    /**
     * The local part "systemLineBreak" differs from the constant name, so look properties up by
     * this local part rather than by the constant name.
     */
    public static final javax.xml.namespace.QName QNAME_SYSTEM_BREAK = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "systemLineBreak");

    // constants for the "preferred" TextSchema properties
    public static final javax.xml.namespace.QName QNAME_PREF_END_TAG = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "preferredEndTag");
    /**
     * The preferred variants carry the same local parts as their plain counterparts, with a
     * "preferred" prefix and the first letter capitalised.
     */
    public static final javax.xml.namespace.QName QNAME_PREF_OCCUR_SEPARATOR = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "preferredOccurrenceSeparator");
    public static final javax.xml.namespace.QName QNAME_PREF_START_TAG = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "preferredStartTag");
    public static final javax.xml.namespace.QName QNAME_PREF_SEPARATOR = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "preferredSeparator");
    public static final javax.xml.namespace.QName QNAME_PREF_PADDING = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "preferredPadding");

    // number formatting properties
    public static final QName QNAME_DECIMAL_SEPARATOR = new QName(NS_URI_TEXTSCHEMA, "decimalSeparator");
    /**
     * These names and QNAME_DECIMAL_SEPARATOR above make up the number-formatting group.
     */
    public static final QName QNAME_GROUPING_SEPARATOR = new QName(NS_URI_TEXTSCHEMA, "groupingSeparator");
    public static final QName QNAME_SCALE = new QName(NS_URI_TEXTSCHEMA, "scale");
    public static final QName QNAME_ZERO_DIGIT = new QName(NS_URI_TEXTSCHEMA, "zeroDigit");
    public static final QName QNAME_DECIMAL_SEP_ALWAYS_SHOWN = new QName(NS_URI_TEXTSCHEMA, "decimalSeparatorAlwaysShown");
    public static final QName QNAME_ROUNDINGMETHOD = new QName(NS_URI_TEXTSCHEMA, "roundingMethod");
    public static final QName QNAME_PATTERN_SEPARATOR = new QName(NS_URI_TEXTSCHEMA, "patternSeparator");

    /**
     * End-of-file stripping property; it has a default, declared with it.
     */
    public static final javax.xml.namespace.QName QNAME_EOFSTRIP = new javax.xml.namespace.QName(NS_URI_TEXTSCHEMA, "eofStrip");
    public static final String DEFAULT_EOFSTRIP = "";

    /**
     * Enable debugging in the library.
     */
    public static final boolean debugging = false;

}
