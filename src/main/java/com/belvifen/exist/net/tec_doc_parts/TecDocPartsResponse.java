/*
 * Response model for a parts request: the base response fields plus a parts list that stays null
 * until set.
 */
package com.belvifen.exist.net.tec_doc_parts;

import com.belvifen.exist.net.base.BaseResponse;

import java.util.ArrayList;

public class TecDocPartsResponse extends BaseResponse {
    private ArrayList<TecDocModelPart> parts;

    public ArrayList<TecDocModelPart> getParts() {
        return parts;
    }

    public void setParts(ArrayList<TecDocModelPart> parts) {
        this.parts = parts;
    }
}
