/*
 * Converts booleans between schema text and XML. serialize reads the TextSchemaReader's text at
 * its pointer and checks for false, true, 1 and 0 in that order. It writes the matched literal
 * unchanged to the XmlWriter, then moves the pointer past it. Anything else throws
 * MissingValueException and leaves the pointer where it was. deserialize normalizes the XML string
 * with StringUtils.normalizeToEmpty, writes it straight to the TextSchemaWriter and returns null.
 */
package com.jalmedex.serialization.textschema.types;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.schema.MissingValueException;
import com.jalmedex.serialization.textschema.schema.TextSchemaSimpleType;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.utils.StringUtils;
import com.jalmedex.xml.schema.SchemaConstants;

public class TextSchemaBooleanType extends TextSchemaSimpleType
{
	public TextSchemaBooleanType(SchemaRegistry registry) throws SchemaException
	{
		super(registry, SchemaConstants.TYPE_BOOLEAN);
	}
	
	public void serialize(Object input, CCSerializerOutput output) throws SerializationException
	{
		XmlWriter writer = (XmlWriter)output;
		TextSchemaReader reader = (TextSchemaReader)input;
		String text = reader.getText();
		int pointer = reader.getPointer();
		// len counts the characters left after the pointer. Each check below tests it first, so
		// regionMatches and charAt stay in range, and an empty remainder matches nothing.
		int len = text.length() - pointer;
		
		String result = null;
		
		// input can be one of "true", "false", "0" or "1"
		
		if (len >= 5 && text.regionMatches(pointer, "false", 0, 5))
		{
			result = "false";
			pointer += 5;
		}
		
		if (result == null && len >= 4 && text.regionMatches(pointer, "true", 0, 4))
		{
			result = "true";
			pointer += 4;
		}
		
		// Only one character is taken here. For "10" the result is "1" and the pointer moves by
		// one, leaving "0" for the next reader.
		if (result == null && len >= 1)
		{
			if (text.charAt(pointer) == '1')
			{
				result = "1";
				pointer++;
			}
			else if (text.charAt(pointer) == '0')
			{
				result = "0";
				pointer++;
			}
		}
		
		if (result == null)
		{
			throw new MissingValueException("no boolean value");
		}
		
		writer.writeString(result);		
		reader.setPointer(pointer);
		
	}
	
	public Object deserialize(Object output, Class type, CCDeserializerInput input) throws SerializationException
	{
		XmlReader xmlReader = (XmlReader)input;
		TextSchemaWriter writer = (TextSchemaWriter)output;
		
		String text = StringUtils.normalizeToEmpty(xmlReader.readString(), false);
		writer.writeText(text);
		
		return null;
	}
}
