package com.jalvidor.common.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.util.Arrays;
import java.util.List;

/**
 * Responsible for enabling and disabling all exported {@link android.app.Service}s and
 * {@link android.content.BroadcastReceiver}s. Excluded components are not enabled or disabled.
 */

public class ComponentManager {

    private static final String TAG = Logging.makeTag("ComponentManager");

    /**
     * Entries are matched against ComponentInfo.name, the fully qualified class name, with nested
     * classes in their '$' form. Components listed here are never switched on or off by this class
     * and keep their current state.
     */
    @VisibleForTesting
    static final List<String> EXCLUDED_COMPONENTS = Arrays.asList(
            "com.jalvidor.email.service.EasAuthenticatorService",
            "com.jalvidor.email.service.ImapAuthenticatorService",
            "com.jalvidor.email.service.Pop3AuthenticatorService",
            "com.jalvidor.email.EmailIntentService",
            "com.jalvidor.email.LanriLorSDKIntentService",
            "com.jalvidor.email.service.EmailBroadcastProcessorService",
            "com.jalvidor.email.provider.WidgetProvider",
            "com.jalvidor.calendar.widget.CalendarAppWidgetProvider",
            "com.jalvidor.calendar.widget.CalendarAppWidgetService$CalendarFactory",
            "com.lanrilor.sdk.LanriLorSDKBroadcastReceiver",
            "com.jalvidor.email.service.EmailBroadcastReceiver",
            "com.jalvidor.email.service.EmailBroadcastSystemReceiver",
            "com.jalvidor.email.service.EmailBootReceiver",
            "com.jalvidor.contacts.provider.ContactsUpgradeReceiver",
            "com.jalvidor.calendar.alerts.AlertReceiver",
            "com.jalvidor.calendar.alerts.AlertProtectedIntentReceiver",
            "com.jalvidor.calendar.provider.CalendarReceiver",
            "com.jalvidor.policy.SecurityPolicy$PolicyAdmin",
            "com.selnenia.workspace.fileexplore.receiver.FileManagerUpgradeReceiver",
            "com.jalvidor.contacts.provider.LocaleChangeReceiver",
            "com.jalvidor.email.service.EasTestAuthenticatorService",
            "com.jalvidor.sdk.PinBasedEncryptionUpgradeReceiver",
            "com.jalvidor.email.prefs.InsecurePreferencesUpgradeReceiver"
    );

    private final Context context;

    private final PackageManager packageManager;

    /**
     * Package-private, so instances come through ComponentManagerModule. The package manager is
     * fetched once and reused for every call.
     */
    ComponentManager(@NonNull final Context context) {
        this.context = context;

        this.packageManager = context.getPackageManager();
    }


    /**
     * Disable all the exported components of this application. Exported receivers and services
     * will be disabled. Activities will not be disabled.
     */
    public void disableExportedComponents() {
        try {
            String packageName = context.getPackageName();
            // Already-disabled components are left out of this result because
            // GET_DISABLED_COMPONENTS is not set. That is harmless here, since they need no
            // disabling.
            int flags = PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES;

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);

            // Either array may be null when the package declares no receivers or no services. The
            // helpers handle that case.
            disableInfos(packageInfo.receivers);
            disableInfos(packageInfo.services);
        } catch (PackageManager.NameNotFoundException e) {
            // The package cannot be found, this is out of this method's control either way
            throw new IllegalStateException(e); // rethrow as runtime
        }
    }

    /**
     * Enable all the exported components of this application. Exported receivers and services
     * will be enabled. Activities will not be touched.
     */
    public void enableExportedComponents() {
        try {
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_RECEIVERS
                    | PackageManager.GET_SERVICES
                    | PackageManager.GET_DISABLED_COMPONENTS;
            // we need to check the disabled components as well or else we won't be able to
            // enable them

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);

            enableInfos(packageInfo.receivers);
            enableInfos(packageInfo.services);

        } catch (PackageManager.NameNotFoundException e) {
            // The package cannot be found, this is out of this method's control either way
            throw new IllegalStateException(e); // rethrow as runtime
        }
    }

    private void enableInfos(final @Nullable ComponentInfo[] infos) {
        // A null or empty array means nothing of this kind is declared, so the package manager is
        // not touched.
        if (infos == null || infos.length == 0) {
            return;
        }

        for (ComponentInfo info : infos) {
            // This must use the same filter as disableInfos so that enabling restores exactly the
            // set that disabling changed.
            if (info.exported && !EXCLUDED_COMPONENTS.contains(info.name)) {
                enableComponent(info.name);
            }
        }
    }

    /**
     * Note: runtime disabling is persistent. The values of the android:enabled manifest attribute
     * are ignored if the user enables or disabled a component.
     *
     * @param infos The list of components to see if we can disable them.
     */
    private void disableInfos(final @Nullable ComponentInfo[] infos) {
        if (infos == null || infos.length == 0) {
            return;
        }

        for (ComponentInfo info : infos) {
            if (info.exported && !EXCLUDED_COMPONENTS.contains(info.name)) {
                disableComponent(info.name);
            }
        }
    }

    private void disableComponent(@NonNull final String componentName) {
        LogUtils.log(TAG, "Disabling %s", componentName);

        ComponentName name = new ComponentName(context.getPackageName(), componentName);
        // DONT_KILL_APP keeps this app's process alive while it changes its own components. The
        // new state persists across restarts until it is set again.
        packageManager.setComponentEnabledSetting(
                name,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void enableComponent(@NonNull final String componentName) {
        LogUtils.log(TAG, "Enabling %s", componentName);

        ComponentName name = new ComponentName(context.getPackageName(), componentName);
        packageManager.setComponentEnabledSetting(
                name,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
