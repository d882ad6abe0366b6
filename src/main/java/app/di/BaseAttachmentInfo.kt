package app.di

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics4.MailPreferences
import app.archive.AttachmentUtils
import app.archive.Utility
import com.jalvidor.emailcommon.internet.MimeUtility
import com.jalvidor.email.EmailConnectivityManager
import v.k1_2

abstract class BaseAttachmentInfo(
        context: Context,
        val attachmentId: Long,
        val size: Long,
        val name: String?,
        val path: String?,
        val timestamp: Long, val flags: Int) {

    @k1_2
    val mimeType: String

    /**
     * Whether this Attachment can currently be downloaded by the user.
     */
    @k1_2
    var canDownload = true

    /**
     * Whether this Attachment can currently be previewed.
     */
    @k1_2
    var canPreview = true

    /**
     * Client side flags indicating restrictions specific to this attachment.
     */
    @k1_2
    var restrictionFlags = FLAG_NONE

    abstract fun buildContentUri(context: Context, id: Long): Uri

    /**
     * A restriction that clears only canPreview still leaves the attachment available.
     */
    val isAvailable get() = canPreview || canDownload

    /**
     * Assignment order matters: mimeType must be set before createViewIntent below reads it. That
     * call also reaches buildContentUri during base construction, before any subclass property
     * initializers have run.
     */
    init {
        mimeType = AttachmentUtils.inferMimeType(name, path)

        if (!Utility.canSaveAttachments()) {
            canDownload = false
        }

        // Preview needs the type to match the allowed list and not the denied list.
        if (!MimeUtility.matchesAnyMimeType(mimeType, AttachmentUtils.ANY_MIME_TYPES)
                || MimeUtility.matchesAnyMimeType(mimeType, AttachmentUtils.NO_MIME_TYPES)) {
            canPreview = false
        }

        val preferences = MailPreferences.get(context)

        val extension = AttachmentUtils.getFileExtension(name)
        // Names without an extension are never blocked here, and the insecure-attachments
        // preference turns this check off entirely.
        if (!preferences.isAllowInsecureAttachments && !extension.isNullOrEmpty()
                && Utility.arrayContains(AttachmentUtils.BLOCKED_EXTENSIONS, extension)) {
            canPreview = false
            canDownload = false
            // Flags accumulate with or, so several restrictions can show together. For example, a
            // blocked extension on an oversized file gives 1 or 2 = 3.
            restrictionFlags = restrictionFlags or FLAG_1
        }

        if ((flags and ATTACHMENT_FLAG_RESTRICTED) != 0) {
            canPreview = false
            canDownload = false
            restrictionFlags = restrictionFlags or FLAG_32
        }

        // Attachments larger than 25 MB need network type 1
        if (size > 26214400L && EmailConnectivityManager.getActiveNetworkType(context) != 1) {
            canPreview = false
            canDownload = false
            restrictionFlags = restrictionFlags or FLAG_2
        }

        // even mime types that we can support might not have a compatible activity on the device
        val intent = createViewIntent(context, 0L)
        val activity = context.packageManager?.resolveActivity(intent, 0)
        if (activity == null) {
            canPreview = false
            restrictionFlags = restrictionFlags or FLAG_4
        }
    }

    @k1_2
    fun createViewIntent(context: Context?, attachmentId: Long): Intent {
        // Resolve the attachment content URI.
        val contentUri = if (context != null) resolveUri(context, attachmentId) else null

        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(contentUri, mimeType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    @k1_2
    fun resolveUri(context: Context, attachmentId: Long): Uri {
        var contentUri = buildContentUri(context, attachmentId)
        // For a positive id, resolve the URI through the content resolver.
        if (attachmentId > 0) {

            // Throws NullPointerException if the file URI cannot be resolved.
            contentUri = AttachmentUtils.resolveFileUri(context.contentResolver, contentUri)!!
        }
        return contentUri
    }

    /**
     * Equality uses only attachmentId and the exact runtime class. Name, size and flags are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> (other as BaseAttachmentInfo).attachmentId == attachmentId
        }
    }

    /**
     * Folds the upper 32 bits in, as Long.hashCode does, so equal ids always hash equally.
     */
    override fun hashCode() = (attachmentId xor attachmentId.ushr(32)).toInt()

    override fun toString() = "{Attachment $attachmentId:$name,$mimeType,$size}"

    companion object {
        const val FLAG_NONE = 0
        const val FLAG_1 = 1 shl 0 // blocked extension
        const val FLAG_2 = 1 shl 1 // too large
        const val FLAG_4 = 1 shl 2 // no compatible activity
        const val FLAG_32 = 1 shl 5 // restricted attachment
        const val ATTACHMENT_FLAG_RESTRICTED = 1 shl 9 // attachment flag marking a restricted attachment
    }
}
