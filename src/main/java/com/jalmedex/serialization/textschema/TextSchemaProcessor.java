package com.jalmedex.serialization.textschema;

import com.jalmedex.licensing.FeatureSet;
import com.jalmedex.licensing.LicenseManager;
import com.jalmedex.serialization.CCSerializable;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.textschema.impl.IOWriterTextSchemaWriter;
import com.jalmedex.serialization.textschema.impl.PullParserXmlReaderImpl;
import com.jalmedex.serialization.textschema.impl.ReaderLocation;
import com.jalmedex.serialization.textschema.impl.TextSchemaReaderImpl;
import com.jalmedex.serialization.textschema.schema.TextSchemaBinding;
import com.jalmedex.serialization.textschema.schema.MissingValueException;
import com.jalmedex.serialization.textschema.schema.TextSchemaConstants;
import com.jalmedex.serialization.textschema.schema.TextSchemaTypeMapping;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.serialization.xml.dom.XmlReaderImpl;
import com.jalmedex.serialization.xml.dom.XmlWriterImpl;
import com.jalmedex.serialization.xml.impl.IOWriterXmlWriter;
import com.jalmedex.utils.StringUtils;
import com.jalmedex.xml.QNameUtils;
import com.jalmedex.xml.dom.CCDocument;
import com.jalmedex.xml.dom.CCElement;
import com.jalmedex.xml.schema.som.Schema;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.schema.som.XsdElement;
import com.jalmedex.xml.utils.DOMUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

/**
 * The TextSchemaProcessor is a facade class giving easy access to the functionality of TextSchema text parsing
 * and text generation.
 *
 *
 */
public class TextSchemaProcessor
{

  /**
   * Kept per class and only ever set from false to true, so once a license check succeeds it is
   * never repeated; a failed check is tried again on the next call.
   */
  private static boolean  isLicensed = false;

  private CCSerializable  serializable;
  private QName        rootQName;
  private TextSchemaTypeMapping  mapping;
  private String        eofStrip = "";

  private TextSchemaTokenTracker  tokenTracker;

  /**
   * Creates an instance of the Text Schema Processor from a non-null Schema instance.
   * @param schema - A non-null Schema instance
   * @throws TextSchemaException if the processor cannot be set up from the schema
   */
  public TextSchemaProcessor( Schema schema ) throws TextSchemaException
  {
    // The license is checked before any schema work, so an unlicensed caller fails before anything
    // is loaded.
    checkLicense();
    SchemaManager  schemaManager = SchemaManager.newInstance();
    schemaManager.addSchema( schema );
    try
    {
      setup( schemaManager, schema.getTargetNamespaceUri() );
    }
    catch( TextSchemaException e )
    {
      // Rethrown as is so that it is not wrapped a second time by the generic handler below.
      throw e;
    }
    catch( Exception e )
    {
      throw new TextSchemaException( e.getMessage(), e );
    }
  }

  /**
   * Creates an instance of the Text Schema Processor from the context and schema URL locations.
   * @param context The URL location (context) of the schema
   * @param schemaLocation The location of the schema, relative to the context
   * @throws TextSchemaException if the schema cannot be loaded or the processor cannot be set up
   */
  public TextSchemaProcessor( URL context, String schemaLocation ) throws TextSchemaException
  {
    checkLicense();
    SchemaManager  schemaManager = SchemaManager.newInstance();
    try
    {
      Schema  schema = schemaManager.loadSchema( context, schemaLocation );
      setup( schemaManager, schema.getTargetNamespaceUri() );
    }
    catch( TextSchemaException e )
    {
      throw e;
    }
    catch( Exception e )
    {
      throw new TextSchemaException( e.getMessage(), e );
    }
  }

  /**
   * Creates an instance of the Text Schema Processor from a Reader and a context URL location.
   * @param reader
   * @param context
   * @throws TextSchemaException
   */
  public TextSchemaProcessor( Reader reader, URL context ) throws TextSchemaException
  {
    this( new InputSource( reader ), context );
  }

