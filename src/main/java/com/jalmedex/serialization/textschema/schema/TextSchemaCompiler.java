/*
 * Compiles schema-object-model declarations into text-schema components. Each create method builds
 * the matching TextSchema component against the registry. It records the declaration's source
 * location and hands the declaration and the component's config to processAttributes.
 * processAttributes first rejects any attribute in the TextSchema namespace that the config does
 * not support. It then runs the attribute setters in a fixed order, and each setter looks a value
 * up on the declaration, then on a referenced declaration, then optionally on the owning schema.
 * Declarations for any, anyAttribute and list always fail with a SchemaException, and bad
 * attribute values fail the same way with the declaration's location appended.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.literal.LiteralSchemaCompiler;
import com.jalmedex.serialization.schema.SchemaAll;
import com.jalmedex.serialization.schema.SchemaAny;
import com.jalmedex.serialization.schema.SchemaAnyAttribute;
import com.jalmedex.serialization.schema.SchemaAttribute;
import com.jalmedex.serialization.schema.SchemaAttributes;
import com.jalmedex.serialization.schema.SchemaChoice;
import com.jalmedex.serialization.schema.SchemaComplexType;
import com.jalmedex.serialization.schema.SchemaElement;
import com.jalmedex.serialization.schema.SchemaEnumeration;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaList;
import com.jalmedex.serialization.schema.SchemaSequence;
import com.jalmedex.serialization.schema.SchemaSimpleType;
import com.jalmedex.serialization.schema.SchemaUnion;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.attributes.Align;
import com.jalmedex.serialization.textschema.attributes.DateAttributes;
import com.jalmedex.serialization.textschema.attributes.DecimalAttributes;
import com.jalmedex.serialization.textschema.attributes.EndTag;
import com.jalmedex.serialization.textschema.attributes.FixedLength;
import com.jalmedex.serialization.textschema.attributes.Format;
import com.jalmedex.serialization.textschema.attributes.OccurrenceSeparator;
import com.jalmedex.serialization.textschema.attributes.Padding;
import com.jalmedex.serialization.textschema.attributes.Quoted;
import com.jalmedex.serialization.textschema.attributes.RoundingMethod;
import com.jalmedex.serialization.textschema.attributes.Separator;
import com.jalmedex.serialization.textschema.attributes.StartTag;
import com.jalmedex.serialization.types.JavaType;
import com.jalmedex.xml.schema.som.Capabilities;
import com.jalmedex.xml.schema.som.Derivation;
import com.jalmedex.xml.schema.som.SchemaDeclBase;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.schema.som.XsdAny;
import com.jalmedex.xml.schema.som.XsdAnyAttribute;
import com.jalmedex.xml.schema.som.XsdAttribute;
import com.jalmedex.xml.schema.som.XsdComplexType;
import com.jalmedex.xml.schema.som.XsdElement;
import com.jalmedex.xml.schema.som.XsdList;
import com.jalmedex.xml.schema.som.XsdModelGroup;
import com.jalmedex.xml.schema.som.XsdSimpleContent;
import com.jalmedex.xml.schema.som.XsdSimpleDerivation;
import com.jalmedex.xml.schema.som.XsdSimpleType;
import com.jalmedex.xml.schema.som.XsdUnion;

import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Overrides the factory and binding hooks of LiteralSchemaCompiler so that each compiled component
 * is a text-schema variant carrying a TextSchemaConfig.
 */
public class TextSchemaCompiler extends LiteralSchemaCompiler {
    public TextSchemaCompiler( SchemaManager som ) {
        // The registry wraps the given SchemaManager; the factory methods below build every
        // component against getSchemaRegistry().
        super( new TextSchemaRegistry(som) );
    }

