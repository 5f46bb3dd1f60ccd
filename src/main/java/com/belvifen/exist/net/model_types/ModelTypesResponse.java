/*
 * Holds the parsed model-types reply: a list of ModelType records, each with string-valued specs
 * and an integer id, plus a helper that extracts their names as a parallel list.
 */
package com.belvifen.exist.net.model_types;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelTypesResponse extends BaseResponse {

    /**
     * This stays null until setModelTypes is called, and the getter hands out this same list, not
     * a copy.
     */
    private ArrayList<ModelType> modelTypes;

    public ArrayList<ModelType> getModelTypes() {
        return modelTypes;
    }

    public void setModelTypes(ArrayList<ModelType> modelTypes) {
        this.modelTypes = modelTypes;
    }

    /**
     * Walks the list by index and copies each name, so position i of the result matches position i
     * of getModelTypes(); for example, types named A and B give [A, B]. An empty list gives an
     * empty result. A list that was never set makes size() throw NullPointerException. A null name
     * is added as null.
     */
    public ArrayList<String> getModelTypesNames() {
        ArrayList<String> res = new ArrayList<String>();
        for (int i=0; i<getModelTypes().size(); i++)
            res.add(getModelTypes().get(i).getName());
        return res;
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing
     * ModelTypesResponse. Every spec, including HorsePower and Litres, is kept as a String, so no
     * numeric parsing happens here.
     */
    public class ModelType implements Serializable{
        private String DriveType,
                EngineModel,
                EngineType,
                HorsePower,
                Litres;
        private int ModelTypeId;
        private String Name,
                Produced,
                TransType;

        public String getDriveType() {
            return DriveType;
        }

        public void setDriveType(String driveType) {
            DriveType = driveType;
        }

        public String getEngineModel() {
            return EngineModel;
        }

        public void setEngineModel(String engineModel) {
            EngineModel = engineModel;
        }

        public String getEngineType() {
            return EngineType;
        }

        public void setEngineType(String engineType) {
            EngineType = engineType;
        }

        public String getHorsePower() {
            return HorsePower;
        }

        public void setHorsePower(String horsePower) {
            HorsePower = horsePower;
        }

        public String getLitres() {
            return Litres;
        }

        public void setLitres(String litres) {
            Litres = litres;
        }

        public int getModelTypeId() {
            return ModelTypeId;
        }

        public void setModelTypeId(int modelTypeId) {
            ModelTypeId = modelTypeId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getProduced() {
            return Produced;
        }

        public void setProduced(String produced) {
            Produced = produced;
        }

        public String getTransType() {
            return TransType;
        }

        public void setTransType(String transType) {
            TransType = transType;
        }
    }
}