  /**
   * Creates an instance of the Text Schema Processor from an InputStream and a context URL location.
   * @param is
   * @param context
   * @throws TextSchemaException
   */
  public TextSchemaProcessor( InputStream is, URL context ) throws TextSchemaException
  {
    this( new InputSource( is ), context );
  }

  /**
   * Creates an instance of the Text Schema Processor from an InputSource and a context URL location. The input source should return a valid
   * Schema xml text document.
   * @param is
   * @param context
   * @throws TextSchemaException
   */
  public TextSchemaProcessor( InputSource is, URL context ) throws TextSchemaException
  {
    checkLicense();
    try
    {
      Document  doc = DOMUtils.parseToDOM( is );
      SchemaManager  schemaManager = SchemaManager.newInstance();
      Schema  schema = schemaManager.parseSchema( doc.getDocumentElement(), context, null );
      setup( schemaManager, schema.getTargetNamespaceUri() );
    }
    catch( TextSchemaException e )
    {
      throw e;
    }
    catch( Exception e )
    {
      // Any parse or schema failure is wrapped with a prefix and the original cause.
      throw new TextSchemaException( "failed to initialize TextSchemaProcessor: " + e.getMessage(), e );
    }
  }

  /**
   * Gets the EOF Strip string for this instance of the Text Schema Processor. The EOF Strip holds the characters that are
   * stripped from the end of the text.
   * @return EOF Strip
   */
  public String getEofStrip()
  {
    return this.eofStrip;
  }

  /**
   * Sets the EOF Strip string for this instance of the Text Schema Processor. The EOF Strip is set to "" if the eofStrip that is passed in is null.
   * @param eofStrip
   */
  public void setEofStrip( String eofStrip )
  {
    this.eofStrip = eofStrip == null ? "" :  eofStrip;
  }

  /**
   * Performs the set up of the schemaManager and targetNS for the root element of the Text Schema Processor.
   * @param schemaManager
   * @param targetNS
   * @throws TextSchemaException
   */
  private void setup( SchemaManager schemaManager, String targetNS ) throws TextSchemaException
  {
    Schema  schema;
    try
    {
      schema = schemaManager.getSchema( targetNS );
    }
    catch( Exception e )
    {
      // The schema was added just before this call, so failing to find it is treated as an
      // internal state error rather than bad input.
      throw new IllegalStateException( "cannot find schema for targetNamespace='" + targetNS + "' even though it was just added" );
    }

    XsdElement  rootElement;
    String    rootElementName = schema.getOtherNSAttribute( TextSchemaConstants.QNAME_ROOT_ELEMENT );
    if( rootElementName != null )
    {
      // get an object for the given rootElement name
      this.rootQName = QNameUtils.createQName( rootElementName, schema.getDefinedNamespaces() );
      rootElement = schema.getElement( this.rootQName );
      if( rootElement == null )
      {
        throw new TextSchemaException( "invalid rootElement for targetNamespace=" + schema.getTargetNamespaceUri() + ". " +
          "Element " + this.rootQName + " not found in schema" );
      }
    }
    else
    {
      // there is no rootElement defined, make sure there is only one top-level element
      List  elements = schema.getElementList();
      // Without a rootElement attribute the root must be unambiguous, so zero or several top-level
      // elements are both rejected.
      if( elements.size() != 1 )
      {
        throw new TextSchemaException( "no rootElement defined for targetNamespace=" + schema.getTargetNamespaceUri() +
          " and number of top-level element != 1" );
      }
      rootElement = (XsdElement)elements.get( 0 );
      this.rootQName = rootElement.getName();
    }

    // This overwrites any eofStrip set earlier; the null check keeps the rule that eofStrip is
    // never null.
    this.eofStrip = schema.getOtherNSAttribute( TextSchemaConstants.QNAME_EOFSTRIP );
    if( eofStrip == null )
    {
      eofStrip = "";
    }

    try
    {
      this.mapping = new TextSchemaTypeMapping( schemaManager );
    }
    catch( SerializationException e )
    {
      throw new TextSchemaException( "failed to create TextSchemaTypeMapping: " + e.getMessage(), e );
    }
    try
    {
      this.serializable = ((TextSchemaBinding) this.mapping.getBinding()).getCompiler().compileElement( rootElement, null );
    }
    catch( Exception e )
    {
      throw new TextSchemaException( "failed to create serializer for root element " + this.rootQName + ": " + e.getMessage(), e );
    }
  }

