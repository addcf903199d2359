package com.jalmedex.serialization.textschema.tokens;

import com.jalmedex.serialization.textschema.schema.TextSchemaConstants;
import com.jalmedex.utils.types.EnumType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Enumeration of token kinds, each keyed by a QName; most reuse the schema attribute names from
 * TextSchemaConstants.
 */
public class TextSchemaTokenType extends EnumType
{

  /**
   * Shared lookup table handed to EnumType through getValueMap, which fromString and fromValue
   * search.
   */
  private static final Map values =  new HashMap();


  public static final QName _END_TAG = TextSchemaConstants.QNAME_END_TAG;
  public static final QName _FIXED_LENGTH = TextSchemaConstants.QNAME_FIXED_LENGTH;
  public static final QName _FORMAT = TextSchemaConstants.QNAME_FORMAT;
  public static final QName _QUOTED = TextSchemaConstants.QNAME_QUOTED;
  public static final QName _OCCURRENCE_SEPARATOR = TextSchemaConstants.QNAME_OCCUR_SEPARATOR;
  public static final QName _PADDING = TextSchemaConstants.QNAME_PADDING;
  public static final QName _SEPARATOR = TextSchemaConstants.QNAME_SEPARATOR;
  public static final QName _START_TAG = TextSchemaConstants.QNAME_START_TAG;
  /**
   * Unlike the other kinds, value has no schema constant, so it is built here with an empty
   * namespace.
   */
  public static final QName _VALUE = new QName("","value");
  public static final QName _EOFSTRIP = TextSchemaConstants.QNAME_EOFSTRIP;
  
  
  /**
   * These instances must be declared after the QName fields above, because static fields
   * initialise in textual order and an earlier reference would see null.
   */
  public static final TextSchemaTokenType END_TAG = new TextSchemaTokenType(_END_TAG);
  public static final TextSchemaTokenType FIXED_LENGTH = new TextSchemaTokenType(_FIXED_LENGTH);
  public static final TextSchemaTokenType FORMAT = new TextSchemaTokenType(_FORMAT);
  public static final TextSchemaTokenType QUOTED = new TextSchemaTokenType(_QUOTED);
  public static final TextSchemaTokenType OCCURRENCE_SEPARATOR = new TextSchemaTokenType(_OCCURRENCE_SEPARATOR);
  public static final TextSchemaTokenType PADDING = new TextSchemaTokenType(_PADDING);  
  public static final TextSchemaTokenType SEPARATOR = new TextSchemaTokenType(_SEPARATOR);
  public static final TextSchemaTokenType START_TAG = new TextSchemaTokenType(_START_TAG);
  public static final TextSchemaTokenType VALUE = new TextSchemaTokenType(_VALUE);
  public static final TextSchemaTokenType EOFSTRIP = new TextSchemaTokenType(_EOFSTRIP);
  
  private QName value;
  
   /**
    * Creates an EnumType instance from a QName value, using its
    * local part as the string representation.
    *
    * @param value the QName value of this enumeration.
    */
   private TextSchemaTokenType(QName value)
   {
      super(value, value.getLocalPart());
      this.value = value;
   }

   /**
    * Returns QName Enumeration value.
    *
    * @return QName enumeration value.
    */
   public QName getValue()
   {
      return value;
   }

   /**
    * Returns a hashmap of enumeration values.
    *
    * @return a hashmap of enumeration values.
    */
   protected Map getValueMap()
   {
      return values;
   }

   /**
    * Converts a string representation of enumeratation type to a
    * TextSchemaTokenType.
    * <p>
    *
    * @param s value String.
    * @return TextSchemaTokenType.
    */
   public static TextSchemaTokenType fromString(String s)
   {
      return (TextSchemaTokenType) fromString(TextSchemaTokenType.class, values, s);
   }

   /**
    * Converts QName to a TextSchemaTokenType.
    * <p>
    * @param value QName object.
    * @return TextSchemaTokenType.
    */
   public static TextSchemaTokenType fromValue(QName value)
   {
      return (TextSchemaTokenType) fromValue(TextSchemaTokenType.class, values, value);
   }
}
