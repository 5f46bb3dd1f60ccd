package com.belvifen.exist.net.tec_doc_parts;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the parts; it is read into parts.
 */
public class TecDocPartsReader extends BaseReader<TecDocPartsResponse> {

    public TecDocPartsReader() {
        super("parts");
    }
}
