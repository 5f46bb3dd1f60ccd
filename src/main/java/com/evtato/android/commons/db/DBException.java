package com.evtato.android.commons.db;

/**
 * The exception that is thrown by the <code>DB</code> class
 */
public class DBException extends RuntimeException {
    /**
     * Unchecked, so callers of DB are not forced to catch it.
     */
    public DBException(String msg) {
        super(msg);
    }

    public DBException(String error, Throwable cause) {
        super(error, cause);
    }
}
