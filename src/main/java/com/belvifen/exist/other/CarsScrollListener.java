/*
 * Loads the next page of cars into a LoadableListView as the user scrolls. load() proceeds only
 * when the internet is available, the list's adapter is a header wrapper, and the wrapped adapter
 * holds fewer items than max. It then runs the base loading step, advances the list's page number
 * and starts the cars task with ten items per page.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

public class CarsScrollListener extends LoadScrollListener implements NetConstants {
    private final ExistActivity existActivity;
    private final BaseFragment fragment;
    /**
     * Total number of items; it stays 0 until setMax is called, so no page loads before then.
     */
    private int max;

    public CarsScrollListener(Context context, ListView list, BaseFragment fragment) {
        super(context, list);
        existActivity = (ExistActivity) context;
        this.fragment = fragment;
    }

    public CarsScrollListener(Context context, int resId, ListView list, BaseFragment fragment) {
        super(context, resId, list);
        existActivity = (ExistActivity) context;
        this.fragment = fragment;
    }

    @Override
    public void load() {
        AppLog.d("ex1st", "CarsScrollListener.load");
        LoadableListView listView = (LoadableListView) getList();

        if (ExistUtils.internetAvailable(existActivity) && listView.getAdapter() instanceof HeaderViewListAdapter
                && (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof ListAdapter)) {
            ListAdapter adapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();

            // Stops paging once the loaded count reaches max, for example with 30 items loaded and
            // a max of 30.
            if (adapter.getCount() < max) {
                super.load();
                // Incremented before the request, which passes this new number plus one as a
                // string with count "10": from page 1 the list moves to 2 and page "3" is
                // requested.
                listView.setPageNumber(listView.getPageNumber() + 1);
                // set params
                existActivity.startCarsTask(fragment, (listView.getPageNumber() + 1) + "", "10");
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }
}
