/*
 * Runs messages on the main looper for a DocumentToolbarController and holds it only through a
 * weak reference, so the controller can be garbage-collected. Messages that arrive after
 * collection are ignored. Message 1 turns editing off. Message 2 refreshes the enabled state of
 * menu items 1 and 2. Any other message code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.office.PhDocViewInfo;

import java.lang.ref.WeakReference;

public final class WeakMainHandler extends Handler {

    /**
     * Raw WeakReference, so the referent has to be cast back when it is read.
     */
    public final WeakReference activityRef;

    public WeakMainHandler(DocumentToolbarController activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Read once per message. A null result means the controller is gone and the message is
        // skipped.
        DocumentToolbarController activity = (DocumentToolbarController) activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    activity.setEditing(false);
                    break;
                case 2:
                    if (activity.menuManager != null) {
                        PhDocViewInfo phDocViewInfo = activity.docViewInfo;
                        // The menu is refreshed only while the document is open. Item 1 follows
                        // isSaveOperationAllowed and item 2 follows isEditOperationAllowed.
                        if (phDocViewInfo != null && !phDocViewInfo.isDocClosed()) {
                            ActionBarMenuManager actionBarMenuManager = activity.menuManager;
                            if (actionBarMenuManager != null) {
                                actionBarMenuManager.setMenuItemEnabled(1, activity.isSaveOperationAllowed());
                            }
                            ActionBarMenuManager actionBarMenuManager2 = activity.menuManager;
                            if (actionBarMenuManager2 != null) {
                                actionBarMenuManager2.setMenuItemEnabled(2, activity.isEditOperationAllowed());
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }
}
