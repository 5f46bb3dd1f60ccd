/*
 * Shows the current product's images as swipeable pages with a dot indicator below them. On each
 * resume it sets the title, locks the side drawer closed and builds new pages from the activity's
 * product image URIs. On pause it unlocks the drawer. initGallery must run before
 * initCirclePageIndicator, because the indicator binds to the pager and its adapter.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.ProductImagePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment<T extends BaseResponse> extends BaseFragment<T> {
    private ViewPager productGalleryViewPager;
    private CirclePageIndicator productGalleryCirclePageIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_gallery, null);
        if (fragmentView != null) {
            productGalleryViewPager = (ViewPager) fragmentView.findViewById(R.id.productGalleryViewPager);
            productGalleryCirclePageIndicator = (CirclePageIndicator) fragmentView.findViewById(R.id.productGalleryCirclePageIndicator);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.getSupportActionBar().setTitle(R.string.gallery);
        // The drawer lock is lifted again in onPause, so the two calls stay paired.
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // запретить выдвигать левое меню
        initGallery(activity.getProductResponse().getImageUri());
        initCirclePageIndicator();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED); // разрешить выдвигать левое меню
    }

    @Override
    public void updateViews(T responseObject) {
        super.updateViews(responseObject);
    }

    /**
     * One page is inflated per URI, so an empty list gives an adapter with no pages. Each
     * ImageView carries its URI as a tag instead of being loaded here.
     */
    public void initGallery(ArrayList<String> imageUri) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final List<View> pages = new ArrayList<View>();
        for (int i = 0; i < imageUri.size(); i++) {
            final View view = inflater.inflate(R.layout.item_product_gallery, null);
            ImageView picImageView = (ImageView) view.findViewById(R.id.productGalleryImageView);
            picImageView.setTag(imageUri.get(i));
            pages.add(view);
        }
        final ProductImagePagerAdapter productImagePagerAdapter = new ProductImagePagerAdapter(activity, pages);
        productGalleryViewPager.setAdapter(productImagePagerAdapter);
        // Returning false leaves the touch event unconsumed, so the pager still handles swipes
        // normally.
        productGalleryViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    public void initCirclePageIndicator() {
        //устанавливаем индикатор страниц
        productGalleryCirclePageIndicator.setViewPager(productGalleryViewPager);

        // The dot radius is half of the size8 dimension; for example, a size8 of 16 px gives a
        // radius of 8 px.
        final float radius = activity.getResources().getDimension(R.dimen.size8) / 2;
        productGalleryCirclePageIndicator.setRadius(radius);

        // Converts a 1 dp outline to pixels for the current screen density.
        final float strokeWidth = ExistUtils.dipToPixels(activity, 1);
        productGalleryCirclePageIndicator.setStrokeWidth(strokeWidth);
        productGalleryCirclePageIndicator.setFillColor(Color.WHITE);
        productGalleryCirclePageIndicator.setPageColor(Color.GRAY);
        productGalleryCirclePageIndicator.setStrokeColor(Color.GRAY);
        // With snap enabled, the filled dot jumps when a page is selected rather than sliding
        // along while the user drags.
        productGalleryCirclePageIndicator.setSnap(true);
    }
}
