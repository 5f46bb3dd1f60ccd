package com.evtato.android.commons.db;

/**
 * Thrown when an annotated class or field can't be mapped to its table.
 */
public class AnnotationException extends DBException {

    public AnnotationException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
