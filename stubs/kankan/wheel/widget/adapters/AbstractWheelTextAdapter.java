/*
 * Stand-in for the wheel widget library's AbstractWheelTextAdapter (kankan.wheel.widget.adapters),
 * which no registry serves. Subclasses give the item count and texts; the wheel asks for one view
 * per shown item.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    protected Context context;
    /**
     * Layout of an item, or 0 for a plain TextView.
     */
    protected int itemResource;
    /**
     * Id of the TextView in the item layout, or 0 when the layout is itself the TextView.
     */
    protected int itemTextResource;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (itemResource == 0) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                convertView = textView;
            } else {
                convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
        }
        TextView text = (TextView) (itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource));
        text.setText(getItemText(index));
        return convertView;
    }
}
