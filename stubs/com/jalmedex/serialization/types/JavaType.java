/* Stand-in for the framework's description of how a Java class maps to XML text. */
package com.jalmedex.serialization.types;

public interface JavaType
{
}
