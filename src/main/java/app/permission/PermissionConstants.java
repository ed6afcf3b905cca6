/*
 * Permission groups as arrays of manifest permission names. STORAGE is the same array object as
 * STORAGE_PERMISSIONS, not a copy.
 */
package app.permission;

/** The permission groups the app asks for. */
public final class PermissionConstants {

    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static final String[] STORAGE = STORAGE_PERMISSIONS;

    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    private PermissionConstants() {
    }
}
