package com.belvifen.exist.net.remove_product;

import com.belvifen.exist.net.base.BaseResponse;

/**
 * myId is not read from the answer: the receiver stamps the id of the removed item on it.
 */
public class RemoveProductResponse extends BaseResponse {
    private int myId;

    public int getMyId() {
        return myId;
    }

    public void setMyId(int myId) {
        this.myId = myId;
    }
}
