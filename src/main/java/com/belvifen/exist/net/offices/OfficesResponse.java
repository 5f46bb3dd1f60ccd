package com.belvifen.exist.net.offices;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All offices with their coordinates.
 */
public class OfficesResponse extends BaseResponse {
    private ArrayList<Item> Items;

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    /**
     * Returns the office with the given id, or null when there is none.
     */
    public Item getItemById(int id) {
        for (Item item : Items) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    /**
     * Returns the id of the first office with the given address, or -1 when there is none.
     */
    public int getItemIdByAddress(String address) {
        for (Item item : Items) {
            if (item.getAddress() != null && item.getAddress().equals(address)) return item.getId();
        }
        return -1;
    }

    public class Item implements Serializable {
        private int Id;
        private String Address;
        private double Lat;
        private double Lng;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double lat) {
            Lat = lat;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double lng) {
            Lng = lng;
        }
    }
}
