package com.evtato.android.commons.db;

/**
 * An object stored in the database under a row id; a null id means it was never stored.
 */
public interface Identifiable {

    Long getId();

    void setId(Long id);
}
