/*
 * Loads further pages of notepad entries for one car when the scroll listener triggers load(). It
 * stops when there is no internet, when the list's adapter is not a header-wrapping adapter, or
 * when the wrapped adapter already holds max items. Otherwise it calls the base load, advances the
 * list's page number and asks the activity to start a notepad task for ten entries. max starts at
 * 0, so no page is ever requested until setMax is called with a larger total.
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

public class NotepadScrollListener extends LoadScrollListener implements NetConstants {

    private final ExistActivity existActivity;

    private final BaseFragment fragment;

    private final String carId;

    private int max;

    public NotepadScrollListener(Context context, ListView list, BaseFragment fragment, String carId) {
        super(context, list);

        // The context must be an ExistActivity, because it is cast here and later used to start
        // the notepad task.
        this.existActivity = (ExistActivity) context;
        this.fragment = fragment;
        this.carId = carId;
    }

    public NotepadScrollListener(Context context, int resId, ListView list, BaseFragment fragment, String carId) {
        super(context, resId, list);

        this.existActivity = (ExistActivity) context;
        this.fragment = fragment;
        this.carId = carId;
    }

    @Override
    public void load() {
        AppLog.d("ex1st", "NotepadScrollListener.load");

        // The cast requires the list passed to the constructor to be a LoadableListView, since the
        // page number is kept on it.
        LoadableListView listView = (LoadableListView) getList();
        if (!ExistUtils.internetAvailable(existActivity)
                || !(listView.getAdapter() instanceof HeaderViewListAdapter)
                ||!(((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof ListAdapter)) {

            return;
        }

        ListAdapter listAdapter = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        if(listAdapter.getCount() >= max) {
            return;
        }

        super.load();
        listView.setPageNumber(listView.getPageNumber() + 1);
        existActivity.startNotepadTask(fragment, carId, "" + (listView.getPageNumber() + 1), "10", false);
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
