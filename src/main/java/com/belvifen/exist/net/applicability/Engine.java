/*
 * Holds one engine entry for applicability as four strings: model name, engine model, release date
 * and description, each with a plain getter and setter, in a Serializable class.
 */
package com.belvifen.exist.net.applicability;

import java.io.Serializable;

public class Engine implements Serializable {
    private String ModelName;
    private String EngineModel;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String ReleaseDate;
    private String Description;

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public String getEngineModel() {
        return EngineModel;
    }

    public void setEngineModel(String engineModel) {
        EngineModel = engineModel;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        ReleaseDate = releaseDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
