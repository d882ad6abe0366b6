package com.jalvidor.common.ui.purebred

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import app.galsarel.AuthCertPickerFragment
import app.galsarel.CertAccessRequesterFragment
import app.galsarel.PdfNoteDialog
import app.di4.AppComponent
import app.email.util.ConversationNotifier
import app.permissions.PermissionUtils
import app.recurrence.FragmentPermissionsController
import app.recurrence.PermissionResultListener
import app.recurrence.PermissionsRequestManager
import com.jalvidor.certificate.CertAccessRequest
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity

/**
 * Activity used to show the user either a dialog to allow
 * or decline a cert access request or a cert picker.
 */
class CertAccessRequesterActivity : AnalyticsActivity(), PdfNoteDialog, FragmentPermissionsController {

    /**
     * Tag of the fragment currently shown, written to the saved instance state.
     */
    @VisibleForTesting
    var currentFragmentTag: String? = null

    private val permissionHelper = PermissionsRequestManager()

    override fun usesCustomTheme(): Boolean {
        return false
    }

    override fun getActivity(): FragmentActivity = this

    // The watermark is on, as the sibling secure activities answer.
    override fun requiresWatermark(): Boolean = true

    /** The access request is granted (button or all certificates): the cert picker comes next. */
    override fun onGrantButtonClicked() = showAuthCertPicker()

    override fun onCertAccessGranted() = showAuthCertPicker()

    /** Next in the cert picker ends the flow. */
    override fun onNextSelected() = finishWithOk()

    fun finishWithOk() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)

        setContentView(R.layout.activity_cert_access_requester)

        // Runs on every creation, including recreation from saved state, and before any fragment
        // is shown.
        unregisterListeners()

        // On recreation the fragment manager restores the previously shown fragment, so a fragment
        // is chosen only on a fresh launch.
        if (savedInstanceState == null) {
            val tag = intent.getStringExtra(TAG_FRAGMENT_TO_SHOW)
            var showRequestCert = CERT_ACCESS_FRAG_TAG == tag
            if (!showRequestCert && AUTH_CERT_PICKER_FRAG_TAG != tag) {
                // Missing or unknown tag: default to the cert access request
                showRequestCert = true
            }

            if (showRequestCert) {
                showFragment(CERT_ACCESS_FRAG_TAG)
            } else {
                showFragment(AUTH_CERT_PICKER_FRAG_TAG)
            }
        }

        // Any extras at all trigger this. If the account id key is absent, -1 is passed.
        if (intent.extras != null) {
            val conversationNotifier = ConversationNotifier.getInstance(this)
            conversationNotifier.setAccountId(intent.getLongExtra(ACCOUNT_ID_KEY, -1))
        }
    }

    override fun requestPermissionsWithListener(permissions: Array<String>, listener: PermissionResultListener) {
        permissionHelper.registerListener(permissions, listener)
    }

    fun requiresSerializedOperations(): Boolean {
        return true
    }

    override fun removePermissionListener(listener: PermissionResultListener) {
        permissionHelper.unregisterListener(listener)
    }

    override fun requestSystemPermissions(permissions: Array<String>) {
        // The permission the purebred fragments it shows ask for (BasePurebredFragment's rationale dialog).
        permissionHelper.requestPermissionsFromActivity(this, arrayOf(PermissionUtils.readContactsPermission))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Every result goes to permissionHelper, which holds the listeners added through
        // requestPermissionsWithListener.
        permissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is null if no fragment has been shown in this instance.
        outState.putString(FRAGMENT_TAG, currentFragmentTag)
    }

    /**
     * @param fragTag One of [CERT_ACCESS_FRAG_TAG] or [AUTH_CERT_PICKER_FRAG_TAG]
     */
    fun showFragment(fragTag: String) {
        val fragmentManager = supportFragmentManager
        // An already-added fragment with the same tag is reused, not recreated. Any tag other than
        // CERT_ACCESS_FRAG_TAG selects the picker.
        val fragment = when (fragTag) {
            CERT_ACCESS_FRAG_TAG -> {
                fragmentManager.findFragmentByTag(CERT_ACCESS_FRAG_TAG)
                    ?: CertAccessRequesterFragment()
            }
            else -> {
                fragmentManager.findFragmentByTag(AUTH_CERT_PICKER_FRAG_TAG)
                    ?: AuthCertPickerFragment()
            }
        }

        // commit() only schedules the transaction, so currentFragmentTag is updated before the
        // fragment is actually shown.
        fragmentManager.beginTransaction()
                .replace(R.id.content_id, fragment, fragTag)
                .commit()

        currentFragmentTag = fragTag
    }

    /**
     * Removes a pending [CertAccessRequest] event from the event bus, if there is one.
     */
    @VisibleForTesting
    fun unregisterListeners() {
        val eventBus = AppComponent.get().eventBus()
        val eventRequest = eventBus.getStickyEvent(CertAccessRequest::class.java)
        if (eventRequest != null) {
            eventBus.removeStickyEvent(eventRequest)
        }
    }

    fun showAuthCertPicker() {
        showFragment(AUTH_CERT_PICKER_FRAG_TAG)
    }

    companion object {

        const val TAG_FRAGMENT_TO_SHOW = "fragTag"

        const val ACCOUNT_ID_KEY = "accountId"

        /**
         * These values serve both as fragment manager tags and as accepted values of the
         * TAG_FRAGMENT_TO_SHOW extra.
         */
        private const val CERT_ACCESS_FRAG_TAG = "CertAccessFrag"
        private const val AUTH_CERT_PICKER_FRAG_TAG = "AuthCertPickerFrag"

        private const val FRAGMENT_TAG = "currentFragment"
    }
}
