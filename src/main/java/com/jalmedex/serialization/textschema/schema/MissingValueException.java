package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.textschema.TextSchemaException;

/**
 * This exception indicates that a value for a particle could not be found.
 */
public class MissingValueException extends TextSchemaException {
    public MissingValueException() {
        super();
    }

    public MissingValueException(String msg) {
        super(msg);

    }

    public MissingValueException(String msg, Throwable error) {
        super(msg, error);
    }

    public MissingValueException(String msg, Exception ex) {
        super(msg, ex);
    }
}
