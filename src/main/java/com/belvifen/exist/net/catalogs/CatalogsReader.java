package com.belvifen.exist.net.catalogs;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the vendors; it is read into vendors.
 */
public class CatalogsReader extends BaseReader<CatalogsResponse> {

    public CatalogsReader() {
        super("vendors");
    }
}
