/*
 * Serializable holder for a single model name within an applicability response.
 */
package com.belvifen.exist.net.applicability;

import java.io.Serializable;

public class Model implements Serializable {
	private String ModelName;

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }
}
