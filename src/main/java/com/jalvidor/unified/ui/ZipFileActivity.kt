/*
 * Opens a zip attachment passed in by the launching intent as a file Uri, an optional path string
 * and a content type. When the Uri is present and the type is a zip MIME type, a ZipFileFragment
 * is added into the layout's container. Otherwise an error dialog is shown and logged, and
 * confirming it closes the activity. The screen also asks for a watermark.
 */
package com.jalvidor.unified.ui

import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import app.ui.binding.ZipFileActivityBinding
import app.recurrence.AlertDialogFragment
import app.extensions.getParcelableFromBundle
import logging.Logger
import app.lifecycle.MimeTypeUtils
import kotlin.LazyThreadSafetyMode

class ZipFileActivity : AnalyticsActivity() {

    /**
     * Inflated on first access, and NONE skips locking, so it must be read from a single thread.
     */
    val binding: ZipFileActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        ZipFileActivityBinding.inflate(layoutInflater)
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        setContentView(binding.getRoot())
        val uri: Uri? = intent.extras.getParcelableFromBundle(EXTRA_FILE_URI, Uri::class.java)
        val path = intent.extras?.getString(EXTRA_FILE_CSDK_PATH)
        val contentType = intent.getStringExtra(EXTRA_CONTENT_TYPE)

        // Both a Uri and a zip content type are required, and a missing extra or any other type
        // leads to the error dialog.
        if (uri != null && MimeTypeUtils.isZipMimeType(contentType)){
            showZipFragment(uri, path)
        }else{
            showErrorDialog()
        }
    }

    @VisibleForTesting
    fun showZipFragment(fileUri: Uri, path: String?){
        val fragment = ZipFileFragment.newInstance(fileUri, path)
        // The fragment is added into fragment_container rather than replacing what is there.
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()

    }

    @VisibleForTesting
    fun showErrorDialog(){
        val dialog = AlertDialogFragment.newInstanceWithText(this.getString(R.string.zip_file_error_title),
                this.getString(R.string.zip_file_error_msg))
        // Only the positive action dismisses the dialog and finishes the activity, and the
        // negative callback is left empty.
        dialog.assignListener(object : AlertDialogFragment.ActionListener {
            override fun onPositive() {
                dialog.dismiss()
                finish()
            }
            override fun onNegative() {
            }
        })
        dialog.show(supportFragmentManager, TAG)
        Logger.error(TAG, "Incorrect uri.")
    }

    override fun requiresWatermark(): Boolean {
        return true
    }

    override fun usesCustomTheme(): Boolean {
        return false
    }

    companion object {
        /**
         * Used both as the dialog's fragment tag and as the log tag.
         */
        val TAG = LogTags.prefixTag("ZipFileActivity")
        const val EXTRA_FILE_CSDK_PATH = "extra_file_csdk_path"
        const val EXTRA_FILE_URI = "extra_file_uri"
        const val EXTRA_CONTENT_TYPE = "extra_content_type"
    }
}
