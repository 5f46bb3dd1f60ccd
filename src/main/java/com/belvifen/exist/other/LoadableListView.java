/*
 * A ListView that keeps the current page number for paging listeners. It passes newly loaded items
 * to a NewItemsListener together with the adapter inside the list's header and footer wrapper.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvifen.exist.net.NetConstants;
import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;

public class LoadableListView<T> extends ListView implements Loadable<T>, NetConstants{

	private NewItemsListener<T> newItemsListener;
	/**
	 * Read and updated by scroll listeners such as LatestScrollListener; it starts at 0.
	 */
	private int pageNumber = 0;
	
	public LoadableListView(Context context) {
		super(context);
	}

	public LoadableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	@Override
	public void setNewItemsListener(NewItemsListener<T> newItemsListener) {
		this.newItemsListener = newItemsListener;
		
	}
	
	/**
	 * Items are passed on only when the adapter is wrapped in a HeaderViewListAdapter; otherwise
	 * they are dropped. The listener must be set first, or this throws NullPointerException.
	 */
	@Override
	public void addNewItems(ArrayList<T> newItems) {
		AppLog.d("ex1st", "scroll" + ", LoadableListView" + ".addNewItems");
		if(getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter)getAdapter()).getWrappedAdapter() instanceof ListAdapter){
			ListAdapter adapter = ((HeaderViewListAdapter)getAdapter()).getWrappedAdapter();
			newItemsListener.addNewItems(newItems, adapter);
		}
	}
	
	public interface NewItemsListener<T>{
		public void addNewItems(ArrayList<T> newItems, ListAdapter listAdapter);
	}
}
