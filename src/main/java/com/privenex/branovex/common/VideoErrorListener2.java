/*
 * MediaPlayer error listener that logs the error. While a video is ready, it removes the video
 * controls and shows a message dialog reporting that playback failed.
 */
package com.privenex.branovex.common;

import android.media.MediaPlayer;

import app.dialog.MessageDialogFragment;

import com.privenex.branovex.R;
import com.privenex.util.CMLog;

public final class VideoErrorListener2 implements MediaPlayer.OnErrorListener {
    public final VideoFrameLayout layout;

    public VideoErrorListener2(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        CMLog.e("VideoFrameLayout", "onError");
        // Errors that arrive after the video stopped being ready are swallowed, with no dialog
        // shown.
        if (!this.layout.videoReady) {
            return true;
        }

        this.layout.removeVideoCtrl();

        MessageDialogFragment dialog = new MessageDialogFragment(R.style.PolarisAlertDialogTheme_Slide);
        dialog.setResourceIds(new int[]{R.string.dialog_video_title, R.string.string_video_play_error, R.string.cm_btn_ok, 0, 0});
        dialog.show(layout.viewerFragment.getParentFragmentManager(), null);

        // Returning true marks the error as handled, so the player does not also call its
        // completion listener.
        return true;
    }
}