  /**
   * Sets the TextSchemaTokenTracker for this instance of the Text Schema Processor.
   * @param tokenTracker The TextSchemaTokenTracker to set.
   */
  public void setTokenTracker( TextSchemaTokenTracker tokenTracker )
  {
    this.tokenTracker = tokenTracker;
  }

  /**
   * Gets the TextSchemaTypeMapping for this TextSchemaProcessor instance.
   * @return the TextSchemaTypeMapping for this Text Schema Processor
   */
  public TextSchemaTypeMapping getTypeMapping()
  {
    return this.mapping;
  }

  /**
   * Converts text using the Text Schema Processor to a CCElement.
   * @param text
   * @return The CCElement created by processing the text
   * @throws SerializationException
   */
  public CCElement textToXml( String text ) throws SerializationException
  {
    return textToXml( text, false );
  }

  /**
   * Converts text using the Text Schema Processor to a CCElement.
   * @param text
   * @param normalized
   * @return The CCElement created by processing the text
   * @throws SerializationException
   */
  public CCElement textToXml( String text, boolean normalized ) throws SerializationException
  {
    CCDocument  doc = new CCDocument();
    // The "rootns" prefix is only used when the namespace is not empty. This element is a
    // temporary holder whose first child becomes the result.
    CCElement  element = doc.createElement( this.rootQName.getNamespaceURI(), this.rootQName.getLocalPart(),
      this.rootQName.getNamespaceURI().length() == 0 ? null : "rootns" );
    XmlWriter  writer = new XmlWriterImpl( element, this.mapping );
    textToXml( text, normalized, writer );
    // Assumes serialization wrote exactly one child into the holder element; the result is null if
    // nothing was written.
    CCElement  result = (CCElement)element.getFirstChild();
    // have to re-parent all nodes
    doc.appendChild( result );
    NamedNodeMap  attributes = element.getAttributes();
    int  len = attributes.getLength();
    if( len > 0 )// move attributes from generated root element to ready document
    {
      int  i = len;
      // Goes backwards so that removing attributes does not shift the indexes still to be visited
      // in the live NamedNodeMap.
      while( --i >= 0 )
      {
        Attr  attr = element.removeAttributeNode( (Attr)attributes.item( i ) );
        result.setAttributeNode( attr );
      }
    }
    return result;
  }

  /**
   * Converts text using the Text Schema Processor and writes it to a Writer.
   * @param text
   * @param writer
   * @throws SerializationException
   */
  public void textToXml( String text, Writer writer ) throws SerializationException
  {
    textToXml( text, false, writer );
  }

  /**
   * Converts text using the Text Schema Processor and writes it to a Writer.
   * @param reader
   * @param writer
   */
  public void textToXml( Reader reader, Writer writer ) throws SerializationException
  {
    // readText already normalises line ends, so the text is passed on as normalized to avoid a
    // second pass.
    String  text = readText( reader );
    textToXml( text, true, writer );
  }

  /**
   * Converts text using the Text Schema Processor and writes it to a Writer.
   * @param text
   * @param normalized
   * @param writer
   */
  public void textToXml( String text, boolean normalized, Writer writer ) throws SerializationException
  {
    try
    {
      // The declaration is written first because IOWriterXmlWriter is created without one here.
      writer.write( "<?xml version='1.0' encoding='utf-8'?>" );
    }
    catch( IOException e )
    {
      throw new SerializationException( "failed to write to writer", e );
    }
    XmlWriter  xmlWriter = new IOWriterXmlWriter( null, writer, mapping );
    textToXml( text, normalized, xmlWriter );
  }

