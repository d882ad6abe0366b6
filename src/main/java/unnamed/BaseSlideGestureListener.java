package unnamed;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.PPTMainFragment;

/**
 * Abstract base gesture handler for slide documents.
 * Stops video playback of a PPTMainFragment when a fling is detected.
 *
 * @see BaseGestureHandler
 */
public abstract class BaseSlideGestureListener extends BaseGestureHandler {

    public BaseSlideGestureListener(DocumentFragment fragment, DocSurfaceView view) {
        super(fragment, view);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        DocumentFragment fragment = this.fragment;
        // Only slide main fragments have video to stop; other fragments fling without it.
        if (fragment instanceof PPTMainFragment) {
            ((PPTMainFragment) fragment).onStopVideo();
        }
        // Video is stopped before the base class handles the fling, and its result is passed
        // through unchanged.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
