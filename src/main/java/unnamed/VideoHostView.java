/*
 * Host callbacks for video state, smart-guide drawing and stopping playback.
 */
package unnamed;

import com.privenex.branovex.common.VideoFrameLayout;

public interface VideoHostView extends EditorCallback {
    VideoFrameLayout getVideoManager();

    boolean isDrawSmartGuides();

    boolean onStopVideo();
}
