package com.belvifen.exist.net.countries;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the countries; it is read into countries.
 */
public class CountriesReader extends BaseReader<CountriesResponse> {

    public CountriesReader() {
        super("countries");
    }
}
