/*
 * Base for the app's screens: it keeps the hosting ExistActivity, finds a content layout and a
 * LoadingView in onStart, and switches between them while a request runs. onCreate must run first,
 * because every other method reaches the activity through the field it sets. showLoading,
 * hideLoading and isLoading also need the two views found in onStart. Subclasses get server
 * results through updateViews, which does nothing here.
 */
package com.belvifen.exist.ui.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.BaseActivity;
import com.belvifen.exist.ui.ExistActivity;
import com.evtato.android.commons.net.AbstractResponse;

import igor.shutrov.LoadingView;

public class BaseFragment<T extends AbstractResponse> extends Fragment implements NetConstants {

    private LoadingView loadingView;
    /**
     * Optional; when a subclass sets it, hideLoading scrolls it back to the top.
     */
    public ScrollView scrollView;
    private ViewGroup layout;

    public ExistActivity activity;

    /**
     * Picks tabletRes when the activity reports a tablet, and res otherwise; inflating with a null
     * parent means the root's own layout params are not applied.
     */
    public View inflateLayout (LayoutInflater inflater, int res, int tabletRes) {
        return activity.isTablet() ? inflater.inflate (tabletRes, null) : inflater.inflate (res, null);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        activity = (ExistActivity) getActivity ();
    }

    @Override
    public void onStart () {
        super.onStart ();
        activity.logFragment (this);

        // Each layout is expected to have a view with id layout; without it, loadingView stays
        // unset and an error crouton is shown.
        layout = (ViewGroup) getView ().findViewById (R.id.layout);
        if (layout != null) {
            // The loading view is expected to be the second child of the layout's parent
            View v = ((ViewGroup) layout.getParent ()).getChildAt (1);
            if (v instanceof LoadingView) {
                loadingView = (LoadingView) v;
            } else {
                // Falls back to a lookup by id when the sibling at index 1 is not a LoadingView.
                loadingView = (LoadingView) getView ().findViewById (R.id.loadingView);
            }
        } else {
            ExistUtils.showErrorCrouton (activity, R.string.loading_view_is_null);
        }

        // onStart runs before onResume, so a subclass that shows the menu or sets a title in
        // onResume replaces these defaults.
        activity.getSupportActionBar ().setTitle (activity.getString (R.string.exist_title));
        activity.showMenuActionBar (false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getSupportActionBar ().setElevation (getResources ().getDimensionPixelSize (R.dimen.elevation));
        }
    }

    public void showLoading () {
        // Posted to the UI thread so it can be called from a network callback; a running animation
        // is not restarted.
        activity.runOnUiThread (new Runnable () {

            @Override
            public void run () {
                if (!loadingView.isAnimated ()) {
                    loadingView.startLoadingAnimation ();
                }
                layout.setVisibility (View.GONE);
            }
        });
    }

    public void hideLoading () {
        activity.runOnUiThread (new Runnable () {

            @Override
            public void run () {
                loadingView.stopLoadingAnimation ();
                layout.setVisibility (View.VISIBLE);
                mainScrollToTop ();
            }
        });
    }

    public void mainScrollToTop () {
        if (scrollView != null) {
            // Posted so the scroll runs after the layout that was just made visible has been laid
            // out.
            scrollView.post (new Runnable () {
                public void run () {
                    scrollView.fullScroll (ScrollView.FOCUS_UP);
                }
            });
        }
    }

    public boolean isLoading () {
        // True only while all three hold, which is the state showLoading leaves.
        return loadingView.isAnimated () && loadingView.getVisibility () == View.VISIBLE && layout.getVisibility () == View.GONE;
    }

    public void updateViews (T response) {
    }

    public LoadingView getLoadingView () {
        return loadingView;
    }

    public void setLoadingView (LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public ViewGroup getLayout () {
        return layout;
    }

    public void setLayout (ViewGroup layout) {
        this.layout = layout;
    }

    public void applyFonts () {
    }

    /**
     * Walks the tree depth first and sets the typeface on each TextView below v; v itself is left
     * unchanged, and a v that is not a ViewGroup changes nothing.
     */
    public void applyFontsRecursive (View v, Typeface typeface) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount (); i++) {
                View child = ((ViewGroup) v).getChildAt (i);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface (typeface);
                }
                if (child instanceof ViewGroup) {
                    applyFontsRecursive (child, typeface);
                }
            }
        }
    }

    @Override
    public void onResume () {
        super.onResume ();
    }

    /**
     * Returns null when the fragment is detached or the activity has no preferences.
     */
    protected String getEventData () {
        String userId = null;
        if (getActivity () != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity ();
            if (baseActivity.getPreferences () != null) {
                userId = baseActivity.getStoredUserId ();
            }
        }
        return userId;
    }

    /**
     * Pixel top of the first visible row relative to the list, for example -12 when that row is
     * scrolled 12 px past the top; an empty list gives 0.
     */
    public int getFirstItemScrollPosition (ListView listView) {
        int pos = 0;
        if (listView.getChildCount () > 0) {
            final View firstVisibleChild = listView.getChildAt (0);
            pos = firstVisibleChild.getTop ();
        }
        return pos;
    }
}
