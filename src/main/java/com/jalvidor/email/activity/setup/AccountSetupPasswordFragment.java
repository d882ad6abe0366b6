package com.jalvidor.email.activity.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.HostAuthPassword;

import app.lifecycle.UiUtils;

/**
 * The password step of the account set-up (view mode 4 of AbstractAccountSetupActivity; the
 * settings proxy opens it when an existing account must have its password typed again). The user
 * types the account's password; Next hands it to the set-up data (as the discovery step does) and
 * starts the account check with the set-up's check mode (as the activity's own
 * startAccountCheckWithFlags does).
 */
public class AccountSetupPasswordFragment extends AbstractTextInputSetupFragment {

    /** Argument: the screen is opened from the account's settings (an existing account). */
    public static final String EXTRA_SETTINGS_MODE = "settings_mode";

    /**
     * The host of this screen (AccountSettingsProxy). Nothing is called through it, so it has no
     * members.
     */
    public interface Callback {
    }

    /** The arguments for this screen, which the activity's switchViewMode(4, args) sets on it. */
    public static Bundle newInstance(final boolean settingsMode) {
        final Bundle args = new Bundle(1);
        args.putBoolean(EXTRA_SETTINGS_MODE, settingsMode);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_setup_password_fragment;
    }

    @Override
    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View root = inflater.inflate(getLayoutId(), container, false);
        passwordField = root.findViewById(R.id.password);
        return root;
    }

    @Override
    public void setupViews() {
        setupNextButton();
        passwordField.addTextChangedListener(this.buttonStateWatcher);
        UiUtils.showSoftKeyboard(getActivity(), passwordField);
        nextButton.setEnabled(isInputValid());
    }

    @Override
    public boolean isInputValid() {
        return !TextUtils.isEmpty(passwordField.getText());
    }

    @Override
    public void submitInput() {
        final String password = passwordField.getText().toString();
        passwordField.hidePassword();
        UiUtils.hideSoftKeyboard(getActivity(), nextButton);

        final SetupDataFragment setupData = setupController.getSetupData();
        setupData.setHostAuthPassword(HostAuthPassword.CREATOR.fromPlainText(password));
        setupController.startAccountCheck(setupData.getCheckMode(), 0);
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public void onDestroyView() {
        if (passwordField != null) {
            passwordField.removeTextChangedListener(this.buttonStateWatcher);
        }
        super.onDestroyView();
    }
}
