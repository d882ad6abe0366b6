package com.jalvidor.email.activity.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import com.jalvidor.common.ui.PasswordEditText;

import app.lifecycle.UiUtils;

/**
 * Abstract fragment in the account setup tree that provides button control based on input
 * validation of one or more controls.  Provides lifecycle methods to support button setup
 * and detection of text input changes.
 */
public abstract class AbstractTextInputSetupFragment extends AbstractAccountSetupFragment {

    /**
     * watcher that enables or disables the {@link android.widget.Button} leading to the next
     * step, based on whether the input is valid.
     */
    public ButtonStateTextWatcher buttonStateWatcher;

    /**
     * {@link Button} taking us to the next dialog if enabled
     */
    public Button nextButton;

    /**
     * {@link ViewStub} inflated on large screens
     */
    public ViewStub inflatableStub;

    /**
     * standard {@link EditText} control that requires some sort of input in order for us to move
     * to the next dialog
     */
    public EditText inputField;

    /**
     * Primary {@link PasswordEditText} for entering sensitive data.
     */
    public PasswordEditText passwordField;

    /**
     * Enables or disables the controlling {@link Button} for the dialog based on whether or not
     * the provided information is valid.
     */
    public class ButtonStateTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {
            // Not used
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
            // Not used
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Button state follows isInputValid on every text change.
            if (isInputValid()) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Called on every text change, so it should be cheap.
     */
    public abstract boolean isInputValid();
    public abstract void submitInput();

    /**
     * Sets up the next button and the text watcher controlling it.
     */
    public void setupNextButton() {
        this.buttonStateWatcher = new ButtonStateTextWatcher();
        // The controller's back button serves as the next button.
        this.nextButton = setupController.getBackButton();
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener((view) -> onNextButtonClick(view));
        setupController.getNextButton().setVisibility(View.VISIBLE);
        setupController.getDoneButton().setVisibility(View.GONE);

        if (UiUtils.isLargeScreen() && inflatableStub != null) {
            // A ViewStub can be inflated only once. Nulling it keeps a repeated setup from
            // inflating it again.
            inflatableStub.inflate();
            inflatableStub = null;
        }
    }

    public final void onNextButtonClick(final View view) {
        submitInput();
    }
}
