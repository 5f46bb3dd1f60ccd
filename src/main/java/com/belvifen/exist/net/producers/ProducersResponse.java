/*
 * Holds the producers list of a response, where each entry is a name and an id, and derives a
 * parallel list of just the names.
 */
package com.belvifen.exist.net.producers;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ProducersResponse extends BaseResponse {

    private ArrayList<Producer> producers;

    public ArrayList<Producer> getProducers() {
        return producers;
    }

    public void setProducers(ArrayList<Producer> producers) {
        this.producers = producers;
    }

    /**
     * Copies each producer's name in list order, so index i of the result matches producer i; if
     * producers was never set, getProducers() returns null and size() throws.
     */
    public ArrayList<String> getProducerNames() {
        ArrayList<String> res = new ArrayList<String>();
        for(int i=0; i<getProducers().size(); i++) {
            Producer producer = getProducers().get(i);
            res.add(producer.getName());
        }
        return res;
    }

    /**
     * Inner, not static, so each Producer belongs to an enclosing ProducersResponse instance.
     */
    public class Producer implements Serializable {

        private String Name;
        private String ProducerId;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getProducerId() {
            return ProducerId;
        }

        public void setProducerId(String producerId) {
            ProducerId = producerId;
        }

    }

}
