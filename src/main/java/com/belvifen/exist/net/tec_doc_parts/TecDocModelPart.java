/*
 * Holds one part record: product id, part number, catalog name, description and two lists of extra
 * lines, each a DefaultValueClass subtype. Getters and setters only, with no checks, so any value,
 * null included, is stored as given.
 */
package com.belvifen.exist.net.tec_doc_parts;

import com.belvifen.exist.net.DefaultValueClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Criteria and Info are key/value lines shown under the part.
 */
public class TecDocModelPart implements Serializable {
    private String ProductId;
    private String PartNumber;
    private String CatalogName;
    private String Description;
    /**
     * Both lists stay null until set, and the getters return the stored list itself, so changes
     * made through it show in this part.
     */
    private ArrayList<Criterion> Criteria;
    private ArrayList<InfoObject> Info;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getPartNumber() {
        return PartNumber;
    }

    public void setPartNumber(String partNumber) {
        PartNumber = partNumber;
    }

    public String getCatalogName() {
        return CatalogName;
    }

    public void setCatalogName(String catalogName) {
        CatalogName = catalogName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public ArrayList<Criterion> getCriteria() {
        return Criteria;
    }

    public void setCriteria(ArrayList<Criterion> criteria) {
        Criteria = criteria;
    }

    public ArrayList<InfoObject> getInfo() {
        return Info;
    }

    public void setInfo(ArrayList<InfoObject> info) {
        Info = info;
    }

    /**
     * Criterion and InfoObject add nothing to DefaultValueClass; having two types only keeps the
     * two lists apart. They are inner, non-static classes, so each instance is tied to an
     * enclosing TecDocModelPart.
     */
    public class Criterion extends DefaultValueClass {
    }

    public class InfoObject extends DefaultValueClass {
    }
}
