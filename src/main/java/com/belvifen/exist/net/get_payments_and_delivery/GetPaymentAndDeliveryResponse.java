/*
 * Holds the payment-and-delivery reply as two lists, one of delivery options and one of payment
 * options. Each entry is a small Serializable bean with getters and setters. Nothing here creates
 * the lists, so each list stays null until it is set.
 */
package com.belvifen.exist.net.get_payments_and_delivery;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPaymentAndDeliveryResponse extends BaseResponse {

    /**
     * This field is null until setDelivery is called, so callers must check it before iterating.
     */
    private ArrayList<Delivery> Delivery;

    private ArrayList<Payment> Payment;

    public ArrayList<Delivery> getDelivery() {
        return Delivery;
    }

    public void setDelivery(ArrayList<Delivery> delivery) {
        Delivery = delivery;
    }

    public ArrayList<Payment> getPayment() {
        return Payment;
    }

    public void setPayment(ArrayList<Payment> payment) {
        Payment = payment;
    }

    /**
     * Payment is an inner, non-static class, so each instance keeps a hidden reference to its
     * enclosing response. Java serialization of a Payment also writes that enclosing object, so
     * the enclosing object must be serializable too.
     */
    public class Payment implements Serializable {

        private String Name;

        /**
         * Type defaults to 0 when it is never set.
         */
        private int Type;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }
    }

    public class Delivery implements Serializable {

        private String DeliveryDescription;

        /**
         * DeliveryID defaults to 0 when it is never set, so 0 cannot be told apart from an ID that
         * was never filled.
         */
        private int DeliveryID;

        private String DeliveryName;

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
    }

}
