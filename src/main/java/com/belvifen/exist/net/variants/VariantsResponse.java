/*
 * Holds the variants answer as a list type, one default value and a flat list of items. Each item
 * names its group by GroupID and GroupName, so any grouping is built by whoever reads the list.
 */
package com.belvifen.exist.net.variants;

import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.DefaultValueClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Variants to refine a VIN query. ListType 1 lets one item per group be chosen. DefaultValue is the query used when nothing is chosen.
 */
public class VariantsResponse extends BaseResponse {
    /**
     * Stays 0, the int default, until setListType is called.
     */
    private int ListType;
    private DefaultValueClass DefaultValue;
    /**
     * Items of one group repeat its GroupID and GroupName; the list is null until set.
     */
    private ArrayList<Item> Items;

    public int getListType() {
        return ListType;
    }

    public void setListType(int listType) {
        ListType = listType;
    }

    public DefaultValueClass getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(DefaultValueClass defaultValue) {
        DefaultValue = defaultValue;
    }

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    /**
     * Each Item pairs a Text with a Value. Item is an inner, non-static class, so each instance is
     * tied to an enclosing VariantsResponse.
     */
    public class Item implements Serializable {
        private String GroupID;
        private String GroupName;
        private String Text;
        private String Value;

        public String getGroupID() {
            return GroupID;
        }

        public void setGroupID(String groupID) {
            GroupID = groupID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String groupName) {
            GroupName = groupName;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }
    }
}
