/*
 * Lists news items in a pull-to-refresh list and opens a tapped item in a news page view. The
 * fragment registers itself with the activity on creation. On resume it either draws the news
 * response cached in the activity or starts a news task for the country stored in preferences.
 * updateViews installs the adapter, the item, pull and refresh listeners, and the labels. A pull
 * shows how long ago the last refresh was; a release starts the same news task again.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvifen.exist.R;
import com.belvifen.exist.adapters.NewsAdapter;
import com.belvifen.exist.net.news.NewsResponse;

import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class NewsFragment<T extends NewsResponse> extends BaseFragment<T> {

	public PullToRefreshListView newsListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity keeps a reference to this fragment for its own later use.
		activity.setNewsFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, null);
		if (view != null) {
			newsListView = (PullToRefreshListView) view.findViewById(R.id.newsListView);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.showMenuActionBar(true);
		if (activity.getNewsResponse() == null) {
			activity.startNewsTask(this, activity.getPreferences().getCountry());
		} else {
			updateViews((T) activity.getNewsResponse());
		}
		activity.getSupportActionBar().setTitle(activity.getString(R.string.news));
	}

	@Override
	public void updateViews(T data) {
		super.updateViews(data);

		// The items come from the activity's cached news response, not from the data argument.
		NewsAdapter newsAdapter = new NewsAdapter(activity, R.layout.item_news, activity.getNewsResponse().getItems());
		newsListView.setAdapter(newsAdapter);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up through the inner ListView's adapter at the clicked
				// position.
				NewsResponse.Item item = (NewsResponse.Item) newsListView.getRefreshableView().getAdapter().getItem(position);
				activity.openNewsPageFragment("http:" + item.getUriLite(), item.getAddedDate());
			}
		});
		newsListView.getLoadingLayoutProxy().setPullLabel(activity.getString(R.string.last_refresh));
		newsListView.getLoadingLayoutProxy().setRefreshingLabel(activity.getString(R.string.loading));
		newsListView.getLoadingLayoutProxy().setReleaseLabel(activity.getString(R.string.last_refresh));
		// The list is locked while a refresh runs, so it cannot scroll until loading ends.
		newsListView.setScrollingWhileRefreshingEnabled(false);
		newsListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Before the first refresh date is known, the last-updated label is left
				// unchanged.
				if (activity.getLastNewsRefreshDate() != null) {
					// PrettyTime formats the date as a relative phrase in Russian.
					PrettyTime prettyTime = new PrettyTime(new Locale("ru"));
					newsListView.getLoadingLayoutProxy().setLastUpdatedLabel(prettyTime.format(activity.getLastNewsRefreshDate()));
				}
			}
		});
		// Inside the anonymous listener, this would mean the listener, so the fragment is captured
		// here for the news task.
		final NewsFragment fragment = NewsFragment.this;
		newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				activity.startNewsTask(fragment, activity.getPreferences().getCountry());
			}
		});
	}
}
