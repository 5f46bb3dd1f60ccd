package com.evtato.android.commons.net;

/**
 * Thrown by a ResponseReader when the body can't be read into the response class.
 */
public class ResponseErrorException extends Exception {

    public ResponseErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
