package com.jalvidor.exchange.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.email.prefs.EmailPreferences;

import exchange.ops.EasVersionSupportUpdater;

/**
 * Watches the accounts marked for the EAS 16.1 upgrade (the set EasVersionSupportUpdater stores in
 * EmailPreferences) and tells its listener when that set changes, so the settings screen shows or
 * hides its upgrade entry. {@link #dismiss()} takes the offer: the marked accounts are upgraded,
 * as the upgrade banner (caltanex.EasUpgradePrompt) does once the user confirms.
 */
public class EasUpgradeMonitor implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The upgrade's callbacks to a screen that offers it.
     */
    public interface Listener {
        /** The accounts marked for the upgrade changed. */
        void onUpgradeStateChanged();

        /** The user asked for the upgrade (the screen runs it again once a needed permission is granted). */
        void onUpgradeRequested();
    }

    private final Context context;

    @Nullable
    private Listener listener;

    public EasUpgradeMonitor(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Watches the preferences while a listener is set; null stops watching.
     */
    public void setListener(@Nullable final Listener listener) {
        final SharedPreferences prefs = EmailPreferences.getSharedPreferences(context);
        if (this.listener == null && listener != null) {
            prefs.registerOnSharedPreferenceChangeListener(this);
        } else if (this.listener != null && listener == null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        this.listener = listener;
    }

    /**
     * The user took the upgrade: the marked accounts are upgraded on the low priority pool, which
     * unmarks them (and so reports the change to the listener).
     */
    public void dismiss() {
        new EasVersionSupportUpdater(context).triggerSupport();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, @Nullable final String key) {
        final Listener current = listener;
        if (current != null && EmailPreferences.EAS_UPGRADE_SUPPORT.equals(key)) {
            current.onUpgradeStateChanged();
        }
    }
}
