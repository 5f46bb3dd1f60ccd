package com.evtato.android.commons.db;

import com.evtato.android.commons.db.annotations.Facade;

import java.util.List;

/**
 * Provides simplified access to the underlying SQLite database through the concrete DB facades
 * mapped for given object classes
 */
public class DB {

    /**
     * Static-only holder; the throw also blocks creation through reflection.
     */
    private DB() {
        throw new UnsupportedOperationException(); // this must never be called
    }

    /**
     * Persists an object into the database through the facade mapped for its class.
     *
     * @param object The root object to store in DB
     * @return <code>true</code> if the object was stored successfully. Otherwise
     * <code>false</code> is returned.
     */
    public static <T extends Identifiable> boolean persist(T object) {
        // The facade is looked up from the runtime class of the object, not from the declared type
        // T.
        return getFacade(object.getClass()).insertObject(object);
    }

    /**
     * Updates an Object in the database. If the object has no id yet,
     * it is persisted instead.
     *
     * @param object The object to store in DB
     * @return <code>true</code> if the record was updated successfully
     * Otherwise <code>false</code> is returned.
     */
    public static <T extends Identifiable> boolean update(T object) {
        boolean result;
        // A null id is taken to mean the object was never stored, so it is inserted instead of
        // updated.
        if (object.getId() != null) {
            result = getFacade(object.getClass()).updateObject(object);
        } else {
            result = persist(object);
        }
        return result;
    }

    /**
     * Returns all objects stored for the given class.
     *
     * @param cls The class to search objects for
     * @param <T> Type of Identifiable objects
     * @return A list of all found objects
     */
    public static <T extends Identifiable> List<T> allOf(Class<T> cls) {
        // Unchecked cast: the records returned by the facade mapped for cls are assumed to be
        // instances of cls.
        return (List<T>) getFacade(cls).getAllRecords();
    }

    /**
     * Returns all objects that can be selected with the given WHERE clause.
     *
     * @param cls   The class to search objects for
     * @param where String representation of DB query (WHERE part)
     * @param args  Query arguments
     * @param <T>   Type of Identifiable objects
     * @return A list of all found objects
     */
    public static <T extends Identifiable> List<T> find(Class<T> cls, String where, Object... args) {
        // The varargs are converted by wrapArgs before they reach the facade query.
        return (List<T>) getFacade(cls).getRecords(where, AbstractObjectDBFacade.wrapArgs(args));
    }

    /**
     * Clears table, mapped on given class
     *
     * @param cls Class mapping to the table
     */
    public static <T extends Identifiable> void clear(Class<T> cls) {
        getFacade(cls).deleteAllRecords();
    }

    /**
     * Gets facade for given class
     *
     * @param cls the class to get facade for
     * @return AbstractObjectDBFacade
     */
    @SuppressWarnings({"unchecked"})
    private static AbstractObjectDBFacade getFacade(Class<?> cls) {
        // Facade is not marked @Inherited, so only an annotation declared on cls itself is found.
        // A subclass of an annotated class fails here with DBException.
        Facade facadeAnnotation = cls.getAnnotation(Facade.class);
        if (facadeAnnotation == null) {
            throw new DBException("Object of class " + cls + " doesn't have " + Facade.class.getName() + " annotation");
        }
        return getFacade(facadeAnnotation);
    }

    /**
     * Gets facade instance by annotation
     *
     * @param facadeAnnotation the Facade annotation to be used for creating instance
     * @return Facade instance
     */
    @SuppressWarnings({"unchecked"})
    private static AbstractObjectDBFacade getFacade(Facade facadeAnnotation) {
        Class<? extends AbstractObjectDBFacade> facadeClazz = facadeAnnotation.value();
        try {
            // A new facade is created on every DB call through its no-argument constructor. If
            // that constructor is missing or not accessible, the failure surfaces as DBException.
            return facadeClazz.newInstance();
        } catch (InstantiationException e) {
            throw new DBException("Failed to create facade object", e);
        } catch (IllegalAccessException e) {
            throw new DBException("Failed to create facade object", e);
        }
    }
}
