/*
 * Holds a list of countries, each with an int Id and a Name.
 */
package com.belvifen.exist.net.countries;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer is a bare array, which CountriesReader wraps.
 */
public class CountriesResponse extends BaseResponse {
    /**
     * Named to match countries, the key CountriesReader wraps the array under, since Gson fills
     * the field by that name; a rename leaves it null.
     */
    private ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public class Country implements Serializable {
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
