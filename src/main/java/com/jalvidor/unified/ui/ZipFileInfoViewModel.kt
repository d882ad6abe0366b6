/*
 * Resolves an archive attachment to an ArchiveInfo with its permissions, reads its entries, and
 * publishes either the info or a health status through LiveData. extractFileInfo does its work in
 * viewModelScope on the scope dispatcher. When a CSDK path is given, the file is looked up in the
 * content repository; otherwise the URI is resolved to an AWDbFile. A missing file, a read failure
 * or an encoding failure each posts its own status and stops the work. Both outputs use postValue,
 * so they can be set from the background thread.
 */
package com.jalvidor.unified.ui

import android.app.Application
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.archive.AttachmentStore
import app.archive.ArchiveInfo
import app.archive.ZipFileExtractor
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException
import com.jalvidor.calendar.provider.CalendarProvider2
import com.jalvidor.common.app.SecureApplication
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.utility.ArchiveHealthStatus
import com.jalvidor.unified.providers.UIProvider
import com.selnenia.workspace.fileexplore.provider.AWDbFile
import common.delivery.ContentManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.attachment3.AttachmentPermissions
import java.io.IOException

/**
 * View model in charge of loading the archive file info after the file URI is provided.
 */
class ZipFileInfoViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * loadAttachments is called on this reader with the file URI, and tests can replace the
     * reader.
     */
    @VisibleForTesting
    var contentReader: AttachmentStore = ZipFileExtractor()

    /**
     * The checker is created on first use, which happens only on the CSDK path lookup.
     */
    private val checker by lazy { AttachmentPermissions() }

    private val mutableFileInfo = MutableLiveData<ArchiveInfo>()
    /**
     * The status starts as OK, and extractFileInfo only ever posts error statuses.
     */
    private val mutableHealthStatus = MutableLiveData(ArchiveHealthStatus.OK)

    val fileInfo: LiveData<ArchiveInfo> = mutableFileInfo

    val healthStatus: LiveData<ArchiveHealthStatus> = mutableHealthStatus

    // Dispatcher that extractFileInfo launches its work on.
    @VisibleForTesting
    var scope: CoroutineDispatcher = Dispatchers.IO

    private fun postFileInfo(info: ArchiveInfo) {
        mutableFileInfo.postValue(info)
    }

    fun postHealthStatus(status: ArchiveHealthStatus) {
        mutableHealthStatus.postValue(status)
    }

    @VisibleForTesting
    fun getFileInfoFromPath(fileCSDKPath: String): ArchiveInfo? {
        try {
            // If no entity has this name, the run block is skipped and the method returns null.
            val entity = ContentManager.getInstance().repositoryStore.getFileByName(fileCSDKPath)
            return entity?.run {
                // Both flags are true here, while the URI branch passes false and a
                // MANAGED-account check in those positions.
                ArchiveInfo(id,
                        name ?: "",
                        "", // a content SDK file has no sender
                        true,
                        true,
                        checker.canEmail(this),
                        checker.canExport(this))
            }
        } catch (e: IllegalConfigException) {
            // After logging, the method returns null, which extractFileInfo reports as
            // ERROR_FILE_NOT_FOUND.
            Logger.errorWithThrowable(LOG_TAG, e, "IllegalConfigException occurred while getting file from contentSdk")
        }

        return null
    }

    @VisibleForTesting
    fun getAwFileFromUri(fileUri: Uri): AWDbFile? {
        // Email and calendar provider URIs carry the stored file path in their filePath query
        // parameter.
        if (EmailProvider.isEmailUri(fileUri) || CalendarProvider2.isProviderUri(fileUri)) {
            val path = fileUri.getQueryParameter("filePath")
            // A missing or blank path yields null instead of a lookup.
            if (path != null && !path.isBlank()) {
                return AWDbFile.findByPath(path)
            }

            return null
        } else {
            try {
                // Any other URI is parsed for an attachment ID. Parse failures are logged and fall
                // through to null.
                val attId = UIProvider.getAttachmentId(fileUri)
                return AWDbFile.findBySourceId(getApplication<Application>(), attId)
            } catch (e: NumberFormatException) {
                Logger.errorWithThrowable(LOG_TAG, e, "NumberFormatException occurred while parsing account or attachment ID.")
            } catch (e: IllegalArgumentException) {
                Logger.errorWithThrowable(LOG_TAG, e, "IllegalArgumentException occurred while parsing account or attachment ID.")
            }

            //  If this code runs, something is wrong with the URI since we can't extract
            //  attachment or account ID from it.
            return null
        }
    }

    @VisibleForTesting
    fun createFileInfoFromUri(fileUri: Uri): ArchiveInfo? =
            getAwFileFromUri(fileUri)?.run {
                ArchiveInfo(id,
                        fileName ?: "",
                        senderName ?: "",
                        false,
                        accountType == AWDbFile.AWDbFileAccountType.MANAGED,
                        true,
                        // The open-in policy is the restrictions' isOpenInAllowed (as AttachmentHandler
                        // reads it); without restrictions it stays restricted.
                        SecureApplication.instance?.restrictions?.isOpenInAllowed == true)
            }

    /**
     * Given a fully-formed attachment URI, extract out all information and prepare for the view.
     *
     * @param fileUri URI locating the file to load.
     * @param fileCSDKPath File path on CSDK storage.
     */
    fun extractFileInfo(fileUri: Uri, fileCSDKPath: String?) {
        viewModelScope.launch(scope) {
            // A CSDK path takes precedence over the URI for the lookup, but the entries are still
            // read from fileUri.
            val fileInfo = if (fileCSDKPath != null) {
                getFileInfoFromPath(fileCSDKPath)
            } else {
                createFileInfoFromUri(fileUri)
            }

            if (fileInfo == null) {
                postHealthStatus(ArchiveHealthStatus.ERROR_FILE_NOT_FOUND)
                return@launch
            }

            // An IOException maps to ERROR_READING, and an IllegalArgumentException maps to
            // ERROR_ENCODING. In either case no file info is posted.
            val archiveEntries = try { contentReader.loadAttachments(fileUri) }
                    catch (e: IOException) {
                        postHealthStatus(ArchiveHealthStatus.ERROR_READING)
                        return@launch
                    } catch (e: IllegalArgumentException) {
                        postHealthStatus(ArchiveHealthStatus.ERROR_ENCODING)
                        return@launch
                    }

            // The URI and entries are set only after reading succeeds, so fileInfo observers
            // always receive complete info.
            fileInfo.fileUri = fileUri
            fileInfo.entries = archiveEntries

            postFileInfo(fileInfo)
        }
    }

    companion object {
        val LOG_TAG: String = LogTags.prefixTag("ZipFileInfoVModel")
    }
}
