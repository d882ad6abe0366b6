package com.jalvidor.common.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.jsoup.Jsoup;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.configuration.SdkConfiguration;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.mellenex.LanriLorAccountSetupService;
import com.jalvidor.sdk.SDKContextManager;

import app.di4.AppComponent;

import java.lang.reflect.Field;

import logging.Logger;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

import app.preferences.secure.PreferenceCallback;

import app.prefs.LinkPatterns;

import v.n0_2;

/**
 * Miscellaneous utility functions.
 */
public final class Utils {

    public static final String TAG = LogTags.prefixTag("Utils");
    /**
     * Each value is in milliseconds and feeds ObjectAnimator.setDuration.
     */
    public enum AnimationDuration {
        DEFAULT(300),
        SHORT(200),
        MEDIUM(400),
        LONG(500);

        public final int durationMs;
        AnimationDuration(final int durationMs) {
            this.durationMs = durationMs;
        }

        public static AnimationDuration[] allDurations() {
            // A new array is built on each call, so callers may change it without affecting
            // others.
            return new AnimationDuration[]{ DEFAULT, SHORT, MEDIUM, LONG};
        }
    }

    public static final String TRANSLATION_Y_PROPERTY = "translationY";

    /**
     * @return log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Utility to add params required by Sync Adapters.
     * @param uri
     * @param account
     * @param accountType
     * @return {@code Uri}
     */
    public static Uri addSyncAdapterParams(@n0_2 final Uri uri, @n0_2 final String account, @n0_2 final String accountType) {
        // CALLER_IS_SYNCADAPTER=true marks the request as coming from a sync adapter, and the
        // account name and type scope it to that account.
        return uri.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(ContactsContract.Settings.ACCOUNT_NAME, account)
            .appendQueryParameter(ContactsContract.Settings.ACCOUNT_TYPE, accountType)
            .build();
    }

