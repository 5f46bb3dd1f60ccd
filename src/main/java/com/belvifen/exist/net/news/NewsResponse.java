/*
 * Holds news items, each with a Title, an AddedDate and a UriLite, all strings read and written
 * through plain getters and setters.
 */
package com.belvifen.exist.net.news;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsResponse extends BaseResponse {
    /**
     * Null until set, so callers see null, not an empty list, when nothing fills it.
     */
    private ArrayList<Item> Items;

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    /**
     * AddedDate comes as "/Date(ms+zone)/".
     */
    public class Item implements Serializable {
        private String Title;
        private String AddedDate;
        private String UriLite;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getAddedDate() {
            // Returns the raw text; nothing here turns it into a date.
            return AddedDate;
        }

        public void setAddedDate(String addedDate) {
            AddedDate = addedDate;
        }

        public String getUriLite() {
            return UriLite;
        }

        public void setUriLite(String uriLite) {
            UriLite = uriLite;
        }
    }
}
