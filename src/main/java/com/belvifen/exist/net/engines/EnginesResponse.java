/*
 * Carries the engine list from the engines request. Each entry is an Engine with an id, a
 * horse-power text and a name, and a helper turns the list into names only.
 */
package com.belvifen.exist.net.engines;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class EnginesResponse extends BaseResponse {
    private ArrayList<Engine> engines;

    public ArrayList<Engine> getEngines() {
        return engines;
    }

    public void setEngines(ArrayList<Engine> engines) {
        this.engines = engines;
    }

    /**
     * Builds a new list of names in the same order as getEngines(): engines named A and B give [A,
     * B]. An empty list gives an empty result. The engines must have been set first.
     */
    public ArrayList<String> getEngineNames() {
        ArrayList<String> res = new ArrayList<>();
        for (int i=0; i < getEngines().size(); i++) {
            res.add(getEngines().get(i).getName());
        }
        return res;
    }

    public class Engine implements Serializable {
        private int EngineId;
        private String HorsePower, Name;

        public int getEngineId() {
            return EngineId;
        }

        public void setEngineId(int engineId) {
            EngineId = engineId;
        }

        public String getHorsePower() {
            return HorsePower;
        }

        public void setHorsePower(String horsePower) {
            HorsePower = horsePower;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
