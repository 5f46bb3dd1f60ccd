/*
 * Holds a vendor's name, description and country as an answer, with getters and setters only; each
 * field stays null until its setter is called.
 */
package com.belvifen.exist.net.vendor;

import com.belvifen.exist.net.base.BaseResponse;

public class VendorResponse extends BaseResponse {
    private String Name;
    private String Description;
    private String Country;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }
}
