package com.evtato.android.commons.auth;

import java.util.Map;

/**
 * Named request parameters: sent in the query of a GET and as the form of a POST.
 */
public interface Params {

    void set(String key, String value);

    String get(String key);

    /**
     * @return the parameters in the order they were set
     */
    Map<String, String> asMap();
}
