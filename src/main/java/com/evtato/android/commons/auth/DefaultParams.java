package com.evtato.android.commons.auth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Params held in a map that keeps the order they were set in; setting a key again replaces its value.
 */
public class DefaultParams implements Params {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    @Override
    public void set(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String get(String key) {
        return values.get(key);
    }

    @Override
    public Map<String, String> asMap() {
        return values;
    }
}
