package com.belvifen.exist.net.engines;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the engines; it is read into engines.
 */
public class EnginesReader extends BaseReader<EnginesResponse> {

    public EnginesReader() {
        super("engines");
    }
}
