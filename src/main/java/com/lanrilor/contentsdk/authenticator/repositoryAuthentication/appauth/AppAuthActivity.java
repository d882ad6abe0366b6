/*
 * Drives an OAuth authorization from an Android screen. onCreate hands off to startAuthFlow, which
 * builds an AuthFlowController from the launch intent and begins authorization unless a
 * saved-state flag says it is already running. The redirect comes back through onNewIntent, which
 * either reports an access-denied error and closes the screen or starts the token exchange. The
 * in-progress flag is saved with the instance state, and on destroy it is cleared and the
 * controller disposed.
 */
package com.lanrilor.contentsdk.authenticator.repositoryAuthentication.appauth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.auth2.AuthFlow;
import app.auth2.AuthFlowController;
import app.logging.Logger2;
import app.ui.CrashLogHandler;

import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.authenticator.CSDKBaseActivity;

import common.delivery.ContentManager;
import common.delivery.StringResources;

import net.openid.appauth.AuthorizationException;

import v.k1_2;
import v.n0_2;
import v.p0_2;

@k1_2(otherwise = 3)
public class AppAuthActivity extends CSDKBaseActivity
{
    @k1_2
    public ProgressDialog progressDialog;
    public final String logTag = AppAuthActivity.class.getName();
    @k1_2
    public Logger2 logger;
    @k1_2
    public Intent resultIntent;
    /**
     * Bundle key under which onSaveInstanceState stores whether authorization was already under
     * way; startAuthFlow reads it back.
     */
    public final String authInitiatedKey = "extra_auth_initiated";
    @k1_2
    public AuthFlow authFlow;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(StringResources.Layouts.activity_repository_authentication);
        startAuthFlow(savedInstanceState);
    }

    /**
     * Logs and toasts the text built by getRepositoryName, and shows nothing when that text is
     * null or empty.
     */
    public final void showAuthError(@n0_2 Intent data) {
        String message = getRepositoryName(data);
        if (!TextUtils.isEmpty(message)) {
            logger.error(logTag, message);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @k1_2
    @p0_2
    public String getRepositoryName(@n0_2 Intent data) {
        if (data.getData() != null && data.getData().getQuery() != null) {
            String encodedRepositoryName = data.getData().getQuery().split("&")[0].split("=")[1];
            return getString(StringResources.StringIds.auth_error_message, new Object[]{encodedRepositoryName});
        }
        return null;
    }

    @k1_2(otherwise = 2)
    public void startAuthFlow(@p0_2 Bundle savedInstanceState)
    {
        // The logger is fetched here, so every later method that logs, resetAuthState included,
        // depends on this having run first.
        logger = ContentManager.getInstance().getLogger();
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(logger));
        if (authFlow == null) {
            logger.debug(logTag, "initializing oAuth Flow");
            Intent data = getIntent();
            authFlow = new AuthFlowController(this, data, logger);
        }
        // After recreation, a saved true flag marks the flow as in progress, so the check below
        // does not launch a second authorization.
        if (savedInstanceState != null && savedInstanceState.getBoolean(authInitiatedKey)) {
            authFlow.markInProgress();
        }
        if (!authFlow.isInProgress()) {
            performAuth();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        resetAuthState();
    }

    /**
     * Clears the in-progress flag and disposes the controller; it runs on destroy and when
     * beginning authorization fails.
     */
    @k1_2(otherwise = 2)
    public void resetAuthState()
    {
        logger.debug(logTag, "Resetting Authentication state");
        authFlow.clearInProgress();
        authFlow.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        logger.info(logTag, "AppAuth Result code: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent data)
    {
        super.onNewIntent(data);
        // A redirect with no data URI, or whose query contains the access_denied error code, ends
        // the activity with an error; any other redirect becomes the current intent and starts the
        // token exchange.
        if(data.getData() == null || (data.getData().getQuery() != null && data.getData().getQuery().contains(AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.error)))
        {
            showAuthError(data);
            logger.error(logTag , "Auth error");
            finish();
        }
        else
        {
            setIntent(data);
            try
            {
                authFlow.startTokenFlow(data);
            }
            catch (IllegalContentStateException e)
            {
                // A state failure during the token exchange is only logged, and the activity stays
                // open.
                logger.error(logTag, e.getMessage() + " : " + e.getErrorCode());
            }
        }
    }

    @k1_2(otherwise = 2)
    public void performAuth()
    {
        try
        {
            authFlow.beginAuthorization();
        }
        catch (IllegalStateException ex)
        {
            logger.error(logTag, "Auth exception : " + ex.toString());
            resetAuthState();
            finish();
        }
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();
        // The progress dialog is shown on every resume and dismissed in onStop; it is created once
        // and then reused.
        showProgress();
    }

    public void showProgress()
    {
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getApplicationContext().getString(StringResources.StringIds.progress_message));
        }
        progressDialog.show();
    }

    public void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop()
    {
        dismissProgress();
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        resultIntent = new Intent();
        // Long.MIN_VALUE is returned as the repository id when the launch intent carries none.
        long repositoryId = getIntent().getLongExtra("repositoryId", Long.MIN_VALUE);
        resultIntent.putExtra("repositoryId", repositoryId);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the controller's in-progress state so that startAuthFlow can restore it after
        // recreation.
        outState.putBoolean(authInitiatedKey, authFlow.isInProgress());
    }

}
