package com.belvifen.exist.net.regions;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the regions; it is read into regions.
 */
public class RegionsReader extends BaseReader<RegionsResponse> {

    public RegionsReader() {
        super("regions");
    }
}
