/*
 * Dialog cancel listener that first stops the layout's video and then dismisses the dialog that
 * was cancelled.
 */
package com.privenex.branovex.common;

import android.content.DialogInterface;

public final class VideoCancelListener implements DialogInterface.OnCancelListener {
    public final VideoFrameLayout layout;

    public VideoCancelListener(VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        layout.onStopVideo();
        dialog.dismiss();
    }
}
