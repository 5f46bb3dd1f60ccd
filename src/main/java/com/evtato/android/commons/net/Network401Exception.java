/*
 * Marks an HTTP 401 reply; ServerConnection.onException builds it with the parsed body, possibly
 * null, and sets status code 401.
 */
package com.evtato.android.commons.net;

/**
 * Exception indicating HTTP 401 response from server
 */
public class Network401Exception extends NetworkException {

    public Network401Exception(String detailMessage) {
        super(detailMessage);
    }

    public Network401Exception(String detailMessage, AbstractResponse response) {
        super(detailMessage, response);
    }
}
