package com.belvifen.exist.net.cities;

import com.belvifen.exist.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * City names. The answer is a bare array, which CitiesReader wraps.
 */
public class CitiesResponse extends BaseResponse {
    private ArrayList<String> cities;

    public ArrayList<String> getCities() {
        return cities;
    }

    public void setCities(ArrayList<String> cities) {
        this.cities = cities;
    }
}
