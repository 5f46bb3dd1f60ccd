/*
 * Holds the add-car reply, whose only own field is the AddResult string, on top of what
 * BaseResponse carries.
 */
package com.belvifen.exist.net.add_car;

import com.belvifen.exist.net.base.BaseResponse;

public class AddCarResponse extends BaseResponse {

    private String AddResult;

    public String getAddResult() {
        return AddResult;
    }

    public void setAddResult(String addResult) {
        AddResult = addResult;
    }
}
