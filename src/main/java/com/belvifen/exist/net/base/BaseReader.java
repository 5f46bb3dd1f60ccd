package com.belvifen.exist.net.base;

import com.evtato.android.commons.net.AbstractResponse;
import com.evtato.android.commons.net.ResponseErrorException;
import com.evtato.android.commons.net.ResponseReader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON answer with Gson into the response class asked for. An empty body gives null.
 * A reader made with a list field name also takes an answer that is a bare JSON array, and reads
 * it as the value of that field; an object answer (such as an error with its Message) is read as
 * it is.
 */
public class BaseReader<T extends AbstractResponse> implements ResponseReader<T> {

    private final String listField;

    public BaseReader() {
        this(null);
    }

    protected BaseReader(String listField) {
        this.listField = listField;
    }

    @Override
    public T read(InputStream is, Class<? extends T> responseClass) throws IOException, ResponseErrorException {
        try {
            JsonElement json = JsonParser.parseReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            if (listField != null && json.isJsonArray()) {
                JsonObject wrapper = new JsonObject();
                wrapper.add(listField, json);
                json = wrapper;
            }
            return new Gson().fromJson(json, responseClass);
        } catch (JsonParseException e) {
            throw new ResponseErrorException("Can't read " + responseClass.getSimpleName() + ": " + e.getMessage(), e);
        }
    }
}
