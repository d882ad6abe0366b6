/*
 * Drives two-step passcode entry: a ViewSwitcher shows the passcode field first and the
 * confirmation field second. The hosting activity, held as listener, validates each edit through
 * validatePasscode, supplies the length limit and input mode, and at the end receives both entries
 * through setPasscode. Text watchers on both fields update hints and show or hide nextActionView
 * as validation results arrive. A click on next, or the keyboard's done action, calls advance,
 * which either switches to the confirmation field or submits. showError sends the user back to the
 * first field with a message.
 */
package app.enrollment;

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

import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.util.Arrays;

import app.util.ByteUtil;

import app.passcode.PasscodeCallback;
import app.passcode.PasscodeListener;

import androidx.core.view.ViewCompat;

import app.network.ResourceIds;

public class SetPasscodeFragment extends BrandedFragment implements View.OnClickListener , AWInputField.NextActionCallback {

    public static final String TAG = "SDKSetPcodeFragment";
    /**
     * Set only through newInstance; it decides whether sso_container is shown.
     */
    public boolean ssoEnabled;

    public AWInputField passcodeField;
    public AWInputField confirmField;

    public PasscodeListener listener;
    public ViewSwitcher switcher;

    public boolean changePasscode;

    /**
     * Compares the confirmation with the first field on every edit; only an exact match is sent to
     * the listener for validation.
     */
    public TextWatcher confirmWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            char[] pass = ByteUtil.toCharArray(s, Integer.valueOf('e'));

            // The visibility toggle is enabled only while there is text to reveal.
            if(ArrayUtils.isEmpty(pass) )
            {
                getConfirmField(SetPasscodeFragment.this).setPasswordVisibilityToggleEnabled(false);
            }
            else getConfirmField(SetPasscodeFragment.this).setPasswordVisibilityToggleEnabled(true);

            // An empty confirmation resets the hint, hides next and returns before any comparison.
            if (ArrayUtils.isEmpty(pass))
            {
                getConfirmField(SetPasscodeFragment.this).setHint(getString(ResourceIds.Ids.confirm_passcode_hint));
                nextActionView.setVisibility(View.INVISIBLE);
                return;
            }

