/*
 * Builds on the footer-based paging listener to load a list with two sections. Pages of latest
 * items fill section 0 until its row count reaches max, and then loading switches to history pages
 * in section 1. The page number is stored in the LoadableListView, and requests go through
 * ExistActivity's startLatestTask and startHistoryTask for the given fragment.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selnozo.headerlistview.SectionAdapter;
import com.belvifen.exist.adapters.LatestAdapter;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;

public class LatestScrollListener extends LoadScrollListener{

	private final ExistActivity existActivity;
	private final BaseFragment fragment;
	/**
	 * 0 while latest items load and 1 once history loading has begun; nothing sets it back to 0.
	 */
	private int section; 
	/**
	 * Row limit for each section; it stays 0 until setMax is called.
	 */
	private int max;
	
	public LatestScrollListener(Context context, ListView list, BaseFragment fragment) {
		super(context, list);
		// The context must be an ExistActivity, otherwise this cast throws ClassCastException.
		existActivity = (ExistActivity)context;
		this.fragment = fragment;
		section = 0;
	}
	
	public LatestScrollListener(Context context, int resId, ListView list, BaseFragment fragment) {
		super(context, resId, list);
		existActivity = (ExistActivity)context;
		this.fragment = fragment;
		section = 0;
	}
	
	@Override
	public void load() {
		LoadableListView listView = (LoadableListView)getList();
		if((listView).getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter)(listView).getAdapter()).getWrappedAdapter() instanceof ListAdapter){
			SectionAdapter adapter = (SectionAdapter)((HeaderViewListAdapter)(listView).getAdapter()).getWrappedAdapter();
			// Each request first increments the stored page and then asks for the page after it:
			// page 0 becomes 1 and "2" is requested. When section 0 holds exactly max rows, the
			// page resets to 0, history page "1" is requested and the LatestAdapter is told it now
			// has two sections. More than max rows, or a full section 1, starts nothing and leaves
			// loading false.
			switch(section){
				case 0:
					if(adapter.numberOfRows(0) < max){
						super.load();
						listView.setPageNumber((listView).getPageNumber() + 1);
						existActivity.startLatestTask(fragment, "" + (listView.getPageNumber() + 1), "10");
					}else if(adapter.numberOfRows(0) == max){
						// latest items exhausted, continue with the history section
						section = 1;
						super.load();
						listView.setPageNumber(0);
						existActivity.startHistoryTask(fragment, "" + (listView.getPageNumber() + 1), "10");
						((LatestAdapter)adapter).setNumberOfSections(2);
					}
				break;
				
				case 1:
					if(adapter.numberOfRows(1) < max){
						super.load();
						listView.setPageNumber((listView).getPageNumber() + 1);
						existActivity.startHistoryTask(fragment, "" + (listView.getPageNumber() + 1), "10");
					}
				break;
			}
		}
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	public int getMax() {
		return max;
	}
}
