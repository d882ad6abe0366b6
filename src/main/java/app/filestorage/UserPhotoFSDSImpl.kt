/*
 * Stores user photos as files in the app cache directory at user_photos/<accountId>/<photoId>.
 * Writes and deletions go through FileManager, and outcomes are wrapped in repository result
 * types. Each per-photo method builds its path with buildPhotoPath, so a photo saved under an
 * account and record id is later found and deleted with the same pair. Deleting an account's
 * folder, or the whole user_photos folder, removes every photo file beneath it.
 */
package app.filestorage

import android.content.Context
import app.repo.result.BaseRepoResult
import app.repo.result.ConnectionRepoError
import app.repo.result.SuccessRepoResult
import app.repo.result.UnknownRepoError
import com.jalvidor.msgraph.datasource.filestorage.FileStorageException
import logging.Logger
import org.jetbrains.annotations.VisibleForTesting
import photomodel.PhotoUri
import photostorage.UserPhotoStorage
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Implementation of [UserPhotoStorage] using Android's internal file system
 * for storing and caching user photos.
 *
 * This implementation stores photos in the application's cache directory under
 * a structured path: `<cacheDir>/user_photos/<accountId>/<userPhotoId>`.
 */
internal class UserPhotoFSDSImpl(
    context: Context,
    private val fileManager: FileManager,
    private val log: Logger
): UserPhotoStorage {

    /**
     * Read once at construction, so every path in this instance resolves against the same cache
     * directory.
     */
    private val cacheDir: File = context.cacheDir

    override suspend fun saveNewUserPhotoFile(
        accountId: Int,
        recordId: Long,
        outputStream: ByteArrayOutputStream
    ): BaseRepoResult<PhotoUri> {
        // Only FileStorageException becomes UnknownRepoError; any other exception propagates to
        // the caller.
        return try {
            val photoPath = buildPhotoPath(accountId, recordId)
            // If the file already exists, FileManager returns its URI without rewriting it.
            val fileUri = fileManager.saveFile(cacheDir, photoPath, outputStream)
            val uri = PhotoUri(fileUri)
            SuccessRepoResult(uri)
        } catch (e: FileStorageException) {
            log.error(TAG, "Error saving user photo file", e)
            UnknownRepoError()
        }
    }

    override suspend fun deletePhoto(accountId: Int, userPhotoId: Long) {
        val photoPath = buildPhotoPath(accountId, userPhotoId)
        // The boolean result is discarded, so deleting a photo that is not on disk does nothing
        // and reports nothing.
        fileManager.deleteFile(cacheDir, photoPath)
    }

    override suspend fun deleteUserPhotos(accountId: Int) {
        // Removes user_photos/<accountId> together with all photo files inside it.
        fileManager.deleteDirectory(cacheDir, "$DIRECTORY_NAME/$accountId")
    }

    override suspend fun clearPhotos(): Boolean {
        return fileManager.deleteDirectory(cacheDir, DIRECTORY_NAME)
    }

    override suspend fun getPhotoUri(accountId: Int, userPhotoId: Long): BaseRepoResult<PhotoUri> {
        val photoPath = buildPhotoPath(accountId, userPhotoId)
        val file = File(cacheDir, photoPath)
        // Existence is checked directly on the calling dispatcher rather than through FileManager.
        // A missing file is reported as ConnectionRepoError.
        return if (file.exists()) {
            val photoUri = file.toURI()
            return SuccessRepoResult(PhotoUri(photoUri.toString()))
        } else {
            ConnectionRepoError()
        }
    }

    /**
     * Example: accountId 3 and userPhotoId 42 give "user_photos/3/42", resolved relative to
     * cacheDir.
     */
    @VisibleForTesting
    fun buildPhotoPath(accountId: Int, userPhotoId: Long): String =
        "$DIRECTORY_NAME/$accountId/$userPhotoId"

    companion object {
        const val TAG = "UserPhotoFSDSImpl"
        const val DIRECTORY_NAME = "user_photos"
    }
}