  /** 
   * Converts text using the Text Schema Processor and writes it to a XmlWriter.
   * @param text
   * @param normalized
   * @param writer
   */
  public void textToXml( String text, boolean normalized, XmlWriter writer ) throws SerializationException
  {
    // xsi:type attributes are switched off for text-to-XML output.
    writer.setWriteXsiType( false );
    if( !normalized )
    {
      text = prepareText( text );
    }
    // The token tracker is given the same prepared text that the reader sees, so token offsets
    // match.
    TextSchemaReader  reader = new TextSchemaReaderImpl( text );
    if( this.tokenTracker != null )
    {
      this.tokenTracker.clear();
      this.tokenTracker.setText( text );
      reader.setTokenTracker( this.tokenTracker );
    }
    // strip the eofstrip if we need to
    if( eofStrip != null )
    {
      int  stripChars = 0, p;
      // Counts trailing characters that appear in eofStrip. For example, text "ab\n\n" with
      // eofStrip "\n" gives stripChars = 2. An empty eofStrip strips nothing.
      for( p = text.length(); --p >= 0 && eofStrip.indexOf( text.charAt( p ) ) >= 0; ++stripChars );
      if( stripChars > 0 )
      {
        // note where we are stripping the string
        reader.getTokenTracker().addToken( TextSchemaTokenType.EOFSTRIP, text.length() - stripChars, stripChars, "" );
        // Wraps the reader so that the stripped tail is outside the range that gets parsed.
        reader = new TextSchemaReaderImpl( reader, 0, text.length() - stripChars );
      }
    }
    try
    {
      this.serializable.serialize( reader, writer );
    }
    catch( MissingValueException e )
    {
      // Nothing above the root treats a missing value as absent, so it is an error at this place.
      throw new TextSchemaException( e.getMessage(), e, new ReaderLocation( reader ) );
    }
    // Parsing must use up all of the input; anything left over is an error that carries its
    // location.
    if( ! reader.isEOF() )
    {
      throw new TextSchemaException( "textToXml failed with remaining unparsed text", new ReaderLocation( reader ) );
    }
  }

  /**
   * Converts a CCElement (root node) to text. 
   * @param element The root CCNode of the CCDocument to be converted to text
   * @return The text output
   * @throws SerializationException
   */
  public String xmlToText( CCElement element ) throws SerializationException
  {
    StringWriter  writer = new StringWriter( 1024 );
    xmlToText( element, writer );
    return writer.toString();
  }

  /**
   * Converts a CCElement (root node) to text, which is written to a Writer. 
   * @param element The root CCNode of the CCDocument to be converted to text
   * @param writer The Writer to be written to as the output
   * @throws SerializationException
   */
  public void xmlToText( CCElement element, Writer writer ) throws SerializationException
  {
    // A null element writes nothing, not even to the writer.
    if( element == null )
    {
      return ;
    }
    XmlReader  reader = new XmlReaderImpl( element, this.mapping );
    xmlToText( reader, writer );
  }

  /**
   * Converts XML text to text.
   * @param reader The Reader for the XML text
   * @return The text output
   * @throws SerializationException
   */
  public String xmlToText( Reader reader ) throws SerializationException
  {
    StringWriter  writer = new StringWriter( 1024 );
    xmlToText( reader, writer );
    return writer.toString();
  }

  /**
   * Converts XML text to text, which is written to a Writer.
   * @param reader The Reader for the XML text
   * @param writer The Writer to be written to as the output
   * @throws SerializationException
   */
  public void xmlToText( Reader reader, Writer writer ) throws SerializationException
  {
    PullParserXmlReaderImpl  impl = new PullParserXmlReaderImpl( reader, this.mapping );
    TextSchemaWriter  textWriter = new IOWriterTextSchemaWriter( writer );
    this.serializable.deserialize( textWriter, null, impl );
  }

