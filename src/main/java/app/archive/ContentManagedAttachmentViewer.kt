/*
 * Opens attachments through the parent handler, first swapping provider-backed URIs for the
 * matching managed content file. In viewAttachment, URIs from the email attachment provider are
 * looked up in ContentManagedAttachmentStorage off the calling thread; the result, or the original
 * URI if none is found, goes to the inherited viewAttachment. openFile takes a FileEntity directly
 * and sets flags from its exportable field; its fallback, openEntity, tries the web link launcher,
 * then the zip viewer, then a plain document open.
 */
package app.archive

import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import app.content.AttachmentFileInfo
import app.lifecycle.MimeTypeUtils
import app.polaris.DefaultWebLinkLauncher
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.storageFramework.ContentFilesProvider
import com.jalvidor.unified.providers.Account
import concurrency.Tasks

class ContentManagedAttachmentViewer : AttachmentActionHandler {

    /**
     * Kept as a FragmentActivity because openEntity passes it to DefaultWebLinkLauncher.openFile.
     */
    val fragmentActivity: FragmentActivity

    constructor(activity: FragmentActivity) : super(activity) {
        fragmentActivity = activity
    }

    constructor(activity: FragmentActivity, account: Account) : super(activity, account) {
        fragmentActivity = activity
    }

    override fun viewAttachment(uri: Uri, contentType: String) {
        if ("com.jalvidor.email.attachmentprovider" == uri.authority) {
            // The lookup runs through Tasks.callLowPriority. On error the original uri and content type
            // are shown unchanged.
            Tasks.callLowPriority { fetchEntity(uri) }
                .withSuccessCallback { fileEntity ->
                    onEntityLoaded(uri, contentType, fileEntity)
                }
                .withFailureCallback { err ->
                    onEntityError(uri, contentType, err)
                }
        } else {
            super.viewAttachment(uri, contentType)
        }
    }

    private fun fetchEntity(uri: Uri): FileEntity? {
        return ContentManagedAttachmentStorage.findEntity(uri)
    }

    private fun onEntityLoaded(
        uri: Uri,
        contentType: String,
        fileEntity: FileEntity?
    ) {
        // If no entity was found, the original uri is kept and the MIME type is resolved from a
        // null name and the caller's contentType. If an entity has a null mimeType, the caller's
        // contentType is used with the entity's name.
        super.viewAttachment(fileEntity?.let { entity ->
            ContentFilesProvider.buildUri(entity.logicalFilePath)
        } ?: uri, MimeTypeUtils.resolveMimeType(fileEntity?.name, fileEntity?.mimeType ?: contentType))
    }

    private fun onEntityError(uri: Uri, contentType: String, err: Exception) {
        super.viewAttachment(uri, contentType)
    }

    fun openFile(fileEntity: FileEntity) {
        val uri = ContentFilesProvider.buildUri(fileEntity.logicalFilePath)
        // Non-exportable files carry the extra 0x4 flag
        val flags = if (!fileEntity.exportable) 12 else 8

        // openWithFlags receives logicalFilePath parsed directly as a Uri, while the Runnable
        // opens the provider uri built above.
        openWithFlags(
                Uri.parse(fileEntity.logicalFilePath),
                fileEntity.name,
                MimeTypeUtils.resolveMimeType(fileEntity.name, fileEntity.mimeType),
                flags,
                Runnable {
                    openEntity(uri, fileEntity)
                }
        )
    }

    @VisibleForTesting
    fun openEntity(uri: Uri, fileEntity: FileEntity) {
        // Each opener is tried only when the one before it returns false, so openDocument runs
        // only after both others decline.
        if (!DefaultWebLinkLauncher.openFile(
                        fragmentActivity, fileEntity.logicalPath, fileEntity.name, AttachmentFileInfo(
                        fileEntity.size,
                        true
                )
                )) {
                    if (!openZipViewer(uri, fileEntity.mimeType, fileEntity.logicalPath)) {
                        openDocument(uri, fileEntity.mimeType)
                    }
                }
    }
}
