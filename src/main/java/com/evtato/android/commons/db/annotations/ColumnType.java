package com.evtato.android.commons.db.annotations;

/**
 * The SQLite type a column is stored as.
 */
public enum ColumnType {
    Integer, Long, Float, Boolean, Text, Blob
}
