package com.belvifen.exist.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.belvifen.exist.adapters.StringSpinnerAdapter;

/**
 * Spinner that shows its adapter's prompt view (StringSpinnerAdapter.setPromptView) in place of
 * the selected item until an item is chosen. While the prompt shows, the spinner still has a
 * position (the first item after setAdapter), so callers check isPromptShow() to know that nothing
 * was chosen.
 */
public class NoDefaultSpinner extends Spinner {

    private SpinnerAdapter originalAdapter;
    private PromptAdapter promptAdapter;
    private boolean promptShow = true;
    /**
     * False from setAdapter until the next layout. Before that layout the spinner reports its
     * selection to the listener by itself.
     */
    private boolean laidOut;

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new adapter shows its prompt again.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        originalAdapter = adapter;
        promptShow = true;
        laidOut = false;
        promptAdapter = new PromptAdapter();
        super.setAdapter(promptAdapter);
    }

    public SpinnerAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    /**
     * The user's choice in the drop-down comes here too. A valid position hides the prompt and -1
     * shows it. Choosing the item that sits under the prompt changes no position, so the listener
     * is told here.
     */
    @Override
    public void setSelection(int position) {
        boolean samePosition = laidOut && promptShow && position >= 0 && position == getSelectedItemPosition();
        super.setSelection(position);
        setPromptShow(position < 0);
        if (samePosition && getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
    }

    public boolean isPromptShow() {
        return promptShow;
    }

    public void setPromptShow(boolean promptShow) {
        if (this.promptShow != promptShow) {
            this.promptShow = promptShow;
            // Makes the spinner ask the adapter for the shown view again
            if (promptAdapter != null)
                promptAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        laidOut = true;
    }

    /**
     * The original adapter, with the prompt view as the closed view while the prompt shows.
     */
    private class PromptAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return originalAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return originalAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return originalAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (promptShow && originalAdapter instanceof StringSpinnerAdapter) {
                View promptView = ((StringSpinnerAdapter) originalAdapter).getPromptView();
                if (promptView != null)
                    return promptView;
            }
            return originalAdapter.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return originalAdapter.getDropDownView(position, convertView, parent);
        }
    }
}
