/*
 * Holds a list of cars, each an Item with id, type, title, VIN, year and image URI as strings,
 * alongside an int RowsCount. getCar walks Items in order and returns the first whose CarId equals
 * the given id.
 */
package com.belvifen.exist.net.cars;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the garage. getCar looks a car up by its id within this page.
 */
public class CarsResponse extends BaseResponse {
    private ArrayList<Item> Items;
    /**
     * Set separately from Items; nothing here keeps it equal to Items.size().
     */
    private int RowsCount;

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        RowsCount = rowsCount;
    }

    /**
     * Returns the car with the given id, or null when this page has none.
     */
    public Item getCar(String carId) {
        // A null Items list yields null instead of a NullPointerException.
        if (Items != null) {
            for (Item item : Items) {
                // Cars with a null CarId are skipped, and a null carId argument matches none,
                // since equals(null) is false. For Items [id null, id "7", id "7"], getCar("7")
                // returns the second entry and getCar(null) returns null.
                if (item.getCarId() != null && item.getCarId().equals(carId)) return item;
            }
        }
        return null;
    }

    public class Item implements Serializable {
        private String CarId;
        private String CarType;
        private String Title;
        private String Vin;
        private String Year;
        private String ImageUri;

        public String getCarId() {
            return CarId;
        }

        public void setCarId(String carId) {
            CarId = carId;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String carType) {
            CarType = carType;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getVin() {
            return Vin;
        }

        public void setVin(String vin) {
            Vin = vin;
        }

        public String getYear() {
            return Year;
        }

        public void setYear(String year) {
            Year = year;
        }

        public String getImageUri() {
            return ImageUri;
        }

        public void setImageUri(String imageUri) {
            ImageUri = imageUri;
        }
    }
}
