/*
 * Fills the activity's thumbnail cache for screenshots already listed in the feedback model,
 * decoding each one from its file path at the activity's thumbnail size.
 */
package com.vmware.appsupportkitui

import feedback.ImageCompressor

object ScreenshotBitmapLoader {

    // Decodes thumbnails for the model's screenshots and caches them by path.
    public suspend fun load(activity: FeedbackScreenActivity) {

        val screenshots = activity.getFeedbackController().getFeedbackModel().screenshots
        // With no screenshots there is nothing to decode, so the cache is left unchanged.
        if(screenshots.isNullOrEmpty()) {
            return
        }

        for(screenshot in screenshots) {
            val path = screenshot.path
            val bitmap = ImageCompressor()
                    .decodeFile(path,
                            activity.getThumbnailHeight(),
                            activity.getThumbnailWidth())
            activity.getScreenshots().put(path, bitmap)
        }
    }

}
