/*
 * Pairs a permission callback with a request code. Equality and hashing use only the code, so an
 * instance built from a code alone can find the stored request.
 */
package app.permission;

import java.util.ArrayList;
import java.util.Random;

public class PermissionRequest {

    public PermissionCallback callback;
    public static Random random;
    public int code;

    public PermissionRequest(int code) {
        this.code = code;
    }

    /**
     * The permissions list is not kept; only the callback and a fresh code are.
     */
    public PermissionRequest(ArrayList<String> permissions, PermissionCallback callback) {
        this.callback = callback;
        if (random == null) {
            random = new Random();
        }
        // The shared Random is created on first use and yields codes from 0 to 32767.
        this.code = random.nextInt(32768);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        else if (obj instanceof PermissionRequest) return ((PermissionRequest) obj).code == this.code;
        else return false;
    }

    @Override
    public int hashCode() {
        return code;
    }
}
