package com.jalmedex.serialization.textschema;

/**
 * <p>
 * The Location interface is used to indicate a location of an error. 
 * It follows the guideline that the locations is set as close to the original location of the error as possible. 
 * In other words, the object this location relates to is of a simple type (like a string) as opposed to being of a complex type 
 * (where the complex type has separate error handling and turning into the location string). 
 * A Location object should be given a human-readable string by the getLocation method which can be combined with a more detailed error message to indicate the location of the error. 
 * Note that the location string should make it easy for the user to find the error (hence simple types like strings, characters, and simple nodes should be used), 
 * and should not be used to identify which object is associated with the error in the code.
 * </p>
 *
 * @see    TextSchemaException
 * @see    ReaderLocation
 *
 */
public interface Location
{
  /**
   * Get the location associated with this object. 
   * The object giving the locattion should be of a simple type (like a string, character, or a simple node), rather than a complex type being turned into a location string, 
   * and should not be used to identify an object in the code.
   * @return a string indicating where in the source input/output this object is located
   */
  public String getLocation();
}
