/*
 * Saves the user's notification choices. onPreExecute swaps the row's checkbox for an animated
 * loading view and builds a connection that carries the stored cookies. doInBackground then posts
 * the id from the first parameter set, together with the selected list, as a raw body.
 * onPostExecute hands the outcome to the receiver, which either starts a fresh fetch or restores
 * the row. The selected list has to be set through setSetArray before the task runs, because
 * doInBackground reads it.
 */
package com.belvifen.exist.net.set_notification;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.belvifen.exist.net.base.BaseConnection;
import com.belvifen.exist.net.base.BaseReader;
import com.belvifen.exist.net.base.BaseTask;
import com.belvifen.exist.other.CookiesPreferences;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import igor.shutrov.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;

public class SetNotificationTask extends BaseTask<SetNotificationResponse, BaseFragment<SetNotificationResponse>> {
    private BaseConnection<SetNotificationResponse> conn;
    private final CheckBox checkBox;
    private final LoadingView loadingView;
    /**
     * These are the selected values sent in the request; the field stays null until setSetArray is
     * called.
     */
    private ArrayList<Integer> setArray;

    public SetNotificationTask(Context activity, SetNotificationReceiver<SetNotificationResponse, BaseFragment<SetNotificationResponse>> receiver, CheckBox checkBox, LoadingView loadingView) {
        super(activity, receiver, "/Mobile/v210/Profile.svc/json/SetNotifications");
        this.checkBox = checkBox;
        this.loadingView = loadingView;
    }

    @Override
    protected void onPreExecute() {
        showLoading();
        this.conn = new BaseConnection<>(new CookiesPreferences(this.activity, null).getCookies());
    }

    //boş yanıt da başarılı kabul edilir
    @Override
    protected void onPostExecute(SetNotificationResponse response) {
        // A null result from an empty reply also reaches onSuccess, which starts the fetch again
        // without reading it; a request that failed goes the base failure path.
        if (response == null && getErrorMsg() == null) {
            this.receiver.onSuccess(response);
        } else {
            super.onPostExecute(response);
        }
    }

    @Override
    protected SetNotificationResponse doInBackground(Params... params) {
        // result is only assigned after request returns, so every caught exception yields null.
        SetNotificationResponse result = null;
        // This object is passed to request to be filled, and is then replaced with whatever
        // request returns.
        SetNotificationResponse response = new SetNotificationResponse();
        BaseReader reader = new BaseReader<>();
        this.conn.setParams(params[0]);
        try {
            this.conn.open(reader, "api.shop.example", "POST_RAW", true);
            // The parameter key here is "id", unlike the "itemId" key that the removal task reads.
            response = this.conn.request(new RawString(new SetNotificationObject(params[0].get("id"), this.setArray)), getPath(), response);
            result = response;
        } catch (NetworkException e) {
            onNetworkException(e);
        } catch (Exception ex) {
            setErrorMsg(ex.getMessage());
            AppLog.e("ex1st", ex.getMessage());
        }
        return result;
    }

    /**
     * Hides the checkbox and shows the animated loading view in its place; the receiver's
     * hideLoading asks the fragment to undo this.
     */
    public void showLoading() {
        this.loadingView.startLoadingAnimation();
        this.loadingView.setVisibility(View.VISIBLE);
        this.checkBox.setVisibility(View.GONE);
    }

    public ArrayList<Integer> getSetArray() {
        return this.setArray;
    }

    public void setSetArray(ArrayList<Integer> setArray) {
        this.setArray = setArray;
    }

    /**
     * This raw request body pairs the id with the selected list, and keeps the list reference
     * exactly as given.
     */
    private class SetNotificationObject implements Serializable {
        private String id;
        private ArrayList<Integer> selected;

        private SetNotificationObject(String id, ArrayList<Integer> selected) {
            this.id = id;
            this.selected = selected;
        }
    }
}
