package com.evtato.android.commons.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the body of an answer into an instance of the response class asked for.
 */
public interface ResponseReader<T extends AbstractResponse> {

    T read(InputStream is, Class<? extends T> responseClass) throws IOException, ResponseErrorException;
}
