/*
 * Serializable data holder for one spare-part entry, with a plain getter and setter pair for each
 * field and no validation.
 */
package com.belvifen.exist.net.spare_parts;

import java.io.Serializable;

public class SparePartTOItem implements Serializable {
    private String Comments, Description, PartNumber, ProductId;
    /**
     * Primitive int, so the count reads 0 until it is set.
     */
    private int Count;
    /**
     * Boxed Boolean, so besides true or false it can be null until set. Callers that unbox it must
     * handle that null.
     */
    private Boolean VinRequired;

    public SparePartTOItem() {
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPartNumber() {
        return PartNumber;
    }

    public void setPartNumber(String partNumber) {
        PartNumber = partNumber;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public Boolean getVinRequired() {
        return VinRequired;
    }

    public void setVinRequired(Boolean vinRequired) {
        VinRequired = vinRequired;
    }
}
