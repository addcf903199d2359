package com.jalmedex.serialization.textschema;

import com.jalmedex.serialization.schema.SchemaComponent;
import com.jalmedex.serialization.textschema.attributes.Align;
import com.jalmedex.serialization.textschema.attributes.DateAttributes;
import com.jalmedex.serialization.textschema.attributes.DecimalAttributes;
import com.jalmedex.serialization.textschema.attributes.EndTag;
import com.jalmedex.serialization.textschema.attributes.FixedLength;
import com.jalmedex.serialization.textschema.attributes.Format;
import com.jalmedex.serialization.textschema.attributes.OccurrenceSeparator;
import com.jalmedex.serialization.textschema.attributes.Padding;
import com.jalmedex.serialization.textschema.attributes.Quoted;
import com.jalmedex.serialization.textschema.attributes.Separator;
import com.jalmedex.serialization.textschema.attributes.StartTag;
import com.jalmedex.serialization.textschema.schema.TextSchemaConstants;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The base TextSchemaConfig class. Holds the TextSchema attributes that are supported by the corresponding SchemaComponent.
 * The long value passed to the constructor determines what bits are set. Setting an attribute that is not supported causes 
 * an IllegalArgumentException to be thrown.
 *
 */

public class TextSchemaConfig
{
  /**
   * Holds two kinds of entry in one map: QName to Long bit mask and Long bit mask back to QName,
   * so both lookups share it.
   */
  private static final Map mappings = new HashMap( 23 );

  /**
   * Each attribute owns one bit; the supported mask passed to the constructor is an OR of these
   * bits.
   */
  public static final long ALIGN = 0x00000001;
  private Align align = TextSchemaConstants.DEFAULT_ALIGN;
  /**
   * Each static block registers its attribute right after its constant, so a new attribute needs
   * both a constant and an addMapping call.
   */
  static
  {
    addMapping( TextSchemaConstants.QNAME_ALIGN, ALIGN );
  }

  public static final long CASE_SENSITIVE = 0x00000002;
  static
  {
    addMapping( TextSchemaConstants.QNAME_CASE_SENSITIVE, CASE_SENSITIVE );
  }

  public static final long END_TAG = 0x00000004;
  private EndTag endTag;
  static
  {
    addMapping( TextSchemaConstants.QNAME_END_TAG, END_TAG );
  }

  public static final long FIXED_LENGTH = 0x00000008;
  private FixedLength fixedLength;
  static
  {
    addMapping( TextSchemaConstants.QNAME_FIXED_LENGTH, FIXED_LENGTH );
  }

  public static final long FORMAT = 0x00000010;
  private Format format;
  static
  {
    addMapping( TextSchemaConstants.QNAME_FORMAT, FORMAT );
  }

  public static final long QUOTED = 0x00000020;
  private Quoted quoted = TextSchemaConstants.DEFAULT_QUOTED;
  static
  {
    addMapping( TextSchemaConstants.QNAME_QUOTED, QUOTED );
  }

  public static final long OCCURRENCE_SEPARATOR = 0x00000040;
  private OccurrenceSeparator occurrenceSeparator;
  static
  {
    addMapping( TextSchemaConstants.QNAME_OCCUR_SEPARATOR, OCCURRENCE_SEPARATOR );
  }

  public static final long PADDING = 0x00000080;
  private Padding padding;
  static
  {
    addMapping( TextSchemaConstants.QNAME_PADDING, PADDING );
  }

  public static final long SEPARATOR = 0x00000100;
  private Separator separator;
  static
  {
    addMapping( TextSchemaConstants.QNAME_SEPARATOR, SEPARATOR );
  }

  public static final long START_TAG = 0x00000200;
  private StartTag startTag;
  static
  {
    addMapping( TextSchemaConstants.QNAME_START_TAG, START_TAG );
  }

  public static final long PREF_START_TAG = 0x00000400;
  static
  {
    addMapping( TextSchemaConstants.QNAME_PREF_START_TAG, PREF_START_TAG );
  }

  public static final long PREF_END_TAG = 0x00000800;
  static
  {
    addMapping( TextSchemaConstants.QNAME_PREF_END_TAG, PREF_END_TAG );
  }