    /**
     * The name comes from the caller rather than from defn, and the text attributes are read from
     * defn into the new element's config before it is returned.
     */
    protected SchemaElement createElement( XsdElement defn, QName name ) throws SchemaException {
        TextSchemaElement result = new TextSchemaElement(getSchemaRegistry(),name);
        result.setLocation(defn.getLocation());
        TextSchemaConfig config = result.getConfig();
        processAttributes(defn,config);
        return result;
    }

    protected SchemaComplexType createComplexType( XsdComplexType defn, QName name ) throws SchemaException {
        TextSchemaComplexType result = new TextSchemaComplexType(getSchemaRegistry(),name);
        result.setLocation(defn.getLocation());
        processAttributes(defn,result.getConfig());
        return result;
    }

    /**
     * Text attributes are read from the derivation, not from the simple type declaration itself; a
     * type with no derivation keeps the config defaults.
     */
    protected SchemaSimpleType createSimpleType( XsdSimpleType defn, QName name ) throws SchemaException {
        TextSchemaSimpleType result = new TextSchemaSimpleType(getSchemaRegistry(),name);
        result.setLocation(defn.getLocation());
        Derivation derivation = defn.getDerivation();
        if ( derivation != null ) {
            processAttributes(derivation,result.getConfig() );
        }
        return result;
    }

    /**
     * Follows the same rule as createSimpleType: only the derivation's attributes reach the
     * config, and a null derivation leaves the defaults.
     */
    protected SchemaSimpleType createSimpleContent( XsdSimpleContent defn, QName name ) throws SchemaException {
        TextSchemaSimpleContent result = new TextSchemaSimpleContent(getSchemaRegistry(),name);
        result.setLocation(defn.getLocation());
        Derivation derivation = defn.getDerivation();
        if ( derivation != null ) {
            processAttributes(derivation,result.getConfig() );
        }

        return result;
    }

    /**
     * This is the only model-group factory that accepts a null group; a null group yields a
     * sequence with no location and an unprocessed, default config.
     */
    protected SchemaSequence createSequence( XsdModelGroup defn ) throws SchemaException {
        TextSchemaSequence result = new TextSchemaSequence(getSchemaRegistry());
        if ( defn != null ) {
            result.setLocation(defn.getLocation());
            processAttributes(defn,result.getConfig());
        }
        return result;
    }

    protected SchemaChoice createChoice( XsdModelGroup defn ) throws SchemaException {
        TextSchemaChoice result = new TextSchemaChoice(getSchemaRegistry());
        result.setLocation(defn.getLocation());
        processAttributes(defn,result.getConfig());
        return result;
    }

    protected SchemaAll createAll( XsdModelGroup defn ) throws SchemaException {
        TextSchemaAll result = new TextSchemaAll(getSchemaRegistry());
        result.setLocation(defn.getLocation());
        processAttributes(defn,result.getConfig());
        return result;
    }

    /**
     * Always throws, for every wildcard element; the message names defn's own target namespace
     * rather than the targetNamespace argument.
     */
    protected SchemaAny createAny( XsdAny defn, String targetNamespace ) throws SchemaException {
        throw new SchemaException("any not supported for TextSchema with targetNamespace='" +
                                  defn.getTargetNamespaceUri() + "'" +
                                  " at " + defn.getLocation());
    }

    /**
     * Always throws in the same way as createAny, so schemas with attribute wildcards cannot be
     * compiled.
     */
    protected SchemaAnyAttribute createAnyAttribute( XsdAnyAttribute defn, String targetNamespace ) throws SchemaException {
        throw new SchemaException("anyAttribute not supported for TextSchema with targetNamespace='" +
                                  defn.getTargetNamespaceUri() + "'" +
                                  " at " + defn.getLocation());
    }

    protected SchemaAttribute createAttribute( XsdAttribute defn, QName name ) throws SchemaException {
        TextSchemaAttribute result = new TextSchemaAttribute(getSchemaRegistry(),name);
        result.setLocation(defn.getLocation());
        processAttributes(defn,result.getConfig());
        return result;
    }

