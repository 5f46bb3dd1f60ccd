package com.evtato.android.commons.db;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * SchemeLoader, loading schema from file as android raw resource
 */
public class RawResourceSchemeLoader implements SchemeLoader {

    private int resId;

    public RawResourceSchemeLoader(int resId) {
        this.resId = resId;
    }

    @Override
    public @NotNull Collection<String> loadStatements(Context context) throws DBException {
        // An unknown resId throws Resources.NotFoundException, which this method does not catch.
        // The stream is closed when the method returns or throws.
        try (InputStream is = context.getResources().openRawResource(resId)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            Collection<String> statements = new ArrayList<String>();
            // Each line becomes one statement in file order, so a statement must not span lines.
            // Blank lines are kept as empty entries.
            while (null != (line = br.readLine())) {
                statements.add(line);
            }
            return statements;
        } catch (IOException e) {
            // Only the message is kept; the IOException cause is not attached.
            throw new DBException(e.getMessage());
        }
    }
}
