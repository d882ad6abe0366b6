package com.jalvidor.settings.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import app.analytics4.MailPreferences;
import app.prefs.BatteryOptimizationChecker;
import butterknife.ButterKnife;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AnalyticsActivity;

/**
 * Asks the user to take the app out of the system's battery optimization, so that mail of a
 * non-secure (polled) account keeps syncing in the background. "Continue" opens the system list of
 * battery optimization settings; "Not now" closes the screen.
 */
public class OptOutOfOptimizationActivity extends AnalyticsActivity {

    /** Bound by OptOutOfOptimizationActivity_ViewBinding. */
    public Toolbar toolbar;
    public TextView followStep2TextView;

    /**
     * Opens the screen once: not when the app is already exempt from battery optimization, nor
     * when MailPreferences says it was shown before or the entitlement offers no opt-out
     * (shouldShowOptOutOfOptimization answers true in both cases).
     */
    public static void launch(final Activity activity) {
        if (BatteryOptimizationChecker.isIgnoringBatteryOptimizations(activity)) {
            return;
        }
        final MailPreferences preferences = MailPreferences.get(activity);
        if (preferences.shouldShowOptOutOfOptimization()) {
            return;
        }
        preferences.setOptOutOfOptimizationShown(true);
        activity.startActivity(new Intent(activity, OptOutOfOptimizationActivity.class));
    }

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        setContentView(R.layout.activity_opt_out_of_optimization);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.opting_out_of_battery_optimization);
        }
    }

    /** "Continue": the system's battery optimization settings, where the user exempts the app. */
    public void onContinue() {
        startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        finish();
    }

    /** "Not now". */
    public void onCancelled() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
