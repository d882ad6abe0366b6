/*
 * When run, points the holder's editor video view at the holder's path, read at that moment, and
 * starts playback.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class VideoStartTask implements Runnable {

    public final PlaybackCompletionListener videoHolder;

    public VideoStartTask(@NonNull PlaybackCompletionListener videoHolder) {
        this.videoHolder = videoHolder;
    }

    @Override
    public final void run() {
        videoHolder.editor.videoView.setVideoPath(videoHolder.path);
        videoHolder.editor.videoView.start();
    }
}
