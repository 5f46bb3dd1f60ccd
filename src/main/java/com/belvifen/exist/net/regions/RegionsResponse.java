/*
 * Holds a list of regions, each with an int Id and a Name.
 */
package com.belvifen.exist.net.regions;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer is a bare array, which RegionsReader wraps.
 */
public class RegionsResponse extends BaseResponse {
    /**
     * Must match regions, the key RegionsReader wraps the bare array under, as Gson fills fields
     * by name; after a rename the list stays null.
     */
    private ArrayList<Region> regions;

    public ArrayList<Region> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<Region> regions) {
        this.regions = regions;
    }

    public class Region implements Serializable {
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
