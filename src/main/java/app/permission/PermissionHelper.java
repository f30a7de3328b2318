/*
 * Checks runtime permissions and routes system grant results to queued requests, matched by
 * request code. A request must be in pendingRequests before its result arrives; results with
 * unknown codes are ignored.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

    public static ArrayList<PermissionRequest> pendingRequests = new ArrayList<>();

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static void handleResult(int requestCode, int[] grantResults) {
        // A probe holding only the code; because equality uses the code alone, it finds the stored
        // request that carries the callback.
        PermissionRequest request = new PermissionRequest(requestCode);
        if (pendingRequests.contains(request)) {
            request = pendingRequests.get(pendingRequests.indexOf(request));
            boolean foundDenied = false;
            // An empty grantResults array finds no denial and so counts as granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    foundDenied = true;
                    break;
                }
            }
            if (foundDenied) {
                request.callback.onDenied();
            } else {
                request.callback.onGranted();
            }
            // Removed after the callback, so a repeated result for the same code does nothing.
            pendingRequests.remove(request);
        }
    }
}
