/*
 * Holds one permission name as a compile-time string constant.
 */
package com.evtato;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvifen.exist.permission.C2D_MESSAGE";
    }
}
