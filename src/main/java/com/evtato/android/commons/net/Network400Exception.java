/*
 * Marks an HTTP 400 reply; ServerConnection.onException builds it with the parsed body, possibly
 * null, and sets status code 400.
 */
package com.evtato.android.commons.net;

/**
 * Exception indicating HTTP 400 response from server
 */
public class Network400Exception extends NetworkException {

    public Network400Exception(String detailMessage) {
        super(detailMessage);
    }

    public Network400Exception(String detailMessage, AbstractResponse response) {
        super(detailMessage, response);
    }
}
