package com.jalmedex.serialization.textschema;

import com.jalmedex.serialization.SerializationException;

/**
 *
 * A general exception to indicate an error in processing in the TextSchema serialization framework.
 *
 *
 */
public class TextSchemaException extends SerializationException
{

  /**
   * Optional; when it is null, getMessage adds no prefix.
   */
  private Location location;

  public TextSchemaException()
  {
    super();
  }

  public TextSchemaException( Location location )
  {
    super();
    this.location = location;
  }

  public TextSchemaException( String msg )
  {
    super( msg );
  }

  public TextSchemaException( String msg, Location location )
  {
    super( msg );
    this.location = location;
  }

  public TextSchemaException( String msg, Throwable error )
  {
    super( msg, error );
  }

  public TextSchemaException( String msg, Throwable error, Location location )
  {
    super( msg, error );
    this.location = location;
  }

  public Location getLocation()
  {
    return location;
  }

  public String getMessage()
  {
    // Prefixes the location with ": " when one is present. For example, a location whose text is
    // "line 3" with the message "bad" gives "line 3: bad"; without a message it is the location.
    String msg = super.getMessage();
    return location == null ? msg : ( msg == null ? location.toString() : location + ": " + msg );
  }

}
