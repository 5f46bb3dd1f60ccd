/*
 * Background task that shows a progress dialog while it runs and then hands its AbstractResponse
 * result to a ResultReceiver. onPreExecute shows the dialog only if the weakly held context still
 * exists. onPostExecute dismisses the dialog and then calls either the success callback or one of
 * two failure callbacks. Subclasses override doInBackground and may record an error code or
 * message for the failure path.
 */
package com.evtato.android.commons.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.AbstractResponse;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public class LoadingTask<T extends AbstractResponse> extends AsyncTask<Params, Integer, T> {
    private static final String TAG = LoadingTask.class.getName();

    private WeakReference<Context> contextRef = null;
    private final int messageId;
    private ProgressDialog dialog = null;
    private ResultReceiver<T> receiver = null;

    /**
     * A non-zero errorCode selects the two-argument onFailure; zero means no code was set.
     */
    private int errorCode;
    private String errorMsg;

    public LoadingTask(final WeakReference<Context> contextRef, ResultReceiver<T> receiver, int messageId) {
        this.contextRef = contextRef;
        this.receiver = receiver;
        this.messageId = messageId;
    }

    @Override
    protected void onPreExecute() {
        final Context context = contextRef.get();

        if(context != null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(messageId));
            dialog.show();
        }
    }

    protected void setErrorMsg(@Nullable String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns null here, so without an override onPostExecute reports failure using errorMsg.
     */
    @Override
    protected T doInBackground(Params... params) { return null; }

    @Override
    protected void onPostExecute(T result) {
        AppLog.d(TAG,"onPostExecute");
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if(receiver != null) {
            // Success needs a non-null result whose isSuccess() is true. Otherwise the result's
            // own error message is used, and errorMsg is used only when result is null.
            if (result != null && result.isSuccess()) {
                receiver.onSuccess(result);
            } else {
                if(errorCode != 0) {
                    receiver.onFailure(result != null ? result.getErrorMessage() : errorMsg, errorCode);
                } else {
                    receiver.onFailure(result != null ? result.getErrorMessage() : errorMsg);
                }
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public interface ResultReceiver<T> {
        void onSuccess(T result);
        void onFailure(String errorMessage);
        void onFailure(String errorMessage, int  errorCode);
        void showErrorDialog(Context context, String errorMessage);
    }
}
