/*
 * Turns a connectivity change broadcast into one of two app-level broadcasts. It asks
 * ConnectivityManager for the Wi-Fi and mobile network states and sends INTERNET_AVAILABLE if
 * either one is connected, otherwise INTERNET_NOT_AVAILABLE. Exactly one of the two broadcasts
 * goes out per onReceive call.
 */
package com.belvifen.exist.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvifen.exist.net.NetConstants;

public class NetworkChangeReceiver extends BroadcastReceiver implements NetConstants {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean success = false;

        // Wi-Fi is checked first and mobile only when Wi-Fi is absent or disconnected, so a device
        // connected on both still yields a single available broadcast.
        if (wifi != null && wifi.isConnected()) {
            success = true;
            sendGotInternetBroadcast(context);
        } else if (mobile != null && mobile.isConnected()) {
            success = true;
            sendGotInternetBroadcast(context);
        }

        if (!success) {
            sendNoInternetBroadcast(context);
        }
    }

    private void sendNoInternetBroadcast(Context context) {
        Intent broadcastIntent = new Intent("com.belvifen.exist.ui.INTERNET_NOT_AVAILABLE");
        context.sendBroadcast(broadcastIntent);
    }

    private void sendGotInternetBroadcast(Context context) {
        Intent broadcastIntent = new Intent("com.belvifen.exist.ui.INTERNET_AVAILABLE");
        context.sendBroadcast(broadcastIntent);
    }
}
