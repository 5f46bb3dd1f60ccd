/*
 * Carries the query reply, whose AddResult holds the new query's QueryID string.
 */
package com.belvifen.exist.net.add_query;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;

public class AddQueryResponse extends BaseResponse {

    /**
     * The field has the same name as its type; the getter and setter qualify the type.
     */
    private AddResult AddResult;

    public AddQueryResponse.AddResult getAddResult() {
        return AddResult;
    }

    public void setAddResult(AddQueryResponse.AddResult addResult) {
        AddResult = addResult;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing AddQueryResponse.
     */
    public class AddResult implements Serializable {
        private String QueryID;

        public String getQueryID() {
            return QueryID;
        }

        public void setQueryID(String queryID) {
            QueryID = queryID;
        }
    }
}
