/*
 * Turns an image picked through an activity result into a saved copy and a cached thumbnail. The
 * content URI is opened twice because the controller's saveImage reads one stream while the
 * thumbnail decode reads the other.
 */
package com.vmware.appsupportkitui

import android.graphics.Bitmap
import android.net.Uri
import com.vmware.appsupportkit.FeedbackController
import feedback.ImageCompressor
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.UUID

object ActivityResultBitmapLoader {

    // Saves the picked image, decodes a thumbnail of it and caches that under the saved path.
    public suspend fun load(activity: FeedbackScreenActivity, uri: Uri): Bitmap? {
        // If the resolver returns null, this cast to InputStream throws before anything is saved.
        val inputStream: InputStream = activity.contentResolver.openInputStream(uri) as InputStream
        val imageStream: InputStream = activity.contentResolver.openInputStream(uri) as InputStream
        val bufferedInputStream: BufferedInputStream = BufferedInputStream(imageStream)
        val fbcontroller: FeedbackController = activity.getFeedbackController()

        // A random UUID gives each saved image its own name.
        val screenshotName = UUID.randomUUID().toString()
        val path = fbcontroller.saveImage(inputStream, screenshotName)
        var bitmap = ImageCompressor()
            .decodeStream(bufferedInputStream,
                    activity.getThumbnailHeight(),
                    activity.getThumbnailWidth())

        bufferedInputStream.close()
        imageStream.close()
        inputStream.close()
        // Nothing is cached when decoding yields no bitmap.
        return bitmap?.let { activity.getScreenshots().put(path, it) }
    }

}
