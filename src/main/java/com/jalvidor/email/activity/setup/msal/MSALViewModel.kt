/*
 * Drives a Microsoft sign-in through MSAL for one account and reports progress, error text and
 * dialog state to the UI through LiveData. The helper is started from initialize or
 * startAuthentication and answers through onMsalResult on this listener. A failure maps the
 * exception's error code to a message and a retry flag. A mismatch or success is either posted on
 * the event bus and the activity finished, when authMode is 1, or handled here: a mismatch shows
 * the dialog, and a success saves tokens and finishes with RESULT_OK.
 */
package com.jalvidor.email.activity.setup.msal

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import annotations.TestVisible
import auth.cache.AuthenticationCache
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.OauthResult
import com.jalvidor.emailcommon.provider.Account
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALException
import app.di4.AppComponent
import app.lifecycle.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging11.Logger2
import app.oauth.OAuthIntents

/**
 * ViewModel for MSAL authentication.
 */

internal class MSALViewModel : ViewModel(), MSALHelper.AuthCompleteListener {

    val logTag: String = LogTags.prefixTag("MSALViewModel")

    interface ActivityProvider {
        fun provideActivity(): ComponentActivity
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _errorString = MutableLiveData<Int>()
    val errorString: LiveData<Int> = _errorString
    private val _showMismatchDialog = MutableLiveData<Boolean>()
    val showMismatchDialog: LiveData<Boolean> = _showMismatchDialog

    private val eventBus: EventBus = AppComponent.getInstance().eventBus

    @TestVisible
    var authMode = 0

    @TestVisible
    lateinit var acct: Account

    private lateinit var actProvider: ActivityProvider

    private lateinit var msalHelper: MSALHelper

    /**
     * Must run before every other method, since it sets the lateinit fields they read; it then
     * starts the first attempt.
     */
    fun initialize(acct: Account, authMode: Int, actProvider: ActivityProvider, msalHelper: MSALHelper) {
        this.authMode = authMode
        this.acct = acct
        this.msalHelper = msalHelper
        this.actProvider = actProvider
        startAuthentication()
    }

    /**
     * Shows loading and clears any earlier error before handing off, so a retry starts from a
     * blank state; setting value directly needs the main thread.
     */
    fun startAuthentication() {
        _loading.value = true
        _errorString.value = R.string.empty_string
        msalHelper.authenticate(actProvider.provideActivity(), acct.emailAddress, this)
    }

    /**
     * Worked example: expiresIn is in seconds, so 3600 at time T gives T + 3,600,000 ms. The
     * activity is captured before launch. Its result and finish run only after the IO save has
     * returned.
     */
    @TestVisible
    fun replaceToken(event: OauthResult, coroutineScope: CoroutineScope) {
        val context = actProvider.provideActivity().applicationContext
        val cache = AuthenticationCache.obtainInstance(context, acct)
        // The intent is asserted non-null here, so a result without one throws.
        val oAuthResult = with(OAuthIntents) { event.intent!!.parseOAuthResult() }
        val expiresTimestamp = System.currentTimeMillis() + oAuthResult.expiresIn * 1000L
        val activity = actProvider.provideActivity()
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                cache.saveCredentials(context, acct, oAuthResult.accessToken, oAuthResult.refreshToken, expiresTimestamp)
            }
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Code -2 is a failure, -4 an address mismatch, and any other code is treated as success.
     * postValue lets these updates come from any thread. Loading is cleared after every branch.
     */
    override fun onMsalResult(event: OauthResult, email: String) {
        Logger2.info(logTag, "auth complete, code ${event.resultCode}, mode $authMode")
        if (event.resultCode == -2) {
            // Authentication failed
            handleAuthError(event)
        } else {
            if (event.resultCode == -4) {
                // E-mail address mismatch
                if (authMode == 1) {
                    // Pass the mismatch on through the event bus.
                    eventBus.post(event)
                    actProvider.provideActivity().finish()
                } else {
                    _errorString.postValue(R.string.account_setup_email_mismatch_dlg_title)
                    _showMismatchDialog.postValue(true)
                }
            } else {
                if (authMode == 1) {
                    // Pass the result on through the event bus.
                    eventBus.post(event)
                    actProvider.provideActivity().finish()
                } else {
                    replaceToken(event, viewModelScope)
                }
            }
        }
        _loading.postValue(false)
    }

    @TestVisible
    fun handleAuthError(event: OauthResult) {
        Logger2.error(MSALAuthActivity.logTag, "MSAL Auth failed with code ${event.resultCode}")
        // The extra must hold an SDKMSALException, or the cast throws.
        val exception = event.intent!!.getSerializableExtra("EXTRA_EXCEPTION") as SDKMSALException
        _errorString.postValue(getErrorMessageRes(exception))
        // The retry flag drives the same dialog LiveData used for mismatches, so retryable errors
        // show that dialog.
        _showMismatchDialog.postValue(isRetryable(exception))
    }

    /**
     * For example, errorCode 16 gives the token-fetch message, while unlisted codes such as 1, 7
     * or 8 fall through to the generic message.
     */
    fun getErrorMessageRes(e: SDKMSALException) = when (e.errorCode) {
        2 -> R.string.msal_err_broker_not_installed
        3 -> R.string.msal_err_msalexception
        4 -> R.string.msal_err_conditional_access_not_configured_uem
        5 -> R.string.msal_err_fetch_conditional_access_config_failed
        6 -> R.string.msal_err_device_not_reported_azure
        9 -> R.string.msal_err_conditional_access_not_configured_azure
        10 -> R.string.msal_err_network_unnavailable
        11 -> R.string.msal_err_network_error
        12 -> R.string.msal_err_broker_account_removed
        14 -> R.string.msal_err_device_not_compliant_install_mdm
        15,
        16,
        17 -> R.string.msal_err_fetching_access_token_failed
        else -> R.string.msal_err_something_went_wrong
    }

    /**
     * The set differs from the message mapping: codes 1, 7 and 8 are retryable despite the generic
     * message, while 2, 3, 4, 9, 12 and 14 are not retryable.
     */
    fun isRetryable(e: SDKMSALException) = when (e.errorCode) {
        1,
        5,
        6,
        7,
        8,
        10,
        11,
        15,
        16,
        17 -> true
        else -> false
    }

}
