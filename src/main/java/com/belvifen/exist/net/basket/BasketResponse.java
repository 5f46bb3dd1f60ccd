/*
 * Holds a basket returned by the server: a delivery price and total kept as strings, plus a list
 * of items. Item is a non-static inner class, so each item is tied to an enclosing BasketResponse
 * instance and serializing an item also serializes that outer object. No arithmetic is done here;
 * amounts stay as the strings that were set.
 */
package com.belvifen.exist.net.basket;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class BasketResponse extends BaseResponse {
    /**
     * Kept as text and never parsed in this class.
     */
    private String DeliveryPrice;
    /**
     * Null until setItems is called; no empty list is created by default.
     */
    private ArrayList<BasketResponse.Item> Items;
    /**
     * Basket-wide total, separate from each item's own Total field.
     */
    private String Total;

    public BasketResponse() {
    }

    public String getDeliveryPrice() {
        return this.DeliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.DeliveryPrice = deliveryPrice;
    }

    public ArrayList<BasketResponse.Item> getItems() {
        return this.Items;
    }

    public void setItems(ArrayList<BasketResponse.Item> items) {
        this.Items = items;
    }

    public String getTotal() {
        return this.Total;
    }

    public void setTotal(String total) {
        this.Total = total;
    }

    /**
     * Being an inner class, constructing an Item needs an existing BasketResponse, for example
     * basket.new Item().
     */
    public class Item implements Serializable {
        private String CatalogName;
        /**
         * Primitive, so it reads 0 when never set, as do ID and Pack.
         */
        private int Count;
        private String Description;
        private String ExpectedDelivery;
        private String ExpiredDate;
        private int ID;
        /**
         * Exposed through isValid and setValid rather than a getter named after the field.
         */
        private boolean IsValid;
        /**
         * Boxed, unlike the other numeric fields, so it can be null when no office is set, and
         * unboxing it without a check would throw NullPointerException.
         */
        private Integer OfficeID;
        private int Pack;
        private String PartNumber;
        /**
         * Price and Total are strings, so a caller has to parse them before doing any math.
         */
        private String Price;
        private String ProductID;
        private String Total;

        public Item() {
        }

        public int getCount() {
            return this.Count;
        }

        public void setCount(int count) {
            this.Count = count;
        }

        public String getDescription() {
            return this.Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public String getExpectedDelivery() {
            return this.ExpectedDelivery;
        }

        public void setExpectedDelivery(String expectedDelivery) {
            this.ExpectedDelivery = expectedDelivery;
        }

        public String getExpiredDate() {
            return this.ExpiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.ExpiredDate = expiredDate;
        }

        public int getID() {
            return this.ID;
        }

        public void setID(int id) {
            this.ID = id;
        }

        public Integer getOfficeID() {
            return this.OfficeID;
        }

        public void setOfficeID(Integer officeID) {
            this.OfficeID = officeID;
        }

        public int getPack() {
            return this.Pack;
        }

        public void setPack(int pack) {
            this.Pack = pack;
        }

        public String getPartNumber() {
            return this.PartNumber;
        }

        public void setPartNumber(String partNumber) {
            this.PartNumber = partNumber;
        }

        public String getPrice() {
            return this.Price;
        }

        public void setPrice(String price) {
            this.Price = price;
        }

        public String getProductID() {
            return this.ProductID;
        }

        public void setProductID(String productID) {
            this.ProductID = productID;
        }

        public String getTotal() {
            return this.Total;
        }

        public void setTotal(String total) {
            this.Total = total;
        }

        public String getCatalogName() {
            return this.CatalogName;
        }

        public void setCatalogName(String catalogName) {
            this.CatalogName = catalogName;
        }

        public boolean isValid() {
            return this.IsValid;
        }

        public void setValid(boolean valid) {
            this.IsValid = valid;
        }
    }
}
