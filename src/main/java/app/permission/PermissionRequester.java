/*
 * Registered request handler that exposes a dispatch type and its request, which may be null.
 */
package app.permission;

public interface PermissionRequester {

    int getRequestType();

    PermissionRequest getRequest();
}
