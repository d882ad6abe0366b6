/*
 * Applies ribbon UI changes on the given looper's thread according to message codes: 0 updates a
 * named tab, 1 and 2 show and hide a modal, and 3 and 4 show and hide a contextual tab. A message
 * is dropped with an error log when the owner's pendingUpdate flag is set or the engine interface
 * is not initialised. Each branch skips its work when the owner has no ribbon. Codes 0, 1 and 3
 * expect the name as a String in message.obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polariswidget.ribbon.RibbonUpdatable;
import com.privenex.util.CMLog;

public final class RibbonUpdateHandler extends Handler {
    public final RibbonTabState owner;

    public RibbonUpdateHandler(RibbonTabState owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // The check runs per message, so a message queued before the flag was set is still
        // discarded when it arrives.
        if (!this.owner.pendingUpdate && EvInterface.getInterface().isInit()) {
            String name;
            switch (message.what) {
                case 0:
                    name = (String)message.obj;
                    RibbonUpdatable ribbon = this.owner.ribbon;
                    if (ribbon != null) {
                        ribbon.update(name);
                        // The home tab also selects the quick access toolbar for the document type
                        if ("home".equalsIgnoreCase(name)) {
                            // Example: name "HOME" with docType "sheet" updates HOME and then
                            // qatCell; a null or unlisted docType falls through to qatCaret,
                            // because equalsIgnoreCase returns false for null.
                            if ("sheet".equalsIgnoreCase(this.owner.docType)) {
                                this.owner.ribbon.update("qatCell");
                            } else if ("slide".equalsIgnoreCase(this.owner.docType)) {
                                this.owner.ribbon.update("qatNone");
                            } else if ("pdf".equalsIgnoreCase(this.owner.docType)) {
                                this.owner.ribbon.update("qatViewMode");
                            } else {
                                this.owner.ribbon.update("qatCaret");
                            }
                        }
                    }
                    break;
                case 1:
                    name = (String)message.obj;
                    if (this.owner.ribbon != null) {
                        this.owner.ribbon.showModal(name);
                    }
                    break;
                case 2:
                    if (this.owner.ribbon != null) {
                        this.owner.ribbon.hideModal();
                    }
                    break;
                case 3:
                    name = (String)message.obj;
                    if (this.owner.ribbon != null) {
                        this.owner.ribbon.showContextual(name);
                    }
                    break;
                case 4:
                    if (this.owner.ribbon != null) {
                        this.owner.ribbon.hideContextual();
                    }
            }
        } else {
            // Only the flag is logged, so a logged false means the engine was not initialised.
            CMLog.e("RibbonUpdateHelper", "[handleMessage] isClosedDocument : " + this.owner.pendingUpdate);
        }

    }
}
