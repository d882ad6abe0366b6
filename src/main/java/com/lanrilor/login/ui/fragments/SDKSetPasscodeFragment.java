/*
 * Collects a new passcode in two steps, entering it and then confirming it, using two input fields
 * held in a ViewSwitcher. Every check goes through the PasscodeHandler taken from the host
 * activity. Each field's TextWatcher re-validates on every edit and shows the action view only
 * when the handler returns 10 (for the confirmation, only when both fields also match). A tap or a
 * keyboard action goes to advanceOrSubmit. On the first field it flips to the confirmation. On the
 * confirmation it hands both entries to the handler, and a rejection clears both fields.
 * showPasscodeError returns the screen to the first step with a message. The watchers and
 * advanceOrSubmit use the views set by initViews, which onViewCreated runs only when the host
 * reports ready.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import internal.core.auth.ui.callback.PasscodeHandler;
import internal.core.auth.ui.host.AuthenticationHost;
import internal.core.res.R;
import internal.core.text.secure.SecureText;
import internal.core.util.AppLogger;
import internal.core.util.CharArrayUtil;

import java.util.Arrays;

/**
 * actionView is not declared here, so it is an inherited field; initViews assigns it, and its
 * visibility is the signal that the current input can be submitted.
 */
public class SDKSetPasscodeFragment extends BrandingFragment
        implements View.OnClickListener, AWInputField.EditorActionCallback
{
    public static final String TAG = "SDKSetPasscodeFragment";

    /**
     * advanceOrSubmit and showPasscodeError compare switcher.getCurrentView() by identity against
     * these two fields to tell which step is showing.
     */
    public AWInputField passcodeField;
    public AWInputField confirmField;
    public ViewSwitcher switcher;
    /**
     * Bound in onAttach; it supplies the input type, the validation codes, the error text for a
     * code, and the final setPasscode call.
     */
    public PasscodeHandler passcodeHandler;
    /**
     * Both flags are set only by newInstance and are not stored in the arguments Bundle;
     * setRetainInstance(true) keeps them across configuration changes.
     */
    public boolean showFooter = false;
    public boolean isEnrollment = false;

    public static SDKSetPasscodeFragment newInstance(boolean isEnrollment,boolean isFooterShowNeeded)
    {
        SDKSetPasscodeFragment fragment = new SDKSetPasscodeFragment();
        fragment.showFooter = isFooterShowNeeded;
        fragment.isEnrollment = isEnrollment;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The activity must implement at least one of these interfaces, or attaching fails with
        // IllegalArgumentException; the value is then used as a PasscodeHandler.
        if (activity instanceof AuthenticationHost || activity instanceof PasscodeHandler)
        {
            passcodeHandler = (PasscodeHandler) activity;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.awsdk_login_fragment_set_passcode,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debug(TAG,"SITHCreate passcode fragment shown");
        // The activity is cast to AuthenticationHost here, and views are wired only when it
        // reports isReady().
        AuthenticationHost host = (AuthenticationHost)getActivity();
        if (host.isReady())
        {
            initViews(view);
        }

        // The footer is VISIBLE only when showFooter was requested; otherwise it is set to GONE.
        int visibility = View.GONE;
        if (showFooter)
        {
            view.findViewById(R.id.shared_passcode_footer).setVisibility(View.VISIBLE);
        }
        else
        {
            view.findViewById(R.id.shared_passcode_footer).setVisibility(visibility);
        }

        ((View)passcodeField.getParent()).requestFocus();
    }

    private void initViews(View view)
    {
        this.actionView = (AWNextActionView) view.findViewById(R.id.awsdk_action_view);
        actionView.setOnClickListener(this);

        passcodeField = (AWInputField) view.findViewById(R.id.awsdk_first);
        passcodeField.setHint(getString(R.string.awsdk_create_passcode));
        passcodeField.setContentDescription(getString(R.string.awsdk_create_passcode));
        // Both fields cap input at 513 characters, and both are excluded from autofill together
        // with their descendants.
        passcodeField.setMaxLength(513);
        ViewCompat.setImportantForAutofill(passcodeField, View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        confirmField = (AWInputField) view.findViewById(R.id.awsdk_second);
        // The cast requires the confirmation field's parent to be a FrameLayout; all its margins
        // are zeroed.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)confirmField.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        confirmField.setLayoutParams(layoutParams);
        {
            confirmField.setHint(getString(R.string.awsdk_confirm_passcode));
            confirmField.setContentDescription(getString(R.string.awsdk_confirm_passcode));
        }
        ViewCompat.setImportantForAutofill(confirmField, View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        confirmField.addTextChangedListener(confirmWatcher);

        confirmField.setMaxLength(513);
        switcher = (ViewSwitcher) view.findViewById(R.id.awsdk_switcher);

        // Type 1 gives numeric password entry and type 2 alphanumeric; any other value leaves the
        // fields' default input mode in place.
        int requiredCriteria = passcodeHandler.getPasscodeType();
        if (requiredCriteria == 1)
        {
            passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
            confirmField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
        }
        else if (requiredCriteria == 2)
        {
            passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
            confirmField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
        }

        passcodeField.addTextChangedListener(passcodeWatcher);
        // Keyboard editor actions come back through onEditorAction, because this fragment
        // implements AWInputField.EditorActionCallback.
        passcodeField.setOnEditorActionListener(new AWInputField.EditorActionListener(this,
                actionView));

        confirmField.addTextChangedListener(confirmWatcher);
        confirmField.setOnEditorActionListener(new AWInputField.EditorActionListener(
                this, actionView));
    }

    //Edit Text Listeners
    public TextWatcher confirmWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        // Runs on each edit of the confirmation. Example: the first field holds 1234. Typing 123
        // fails Arrays.equals, so the hint asks for a match and the action view is hidden. Typing
        // the 4 makes both arrays equal, and if validatePasscode also returns 10, the hint shows a
        // match and the action reads Confirm.
        @Override
        public void afterTextChanged(Editable s)
        {
            // The text is converted to a char array rather than a String; the password-visibility
            // toggle is enabled only while the confirmation is non-empty.
            char[] confirmInput = SecureText.toChars(s, 101);
            boolean visibilityToggleState = !CharArrayUtil.isEmpty(confirmInput);
            if (!visibilityToggleState)
            {
                confirmField.setPasswordVisibilityToggleEnabled(false);
            }
            else
            {
                confirmField.setPasswordVisibilityToggleEnabled(true);
            }

            // An empty confirmation restores the default hint and falls through to hiding the
            // action view.
            if (CharArrayUtil.isEmpty(confirmInput))
            {
                confirmField.setHint(getString(R.string.awsdk_confirm_passcode));
            }
            else
            {
                char[] passcode = SecureText.toChars(passcodeField.getText(),
                        101);

                if ((!CharArrayUtil.isEmpty(confirmInput))
                        && (Arrays.equals(passcode, confirmInput))
                        && passcodeHandler.validatePasscode(confirmInput) == 10)
                {
                    confirmField.setHint(getString(R.string.awsdk_match));
                    actionView.setAction(getString(R.string.awsdk_confirm));
                    actionView.setVisibility(View.VISIBLE);
                    // Returning here skips the hiding of the action view below.
                    return;
                }
                confirmField.setHint(getString(R.string.awsdk_must_match));
            }
            actionView.setVisibility(View.INVISIBLE);
        }
    };

    //Edit Text Listeners
    public TextWatcher passcodeWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        // Runs on each edit of the first field. A result of 10 shows the "works" hint and the
        // action view. A non-empty entry with any other code shows the handler's message for that
        // code. An empty entry restores the default hint. validatePasscode is called even when the
        // input is empty.
        @Override
        public void afterTextChanged(Editable s)
        {
            char[] passInput = SecureText.toChars(s, 101);
            int crisis = passcodeHandler.validatePasscode(passInput);
            boolean newVisibilityToggleState = !CharArrayUtil.isEmpty(passInput);
            if (!newVisibilityToggleState)
            {
                passcodeField.setPasswordVisibilityToggleEnabled(false);
                passcodeField.setHint(getString(R.string.awsdk_create_passcode));
            }
            else
            {
                passcodeField.setPasswordVisibilityToggleEnabled(true);
            }

            if ((!CharArrayUtil.isEmpty(passInput)) && (crisis == 10))
            {
                passcodeField.setHint(getString(R.string.awsdk_works));
                actionView.setVisibility(View.VISIBLE);
            }
            else
            {
                actionView.setVisibility(View.INVISIBLE);
            }

            // This second check replaces the hint with the handler's message for the failing code,
            // so the wording tracks the specific rule that failed.
            if ((!CharArrayUtil.isEmpty(passInput)) && (crisis != 10))
            {
                String hint = passcodeHandler.getPasscodeErrorMessage(crisis);
                passcodeField.setHint(hint);
                actionView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * The keyboard action and a tap both go to advanceOrSubmit, so they behave the same way.
     */
    @Override
    public void onEditorAction(TextView editText)
    {
        advanceOrSubmit();
    }

    @Override
    public void onClick(View v)
    {
        advanceOrSubmit();
    }

    /**
     * The step is decided only by which child the switcher displays; if neither field is current,
     * nothing happens.
     */
    private void advanceOrSubmit()
    {
        //depending on the visibility of switcher
        //1. Move to second passcode field if first field is visible
        //2. Submit request if second passcode field is visible.
        if (switcher.getCurrentView() == passcodeField)
        {
            // After the flip, the action view stays hidden until confirmWatcher sees a valid
            // match.
            switcher.showNext();
            actionView.setVisibility(View.INVISIBLE);
            confirmField.setHint(getString(R.string.awsdk_confirm_passcode));
            confirmField.requestFocus();
        }
        else if (switcher.getCurrentView() == confirmField)
        {
            // On 10, the confirmation step stays shown with progress running; showPasscodeError is
            // the method that takes the screen back to the first step.
            int result = setNewPasscode();
            if (result == 10)
            {
                actionView.showProgress(true);
            }
            else
            {
                String message = passcodeHandler.getPasscodeErrorMessage(result);
                // Clearing the fields fires both watchers, which reset their hints. The error
                // message is set after that, so it is not overwritten; the switcher still shows
                // the confirmation field, which receives it.
                passcodeField.getEditText().setText(null);
                confirmField.getEditText().setText(null);
                actionView.showProgress(false);
                actionView.setVisibility(View.INVISIBLE);
                ((AWInputField) (switcher.getCurrentView()))
                        .setHint(message);
                passcodeField.requestFocus();
            }
        }
    }

    /**
     * Hands both entered passcodes to the passcode handler.
     * @return the handler's result code, 10 when the passcode was accepted
     */
    private int setNewPasscode() {
        AppLogger.debug(TAG, "SITHSetting new passcode");
        Editable passcodeText = passcodeField.getText();
        // Each field is converted on its own, so the handler receives two separate arrays built
        // with the same conversion.
        char[] passcodeInput = SecureText.toChars(passcodeText, 101);
        char[] passcodeCopy = SecureText.toChars(
                confirmField.getText(), 101);
        return passcodeHandler.setPasscode(passcodeInput, passcodeCopy);
    }

    /**
     * Flips back to the first field if the confirmation is showing, and puts the message on it as
     * the hint. It also stops progress and resets the action label to Next, undoing the Confirm
     * label from confirmWatcher. The entered text is not cleared.
     */
    public void showPasscodeError(String errorMessage)
    {
        if (switcher.getCurrentView() == confirmField)
        {
            switcher.showPrevious();
        }
        ((AWInputField) switcher.getCurrentView()).setHint(errorMessage);
        actionView.setVisibility(View.INVISIBLE);
        actionView.showProgress(false);
        actionView.setAction(getString(R.string.awsdk_next));
    }
}
