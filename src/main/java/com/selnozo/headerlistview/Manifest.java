package com.selnozo.headerlistview;

/**
 * The permission name sits under com.belvifen.exist, matching that package's Manifest.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belvifen.exist.permission.C2D_MESSAGE";
    }
}
