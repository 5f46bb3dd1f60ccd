package com.evtato.android.commons.db;

/**
 * Converts a field value to what its column stores (a String, or a byte[] for a Blob column) and back.
 *
 * @param <T> type of the field
 * @param <S> type of the stored value
 */
public interface ObjectConverter<T, S> {

    S serialize(T value);

    T deserialize(S stored);
}
