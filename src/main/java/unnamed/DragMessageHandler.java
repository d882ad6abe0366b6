/*
 * Handler that runs drag steps of SlideAnimationRecyclerView from its message queue: message 1
 * turns a pending drag into state 2 and posts message 2 to the view's scrollHandler, and message 2
 * calls startDrag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class DragMessageHandler extends Handler {
    public final SlideAnimationRecyclerView owner;

    public DragMessageHandler(SlideAnimationRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        SlideAnimationRecyclerView recyclerView = this.owner;
        if (what == 1) {
            // A dragFromPosition of -1 means no drag source, so message 1 then does nothing.
            if (recyclerView.dragFromPosition != -1) {
                recyclerView.stopDrag();
                DragListener dragListener = recyclerView.dragListener;
                if (dragListener != null) {
                    dragListener.onPrepareDrag(recyclerView.dragFromPosition);
                }
                recyclerView.dragState = 2;
                recyclerView.scrollHandler.sendEmptyMessage(2);
            }
        } else if (what == 2) {
            recyclerView.startDrag();
        }
    }
}
