/*
 * Keeps an in-memory table that maps permission names to flags, filled through grantPermission,
 * and answers hasPermission from that table instead of from the context.
 */
package app.permissions;

import android.content.Context;
import android.text.TextUtils;

import v.n0_2;

import v2.g3_2;

public class GrantedPermissionStore extends PermissionUtils {
    public final g3_2<String, Boolean> grantedPermissions = new g3_2<>();

    public void grantPermission(@n0_2 String permission, boolean granted) {
        // Rejects null and empty names alike before anything is stored.
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("Permission argument can not be null/empty");
        }
        this.grantedPermissions.put(permission, granted);
    }

    @Override // app.permissions.PermissionUtils
    public boolean hasPermission(@n0_2 Context context, @n0_2 String permission) {
        return this.grantedPermissions.containsKey(permission);
    }
}
