/*
 * Hosts AipLabelListFragment in main_frame so a label can be picked, then returns the outcome to
 * the launching screen as an activity result. createIntent packs an email address and two optional
 * MessageAipLabelInfo values as extras, and onCreateSecure unpacks them for the fragment.
 * onLabelSelected finishes with RESULT_OK and the chosen label under the aip_label key.
 * onDiscardConfirmed finishes with RESULT_CANCELED and no data.
 */
package com.jalvidor.email.classification.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.jalvidor.email.R
import com.jalvidor.unified.providers.MessageAipLabelInfo
import com.jalvidor.unified.ui.AnalyticsActivity

open class AipLabelListActivity : AnalyticsActivity(), AipLabelListFragment.SettingsDiscardedListener {

    companion object {

        private const val EXTRA_EMAIL_ADDRESS = "email_address"
        private const val EXTRA_AIP_LABEL = "aip_label"
        private const val EXTRA_REF_AIP_LABEL = "ref_aip_label"

        @JvmStatic
        fun createIntent(context: Context, emailAddress: String, messageAipLabelInfo: MessageAipLabelInfo?, refMessageAipLabelInfo: MessageAipLabelInfo?): Intent {
            // Either label may be null. The extra is still put, so a later read of that key
            // returns null.
            val intent = Intent(context, AipLabelListActivity::class.java).apply {
                putExtra(EXTRA_EMAIL_ADDRESS, emailAddress)
                putExtra(EXTRA_AIP_LABEL, messageAipLabelInfo)
                putExtra(EXTRA_REF_AIP_LABEL, refMessageAipLabelInfo)
            }

            return intent
        }
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        setContentView(R.layout.aip_label_list_activity)

        // While the fragment in main_frame is an AipLabelListFragment, it handles back presses
        // itself.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentById(R.id.main_frame)

                if (fragment != null && fragment is AipLabelListFragment) {
                    fragment.onBackPressed()
                } else {
                    // Let the dispatcher fall through to the default back handling
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    // Re-enabled so that later back presses reach this callback again instead of
                    // always taking the default path.
                    isEnabled = true
                }
            }
        })


        // The !! throws if the activity was started without the email extra, which createIntent
        // always adds.
        val emailAddress = intent.getStringExtra(EXTRA_EMAIL_ADDRESS)!!
        val messageAipLabelInfo = intent.getParcelableExtra<MessageAipLabelInfo>(EXTRA_AIP_LABEL)
        val refMessageAipLabelInfo = intent.getParcelableExtra<MessageAipLabelInfo>(EXTRA_REF_AIP_LABEL)
        // Runs only on a fresh start. After recreation, the fragment manager restores the
        // fragment, and adding here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.main_frame,  AipLabelListFragment.newInstance(emailAddress, messageAipLabelInfo, refMessageAipLabelInfo))
            }.commit()
        }
    }

    override fun onLabelSelected(messageAipLabelInfo: MessageAipLabelInfo?) {
        val data = Intent()
        // Uses the same aip_label key as the launch extra, so the caller reads the result with one
        // key. The value may be null.
        data.putExtra(EXTRA_AIP_LABEL, messageAipLabelInfo)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun requiresWatermark(): Boolean {
        return true
    }

    override fun usesCustomTheme(): Boolean {
        return false
    }

    override fun onDiscardConfirmed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
