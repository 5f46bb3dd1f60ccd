package com.evtato.android.commons.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The application's one SQLite database, created from the statements of its SchemeLoader.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;

    private final Context context;
    private final SchemeLoader schemeLoader;

    private AppDatabase(Context context, String name, SchemeLoader schemeLoader) {
        super(context, name, null, 1);
        this.context = context;
        this.schemeLoader = schemeLoader;
    }

    /**
     * Sets up the database; to be called once, before the first DB call.
     */
    public static void init(Context context, String name, SchemeLoader schemeLoader) {
        instance = new AppDatabase(context.getApplicationContext(), name, schemeLoader);
    }

    public static AppDatabase getInstance() {
        return instance;
    }

    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : schemeLoader.loadStatements(context)) {
            // the loader keeps blank lines as empty statements
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // one version only
    }
}
