/*
 * Reads the JSON payload from the push's "com.parse.Data" extra into an ExistPushMessage and
 * branches on its numeric e field. On receipt, after the base handling, an e of 1 increments the
 * stored orders count and 2 the queries count. On opening, those same values launch ExistActivity
 * in a new task with e as an extra. Other values are ignored, and malformed JSON is only logged.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.ui.ExistActivity;
import com.evtato.android.commons.log.AppLog;
import com.parse.ParsePushBroadcastReceiver;

import java.io.Serializable;

public class ExistPushNotificationReceiver extends ParsePushBroadcastReceiver implements NetConstants {

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        String jsonData = intent.getExtras().getString("com.parse.Data");
        AppLog.i("ex1st", jsonData);

        Gson gson = new Gson();
        // Only JsonSyntaxException is caught; other exceptions propagate out of the receiver.
        try {
            ExistPushMessage pushMessage = gson.fromJson(jsonData, ExistPushMessage.class);
            // The base onPushOpen is never called, so its default open behaviour does not run;
            // only 1 and 2 start the activity.
            switch (pushMessage.getE()) {

                case 1:
                    startExistActivity(context, 1);
                    break;
                case 2:
                    startExistActivity(context, 2);
                    break;
                default:
                    break;
            }

        } catch (JsonSyntaxException e) {
            AppLog.d("ex1st", "JsonSyntaxException, e=" + e.toString());
        }
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // Calls super first so the base class handles the push before any counts change.
        super.onPushReceive(context, intent);
        String jsonData = intent.getExtras().getString("com.parse.Data");
        AppLog.i("ex1st", jsonData);

        Gson gson = new Gson();
        try {
            ExistPushMessage pushMessage = gson.fromJson(jsonData, ExistPushMessage.class);
            Preferences preferences = new Preferences(context);

            switch (pushMessage.getE()) {

                case 1:
                    // Read, increment and write on the stored count: an orders count of 3 becomes
                    // 4.
                    preferences.setOrdersCount(preferences.getOrdersCount() + 1);
                    break;
                case 2:
                    preferences.setQueriesCount(preferences.getQueriesCount() + 1);
                    break;
                default:
                    break;
            }

        } catch (JsonSyntaxException e) {
            AppLog.d("ex1st", "JsonSyntaxException, e=" + e.toString());
        }
    }

    private void startExistActivity(Context context, int e) {
        Intent pushIntent = new Intent(context, ExistActivity.class);
        // set flags
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // addFlags keeps the NO_ANIMATION flag set just above; NEW_TASK is needed to start an
        // activity from a receiver's context.
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // set args
        pushIntent.putExtra("e", e);
        // start activity
        context.startActivity(pushIntent);
    }

    @Override
    protected int getSmallIconId(Context context, Intent intent) {
        return R.drawable.ic_logo_off;
    }

    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    /**
     * Gson fills fields by name, so push_hash and e match the payload keys; if e is missing it
     * stays 0 and falls to the default branch.
     */
    class ExistPushMessage implements Serializable {
        private String push_hash;
        private int e;
        private String alert;
        private String badge;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getPushHash() {
            return push_hash;
        }

        public void setPushHash(String push_hash) {
            this.push_hash = push_hash;
        }

        public int getE() {
            return e;
        }

        public void setE(int e) {
            this.e = e;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }
    }
}
