/*
 * Shows one news article in a WebView, with a loading indicator while the page loads. Before
 * display the caller must set the URL and the added date with the setters; onResume uses both.
 * onResume titles the action bar with the formatted date, reports a network error when offline,
 * and then loads the page anyway. The URL and the date survive recreation through the saved-state
 * bundle; the news id does not.
 */
package com.belvifen.exist.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;

import igor.shutrov.LoadingView;

public class NewsPageFragment extends Fragment implements NetConstants {

	private String newsId, url, addedDate;
	private WebView newsPageWebView;
	private LoadingView loadingView;
	private ExistActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is assumed to be an ExistActivity; any other host makes this cast
		// throw.
		activity = (ExistActivity) getActivity();

		if (savedInstanceState != null) {
			// Restores the values written in onSaveInstanceState; without a saved bundle, the
			// setters' values stay as they are.
			url = (String) savedInstanceState.getSerializable("url");
			addedDate = (String) savedInstanceState.getSerializable("addedDate");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_page, null);
		if (view != null) {
			newsPageWebView = (WebView) view.findViewById(R.id.newsPageWebView);
			loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.logFragment(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.showMenuActionBar(false);
		// addedDate is formatted with the shared date pattern to become the action-bar title.
		String date = ExistUtils.getDate(addedDate, ExistUtils.getDatePattern());
		activity.getSupportActionBar().setTitle(date);
		if (!ExistUtils.internetAvailable(activity)) {
			// The error is only reported; updateViews still runs and the WebView attempts the
			// load.
			activity.networkErrorOccur();
		}
		updateViews();
	}

	public void updateViews() {
		newsPageWebView.loadUrl(url);
		newsPageWebView.setPadding(0, 0, 0, 0);
		// JavaScript is switched on for every page the view loads, not only the first.
		newsPageWebView.getSettings().setJavaScriptEnabled(true);
		newsPageWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// While a page loads, the WebView is hidden and the animated loader takes its
				// place.
				newsPageWebView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadingView.startLoadingAnimation();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				newsPageWebView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				loadingView.stopLoadingAnimation();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On an error the WebView is shown again, so the error page is visible and the
				// loader is hidden.
				newsPageWebView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);

			}
		});
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public String getAddedDate() {
		return addedDate;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only url and addedDate are saved; they are the values onCreate restores.
		outState.putSerializable("url", url);
		outState.putSerializable("addedDate", addedDate);
	}
}