    /**
     * <p>Builds an {@code ObjectAnimator} that animates a view's translationY property to a given translationY value for
     * a given duration.</p>
     *
     * <p>Returns the {@code ObjectAnimator} in case the caller wants to update to animation's properties. The caller must still
     * call the (returned animator's) {@link ObjectAnimator#start()} method so that the animation actually starts.</p>
     *
     * @param view the view whose translationY property should be animated
     * @param translationY value to which to animate the translationY value
     * @param duration time in milliseconds the time that animation should last
     * @return {@code ObjectAnimator}
     */
    public static ObjectAnimator translationYAnimator(final View view, final float translationY, final int duration) {
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y_PROPERTY, translationY).setDuration(duration);
    }

    /**
     * See {@link #translationYAnimator(View, float, int)}. This method takes an {@link AnimationDuration} instead
     * of a millisecond value.
     *
     * @param view the view whose translationY property should be animated
     * @param translationY value to which to animate the translationY value
     * @param duration {@link AnimationDuration}
     * @return {@code ObjectAnimator}
     */
    public static ObjectAnimator translationYAnimatorDuration(final View view, final float translationY,
                                                              final AnimationDuration duration) {
        return translationYAnimator(view, translationY, duration.durationMs);
    }

    /**
     * When not allowed, nothing is changed. Otherwise every check is enabled on both the thread
     * and the VM policy, and violations are only logged, not fatal.
     */
    public static void enableStrictMode(final boolean allowed) {
        if (!allowed) {
            return;
        }

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    /**
     * <p>Get the integer mask for a thread policy via reflection.</p>
     *
     * @param threadPolicy the thread policy to query
     * @return the int mask for the specified thread policy, or -1 if it could not be read
     */
    public static int getThreadPolicyMask(@n0_2 final StrictMode.ThreadPolicy threadPolicy) {
        // mask is a hidden field. Any failure, such as a missing class or field or denied access,
        // is logged and turned into -1, which callers read as unknown.
        try {
            // Via reflection, get the mask member on the given ThreadPolicy instance.
            Class<?> clazz = Class.forName("android.os.StrictMode$ThreadPolicy");
            final Field mask = clazz.getDeclaredField("mask");
            mask.setAccessible(true);

            return mask.getInt(threadPolicy);
        }
        catch (Exception e) {
            Logger.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to retrieve mask through reflection");
            return -1;
        }
    }

    /**
     * <p>Compares the mask of the current thread policy with the mask of {@link StrictMode.ThreadPolicy#LAX}. If a mask
     * cannot be read via reflection, falls back to an equals() comparison with the LAX policy.</p>
     *
     * @return whether or not the ThreadingPolicy is running in 'strict' mode.
     */
    public static boolean isThreadPolicyStrict() {
        final StrictMode.ThreadPolicy currentThreadPolicy = StrictMode.getThreadPolicy();
        final int maskOfCurrentPolicy = getThreadPolicyMask(currentThreadPolicy);
        // Masks are compared only when both could be read; -1 from either side falls through to
        // the equals comparison.
        if (maskOfCurrentPolicy != -1) {
            int maskOfLaxPolicy = getThreadPolicyMask(StrictMode.ThreadPolicy.LAX);
            if (maskOfLaxPolicy != -1) {
                return maskOfLaxPolicy != maskOfCurrentPolicy;
            }
        }

        // Any policy that does not equal LAX counts as strict.
        return !StrictMode.ThreadPolicy.LAX.equals(currentThreadPolicy);
    }

    /**
     * @return whether the device has a vibrator.
     */
    public static boolean hasVibrator(@n0_2 final Context context) {
        // getSystemService may return null. A missing service is treated the same as a device
        // without a vibrator.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }

    /**
     * Refreshes the Boxer app settings from the console and shows a Toast with the result.
     */
    public static void refreshBoxerSettings(@n0_2 final Context context) {
        final Context appContext = context.getApplicationContext();

        // The request code and settings version come from BoxerApplication, so with any other
        // application class nothing is fetched.
        if (!(appContext instanceof BoxerApplication)) {
            Logger.error(TAG, "Application is not BoxerApplication");
            return;
        }

        final SDKContextManager sdkContextManager = AppComponent.get().getSdkContextManager();
        // If the SDK is not initialized, no fetch happens and no toast is shown.
        if (sdkContextManager.isInitialized()) {
            Logger.info(TAG, "Refreshing boxer settings from console.");
            final BoxerApplication boxerApplication = (BoxerApplication) appContext;
            final String sdkRequestCode = boxerApplication.getSdkRequestCode();
            final String settingsVersion = boxerApplication.getSettingsVersion();
            sdkContextManager.getSdkContext().fetchAppSettingsWithConfigTypeAndVersion(new PreferenceCallback() {
                @Override
                public void onConfigured(SdkConfiguration sdkConfiguration) {
                    Logger.info(TAG, "App settings fetch has been successful.");
                    // The toasts use the caller's context, not the application context, so that
                    // context is held until the callback runs.
                    Toast.makeText(context, R.string.advanced_refresh_setting_success, Toast.LENGTH_SHORT).show();
                    // The fetch state is reset before the setup service is started.
                    AppComponent.get().getSetupPreferences().setFetchState(0);
                    AppComponent.get().getServiceLauncher().startService(context, new Intent(context, LanriLorAccountSetupService.class));
                }

                @Override
                public void onTaskResult(TaskResult taskResult) {
                    Logger.error(TAG, "Unable to fetch app settings, reason (%d)",
                            taskResult.getStatus());
                    Toast.makeText(context, R.string.advanced_refresh_setting_failure, Toast.LENGTH_SHORT).show();
                }
            }, sdkRequestCode, settingsVersion);
        }
    }

    /**
     * Refreshes the SDK settings from the console.
     */
    public static void refreshSdkSettings() {
        final SDKContextManager sdkContextManager = AppComponent.get().getSdkContextManager();
        if (sdkContextManager.isInitialized()) {
            Logger.info(TAG, "Refreshing SDK settings from console.");
            sdkContextManager.getSdkContext().fetchSdkSettings(new PreferenceCallback() {
                @Override
                public void onConfigured(SdkConfiguration sdkConfiguration) {
                    Logger.info(TAG, "SDK settings fetch has been successful.");
                }

                @Override
                public void onTaskResult(TaskResult taskResult) {
                    Logger.error(TAG, "Unable to fetch SDK settings, reason (%d)",
                            taskResult.getStatus());
                }
            });
        }
    }

    /**
     * Colorize status bar, Call this method on every screen that needs different status color,
     * otherwise it will always be same as app accent color
     *
     * @param activity activity instance to apply color to
     * @param color    color to make status bar
     */
    public static void applyStatusBarColor(final Activity activity, final int color) {
        if (activity == null) {
            return;
        }

        final Window window = activity.getWindow();
        // The status bar colour only shows when system bar backgrounds are drawn and the
        // translucent status flag is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }
    /**
     * Apply a marker class to mailto HyperLinks in the given string.
     *
     * @param bodyAsHtml the html string to transform.  May be null or empty, in which case an empty string is returned.
     *
     * @return a html string with updated hyperlinks.
     */
    @n0_2
    public static String markMailtoLinks(final String bodyAsHtml) {
        // Null and empty input both return an empty string without parsing.
        if (bodyAsHtml == null || bodyAsHtml.isEmpty()) {
            return "";
        }

        final Document doc = Jsoup.parse(bodyAsHtml);

        Document.OutputSettings outputSettings = doc.outputSettings();
        // Output escapes in xhtml mode with a UTF-8 charset.
        outputSettings.escapeMode(Entities.EscapeMode.xhtml).prettyPrint(false).charset("UTF-8");

        // Selects anchors whose href begins with "mailto:"; other links are left as they are.
        for (final Element link : doc.select("a[href^=mailto:]")) {
            String addr = link.text().trim();
            // Only links whose trimmed value does not match EMAIL_ADDRESS are changed.
            if (!LinkPatterns.EMAIL_ADDRESS.matcher(addr).matches()) {
                link.addClass("boxer-mention-link");

                if (link.hasAttr("null")) {
                    link.removeAttr("null");
                }
            }
        }

        return doc.html();
    }
}
