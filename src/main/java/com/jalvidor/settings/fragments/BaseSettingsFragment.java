/*
 * Abstract base for settings fragments that shows getTitle in the support action bar on resume,
 * but only on non-tablet layouts; onCreateSafe works out whether the tablet layout is in use.
 */
package com.jalvidor.settings.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.common.fragment.AnalyticsFragment;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.TitleProvider;
import app.lifecycle.UiUtils;

/**
 * Base settings fragment that shows its title in the action bar.
 * */
public abstract class BaseSettingsFragment extends AnalyticsFragment implements TitleProvider {

    public boolean isTabletUi;

    @Override
    public void setActionBarTitle() {
        final String title = getTitle();

        // Hosts that are not AppCompat activities and empty titles are skipped, and the bar is
        // updated only when its title differs.
        if (getActivity() instanceof AppCompatActivity && !TextUtils.isEmpty(title)) {
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null && !TextUtils.equals(title, actionBar.getTitle())) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();
        if (!isTabletUi) {
            setActionBarTitle();
        }
    }

    @Override
    public void onCreateSafe(Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);
        // The tablet layout requires both a tablet device and the expansive tablet UI resource
        // flag.
        isTabletUi = UiUtils.isTablet(getResources()) && getResources().getBoolean(R.bool.use_expansive_tablet_ui);
    }
}
