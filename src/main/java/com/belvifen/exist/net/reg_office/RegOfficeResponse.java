/*
 * Holds a list of offices, each with an int Id, an address and a city name.
 */
package com.belvifen.exist.net.reg_office;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Offices a new account can be registered to. The answer is a bare array, which RegOfficeReader wraps.
 */
public class RegOfficeResponse extends BaseResponse {
    /**
     * The name offices must match the key RegOfficeReader wraps the bare array under, because Gson
     * fills fields by name. So [{"Id":2}] becomes one Office with Id 2, and a rename leaves the
     * list null.
     */
    private ArrayList<Office> offices;

    public ArrayList<Office> getOffices() {
        return offices;
    }

    public void setOffices(ArrayList<Office> offices) {
        this.offices = offices;
    }

    public class Office implements Serializable {
        private int Id;
        private String Address;
        private String CityName;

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

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }
    }
}
