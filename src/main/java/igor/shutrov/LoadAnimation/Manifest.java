/*
 * Exposes this package's cloud-to-device message permission name as a string constant.
 */
package igor.shutrov.LoadAnimation;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvifen.exist.permission.C2D_MESSAGE";
    }
}
