package com.belvifen.exist.other;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvifen.exist.R;
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

/**
 * Pager over ready product image pages (item_product_gallery). The image view of each page holds
 * its image URI, without a scheme, as its tag; the image is loaded when the page is shown.
 */
public class ProductImagePagerAdapter extends PagerAdapter {

    private final ExistActivity activity;
    private final List<View> pages;

    public ProductImagePagerAdapter(ExistActivity activity, List<View> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        ImageView imageView = (ImageView) page.findViewById(R.id.productGalleryImageView);
        activity.getImageLoader().displayImage("http:" + imageView.getTag(), imageView);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
