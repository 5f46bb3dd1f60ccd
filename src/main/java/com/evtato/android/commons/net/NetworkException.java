package com.evtato.android.commons.net;

import java.io.IOException;

/**
 * Every <code>Connection</code> is able to throw this exception if
 * an exception is received in some network activities
 */
public class NetworkException extends IOException {

    /**
     * -1 means no HTTP status was recorded, as for I/O failures wrapped by
     * ServerConnection.onException(Exception).
     */
    private int statusCode = -1;
    private AbstractResponse response;

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * No constructor sets statusCode; callers must set it with setStatusCode.
     */
    public NetworkException(String detailMessage, AbstractResponse response) {
        super(detailMessage);
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public AbstractResponse getResponse() {
        return response;
    }

    public void setResponse(AbstractResponse response) {
        this.response = response;
    }
}
