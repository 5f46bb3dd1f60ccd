/*
 * LoadingTask subclass that ties a request path to a receiver and a BaseActivity context, and
 * turns a NetworkException into the error code and message that later reach the receiver's
 * onFailure. Subclasses supply doInBackground and may override onPreExecute or onPostExecute, as
 * the basket task does.
 */
package com.belvifen.exist.net.base;

import android.content.Context;
import android.util.Log;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.ui.BaseActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.net.AbstractResponse;
import com.evtato.android.commons.net.NetworkException;

import java.lang.ref.WeakReference;

public class BaseTask<T extends AbstractResponse, F extends BaseFragment<T>> extends LoadingTask<T> implements NetConstants {
    private String path;
    public final Context context;
    public final BaseReceiver<T, F> receiver;
    public BaseActivity activity;

    public BaseTask(Context context, BaseReceiver<T,F> receiver, String path) {
        // The superclass gets only a weak reference to context, but the fields below keep strong
        // references to it.
        super(new WeakReference<>(context), receiver, R.string.loading);
        this.path = path;
        this.context = context;
        this.receiver = receiver;
        // The context must be a BaseActivity or construction throws ClassCastException.
        this.activity = (BaseActivity) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(T response) {
        super.onPostExecute(response);
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The status code is always recorded. The server's Message becomes the error text when the
     * attached response is a BaseResponse with a message. With no response, or a BaseResponse
     * without one, the generic connect error is used, and a non-BaseResponse response leaves the
     * message unchanged.
     */
    public void onNetworkException(NetworkException e) {
        this.setErrorCode(e.getStatusCode());
        if (e.getResponse() != null) {
            if (e.getResponse() instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse)e.getResponse();
                if (baseResponse.getMessage() != null) {
                    this.setErrorMsg(baseResponse.getMessage());
                    Log.d("ex1st", "network error (Message): " + baseResponse.getMessage());
                } else {
                    this.setErrorMsg(this.activity.getString(R.string.error_network_connect));
                }
            }
        } else {
            this.setErrorMsg(this.activity.getString(R.string.error_network_connect));
        }

        Log.d("ex1st", "network error: " + e.getMessage());
    }

    public BaseReceiver<T, F> getReceiver() {
        return this.receiver;
    }
}
