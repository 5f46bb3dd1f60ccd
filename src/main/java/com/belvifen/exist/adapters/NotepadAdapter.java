/*
 * Binds notepad entries to list rows, showing each entry's description, optional comment,
 * catalog-prefixed part number and count. Rows are recycled through a holder kept in the view tag,
 * so getView rewrites every field and listener on each bind. A shared showClose flag switches
 * every row between a remove icon and an arrow; toggleShowClose flips it and asks the list to
 * redraw. Tapping the remove icon opens a yes/no dialog and, on confirmation, hands the entry id
 * and the owning fragment to the activity's removal task.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.notepad.NotepadResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NotepadAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int layoutItem;
    private Typeface type;
    private ExistActivity activity;
    /**
     * The list passed to the constructor is kept by reference, so appends through addNewItems also
     * change the caller's list.
     */
    public List<NotepadResponse.Item> itms;

    private final BaseFragment fragment;

    private boolean showClose;

    /**
     * The context must be an ExistActivity; any other context fails the cast here.
     */
    public NotepadAdapter(Context context, BaseFragment fragment, int layoutItem, List<NotepadResponse.Item> itms) {
        this.activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.itms = itms;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotepadHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new NotepadHolder();
            holder.notepadItemTextView = (TextView) convertView.findViewById(R.id.notepadItemTextView);
            holder.notepadCommentTextView = (TextView) convertView.findViewById(R.id.notepadCommentTextView);
            holder.notepadArticleTextView = (TextView) convertView.findViewById(R.id.notepadArticleTextView);
            holder.notepadCountTextView = (TextView) convertView.findViewById(R.id.notepadCountTextView);
            holder.notepadCloseImageView = (ImageView) convertView.findViewById(R.id.notepadCloseImageView);
            holder.notepadArrowImageView = (ImageView) convertView.findViewById(R.id.notepadArrowImageView);

            // The holder is stored on the view so that a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (NotepadHolder) convertView.getTag();
        }

        final NotepadResponse.Item item = itms.get(position);

        holder.notepadItemTextView.setText(item.getDescription());
        // The listener is set on every bind, not only on inflation, because a recycled view would
        // otherwise keep the previous entry captured in its click handler.
        holder.notepadCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExistUtils.showYesNoMessage(activity, R.string.remove_note, R.string.removing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts removal; the negative button or a
                        // dismissal does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            activity.startNotepadRemoveTask(fragment, item.getId());
                        }
                    }
                }, null);
            }
        });

        // A null or empty comment hides the comment view with GONE, so it takes no space in the
        // row.
        if (item.getComments() != null && !item.getComments().isEmpty()) {
            holder.notepadCommentTextView.setText(item.getComments());
            holder.notepadCommentTextView.setVisibility(View.VISIBLE);
        } else {
            holder.notepadCommentTextView.setVisibility(View.GONE);
        }

        // Both branches set both icons, since a recycled row may still carry the other state.
        if (showClose) {
            holder.notepadCloseImageView.setVisibility(View.VISIBLE);
            holder.notepadArrowImageView.setVisibility(View.GONE);
        } else {
            holder.notepadCloseImageView.setVisibility(View.GONE);
            holder.notepadArrowImageView.setVisibility(View.VISIBLE);
        }

        String title = item.getPartNumber();

        // With catalog name "ABC" and part number "123" the title becomes "ABC 123"; a null
        // catalog name leaves just the part number.
        if (item.getCatalogName() != null)
            title = item.getCatalogName() + " " + title;

        holder.notepadArticleTextView.setText(title);
        holder.notepadCountTextView.setText(activity.getString(R.string.s_count, "" + item.getCount()));

        return convertView;
    }

    @Override
    public int getCount() {
        return itms.size();
    }

    @Override
    public Object getItem(int position) {
        return itms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry, when items are
        // inserted before it.
        return position;
    }

    /**
     * Does not notify the list; the caller must call notifyDataSetChanged for the new rows to
     * appear.
     */
    public void addNewItems(ArrayList<NotepadResponse.Item> items) {
        itms.addAll(items);
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * The redraw is needed because the flag is only read inside getView.
     */
    public void toggleShowClose() {
        setShowClose(!isShowClose());
        notifyDataSetChanged();
    }

    class NotepadHolder {
        public TextView notepadItemTextView;
        public TextView notepadCommentTextView;
        public TextView notepadArticleTextView;
        public TextView notepadCountTextView;
        public ImageView notepadCloseImageView;
        public ImageView notepadArrowImageView;
    }
}
