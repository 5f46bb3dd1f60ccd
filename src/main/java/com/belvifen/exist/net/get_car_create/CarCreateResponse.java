/*
 * Carries car-creation data along with whatever BaseResponse holds: a list of car types (each an
 * id and a name), a minimum year and a VIN regex pattern. getCarTypeNames flattens the type list
 * into its names.
 */
package com.belvifen.exist.net.get_car_create;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CarCreateResponse extends BaseResponse {
    private ArrayList<CarType> CarType;
    private int MinYear;
    private String VinRegExPattern;

    public ArrayList<CarType> getCarType() {
        return CarType;
    }
    public void setCarType(ArrayList<CarType> carType) {
        CarType = carType;
    }
    public int getMinYear() {
        return MinYear;
    }
    public void setMinYear(int minYear) {
        MinYear = minYear;
    }
    public String getVinRegExPattern() {
        return VinRegExPattern;
    }
    public void setVinRegExPattern(String vinRegExPattern) {
        VinRegExPattern = vinRegExPattern;
    }

    /**
     * Copies each type's name in list order; e.g. types (1, "Sedan") and (2, "Van") give ["Sedan",
     * "Van"]. An empty list gives an empty result, and the type list must not be null.
     */
    public ArrayList<String> getCarTypeNames() {
        ArrayList<String> res = new ArrayList<String>();
        for (int i = 0; i < getCarType().size(); i++) res.add(getCarType().get(i).getName());
        return res;
    }

    public class CarType implements Serializable {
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
