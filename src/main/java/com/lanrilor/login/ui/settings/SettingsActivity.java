/*
 * Hosts one settings fragment in a container and sends both the system back gesture and the
 * action-bar home button through the back-pressed dispatcher. The fragment gets the first chance
 * to handle each back press. Only when it declines does the activity let the default back handling
 * run.
 */
package com.lanrilor.login.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.login.SDKBaseActivity;
import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;

import app.util2.Logger2;

import java.util.List;

import app.loader.ReflectiveLoader;

import androidx.activity.OnBackPressedCallback;

import app.network.ResourceIds;

import contract.SettingsView;

import settingsfragment.SettingsFragment;

public class SettingsActivity extends SDKBaseActivity implements SettingsView {

    public static final String TAG = "SettingsActivity";
    public Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.settingsActivity);
        // A new fragment instance is created on every onCreate. It is placed in the container only
        // on a first launch, when there is no saved state.
        this.fragment = SettingsFragment.newInstance();

        configureActionBar();

        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            ReflectiveLoader.ensureLoaded();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            ReflectiveLoader.ensureLoaded();
            transaction
                    .replace(ResourceIds.Id.settingsContainer, fragment, SettingsFragment.class.getName())
                    .commit();
        }
        // The callback is registered with this activity as its lifecycle owner, so the dispatcher
        // uses it only while the activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger2.debug(TAG, "Back pressed callback received");
                if (fragment != null) {
                    boolean bvalue = ((SettingsFragment) fragment).onBackPressed();

                    // When the fragment does not consume the press, the callback disables itself
                    // and dispatches the press again, so the next handler (normally the activity's
                    // own back behaviour) runs. Nothing in this class enables the callback again.
                    if (!bvalue) {
                        this.setEnabled(false);
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void setCategoryViews(List<SdkHeaderCategoryView> categoryViews) {

    }

    public void refreshFragment() {
        if (fragment != null) {
            ((SettingsFragment) fragment).refresh();
        }
    }

    public void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow that configureActionBar turns on is treated as a back press, so it goes
        // through the same fragment check as the system back.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
