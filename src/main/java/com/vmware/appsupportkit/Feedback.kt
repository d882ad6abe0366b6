/*
 * Gathers a user's feedback into a FeedbackModel: user, app and platform details are copied in
 * directly, while log file paths and in-memory screenshots are checked against limits as they are
 * added. A log file is accepted only if it exists, has a supported MIME type and keeps the running
 * total within 3145728 bytes, and at most three Bitmaps are held. Later suspend steps turn these
 * into data: saveAllAddedScreenshotsAsync writes each Bitmap as a JPEG under the app's files
 * directory and records its path, and updateLogFile and updateScreenShot add Base64 attachments to
 * the model.
 */
package com.vmware.appsupportkit

import android.graphics.Bitmap
import android.util.Base64
import androidx.annotation.VisibleForTesting
import com.vmware.appsupportkit.exceptions.MaxFileSizeLimitException
import com.vmware.appsupportkit.exceptions.MaxImageLimitException
import com.vmware.appsupportkit.exceptions.MimeTypeNotSupportedException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.UUID

class Feedback {

    /**
     * Sum of the sizes in bytes of every log file accepted by this instance; addLogFile adds to it
     * and takes the amount back out when a file is rejected.
     */
    private var totalLogFileSize: Long = 0
    private var images = ArrayList<Bitmap>()

    companion object {
        private val supportedMimeType = listOf("text/plain", "application/zip")
        private const val screenShotDir = "appsupportkit1"
        private const val maxSupportedTotalLogFileSize = 3145728// 3MB
        private const val maxAllowedScreenShots = 3
        private var platformType = "Android"
    }

    internal var feedbackModel: FeedbackModel = FeedbackModel()
    public fun getLogSupportedMimeType(): List<String> {
        return supportedMimeType
    }

