/*
 * Holds one applicability response: lists of engines, models and producers plus a row count, and a
 * way to step from one producer to the next in list order.
 */
package com.belvifen.exist.net.applicability;

import com.belvifen.exist.net.base.BaseResponse;

import java.util.ArrayList;

public class ApplicabilityResponse extends BaseResponse {
	private ArrayList<Engine> Engines;
	private ArrayList<Model> Models;
	private ArrayList<Producer> Producers;
	private int RowsCount;

    public ArrayList<Engine> getEngines() {
        return Engines;
    }

    public void setEngines(ArrayList<Engine> engines) {
        Engines = engines;
    }

    public ArrayList<Model> getModels() {
        return Models;
    }

    public void setModels(ArrayList<Model> models) {
        Models = models;
    }

    public ArrayList<Producer> getProducers() {
        return Producers;
    }

    public void setProducers(ArrayList<Producer> producers) {
        Producers = producers;
    }

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        RowsCount = rowsCount;
    }

    /**
     * Returns the producer after the one whose id matches producerId, or null when the match is
     * the last entry or nothing matches. Example: with ids 5, 7, 9, the argument "7" gives the
     * producer with id 9, and "9" gives null.
     */
    public Producer getNext(String producerId) {
        for (int i = 0; i < getProducers().size(); i++) {
            Producer p = getProducers().get(i);
            // Appending "" turns the id, whatever its type, into a string so it can be compared
            // with the string argument.
            if (producerId.equals(p.getProducerId() + "")) {
                if (i != getProducers().size() - 1)
                    return getProducers().get(i + 1);
                else
                    return null;
            }
        }
        return null;
    }
}
