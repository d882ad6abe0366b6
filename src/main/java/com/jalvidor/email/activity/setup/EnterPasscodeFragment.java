package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;

import analytics2.AccountTypeNames;

import app.ui.binding.AccountSetupEnterPasscodeBinding;

import app.di4.AppComponent;

import logging.LogUtils;

import passcode.BasePasscodeManager;

import restrictions.AccountSettings;

import app.lifecycle.UiUtils;

import app.util2.ArrayUtils;

/**
 * Fragment that handles the creation of a Passcode.
 * This also handles hooking up the restrictions data to the text views.
 */
public class EnterPasscodeFragment extends AbstractAccountSetupFragment {

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    /**
     * Log tag used by this class.
     */
    public static final String TAG = LogTags.prefixTag("AcctStpEntPscFrag");

    /** Shakes the input field when the editor action is not accepted. */
    public Animation shakeAnimation;

    /** Utility class used for checking passcode restrictions. */
    @VisibleForTesting
    public BasePasscodeManager passcodeChecker;

    /** UI elements for the restriction views. */
    @VisibleForTesting
    public RestrictionsTextView lengthRestrictionView;

    @VisibleForTesting
    public RestrictionsTextView previousUseRestrictionView;

    @VisibleForTesting
    public RestrictionsTextView complexityRestrictionView;

    /** UI element for passcode input. */
    @VisibleForTesting
    public PasswordEditText passcodeField;

