/*
 * Holds an article price lookup result: a list of offered parts and a list of catalogs, each entry
 * an inner bean with plain getters and setters. isSuccess demands the base check plus at least one
 * of the two lists. After construction, buildAnalogsAndOriginals must be called to fill the
 * originalParts and analogParts lists from Parts. Until then both derived lists stay null unless
 * set directly.
 */
package com.belvifen.exist.net.article;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleResponse extends BaseResponse {

    /**
     * One catalog entry. It is a non-static inner class, so each instance is tied to an enclosing
     * ArticleResponse.
     */
    public class Vendor implements Serializable {

        private String Description;
        private String ProductId;
        private String Name;
        private int Id;
        private String PartNumber;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getPartNumber() {
            return PartNumber;
        }

        public void setPartNumber(String partNumber) {
            PartNumber = partNumber;
        }
    }

    /**
     * One offer for a part. Price and ExpectedDelivery are kept as strings, Availability as an
     * int; ProductGroupID decides whether the part counts as an original.
     */
    public class Part implements Serializable {

        private String BasketProductID;
        private String ProductGroupID;
        private int Availability;
        private String Color;
        private String CatalogName;
        private String Description;
        private String ExpectedDelivery;
        private String OfficeID;
        private String PartNumber;
        private String Price;
        private String ProductID;
        private boolean ShowDetails;
        private String SupplierID;

        public String getBasketProductID() {
            return BasketProductID;
        }
        public void setBasketProductID(String basketProductID) {
            BasketProductID = basketProductID;
        }
        public String getDescription() {
            return Description;
        }
        public void setDescription(String description) {
            Description = description;
        }
        public String getPrice() {
            return Price;
        }
        public void setPrice(String price) {
            Price = price;
        }
        public String getProductID() {
            return ProductID;
        }
        public void setProductID(String productID) {
            ProductID = productID;
        }
        public boolean isShowDetails() {
            return ShowDetails;
        }
        public void setShowDetails(boolean showDetails) {
            ShowDetails = showDetails;
        }
        public String getCatalogName() {
            return CatalogName;
        }
        public void setCatalogName(String catalogName) {
            CatalogName = catalogName;
        }
        public String getProductGroupID() {
            return ProductGroupID;
        }
        public void setProductGroupID(String productGroupID) {
            ProductGroupID = productGroupID;
        }
        public int getAvailability() {
            return Availability;
        }
        public void setAvailability(int availability) {
            Availability = availability;
        }
        public String getColor() {
            return Color;
        }
        public void setColor(String color) {
            Color = color;
        }
        public String getOfficeID() {
            return OfficeID;
        }
        public void setOfficeID(String officeID) {
            OfficeID = officeID;
        }
        public String getPartNumber() {
            return PartNumber;
        }
        public void setPartNumber(String partNumber) {
            PartNumber = partNumber;
        }
        public String getSupplierID() {
            return SupplierID;
        }
        public void setSupplierID(String supplierID) {
            SupplierID = supplierID;
        }
        public String getExpectedDelivery() {
            return ExpectedDelivery;
        }

        public void setExpectedDelivery(String expectedDelivery) {
            ExpectedDelivery = expectedDelivery;
        }
    }

    /**
     * Parts and Catalogs are the received lists; either may be null when absent.
     */
    private ArrayList<Part> Parts;
    private ArrayList<Vendor> Catalogs;
    /**
     * Derived from Parts by buildAnalogsAndOriginals; null before that call or when Parts is null.
     */
    private ArrayList<Part> originalParts;
    private ArrayList<Part> analogParts;

    public ArrayList<Part> getParts() {
        return Parts;
    }
    public void setParts(ArrayList<Part> parts) {
        Parts = parts;
    }
    public ArrayList<Vendor> getCatalogs() {
        return Catalogs;
    }
    public void setCatalogs(ArrayList<Vendor> catalogs) {
        Catalogs = catalogs;
    }
    public ArrayList<Part> getOriginalParts() {
        return originalParts;
    }
    public void setOriginalParts(ArrayList<Part> originalParts) {
        this.originalParts = originalParts;
    }
    public ArrayList<Part> getAnalogParts() {
        return analogParts;
    }
    public void setAnalogParts(ArrayList<Part> analogParts) {
        this.analogParts = analogParts;
    }

    @Override
    public boolean isSuccess() {
        // An empty but present list still counts as success; only when both lists are null does an
        // otherwise successful base response fail here.
        return super.isSuccess() && (Parts != null || Catalogs != null);
    }

    /**
     * Splits Parts by product group: a group ID equal to the string "-10" marks an original, every
     * other value, null included, an analog. Example: IDs "-10", "5" and null give one original
     * and two analogs.
     */
    public void buildAnalogsAndOriginals() {
        // With Parts null the method leaves both derived lists untouched.
        if (getParts() != null) {
            // Fresh lists on every call, so calling twice does not add the parts a second time.
            originalParts = new ArrayList<ArticleResponse.Part>();
            analogParts = new ArrayList<ArticleResponse.Part>();
            for (int i = 0; i < getParts().size(); i++) {
                Part part = getParts().get(i);
                // Calling equals on the literal keeps a null group ID from throwing and sends it
                // to the analogs.
                if ("-10".equals(part.getProductGroupID())) {
                    originalParts.add(part);
                }
                else {
                    analogParts.add(part);
                }
            }
        }
    }

}
