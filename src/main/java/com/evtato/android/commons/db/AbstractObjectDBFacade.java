/*
 * Generic CRUD layer over a SQLiteDatabase taken from AppDatabase, working with entities that
 * expose an id. Subclasses supply the table name, the projection, the id where clause, and the
 * conversion between a cursor row or ContentValues and an entity. This class builds the queries,
 * manages cursors and wraps the transaction calls. Writes use createContentValues and the id
 * column, and reads turn each cursor row into an entity through createInstance.
 */
package com.evtato.android.commons.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractObjectDBFacade<T extends Identifiable> {
    
    /**
     * Obtained once from the AppDatabase singleton when the facade is built, and used by every
     * query.
     */
    protected final SQLiteDatabase db;

    protected AbstractObjectDBFacade() {
        db = AppDatabase.getInstance().getDb();
    }

    /**
     * Transactions follow the SQLite order: beginTransaction, then commit to mark success, then
     * endTransaction in all cases, which rolls back unless commit ran.
     */
    protected void beginTransaction() {
       db.beginTransaction();
    }

    protected void commit() { 
        db.setTransactionSuccessful(); 
    }

    protected void endTransaction() {
       db.endTransaction(); 
    }
    
    @NotNull
    protected static String[] wrapArgs(@NotNull final Object ... args) {
        int i = 0;
        final String[] stringArgs = new String[args.length];
        for(Object arg : args) {
            stringArgs[i++] = String.valueOf(arg);
        }
        return stringArgs;
    }

    @NotNull
    protected static String fieldIn(@NotNull final String columnName, final int elementNumber){
        if(elementNumber == 0) {
            return columnName + " IN ()";
        }
        final StringBuilder idInBuilder = new StringBuilder(" "+columnName+" IN (");
        for(int index = 0; index < elementNumber; index++)
        {
            if(index == (elementNumber - 1)){
                idInBuilder.append("?)");
                idInBuilder.append(" ");
            } else{
                idInBuilder.append("?,");
            }
        }
        return idInBuilder.toString();
    }

    public boolean insertObject(T object) {
        boolean ret = false;
        // insertOrThrow throws SQLException on a failed insert; otherwise the new row id is
        // written back into the entity.
        final long id = db.insertOrThrow(getTableName(), null, createContentValues(object));
        if (id >= 0) {
            object.setId(id);
            ret = true;
        }
        return ret;
    }
    
	public boolean updateObject(@NotNull T object) {
        final ContentValues initialValues = createContentValues(object);
		// True when at least one row matched the where clause bound to the entity's id.
		return db.update(getTableName(), initialValues, getWhereClause(), wrapArgs(object.getId())) > 0;
	} 

	public boolean deleteObject(@NotNull T object) {
		return db.delete(getTableName(), getWhereClause(), wrapArgs(object.getId())) > 0;
	}
	
    public boolean delete(String selection, final String[] selectionArgs) {
        return db.delete(getTableName(), selection, selectionArgs) > 0;
    }
	
    public void deleteAllRecords() {
        db.delete(getTableName(), null, null);
    }
    
    public boolean replace(@NotNull T object) {
        final ContentValues initialValues = createContentValues(object);
        // replace returns the row id or -1, so only a positive id counts as success.
        return db.replace(getTableName(), null, initialValues) > 0;
    }

    @NotNull
    public List<T> getAllRecords() throws SQLException {
        return getRecords(null, null);
    }

    @NotNull
    public List<T> getRecords(@Nullable final String selection, final @Nullable String[] selectionArgs) {
        return getRecords(selection, selectionArgs, null);
    }

    @NotNull
    public List<T> getRecords(@Nullable final String selection, final @Nullable String[] selectionArgs,
                           @Nullable final String orderBy) {
        return getRecords(selection, selectionArgs, orderBy, null);
    }

    @NotNull
    public List<T> getRecords(@Nullable final String selection, final @Nullable String[] selectionArgs,
                           @Nullable final String orderBy, @Nullable final String limit) {
        final String tableName = getTableName();
        final String[] columns = getColumns();
        final Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
        List<T> entities = null;
        try {
            // The list is sized from the row count and filled by createInstance one row at a time;
            // the cursor is closed even if createInstance throws.
            if (cursor.getCount() > 0) {
                AppLog.d(getClass().toString(), "cursor.getCount() : " + cursor.getCount());
                if(cursor.moveToFirst()) {
                    T entity = createInstance(cursor);
                    entities = new ArrayList<T>(cursor.getCount());
                    entities.add(entity);
                    while (cursor.moveToNext()){
                        entity = createInstance(cursor);
                        entities.add(entity);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        // No rows yields the shared immutable empty list, so callers must not add to the result.
        return entities != null ? entities : Collections.<T>emptyList();
    }

    @Nullable
    public final T getSingleRecord(Object rowId) throws SQLException {
        T entity = null;
        final Cursor cursor = db.query(getTableName(), getColumns(), getIdColumn()+" = ?",
                new String[]{String.valueOf(rowId)}, null, null, null);

        if (cursor.getCount() > 0) {
            if(cursor.moveToFirst()) {
                entity = createInstance(cursor);
            }
        } else {
            // A missing row defers to createDefaultInstance, which may supply a fallback or null.
            entity = createDefaultInstance(cursor);
        }
        cursor.close();
        return entity;
    }

    public final boolean exists(Object rowId) throws SQLException {
        // Fetches only the id column and counts the rows, so any match makes this true.
        final Cursor cursor = db.query(getTableName(), new String[] { getIdColumn() }, getIdColumn()+" = ?",
                new String[] { String.valueOf(rowId) },
                null, null, null);
        final boolean exists = cursor.getCount() > 0;
        cursor.close();

        return exists;
    }

    public final int getCount() throws SQLException {
        // Counts by loading every row's id into a cursor rather than with COUNT.
        final Cursor cursor = db.query(getTableName(), new String[] { getIdColumn() }, null, null, null, null, null);
        final int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public final int getCount(String selection, String[] selectionArgs) throws SQLException {
        final Cursor cursor = db.query(getTableName(), new String[] { getIdColumn() }, selection, selectionArgs, null, null, null);
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Default id column; subclasses override it when their key column has another name.
     */
    @NotNull
    protected String getIdColumn(){
        return "ID";
    }

    @NotNull
    public abstract ContentValues createContentValues(@NotNull T entity);

    @NotNull
    protected abstract T createInstance(@NotNull Cursor cursor) throws SQLException;

    @NotNull
    protected abstract String[] getColumns();

    @NotNull
    protected abstract String getTableName();

    @Nullable
    protected abstract T createDefaultInstance(Cursor cursor) throws SQLException;

    @NotNull
    protected abstract String getWhereClause();



    /**
     * Column helpers look up the index by name and throw IllegalArgumentException if the column is
     * absent from the cursor.
     */
    public final int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }

    public final String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    public final byte[] getBytes(Cursor cursor, String columnName) {
        return cursor.getBlob(cursor.getColumnIndexOrThrow(columnName));
    }

    public final float getFloat(Cursor cursor, String columnName) {
        return cursor.getFloat(cursor.getColumnIndexOrThrow(columnName));
    }

    public final boolean getBoolean(Cursor cursor, String columnName) {
        // Any value above zero reads as true; zero and negatives read as false.
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) > 0;
    }

    /**
     * Closes the database obtained at construction.
     */
    public final void release() {
        db.close();
    }

}