  /**
   * Converts XML text to text, which is written to a Writer.
   * @param reader The XmlReader for the XML text
   * @param writer The Writer to be written to as the output
   * @throws SerializationException
   */
  public void xmlToText( XmlReader reader, Writer writer ) throws SerializationException
  {
    xmlToText( reader, new IOWriterTextSchemaWriter( writer ) );
  }

  /**
   * Converts XML text to text, which is written to a TextSchemaWriter.
   * @param reader The XmlReader for the XML text
   * @param writer The TextSchemaWriter to be written to as the output
   * @throws SerializationException
   */
  public void xmlToText( XmlReader reader, TextSchemaWriter writer ) throws SerializationException
  {
    this.serializable.deserialize( writer, null, reader );
  }

  /**
   * Replaces "\r\n" and a lone "\r" with "\n". The common case of text with no '\r' returns the
   * same string without copying it.
   */
  public static String prepareText( String text ) throws SerializationException
  {
    if( StringUtils.isNullOrEmpty( text, false ) )
    {
      return text;
    }
    // quick scan to see if we need to do anything
    int  i, len = text.length();
    StringBuffer  buf = null;
    for( i = 0; i < len; ++i )
    {
      if( text.charAt( i ) == '\r' )
      {
        buf = new StringBuffer( len );
        break;
      }
    }
    if( i == len )
    {
      return text;
    }
    else
    {
      for( int j = 0; j < i; ++j )
      {
        buf.append( text.charAt( j ) );
      }
    }
    // The rest, from the first '\r' on, is normalised by the private method.
    return prepareText( new StringReader( text.substring( i ) ), buf );
  }

  /**
   * Reads the text contained in the Reader into a string, normalizing line ends.
   * @param reader The Reader for the text input
   * @return The text read from the reader, or null if the reader is null
   * @throws SerializationException
   */
  public static String readText( Reader reader ) throws SerializationException
  {
    if( reader == null )
    {
      return null;
    }
    if( !( reader instanceof BufferedReader ) )
    {
      // Wrapped because the loop below reads one character at a time.
      reader = new BufferedReader( reader, 2048 );
    }
    return prepareText( reader, new StringBuffer( 4096 ) );
  }

  private static String prepareText( Reader reader, StringBuffer buf ) throws SerializationException
  {
    try
    {
      // do "slash r" removal and return buf
      int  chr;
      boolean  lastWasSlashR = false;
      // Rule: a '\r' becomes '\n', and a '\n' that comes straight after a '\r' is dropped. For
      // example, "x\r\ny\rz" gives "x\ny\nz".
      while( (chr = reader.read()) != -1 )
      {
        if( chr == '\n' )
        {
          if( lastWasSlashR )
          {
            // skip
            lastWasSlashR = false;
            continue;
          }
        }
        else
        {
          if( chr == '\r' )
          {
            lastWasSlashR = true;
            chr = '\n';
          }
          else
          {
            lastWasSlashR = false;
          }
        }
        buf.append( (char)chr );
      }
    }
    catch( IOException e )
    {
      // The IOException is not attached as the cause; only its message is kept.
      throw new TextSchemaException( "error reading input text: " + e.getMessage() );
    }
    return buf.toString();
  }

  private void checkLicense()
    throws TextSchemaException
  {
    if( ! isLicensed() )
    {
      throw new TextSchemaException( "The Text Schema feature is not enabled with the current license. Upgrade the license to use the Text Schema product features." );
    }
  }

  /** 
   * @return true if Text Schema is enabled with the current license, false if it is not enabled 
   */
  protected boolean isLicensed()
  {
    if( !isLicensed )
    {
      isLicensed = LicenseManager.getInstance().isEnabled( FeatureSet.TEXT_SCHEMA );
    }
    return isLicensed;
  }

}