    /**
     * No declaration is passed in here, so no text attributes are processed for the attribute
     * group.
     */
    protected SchemaAttributes createSchemaAttributes() {
        return new TextSchemaAttributes(getSchemaRegistry());
    }

    /**
     * Unlike createSimpleType, the attributes are read from the simple type declaration itself
     * rather than from its derivation.
     */
    protected SchemaEnumeration createEnumeration( XsdSimpleType defn, QName name ) throws SchemaException {
        TextSchemaEnumeration result = new TextSchemaEnumeration(getSchemaRegistry(),name);
        result.setLocation(defn.getLocation());
        processAttributes(defn,result.getConfig());
        return result;
    }

    /**
     * The result must be an enumeration produced by createEnumeration, or the cast fails. The
     * enumeration is bound only to the facet values with null as the second argument, and javaType
     * and compiledBase are not consulted.
     */
    protected void bindEnumeration( SchemaSimpleType result, XsdSimpleDerivation restriction, JavaType javaType, SchemaSimpleType compiledBase ) throws SerializationException {
        ((SchemaEnumeration)result).setEnumerationClass( restriction.getEnumerationFacetList(), null );
    }

    /**
     * Always throws, so list types cannot appear in a text schema.
     */
    protected SchemaList createList( XsdList defn, QName name ) throws SchemaException {
        throw new SchemaException("list not supported for TextSchema with targetNamespace='" +
                                  defn.getTargetNamespaceUri() + "'" +
                                  " at " + defn.getLocation());
    }

    protected SchemaUnion createUnion( XsdUnion defn, QName name ) throws SchemaException {
        TextSchemaUnion result = new TextSchemaUnion(getSchemaRegistry(),name);
        result.setLocation(defn.getLocation());
        processAttributes(defn,result.getConfig());
        return result;
    }

    /**
     * The member types are stored as given; javaType is not used for text unions.
     */
    protected void bindUnion( SchemaUnion union, SchemaSimpleType[] fixedUnionTypes, JavaType javaType ) throws SerializationException {
        union.setUnionMemberTypes(fixedUnionTypes);
    }


    /**
     * Lookup order is the declaration, then the referenced declaration when the first gives null
     * and defn is ref-capable with a ref, then the owning schema when onSchema is true. For
     * example, an element ref with no own value takes the referenced element's value, or the
     * schema-level value if that is also null. A failure to resolve the reference is rethrown as a
     * SchemaException carrying the declaration's location.
     */
    private String getAttribute( QName name, SchemaDeclBase defn, boolean onSchema ) throws SchemaException {
        String result = defn.getOtherNSAttribute(name);
        if ( result==null && defn instanceof Capabilities.RefCapable && ((Capabilities.RefCapable)defn).hasRef() ) {
            try {
                result = ((Capabilities.RefCapable)defn).resolveReference().getOtherNSAttribute(name);
            } catch( Exception ex ) {
                throw new SchemaException(ex.getMessage()+" at " + defn.getLocation(),ex);
            }
        }
        if ( result==null && onSchema ) {
            result = defn.getOwningSchema().getOtherNSAttribute(name);
        }
        return result;
    }

    private void setAlign( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        // Whether align may be inherited from the owning schema depends on whether the config
        // supports it; the same test decides inheritance for the other attributes.
        boolean onSchema = config.isSupported( TextSchemaConfig.ALIGN );
        // A value that Align.fromString rejects with IllegalArgumentException is reported with the
        // declaration's location.
        String string = getAttribute( TextSchemaConstants.QNAME_ALIGN, defn, onSchema );
        if ( string!=null ) {
            try {
                config.setAlign(Align.fromString(string));
            } catch( IllegalArgumentException ex ) {
                throw new SchemaException("invalid value '" + string + " for " + TextSchemaConstants.QNAME_ALIGN + " attribute at " + defn.getLocation());
            }
        }
    }

