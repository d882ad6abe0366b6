/*
 * Handles playback errors for VideoFrameLayout. Errors that arrive before the frame reports
 * videoReady are swallowed without any UI change. After that, it removes the video controls and
 * shows a message dialog through the viewer fragment's parent fragment manager. It always returns
 * true, so MediaPlayer treats the error as handled and does not fall through to the completion
 * listener.
 */
package com.privenex.branovex.common;

import android.media.MediaPlayer;

import app.dialog.MessageDialogFragment;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoFrameLayout frame;

    public VideoErrorListener(VideoFrameLayout layout) {
        this.frame = layout;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        CMLog.e("VideoFrameLayout", "onError");
        // An early error returns here without removing controls or showing a dialog.
        if (!this.frame.videoReady) {
            return true;
        }
        this.frame.removeVideoCtrl();
        VideoFrameLayout layout = this.frame;
        MessageDialogFragment dialog = new MessageDialogFragment(R.style.PolarisAlertDialogTheme_Slide);
        // The array supplies the title, message and OK button strings; the last two slots are left
        // at 0.
        dialog.setResourceIds(new int[]{R.string.dialog_video_title, R.string.string_video_play_error, R.string.cm_btn_ok, 0, 0});
        dialog.show((layout.viewerFragment.getParentFragmentManager()), null);
        return true;
    }
}
