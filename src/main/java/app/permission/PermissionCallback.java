/*
 * Receives whether a permission request ended denied or granted.
 */
package app.permission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {
    void onDenied();
    void onGranted();
}
