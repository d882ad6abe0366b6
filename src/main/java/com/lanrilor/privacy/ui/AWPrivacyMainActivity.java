/*
 * Hosts the privacy consent flow in one container view, picking the first screen from launch
 * extras and stored preference flags, then swapping screens as list items or child screens report
 * back. onCreate reads the config, preview flag, data model and change set from the intent. It
 * packs them into one shared argument bundle for most screens it builds, and records which screen
 * is current and which one a back step returns to. navigateTo and onFragmentResult replace the
 * container's contents; onFragmentResult also writes consent flags to the privacy manager,
 * delivers a status result and finishes. Back presses go through one dispatcher callback that pops
 * the back stack, finishes, or on the landing screen asks for exit confirmation, whose positive
 * choice arrives in onCancel.
 */
package com.lanrilor.privacy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanrilor.privacy.AWPrivacyConfig;
import com.lanrilor.privacy.AWPrivacyResultType;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;
import com.lanrilor.privacy.PrivacyManager;
import com.lanrilor.privacy.R;
import com.lanrilor.privacy.changeNotification.ChangeSet;
import com.lanrilor.privacy.datamodels.AWPrivacyDataModel;

import annotation2.Nullable;

import app.privacy.ui.DeviceManagementDetailChangeFragment;
import app.privacy.ui.PolicyWebFragment;
import app.privacy.ui.PrivacyItemListener;

import app.utils.NullSafety;

import ap.PrivacyStatusResult;

import androidx.activity.OnBackPressedCallback;

