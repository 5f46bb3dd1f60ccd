package com.belvifen.exist.net.spare_parts;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the spare parts; it is read into parts.
 */
public class SparePartsReader extends BaseReader<SparePartsResponse> {

    public SparePartsReader() {
        super("parts");
    }
}
