/*
 * Holds a list of models, each with an int ModelId, a name and a Produced string.
 */
package com.belvifen.exist.net.models;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer is a bare array, which ModelsReader wraps.
 */
public class ModelsResponse extends BaseResponse {
    /**
     * Must stay named models, the key ModelsReader wraps the bare array under; Gson matches by
     * field name, so after a rename the list stays null.
     */
    private ArrayList<Model> models;

    public ArrayList<Model> getModels() {
        return models;
    }

    public void setModels(ArrayList<Model> models) {
        this.models = models;
    }

    public class Model implements Serializable {
        private int ModelId;
        private String Name;
        /**
         * Kept as text; nothing here parses it.
         */
        private String Produced;

        public int getModelId() {
            return ModelId;
        }

        public void setModelId(int modelId) {
            ModelId = modelId;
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
    }
}
