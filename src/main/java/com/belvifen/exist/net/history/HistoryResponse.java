/*
 * Holds one page of history results and reuses the item type from LatestResponse. Items stays null
 * until it is set, and RowsCount defaults to 0.
 */
package com.belvifen.exist.net.history;

import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.latest.LatestResponse;

import java.util.ArrayList;

public class HistoryResponse extends BaseResponse {

    private ArrayList<LatestResponse.Item> Items;

    private int RowsCount;

    public ArrayList<LatestResponse.Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<LatestResponse.Item> items) {
        Items = items;
    }

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        RowsCount = rowsCount;
    }

}
