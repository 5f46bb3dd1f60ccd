/*
 * Holds a producer's numeric id and name; the id is a primitive int, so it reads 0 when never set.
 */
package com.belvifen.exist.net.applicability;

import java.io.Serializable;

public class Producer implements Serializable {
    private int ProducerId;
    private String ProducerName;

    public int getProducerId() {
        return ProducerId;
    }

    public void setProducerId(int producerId) {
        ProducerId = producerId;
    }

    public String getProducerName() {
        return ProducerName;
    }

    public void setProducerName(String producerName) {
        ProducerName = producerName;
    }
}
