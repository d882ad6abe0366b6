package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

/**
 * A screen without search (the search key and the search request do nothing), with an action bar
 * whose up button and title its subclasses choose. Subclasses build their screen in
 * {@link #onCreateActivity} and refresh it in {@link #onResumeActivity}, both run once the secure
 * checks of the base passed.
 */
public abstract class NonSearchableActivity extends AnalyticsActivity {

    @Override
    public void onCreateSecure(@Nullable Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        onCreateActivity(savedInstanceState);
    }

    /** Builds the screen; runs in onCreate once the secure checks passed. */
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onPostCreateSecure(@Nullable Bundle savedInstanceState) {
        super.onPostCreateSecure(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
            actionBar.setDisplayShowTitleEnabled(isTitleVisible());
        }
    }

    @Override
    public void onResumeSecure() {
        super.onResumeSecure();
        onResumeActivity();
    }

    /** Refreshes the screen; runs in onResume once the secure checks passed. */
    public void onResumeActivity() {
    }

    /** Whether the screen can be searched; these screens cannot. */
    public boolean isSearchable() {
        return false;
    }

    /** Whether the action bar shows the up button (which goes back). */
    public boolean isNavigationEnabled() {
        return true;
    }

    /** Whether the action bar shows the screen's title. */
    public boolean isTitleVisible() {
        return true;
    }

    /** Whether the back key leaves the screen. */
    public boolean allowsBack() {
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        return isSearchable() && super.onSearchRequested();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isNavigationEnabled()) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (allowsBack()) {
            super.onBackPressed();
        }
    }
}
