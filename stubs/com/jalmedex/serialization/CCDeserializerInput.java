/* Stand-in for the framework's marker type of deserializer inputs (XmlReader extends it). */
package com.jalmedex.serialization;

public interface CCDeserializerInput
{
}
