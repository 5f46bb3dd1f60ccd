/*
 * Holds the order lines the server returns as a flat array and groups them by order.
 * getUniqueOrderIds collects the distinct order ids, and getItemsByOrderId picks out the lines of
 * one order. A caller can use them to list the orders and then expand each one.
 */
package com.belvifen.exist.net.orders;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OrdersResponse extends BaseResponse {

    /**
     * Null until set; both grouping methods read its length, so it must be set before they are
     * called.
     */
    private Item[] Items;

    public Item[] getItems() {
        return Items;
    }

    public void setItems(Item[] items) {
        Items = items;
    }

    public ArrayList<String> getUniqueOrderIds() {
        // Ids are first collected in item order, duplicates included, and then deduplicated
        // through a HashSet, so the returned order is unspecified. For example, items with order
        // ids A, B, A give a list holding A and B once each.
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < getItems().length; i++) {
            result.add(getItems()[i].getOrderId());
        }
        Set<String> uniqueIds = new HashSet<String>();
        uniqueIds.addAll(result);
        return new ArrayList<String>(uniqueIds);
    }

    public ArrayList<Item> getItemsByOrderId(String orderId) {
        ArrayList<Item> result = new ArrayList<Item>();
        for (int i = 0; i < getItems().length; i++) {
            // Matching uses equals on each item's order id, so every item needs a non-null id. The
            // result keeps the items in array order and is empty when nothing matches.
            if (getItems()[i].getOrderId().equals(orderId)) {
                result.add(getItems()[i]);
            }
        }
        return result;
    }

    /**
     * Several items can share an OrderId; the methods above group them by it.
     */
    public class Item implements Serializable {

        private String Action;
        private String ActionComments;
        private String ActionDate;
        private String Color;
        /**
         * Count and CatalogId are declared as Number, so any numeric subtype can be stored; the
         * other fields, price included, are kept as text.
         */
        private Number Count;
        private String Description;
        /**
         * Dates are kept as strings; no parsing is done here.
         */
        private String OrderDate;
        private String OrderId;
        private String PartNumber;
        private String Price;
        private String CatalogName;
        private String CarId;
        private Number CatalogId;
        private String ExpectedDelivery;

        public String getAction() {
            return Action;
        }

        public void setAction(String action) {
            Action = action;
        }

        public String getActionComments() {
            return ActionComments;
        }

        public void setActionComments(String actionComments) {
            ActionComments = actionComments;
        }

        public String getActionDate() {
            return ActionDate;
        }

        public void setActionDate(String actionDate) {
            ActionDate = actionDate;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        public Number getCount() {
            return Count;
        }

        public void setCount(Number count) {
            Count = count;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String orderDate) {
            OrderDate = orderDate;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public String getPartNumber() {
            return PartNumber;
        }

        public void setPartNumber(String partNumber) {
            PartNumber = partNumber;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getCatalogName() {
            return CatalogName;
        }

        public void setCatalogName(String catalogName) {
            CatalogName = catalogName;
        }

        public String getCarId() {
            return CarId;
        }

        public void setCarId(String carId) {
            CarId = carId;
        }

        public Number getCatalogId() {
            return CatalogId;
        }

        public void setCatalogId(Number catalogId) {
            CatalogId = catalogId;
        }

        public String getExpectedDelivery() {
            return ExpectedDelivery;
        }

        public void setExpectedDelivery(String expectedDelivery) {
            ExpectedDelivery = expectedDelivery;
        }

    }

}
