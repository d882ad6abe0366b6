package app.di4;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device the app runs on supports (AggregateRestrictions: a policy turns a feature on only
 * where the device has it).
 */
public final class DeviceSupport {

    private final Context context;

    public DeviceSupport(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The device the app runs on. */
    public DeviceSupport current() {
        return this;
    }

    /** Nothing in the tree states which devices have cloud storage: no. */
    public boolean supportsCloudStorage() {
        return false;
    }

    /** The platform's app-widget feature, asked of the package manager as the tree asks it for telephony. */
    public boolean supportsWidgets() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS);
    }
}
