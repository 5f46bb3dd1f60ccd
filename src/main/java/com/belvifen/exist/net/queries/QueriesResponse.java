/*
 * Holds the server's queries, split into an active group and a complete group. Each Query carries
 * a date, id, status, image type and cancel flag, plus a list of Item entries with question,
 * answer and part fields. getAllQueries merges both groups into one new list. The other members
 * are plain accessors that store and return the given references without copying them.
 */
package com.belvifen.exist.net.queries;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class QueriesResponse extends BaseResponse {

    /**
     * Queries still open; getAllQueries places these first.
     */
    private ArrayList<Query> Active;
    /**
     * Completed queries, which getAllQueries appends after the active ones.
     */
    private ArrayList<Query> Complete;

    /**
     * A single query. As a non-static inner class, every Query is bound to an enclosing
     * QueriesResponse instance.
     */
    public class Query implements Serializable {
        private boolean IsCancelable;
        private String QueryDate;
        private String QueryId;
        private String StatusName;
        private int ImageTypeId;
        /**
         * The entries of this query; this stays null unless it is set.
         */
        private ArrayList<Item> Items;

        public int getImageTypeId() {
            return ImageTypeId;
        }

        public void setImageTypeId(int imageTypeId) {
            ImageTypeId = imageTypeId;
        }

        public boolean isCancelable() {
            return IsCancelable;
        }

        public void setCancelable(boolean cancelable) {
            IsCancelable = cancelable;
        }

        public String getQueryDate() {
            return QueryDate;
        }

        public void setQueryDate(String queryDate) {
            QueryDate = queryDate;
        }

        public String getQueryId() {
            return QueryId;
        }

        public void setQueryId(String queryId) {
            QueryId = queryId;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }

        public ArrayList<Item> getItems() {
            return Items;
        }

        public void setItems(ArrayList<Item> items) {
            Items = items;
        }
    }

    /**
     * One entry of a query. It carries its own QueryId, stored separately from the Query whose
     * list contains it.
     */
    public class Item implements Serializable {
        private String Answer;
        private String CatalogName;
        private String Color;
        /**
         * Stays 0 when never set.
         */
        private int Count;
        /**
         * Stays false when never set.
         */
        private boolean IsSuccess;
        private String PartNumber;
        private int PartTypeId;
        private String ProductId;
        private String QueryId;
        private String Question;

        public String getAnswer() {
            return Answer;
        }

        public void setAnswer(String answer) {
            Answer = answer;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }

        public int getPartTypeId() {
            return PartTypeId;
        }

        public void setPartTypeId(int partTypeId) {
            PartTypeId = partTypeId;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getQueryId() {
            return QueryId;
        }

        public void setQueryId(String queryId) {
            QueryId = queryId;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String question) {
            Question = question;
        }

        public String getCatalogName() {
            return CatalogName;
        }

        public void setCatalogName(String catalogName) {
            CatalogName = catalogName;
        }

        public String getPartNumber() {
            return PartNumber;
        }

        public void setPartNumber(String partNumber) {
            PartNumber = partNumber;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

    }

    public ArrayList<Query> getActive() {
        return Active;
    }

    public void setActive(ArrayList<Query> active) {
        this.Active = active;
    }

    public ArrayList<Query> getComplete() {
        return Complete;
    }

    public void setComplete(ArrayList<Query> complete) {
        this.Complete = complete;
    }

    /**
     * Builds a fresh list of all active queries followed by all complete ones. For example, 2
     * active and 3 complete give 5 entries, with the active two at indexes 0 and 1. Both lists
     * must be set, because ArrayList.addAll on a null collection throws NullPointerException. The
     * result is a new list, so changing it leaves Active and Complete unchanged, although the
     * Query objects themselves are shared.
     */
    public ArrayList<Query> getAllQueries() {
        ArrayList<Query> resultArrayList = new ArrayList<>();
        resultArrayList.addAll(getActive());
        resultArrayList.addAll(getComplete());
        return resultArrayList;
    }

}
