/*
 * Holds one page of the latest-requests list and a RowsCount value. Each entry is an Item bean,
 * and HistoryResponse reuses that same Item type. Items stays null until it is set, and RowsCount
 * defaults to 0.
 */
package com.belvifen.exist.net.latest;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class LatestResponse extends BaseResponse {

    private ArrayList<Item> Items;

    private int RowsCount;

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        RowsCount = rowsCount;
    }

    /**
     * Every field in Item is a String, including ProductID and RequestDate, so no parsing happens
     * here. As an inner class, each Item keeps a reference to the LatestResponse it belongs to,
     * and serializing an Item also writes that response.
     */
    public class Item implements Serializable {

        private String CatalogName;

        private String PartNumber;

        private String ProductID;

        private String RequestDate;

        public String getCatalogName() {
            return CatalogName;
        }

        public void setCatalogName(String catalogName) {
            CatalogName = catalogName;
        }

        public String getPartNumber() {
            return PartNumber;
        }

        public void setPartNumber(String partNumber) {
            PartNumber = partNumber;
        }

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String productID) {
            ProductID = productID;
        }

        public String getRequestDate() {
            return RequestDate;
        }

        public void setRequestDate(String requestDate) {
            RequestDate = requestDate;
        }
    }

}
