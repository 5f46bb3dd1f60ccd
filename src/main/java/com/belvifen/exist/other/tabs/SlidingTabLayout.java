/*
 * setViewPager fills the strip with one tab per page and registers a page listener. Page changes
 * and the first selection go through selectTab, which stores the index in the TabStrip, redraws it
 * and scrolls the tab into view. TabStrip draws its lines in onDraw from that index and the
 * colorizer, and draws none until a colorizer is set, which may happen before or after
 * setViewPager.
 */
package com.belvifen.exist.other.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal strip of the ViewPager's page titles. The title of the shown page is underlined in
 * the colorizer's indicator colour, and the titles are parted by lines in its divider colour.
 * Tapping a title shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * onDraw passes i - 1, the index of the tab left of a divider, to getDividerColor, and the
     * selected index to getIndicatorColor.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * One listener instance is kept so setViewPager can remove it from an earlier pager; otherwise
     * that pager would still move this strip's selection.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * One title per page of the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp in pixels, cut to an int: density 2.0 gives 24 px, density 1.33 gives 15 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The listener reports only later changes, so the current page is selected once here.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        tabStrip.selected = position;
        tabStrip.invalidate();
        // For an empty adapter there is no tab at the index; then only the index is stored and
        // nothing scrolls.
        View tab = tabStrip.getChildAt(position);
        if (tab != null)
            smoothScrollTo(tab.getLeft(), 0);
    }

    private static class TabStrip extends LinearLayout {
        private TabColorizer colorizer;
        private int selected;
        private final Paint paint = new Paint();
        private final float density;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this flag no lines would be drawn.
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (colorizer == null)
                return;
            int height = getHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i > 0) {
                    paint.setColor(colorizer.getDividerColor(i - 1));
                    // A 1 dp line at each tab's left edge except the first, from a quarter to
                    // three quarters of the height in integer pixels: height 96 gives y 24 to 72.
                    canvas.drawRect(tab.getLeft(), height / 4, tab.getLeft() + density, height * 3 / 4, paint);
                }
                // A selected index with no tab matches no i, so no indicator is drawn.
                if (i == selected) {
                    paint.setColor(colorizer.getIndicatorColor(i));
                    // 3 dp tall along the bottom, across the tab's width: 6 px at density 2.
                    canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
                }
            }
        }
    }
}