  public static final long PREF_SEPARATOR = 0x00001000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_PREF_SEPARATOR, PREF_SEPARATOR );
  }

  public static final long PREF_PADDING = 0x00002000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_PREF_PADDING, PREF_PADDING );
  }

  public static final long PREF_OCCURRENCE_SEPARATOR = 0x00004000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_PREF_OCCUR_SEPARATOR, PREF_OCCURRENCE_SEPARATOR );
  }

  /**
   * Bit 0x00008000 is skipped, so the date bits start at 0x00010000.
   */
  public static final long DATE_LANGUAGE = 0x00010000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_DATE_LANGUAGE, DATE_LANGUAGE );
  }

  public static final long DATEFORMAT = 0x00020000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_DATEFORMAT, DATEFORMAT );
  }

  /**
   * A combined mask; isSupported on it only passes when both date bits are set.
   */
  public static final long DATE_ATTRIBUTES = DATE_LANGUAGE | DATEFORMAT;
  private DateAttributes dateAttributes;

  /**
   * Bits 0x00040000 to 0x00080000 are unused, so the decimal bits start at 0x00100000.
   */
  public static final long DECIMAL_SEPARATOR = 0x00100000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_DECIMAL_SEPARATOR, DECIMAL_SEPARATOR );
  }

  public static final long GROUPING_SEPARATOR = 0x00200000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_GROUPING_SEPARATOR, GROUPING_SEPARATOR );
  }

  public static final long SCALE = 0x00400000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_SCALE, SCALE );
  }

  public static final long NUMBERFORMAT = 0x00800000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_NUMBERFORMAT, NUMBERFORMAT );
  }

  public static final long ZERO_DIGIT = 0x01000000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_ZERO_DIGIT, ZERO_DIGIT );
  }

  public static final long DECIMAL_SEP_ALWAYS_SHOWN = 0x02000000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_DECIMAL_SEP_ALWAYS_SHOWN, DECIMAL_SEP_ALWAYS_SHOWN );
  }

  public static final long PATTERN_SEPARATOR = 0x04000000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_PATTERN_SEPARATOR, PATTERN_SEPARATOR );
  }

  public static final long ROUNDINGMETHOD = 0x08000000;
  static
  {
    addMapping( TextSchemaConstants.QNAME_ROUNDINGMETHOD, ROUNDINGMETHOD );
  }

  /**
   * A combined mask of all eight decimal bits; setDecimalAttributes needs every one of them to be
   * supported.
   */
  public static final long DECIMAL_ATTRIBUTES = DECIMAL_SEPARATOR | GROUPING_SEPARATOR | NUMBERFORMAT | SCALE | ZERO_DIGIT |
    DECIMAL_SEP_ALWAYS_SHOWN | ROUNDINGMETHOD | PATTERN_SEPARATOR;
  private DecimalAttributes decimalAttributes;

  /**
   * Leaves out the unused bits 0x00008000, 0x00040000 and 0x00080000, which is why it is not a run
   * of all ones.
   */
  public static final long ALL_ATTRIBUTES = 0x0FF37FFF;

  private final long supported;

  private final SchemaComponent component;

  /**
   * The mask is fixed here and cannot be changed later; every setter checks against it.
   */
  public TextSchemaConfig( long aSupported, SchemaComponent schemaComponent )
  {
    this.supported = aSupported;
    this.component = schemaComponent;
  }

  public SchemaComponent getComponent()
  {
    return this.component;
  }

  public Align getAlign()
  {
    // Falls back to the default when align is null, so callers never see null.
    return this.align == null ? TextSchemaConstants.DEFAULT_ALIGN : this.align;
  }

  public void setAlign( Align align )
  {
    // A null align is ignored and never reaches the support check, so it cannot throw; the other
    // setters check first and accept null.
    if ( align == null )
      return;
    checkSupported( ALIGN, TextSchemaConstants.QNAME_ALIGN.getLocalPart() );
    this.align = align;
  }

  public EndTag getEndTag()
  {
    return this.endTag;
  }

  public void setEndTag( EndTag endTag )
  {
    checkSupported( END_TAG, TextSchemaConstants.QNAME_END_TAG.getLocalPart() );
    this.endTag = endTag;
  }

  public boolean hasEndTag()
  {
    return this.endTag != null;
  }

  public FixedLength getFixedLength()
  {
    return this.fixedLength;
  }

  public void setFixedLength( FixedLength fixedLength )
  {
    checkSupported( FIXED_LENGTH, TextSchemaConstants.QNAME_FIXED_LENGTH.getLocalPart() );
    this.fixedLength = fixedLength;
  }

  public boolean hasFixedLength()
  {
    return this.fixedLength != null;
  }

  public Format getFormat()
  {
    return this.format;
  }

  public void setFormat( Format format )
  {
    checkSupported( FORMAT, TextSchemaConstants.QNAME_FORMAT.getLocalPart() );
    this.format = format;
  }

  public boolean hasFormat()
  {
    return this.format != null;
  }

  public DecimalAttributes getDecimalAttributes()
  {
    return this.decimalAttributes;
  }

  public void setDecimalAttributes( DecimalAttributes decimalAttributes )
  {
    // Needs every decimal bit, so a mask that has only some of them makes this throw.
    checkSupported( DECIMAL_ATTRIBUTES, "(decimal attributes)" );
    this.decimalAttributes = decimalAttributes;
  }

  public boolean hasDecimalAttributes()
  {
    return this.decimalAttributes != null;
  }

  public DateAttributes getDateAttributes()
  {
    return this.dateAttributes;
  }

  public void setDateAttributes( DateAttributes dateAttributes )
  {
    checkSupported( DATE_ATTRIBUTES, "(date attributes)" );
    this.dateAttributes = dateAttributes;
  }

  public boolean hasDateAttributes()
  {
    return this.dateAttributes != null;
  }

  public OccurrenceSeparator getOccurrenceSeparator()
  {
    return this.occurrenceSeparator;
  }

  public void setOccurrenceSeparator( OccurrenceSeparator occurrenceSeparator )
  {
    checkSupported( OCCURRENCE_SEPARATOR, TextSchemaConstants.QNAME_OCCUR_SEPARATOR.getLocalPart() );
    this.occurrenceSeparator = occurrenceSeparator;
  }

  public boolean hasOccurrenceSeparator()
  {
    return this.occurrenceSeparator != null;
  }

  public Padding getPadding()
  {
    return this.padding;
  }

  public void setPadding( Padding padding )
  {
    checkSupported( PADDING, TextSchemaConstants.QNAME_PADDING.getLocalPart() );
    this.padding = padding;
  }

  public boolean hasPadding()
  {
    return this.padding != null;
  }

  public Quoted getQuoted()
  {
    // Falls back to the default because setQuoted, unlike setAlign, can store null.
    return this.quoted == null ? TextSchemaConstants.DEFAULT_QUOTED : this.quoted;
  }

  public void setQuoted( Quoted quoted )
  {
    checkSupported( QUOTED, TextSchemaConstants.QNAME_QUOTED.getLocalPart() );
    this.quoted = quoted;
  }

  public Separator getSeparator()
  {
    return this.separator;
  }

  public void setSeparator( Separator separator )
  {
    checkSupported( SEPARATOR, TextSchemaConstants.QNAME_SEPARATOR.getLocalPart() );
    this.separator = separator;
  }

  public boolean hasSeparator()
  {
    return this.separator != null;
  }

  public StartTag getStartTag()
  {
    return this.startTag;
  }

  public void setStartTag( StartTag startTag )
  {
    checkSupported( START_TAG, TextSchemaConstants.QNAME_START_TAG.getLocalPart() );
    this.startTag = startTag;
  }

  public boolean hasStartTag()
  {
    return this.startTag != null;
  }

  private void checkSupported( long bits, String name )
  {
    // The message names the attribute and the component class; if the component is null, this
    // throws a NullPointerException instead of the intended exception.
    if ( !isSupported( bits ) )
      throw new IllegalArgumentException( "TextSchema attribute " + name + " not supported for schema class " + this.component.getClass().getName() );
  }

  public boolean isSupported( long aBits )
  {
    // Needs every bit in aBits to be set, not just one. For example, supported 0x3 and aBits 0x5
    // gives 0x1, which is not 0x5, so the result is false.
    return ( this.supported & aBits ) == aBits;
  }

  public boolean isSupported( QName name )
  {
    if ( name == null )
    {
      return false;
    }
    // Unknown names map to 0, and 0 is rejected here because ( supported & 0 ) == 0 would always
    // pass.
    long bit = getAttributeValue( name );
    if ( bit == 0 )
    {
      return false;
    }
    return isSupported( bit );
  }

  public long getSupported()
  {
    return this.supported;
  }

  public static long getAttributeValue( QName name )
  {
    Long result = (Long)mappings.get( name );
    // Returns 0 for a name that is not registered.
    return result == null ? 0 : result.longValue();
  }

  public static QName getAttributeName( long value )
  {
    // Only exact single-bit masks are registered, so combined masks such as DATE_ATTRIBUTES return
    // null.
    return (QName)mappings.get( new Long( value ) );
  }

  /**
   * Puts two entries per attribute, so the map holds twice as many entries as there are
   * attributes.
   */
  private static void addMapping( QName name, long mask )
  {
    Long value = new Long( mask );
    mappings.put( name, value );
    mappings.put( value, name );
  }

}