public class AWPrivacyMainActivity extends AppCompatActivity implements PrivacyItemListener, AlertDialogFragment.PrivacyDialogListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the two screen-type fields and onCreate
     * reads them back after recreation.
     */
    public static final String FRAGMENT_TYPE_KEY = "fragment_type";
    public static final String OLD_FRAGMENT_TYPE_KEY = "old_fragment_type";
    /**
     * Replaced wholesale when the launch intent carries a config; otherwise this default instance
     * is used.
     */
    public AWPrivacyConfig mPrivacyConfig = new AWPrivacyConfig();
    /**
     * One bundle instance handed as arguments to every screen built from it, so all of them see
     * the same config, data model, preview flag and optional change set.
     */
    public Bundle mFragmentArguments = new Bundle();
    public static final PrivacyManager PRIVACY_MANAGER = PrivacyManager.INSTANCE;
    /**
     * Type of the screen now shown; the back handlers compare against it to decide between popping
     * and finishing.
     */
    public AWPrivacyFragmentsType mCurrentFragmentType;
    /**
     * Type restored into mCurrentFragmentType after a back-stack pop; most navigateTo cases leave
     * it unchanged, so a pop restores whatever was recorded last.
     */
    public AWPrivacyFragmentsType mOldFragmentType;
    public Boolean mPreviewPrivacyPolicy = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_privacy_main);
        enableEdgeToEdge();
        Intent intent = getIntent();
        ChangeSet changeSet = null;
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("privacyconfigdata")) {
                // The config is read before the data model below so that setAwPrivacyDataModel
                // lands on the config from the intent, not on the default instance.
                mPrivacyConfig = (AWPrivacyConfig) intent.getExtras().get("privacyconfigdata");
            }
            if (intent.getExtras().containsKey("PREVIEW_PRIVACY_POLICY")) {
                mPreviewPrivacyPolicy = (Boolean) intent.getExtras().get("PREVIEW_PRIVACY_POLICY");
            }
            if (intent.getExtras().containsKey("privacydata")) {
                mPrivacyConfig.setAwPrivacyDataModel((AWPrivacyDataModel) intent.getExtras().get("privacydata"));
            }
            if (intent.getExtras().containsKey("CHANGE_SET")) {
                changeSet = (ChangeSet) intent.getExtras().get("CHANGE_SET");
            }
        }
        // Values of -1 or lower mean no preference; anything higher is passed straight to
        // setRequestedOrientation.
        if (mPrivacyConfig.getPreferredScreenOrientation() > -1) {
            this.setRequestedOrientation(mPrivacyConfig.getPreferredScreenOrientation());
        }
        // Filled only after all extras are read, so screens get the final config; the data model
        // travels both on its own and inside the config.
        mFragmentArguments.putParcelable("privacydata", mPrivacyConfig.getAwPrivacyDataModel());
        mFragmentArguments.putParcelable("privacyconfigdata", mPrivacyConfig);
        mFragmentArguments.putBoolean("PREVIEW_PRIVACY_POLICY", mPreviewPrivacyPolicy);
        if (changeSet != null) {
            mFragmentArguments.putParcelable("CHANGE_SET", changeSet);
        }

        // The container must be present in the inflated layout before any fragment transaction
        // targets it.
        if (findViewById(R.id.fl_privacy_dialog_container) != null) {
            // On recreation the fragment manager restores the shown screens itself, so only the
            // two type fields are restored from the saved state.
            if (savedInstanceState != null) {
                mCurrentFragmentType = AWPrivacyFragmentsType.valueOf(savedInstanceState.getString(FRAGMENT_TYPE_KEY));
                mOldFragmentType = AWPrivacyFragmentsType.valueOf(savedInstanceState.getString(OLD_FRAGMENT_TYPE_KEY));
                return;
            } else {
                // Preview mode always opens the settings screen with both types set to settings,
                // which makes popFragmentOrFinish finish the activity on back from there.
                if (mPreviewPrivacyPolicy) {
                    Fragment fragment = new AWPrivacySettingFragment();
                    fragment.setArguments(mFragmentArguments);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_privacy_dialog_container, fragment)
                            .commit();
                    mCurrentFragmentType = AWPrivacyFragmentsType.PRIVACY_SETTING_FRAGMENT;
                    mOldFragmentType = AWPrivacyFragmentsType.PRIVACY_SETTING_FRAGMENT;
                } else {
                    // Order of the choice: consent required but not yet accepted opens landing;
                    // else a change set opens the change screen; else consent required, accepted
                    // and data sharing enabled opens data sharing; else settings. For example,
                    // consent required, already accepted and a change set present gives the change
                    // screen, not data sharing.
                    if (PRIVACY_MANAGER.isUserConsentRequired() && !PRIVACY_MANAGER.getPrefBoolean("privacyaccpted", false)) {
                        Fragment fragment = new AWPrivacyMainFragment();
                        fragment.setArguments(mFragmentArguments);
                        // The landing screen is added with its type name as tag; handleLandingBack
                        // reads that tag to recognise it.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fl_privacy_dialog_container, fragment, AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT.name())
                                .addToBackStack(null)
                                .commit();
                        mCurrentFragmentType = AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT;
                        mOldFragmentType = AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT;
                    } else if (changeSet != null) {
                        Fragment fragment = new DeviceManagementDetailChangeFragment();
                        fragment.setArguments(mFragmentArguments);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fl_privacy_dialog_container, fragment, AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT.name())
                                .addToBackStack(null)
                                .commit();
                        mCurrentFragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT;
                        mOldFragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT;
                    } else if (PRIVACY_MANAGER.isUserConsentRequired() && PRIVACY_MANAGER.getPrefBoolean("privacyaccpted", false) && mPrivacyConfig.getDataSharingShow()) {
                        // Replaced without a back-stack entry, so there is no earlier screen to
                        // pop back to from here.
                        Fragment fragment = new DataSharingFragment();
                        fragment.setArguments(mFragmentArguments);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_privacy_dialog_container, fragment)
                                .commit();
                        mCurrentFragmentType = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
                        mOldFragmentType = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
                    } else {
                        Fragment fragment = new AWPrivacySettingFragment();
                        fragment.setArguments(mFragmentArguments);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_privacy_dialog_container, fragment)
                                .commit();
                        mCurrentFragmentType = AWPrivacyFragmentsType.PRIVACY_SETTING_FRAGMENT;
                        mOldFragmentType = AWPrivacyFragmentsType.PRIVACY_SETTING_FRAGMENT;
                    }
                }
            }
        }
        // Reached only on a fresh start; the recreation branch above returns first.
        registerBackCallback();
    }

    /**
     * The callback is enabled from creation and bound to this activity's lifecycle, so every back
     * press while the activity is started, including onBackPressed calls, goes to handleBack.
     */
    public final void registerBackCallback() {
        OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    /**
     * Preview mode uses a plain pop-or-finish rule; otherwise the landing-screen rules apply.
     */
    public final void handleBack() {
        if (mPreviewPrivacyPolicy) {
            popFragmentOrFinish();
        } else {
            handleLandingBack();
        }
    }

    /**
     * Example: preview opens settings with both types settings; navigateTo data sharing makes
     * current data sharing while old stays settings; back pops and restores settings, and the next
     * back finishes.
     */
    public final void popFragmentOrFinish() {
        if (mCurrentFragmentType == AWPrivacyFragmentsType.PRIVACY_SETTING_FRAGMENT) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
            mCurrentFragmentType = mOldFragmentType;
        }
    }

    public final void handleLandingBack() {
        // Screens added or replaced without a tag report a null tag here, which matches neither
        // name compared below.
        String fragTag = NullSafety.requireNonNull(this.getSupportFragmentManager().findFragmentById(R.id.fl_privacy_dialog_container)).getTag();
        // On the landing screen with consent required, back never pops; it shows the exit dialog
        // only when reject is allowed in the config, and otherwise does nothing.
        if (AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT.name().equals(fragTag) && PRIVACY_MANAGER.isUserConsentRequired()) {
            if (mPrivacyConfig.getPrivacyRejectShow()) {
                DialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.exititlesync),
                        getString(R.string.exitsetup), getString(R.string.exitSwift), getString(R.string.CONTINUE));
                // No target fragment is set, so the dialog's positive button reaches this
                // activity's onCancel.
                dialog.show(getSupportFragmentManager(), "exitsetupdialog");
            }
        } else if ((!AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT.name().equals(fragTag)) &&
                (mCurrentFragmentType != AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT)) {
            // Reached when the shown screen is not the change screen and the current type is not
            // landing; in those two cases back is ignored.
            getSupportFragmentManager().popBackStack();
            mCurrentFragmentType = mOldFragmentType;
        }
    }

    /**
     * Lets content draw behind the system bars; the screens apply insets themselves.
     */
    public void enableEdgeToEdge() {
        EdgeToEdge.enable(this);
    }

    @Override
    public void onDialogDismissed() {

    }

    /**
     * Maps the tapped item's screen type to a new fragment, replaces the container and pushes a
     * back-stack entry; types without a case leave the screen unchanged.
     */
    @Override
    public void navigateTo(AWPrivacyData privacyDataItems, int position) {
        AWPrivacyFragmentsType awPrivacyFragmentsType = privacyDataItems.getFragmentsType();
        switch (awPrivacyFragmentsType) {
            case PRIVACY_LANDING_FRAGMENT:
                Fragment fragment = new AWPrivacyMainFragment();
                fragment.setArguments(mFragmentArguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_privacy_dialog_container, fragment, AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT.name())
                        .addToBackStack(null)
                        .commit();
                mCurrentFragmentType = AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT;
                break;
            case PRIVACY_SETTING_FRAGMENT:
                Fragment settingsFragment = new AWPrivacySettingFragment();
                settingsFragment.setArguments(mFragmentArguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_privacy_dialog_container, settingsFragment)
                        .addToBackStack(null)
                        .commit();

                mCurrentFragmentType = AWPrivacyFragmentsType.PRIVACY_SETTING_FRAGMENT;
                break;
            case DATA_SHARING_FRAGMENT:
                Fragment dataSharingFragment = new DataSharingFragment();
                dataSharingFragment.setArguments(mFragmentArguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_privacy_dialog_container, dataSharingFragment)
                        .addToBackStack(null)
                        .commit();
                mCurrentFragmentType = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
                break;
            case DATA_COLLECTED_FRAGMENT:
                Fragment dataCollectedFragment = new DataCollectionFragment();
                dataCollectedFragment.setArguments(mFragmentArguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_privacy_dialog_container, dataCollectedFragment)
                        .addToBackStack(null)
                        .commit();
                mCurrentFragmentType = AWPrivacyFragmentsType.DATA_COLLECTED_FRAGMENT;
                break;
            case APP_PERMISSION_FRAGMENT:
                Fragment appPermissionFragment = new AppPermissionFragment();
                appPermissionFragment.setArguments(mFragmentArguments);

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_privacy_dialog_container, appPermissionFragment)
                        .addToBackStack(null)
                        .commit();
                mCurrentFragmentType = AWPrivacyFragmentsType.APP_PERMISSION_FRAGMENT;
                break;
            case WEBVIEW_FRAGMENT:
                // The item's summary is used as the page address and its subtitle as the header;
                // an empty summary opens nothing and leaves the current type as it was.
                if (!TextUtils.isEmpty(privacyDataItems.getSummary())) {
                    Fragment webFragment = new PolicyWebFragment();
                    // Gets its own bundle instead of the shared arguments.
                    Bundle webArguments = new Bundle();
                    webArguments.putString("url", privacyDataItems.getSummary());
                    webArguments.putString("Webviewheader", privacyDataItems.getSubtitle());
                    webFragment.setArguments(webArguments);

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_privacy_dialog_container, webFragment)
                            .addToBackStack(null)
                            .commit();
                    mCurrentFragmentType = AWPrivacyFragmentsType.WEBVIEW_FRAGMENT;
                }
                break;
            case DEVICE_MANAGEMENT_FRAGMENT:
                Fragment deviceManagemtFragment = new AWPrivacyDeviceManagementFragment();
                deviceManagemtFragment.setArguments(mFragmentArguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_privacy_dialog_container, deviceManagemtFragment, AWPrivacyFragmentsType.DEVICE_MANAGEMENT_FRAGMENT.name())
                        .addToBackStack(null)
                        .commit();
                mCurrentFragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_FRAGMENT;
                break;
            case DEVICE_MANAGEMENT_DETAILS_FRAGMENT:
                Fragment deviceManagemtDetailsFragment = new AWPrivacyDeviceManagementDetailsFragment();
                // The details screen receives only the item's title and device-management item
                // type name, not the shared arguments.
                Bundle arguments = new Bundle();
                arguments.putString("DEVICE_MANAGEMENT_DETAILS_TITLE", privacyDataItems.getTitle());
                arguments.putString("DEVICE_MANAGEMENT_ITEM_TYPE", privacyDataItems.getDeviceManagementItemType().name());
                deviceManagemtDetailsFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_privacy_dialog_container, deviceManagemtDetailsFragment, AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT.name())
                        .addToBackStack(null)
                        .commit();
                mCurrentFragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT;
                // The only case that sets the old type, so back from details restores the device
                // management type.
                mOldFragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_FRAGMENT;
                break;
        }
    }

    /**
     * Called from the exit dialog's positive button; reports a cancelled result with unknown
     * opt-in status, then closes.
     */
    @Override
    public void onCancel() {
        PRIVACY_MANAGER.deliverResult(new PrivacyStatusResult(AWPrivacyResultType.CANCEL, AWPrivacyUserOptInStatus.UNKNOWN), this);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields must be non-null here, which every onCreate branch and navigateTo case
        // ensures once a screen has been shown.
        outState.putString(FRAGMENT_TYPE_KEY, mCurrentFragmentType.name());
        outState.putString(OLD_FRAGMENT_TYPE_KEY, mOldFragmentType.name());
    }

    /**
     * Dispatches on the reporting screen's type; oldFragmentType is used only for the data sharing
     * result.
     */
    @Override
    public void onFragmentResult(boolean result, AWPrivacyFragmentsType fragmentType, AWPrivacyFragmentsType oldFragmentType) {

        if (fragmentType == AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT) {
            // A negative landing result does nothing, leaving the landing screen shown.
            if (result) {
                // The default link is filled in before the config is saved, so the stored config
                // always has a policy link.
                ensureDefaultPolicyUrl();
                PRIVACY_MANAGER.getPrivacySettings().savePrivacyConfig(mPrivacyConfig);
                if (mPrivacyConfig.getDataSharingShow()) {
                    Fragment fragment = new DataSharingFragment();
                    fragment.setArguments(mFragmentArguments);
                    // Writes the same accepted flag that onCreate checks, so that check no longer
                    // picks the landing screen on a later launch.
                    PRIVACY_MANAGER.saveBoolean("privacyaccpted", true);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_privacy_dialog_container, fragment)
                            .addToBackStack(null)
                            .commit();
                    mCurrentFragmentType = AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT;
                } else {
                    // Without a data sharing step, acceptance is stored with analytics off and the
                    // dialog marked not presented, then a success result with analytics disabled
                    // is delivered and the flow ends.
                    PRIVACY_MANAGER.saveBoolean("privacyaccpted", true);
                    PRIVACY_MANAGER.saveBoolean("datasharingoptinstatus", false);
                    PRIVACY_MANAGER.saveBoolean("datasharingdiapresnted", false);
                    PRIVACY_MANAGER.saveBoolean("userconsentrequired", false);
                    PrivacyStatusResult privacyStatusResult = new PrivacyStatusResult(AWPrivacyResultType.SUCCESS, AWPrivacyUserOptInStatus.DISABLE_ANALYTICS);
                    PRIVACY_MANAGER.deliverResult(privacyStatusResult, this);
                    finish();
                }
            }
        } else if (fragmentType == AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT) {
            // Any data sharing result, positive or negative, completes consent; true maps to
            // enabled analytics and false to disabled.
            PRIVACY_MANAGER.saveBoolean("privacyaccpted", true);
            PRIVACY_MANAGER.saveBoolean("datasharingoptinstatus", result);
            PRIVACY_MANAGER.saveBoolean("datasharingdiapresnted", true);
            PRIVACY_MANAGER.saveBoolean("userconsentrequired", false);
            AWPrivacyUserOptInStatus optInStatus = result ? AWPrivacyUserOptInStatus.ENABLE_ANALYTICS : AWPrivacyUserOptInStatus.DISABLE_ANALYTICS;
            PRIVACY_MANAGER.deliverResult(new PrivacyStatusResult(AWPrivacyResultType.SUCCESS, optInStatus), this);
            // Coming from landing means the first-run flow, which ends here; from preview the
            // screen reports itself as the old type, so the activity goes back through handleBack
            // instead.
            if (oldFragmentType == AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT) {
                finish();
            } else {
                onBackPressed();
            }
        } else if (fragmentType == AWPrivacyFragmentsType.WEBVIEW_FRAGMENT) {
            // Sent by the data sharing screen's link; opens a fixed policy page with a read-more
            // header instead of a page from a list item.
            Fragment webFragment = new PolicyWebFragment();
            Bundle webArguments = new Bundle();
            webArguments.putString("url", "https://www.examplecorp.example/trust-center/#privacy-notices");
            webArguments.putString("Webviewheader", getString(R.string.readmore, "Examplecorp"));
            webFragment.setArguments(webArguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_privacy_dialog_container, webFragment)
                    .addToBackStack(null)
                    .commit();
            // The old type takes the current value before switching, so a later pop restores it;
            // from data sharing, old becomes data sharing.
            mOldFragmentType = mCurrentFragmentType;
            mCurrentFragmentType = AWPrivacyFragmentsType.WEBVIEW_FRAGMENT;
        } else if (fragmentType == AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT) {
            // Only a positive result acts; the reported opt-in status comes from the previously
            // stored data sharing flag, not from this screen.
            if (result) {
                ensureDefaultPolicyUrl();
                PRIVACY_MANAGER.getPrivacySettings().savePrivacyConfig(mPrivacyConfig);
                PRIVACY_MANAGER.saveBoolean("privacyaccpted", true);
                boolean isDataSharingOptedIn = PRIVACY_MANAGER.getPrefBoolean("datasharingoptinstatus", false);
                AWPrivacyUserOptInStatus status = isDataSharingOptedIn ? AWPrivacyUserOptInStatus.ENABLE_ANALYTICS : AWPrivacyUserOptInStatus.DISABLE_ANALYTICS;
                PrivacyStatusResult privacyStatusResult = new PrivacyStatusResult(AWPrivacyResultType.SUCCESS, status);
                PRIVACY_MANAGER.deliverResult(privacyStatusResult, this);
                finish();
            }
        }
    }

    /**
     * Sets the policy link only when it is null; any other value is kept.
     */
    public void ensureDefaultPolicyUrl() {
        if (mPrivacyConfig.getDataSharingPolicyLink() == null) {
            mPrivacyConfig.setDataSharingPolicyLink("https://www.examplecorp.example/trust-center/#privacy-notices");
        }
    }
}
