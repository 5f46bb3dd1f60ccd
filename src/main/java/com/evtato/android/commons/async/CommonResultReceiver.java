/*
 * Base receiver for LoadingTask results that holds its Activity context weakly and answers the
 * one-argument onFailure by logging and passing the message to the subclass's showErrorDialog.
 */
package com.evtato.android.commons.async;

import android.content.Context;

import com.evtato.android.commons.log.AppLog;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public abstract class CommonResultReceiver<T> implements LoadingTask.ResultReceiver<T>{

    private WeakReference<Context> contextRef;

    protected CommonResultReceiver(@NotNull final Context context) {
        // Rejects the application context, as the exception message asks for an Activity instead.
        if(context == context.getApplicationContext())
            throw new IllegalArgumentException("Can't use application context, use Activity instead");
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onFailure(String errorMessage) {
        AppLog.d("CommonResultReceiver", "onFailure");
        final Context context = contextRef.get();
        showErrorDialog(context, errorMessage);
    }
}
