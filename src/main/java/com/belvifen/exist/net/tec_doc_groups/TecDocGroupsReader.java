package com.belvifen.exist.net.tec_doc_groups;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the top nodes; it is read into items.
 */
public class TecDocGroupsReader extends BaseReader<TecDocGroupsResponse> {

    public TecDocGroupsReader() {
        super("items");
    }
}
