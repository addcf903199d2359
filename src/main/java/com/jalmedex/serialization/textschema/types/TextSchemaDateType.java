package com.jalmedex.serialization.textschema.types;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaUtils;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.DateAttributes;
import com.jalmedex.serialization.textschema.schema.MissingValueException;
import com.jalmedex.serialization.textschema.schema.TextSchemaSimpleType;
import com.jalmedex.serialization.types.SimpleJavaType;
import com.jalmedex.serialization.types.TypesException;
import com.jalmedex.serialization.types.builtin.BaseDateTimeJavaType;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.QName;

public class TextSchemaDateType extends TextSchemaSimpleType
{

  private static final TimeZone UTC = TimeZone.getTimeZone("GMT");

  /**
   * One formatter per distinct DateAttributes for this type (whose default format it may use),
   * shared by all threads; SimpleDateFormat is not thread-safe, so every use locks the formatter.
   */
  private final Map formats = Collections.synchronizedMap(new HashMap(11));

  private String defaultFormat;
  private final SimpleJavaType dateType;


   public TextSchemaDateType(SchemaRegistry registry, QName name, String defaultFormat, SimpleJavaType dateType) throws SchemaException
   {
     super(registry, name);

     this.dateType = dateType;
     this.defaultFormat = defaultFormat;

      this.setJavaType(dateType);
   }


  public void serialize(Object reader, CCSerializerOutput writer) throws SerializationException
  {
    XmlWriter xmlWriter = (XmlWriter)writer;
    TextSchemaReader dateReader = (TextSchemaReader)reader;
    DateAttributes attrs = getDateAttributes(dateReader);
   
    DateFormat fmt = getFormatter(attrs);
    ParsePosition pp = new ParsePosition(dateReader.getPointer());
    String text = dateReader.getText();
    
    Date date;
    
    synchronized(fmt)
    {
        // Parsing starts at the reader pointer; on success pp holds the index just after the date.
        date = fmt.parse(text, pp);
    }
    
    if (date == null)
    {
       throw new MissingValueException("failed to parse date from input " + (attrs.getDateFormat() == null ? defaultFormat : attrs.getDateFormat())
                                       + " (context='" + text.substring(dateReader.getPointer(), Math.min(dateReader.getPointer()+20, text.length())) + ")");
    }
    
    // Parsing uses a GMT formatter, so the calendar starts in GMT; a suffix offset found below
    // says the parsed wall time is in that zone instead.
    Calendar cal = Calendar.getInstance(UTC);
    cal.setTime(date);
    
    int posAfterDate = pp.getIndex();
    dateReader.setPointer(posAfterDate);

    // check for a timezone that SimpleDateFormat can't handle, if
    // an inbuilt format is used (i.e. no user supplied format string)

    if (attrs.getDateFormat() == null && text.length() > posAfterDate)
    {
      char tzChar = text.charAt(posAfterDate);
      if (tzChar == 'Z')
      {
        // UTC
        dateReader.setPointer(posAfterDate + 1);
      }
      else if ((tzChar == '-' || tzChar == '+') && text.length() >= posAfterDate + 6 && text.charAt(posAfterDate + 3) == ':')
      {
        // Possible timezone
        try
        {
          String tzText = text.substring(posAfterDate, posAfterDate + 6);
          TimeZone tz = BaseDateTimeJavaType.getTimeZone(tzText);
          cal.setTimeZone(tz);
          cal.setTimeInMillis(date.getTime() - tz.getOffset(date.getTime()));
          dateReader.setPointer(posAfterDate + 6);
        }
        catch (TypesException e)
        {
          throw new SerializationException("failed to parse date type - invalid timezone: " + text.substring(posAfterDate, posAfterDate + 6), e);
        }
      }
    }

    try
    {
      xmlWriter.writeString(dateType.asString(cal));
    }
    catch (TypesException e)
    {
      throw new SerializationException("failed to write date type", e);
    }
  }


  public Object deserialize(Object writer, Class type, CCDeserializerInput input) throws SerializationException
  {
    XmlReader reader = (XmlReader)input;
    TextSchemaWriter dateWriter = (TextSchemaWriter)writer;

    String text = reader.readString();
    if (text == null)
    {
      throw new MissingValueException("no date value at " + reader.getLocation());
    }

    DateAttributes attrs = getDateAttributes(dateWriter);

    // Without a user format the incoming text is copied, its 'T' written as the space of the
    // default dateTime pattern so that it reads back.
    if (attrs.getDateFormat() == null)
    {
      // passthru
      dateWriter.writeText(text.replace('T', ' '));
    }
    else
    {
      Calendar cal; 
      try
      { 
        // The text is read in the XML form of the date type, then written again with the user
        // format in the zone the text names.
        cal =  (Calendar)this.dateType.fromString(text, Calendar.class);
      }
      catch (TypesException e)
      {
        throw new TextSchemaException("failed to read date " + text + " at " + reader.getLocation());
      }

      Date date = cal.getTime();
      DateFormat formatter = getFormatter(attrs);
      String formatted = null;
      synchronized(formatter)
      {
        formatter.setTimeZone(cal.getTimeZone());
        formatted = formatter.format(date);
        formatter.setTimeZone(UTC);
      }
      dateWriter.writeText(formatted);
    }

    return null;
  }


  /**
   * Lookup and insertion are separate steps, so two threads may both build a formatter; the later
   * put wins, and both work the same.
   */
  protected DateFormat getFormatter(DateAttributes attrs)
  {
    DateFormat fmt = (DateFormat)formats.get(attrs);
    if (fmt == null)
    {
      // The language comes from the attributes and the country from the JVM default locale.
      Locale locale = new Locale(attrs.getDateLanguage(), Locale.getDefault().getCountry());
      String fmtStr = attrs.getDateFormat();
      fmt = new SimpleDateFormat(fmtStr == null ? defaultFormat : fmtStr, locale);
      // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
      // over.
      fmt.setLenient(false);
      fmt.setTimeZone(UTC);
      formats.put(attrs, fmt);
    }

    return fmt;
  }


  protected DateAttributes getDateAttributes(TextSchemaConfigStack cfgStack)
  {
    // Takes the nearest configuration on the stack that supports all date attributes.
    TextSchemaConfig config = TextSchemaUtils.getSupportingConfig(cfgStack, TextSchemaConfig.DATE_ATTRIBUTES);
     return  config.getDateAttributes();
  }

}
