/*
 * Chain step that asks Google Play services to install or update the platform security provider,
 * then continues the chain whether the update worked or not.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.app.Activity;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.Logger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

public class SecurityProviderHandler extends SdkBaseHandler {

    private final String tag2 = "SecurityProviderHandler";
    private Activity activity;

    public SecurityProviderHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        reportProgress(dataModel);
        try {
            // Runs synchronously on the calling thread, so handle reaches proceed only after the
            // check finishes.
            ProviderInstaller.installIfNeeded(activity);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable problem shows the Play services error dialog with request code 1, but
            // the chain proceeds without waiting for the user's answer.
            GoogleApiAvailability.getInstance().getErrorDialog(activity, e.getConnectionStatusCode(), 1).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.error(this.tag2, "Failed to check security provider for update", e);
        }
        proceed(dataModel);
    }

    @Override
    public void proceed(SDKDataModel dataModel) {
        super.proceed(dataModel);
    }
}
