package environment;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.di4.AppComponent;
import app.lifecycle.UiUtils;
import util.RuntimeCheck;
import com.jalvidor.common.standalone.StandaloneStorage;
import com.jalvidor.common.standalone.StandaloneStorageModule_ProvidesStandaloneStorageFactory;

/**
 * Where the app runs: under the device-management console (managed, the usual case) or standalone,
 * as the persisted standalone flag ({@link StandaloneStorage}) says. The features that only the
 * managed environment offers (console validation, the web-link launcher, secure screens, the
 * managed-account checks) ask here first.
 */
public final class Environment2 {

    private Environment2() {
    }

    /** @return true when the app runs without the management console */
    public static boolean isStandalone() {
        final Context context = AppComponent.get().getContext();
        final StandaloneStorage storage =
                StandaloneStorageModule_ProvidesStandaloneStorageFactory.proxyProvidesStandaloneStorage(context);
        return storage.isStandalone();
    }

    /** @return true when the app runs under the management console */
    public static boolean isManaged() {
        return !isStandalone();
    }

    /**
     * @return true when the app is managed but no anchor (device-management agent) app is recorded
     *         as the one it enrolled through (the SDK's "awSdkEnrolledAnchorAppPkgName", which
     *         DeviceInfoReporter prints as the anchor app): an enrolment without the anchor app
     */
    public static boolean isEnrolledViaNonAnchorApp() {
        final Context context = AppComponent.get().getContext();
        return isManaged() && TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("awSdkEnrolledAnchorAppPkgName", ""));
    }

    /** @return true when the managed environment is in force; the same as {@link #isManaged()} */
    public static boolean isEnabled() {
        return isManaged();
    }

    /** @return true when the managed environment can be used; the same as {@link #isManaged()} */
    public static boolean isAvailable() {
        return isManaged();
    }

    /**
     * @return true when the app runs under the test host (Robolectric reports "robolectric" as the
     *         build fingerprint), where the screens that need a set-up account are not opened
     */
    public static boolean isRunningInTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * @return true for an internal (developer) build: a debug build or one with the experiment
     *         tools; LogSender prefills the log recipients only there
     */
    public static boolean isInternalBuild() {
        return UiUtils.isDeveloperBuild();
    }

    /**
     * @return true when breadcrumbs are not to be left: the breadcrumb setting the "use_breadcrumbs"
     *         feature toggle writes (SecurePrefs.isLeaveBreadcrumbs) is off
     */
    public static boolean isBreadcrumbDisabled() {
        return !AppComponent.get().getSecurePrefs().isLeaveBreadcrumbs();
    }

    /**
     * @return true when the app runs where it is exercised rather than used (the UI exerciser
     *         monkey or a test harness), as util.RuntimeCheck reads it for the SDK's start
     */
    public static boolean isRestricted() {
        return RuntimeCheck.isRestricted();
    }

    /** Whether notebooks are supported. Stated nowhere in the tree; the closed answer. */
    public static boolean isNotebookSupported() {
        return false;
    }

    /** Whether device calendars are supported. Stated nowhere in the tree; the closed answer. */
    public static boolean isDeviceCalendarSupported() {
        return false;
    }
}
