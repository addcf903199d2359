/* Stand-in for the framework's marker type of serializer outputs (XmlWriter extends it). */
package com.jalmedex.serialization;

public interface CCSerializerOutput
{
}
