/*
 * Runs on the given Looper's thread. For message code 0 only, it asks the thumbnail panel
 * controller to refresh through onDataChanged; every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class EventHandler extends Handler {
    public final ThumbnailPanelController controller;

    public EventHandler(ThumbnailPanelController thumbnailPanelController, Looper looper) {
        super(looper);
        this.controller = thumbnailPanelController;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            this.controller.onDataChanged();
        }
    }
}
