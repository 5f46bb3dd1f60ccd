/*
 * Result of the spare-parts request: a list of spare-part items on top of the BaseResponse fields.
 */
package com.belvifen.exist.net.spare_parts;

import com.belvifen.exist.net.base.BaseResponse;

import java.util.ArrayList;

public class SparePartsResponse extends BaseResponse {
    /**
     * Stays null until setParts is called, so readers must allow for a missing list.
     */
    private ArrayList<SparePartTOItem> parts;

    public SparePartsResponse() {
    }

    public ArrayList<SparePartTOItem> getParts() {
        return parts;
    }

    public void setParts(ArrayList<SparePartTOItem> parts) {
        this.parts = parts;
    }
}
