/*
 * Hosts the settings screen as a list pane and, on TABLET9 devices, a detail pane beside it.
 * SettingsListFragment forwards header taps here through onHeaderClicked. On phones each detail
 * screen replaces the list and sets the action bar title from its SettingsTitleProvider. On
 * tablets details replace the detail pane while the title stays "Settings". Every detail is added
 * to the child back stack under its class name, which is also its fragment tag, so an entry's name
 * finds its fragment again. currentFragment tracks the visible detail and is recovered from the
 * back stack after a restore.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.login.ui.settings.AvailableAppSettingDetails;
import com.lanrilor.login.ui.settings.EmptySelectionDefaultFragment;
import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.util.DeviceUtil;

import shared.core.login.ui.settings.SettingsHeaderListener;
import shared.core.login.ui.settings.SettingsTitleProvider;
import shared.core.resources.R;

public class SettingsFragment extends Fragment implements SettingsHeaderListener
{
    public static final String TAG = "SettingsFragment";
    /**
     * createFragment stores this class's name under this key. SettingsListFragment then looks that
     * tag up in the activity's fragment manager, so this fragment must be added there under its
     * class name for header taps to reach it.
     */
    public static final String PARENT_FRAG_TAG_KEY = "parent_frag_tag";

    public Fragment currentFragment;
    public boolean isTabletLayout;
    /**
     * Written on every state save. Its presence tells onViewCreated to restore from the back stack
     * instead of rebuilding the panes.
     */
    public final String orientationChangedKey = "is_orientation_changed";

    /**
     * Created lazily by getInstance and shared for the whole process.
     */
    public static SettingsFragment instance;

    public SettingsFragment()
    {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SettingsFragment getInstance()
    {
        if (instance == null)
        {
            instance = new SettingsFragment();
        }
        return instance;
    }

    private boolean isTablet()
    {
        return DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState)
    {
        setRetainInstance(true);
        View mainView = inflater.inflate(R.layout.awsdk_settings_fragment, container, false);
        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(orientationChangedKey, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Cleared before the restore or initial setup so a reference from the previous view is not
        // kept.
        currentFragment = null;
        // The device type is checked on each view creation, so the layout mode follows the current
        // configuration.
        isTabletLayout = isTablet();
        setActionBarTitle(getString(R.string.awsdk_settings));

        if(savedInstanceState != null && savedInstanceState.getBoolean(orientationChangedKey))
        {
            restoreCurrentFragment();
        }
        else
        {
            showInitialFragments();
        }
    }

    private void showInitialFragments()
    {
        // The list is tagged with its class name so onBackPressed can find it when returning to
        // the list.
        getChildFragmentManager().beginTransaction()
                                 .replace(R.id.awsdk_settings_list_container,
                                          createFragment(SettingsListFragment.class.getName()),
                                          SettingsListFragment.class.getName())
                                 .commit();
        if (isTabletLayout)
        {
            // This placeholder fills the detail pane until a header is chosen. It is not added to
            // the back stack.
            getChildFragmentManager().beginTransaction()
                                     .replace(R.id.awsdk_settings_details_container, new EmptySelectionDefaultFragment(),
                                              EmptySelectionDefaultFragment.class.getName())
                                     .commit();
        }
    }

    private void restoreCurrentFragment()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        int backEntryCount = fragmentManager.getBackStackEntryCount();
        if(backEntryCount > 0)
        {
            // The top entry's name equals the tag given in replaceFragment, so it finds the
            // visible detail.
            FragmentManager.BackStackEntry previousBackEntry = fragmentManager.getBackStackEntryAt(backEntryCount - 1);
            currentFragment = fragmentManager.findFragmentByTag(previousBackEntry.getName());

            // Tablets keep the "Settings" title already set in onViewCreated.
            if(!isTabletLayout)
            {
                updateActionBarTitle(currentFragment);
            }
        }
    }

    private void setActionBarTitle(CharSequence title)
    {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar!= null)
        {
            actionBar.setTitle(title);
        }
    }

    private Fragment createFragment(String fragClassName)
    {
        Bundle bundle = new Bundle(1);
        bundle.putString(PARENT_FRAG_TAG_KEY, SettingsFragment.class.getName());
        // Fragment.instantiate creates the class by name, so each target class needs a public
        // no-argument constructor.
        return Fragment.instantiate(getActivity(), fragClassName, bundle);
    }

    private void updateActionBarTitle(Fragment fragment)
    {
        if (fragment != null && fragment instanceof SettingsTitleProvider)
        {
            SettingsTitleProvider settingsDetailFragment = (SettingsTitleProvider) fragment;
            setActionBarTitle(getString(settingsDetailFragment.getTitleResId()));
        }
    }

    private void showFragment(String fragName)
    {
        // Nothing happens when the requested fragment is already current. Otherwise the whole back
        // stack is popped first, so a new detail does not pile up on top of an older one.
        if(currentFragment == null || TextUtils.isEmpty(currentFragment.getTag()) || !currentFragment.getTag().equals(fragName))
        {
            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            replaceFragment(fragName);
        }
    }

    private void replaceFragment(@NonNull String fragName)
    {
        if(!TextUtils.isEmpty(fragName))
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            // A fragment already registered under this tag is reused instead of being created
            // again.
            currentFragment = fragmentManager.findFragmentByTag(fragName);
            if (currentFragment == null)
            {
                currentFragment = createFragment(fragName);
            }

            FragmentTransaction fragmentTransaction;
            if (isTabletLayout)
            {
                fragmentTransaction = fragmentManager.beginTransaction().replace
                        (R.id.awsdk_settings_details_container, currentFragment, fragName);
            }
            else
            {
                // On phones the detail replaces the list, so the action bar title switches to the
                // detail's title.
                updateActionBarTitle(currentFragment);
                fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.awsdk_settings_list_container,
                                                                                 currentFragment, fragName);
            }

            // The entry is named after the tag so restoreCurrentFragment and onBackPressed can map
            // it back to the fragment.
            fragmentTransaction.addToBackStack(fragName).commit();
        }
    }

    public void refreshSettingsList()
    {
        if (currentFragment instanceof SettingsListFragment)
        {
            ((SettingsListFragment) currentFragment).refreshViews();
        }
    }

    /**
     * Returns true when back was handled by a pop. With two or more entries it shows the title of
     * the entry under the top one. With one entry on a phone it returns to the list and its title.
     * In every other case it returns false so the host handles back.
     */
    public boolean onBackPressed()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        int backEntryCount = fragmentManager.getBackStackEntryCount();

        if (backEntryCount > 1)
        {
            final FragmentManager.BackStackEntry previousBackEntry = fragmentManager.getBackStackEntryAt(backEntryCount - 2);

            if (!isTabletLayout)
            {
                Fragment fragment = fragmentManager.findFragmentByTag(previousBackEntry.getName());
                updateActionBarTitle(fragment);
            }

            return fragmentManager.popBackStackImmediate();
        }
        else if (backEntryCount == 1 && !isTabletLayout)
        {
            // Cleared so that tapping the same header again is not skipped as a duplicate in
            // showFragment.
            currentFragment = null;
            Fragment fragment = fragmentManager.findFragmentByTag(SettingsListFragment.class.getName());
            updateActionBarTitle(fragment);
            return fragmentManager.popBackStackImmediate();
        }

        return false;
    }

    @Override
    public void onHeaderClicked(@NonNull CustomHeader header)
    {
        // This header opens the installed app when possible and shows its details screen only as a
        // fallback.
        if (AvailableAppSettingDetails.class.getName().equals(header.fragName))
        {
            launchWorkspaceOrShowDetails();
        }
        else
        {
            showFragment(header.fragName);
        }
    }

    @Override
    public void onCategoryClicked(@NonNull String categoryName)
    {
    }

    private void launchWorkspaceOrShowDetails()
    {
        Intent i;
        PackageManager manager = getContext().getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        i = manager.getLaunchIntentForPackage("com.lanrilor.vmworkspace");
        if (i != null)
        {
            startActivity(i);
        }
        else
        {
            showFragment(AvailableAppSettingDetails.class.getName());
        }
    }
}
