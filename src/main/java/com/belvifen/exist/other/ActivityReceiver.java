/*
 * Links a broadcast receiver to an ExistActivity through a weak reference and reacts to two
 * connectivity actions. When the internet is lost, it shows an error crouton. When the internet
 * returns and the orders fragment is resumed, it restarts the orders task from the list's current
 * page, using the fragment's load count. Nothing happens once the activity is gone or finishing.
 */
package com.belvifen.exist.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.ui.ExistActivity;
import com.evtato.android.commons.log.AppLog;

import java.lang.ref.WeakReference;

public class ActivityReceiver extends BroadcastReceiver implements NetConstants {
    /**
     * Weak, so the receiver does not keep a destroyed activity alive; get() may return null at any
     * time.
     */
    public WeakReference<ExistActivity> activityRef;

    public ActivityReceiver(ExistActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d("ex1st", "ActivityReceiver.onReceive");

        if ("com.belvifen.exist.ui.INTERNET_NOT_AVAILABLE".equals(intent.getAction()) && activityRef.get() != null) {
            ExistActivity activity = activityRef.get();
            if (!activity.isFinishing()) {
                ExistUtils.showErrorCrouton(activity, R.string.no_internet_connection);
            }
        }

        if ("com.belvifen.exist.ui.INTERNET_AVAILABLE".equals(intent.getAction()) && activityRef.get() != null) {
            ExistActivity activity = activityRef.get();
            // Reloading only while the orders fragment is resumed avoids starting a task for an
            // orders screen that is not showing.
            if (!activity.isFinishing() && activity.getOrdersFragment() != null && activity.getOrdersFragment().isResumed()) {
                int currentPage = activity.getOrdersFragment().ordersListView.getCurrentPage();
                int loadCount = activity.getOrdersFragment().getLoadCount();
                activity.startOrdersTask(activity.getOrdersFragment(), currentPage, loadCount);
            }
        }
    }
}
