/*
 * Drives endless-scroll loading for a ListView. When the user scrolls to the end it shows a
 * loading footer and marks itself as loading, so no second request starts; stop hides the footer
 * again. Subclasses override load to start their request after calling super.load. The code that
 * receives the data must call stop, because until then onScroll never triggers another load.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvifen.exist.R;
import com.evtato.android.commons.log.AppLog;

import igor.shutrov.LoadingView;

public class LoadScrollListener implements AbsListView.OnScrollListener{
	
	private static final String TAG = "LoadScrollListener";
	private boolean loading;
	private View footerView;
	private ListView list;
	
	public LoadScrollListener(Context context, ListView list){
		create(context, R.layout.loading_footer, list);
	}
	
	public LoadScrollListener(Context context, int resId, ListView list){
		create(context, resId, list);
	}
	
	private void create(Context context, int resId, ListView list){
		this.list = list;
		// The footer has to be added before a plain adapter is set; an adapter already wrapped in
		// HeaderViewListAdapter is accepted.
		if(list.getAdapter() != null && !(list.getAdapter() instanceof HeaderViewListAdapter)){
			Log.d(TAG, context.getString(R.string.on_scroll_before_set_adapter));
			throw new RuntimeException(context.getString(R.string.on_scroll_before_set_adapter));
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(resId, null, false);
		this.list.addFooterView(footerView, null, false);
		setLoading(false);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		AppLog.d(TAG, "LoadScrollListener.onScroll");
		AppLog.d(TAG, "list.getFooterViewsCount() = " + list.getFooterViewsCount());
		
		if(totalItemCount == 0){
            return;
        }
		
		int lastInScreen;
		
		// The footer counts in totalItemCount, so the load starts once the footer or the last data
		// row is on screen: with 5 as the first visible item, 10 visible and 15 in total, 5 + 10
		// equals 15.
		lastInScreen = firstVisibleItem + visibleItemCount;
		
		if(lastInScreen == totalItemCount && !isLoading()){
			AppLog.d(TAG, "load()");
			load();
		}
	
	}
	
	public void load(){
		
		AppLog.d(TAG, "LoadScrollListener.load");
		
		if(list.getFooterViewsCount() == 1){
			
		}
		
		// Raising the loading flag here blocks any further load from onScroll until stop clears
		// it.
		list.addFooterView(footerView, null, false); 
		setLoading(true);
		startLoadAnimation();
	}
	
	public void stop(){
		
		AppLog.d(TAG, "LoadScrollListener.stop");
		
		list.removeFooterView(footerView);
		setLoading(false);
		stopLoadAnimation();
		
		// Notifies the wrapped adapter only when it is a BaseAdapter, so the list redraws with the
		// rows added while loading.
		if(list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter)list.getAdapter()).getWrappedAdapter() instanceof BaseAdapter){
			((BaseAdapter)((HeaderViewListAdapter)list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
	}
	
	protected void startLoadAnimation(){
		Log.d(TAG, "startLoadAnimation");
		// The animation is skipped when the footer layout has no view with id loadingView, as can
		// happen with a custom resId.
		LoadingView loadingView = (LoadingView)getFooterView().findViewById(R.id.loadingView);
		if(loadingView != null){
			loadingView.startLoadingAnimation();
		}
	}
	
	protected void stopLoadAnimation(){
		Log.d(TAG, "stopLoadAnimation");
		LoadingView loadingView = (LoadingView)getFooterView().findViewById(R.id.loadingView);
		if(loadingView != null){
			loadingView.stopLoadingAnimation();
		}
	}
	
	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	public View getFooterView() {
		return footerView;
	}

	public ListView getList() {
		return list;
	}

	public void setList(ListView list) {
		this.list = list;
	}
}
