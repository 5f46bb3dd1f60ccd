package com.evtato.android.commons.net;

/**
 * An answer of the server, read by a ResponseReader.
 */
public interface AbstractResponse {

    boolean isSuccess();

    String getErrorMessage();
}