    /**
     * Checks the passcode again against the restrictions on every change, as the older
     * AccountSetupEnterPasscodeFragment's watcher does (submitPasscode updates the restriction
     * marks and the forward button).
     */
    public final TextWatcher passcodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (isAdded()) {
                submitPasscode();
            }
        }
    };

    /** Title. */
    @VisibleForTesting
    public TextView titleView;

    /**
     * Builds the messaging string for the complexity policy.
     *
     * @param context that is initiating the update of the strings.
     * @param passcodeComplexity constant defining the complexity required. A message is only
     *                           built for the value 3.
     * @param appPolicies app restrictions to obtain any message information from.
     * @return the message, or null if there is nothing to show.
     */
    @VisibleForTesting
    @Nullable
    public static String buildComplexityMessage(@NonNull final Context context,
                                                final int passcodeComplexity,
                                                @NonNull final AccountSettings appPolicies) {

        String complexityMessage = null;

        // Only complexity value 3 gets a message. Any other value returns null, so setupViews
        // marks the complexity view as not enforced and isPasscodeValid never checks complexity.
        if (passcodeComplexity == 3) {
            final int minNumberComplexCharacters = appPolicies.getMinComplexChars();
            // A minimum of zero or less also yields null, even when the complexity is 3.
            if (minNumberComplexCharacters > 0) {
                complexityMessage = context.getString(
                        R.string.account_setup_passcode_format_restriction_complex,
                        minNumberComplexCharacters);
            }
        }

        return complexityMessage;
    }

    /**
     * Special logic to execute when the next button is clicked.
     *
     * @param view that was clicked.
     */
    private void onNextClicked(final View view) {
        savePasscodeAndContinue();
    }

    /**
     * The resource id for the desired layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.account_setup_enter_passcode_fragment;
    }

    /**
     * The title to be displayed on the fragment.
     */
    @Override
    @Nullable
    public String getTitle() {
        return null;
    }

    /**
     * Hook up the data from the setup controller to the UI elements.
     */
    @Override
    public void setupViews() {
        final SetupDataFragment setupData = setupController.getSetupData();

        // Restores a passcode stored earlier by savePasscodeAndContinue, so returning to this step
        // shows what was typed before.
        if (!ArrayUtils.isEmpty(setupData.getPasscode())) {
            passcodeField.setText(setupData.getPasscode(), 0,
                    setupData.getPasscode().length);
        } else {
            // no passcode yet, bring up the keyboard
            UiUtils.showKeyboard(getActivity(), passcodeField);
        }

        // Registered before the policy check, so the keyboard action still works when restrictions
        // are missing.
        passcodeField.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        final AccountSettings policies = getAppRestrictions();

        // Without restrictions the method stops before adding the text watcher and before marking
        // any view as enforced or not, so the views keep their layout defaults.
        if (policies == null) {
            LogUtils.wtf(TAG, "App restrictions is null");
            return;
        }

        final int passcodeComplexity = policies.getPasscodeComplexity();

        // Register for the TextChanged callbacks on the passcodeField
        passcodeField.addTextChangedListener(passcodeTextWatcher);

        if (isProvisioningActivity()) {
            passcodeField.setNumberOnlyPassword(true);
        }
        // Length restriction
        final int minPasscodeLength = policies.getMinPasscodeLength();

        // Zero means no length rule. Otherwise the plural is chosen by the same count, e.g. 6
        // selects the "other" form and prints 6.
        if (minPasscodeLength == 0) {
            lengthRestrictionView.setEnforced(false);
        } else {
            lengthRestrictionView.setText(getResources().getQuantityString(
                    R.plurals.account_setup_passcode_length_restriction, minPasscodeLength,
                    minPasscodeLength));
        }

        // Complexity restriction
        final String complexityMessage = buildComplexityMessage(getActivity(), passcodeComplexity, policies);
        if (complexityMessage == null) {
            complexityRestrictionView.setEnforced(false);
        } else {
            complexityRestrictionView.setText(complexityMessage);
        }

        // Prohibit previous use
        final int numOfPreviouslyUsedPasscodesToCheckAgainst = policies.getPasscodeHistory();

        // A history count of zero turns the previous-use check off entirely.
        if (numOfPreviouslyUsedPasscodesToCheckAgainst == 0) {
            previousUseRestrictionView.setEnforced(false);
        } else {
            previousUseRestrictionView.setText(getResources().getQuantityString(
                    R.plurals.account_setup_passcode_previous_use_restriction,
                    numOfPreviouslyUsedPasscodesToCheckAgainst,
                    numOfPreviouslyUsedPasscodesToCheckAgainst));
        }

        // The layout's own title stays when a new passcode is required (the policy requires one).
        if (!policies.isPasscodeRequired()) {
            titleView.setText(getString(R.string.enter_passcode_title));
        }

        createImpression("Account Setup Create Passcode View")
                .putProperty("Passcode Type", AccountTypeNames.getPasscodeTypeName(passcodeComplexity))
                .putProperty("Passcode Restrictions", AccountTypeNames.getRestrictionsDescription(policies))
                .send();
    }

    /**
     * Evaluates the entered passcode against the existing restriction policies and updates the
     * restriction views and the next button accordingly.
     */
    public void submitPasscode(){

        final AccountSettings policies = getAppRestrictions();

        if (policies == null) {
            LogUtils.wtf(TAG, "App restrictions is null");
            return;
        }

        // An empty field clears every check mark and disables the button instead of running the
        // checks on an empty passcode.
        if (TextUtils.isEmpty(passcodeField.getText())) {
            resetPasscodeFields();
            return;
        }

        validatePasscode(policies);

    }

    /**
     * Hides the next and done buttons and turns the back button into the "next" action that
     * saves the passcode.
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {

        super.onActivityCreatedCompat(savedInstanceState);

        // Must be set before onResumeCompat calls submitPasscode, because isPasscodeValid uses it
        // for the previous-use check.
        passcodeChecker = AppComponent.get().getPasscodeManager();

        // The back button is reused as the forward action, so the regular next and done buttons
        // are hidden.
        setupController.getNextButton().setVisibility(View.GONE);
        setupController.getDoneButton().setVisibility(View.GONE);

        final Button back = setupController.getBackButton();
        back.setVisibility(View.VISIBLE);
        back.setText(getString(R.string.next_action));
        // Tapping it saves the passcode without checking again; it relies on validatePasscode
        // having disabled it for invalid input.
        back.setOnClickListener(view -> onNextClicked(view));

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
    }

    public final void validatePasscode(AccountSettings accountRestrictions) {

        final Editable passcodeEditable = passcodeField.getText();

        final char[] passcode = new char[passcodeEditable.length()];
        passcodeEditable.getChars(0, passcode.length, passcode, 0);

        boolean validCombination = isPasscodeValid(accountRestrictions, passcode);

        // The repurposed back button is the only forward control, so its enabled state is the gate
        // for continuing.
        setupController.getBackButton().setEnabled(validCombination);

        if (!validCombination) {
            UiUtils.showKeyboard(requireActivity(), passcodeField);
        }
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        AccountSetupEnterPasscodeBinding binding = AccountSetupEnterPasscodeBinding.inflate(inflater, container, false);

        lengthRestrictionView = binding.passcodeMinLengthRestriction;
        previousUseRestrictionView = binding.passcodePreviousUseRestriction;
        complexityRestrictionView = binding.passcodeSpecialFormatRestrictions;
        passcodeField = binding.passcode;
        titleView = binding.title;

        return binding.getRoot();
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();
        // Re-evaluates on every resume so the check marks and button match the current text,
        // including a restored passcode.
        submitPasscode();
        passcodeField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    public final void resetPasscodeFields() {

        // Only views that are visibly enforced are unchecked; views that are not enforced are left
        // as they are.
        if (complexityRestrictionView.isEnforced()) {
            complexityRestrictionView.setChecked(false);
        }

        if (lengthRestrictionView.isEnforced()) {
            lengthRestrictionView.setChecked(false);
        }

        if (previousUseRestrictionView.isEnforced()) {
            previousUseRestrictionView.setChecked(false);
        }

        setupController.getBackButton().setEnabled(false);

        UiUtils.showKeyboard(requireActivity(), passcodeField);

    }

    /**
     * Checks only the enforced restrictions and updates each view's check mark as a side effect. A
     * restriction that is not enforced counts as met.
     */
    public final boolean isPasscodeValid(final AccountSettings appRestrictions,
                                         final char[] passcode) {

        boolean complexityPolicyFulfilled = true;
        boolean lengthPolicyFulfilled = true;
        boolean previousUsagePolicyFulfilled = true;

        if (complexityRestrictionView.isEnforced()) {

            complexityPolicyFulfilled = BasePasscodeManager
                    .meetsComplexityRequirements(passcode, appRestrictions);

            complexityRestrictionView.setChecked(complexityPolicyFulfilled);
        }

        if (lengthRestrictionView.isEnforced()) {

            lengthPolicyFulfilled = BasePasscodeManager
                    .meetsLengthRequirement(passcode, appRestrictions);

            lengthRestrictionView.setChecked(lengthPolicyFulfilled);
        }

        if (previousUseRestrictionView.isEnforced()) {

            previousUsagePolicyFulfilled = passcodeChecker
                    .matchesStoredHash(passcode);

            // matchesStoredHash is true when the passcode was used before. The view is checked and
            // the rule is met only when it does not match, hence the inversion.
            previousUseRestrictionView.setChecked(!previousUsagePolicyFulfilled);
            previousUsagePolicyFulfilled = !previousUsagePolicyFulfilled;
        }

        // All enforced rules must hold. With none enforced, any non-empty passcode is accepted.
        return complexityPolicyFulfilled &&
                lengthPolicyFulfilled &&
                previousUsagePolicyFulfilled;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the watcher added in setupViews before the view is torn down.
        passcodeField.removeTextChangedListener(passcodeTextWatcher);
        super.onDestroyView();
    }

    /**
     * If the user presses the keyboard "next" action, activate the
     * next button to complete the setup.
     * @param v required for matching of this method signature.
     * @param actionId the type of button pressed.  The only button that
     *                 will allow the user to advance is IME_ACTION_NEXT;
     *                 any other action shakes the input.
     * @param event required for matching of this method signature.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean result = false;

        // NEXT advances only while the button is enabled. Otherwise it returns false without
        // shaking. Any other action shakes and is not consumed.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (setupController.getBackButton().isEnabled()) {
                savePasscodeAndContinue();
                result = true;
            }
        } else {
            shakeInput();
        }

        return result;
    }

    @VisibleForTesting
    public void goToNextStep() {

        setupController.switchViewMode(8,
                null);
    }

    public boolean allowsBackNavigation() {
        return true;
    }

    /**
     * Stores the entered passcode in the setup data and moves on to the next step.
     */
    @VisibleForTesting
    public void savePasscodeAndContinue() {
        // Stored in the setup data so setupViews can refill the field if the user comes back.
        char[] passcode = UiUtils.getPasswordChars(passcodeField);
        setupController.getSetupData().setPasscode(passcode);

        // hide the keyboard before moving on
        UiUtils.hideKeyboard(passcodeField);

        goToNextStep();
    }

    public final void shakeInput() {
        passcodeField.startAnimation(shakeAnimation);
    }

}