    /**
     * The schema-level fallback is always allowed here, whether or not the component supports it.
     * An absent value means case-sensitive, and a present value must be exactly true or false.
     */
    private boolean getCaseSensitive( SchemaDeclBase defn ) throws SchemaException {
        String caseSensitive = getAttribute( TextSchemaConstants.QNAME_CASE_SENSITIVE, defn, true );
        return caseSensitive==null ? true : getTrueFalse(defn,caseSensitive,TextSchemaConstants.QNAME_CASE_SENSITIVE);
    }

    /**
     * Both values are looked up without the schema-level fallback, so end tags come only from the
     * declaration or its reference. A preferred end tag without an end tag is an error, and case
     * sensitivity is fixed when the EndTag is built.
     */
    private void setEndTag( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        String endTag = getAttribute( TextSchemaConstants.QNAME_END_TAG, defn, false );
        String prefEndTag = getAttribute( TextSchemaConstants.QNAME_PREF_END_TAG, defn, false );
        if ( endTag==null ) {
            if ( prefEndTag!=null && getAttribute( TextSchemaConstants.QNAME_PREF_END_TAG, defn, false )!=null ) {
                throw new SchemaException("invalid definition using "+TextSchemaConstants.QNAME_PREF_END_TAG+" but missing " +
                        TextSchemaConstants.QNAME_END_TAG + " at " + defn.getLocation());
            }
        } else {
            config.setEndTag( new EndTag(endTag,prefEndTag,getCaseSensitive(defn)) );
        }
    }

    /**
     * Mirrors setEndTag for start tags: no schema fallback, a preferred value needs a main value,
     * and case sensitivity is captured in the StartTag.
     */
    private void setStartTag( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        String startTag = getAttribute( TextSchemaConstants.QNAME_START_TAG, defn, false );
        String prefStartTag = getAttribute( TextSchemaConstants.QNAME_PREF_START_TAG, defn, false );
        if ( startTag==null ) {
            if ( prefStartTag!=null && getAttribute( TextSchemaConstants.QNAME_PREF_START_TAG, defn, false )!=null ) {
                throw new SchemaException("invalid definition using "+TextSchemaConstants.QNAME_PREF_START_TAG+" but missing " +
                        TextSchemaConstants.QNAME_START_TAG + " at " + defn.getLocation());
            }
        } else {
            config.setStartTag( new StartTag(startTag,prefStartTag,getCaseSensitive(defn)) );
        }
    }

    /**
     * Parsed with Integer.parseInt, so "12" becomes FixedLength(12). A value such as "12a" or an
     * empty string raises NumberFormatException, which is reported as an invalid value.
     */
    private void setFixedLength( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        String fixedLen = getAttribute( TextSchemaConstants.QNAME_FIXED_LENGTH, defn, false );
        if ( fixedLen != null ) {
            try {
                config.setFixedLength( new FixedLength(Integer.parseInt(fixedLen)) );
            } catch( NumberFormatException ex ) {
                throw new SchemaException("invalid value '" + fixedLen +
                        "' for attribute " + TextSchemaConstants.QNAME_FIXED_LENGTH + " at " + defn.getLocation());
            }
        }
    }
    /**
     * Taken only from the declaration or its reference; an absent format leaves the config
     * unchanged.
     */
    private void setFormat( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        String format = getAttribute( TextSchemaConstants.QNAME_FORMAT, defn, false );
        if ( format==null ) return;
        config.setFormat( new Format(format,getCaseSensitive(defn)) );
    }

