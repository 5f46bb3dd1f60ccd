/*
 * Base for server responses, where a request counts as successful exactly when no Message was set,
 * and that same message is reported as the error text.
 */
package com.belvifen.exist.net.base;

import com.evtato.android.commons.net.AbstractResponse;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class BaseResponse implements AbstractResponse, Serializable {
    /**
     * Any non-null value, even an empty string, makes isSuccess return false.
     */
    private String Message;

    public BaseResponse() {
    }

    @Override
    public boolean isSuccess() {
        return this.Message == null;
    }

    @Override
    @Nullable
    public String getErrorMessage() {
        return this.getMessage();
    }

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}
