/*
 * Handler on a given looper that drives the slide preview activity by message code. Codes 1 and 2
 * switch view mode off and on, 3 shows the GL surface, 4 tears down the slide show state and
 * finishes with a result, 5 plays and redraws, and 6 finishes at once. Any other code is ignored.
 */
package com.privenex.document.slide;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

public final class SlidePreviewHandler extends Handler {
    public final SlidePreviewActivity activity;

    public SlidePreviewHandler(SlidePreviewActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.setViewMode(false);

                return;
            case 2:
                this.activity.setViewMode(true);

                return;
            case 3: {
                View surface = this.activity.glSurfaceView;
                if (surface != null) {
                    surface.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4: {
                SlidePreviewActivity previewActivity = this.activity;
                CMLog.d("SlidePreviewActivity", "[doFinish][IN]");
                // The optional 500 ms sleep blocks this handler's looper thread; an interrupt
                // during the sleep is only logged, and teardown goes on.
                if (previewActivity.waitBeforeFinish) {
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e) {
                        CMLog.trace(e.getStackTrace());
                    }
                }
                // The surface view is marked stopped, then GL resources are released and the
                // engine's slide show listeners are cleared, all before the result is set.
                SlideShowSurfaceView surfaceView = previewActivity.surfaceView;
                if (surfaceView != null) {
                    surfaceView.stopped = true;
                }
                previewActivity.releaseSlideGL();
                EvInterface.getInterface().ISetSlideShowListener(null, null, null);
                // -1 is Activity.RESULT_OK.
                previewActivity.setResult(-1);
                CMLog.i("SlidePreviewActivity", "[doFinish][OUT]");
                this.activity.finish();

                return;
            }
            case 5: {
                // play(2, 0) is skipped when the GL view or its renderer is missing, but view mode
                // is still switched on.
                if (this.activity.glSurfaceView != null
                        && this.activity.glSurfaceView.renderer != null) {
                    this.activity.glSurfaceView.renderer.play(2, 0);
                }

                this.activity.setViewMode(true);

                GLSurfaceView surface = this.activity.glSurfaceView;

                if (surface != null) {
                    surface.requestRender();
                    return;
                }
                break;
            }
            case 6:
                // Finishes without the teardown that code 4 performs.
                this.activity.finish();
                return;
            default:
                break;
        }
    }
}
