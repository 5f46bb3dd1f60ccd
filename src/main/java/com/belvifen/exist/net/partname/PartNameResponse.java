/*
 * Holds the response of the part name request: a result object with a list of DefaultValueClass
 * items.
 */
package com.belvifen.exist.net.partname;

import com.belvifen.exist.net.DefaultValueClass;
import com.belvifen.exist.net.base.BaseResponse;

import java.util.ArrayList;

public class PartNameResponse extends BaseResponse {

	/**
	 * The field keeps its capitalised name, while the accessors drop the "Get" prefix.
	 */
	private PartNameResult GetPartNameResult;

	public PartNameResult getPartNameResult() {
		return GetPartNameResult;
	}

	public void setPartNameResult(PartNameResult partNameResult) {
		GetPartNameResult = partNameResult;
	}

    /**
     * PartNameResult is a non-static inner class, so each instance belongs to an enclosing
     * PartNameResponse.
     */
    public class PartNameResult {
        /**
         * Null until setItems is called.
         */
        private ArrayList<DefaultValueClass> Items;

        public ArrayList<DefaultValueClass> getItems() {
            return Items;
        }

        public void setItems(ArrayList<DefaultValueClass> items) {
            this.Items = items;
        }
    }

}
