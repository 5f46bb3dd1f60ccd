package com.belvifen.exist.net.producers;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the producers; it is read into producers.
 */
public class ProducersReader extends BaseReader<ProducersResponse> {

    public ProducersReader() {
        super("producers");
    }
}