    /**
     * Both the separator and its preferred form may fall back to the owning schema when the
     * component supports occurrence separators.
     */
    private void setOccurrenceSeparator( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        boolean onSchema = config.isSupported(TextSchemaConfig.OCCURRENCE_SEPARATOR);
        String occurrenceSeparator = getAttribute( TextSchemaConstants.QNAME_OCCUR_SEPARATOR, defn, onSchema );
        String prefOccurrenceSeparator = getAttribute( TextSchemaConstants.QNAME_PREF_OCCUR_SEPARATOR, defn, onSchema );
        if ( occurrenceSeparator ==null ) {
            // The error check reads the preferred value again without the schema fallback. A
            // preferred value inherited only from the schema, with no main value, is silently
            // ignored instead of raising an error, and nothing is set.
            if ( prefOccurrenceSeparator !=null && getAttribute( TextSchemaConstants.QNAME_PREF_OCCUR_SEPARATOR, defn, false )!=null ) {
                throw new SchemaException("invalid definition using "+TextSchemaConstants.QNAME_PREF_OCCUR_SEPARATOR+
                                          " but missing " + TextSchemaConstants.QNAME_OCCUR_SEPARATOR + " at " + defn.getLocation());
            }
        } else {
            config.setOccurrenceSeparator( new OccurrenceSeparator(occurrenceSeparator,
                    prefOccurrenceSeparator,getCaseSensitive(defn)) );
        }
    }

    /**
     * Inherits from the owning schema only when the config supports quoting, and rejects text that
     * Quoted.fromString does not accept.
     */
    private void setQuoted( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        boolean onSchema = config.isSupported(TextSchemaConfig.QUOTED);
        String quoted = getAttribute( TextSchemaConstants.QNAME_QUOTED, defn,onSchema );
        if ( quoted != null ) {
            try {
                config.setQuoted( Quoted.fromString(quoted) );
            } catch( IllegalArgumentException ex ) {
                throw new SchemaException("invalid value '" + quoted +
                        " for " + TextSchemaConstants.QNAME_QUOTED + " attribute" +
                        " at " + defn.getLocation());
            }
        }
    }

    /**
     * Follows the same pattern as setOccurrenceSeparator: schema fallback depends on support, and
     * the preferred value alone is an error only when given on the declaration or its reference.
     */
    private void setPadding( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        boolean onSchema = config.isSupported(TextSchemaConfig.PADDING);
        String padding = getAttribute( TextSchemaConstants.QNAME_PADDING, defn, onSchema );
        String prefPadding = getAttribute( TextSchemaConstants.QNAME_PREF_PADDING, defn, onSchema );
        if ( padding ==null ) {
            if ( prefPadding !=null && getAttribute( TextSchemaConstants.QNAME_PREF_PADDING, defn, false )!=null ) {
                throw new SchemaException("invalid definition using "+TextSchemaConstants.QNAME_PREF_PADDING+
                                          " but missing " + TextSchemaConstants.QNAME_PADDING + " at " + defn.getLocation());
            }
        } else {
            config.setPadding( new Padding(padding,prefPadding,getCaseSensitive(defn)) );
        }
    }

    /**
     * Follows the same pattern as setPadding, producing a Separator that carries the
     * case-sensitivity flag.
     */
    private void setSeparator( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        boolean onSchema = config.isSupported(TextSchemaConfig.SEPARATOR);
        String separator = getAttribute( TextSchemaConstants.QNAME_SEPARATOR, defn, onSchema );
        String prefSeparator = getAttribute( TextSchemaConstants.QNAME_PREF_SEPARATOR, defn, onSchema );
        if ( separator ==null ) {
            if ( prefSeparator !=null && getAttribute( TextSchemaConstants.QNAME_PREF_SEPARATOR, defn, false )!=null ) {
                throw new SchemaException("invalid definition using "+TextSchemaConstants.QNAME_PREF_SEPARATOR+
                                          " but missing " + TextSchemaConstants.QNAME_SEPARATOR + " at "+defn.getLocation() );
            }
        } else {
            config.setSeparator( new Separator(separator,prefSeparator,getCaseSensitive(defn)) );
        }
    }

