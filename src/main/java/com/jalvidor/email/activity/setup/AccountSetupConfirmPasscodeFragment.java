package com.jalvidor.email.activity.setup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import analytics2.AccountTypeNames;
import analytics2.AnalyticsKeys;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.jalvidor.email.view.PasscodesMatchImageView;

import app.ui.binding.ConfirmPasscodeBinding;

import app.di4.AppComponent;

import app.logging11.Logger2;

import passcode.BasePasscodeManager;

import restrictions.AccountSettings;

import util.CharArrays;

import app.lifecycle.UiUtils;

import app.util2.ArrayUtils;

import java.util.Arrays;

/**
 * Fragment that facilitates passcode confirmation.  Responsible for validating that the confirmation
 * passcode matches the original passcode, and informing the rest of the system that we are now
 * available to continue the setup process.
 */
public class AccountSetupConfirmPasscodeFragment extends AbstractAccountSetupFragment {

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    public static final String LOG_TAG = LogTags.prefixTag("AcctStpCnfPscFrag");

    @Keep
    public PasswordEditText passcodeField;

    @Keep
    public PasswordEditText confirmPasscodeField;

    @Keep
    public PasscodesMatchImageView passcodeMatchIndicator;

    public Button nextButton;

    public BasePasscodeManager passcodeManager;

    /**
     * Wiped after submission, only after it has been handed to the passcode manager.
     */
    @Keep
    public char[] passcode;

    @Override
    public int getLayoutId() {
        return R.layout.account_setup_confirm_passcode_fragment;
    }

    @Override
    public void setupViews() {
        //The passcode field is disabled so that it only shows the passcode entered earlier;
        //only the confirmation field can be edited.
        passcodeField.setEnabled(false);
        // Paired with the removal in onDestroyView.
        confirmPasscodeField.addTextChangedListener(passcodeWatcher);

        if (isProvisioningActivity()) {
            confirmPasscodeField.setNumberOnlyPassword(true);
        }

        setupPasswordWatcher();

        // Blocks on the restrictions fetch. Without restrictions, the views are still set up but
        // no impression is sent.
        final AccountSettings appRestrictions = getAppRestrictions();

        if (appRestrictions == null) {
            Logger2.logWtf(LOG_TAG, "App restrictions is null");
            return;
        }

        createImpression("Account Setup Confirm Passcode View")
                .putProperty("Passcode Type", AccountTypeNames.getPasscodeTypeName(appRestrictions.getPasscodeComplexity()))
                .putProperty("Passcode Restrictions", AccountTypeNames.getRestrictionsDescription(appRestrictions))
                .send();

    }

    @Override
    public void setNextButtonLabel() {
        if (setupController.getBackButton() != null) {
            setupController.getBackButton().setText(R.string.account_setup_confirm_passcode_action_label);
        }
    }

    /*
     * Compares the confirmation field with the passcode entered earlier and enables the
     * next button only when they match.
     */
    @Override
    @Keep
    public void validatePasscodeMatch() {
        if (getActivity() == null) {
            return;
        }

        final char[] confirmPasscode = UiUtils.getPasswordChars(confirmPasscodeField);
        // Compares length and content; no characters are shown or logged.
        final boolean passcodesMatch = Arrays.equals(this.passcode, confirmPasscode);
        nextButton.setEnabled(passcodesMatch);
        passcodeMatchIndicator.setChecked(passcodesMatch);

        if (!passcodesMatch) {
            UiUtils.focusView(getActivity(), confirmPasscodeField);
        }

        // The confirmation copy is wiped once compared so the characters do not stay in memory.
        CharArrays.wipe(confirmPasscode);
    }

    @Override
    public void onActivityCreatedCompat(Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        this.passcodeManager = AppComponent.getInstance().getPasscodeManager();

        setupController.getNextButton().setVisibility(View.VISIBLE);
        setupController.getDoneButton().setVisibility(View.GONE);
        // The controller's back button acts as this screen's next button.
        this.nextButton = setupController.getBackButton();
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener((view) -> this.onNextClicked(view));

        final SetupDataFragment setupData = setupController.getSetupData();

        passcode = setupData.getPasscode();

        if (!ArrayUtils.isEmpty(passcode)) {
            passcodeField.setText(passcode, 0, passcode.length);
        }
    }

    @Override
    public @Nullable String getTitle() {
        return null;
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ConfirmPasscodeBinding binding = ConfirmPasscodeBinding.inflate(inflater, container, false);

        this.passcodeField = binding.passcode;
        this.confirmPasscodeField = binding.confirmPasscode;
        this.passcodeMatchIndicator = binding.passcodeIndicator;

        return binding.getRoot();
    }

    public final void onNextClicked(final View view) {
        submitPasscode();
    }

    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // IME "next" submits only while the passcodes match. Any other action shakes the field and
        // is not consumed.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (nextButton.isEnabled()) {
                submitPasscode();
                return true;
            }

            return false;
        }

        shakePasscodeField(v);
        return false;
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();
        // Recomputes button and indicator state, which the field's contents may have changed while
        // the fragment was away.
        validatePasscodeMatch();
        confirmPasscodeField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Keep
    public void notifyPasscodeCreated() {
        setupController.switchViewMode(6, null);
    }

    public final void setupPasswordWatcher() {
        confirmPasscodeField.setOnEditorActionListener(
                (view, actionId, event) -> onEditorAction(view, actionId, event));
    }

    @Override
    public void onDestroyView() {
        confirmPasscodeField.removeTextChangedListener(passcodeWatcher);
        super.onDestroyView();
    }

    public final void shakePasscodeField(final @NonNull View v) {
        final Animation shakeAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
        confirmPasscodeField.startAnimation(shakeAnimation);
    }

    @Keep
    public void submitPasscode() {
        UiUtils.hideKeyboard(requireContext(), confirmPasscodeField);

        final AccountSettings appRestrictions = getAppRestrictions();

        // Without restrictions, the passcode is not saved, the fields keep their text and setup
        // does not advance.
        if (appRestrictions == null) {
            Logger2.logWtf(LOG_TAG, "App restrictions is null");
            return;
        }

        // Must precede the wipe, which clears the same array the manager was just given.
        passcodeManager.setPasscodeWithRestrictions(passcode, appRestrictions);
        CharArrays.wipe(passcode);
        UiUtils.clearText(passcodeField);
        UiUtils.clearText(confirmPasscodeField);
        notifyPasscodeCreated();
        createEvent("Account Setup Passcode Created")
                .putProperty("Class", AnalyticsKeys.CONFIRM_PASSCODE)
                .putProperty("Passcode Type", AccountTypeNames.getPasscodeTypeName(appRestrictions.getPasscodeComplexity()))
                .send();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
