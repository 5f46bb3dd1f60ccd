package com.belvifen.exist.net.reg_office;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the offices; it is read into offices.
 */
public class RegOfficeReader extends BaseReader<RegOfficeResponse> {

    public RegOfficeReader() {
        super("offices");
    }
}
