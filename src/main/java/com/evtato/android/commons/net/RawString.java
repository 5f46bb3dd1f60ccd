/*
 * Holds the text that ServerConnection sends as the JSON body of a POST_RAW request.
 */
package com.evtato.android.commons.net;

import com.google.gson.Gson;

/**
 * Simple holder of raw string
 */
public class RawString {

    private String string;

    public RawString(String string) {
        this.string = string;
    }

    /**
     * Serializes the given object to JSON with a new Gson instance.
     */
    public RawString(Object object) {
        Gson gson = new Gson();
        string = gson.toJson(object);
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
