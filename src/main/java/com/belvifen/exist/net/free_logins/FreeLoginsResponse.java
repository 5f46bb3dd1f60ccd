/*
 * Holds the list of free login strings from the request, on top of whatever BaseResponse carries;
 * the list stays null until set.
 */
package com.belvifen.exist.net.free_logins;

import com.belvifen.exist.net.base.BaseResponse;

import java.util.ArrayList;

public class FreeLoginsResponse extends BaseResponse {
    private ArrayList<String> freeLogins;

    public ArrayList<String> getFreeLogins() {
        return freeLogins;
    }
    public void setFreeLogins(ArrayList<String> freeLogins) {
        this.freeLogins = freeLogins;
    }
}
