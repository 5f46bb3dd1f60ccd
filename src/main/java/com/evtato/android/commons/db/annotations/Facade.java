package com.evtato.android.commons.db.annotations;

import com.evtato.android.commons.db.AbstractObjectDBFacade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The class annotated with this annotation can be 'persisted' through the
 * <code>DB</code> class, which uses the given facade to access it
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Facade {

    // Must name a facade class with an accessible no-argument constructor, since DB creates it
    // reflectively. RUNTIME retention is what makes that lookup possible.
    Class<? extends AbstractObjectDBFacade> value();
}
