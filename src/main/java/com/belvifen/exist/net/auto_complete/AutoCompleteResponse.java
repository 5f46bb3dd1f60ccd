/*
 * Adds to BaseResponse a list of suggestions, each an Item holding an ID and its display Text,
 * both strings.
 */
package com.belvifen.exist.net.auto_complete;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class AutoCompleteResponse extends BaseResponse {
    /**
     * Stays null until setItems or deserialization fills it, so callers can see null rather than
     * an empty list.
     */
    private ArrayList<Item> Items;

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    public class Item implements Serializable {
        private String ID;
        private String Text;

        public String getID() {
            return ID;
        }

        public void setID(String id) {
            ID = id;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }
}
