/*
 * Base for the settings screens. It records whether the device is a tablet, removes item animation
 * and padding clipping from the list, keeps the action bar title in step with getTitle on phones,
 * and routes list and signature preferences to custom dialogs. onCreatePreferences names the
 * shared-preferences file, and AboutFragment calls super before inflating its preferences so that
 * name is in place first.
 */
package settings.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import analytics.fragment.PreferenceAnalyticsFragment;
import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.UiUtils;

import com.jalvidor.common.activity.NavigationBaseActivity;
import com.jalvidor.settings.fragments.signature.SignatureEditPreference;

import v.i_2;
import v.k1_2;
import v.n0_2;

public abstract class SettingsFragment extends PreferenceAnalyticsFragment implements TitledFragment {

    /**
     * This matches the tag string androidx preference fragments use for their own dialogs, so the
     * duplicate check below also sees dialogs shown by super.
     */
    @k1_2
    public static final String DIALOG_TAG =
            "androidx.preference.PreferenceFragment.DIALOG";

    public boolean isTablet;

    @Override
    public void reset() {
        final String title = getTitle();
        // Leaves the title unchanged when the host is not an AppCompatActivity or when getTitle
        // returns null or an empty string.
        if (!(getActivity() instanceof AppCompatActivity) || TextUtils.isEmpty(title)) {
            return;
        }

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Sets the title only when it differs, so repeated resumes do not rewrite an unchanged
        // action bar.
        if (actionBar != null && !TextUtils.equals(title, actionBar.getTitle())) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onCreateCompat(Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);

        isTablet = UiUtils.isTablet(getResources());
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view = super.onCreateViewCompat(inflater, container, savedInstanceState);

        // item animations are disabled for preference lists
        getListView().setItemAnimator(null);
        getListView().setClipToPadding(false);

        if (getActivity() instanceof NavigationBaseActivity) {
            EdgeToEdgeExtKt.applyNavigationRailPadding(getListView(), (NavigationBaseActivity) getActivity());
        }

        return view;
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();

        // Tablets skip the title refresh. On phones, each resume restores this screen's title.
        if (!isTablet) {
            reset();
        }
    }

    @n0_2
    public String getAnalyticsName() {
        return "AndroidMail.Main";
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Try if the preference is one of our custom Preferences
        DialogFragment dialogFragment;

        // Every branch checks isAdded first, because getParentFragmentManager throws when the
        // fragment is detached; a detached fragment falls through to super. Both custom dialogs
        // are shown under DIALOG_TAG, so this check blocks a second one.
        if (isAdded() && getParentFragmentManager().findFragmentByTag(DIALOG_TAG) != null) {
            // We are already displaying a dialog? We'll wait.
            return;
        } else if (isAdded() && preference instanceof ListPreference) {
            dialogFragment = RadioListPreferenceDialogFragment.newInstance(preference.getKey());
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getParentFragmentManager(), DIALOG_TAG);
        } else if (isAdded() && preference instanceof SignatureEditPreference) {
            dialogFragment = EditTextPreferenceDialog.newInstance((preference.getKey()));
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getParentFragmentManager(), DIALOG_TAG);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    @i_2
    public void onCreatePreferences(Bundle bundle, String s) {
        // The file name comes from getAnalyticsName, so a subclass that overrides that name also
        // switches the file its preferences read and write.
        getPreferenceManager().setSharedPreferencesName(getAnalyticsName());
    }
}
