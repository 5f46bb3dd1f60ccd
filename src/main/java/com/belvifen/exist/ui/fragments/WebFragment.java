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
import com.belvifen.exist.ui.ExistActivity;

import igor.shutrov.LoadingView;

/**
 * Shows a web page in a WebView, with its title in the action bar. The URL and title must be set
 * through the setters before it is shown.
 */
public class WebFragment extends Fragment {

	private String url, title;
	private WebView webView;
	private LoadingView loadingView;
	private ExistActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ExistActivity) getActivity();

		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url");
			title = savedInstanceState.getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_page, null);
		if (view != null) {
			webView = (WebView) view.findViewById(R.id.newsPageWebView);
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
		activity.getSupportActionBar().setTitle(title);
		// Links open in this WebView; the loading view shows until the page has loaded.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				webView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadingView.startLoadingAnimation();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				loadingView.stopLoadingAnimation();
			}
		});
		webView.loadUrl(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
		outState.putString("title", title);
	}
}
