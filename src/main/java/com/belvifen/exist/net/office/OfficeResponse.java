/*
 * Holds one office as plain fields with getters and setters: an int id, an address, double
 * coordinates, a phone list and working-hours text.
 */
package com.belvifen.exist.net.office;

import com.belvifen.exist.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * One office: address, coordinates, phones and working hours.
 */
public class OfficeResponse extends BaseResponse {
    private int Id;
    private String Address;
    /**
     * Lat and Lng are primitive doubles, so an office with no coordinates set reads as 0.0, 0.0
     * rather than as missing.
     */
    private double Lat;
    private double Lng;
    /**
     * Null until set; callers must check it before iterating.
     */
    private ArrayList<String> Phones;
    private String WorkTime;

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

    public ArrayList<String> getPhones() {
        return Phones;
    }

    public void setPhones(ArrayList<String> phones) {
        Phones = phones;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }
}