    /**
     * Creates the directory and any parents when missing, but returns the File without creating
     * it, so the caller's output stream creates or overwrites it.
     */
    private fun getNewFileToSaveData(fileName: String, dirName: String): File {
        println("THREADCHECK :: worker :: getNewFileToSaveImage : ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        val filesDirectory: File = File(FeedbackService.appContext?.getFilesDir()?.getAbsolutePath() + File.separator + dirName)
        if (!filesDirectory.exists()) {
            filesDirectory.mkdirs()
        }
        return File(filesDirectory, fileName)
    }

    internal fun addAppInfo(appName: String, appVersion: String) {
        // The platform is prefixed, so appName "Mail" is stored as "Android_Mail".
        feedbackModel.appName = "${platformType}_$appName"
        feedbackModel.appVersion = appVersion
    }

    public fun addUserInfo(userEmail: String?, subject: String?) {
        // Null email or subject is stored as an empty string.
        feedbackModel.sender = userEmail ?: ""
        feedbackModel.subject = subject ?: ""
    }

    internal fun addPlatformLogIdInfo(platform: String, logId: String?) {
        // A platform of "13" is stored as "Android 13".
        feedbackModel.platformVersion = "$platformType $platform"
        feedbackModel.logId = logId ?: ""
    }

    @Throws(MaxFileSizeLimitException::class, MimeTypeNotSupportedException::class, FileNotFoundException::class)
    public fun addLogFile(logId: String?, path: String) {
        val file = File(path)

        if (!file.exists()) {
            throw FileNotFoundException()
        }

        // A null type or any type other than text/plain or application/zip is rejected before the
        // size is counted.
        val mimType = MimeType().getMimeTypeFromPath(path)
        if (!supportedMimeType.contains(mimType)) {
            throw MimeTypeNotSupportedException("$mimType Not Supported")
        }

        // The size is added before the check and subtracted on overflow, so a rejected file leaves
        // the total unchanged: with 2 MB accepted, a 1.5 MB file makes 3.5 MB, goes over 3 MB, is
        // removed and throws.
        totalLogFileSize += file.length()

        if (totalLogFileSize > maxSupportedTotalLogFileSize) {
            totalLogFileSize -= file.length()
            throw MaxFileSizeLimitException("Max size limit $maxSupportedTotalLogFileSize Bytes")
        }

        // Only the path is stored here; the file's bytes are read later by updateLogFile.
        val logFile = FeedbackModel.LogFiles()
        logFile.path = path
        logFile.name = logId ?: ""
        feedbackModel.logFiles.add(logFile)
    }

    @Throws(MaxImageLimitException::class)
    public fun addScreenshot(image: Bitmap) {
        // With three images already held, the fourth call throws and the list stays at three.
        if (images.size >= maxAllowedScreenShots) {
            throw MaxImageLimitException("Maximum allowed number of screenshot(s) is $maxAllowedScreenShots")
        } else {
            images.add(image)
        }

    }

    internal suspend fun updateLogFile(path: String) {
        println("THREADCHECK :: worker :: updateLogFile: ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        val base64Attachment = FeedbackModel.Attachment()
        base64Attachment.base64String = readLogFileAsync(path)
        // A type that cannot be found falls back to application/octet-stream.
        base64Attachment.contentType = MimeType().getMimeTypeFromPath(path) ?: "application/octet-stream"
        feedbackModel.attachments.add(base64Attachment)
    }

    internal suspend fun updateScreenShot(imagePath: String, imageUtil: ImageUtil) {
        println("THREADCHECK :: worker :: updateScreenShot: ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        // Compression and Base64 encoding are left to the given ImageUtil; the content type is
        // always set to image/jpg.
        val base64 = imageUtil.getCompressedImageAsync(imagePath)
        val base64Attachment = FeedbackModel.Attachment()
        base64Attachment.base64String = base64
        base64Attachment.contentType = "image/jpg"
        feedbackModel.attachments.add(base64Attachment)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public fun returnImages(): ArrayList<Bitmap> {
        return images
    }

    @Throws(IOException::class)
    internal suspend fun saveToFileAsync(inputStream: InputStream, fileName: String): String {
        println("THREADCHECK :: worker :: saveToFileAsync InputStream: ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        val imageFile = getNewFileToSaveData(fileName, screenShotDir)
        val fileOutputStream = FileOutputStream(imageFile.path)
        inputStream.copyTo(fileOutputStream)
        fileOutputStream.close()
        return imageFile.absolutePath
    }

    suspend fun saveImageAsync(image: Bitmap, fileName: String): String {
        println("THREADCHECK :: worker :: saveImageAsync Bitmap: ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        val imageFile = getNewFileToSaveData(fileName, screenShotDir)
        val fileOutputStream = FileOutputStream(imageFile.path)

        // Quality 0 is the lowest JPEG quality setting, giving the smallest file.
        image.compress(
                Bitmap.CompressFormat.JPEG,
                0,
                fileOutputStream
        )

        fileOutputStream.flush()
        fileOutputStream.close()
        return imageFile.absolutePath
    }

    suspend fun readLogFileAsync(path: String): String {
        println("THREADCHECK :: worker :: readLogFileAsync: ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        val file = File(path)
        // The whole file is read into memory, and Base64.DEFAULT breaks the encoded output into
        // lines.
        val bytes = file.readBytes()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setBitmapImage(images: ArrayList<Bitmap>) {
        this.images = images
    }

    /**
     * Each image gets a fresh UUID used as both file name and screenshot name, so calling this
     * again writes new files and adds duplicate entries instead of replacing old ones.
     */
    internal suspend fun saveAllAddedScreenshotsAsync() {
        for (image in images) {
            val imageName = UUID.randomUUID().toString()
            val path = saveImageAsync(image, imageName)
            val screenshots = FeedbackModel.Screenshots()
            screenshots.name = imageName
            screenshots.path = path
            feedbackModel.screenshots.add(screenshots)
        }
    }
}
