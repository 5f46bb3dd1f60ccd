/*
 * Reflection-driven database facade that maps the @Column-annotated fields of an entity class,
 * plus those declared in its direct superclass, to table columns. The constructor scans these
 * fields once per facade subclass and stores them in a static cache. createInstance reads a cursor
 * row into a new entity, and createContentValues writes an entity back into ContentValues. Each
 * field is converted either through the ObjectConverter named by its @Converter annotation or by a
 * switch on its ColumnType. The table name comes from the entity's @Table annotation, and
 * reflection failures are rethrown as AnnotationException.
 */
package com.evtato.android.commons.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.evtato.android.commons.db.annotations.Column;
import com.evtato.android.commons.db.annotations.ColumnType;
import com.evtato.android.commons.db.annotations.Converter;
import com.evtato.android.commons.db.annotations.Table;
import com.evtato.android.commons.log.AppLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractAnnotatedDBFacade<T extends Identifiable> extends AbstractObjectDBFacade<T> {

    private Class<T> targetClass;

    /**
     * Static cache shared by all instances and keyed by the facade subclass rather than the entity
     * class, so two facades over one entity each build their own entry.
     */
    private static Map<Class<? extends AbstractAnnotatedDBFacade>, Fields> fieldsCache =
            new HashMap<Class<? extends AbstractAnnotatedDBFacade>, Fields>();

    protected AbstractAnnotatedDBFacade(@NotNull final Class<T> targetClass) {
        this.targetClass = targetClass;

        // Scans only when this facade subclass has no entry yet; later constructions reuse the
        // cached Fields.
        if(!fieldsCache.containsKey(getClass())) {
            final Fields fieldsDefinition = new Fields();
            final Field[] fields = targetClass.getDeclaredFields();
            // Only the direct superclass is scanned, so annotated fields declared higher up the
            // hierarchy are not mapped.
            final Class<? super T> superclass = targetClass.getSuperclass();
            final Field[] superFields = superclass.getDeclaredFields();
            fieldsDefinition.addFields(fields);
            fieldsDefinition.addFields(superFields);
            fieldsCache.put(getClass(), fieldsDefinition);
        }
    }

    @Override
    @NotNull
    protected String[] getColumns() {
        // An empty projection makes SQLiteDatabase.query select all columns, so every annotated
        // column is present in the cursor.
        return new String[0]; // to disable projections
    }

    @Override
    @NotNull
    protected String getTableName() {
        Table tableAnnotation = targetClass.getAnnotation(Table.class);
        // An entity class without @Table fails on every query or write, not at construction.
        if(tableAnnotation == null) {
            throw new DBException("Failed to get " + Table.class.getName() +  " annotation");
        }
        return tableAnnotation.value();
    }

    @Override
    @Nullable
    protected T createDefaultInstance(Cursor cursor) throws SQLException {
        // With no default instance, getSingleRecord returns null when no row matches the id.
        return null;
    }

    @Override
    @NotNull
    protected String getWhereClause() {
        return getIdColumn() + " = ?";
    }

    @Override
    @NotNull
    protected T createInstance(@NotNull Cursor cursor) throws SQLException {
        T entity = createObject();
        Fields fields = fieldsCache.get(getClass());
        // HashMap iteration order is unspecified, so fields are filled in no fixed order; each
        // field is set independently of the others.
        for (Map.Entry<Field,Column> entry : fields.entrySet()) {
            setValue(cursor, entity, entry.getKey(), entry.getValue());
        }
        return entity;
    }

    private void setValue(final Cursor cursor, T object, final Field field, final Column annotation) throws AnnotationException {
        final String columnName = annotation.name();
        final Converter converterAnnotation = field.getAnnotation(Converter.class);

        if(converterAnnotation != null) {
            setViaConverter(cursor, object, field, columnName, converterAnnotation, annotation);
        } else {
            setViaValue(cursor, object, field, annotation, columnName);
        }
    }

    private void setViaValue(Cursor cursor, T object, Field field, Column annotation, String columnName) {
        try {
            final ColumnType valueType = annotation.type();
            // There is no Blob case and no default here, so a Blob column without a converter
            // leaves the field at its default value. Long reads straight from the cursor, while
            // the other types use the base class helpers.
            switch (valueType) {
                case Integer:
                    field.set(object, getInt(cursor, columnName));
                    break;
                case Long:
                    field.set(object, cursor.getLong(cursor.getColumnIndexOrThrow(columnName)));
                    break;
                case Float:
                    field.set(object, getFloat(cursor, columnName));
                    break;
                case Boolean:
                    // Booleans are read as integers, where any value above zero counts as true;
                    // for example 1 gives true, and 0 or -1 gives false.
                    field.set(object, getBoolean(cursor, columnName));
                    break;
                case Text:
                    field.set(object, getString(cursor, columnName));
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw new AnnotationException(e);
        } catch (IllegalAccessException e) {
            throw new AnnotationException(e);
        }
    }

    @SuppressWarnings("rawtypes")
    private void setViaConverter(Cursor cursor, T object, Field field, String columnName,
                                 Converter converterAnnotation, Column annotation) {
        final ObjectConverter converter = getConverterInstance(converterAnnotation);
        try {
            // Blob columns hand the converter a byte array; every other type hands it the column's
            // text.
            if(annotation.type() == ColumnType.Blob) {
                field.set(object, converter.deserialize(getBytes(cursor, columnName)));
            } else {
                field.set(object, converter.deserialize(getString(cursor, columnName)));
            }
        } catch (IllegalArgumentException e) {
            throw new AnnotationException(e);
        } catch (IllegalAccessException e) {
            throw new AnnotationException(e);
        }
    }

    private T createObject() {
        try {
            // Requires an accessible no-argument constructor on the entity class.
            return targetClass.newInstance();
        } catch (InstantiationException e) {
            throw new AnnotationException(e);
        } catch (IllegalAccessException e) {
            throw new AnnotationException(e);
        }
    }


    @Override
    @NotNull
    public ContentValues createContentValues(@NotNull T object) {
        final ContentValues values = new ContentValues();
        final Fields fields = fieldsCache.get(getClass());

        // Writes one key for each mapped field that either has a converter or is flagged
        // primitive.
        for(Map.Entry<Field, Column> entry : fields.entrySet()) {
            putValueByType(object, entry.getKey(), entry.getValue(), values);
        }
        return values;
    }

    private void putValueByType(T object, Field field, Column annotation, ContentValues values) {
        final String key = annotation.name();

        final Converter converterAnnotation = field.getAnnotation(Converter.class);
        if(converterAnnotation != null) {
            putViaConverter(object, field, values, key, converterAnnotation);
        } else {
            // Fields without a converter whose annotation is not primitive are skipped on write,
            // though createInstance still reads them.
            if(annotation.primitive()) {
                putPlain(object, field, annotation, values, key);
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private void putViaConverter(T object, Field field, ContentValues values, String key,
                                 Converter converterAnnotation) {
        final ObjectConverter converter = getConverterInstance(converterAnnotation);

        Object fieldValue;
        try {
            fieldValue = converter.serialize(field.get(object));
        } catch (IllegalAccessException e) {
            throw new AnnotationException(e);
        }

        // Only String or byte[] results are stored; any other serialized value, including null,
        // adds no key.
        if(fieldValue instanceof String) {
            values.put(key, (String) fieldValue);
        } else if(fieldValue instanceof byte[]) {
            values.put(key, (byte[]) fieldValue);
        }
    }

    private void putPlain(T object, Field field, Column annotation, ContentValues values, String key) {
        final ColumnType valueType = annotation.type();
        AppLog.d( "Field name = " , field.getName());
        try {
            switch (valueType) {
                case Integer:
                    // Primitive fields are read with the typed getter, while boxed fields are
                    // cast, so a null wrapper is put as a null value.
                    if(field.getType() == int.class) {
                        values.put(key, field.getInt(object));
                    } else {
                        values.put(key, (Integer) field.get(object));
                    }
                    break;
                case Long:
                    if(field.getType() == long.class) {
                        values.put(key, field.getLong(object));
                    } else {
                        values.put(key, (Long) field.get(object));
                    }
                    break;
                case Float:
                    if(field.getType() == float.class) {
                        values.put(key, field.getFloat(object));
                    } else {
                        values.put(key, (Float) field.get(object));
                    }
                    break;
                case Boolean:
                    if(field.getType() == boolean.class) {
                        values.put(key, field.getBoolean(object));
                    } else {
                        values.put(key, (Boolean) field.get(object));
                    }
                    break;
                case Text:
                    values.put(key, (String) field.get(object));
                    break;
                // Blob reaches this branch when no converter is set; it is reported as unsupported
                // and then wrapped as AnnotationException by the catch below.
                default:
                    throw new IllegalArgumentException("Unsupported type " + valueType);
            }
        } catch (IllegalAccessException e) {
            throw new AnnotationException(e);
        } catch (IllegalArgumentException e) {
            throw new AnnotationException(e);
        }
    }

    @SuppressWarnings("rawtypes")
    private ObjectConverter getConverterInstance(Converter converterAnnotation) throws AnnotationException {
        final Class<? extends ObjectConverter> converterClass = converterAnnotation.value();
        try {
            // A fresh converter is created for every field on every row, so no state carries
            // between calls; the converter class needs an accessible no-argument constructor.
            return converterClass.newInstance();
        } catch (InstantiationException e) {
            throw new AnnotationException(e);
        } catch (IllegalAccessException e) {
            throw new AnnotationException(e);
        }
    }

    private static class Fields {
        private Map<Field,Column> fieldColumns = new HashMap<Field, Column>();

        private boolean isEmpty() {
            return fieldColumns.isEmpty();
        }

        private Column put(@NotNull Field field, @NotNull Column annotation) {
            return fieldColumns.put(field, annotation);
        }

        private Set<Map.Entry<Field,Column>> entrySet() {
            return fieldColumns.entrySet();
        }

        private void addFields(Field[] fields) {
            for (Field field : fields) {
                final Column column = field.getAnnotation(Column.class);
                if(column != null) {
                    // Makes private fields readable and writable through reflection for the later
                    // get and set calls.
                    field.setAccessible(true);
                    put(field, column);
                }
            }
        }
    }
}
