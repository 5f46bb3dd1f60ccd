package com.belvifen.exist.net;

import java.io.Serializable;

/**
 * A key shown to the user and the value sent for it.
 */
public class DefaultValueClass implements Serializable {
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
