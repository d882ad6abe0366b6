/*
 * Drains the owner's pending events on each message and hands them to a new SpellCheckSuggester,
 * stored as the owner's touch handler, passing the message code as the mode.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class PopupMessageHandler extends Handler {
    public final GestureEventQueue owner;

    public PopupMessageHandler(GestureEventQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // Copies the queue, then removes the copied events, so the suggester works on a list the
        // owner no longer holds.
        ArrayList events = (ArrayList)this.owner.pendingEvents.clone();
        this.owner.pendingEvents.removeAll(events);
        switch (message.what) {
            case 0:
                this.owner.touchHandler = new SpellCheckSuggester(this.owner.context);
                this.owner.touchHandler.fetchSuggestions(events, 0);
                break;
            case 1:
                // Only code 1 gives the suggester the editor fragment and visible rectangle; other
                // codes still drain the events but use none of them.
                SpellCheckSuggester suggester = new SpellCheckSuggester(this.owner.context);
                suggester.editorFragment = this.owner.editorFragment;
                suggester.anchorRect = this.owner.visibleRect;
                this.owner.touchHandler = suggester;
                this.owner.touchHandler.fetchSuggestions(events, 1);
        }

    }
}
