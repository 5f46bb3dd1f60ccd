package com.belvifen.exist.net.models;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the models; it is read into models.
 */
public class ModelsReader extends BaseReader<ModelsResponse> {

    public ModelsReader() {
        super("models");
    }
}
