package com.evtato.android.commons.db;

import android.content.Context;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the SQL statements that create the database schema.
 */
public interface SchemeLoader {

    @NotNull
    Collection<String> loadStatements(Context context) throws DBException;
}
