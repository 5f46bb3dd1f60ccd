/*
 * Holds the custom C2D_MESSAGE permission name for this app package.
 */
package com.belvifen.exist;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belvifen.exist.permission.C2D_MESSAGE";
    }
}