    /**
     * Collects every decimal attribute into one DecimalAttributes object, and isXpressed records
     * whether any of them was found.
     */
    private void setDecimalAttributes( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        boolean onSchema = config.isSupported(TextSchemaConfig.DECIMAL_ATTRIBUTES);
        DecimalAttributes attributes = new DecimalAttributes();
        boolean isXpressed = false;

        String groupingSeparator = getAttribute( TextSchemaConstants.QNAME_GROUPING_SEPARATOR, defn, onSchema );
        if ( groupingSeparator!=null ) {
            // Each separator must be exactly one character; for example "," becomes ',' while ",,"
            // is rejected by getSingleChar.
            attributes.setGroupingSeparator(getSingleChar(defn,groupingSeparator, TextSchemaConstants.QNAME_GROUPING_SEPARATOR));
            isXpressed = true;
        }
        String decimalSeparator = getAttribute( TextSchemaConstants.QNAME_DECIMAL_SEPARATOR, defn, onSchema );
        if ( decimalSeparator!=null ) {
            attributes.setDecimalSeparator(getSingleChar(defn,decimalSeparator, TextSchemaConstants.QNAME_DECIMAL_SEPARATOR));
            isXpressed = true;
        }
        String patternSeparator = getAttribute( TextSchemaConstants.QNAME_PATTERN_SEPARATOR, defn, onSchema );
        if ( patternSeparator!=null ) {
            attributes.setPatternSeparator(getSingleChar(defn,patternSeparator, TextSchemaConstants.QNAME_PATTERN_SEPARATOR));
            isXpressed = true;
        }
        String zeroDigit = getAttribute( TextSchemaConstants.QNAME_ZERO_DIGIT, defn, onSchema );
        if ( zeroDigit!=null ) {
            attributes.setZeroDigit(getSingleChar(defn,zeroDigit, TextSchemaConstants.QNAME_ZERO_DIGIT));
            isXpressed = true;
        }
        String scale = getAttribute( TextSchemaConstants.QNAME_SCALE, defn, onSchema );
        if ( scale!=null ) {
            try {
                // For example "2" gives a scale of 2, while "2.5" fails parsing and is reported as
                // an invalid number.
                attributes.setScale(Integer.parseInt(scale));
                isXpressed = true;
            } catch( NumberFormatException ex ) {
                throw new SchemaException("invalid number for TextSchema scale attribute: '" + scale + '\''
                                          + " at " + defn.getLocation() );
            }
        }
        String numberFormat= getAttribute( TextSchemaConstants.QNAME_NUMBERFORMAT, defn, onSchema );
        if ( numberFormat!=null ) {
            attributes.setNumberFormat(numberFormat);
            isXpressed = true;
        }
        String alwaysShown = getAttribute( TextSchemaConstants.QNAME_DECIMAL_SEP_ALWAYS_SHOWN, defn, onSchema );
        if ( alwaysShown!=null ) {
            attributes.setDecimalSeparatorAlwaysShown(getTrueFalse(defn,alwaysShown, TextSchemaConstants.QNAME_DECIMAL_SEP_ALWAYS_SHOWN));
            isXpressed = true;
        }
        String roundingMethod = getAttribute( TextSchemaConstants.QNAME_ROUNDINGMETHOD, defn, onSchema );
        if ( roundingMethod!=null ) {
            try {
                // Unlike the other values, the rounding method leaves isXpressed unchanged, so on
                // its own it is stored only when onSchema is true.
                attributes.setRoundingMethod(RoundingMethod.fromString(roundingMethod));
            } catch( IllegalArgumentException ex ) {
                throw new SchemaException("invalid value '" + roundingMethod +
                        "' for roundingMethod attribute" + " at " + defn.getLocation());
            }
        }
        // When the type supports decimal attributes, an object is stored even if nothing was
        // found, so the config always receives defaults. Otherwise it is stored only when at least
        // one value was given.
        if ( onSchema || isXpressed ) {
            config.setDecimalAttributes(attributes);
        }
    }

