/*
 * Stand-in for SectionAdapter of the header list library (com.selnozo.headerlistview), whose
 * sources are not in the project. It lays its sections out in one list: for each section its
 * header, when hasSectionHeaderView says so, then its rows. A position is a place in that list;
 * getSection and getRowInSection map it back (-1 for a place past the end, and a row of -1 for a
 * header). Headers are not clickable items.
 */
package com.selnozo.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter {

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public abstract boolean hasSectionHeaderView(int section);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Header views get view types after the row type, so a header is only recycled as a header.
     */
    public abstract int getSectionHeaderViewTypeCount();

    public Object getSectionHeaderItem(int section) {
        return null;
    }

    public int getSection(int position) {
        for (int section = 0; position >= 0 && section < numberOfSections(); section++) {
            int size = (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
            if (position < size) {
                return section;
            }
            position -= size;
        }
        return -1;
    }

    public int getRowInSection(int position) {
        for (int section = 0; position >= 0 && section < numberOfSections(); section++) {
            int header = hasSectionHeaderView(section) ? 1 : 0;
            int size = header + numberOfRows(section);
            if (position < size) {
                return position - header;
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            count += (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int section = getSection(position);
        int row = getRowInSection(position);
        if (section == -1) {
            return null;
        }
        return row == -1 ? getSectionHeaderItem(section) : getRowItem(section, row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSection(position);
        int row = getRowInSection(position);
        return row == -1 ? getSectionHeaderView(section, convertView, parent)
                : getRowView(section, row, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 1 + getSectionHeaderViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getRowInSection(position) == -1 ? 1 : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getRowInSection(position) != -1;
    }
}
