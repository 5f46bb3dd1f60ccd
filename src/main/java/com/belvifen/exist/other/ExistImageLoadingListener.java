/*
 * Swaps between a target view and a LoadingView during image loading. While an image loads, the
 * target is hidden and the loading animation runs. When loading completes, fails or is cancelled,
 * the target is shown again and the loading view is hidden with its animation stopped.
 */
package com.belvifen.exist.other;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import igor.shutrov.LoadingView;

public class ExistImageLoadingListener extends SimpleImageLoadingListener {
    private LoadingView loadingView;

    public ExistImageLoadingListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onLoadingStarted(String mUri, View view) {
        // GONE rather than INVISIBLE, so the target takes no layout space while the loading view
        // shows.
        view.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoadingAnimation();
    }

    @Override
    public void onLoadingFailed(String mUri, View view, FailReason reason) {
        // On failure the target is still shown, so whatever it displayed before stays visible.
        view.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoadingAnimation();
    }

    @Override
    public void onLoadingComplete(String mUri, View view, Bitmap mImage) {
        view.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoadingAnimation();
    }

    @Override
    public void onLoadingCancelled(String mUri, View view) {
        view.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoadingAnimation();
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * Swapping the view mid-load leaves the old one visible and animating.
     */
    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }
}
