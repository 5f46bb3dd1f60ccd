/*
 * Holds the vendor list for a part number, each PriceVendor with a long Id, a name, a product id
 * and a description.
 */
package com.belvifen.exist.net.catalogs;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The vendors that offer a part number. The answer is a bare array, which CatalogsReader wraps.
 */
public class CatalogsResponse extends BaseResponse {
    /**
     * Must keep the name vendors: CatalogsReader wraps the bare array as {"vendors": [...]}, and
     * Gson fills fields by name. So [{"Id":5}] gives a list of one vendor with Id 5, while under
     * another name the list stays null.
     */
    private ArrayList<PriceVendor> vendors;

    public ArrayList<PriceVendor> getVendors() {
        return vendors;
    }

    public void setVendors(ArrayList<PriceVendor> vendors) {
        this.vendors = vendors;
    }

    public class PriceVendor implements Serializable {
        private long Id;
        private String Name;
        private String ProductId;
        private String Description;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
    }
}
