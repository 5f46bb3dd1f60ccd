package com.evtato.android.commons.db.annotations;

import com.evtato.android.commons.db.ObjectConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The converter that stores a @Column field; it needs an accessible no-argument constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Converter {

    Class<? extends ObjectConverter> value();
}
