package app.analytics4;

import app.sync.MailAppProviderExtKt;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.unified.providers.MailAppProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.di4.AppComponent;

import app.ui2.SharedPreferencesKt;

import environment.Environment2;

/**
 * Single store for prompt counters and flags. Every setter writes through its own apply(), so each
 * value is persisted on its own.
 */
@Singleton
public class PromptPreferences {

    /**
     * This value is also the preferences file name passed in the constructor. Renaming it points
     * the class at an empty file and drops every stored count and flag.
     */
    public static final String LOG_TAG = "LicensePreferences";

    /********************************
     * BEGIN PREFERENCE CONSTANTS
     ********************************/
    @VisibleForTesting
    public static final String PREFS_TIMES_THE_APP_HAS_OPENED = "times_the_app_has_opened";

    @VisibleForTesting
    public static final String PREFS_RATINGS_PROMPT_DATE = "ratings_prompt_date";

    @VisibleForTesting
    public static final String PREFS_SHOULD_PROMPT_USER = "should_prompt_user";

    @VisibleForTesting
    public static final String PREFS_LAST_NOTIFICATION_PERMISSION_IS_ASKED =
            "last_time_notification_permission_is_asked";
    @VisibleForTesting
    public static final String PREFS_NOTIFICATION_PERMISSION_STATUS = "notification_permission_status";

    public static final String PREFS_SHOW_ACTIONS_PROMPT = "show_actions_prompt";
    public static final String PREFS_SHOULD_PROMPT_GOTO_SETTINGS = "should_prompt_goto_settings";
    public static final String PREFS_USER_WILL_SIGN_IN_LATER = "user_will_sign_in_later";
    public static final String PREFS_SHOULD_SHOW_INVITEES_INTRO = "should_show_invitees_intro";

    /********************************
     * END PREFERENCE CONSTANTS
     ********************************/

    @VisibleForTesting
    public final SharedPreferences prefs;

    @Inject
    public PromptPreferences(@NonNull final Context context) {
        this.prefs = SharedPreferencesKt.sharedPreferences(context, LOG_TAG, Context.MODE_PRIVATE);
    }

    public void recordAppOpen() {
        // The date is stamped only on the first recorded open, so it marks when counting began
        // until setShouldPromptUser overwrites it.
        if (!prefs.contains(PREFS_RATINGS_PROMPT_DATE)) {
            prefs.edit().putLong(PREFS_RATINGS_PROMPT_DATE, System.currentTimeMillis()).apply();
        }

        // A missing count reads as 0, so the first call stores 1.
        int times = prefs.getInt(PREFS_TIMES_THE_APP_HAS_OPENED, 0);
        times++;
        prefs.edit().putInt(PREFS_TIMES_THE_APP_HAS_OPENED, times).apply();
    }

    public long getLastNotificationPermissionAsked() {
        return prefs.getLong(PREFS_LAST_NOTIFICATION_PERMISSION_IS_ASKED, 0);
    }

    public void setLastNotificationPermissionAsked(final long timeStamp) {
        prefs.edit().putLong(PREFS_LAST_NOTIFICATION_PERMISSION_IS_ASKED, timeStamp).apply();
    }

    public int getNotificationPermissionStatus() {
        return prefs.getInt(PREFS_NOTIFICATION_PERMISSION_STATUS, 0);
    }

    public void setNotificationPermissionStatus(final int status) {
        prefs.edit().putInt(PREFS_NOTIFICATION_PERMISSION_STATUS, status).apply();
    }

    public void setShouldPromptUser(final boolean response) {
        prefs.edit().putBoolean(PREFS_SHOULD_PROMPT_USER, response).apply();
        // Answering the prompt also restarts the clock: the three-day wait in
        // shouldPromptUserForRating is measured from this call.
        prefs.edit().putLong(PREFS_RATINGS_PROMPT_DATE, System.currentTimeMillis()).apply();
    }

    public void setShouldPromptGotoSettings(final boolean showSnackBar) {
        prefs.edit().putBoolean(PREFS_SHOULD_PROMPT_GOTO_SETTINGS, showSnackBar).apply();
    }

