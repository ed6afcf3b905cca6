/*
 * Callback that receives the final grant or the array of denied permissions.
 */
package app.permission;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(String[] missingPermissions);
}
