package com.belvifen.exist.net.activate;

import com.belvifen.exist.net.base.BaseResponse;

/**
 * The id of the order the basket became.
 */
public class ActivateOrderResponse extends BaseResponse {
    private String OrderID;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }
}