    public void setShouldShowInviteesIntro(final boolean showIntro) {
        prefs.edit().putBoolean(PREFS_SHOULD_SHOW_INVITEES_INTRO, showIntro).apply();
    }

    public void setShowActionsPrompt(final boolean showPrompt) {
        prefs.edit().putBoolean(PREFS_SHOW_ACTIONS_PROMPT, showPrompt).apply();
    }

    public void setUserWillSignInLater(final boolean signInLater) {
        prefs.edit().putBoolean(PREFS_USER_WILL_SIGN_IN_LATER, signInLater).apply();
    }

    /**
     * Returns whether the actions prompt should be shown to the user.
     * @return A boolean indicating whether the actions prompt should be shown.
     */
    public boolean shouldShowActionsPrompt() {
        // If the user has not explicitly set the preference, default to true.
        final boolean shouldPrompt = prefs.getBoolean(PREFS_SHOW_ACTIONS_PROMPT, true);
        // Unset counts read as 0, so recordAppOpen must have run at least twice before this can
        // return true.
        final int timesOpened = prefs.getInt(PREFS_TIMES_THE_APP_HAS_OPENED, 0);
        return isEntitled() && shouldPrompt && timesOpened >= 2;
    }

    /**
     * Returns whether the user's preferences indicate that they should be prompted to go the settings.
     * @return A boolean indicating whether the user should be prompted to go the settings.
     */
    public boolean shouldPromptGotoSettings() {
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        // If null, the provider is not initialized yet, do nothing.
        if (mailAppProvider == null) {
            // Returns before reading prefs or calling isEntitled while the provider is not
            // available.
            return false;
        }
        // If the user has not explicitly set the preference, default to false.
        final boolean shouldPrompt = prefs.getBoolean(PREFS_SHOULD_PROMPT_GOTO_SETTINGS, false);
        // All three must hold: the user is entitled, there is at least one secondary account, and
        // the flag was explicitly set to true.
        return isEntitled() && !MailAppProviderExtKt.getSecondaryAccounts(mailAppProvider).isEmpty()
                && shouldPrompt;
    }

    /**
     * Returns whether the invitees permission intro screen should be shown.
     * @return A boolean indicating whether the invitees permission intro screen should be shown.
     */
    public boolean shouldShowInviteesIntro() {
        // If the user has not explicitly set the preference, default to true.
        return prefs.getBoolean(PREFS_SHOULD_SHOW_INVITEES_INTRO, true);
    }

    public final boolean isEntitled() {
        return AppComponent.getInstance().getServices()
                .getEntitlementService().isEntitled();
    }

    /**
     * Returns whether the user's preferences indicate that they should be prompted for an app rating.
     * @return A boolean indicating whether the user should be prompted for an app rating.
     */
    public boolean shouldPromptUserForRating() {
        // Restricted environments never get the rating prompt, whatever is stored.
        if (Environment2.isRestricted()) {
            return false;
        }

        final boolean shouldPrompt = prefs.getBoolean(PREFS_SHOULD_PROMPT_USER, true);
        if (!shouldPrompt) {
            return false;
        }

        final int timesOpened = prefs.getInt(PREFS_TIMES_THE_APP_HAS_OPENED, 0);
        // With no stored date the default is the current time. The elapsed time is then about 0,
        // so the check below fails until a date has been stored.
        final long timeFirstOpened = prefs.getLong(PREFS_RATINGS_PROMPT_DATE, System.currentTimeMillis());
        final long timeNow = System.currentTimeMillis();
        // Computed in int: 1000*60*60*24*3 = 259,200,000 ms, which is below Integer.MAX_VALUE.
        // About 25 days or more would overflow before widening to long.
        final long threeDays = 1000 * 60 * 60 * 24 * 3;

        // Don't prompt for at least 3 days, and only after the user has opened the app 15 times
        return timesOpened >= 15 && timeNow - timeFirstOpened >= threeDays;
    }

    public boolean userWillSignInLater() {
        return prefs.getBoolean(PREFS_USER_WILL_SIGN_IN_LATER, false);
    }

}
