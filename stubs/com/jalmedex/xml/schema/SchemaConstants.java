/* Stand-in for the framework's XML Schema constants: the QNames of the built-in types. */
package com.jalmedex.xml.schema;

import javax.xml.namespace.QName;

public final class SchemaConstants
{
    public static final String NS_URI_XSD = "http://www.w3.org/2001/XMLSchema";

    public static final QName TYPE_STRING = new QName(NS_URI_XSD, "string");
    public static final QName TYPE_NORMALIZEDSTRING = new QName(NS_URI_XSD, "normalizedString");
    public static final QName TYPE_TOKEN = new QName(NS_URI_XSD, "token");
    public static final QName TYPE_NCNAME = new QName(NS_URI_XSD, "NCName");
    public static final QName TYPE_NAME = new QName(NS_URI_XSD, "Name");
    public static final QName TYPE_ANYURI = new QName(NS_URI_XSD, "anyURI");
    public static final QName TYPE_ID = new QName(NS_URI_XSD, "ID");
    public static final QName TYPE_IDREF = new QName(NS_URI_XSD, "IDREF");
    public static final QName TYPE_LANGUAGE = new QName(NS_URI_XSD, "language");
    public static final QName TYPE_NMTOKEN = new QName(NS_URI_XSD, "NMTOKEN");

    public static final QName TYPE_DATE = new QName(NS_URI_XSD, "date");
    public static final QName TYPE_TIME = new QName(NS_URI_XSD, "time");
    public static final QName TYPE_DATETIME = new QName(NS_URI_XSD, "dateTime");

    public static final QName TYPE_BOOLEAN = new QName(NS_URI_XSD, "boolean");

    public static final QName TYPE_INT = new QName(NS_URI_XSD, "int");
    public static final QName TYPE_INTEGER = new QName(NS_URI_XSD, "integer");
    public static final QName TYPE_POSITIVEINTEGER = new QName(NS_URI_XSD, "positiveInteger");
    public static final QName TYPE_NEGATIVEINTEGER = new QName(NS_URI_XSD, "negativeInteger");
    public static final QName TYPE_NONPOSITIVEINTEGER = new QName(NS_URI_XSD, "nonPositiveInteger");
    public static final QName TYPE_NONNEGATIVEINTEGER = new QName(NS_URI_XSD, "nonNegativeInteger");
    public static final QName TYPE_BYTE = new QName(NS_URI_XSD, "byte");
    public static final QName TYPE_UNSIGNEDBYTE = new QName(NS_URI_XSD, "unsignedByte");
    public static final QName TYPE_SHORT = new QName(NS_URI_XSD, "short");
    public static final QName TYPE_UNSIGNEDSHORT = new QName(NS_URI_XSD, "unsignedShort");
    public static final QName TYPE_UNSIGNEDINT = new QName(NS_URI_XSD, "unsignedInt");
    public static final QName TYPE_LONG = new QName(NS_URI_XSD, "long");
    public static final QName TYPE_UNSIGNEDLONG = new QName(NS_URI_XSD, "unsignedLong");
    public static final QName TYPE_FLOAT = new QName(NS_URI_XSD, "float");
    public static final QName TYPE_DOUBLE = new QName(NS_URI_XSD, "double");
    public static final QName TYPE_DECIMAL = new QName(NS_URI_XSD, "decimal");
}
