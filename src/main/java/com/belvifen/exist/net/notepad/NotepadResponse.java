/*
 * Holds one notepad page as the server returns it: a list of entries plus a row count. Each entry
 * carries its identifiers, catalog data, quantity, free-text description and comments, and the
 * date it was added. Every member is a plain accessor with no checks, so null lists or strings
 * pass through unchanged.
 */
package com.belvifen.exist.net.notepad;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class NotepadResponse extends BaseResponse {

    private ArrayList<Item> Items;
    /**
     * Stored apart from Items, and nothing here ties the two together, so it can differ from
     * getItems().size().
     */
    private int RowsCount;

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(final ArrayList<Item> items) {
        Items = items;
    }

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        RowsCount = rowsCount;
    }

    /**
     * One notepad entry; as a non-static inner class, each instance is bound to an enclosing
     * NotepadResponse.
     */
    public class Item implements Serializable{

        private String CarId;
        private String Comments;
        /**
         * Quantity is held as a number here, whereas the add and modify request bodies send count
         * as text.
         */
        private int Count;
        /**
         * Kept as the raw string received; no date parsing happens here.
         */
        private String DateAdded;
        private String Description;
        private String Id;
        private String PartNumber;
        private String CatalogName;
        /**
         * The only numeric identifier; CarId, Id and ProductId are strings.
         */
        private int CatalogId;
        private String ProductId;

        public String getCarId() {
            return CarId;
        }

        public void setCarId(final String carId) {
            CarId = carId;
        }

        public String getComments() {
            return Comments;
        }

        public void setComments(final String comments) {
            Comments = comments;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(final int count) {
            Count = count;
        }

        public String getDateAdded() {
            return DateAdded;
        }

        public void setDateAdded(final String dateAdded) {
            DateAdded = dateAdded;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(final String description) {
            Description = description;
        }

        public String getId() {
            return Id;
        }

        public void setId(final String id) {
            Id = id;
        }

        public String getPartNumber() {
            return PartNumber;
        }

        public void setPartNumber(final String partNumber) {
            PartNumber = partNumber;
        }

        public String getCatalogName() {
            return CatalogName;
        }

        public void setCatalogName(final String catalogName) {
            CatalogName = catalogName;
        }

        public int getCatalogId() {
            return CatalogId;
        }

        public void setCatalogId(final int catalogId) {
            CatalogId = catalogId;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(final String productId) {
            ProductId = productId;
        }
    }
}
