package com.belvifen.exist.net.model_types;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the model types; it is read into modelTypes.
 */
public class ModelTypesReader extends BaseReader<ModelTypesResponse> {

    public ModelTypesReader() {
        super("modelTypes");
    }
}
