/*
 * Gives authentication screens login handling by passing each lifecycle callback to an
 * ActivityLoginHelper delegate, and handles session timeouts. The delegate is created in onCreate,
 * and every later callback uses it with !!, so onCreate must run before any of them. onStart
 * attaches the delegate, onStop detaches it, and each onResume starts authentication again.
 * onTimeOut works on the helper object it is given, not on the stored delegate.
 */
package com.lanrilor.contentsdk.authenticator

import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import app.logging.Logger2
import common.delivery.ContentManager
import common.delivery.StringResources
import com.lanrilor.login.BaseActivityAuthHelper
import com.lanrilor.sdk.LanriLorSDKException
import sharepoint.ActivityLoginHelper

/**
 * This Activity is base Activity for Authentication related Activity and provides Login handling support
 */
open class CSDKBaseActivity : AppCompatActivity(), BaseActivityAuthHelper.TimeOutListener {

    private val TAG = CSDKBaseActivity::class.java.simpleName
    private var loginDelegate: ActivityLoginHelper? = null
    private var logger: Logger2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onTimeOut reads this logger with !!, so it depends on onCreate having run.
        logger = ContentManager.getInstance().logger
        initLoginDelegate(savedInstanceState)
        setTheme(StringResources.Styles.csdkTheme)
    }

    protected fun initLoginDelegate(savedInstanceState: Bundle?) {
        // A delegate set through setLoginDelegate before onCreate is kept here rather than
        // replaced, and it still gets onCreate called on it.
        if (loginDelegate == null) {
            loginDelegate = ActivityLoginHelper(this)
        }
        loginDelegate!!.onCreate(savedInstanceState)
    }

    @VisibleForTesting
    fun setLoginDelegate(loginDelegate: ActivityLoginHelper?) {
        this.loginDelegate = loginDelegate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginDelegate!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginDelegate!!.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        loginDelegate!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a screen that this activity started.
        loginDelegate!!.startAuthentication()
    }

    override fun onStart() {
        super.onStart()
        loginDelegate!!.attach()
    }

    override fun onStop() {
        super.onStop()
        loginDelegate!!.detach()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loginDelegate!!.onNewIntent(intent)
    }

    /**
     * With no session there is nothing to do. An invalid session is validated, and a valid
     * one is reset. SDK failures are logged and not rethrown.
     */
    override fun onTimeOut(delegate: BaseActivityAuthHelper) {
        logger!!.debug(TAG, "Login: timeout: timeout called on " + javaClass.name)
        try {
            if (delegate.session == null) {
                return
            }

            if (!delegate.isSessionValid) {
                logger!!.debug(TAG, "Login: timeout: session is not valid, validating now")
                delegate.lockAndValidateSession2()
            } else {
                logger!!.debug(TAG, "Login: timeout: reset")
                delegate.session.reset()
            }
        } catch (e: LanriLorSDKException) {
            // Only the exception message is logged, so the timeout returns normally and the caller
            // never sees the failure.
            logger!!.error(TAG, "LanriLorSDKException while validating session on timeout:" + e.message)
        }
    }
}
