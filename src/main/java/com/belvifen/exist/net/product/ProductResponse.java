/*
 * Plain data for one product description: a name, a description text, an applicability flag,
 * key/value parameters and two lists of URI strings. Getters return the stored lists themselves,
 * so changes to a returned list show up in the response.
 */
package com.belvifen.exist.net.product;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductResponse extends BaseResponse {

    private String Description;
    /**
     * Defaults to false when never set, and the list fields stay null until their setters are
     * called.
     */
    private boolean HasApplicability;
    private String Name;
    private ArrayList<Param> Params;
    private ArrayList<String> ThumbUri;
    private ArrayList<String> ImageUri;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isHasApplicability() {
        return HasApplicability;
    }

    public void setHasApplicability(boolean hasApplicability) {
        HasApplicability = hasApplicability;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ArrayList<Param> getParams() {
        return Params;
    }

    public void setParams(ArrayList<Param> params) {
        Params = params;
    }

    public ArrayList<String> getThumbUri() {
        return ThumbUri;
    }

    public void setThumbUri(ArrayList<String> thumbUri) {
        ThumbUri = thumbUri;
    }

    public ArrayList<String> getImageUri() {
        return ImageUri;
    }

    public void setImageUri(ArrayList<String> imageUri) {
        ImageUri = imageUri;
    }

    /**
     * Inner, not static, so each Param is tied to an enclosing ProductResponse; a parameter is a
     * key with its value, both strings.
     */
    public class Param implements Serializable {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
