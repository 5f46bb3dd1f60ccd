/*
 * Builds a wheel widget that swaps its centre drawable for a glass overlay in every constructor.
 * Through init it shows five visible items, wraps around cyclically and registers a change
 * listener.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.util.AttributeSet;

import com.belvifen.exist.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class ExistCountWheelView extends WheelView {

    public ExistCountWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned after super, so it replaces any centre drawable the base constructor set.
        centerDrawable = getContext().getResources().getDrawable(R.drawable.glass_overlay);
    }

    public ExistCountWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerDrawable = getContext().getResources().getDrawable(R.drawable.glass_overlay);
    }

    public ExistCountWheelView(Context context) {
        super(context);
        centerDrawable = getContext().getResources().getDrawable(R.drawable.glass_overlay);
    }

    /**
     * Must be called after construction; the constructors alone do not set visible items, cycling
     * or a listener.
     */
    public void init(OnWheelChangedListener listener) {
        setVisibleItems(5);
        setCyclic(true);
        addChangingListener(listener);
    }
}
