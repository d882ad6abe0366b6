/*
 * Collects a passcode during account setup, checks it as it is typed against the restrictions in
 * the app's account settings, and passes it to the next setup step. onViewCreatedSetup sets up the
 * shared Next button and loads the shake animation. onSetupView then fills the field from the
 * setup data, configures each restriction row and attaches the text watcher. Each edit and each
 * resume runs updateRestrictions, which ticks the enforced rows and enables Next only when every
 * enforced check passes. A Next click, or the keyboard's NEXT action while Next is enabled, stores
 * the characters in the setup data, clears the field and moves on through goToConfirmStep.
 */
package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvidor.analytics.PasscodeDetails;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.core.passcode.PasscodeManager;
import com.jalvidor.core.policy.restrictions.AccountSettings;
import com.jalvidor.email.R;
import com.jalvidor.mail.setup.base.AbstractSetupFragment;
import app.di4.AppComponent;
import app.lifecycle.UiUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import h.b.c1.p;
import com.jalvidor.common.logging.LogUtils;

/**
 * Fragment to enter a passcode and check it against the passcode restrictions.
 */

public class AccountSetupEnterPasscodeFragment extends AbstractSetupFragment {

    private static final String TAG = LogTags.prefixTag("AcctStpEntPscFrag");

    @BindView(R.id.title)
    public TextView titleTextView;

    @BindView(R.id.passcode)
    public PasswordEditText mPasscodeView;

    @BindView(R.id.passcode_min_length_restriction)
    public RestrictionsTextView mMinLengthRestrictionsView;

    @BindView(R.id.passcode_previous_use_restriction)
    public RestrictionsTextView mPrevUseRestrictionsView;

    @BindView(R.id.passcode_special_format_restrictions)
    public RestrictionsTextView mSpecialFormatRestrictionsView;

    @VisibleForTesting
    public PasscodeManager passcodeController;

    private Animation shakeAnimation;

