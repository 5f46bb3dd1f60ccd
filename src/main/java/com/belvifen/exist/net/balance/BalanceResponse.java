/*
 * Carries a balance result as a two-dimensional string array of items, null when absent.
 */
package com.belvifen.exist.net.balance;

import com.belvifen.exist.net.base.BaseResponse;

public class BalanceResponse extends BaseResponse {

    private String[][] Items;

    public String[][] getItems() {
        return Items;
    }

    public void setItems(String[][] items) {
        Items = items;
    }

}
