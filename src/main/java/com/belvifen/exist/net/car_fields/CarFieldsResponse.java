/*
 * Response body that holds a two-dimensional string array; getItems returns the array that
 * setItems stored.
 */
package com.belvifen.exist.net.car_fields;

import com.belvifen.exist.net.base.BaseResponse;

public class CarFieldsResponse extends BaseResponse {

    private String[][] Items;

    public String[][] getItems() {
        return Items;
    }

    public void setItems(String[][] items) {
        Items = items;
    }

}
