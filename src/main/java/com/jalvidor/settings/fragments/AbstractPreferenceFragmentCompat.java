package com.jalvidor.settings.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.common.fragment.AnalyticsPreferenceFragmentCompat;
import com.jalvidor.email.R;
import app.lifecycle.UiUtils;
import com.jalvidor.unified.ui.TitleProvider;

/**
 * Abstract class to be used for Settings PreferenceFragmentCompat implementations. The responsibility of this
 * class is to provide a single location where common settings behavior can be defined and shared between
 * settings fragments.
 */
public abstract class AbstractPreferenceFragmentCompat extends AnalyticsPreferenceFragmentCompat
        implements TitleProvider {

    /**
     * Should we use a different UI for tablets? False on phones.
     */
    public boolean useExpansiveTabletUi;

    /**
     * Update the actionbar title to the title of this preference fragment.
     */
    @Override
    public void setActionBarTitle() {
        final String title = getTitle();
        // Nothing happens when the host is not an AppCompatActivity or the title is null or empty.
        if(getActivity() instanceof AppCompatActivity && !TextUtils.isEmpty(title)) {
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // The title is written only when it differs from the current one.
            if (ab != null && !TextUtils.equals(title, ab.getTitle())) {
                ab.setTitle(title);
            }
        }
    }

    @Override
    public void onResumeUnlocked() {
        super.onResumeUnlocked();
        // With the expansive tablet UI this fragment leaves the action bar title alone.
        if (!useExpansiveTabletUi) {
            setActionBarTitle();
        }
    }

    @Override
    public View onCreateViewUnlocked(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateViewUnlocked(inflater, container, savedInstanceState);
        // Disable the animation of the items in the list.
        getListView().setItemAnimator(null);
        return view;
    }

    @Override
    public void onCreateUnlocked(Bundle savedInstanceState) {
        super.onCreateUnlocked(savedInstanceState);
        // Both conditions must hold: the device is a tablet and the resource flag is on.
        useExpansiveTabletUi = UiUtils.isTablet(getResources()) &&
                getResources().getBoolean(R.bool.use_expansive_tablet_ui);
    }

    /**
     * Points the preference manager at the shared preferences named by {@link #getProvider()}.
     */
    @CallSuper
    @Override
    public void onCreatePreferences(Bundle bundle, String s){
        // This must run before preferences are inflated so they read and write the file named by
        // getProvider. Subclasses call super first, then add their preferences.
        getPreferenceManager().setSharedPreferencesName(getProvider());
    }

    /**
     * Subclasses override this to store their preferences in a different file.
     */
    @NonNull
    public String getProvider() {
        return "AndroidMail.Main";
    }
}
