/*
 * Runs a screen where the user types a response to an adaptive authentication challenge and passes
 * it to AdaptiveAuthActivityPresenter. The activity builds the presenter around an anonymous
 * IAdaptiveAuthView, and the presenter uses it to change the header, error text, input field, done
 * button and progress bar. Each text edit goes to presenter.validatePasscode. The done button or
 * the keyboard action sends non-empty input through presenter.submitPin. onCreate marks the auth
 * activity active in the SDK's adaptive auth manager and onDestroy clears that flag, while back
 * and home call presenter.cancelAuth.
 */
package com.lanrilor.auth.adaptive_auth;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrilor.auth.adaptive_auth.interfaces.IAdaptiveAuthView;
import com.lanrilor.core.R;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

/**
 * Activity hosting the adaptive auth input screen.
 */
public class AdaptiveAuthActivity extends AppCompatActivity implements View.OnClickListener
{
    TextView headerText;

    TextView errorText;

    TextView doneButton;

    EditText inputText;

    ProgressBar progressBar;

    AdaptiveAuthActivityPresenter presenter;

    /**
     * These callbacks use the widget fields set in bindViews, so they depend on running after it;
     * onCreate makes its first submitPin call only once binding is done.
     */
    private IAdaptiveAuthView authView = new IAdaptiveAuthView() {
        @Override public void showProgress()
        {
            // showProgress closes the activity rather than showing a spinner; startLoading is the
            // callback that shows the progress bar.
            finish();
        }

        @Override public void showToast(String message)
        {
            if (!TextUtils.isEmpty(message))
            {
                // A null or empty message leaves the previous header text in place.
                headerText.setText(message);
            }
        }

        @Override public void setSubmitEnabled(boolean visible)
        {
            // Showing clears the input and re-enables both controls. Hiding also hides the error
            // text but leaves each control's enabled state as it was.
            if (visible)
            {
                doneButton.setVisibility(View.VISIBLE);
                inputText.setVisibility(View.VISIBLE);
                doneButton.setEnabled(true);
                inputText.setEnabled(true);
                inputText.setText("");
            }
            else
            {
                errorText.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                inputText.setVisibility(View.GONE);
            }
        }

        @Override public void showTitle(String message)
        {
            // Passing null or empty hides the error text, which clears any earlier error.
            if(!TextUtils.isEmpty(message)){
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(message);
            }else{
                errorText.setVisibility(View.GONE);
            }

        }

        @Override public void setProgressVisible(boolean disable)
        {
            // The flag is applied directly as the done button's enabled state: true enables it and
            // false disables it.
            doneButton.setEnabled(disable);
        }

        @Override public void startLoading()
        {
            // Disabling the button while loading also blocks keyboard submits, because
            // onEditorAction checks isEnabled; finishView reverses both changes.
            progressBar.setVisibility(View.VISIBLE);
            doneButton.setEnabled(false);
        }

        @Override public void showMessage(String message)
        {
            if(!TextUtils.isEmpty(message)){
                inputText.setText(message);
            }
        }

        @Override public void finishView()
        {
            progressBar.setVisibility(View.GONE);
            doneButton.setEnabled(true);
        }

        @Override public Context getContext()
        {
            // Returns the application context rather than this activity.
            return getApplicationContext();
        }
    };

    private void bindViews()
    {
        progressBar = (ProgressBar) findViewById(R.id.awsdk_progress_bar);
        headerText = (TextView) findViewById(R.id.awsdk_header_text);
        errorText = (TextView) findViewById(R.id.awsdk_error_text);
        doneButton = (TextView) findViewById(R.id.awsdk_done);
        doneButton.setOnClickListener(this);
        inputText = (EditText) findViewById(R.id.awsdk_input_text);
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The v argument is unused by onClick, so null is fine here. Returning true
                // consumes the action even when nothing is submitted.
                if (doneButton.isEnabled())
                {
                    onClick(null);
                }
                return true;
            }
        });
        inputText.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
                final int after)
            {
               // nothing to do here
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count)
            {
                // Runs on every edit, including the setText calls in setSubmitEnabled and
                // showMessage, so the presenter also sees text changed from code.
                presenter.validatePasscode(String.valueOf(s));
            }

            @Override public void afterTextChanged(final Editable s)
            {
               // nothing to do here
            }
        });
    }

    private void hideKeyboard()
    {
        try{
            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the catch logs that failure,
            // or any other, and the method returns.
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            Logger.error("AAAuth: error ", e);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The superclass finishes the activity first, and then the presenter is told the auth was
        // cancelled.
        super.onBackPressed();
        presenter.cancelAuth();
    }

    @Override public void onClick(View v)
    {
        String enteredResponse = "";
        try{
            enteredResponse = inputText.getText().toString();
        }catch (Exception e){
            Logger.error("AAAuth:", e);
        }
        // Empty input is never submitted; the empty-data string is shown in the error text
        // instead.
        if(!TextUtils.isEmpty(enteredResponse))
        {
            presenter.submitPin(enteredResponse);
            hideKeyboard();
        }else
        {
            authView.showTitle(getString(R.string.awsdk_empty_data));
        }
    }

    @Override protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awsdk_activity_rsa);
        if (getSupportActionBar() != null)
        {
            ActionBar actionBar = getSupportActionBar();
            actionBar.c(true);
        }
        // Set before the presenter exists and cleared in onDestroy, so the flag covers the whole
        // life of the screen.
        SDKContextManager.getSDKContext().getAdaptiveAuthManager().setAuthActivityActive(true);
        presenter = new AdaptiveAuthActivityPresenter(authView);
        bindViews();
        // In this class, this is the only submitPin call with empty input, because onClick never
        // sends an empty string.
        presenter.submitPin("");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SDKContextManager.getSDKContext().getAdaptiveAuthManager().setAuthActivityActive(false);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            presenter.cancelAuth();
            // The item still goes on to the superclass after the cancel and finish.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
