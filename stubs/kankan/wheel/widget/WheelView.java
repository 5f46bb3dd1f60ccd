/*
 * Stand-in for the wheel widget library's WheelView (kankan.wheel.widget), which no registry
 * serves. A vertical column of the adapter's items, the current one in the middle row and its
 * neighbours above and below (wrapping around when cyclic). Tapping a row makes its item the
 * current one; each change of the current item is told to the changing listeners. It does not
 * scroll or animate.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

    /**
     * Drawn over the middle row, when set.
     */
    protected Drawable centerDrawable;

    private AbstractWheelTextAdapter viewAdapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        fillItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        fillItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        fillItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * A cyclic wheel wraps the index around; otherwise an index out of range is ignored. There is
     * no animation, whatever animated says.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            fillItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    private void fillItems() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        for (int i = currentItem - visibleItems / 2; i < currentItem - visibleItems / 2 + visibleItems; i++) {
            final int index = cyclic ? ((i % count) + count) % count : i;
            boolean inRange = index >= 0 && index < count;
            View item = viewAdapter.getItem(inRange ? index : 0, null, this);
            if (inRange) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(index, true);
                    }
                });
            } else {
                // Keeps the rows' height where a non-cyclic wheel has no item.
                item.setVisibility(INVISIBLE);
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View middle = getChildAt(visibleItems / 2);
        if (centerDrawable != null && middle != null) {
            centerDrawable.setBounds(0, middle.getTop(), getWidth(), middle.getBottom());
            centerDrawable.draw(canvas);
        }
    }
}
