package com.jalvidor.unified.compose

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import com.jalvidor.email.R
import dagger.android.AndroidInjection
import app.di4.AppComponent
import environment.Environment2
import app.extensions.getParcelableArrayListFromBundle
import java.io.File
import java.io.IOException
import javax.inject.Inject
import com.jalvidor.unified.utils.BuildConfigUtil

class ComposeActivityExternal : ComposeActivity() {
    @Inject
    lateinit var buildConfigUtil: BuildConfigUtil
    val dataDirectory = Environment.getDataDirectory().toString()

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        val callingActivity = callingActivity
        val packageName = callingActivity?.packageName
        // Sanitize whenever the caller is not this app. callingActivity is null when the activity
        // was not started for a result, so such launches are sanitized too.
        if (applicationContext.packageName != packageName) {
            sanitizeIntentExtras()
        }
        // Extras are filtered before injection and before super.onCreateSecure, so the parent only
        // reads the kept keys.
        AndroidInjection.inject(this)
        super.onCreateSecure(savedInstanceState)
        restoreCursorPosition()
    }

    override fun onAttachmentAdded(attachmentUri: Uri) {
        checkAttachmentUri(attachmentUri)
    }

    /*
     * Check if the provided Uri is safe to attach to a message.
     */
    @Throws(AttachmentsView.AttachmentException::class)
    fun checkAttachmentUri(attachmentUri: Uri) {
        if (!"file".equals(attachmentUri.scheme!!, ignoreCase = true)
            && !"content".equals(attachmentUri.scheme!!, ignoreCase = true)) {
            // We are only interested in checking file and content schemes
            return
        }
        val file = File(attachmentUri.path!!)
        try {
            // The canonical path resolves ".." segments and symlinks, so these cannot hide a path
            // under the data directory.
            val path = file.canonicalPath
            // This is a plain string prefix check against the path of
            // Environment.getDataDirectory().
            if (path.startsWith(dataDirectory)) {
                // File is in this applications data directory, fail here as it could be an
                // app private data directory (or something equally sensitive).
                reportPrivateAttachment()
            }
        } catch (e: IOException) {
            // IOException from canonicalPath is rethrown as AttachmentException, so callers handle
            // one exception type.
            throw AttachmentsView.AttachmentException("Failed to get file path", e)
        }
    }

    /**
     * Copy an intent extra from a source bundle to a destination intent. We only copy types that are
     * used to pre-populate an outgoing message (extras that address the message, set the subject,
     * add attachments or body text).
     * @param key the extra to copy
     * @param source extras to copy the extra from
     * @param destination intent to copy the extra to
     */
    fun copyExtra(key: String, source: Bundle, destination: Intent) {
        if (source.containsKey(key)) {
            when (key) {
                // Addresses are kept only as string arrays. getStringArray returns null when the
                // stored value has another type.
                Intent.EXTRA_EMAIL, Intent.EXTRA_CC, Intent.EXTRA_BCC ->
                    destination.putExtra(key, source.getStringArray(key))
                // getCharSequence keeps any styled spans in the body text.
                Intent.EXTRA_TEXT ->
                    destination.putExtra(key, source.getCharSequence(key))
                Intent.EXTRA_STREAM ->
                    copyParcelableExtra(source, key, destination)
                else ->
                    // Assume anything else to be a string.
                    destination.putExtra(key, source.getString(key))
            }
        }
    }

    /**
     * For security reasons when the user attempts to send a private attachment an
     * [AttachmentsView.AttachmentException] should be thrown.
     */
    @Throws(AttachmentsView.AttachmentException::class)
    fun reportPrivateAttachment() {
        // Leave a breadcrumb, as this should not happen through the regular UI flows.
        AppComponent.get().crashReporter().leaveBreadcrumb("Private attachments sent in the intent")

        throw AttachmentsView.AttachmentException(getString(R.string.generic_attachment_problem))
    }

    fun copyParcelableExtra(source: Bundle, key: String, destination: Intent) {
        // A single Uri takes precedence. The key is only read as a list when no single Uri is
        // stored.
        var uri: Uri? = source.getParcelable(key)
        if (uri == null) {
            val uris = source.getParcelableArrayListFromBundle(key, Parcelable::class.java)
            if (uris != null && uris.isNotEmpty()) {
                destination.putParcelableArrayListExtra(key,
                        source.getParcelableArrayListFromBundle(key, Parcelable::class.java))
                return
            }
        }
        // Reached with a null uri when the key holds neither a Uri nor a non-empty list.
        destination.putExtra(key, uri)
    }

    /**
     * Drop all extras of the launching intent except the supported ones (subject, addresses,
     * attachments and body text).
     * NOTE: This modifies the intent and should be handled appropriately.
     */
    fun sanitizeIntentExtras() {
        val intent = intent ?: return
        // Missing extras act as an empty bundle, so every copyExtra call below does nothing.
        val originalExtras = intent.extras ?: Bundle()

        // All extras are dropped first. Only the six keys below are copied back, so anything else
        // the caller sent is lost.
        intent.replaceExtras(Bundle())

        copyExtra(Intent.EXTRA_SUBJECT, originalExtras, intent)
        copyExtra(Intent.EXTRA_CC, originalExtras, intent)
        copyExtra(Intent.EXTRA_BCC, originalExtras, intent)
        copyExtra(Intent.EXTRA_STREAM, originalExtras, intent)
        copyExtra(Intent.EXTRA_EMAIL, originalExtras, intent)
        copyExtra(Intent.EXTRA_TEXT, originalExtras, intent)

        setIntent(intent)
    }

    /**
     * Place the cursor in the body right after the send-logs prompt text, when the shared text
     * contains it.
     */
    override fun restoreCursorPosition() {
        if (Environment2.isEnabled() && buildConfigUtil.isEnabled()) {
            val paraFirstTextToCheck = getString(R.string.send_logs_que_first)
            val extraTextData = intent.extras
            // With no extras this yields the text "null", so the prompt is normally not found.
            val bodyText = extraTextData?.get(Intent.EXTRA_TEXT).toString()
            val index = bodyText.indexOf(paraFirstTextToCheck)
            if (index < 0) {
                return
            }
            // This is one past the end of the prompt. For example, a prompt at 10 with length 20
            // gives 31.
            val endIndex = index + paraFirstTextToCheck.length + 1
            val messageBody = bodyView
            val editorLength = messageBody.text?.length ?: 0

            // The index comes from the intent text but is applied to the editor text, so it is
            // only used when the editor is longer.
            if (editorLength > endIndex) {
                messageBody
            } else {
                null
            }?.apply {
                setSelection(endIndex)
            }
        }
    }
}
