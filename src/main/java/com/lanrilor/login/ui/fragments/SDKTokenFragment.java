/*
 * Collects an authentication token and validates it by queueing a TokenValidation.Task on a
 * ValidationQueue. Results go to the TokenHandler taken from the activity. A submit disables the
 * inputs and enqueues the task. onValidationDone reports success, and onAuthError clears the field
 * and uses the queue's attempt counts to choose the message for an invalid token. A button offers
 * to go back to username and password entry; it is hidden when the token_only argument is true.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import internal.core.auth.AuthCredentials;
import internal.core.auth.ui.callback.TokenHandler;
import internal.core.res.R;
import internal.core.service.session.validation.TokenValidation;
import internal.core.service.session.validation.queue.ValidationQueue;
import internal.core.text.secure.SecureText;
import internal.core.util.AppLogger;
import internal.core.util.CharArrayUtil;

public class SDKTokenFragment extends SDKBaseAuthenticationFragment implements TokenValidation.Callback
{
    /**
     * The log tag is per instance and comes from the class's simple name.
     */
    public final String logTag = SDKTokenFragment.class.getSimpleName();
    public static final String TOKEN_ONLY = "token_only";
    public TokenHandler tokenHandler;
    public AWInputField tokenField;
    /**
     * Created in onViewCreated with this fragment as its callback; onAuthError reads the attempt
     * counts from it.
     */
    public ValidationQueue attemptTracker;
    public Button userPassButton;

    /**
     * Unlike the flags of the passcode fragment, this one is stored in the arguments Bundle.
     */
    public static SDKTokenFragment newInstance(boolean isOnlyTokenNeeded)
    {
        SDKTokenFragment fragment = new SDKTokenFragment();
        Bundle bundle = new Bundle(1);
        bundle.putBoolean(TOKEN_ONLY, isOnlyTokenNeeded);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.awsdk_login_fragment_token_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle savedArgs = getArguments();

        // Missing arguments count as false, so the username and password button stays visible.
        boolean showTokenOnly = savedArgs != null && savedArgs.getBoolean(TOKEN_ONLY);
        actionView = view.findViewById(R.id.awsdk_action_view);
        actionView.setOnClickListener(submitListener);

        tokenField = view.findViewById(R.id.awsdk_first);
        tokenField.setHint(getString(R.string.awsdk_auth_token_ssp));
        tokenField.setContentDescription(getString(R.string.awsdk_auth_token_ssp));
        tokenField.setMaxLength(513);
        tokenField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_TEXT);
        tokenField.addTextChangedListener(new AWEmptyTextWatcher(actionView, tokenField));
        tokenField.setOnEditorActionListener(new AWInputField.EditorActionListener(this, actionView));
        ViewCompat.setImportantForAutofill(tokenField,
                View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        userPassButton = view.findViewById(R.id.awsdk_user_pass);
        userPassButton.setOnClickListener(backListener);
        // A new queue is created every time the view is created, and onAuthError reads its attempt
        // counts from whichever queue is current.
        attemptTracker = new ValidationQueue(this);
        if (showTokenOnly)
        {
            userPassButton.setVisibility(View.GONE);
        }
        tokenField.requestFocus();
    }


    /**
     * The inputs are disabled first, then the token is read and queued.
     */
    public View.OnClickListener submitListener = v -> {
        onValidInput();
        onSubmitted();
    };

    @Override
    public void onValidInput()
    {
        // Focus moves off the token field, first to the action view and then to the field's
        // container, before the field is disabled.
        actionView.requestFocus();
        ((View) tokenField.getParent()).requestFocus();
        tokenField.setEnabled(false);
        userPassButton.setEnabled(false);
    }

    /**
     * Reverses onValidInput by re-enabling both controls and putting focus back in the text field.
     */
    @Override
    public void onInvalidInput()
    {
        tokenField.setEnabled(true);
        userPassButton.setEnabled(true);
        tokenField.getEditText().requestFocus();
    }

    public View.OnClickListener backListener = v -> {
        // pop the fragment off the backstack if the downgrade to user/pass option is used
        getActivity().onBackPressed();
    };


    @Override
    public void onSubmitted()
    {
        Editable tokenText = tokenField.getEditText().getText();
        char[] token = SecureText.toChars(tokenText, 101);
        // An empty token is reported through showTokenError, and no validation task is queued.
        if (CharArrayUtil.isEmpty(token))
        {
            tokenHandler.showTokenError(getActivity().getString(R.string.awsdk_token_empty));
            return;
        }

        AppLogger.info(logTag, "Adding token validation task to queue");
        actionView.showProgress(true);
        // The credentials carry an empty username and the token's char array.
        TokenValidation.Task validationTask = new TokenValidation.Task(new AuthCredentials("", token), 3);
        attemptTracker.enqueue(validationTask);
    }

    @Override
    public void onValidationDone(int currentTaskId, Object data)
    {
        // The data argument is ignored; success is only passed on to the handler.
        tokenHandler.onTokenValidated();
    }

    @Override
    public void onAuthError(LanriLorSDKException authException)
    {
        super.onAuthError(authException);

        // After the base handling, views are touched only if the fragment is still ready.
        if (!isFragmentReady())
        {
            return;
        }

        actionView.showProgress(false);
        tokenField.getEditText().setText("");
        AppLogger.debug(logTag, "SITHToken authentication failed");

        // Example with a maximum of 5 attempts: 3 used leaves 2, so the message shows 2; 4 used
        // leaves 1, which calls onLastAttempt; 5 or more calls onAttemptsExhausted. A maximum of 0
        // or less falls through to the generic message.
        if (authException.getStatusCode() == SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_TOKEN)
        {
            int currentAttempts = (Integer) attemptTracker.getAttemptCounts().first;
            int maxAttempts = (Integer) attemptTracker.getAttemptCounts().second;
            if (maxAttempts > 0)
            {
                if (currentAttempts >= maxAttempts)
                {
                    tokenHandler.onAttemptsExhausted();
                }
                else
                {
                    int remainingAttempts = maxAttempts - currentAttempts;
                    if (remainingAttempts == 1)
                    {
                        tokenHandler.onLastAttempt();
                    }
                    else
                    {
                        String errorMsg = getString(R.string.awsdk_message_invalid_token_attempt,
                                                    remainingAttempts);
                        tokenHandler.showError(errorMsg);
                    }
                }
                return;
            }
        }

        // Every other status code, and invalid tokens without an attempt limit, get the message
        // mapped from the status code.
        String errorMsg = getErrorMessage(authException.getStatusCode());
        tokenHandler.showError(errorMsg);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // An activity that does not implement TokenHandler makes this cast throw
        // ClassCastException.
        tokenHandler = (TokenHandler) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }
}
