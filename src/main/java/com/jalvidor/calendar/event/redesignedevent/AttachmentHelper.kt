/*
 * Handles adding attachments on RedesignedEditEventFragment. showAddAttachmentDialog chooses
 * between two bottom sheets or a direct picker, and launchFilePicker starts the file manager or
 * the system picker for a result. handleActivityResult and handleClipData take result intents and
 * reduce them to a file-manager file id or to URIs. Every URI goes through addAttachment, which
 * builds a local attachment, adds it to the fragment's view model and, if its size is still 0,
 * fills the size in later from a background query.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import app.archive.IntentFactory
import app.archive.ProviderQueries
import attachments.AttachedFilesBottomSheet
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.calendar.event.AttachmentsView
import com.jalvidor.unified.compose.AddAttachmentBottomSheet
import com.jalvidor.unified.compose.ComposeAddAttachmentBottomSheet
import com.selnenia.workspace.fileexplore.FileManagerActivity
import com.selnenia.workspace.fileexplore.provider.AWDbFile
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.storage.FileUtils2
import com.jalvidor.common.app.SecureApplication
import app.di4.AppComponent
import app.content3.FileHelper
import android.text.format.Formatter
import app.logging11.Logger2
import app.task.FullCallback

class AttachmentHelper(val fragment: RedesignedEditEventFragment) {

    companion object {
        private const val TAG = "AttachmentHelper"
        private const val MIME_TYPE_ALL = "*/*"
        private const val COMPOSE_TAG = "ComposeAddAttachmentBottomSheet"
        private const val FILE_MANAGER_ATTACHMENT_INTENT_KEY = "key_file_manager_attach_id"
        private const val RESULT_PICK_FILE = 1
        private const val ATTACHMENT_FROM_FILE_MANAGER_REQUEST_FILE = 2
        /**
         * Only used to format the limit shown in the error toast when an attachment is rejected.
         */
        private const val MAX_ATTACHMENT_UPLOAD_SIZE = 2147483647L

        /**
         * Runs on a task executor thread and reads the size through the activity's content
         * resolver.
         */
        private fun fetchFileSize(
            attachmentUri: Uri,
            helper: AttachmentHelper
        ): Int {
            return AttachmentsView.querySize(
                attachmentUri,
                helper.fragment.requireActivity().contentResolver
            )
        }

        private fun loadFileFromDb(
            helper: AttachmentHelper,
            fileId: Long
        ) {
            // The database lookup runs off the main thread. If no file has the id, nothing is
            // added and no message is shown.
            AppComponent.get().taskExecutor().submit(0, {
                var attachment: Attachment?
                val activity = helper.fragment.requireActivity()
                val f = AWDbFile.findById(activity, fileId)
                if (f != null) {
                    // Fields, including the cipher key, are copied from the stored file, and the
                    // size is narrowed to Int with toInt.
                    attachment = Attachment().apply {
                        name = f.fileName
                        contentUri = f.contentUri
                        size = f.size.toInt()
                        contentType = f.mimeType
                        cipherKey = f.key
                        state = 0
                    }
                    // The view-model update is posted back to the UI thread.
                    helper.fragment.requireActivity().runOnUiThread {
                        addAttachmentToView(helper, attachment!!)
                    }
                }
            })
        }

        private fun addAttachmentToView(
            helper: AttachmentHelper,
            attachment: Attachment
        ) {
            helper.fragment.viewModel.addAttachment(attachment)
        }

        private fun openPickerCallback(
            helper: AttachmentHelper,
            fromFileManager: Boolean
        ) {
            helper.launchFilePicker(MIME_TYPE_ALL, fromFileManager)
        }
    }

    fun addAttachment(uri: Uri?) {
        // A null URI is ignored, which covers a handleClipData result that carries no data.
        val attachmentUri = uri ?: return
        try {
            val resolver = fragment.bindingTable.attachments
            val attachment = resolver.generateLocalAttachment(attachmentUri)
            // The attachment is added to the view model right away below, and this same object
            // gets its size once the query finishes.
            if (attachment.size == 0) {
                // The size is not known yet, so it is looked up in the background
                AppComponent.get().taskExecutor()
                    .submitCallable(0, { fetchFileSize(attachmentUri, this) })
                    .addCallback(object : FullCallback<Int> {
                        override fun onSuccess(size: Int?) {
                            // The result is dropped if the activity is gone or the query returned
                            // null.
                            if (fragment.requireActivity().isDestroyed || size == null) {
                                return
                            }
                            updateAttachmentSize(attachment, size)
                        }

                        override fun onFailure(e: Exception) {
                            Logger2.error(TAG, "Failure obtaining file size")
                        }
                    })
            }
            fragment.viewModel.addAttachment(attachment)
        } catch (e: AttachmentsView.AttachmentFailureException) {
            Logger2.errorWithThrowable(TAG, e, "Error adding attachment")
            val maxSizeStr = Formatter.formatFileSize(
                fragment.requireContext(),
                MAX_ATTACHMENT_UPLOAD_SIZE
            )
            val errorMessage = fragment.resources.getString(e.errorResId(), maxSizeStr)
            fragment.showAttachmentToast(errorMessage)
        }
    }

    fun updateAttachmentSize(
        attachment: Attachment,
        size: Int
    ) {
        attachment.size = size
        // The size is stored even when it is zero or negative, but only a positive size is pushed
        // to bindingTable.attachments.
        if (size <= 0) {
            return
        }
        fragment.bindingTable.attachments.updateAttachment(attachment)
    }

    fun showAddAttachmentDialog() {
        // Missing restrictions count as not allowed, because only a true result picks this branch.
        // The next branch is taken when a provider is available, and the last one opens the file
        // manager directly.
        if (SecureApplication.instance.getRestrictions()?.isAttachmentsAllowed() == true) {
            val bottomSheet =
                AddAttachmentBottomSheet.newInstance(
                    createSheetListener(),
                    ProviderQueries.isProviderAvailable()
                )
            bottomSheet.show(
                fragment.requireActivity().supportFragmentManager,
                AddAttachmentBottomSheet.TAG
            )
        } else if (ProviderQueries.isProviderAvailable()) {
            val bottomSheet = ComposeAddAttachmentBottomSheet.newInstance()
            bottomSheet.setListener { fromFileManager ->
                openPickerCallback(this, fromFileManager)
            }
            bottomSheet.show(
                fragment.requireActivity().supportFragmentManager,
                COMPOSE_TAG
            )
        } else {
            launchFilePicker(
                MIME_TYPE_ALL,
                true
            )
        }
    }

    fun handleActivityResult(resultData: Intent) {
        val hasAttachment =
            resultData.hasExtra(FILE_MANAGER_ATTACHMENT_INTENT_KEY)
        // A file-manager result carries only a file id. Any other result must carry a URI list
        // under AttachedFilesBottomSheet.INTENT_KEY or it is ignored.
        if (hasAttachment) {
            val attachmentFileId = resultData.getLongExtra(
                FILE_MANAGER_ATTACHMENT_INTENT_KEY, -1L
            )
            loadFileFromDb(this, attachmentFileId)
        } else {
            if (!resultData.hasExtra(AttachedFilesBottomSheet.INTENT_KEY)) {
                return
            }
            // The open sheet is closed first. Each URI is then tracked as an opened file and added
            // through addAttachment.
            dismissAddAttachmentSheet()
            val fileUris = resultData.getStringArrayListExtra(
                AttachedFilesBottomSheet.INTENT_KEY
            )
            if (fileUris != null) {
                for (uriString in fileUris) {
                    FileUtils2.trackFileOpened(AppComponent.get().analyticsTracker)
                    addAttachment(Uri.parse(uriString))
                }
            } else {
                Logger2.warn(
                    TAG,
                    "Could not add attachment and update view, fileUri was null"
                )
            }
        }
    }

    fun handleClipData(resultData: Intent) {
        val clipData = resultData.clipData
        // A multi-select result lists every URI in clipData, and data is then not read. A single
        // pick uses data.
        if (clipData != null) {
            val itemCount = clipData.itemCount
            for (i in 0 until itemCount) {
                val resultUri = clipData.getItemAt(i).uri
                addAttachment(resultUri)
            }
            return
        }
        addAttachment(resultData.data)
    }

    fun dismissAddAttachmentSheet() {
        val manager = fragment.requireActivity().supportFragmentManager
        // The Compose sheet's tag is checked first. Only a visible sheet is dismissed, so calling
        // this with no sheet open does nothing.
        val sheet =
            (manager.findFragmentByTag(COMPOSE_TAG)
                ?: manager.findFragmentByTag(
                    AddAttachmentBottomSheet.TAG
                )) as BottomSheetDialogFragment?
        if (sheet != null && sheet.isVisible) {
            sheet.dismiss()
        }
    }

    @SuppressLint("NewApi")
    fun launchFilePicker(
        attachmentMimeTypes: String,
        isFileManagerAttachment: Boolean
    ) {
        // The request code marks which picker produced a result: 2 for the file manager and 1 for
        // the system picker. Only the system picker uses attachmentMimeTypes.
        if (isFileManagerAttachment) {
            val intent = FileManagerActivity.createAttachIntent(fragment.requireContext())
            fragment.startActivityForResult(intent, ATTACHMENT_FROM_FILE_MANAGER_REQUEST_FILE)
        } else {
            val intent = IntentFactory.createFilePickerIntent(
                fragment.requireContext(),
                attachmentMimeTypes,
                RedesignedEditEventFragment.TAG
            )
            fragment.startActivityForResult(intent, RESULT_PICK_FILE)
        }
    }

    fun createSheetListener(): IAttachFileItemSelectedListener {
        return object :
            IAttachFileItemSelectedListener {
            /**
             * Asking for a new item opens the file manager, while cancelling the selection opens
             * the system picker.
             */
            override fun onNewItemRequested() {
                launchFilePicker(MIME_TYPE_ALL, true)
            }

            override fun onSelectionCancelled() {
                launchFilePicker(MIME_TYPE_ALL, false)
            }

            override fun onFileItemSelected(fileEntity: FileEntity) {
                val fileEntities = ArrayList<FileEntity>()
                fileEntities.add(fileEntity)
                // The picked file is wrapped in a send-files intent and passed to the fragment's
                // onActivityResult as a successful file-manager result, but only while the
                // fragment has a view.
                if (fragment.view != null) {
                    fragment.onActivityResult(
                        ATTACHMENT_FROM_FILE_MANAGER_REQUEST_FILE,
                        Activity.RESULT_OK,
                        FileHelper.createSendFilesIntent(fileEntities)
                    )
                }
            }

            /**
             * The listener is Parcelable but writes nothing, so no state travels with it when it
             * is parceled.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(
                dest: Parcel,
                flags: Int
            ) {
            }
        }
    }
}