            char[] text = ByteUtil.toCharArray(getPasscodeField(SetPasscodeFragment.this).getText(), Integer.valueOf('e'));
            // Arrays.equals compares lengths and every char, so a prefix counts as a mismatch; for
            // example, 1234 against 123 goes to the mismatch branch.
            if (!ArrayUtils.isEmpty(pass) && Arrays.equals(text, pass))
            {
                // On success, shows the match hint and turns next into the confirm action; on
                // failure, shows the mismatch hint and hides next.
                listener.validatePasscode(pass, new PasscodeCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        getConfirmField(SetPasscodeFragment.this).setHint(getString(ResourceIds.Ids.passcode_match));
                        nextActionView.setAction(getString(ResourceIds.Ids.confirm_action));
                        nextActionView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String errorMessage)
                    {
                        getConfirmField(SetPasscodeFragment.this).setHint(getString(ResourceIds.Ids.passcode_mismatch));
                        nextActionView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            else if (!Arrays.equals(text, pass))
            {
                getConfirmField(SetPasscodeFragment.this).setHint(getString(ResourceIds.Ids.passcode_mismatch));
                nextActionView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Validates the first entry on each non-empty edit; the hint reports the listener's verdict,
     * and next is shown only on success.
     */
    public TextWatcher passcodeWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            char[] pass = ByteUtil.toCharArray(s, Integer.valueOf('e'));

            if(ArrayUtils.isEmpty(pass) )
            {
                getPasscodeField(SetPasscodeFragment.this).setPasswordVisibilityToggleEnabled(false);
                // Clearing the field restores the creation hint; the visibility of next is left as
                // it was.
                getPasscodeField(SetPasscodeFragment.this).setHint(getString(ResourceIds.Ids.create_passcode_hint));
            }
            else
                getPasscodeField(SetPasscodeFragment.this).setPasswordVisibilityToggleEnabled(true);
            if (!ArrayUtils.isEmpty(pass))
            {
                listener.validatePasscode(pass, new PasscodeCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        getPasscodeField(SetPasscodeFragment.this).setHint(getString(ResourceIds.Ids.passcode_valid));
                        nextActionView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String errorMessage)
                    {
                        // The listener's error text replaces the hint directly.
                        getPasscodeField(SetPasscodeFragment.this).setHint(errorMessage);
                        nextActionView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    };

    /**
     * The flags are plain fields, not arguments; setRetainInstance in onCreate keeps this
     * instance, and with it these values, across configuration changes.
     */
    public static SetPasscodeFragment newInstance(boolean changePass, boolean isSSOEnabled)
    {
        SetPasscodeFragment fragment = new SetPasscodeFragment();
        fragment.ssoEnabled = isSSOEnabled;
        fragment.changePasscode = changePass;
        return fragment;
    }

    /**
     * Static accessors that let the anonymous watchers and callbacks reach the fields.
     */
    public static ViewSwitcher getSwitcher(SetPasscodeFragment fragment)
    {
        return fragment.switcher;
    }

    public static AWInputField getPasscodeField(SetPasscodeFragment fragment)
    {
        return fragment.passcodeField;
    }

    public static AWInputField getConfirmField(SetPasscodeFragment fragment)
    {
        return fragment.confirmField;
    }

    public static PasscodeListener getListener(SetPasscodeFragment fragment)
    {
        return fragment.listener;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The activity is stored as a PasscodeListener; an activity that implements neither
        // interface makes attaching fail with IllegalArgumentException.
        if (activity instanceof StatusListener || activity instanceof PasscodeListener)
        {
            this.listener = (PasscodeListener) activity;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(ResourceIds.Layout2.set_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance)
    {
        super.onViewCreated(view, savedInstance);
        Logger2.verbose(TAG, "SITHCreate passcode fragment shown");
        // The host is also cast to StatusListener, and the views are wired only when isAppReady
        // returns true.
        StatusListener activity = (StatusListener) getActivity();
        if (activity.isAppReady())
        {
            initViews(view);
        }
        if(!ssoEnabled)
        {
            view.findViewById(ResourceIds.Id.sso_container).setVisibility(View.GONE);
        }
        else
            view.findViewById(ResourceIds.Id.sso_container).setVisibility(View.VISIBLE);
        ((View) getPasscodeField(this).getParent()).requestFocus();
    }

    private void initViews(View rootView)
    {
        nextActionView = (AWNextActionView) rootView.findViewById(ResourceIds.Id.next_action);
        nextActionView.setOnClickListener(this);

        this.passcodeField = (AWInputField) rootView.findViewById(ResourceIds.Id.passcode);
        passcodeField.setHint(getString(ResourceIds.Ids.create_passcode_hint));
        passcodeField.setContentDescription(getString(ResourceIds.Ids.create_passcode_hint));
        // The limit is one above the listener's maximum; for example, a maximum of 6 lets 7
        // characters be typed.
        passcodeField.setMaxLength(listener.getMaxPasscodeLength() +1);
        // 8 is IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS: autofill ignores this field and its
        // children.
        ViewCompat.setImportantForAutofill(this.passcodeField, 8);

        this.confirmField = (AWInputField) rootView.findViewById(ResourceIds.Id.confirm_passcode);
        // The cast requires FrameLayout parameters on the confirmation field; its margins are then
        // zeroed.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) confirmField.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        confirmField.setLayoutParams(lp);
        confirmField.setHint(getString(ResourceIds.Ids.confirm_passcode_hint));
        confirmField.setContentDescription(getString(ResourceIds.Ids.confirm_passcode_hint));
        ViewCompat.setImportantForAutofill(this.confirmField, 8);
        this.confirmField.addTextChangedListener(confirmWatcher);
        confirmField.setMaxLength(listener.getMaxPasscodeLength() +1);

        this.switcher = (ViewSwitcher) rootView.findViewById(ResourceIds.Id.switcher);
        // Mode 1 makes both fields numeric and mode 2 alphanumeric; any other value leaves their
        // default input mode.
        switch (listener.getPasscodeMode())
        {
            case 1:
                this.passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
                this.confirmField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
                break;

            case 2:
                this.passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
                this.confirmField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
                break;
        }

        this.passcodeField.addTextChangedListener(passcodeWatcher);
        // This fragment is passed as the NextActionCallback, together with nextActionView, for
        // each field's editor actions.
        this.passcodeField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));
        this.confirmField.addTextChangedListener(confirmWatcher);
        this.confirmField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));
    }

    /**
     * Acts on whichever field the switcher shows: from the passcode field it moves to
     * confirmation, and from the confirmation field it submits both entries; if neither is shown,
     * it does nothing.
     */
    public final void advance()
    {
        if (switcher.getCurrentView() == passcodeField)
        {
            switcher.showNext();
            // Next stays hidden until the confirmation watcher accepts a match.
            nextActionView.setVisibility(View.INVISIBLE);
            confirmField.setHint(getString(ResourceIds.Ids.confirm_passcode_hint));
            confirmField.requestFocus();
            return;
        }
        if (switcher.getCurrentView() == confirmField)
        {
            Logger2.verbose(TAG, "SITHSetting new passcode");
            // Both entries are read again from the fields at submission time rather than taken
            // from the watchers.
            final char[] newPasscode = ByteUtil.toCharArray(getPasscodeField(this).getText(),
                    Integer.valueOf('e'));
            final char[] confirmPasscode = ByteUtil.toCharArray(getConfirmField(this).getText(), Integer.valueOf('e'));
            listener.setPasscode(newPasscode, confirmPasscode, new PasscodeCallback()
            {
                @Override
                public void onSuccess()
                {
                    // Success only shows the progress indicator here.
                    nextActionView.showProgress(true);
                }

                @Override
                public void onFailure(String errorMessage)
                {
                    // Failure clears both fields, stops progress, puts the error on the field
                    // still shown, then focuses the passcode field.
                    getPasscodeField(SetPasscodeFragment.this).getEditText().setText(null);
                    getConfirmField(SetPasscodeFragment.this).getEditText().setText(null);
                    nextActionView.showProgress(false);
                    nextActionView.setVisibility(View.INVISIBLE);
                    ((AWInputField) getSwitcher(SetPasscodeFragment.this).getCurrentView()).setHint(errorMessage);
                    getPasscodeField(SetPasscodeFragment.this).requestFocus();
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        advance();
    }

    /**
     * If confirmation is showing, steps back to the passcode field, puts the message there, hides
     * next, stops progress and relabels next with the error action.
     */
    public void showError(String errorMessage)
    {
        if (switcher.getCurrentView() == confirmField)
        {
            switcher.showPrevious();
        }
        ((AWInputField) switcher.getCurrentView()).setHint(errorMessage);
        nextActionView.setVisibility(View.INVISIBLE);
        nextActionView.showProgress(false);
        nextActionView.setAction(getString(ResourceIds.Ids.error_action));
    }

    /**
     * The keyboard's done action advances exactly like a click on next.
     */
    @Override
    public void onEditorDone(TextView v)
    {
        advance();
    }

}
