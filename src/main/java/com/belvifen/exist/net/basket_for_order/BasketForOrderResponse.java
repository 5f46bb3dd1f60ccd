/*
 * Holds the basket returned for ordering: a list of Item rows, a LastBuy_Item with delivery and
 * money IDs, names and descriptions, amounts kept as strings, order flags, a token and a can-order
 * switch. Beyond plain getters and setters it can drop rows by ID and copy the row list. It
 * reports itself as successful regardless of content, and the task's onPostExecute routes results
 * on that check.
 */
package com.belvifen.exist.net.basket_for_order;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class BasketForOrderResponse extends BaseResponse implements Cloneable {
    /**
     * Amounts such as DeliveryPrice and Total are stored as strings; nothing here parses or adds
     * them.
     */
    private String DeliveryPrice;
    /**
     * Null until set; removeItemById and cloneItems dereference it and throw NullPointerException
     * if it was never filled.
     */
    private ArrayList<Item> Items;
    private LastBuy_Item LastBuyItem;
    private int OrderFlags;
    private String Token;
    private String Total;
    private boolean CanOrder;

    /**
     * Always true whatever the fields hold, so any non-null instance counts as a successful reply.
     */
    @Override
    public boolean isSuccess() {
        return true;
    }

    /**
     * Removes every row whose ID equals id, not just the first, going through the iterator so the
     * list is not modified under the loop. id is unboxed for the comparison, so a null id throws
     * NullPointerException. Example: rows with IDs 5, 7, 5 and id 5 leave only the row with ID 7;
     * an unmatched id changes nothing.
     */
    public void removeItemById(Long id) {
        Iterator<Item> i = Items.iterator();
        while (i.hasNext()) {
            Item item = i.next();
            if (id == item.getID()) {
                i.remove();
            }
        }
    }

    /**
     * Returns a new list of the same size holding the same Item objects, so adding or removing
     * rows in the copy leaves Items unchanged, while edits to an Item show in both.
     */
    public ArrayList<Item> cloneItems() {
        ArrayList<Item> result = new ArrayList<Item>(Items.size());
        for (int i = 0; i < Items.size(); i++) {
            result.add(Items.get(i));
        }
        return result;
    }

    public String getDeliveryPrice() {
        return DeliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        DeliveryPrice = deliveryPrice;
    }

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    public LastBuy_Item getLastBuyItem() {
        return LastBuyItem;
    }

    public void setLastBuyItem(LastBuy_Item lastBuyItem) {
        LastBuyItem = lastBuyItem;
    }

    public int getOrderFlags() {
        return OrderFlags;
    }

    public void setOrderFlags(int orderFlags) {
        OrderFlags = orderFlags;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public boolean isCanOrder() {
        return CanOrder;
    }

    public void setCanOrder(boolean canOrder) {
        CanOrder = canOrder;
    }


    /**
     * One basket row. Count and Pack are plain ints, OfficeID is boxed and so may be null, and
     * price, total and dates are strings. As an inner class, each instance is tied to an enclosing
     * BasketForOrderResponse.
     */
    public class Item implements Serializable, Cloneable {
        private int Count;
        private String Description;
        private String ExpectedDelivery;
        private String ExpiredDate;
        /**
         * Row key matched by removeItemById.
         */
        private long ID;
        private Integer OfficeID;
        private int Pack;
        private String PartNumber;
        private String Price;
        private String ProductID;
        private String Total;
        private String CatalogName;
        /**
         * Read through isValid and written through setValid rather than the usual isIsValid
         * naming.
         */
        private boolean IsValid;

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getExpectedDelivery() {
            return ExpectedDelivery;
        }

        public void setExpectedDelivery(String expectedDelivery) {
            ExpectedDelivery = expectedDelivery;
        }

        public String getExpiredDate() {
            return ExpiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            ExpiredDate = expiredDate;
        }

        public long getID() {
            return ID;
        }

        public void setID(long ID) {
            this.ID = ID;
        }

        public Integer getOfficeID() {
            return OfficeID;
        }

        public void setOfficeID(Integer officeID) {
            OfficeID = officeID;
        }

        public int getPack() {
            return Pack;
        }

        public void setPack(int pack) {
            Pack = pack;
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

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String productID) {
            ProductID = productID;
        }

        public String getTotal() {
            return Total;
        }

        public void setTotal(String total) {
            Total = total;
        }

        public String getCatalogName() {
            return CatalogName;
        }

        public void setCatalogName(String catalogName) {
            CatalogName = catalogName;
        }

        public boolean isValid() {
            return IsValid;
        }

        public void setValid(boolean isValid) {
            IsValid = isValid;
        }
    }

    /**
     * Pairs a delivery choice and a money choice, each given as ID, name and description.
     */
    public class LastBuy_Item implements Serializable {
        private String DeliveryDescription;
        private int DeliveryID;
        private String DeliveryName;
        private String MoneyDescription;
        private int MoneyID;
        private String MoneyName;

        public String getDeliveryDescription() {
            return DeliveryDescription;
        }

        public void setDeliveryDescription(String deliveryDescription) {
            DeliveryDescription = deliveryDescription;
        }

        public int getDeliveryID() {
            return DeliveryID;
        }

        public void setDeliveryID(int deliveryID) {
            DeliveryID = deliveryID;
        }

        public String getDeliveryName() {
            return DeliveryName;
        }

        public void setDeliveryName(String deliveryName) {
            DeliveryName = deliveryName;
        }

        public String getMoneyDescription() {
            return MoneyDescription;
        }

        public void setMoneyDescription(String moneyDescription) {
            MoneyDescription = moneyDescription;
        }

        public int getMoneyID() {
            return MoneyID;
        }

        public void setMoneyID(int moneyID) {
            MoneyID = moneyID;
        }

        public String getMoneyName() {
            return MoneyName;
        }

        public void setMoneyName(String moneyName) {
            MoneyName = moneyName;
        }
    }
}