    /**
     * Requires a length of exactly one, so both the empty string and multi-character values are
     * rejected.
     */
    private char getSingleChar( SchemaDeclBase defn, String string, QName attribute ) throws SchemaException {
        if ( string.length() != 1 ) {
            throw new SchemaException("invalid value for TextSchema attribute "+attribute+
                                          ". The value must be a single character, not '" + string+'\''
                                          + " at " + defn.getLocation() );

        }
        return string.charAt(0);
    }

    /**
     * Uses the same rule as setDecimalAttributes: store the object when the type supports date
     * attributes or when a language or format was found.
     */
    private void setDateAttributes( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        boolean onSchema = config.isSupported(TextSchemaConfig.DATE_ATTRIBUTES);
        DateAttributes attributes = new DateAttributes();
        boolean isXpressed = false;

        String dateLang = getAttribute( TextSchemaConstants.QNAME_DATE_LANGUAGE, defn, onSchema );
        if ( dateLang!=null ) {
            attributes.setDateLanguage(dateLang);
            isXpressed = true;
        }
        String dateFormat = getAttribute( TextSchemaConstants.QNAME_DATEFORMAT, defn, onSchema );
        if ( dateFormat!=null ) {
            attributes.setDateFormat(dateFormat);
            isXpressed = true;
        }

        if ( onSchema || isXpressed ) {
            config.setDateAttributes(attributes);
        }
    }

    /**
     * The match is exact and case-sensitive, so "TRUE", "1" or "yes" all raise a SchemaException.
     */
    private boolean getTrueFalse( SchemaDeclBase defn, String value,QName attribName ) throws SchemaException {
        boolean result;
        if ( "false".equals(value) ) {
            result = false;
        } else if ( "true".equals(value) ) {
            result = true;
        } else {
            throw new SchemaException("invalid value '" + value +
                    "' for attribute " + attribName + " at " + defn.getLocation());
        }
        return result;
    }

    /**
     * Validation runs before any setter, so an unsupported attribute fails before the config is
     * changed. Attributes in other namespaces are ignored. The validation sees only the
     * declaration's own attributes, not those reached through a reference or the schema.
     */
    protected void processAttributes( SchemaDeclBase defn, TextSchemaConfig config ) throws SchemaException {
        try {
            // Complain about invalid TextSchema attributes
            //
            final Map otherNSMap = defn.getOtherNSAttributeMap();
            for (Iterator iter = otherNSMap.entrySet().iterator();iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                QName name = (QName) entry.getKey();
                // The rejection message names the config's component class, which is the component
                // built by the calling factory method.
                if ( TextSchemaConstants.NS_URI_TEXTSCHEMA.equals(name.getNamespaceURI()) && !config.isSupported(name) ) {
                    throw new SchemaException("invalid TextSchema attribute '" + name +
                                              "' for type " + config.getComponent().getClass().getName() + " at " + defn.getLocation() );
                }
            }

            // Align
            //
            setAlign(defn,config);

            // StartTag
            //
            setStartTag(defn, config);

            // EndTag
            //
            setEndTag(defn, config);

            // FixedLength
            //
            setFixedLength(defn, config);

            // Format
            //
            setFormat(defn, config);

            // OccurrenceSeparator
            //
            setOccurrenceSeparator(defn, config);

            // Separator
            //
            setSeparator(defn, config);

            // Padding
            //
            setPadding(defn, config);

            // Quoted
            //
            setQuoted(defn, config);

            // DateFormat
            //
            setDateAttributes(defn, config);

            // DecimalFormat
            //
            setDecimalAttributes(defn, config);

        } catch( IllegalArgumentException ex ) {
            // Any IllegalArgumentException thrown while building attribute objects or setting them
            // on the config is rethrown as a SchemaException with the declaration's location.
            throw new SchemaException(ex.getMessage()+" at " + defn.getLocation(),ex);
        }

    }


}
