package utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other installed applications.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * @return true when a package of that name is installed for this user
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
