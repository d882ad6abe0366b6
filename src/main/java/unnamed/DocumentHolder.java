/*
 * Keeps a slide frame distribute dialog as a video frame listener and declares no methods of its
 * own.
 */
package unnamed;

import com.privenex.branovex.common.VideoFrameListener;

import slideframe.SlideFrameDistributeDialog;

public final class DocumentHolder implements VideoFrameListener {

    public final SlideFrameDistributeDialog source;

    public DocumentHolder(SlideFrameDistributeDialog source) {
        this.source = source;
    }
}
