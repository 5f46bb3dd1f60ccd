package com.belvifen.exist.net.cities;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the city names; it is read into cities.
 */
public class CitiesReader extends BaseReader<CitiesResponse> {

    public CitiesReader() {
        super("cities");
    }
}
