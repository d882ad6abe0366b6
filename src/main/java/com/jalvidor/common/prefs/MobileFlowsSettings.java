package com.jalvidor.common.prefs;

import android.content.Context;

import androidx.annotation.NonNull;

import app.analytics4.MailPreferences;

/**
 * The Mobile Flows settings and the conversation-view options the Mobile Flows cards are placed by,
 * kept in the application's {@link MailPreferences} under the keys it declares for them.
 */
public final class MobileFlowsSettings {

    private final MailPreferences prefs;

    private MobileFlowsSettings(@NonNull final MailPreferences prefs) {
        this.prefs = prefs;
    }

    public static @NonNull MobileFlowsSettings getInstance(@NonNull final Context context) {
        return new MobileFlowsSettings(MailPreferences.getInstance(context));
    }

    public static @NonNull MobileFlowsSettings get(@NonNull final Context context) {
        return getInstance(context);
    }

    /** The switch of the Mobile Flows settings screen; off until the user turns it on. */
    public boolean isMobileFlowsEnabled() {
        return prefs.getPreferences().getBoolean(
                MailPreferences.MailPreferenceKeys.KEY_ENABLE_MOBILE_FLOWS, false);
    }

    public boolean isEnabled() {
        return isMobileFlowsEnabled();
    }

    public void setMobileFlowsEnabled(final boolean enabled) {
        prefs.getEditor().putBoolean(MailPreferences.MailPreferenceKeys.KEY_ENABLE_MOBILE_FLOWS, enabled)
                .apply();
    }

    /** The conversation view's message order (MailPreferences' email sort order). */
    public int getMessageOrder() {
        return prefs.getEmailSortOrder();
    }

    /** Whether unread messages open expanded (MailPreferences' expand-unread-emails). */
    public boolean isAutoExpandUnread() {
        return prefs.isExpandUnreadEmails();
    }
}
