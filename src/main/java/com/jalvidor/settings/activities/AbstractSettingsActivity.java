package com.jalvidor.settings.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jalvidor.common.activity.NavigationBaseActivity;

/**
 * The base of the settings screens that carry the bottom navigation: the subclass builds its
 * views in {@link #initViews()} (content view, toolbar, bottom navigation, snackbar anchor) while
 * the activity is created, before the bottom navigation is looked up, and can hide the bottom
 * navigation.
 */
public abstract class AbstractSettingsActivity extends NavigationBaseActivity {

    public Toolbar toolbar;

    /** The bottom navigation (R.id.bottomNav) of the content view. */
    public View bottomNav;

    /** The view error snackbars are anchored to. */
    public View snackbarAnchor;

    /** Sets the content view and assigns {@link #toolbar}, {@link #bottomNav}, {@link #snackbarAnchor}. */
    public abstract void initViews();

    @Override
    public void onCreateSecure(Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        initViews();
        if (!showsBottomNav()) {
            hideBottomNav();
        }
    }

    /** Runs the screen's start-up checks once the activity is created. */
    @Override
    public void onPostCreateSecure(Bundle savedInstanceState) {
        super.onPostCreateSecure(savedInstanceState);
        onStartupChecks();
    }

    /**
     * The screen's checks at start-up (CombinedSettingsActivity refreshes its notification
     * permission and throttling health checkers); none here.
     */
    public void onStartupChecks() {
    }

    /** Whether the screen shows its bottom navigation; one that does not hides it once its views are built. */
    public boolean showsBottomNav() {
        return false;
    }

    /** Shows the policy's watermark over its content, as the other settings screens (MobileFlowsActivity, LegalPolicyNoticeActivity) do. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }

    /** The settings screens use the common theme. */
    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    /** Hides the bottom navigation when the screen shows one (CombinedSettingsActivity, once every account is secure). */
    public void hideBottomNavIfNeeded() {
        if (bottomNav != null && bottomNav.getVisibility() == View.VISIBLE) {
            hideBottomNav();
        }
    }

    /** Hides the bottom navigation. */
    public void hideBottomNav() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.GONE);
        }
    }
}