    /**
     * Only afterTextChanged does any work. The watcher is attached in onSetupView and detached in
     * onDestroyView, so it fires only while the view exists.
     */
    private final TextWatcher passcodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        // The recheck runs only while the fragment is attached, because updateRestrictions reads
        // the activity, the views and the setup callback.
        @Override
        public void afterTextChanged(final Editable s) {
            // update state on next / done button when passcode is changed
            if (isAdded()) {
                updateNextState(AccountSetupEnterPasscodeFragment.this);
            }
        }
    };

    /**
     * Static entry point that delegates straight to the given fragment's updateRestrictions.
     */
    public static void updateNextState(AccountSetupEnterPasscodeFragment f) {
        f.updateRestrictions();
    }

    /**
     * Advance to next screen.
     */
    private void onNextClick(final View view) {
        savePasscodeAndContinue();
    }

    /**
     * Handle keyboard actions from keyboard for non-empty passcode.
     */
    private boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // Returns true only for IME_ACTION_NEXT while the Next button is enabled. NEXT with Next
        // disabled returns false and does nothing else. Any other action id shakes the field and
        // returns false.
        boolean actionHandled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (setupCallback.getNextButton().isEnabled()) {
                savePasscodeAndContinue();
                actionHandled = true;
            }
        } else {
            shakePasscodeField();
        }

        return actionHandled;
    }

    /**
     * Shake the passcode field.
     */
    private void shakePasscodeField() {
        mPasscodeView.startAnimation(shakeAnimation);
    }

    /**
     * Rows whose isEnforced is false are never touched here. Example: minimum length 6 and the
     * previous-use limit are enforced, format is not, and the text is "1234". The length row is
     * unchecked, enabled ends false, Next is disabled and the keyboard is shown.
     */
    private void updateRestrictions() {
        final AccountSettings appRestrictions = getAppRestrictions();
        if (appRestrictions == null) {
            LogUtils.wtf(TAG, "App restrictions is null");
            return;
        }

        boolean enabled = false;
        final char[] candidatePasscode;

        // update restrictions based on current value
        if (!TextUtils.isEmpty(mPasscodeView.getText())) {
            enabled = true;
            final int passcodeLength = mPasscodeView.length();
            // The text is copied into a char array sized to the field length, and that array is
            // what the checks receive.
            candidatePasscode = new char[passcodeLength];
            mPasscodeView.getText().getChars(0, passcodeLength, candidatePasscode, 0);

            if (mSpecialFormatRestrictionsView.isEnforced()) {
                final boolean validFormat = PasscodeManager.isValidFormat(candidatePasscode, appRestrictions);
                // enabled starts true once text exists, and each enforced check is ANDed in, so a
                // single failing check disables Next.
                enabled &= validFormat;
                mSpecialFormatRestrictionsView.setChecked(validFormat);
            }

            if (mMinLengthRestrictionsView.isEnforced()) {
                final boolean validLength = PasscodeManager.isValidLength(candidatePasscode, appRestrictions);
                enabled &= validLength;
                mMinLengthRestrictionsView.setChecked(validLength);
            }

            if (mPrevUseRestrictionsView.isEnforced()) {
                // This check goes through the instance passcodeController, which is assigned in
                // onViewCreatedSetup. That call must therefore come before any update, unlike the
                // static format and length checks.
                final boolean passcodeInUse = passcodeController.isPreviouslyUsed(candidatePasscode);
                enabled &= !passcodeInUse;
                mPrevUseRestrictionsView.setChecked(!passcodeInUse);
            }

            setupCallback.getNextButton().setEnabled(enabled);
        } else {
            // With an empty field every enforced row is reset to unchecked and Next is disabled,
            // whatever the rows showed before.
            if (mSpecialFormatRestrictionsView.isEnforced()) {
                mSpecialFormatRestrictionsView.setChecked(false);
            }

            if (mMinLengthRestrictionsView.isEnforced()) {
                mMinLengthRestrictionsView.setChecked(false);
            }

            if (mPrevUseRestrictionsView.isEnforced()) {
                mPrevUseRestrictionsView.setChecked(false);
            }

            setupCallback.getNextButton().setEnabled(false);
        }

        // The keyboard is shown whenever the passcode is not acceptable, and that includes an
        // empty field.
        if (!enabled) {
            UiUtils.showKeyboard(getActivity(), mPasscodeView);
        }
    }

    @Override
    public void onSetupView() {
        final SetupDataFragment setupData = setupCallback.getSetupData();
        final char[] passcode = setupData.getPasscode();
        if (!p.f(passcode)) {
            mPasscodeView.setText(passcode, 0, setupData.getPasscode().length);
        } else {
            UiUtils.showKeyboard(getActivity(), mPasscodeView);
        }

        // The editor listener is attached before the null-restrictions return, so keyboard actions
        // still work in that case. The watcher, the row setup and the view event are skipped when
        // restrictions are null.
        mPasscodeView.setOnEditorActionListener((view, actionId, event) ->
                onEditorAction(view, actionId, event));

        final AccountSettings appRestrictions = getAppRestrictions();
        if (appRestrictions == null) {
            LogUtils.wtf(TAG, "App restrictions is null");
            return;
        }

        final int passcodeType = appRestrictions.getPasscodeType();
        final String restrictions = PasscodeDetails.describeRestrictions(appRestrictions);

        mPasscodeView.addTextChangedListener(passcodeWatcher);

        if (isNumericPasscode()) {
            mPasscodeView.setNumberOnlyPassword(true);
        }

        final int minChars = appRestrictions.getMinLength();
        // A zero minimum marks the row unenforced, so updateRestrictions ignores it. Otherwise the
        // plural text is filled with the count; for example, minChars 4 selects and formats the
        // quantity string for 4.
        if (minChars == 0) {
            mMinLengthRestrictionsView.setEnforced(false);
        } else {
            final String minText = getResources().getQuantityString(
                    R.plurals.account_setup_passcode_length_restriction, minChars, minChars);
            mMinLengthRestrictionsView.setText(minText);
        }

        final String complexRestrictionsText =
                getComplexityRestrictionMessage(getActivity(), passcodeType, appRestrictions);
        // A null message means there is no complexity rule to show, so the format row is
        // unenforced rather than left blank.
        if (complexRestrictionsText == null) {
            mSpecialFormatRestrictionsView.setEnforced(false);
        } else {
            mSpecialFormatRestrictionsView.setText(complexRestrictionsText);
        }

        final int prevUseLimit = appRestrictions.getPreviousUseLimit();

        // Same pattern as the length row: a zero limit turns the check off, and any other value
        // gives pluralized text carrying the limit.
        if (prevUseLimit == 0) {
            mPrevUseRestrictionsView.setEnforced(false);
        } else {
            final String prevUseText = getResources().getQuantityString(
                    R.plurals.account_setup_passcode_previous_use_restriction, prevUseLimit, prevUseLimit);
            mPrevUseRestrictionsView.setText(prevUseText);
        }

        // The title is replaced only when isNewPasscode is false. Otherwise the title from the
        // layout stays.
        if (!appRestrictions.isNewPasscode()) {
            titleTextView.setText(getString(R.string.enter_passcode_title));
        }


        // Records that the view was shown, along with the described passcode type and restrictions
        // computed above.
        createViewEvent("Account Setup Create Passcode View")
                .put("Passcode Type", PasscodeDetails.describeType(passcodeType))
                .put("Passcode Restrictions", restrictions)
                .send();
    }

    @Nullable
    @VisibleForTesting
    public static String getComplexityRestrictionMessage(
            @NonNull final Context context,
            final int passcodeComplexity,
            @NonNull final AccountSettings appRestrictions) {

        // Returns a message only when the complexity equals 3 and the minimum count of special
        // characters is positive. Complexity 3 with minSpecial 2 gives the format string filled
        // with 2. Complexity 3 with minSpecial 0, or any other complexity, gives null.
        if (passcodeComplexity == 3) {
            final int minSpecial = appRestrictions.getMinSpecialChars();
            if (minSpecial > 0) {
                return context.getString(R.string.account_setup_passcode_format_restriction_complex,
                        minSpecial);
            }
        }

        // no special format restriction applies
        return null;
    }

    @Override
    public void onViewCreatedSetup(final Bundle savedInstanceState) {
        super.onViewCreatedSetup(savedInstanceState);

        // Must be assigned before updateRestrictions runs with text present, because the
        // previous-use check dereferences it.
        passcodeController = AppComponent.getInstance().getPasscodeManager();

        // The Previous and Skip buttons are hidden, so Next, or leaving through allowsBack, are
        // the only exits this screen offers.
        setupCallback.getPreviousButton().setVisibility(View.GONE);
        setupCallback.getSkipButton().setVisibility(View.GONE);

        Button nextButton = setupCallback.getNextButton();
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(getString(R.string.next_action));

        // Clicks take the save path without rechecking. They rely on the enabled state that
        // updateRestrictions sets.
        nextButton.setOnClickListener(view -> onNextClick(view));

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.account_setup_enter_passcode_fragment;
    }

    @VisibleForTesting
    public void goToConfirmStep() {
        setupCallback.goToMode(8, null);
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    @Override
    @Nullable
    public String getTitleText() {
        return null;
    }

    @Override
    public void onResumeSetup() {
        // The rows and the Next state are refreshed on every resume, so text restored into the
        // field is reflected before the user types.
        super.onResumeSetup();

        // update our UI state
        updateRestrictions();
    }

    @VisibleForTesting
    public void savePasscodeAndContinue() {
        // The characters are read and stored in the setup data before the field is cleared. The
        // step change comes last, after the passcode is saved.
        final char[] passcodeText = UiUtils.getPasswordChars(mPasscodeView);
        setupCallback.getSetupData().setPasscode(passcodeText);

        UiUtils.clearText(mPasscodeView);

        // we've set up the passcode so we can go on...
        goToConfirmStep();
    }

    @Override
    public void onDestroyView() {
        // The watcher is detached before the superclass tears down the view, so later text events
        // cannot reach updateRestrictions.
        mPasscodeView.removeTextChangedListener(passcodeWatcher);
        super.onDestroyView();
    }
}
