/*
 * Runnable that runs one save attempt, logging each step through the host. When the document
 * cannot be saved it reschedules itself instead.
 */
package unnamed;

import com.privenex.office.EngineAction;

public final class SaveRunnable2 implements Runnable {
    public final AutoSaveLogger host;

    public SaveRunnable2(AutoSaveLogger host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.writeAutoSaveLog("/Open-End/Save-Start");
        // Password-protected documents and doc type 0 are not saved; saveTask is posted again to
        // retry after one second.
        if (host.docInfo.isPassword() || host.docInfo.getDocType() == 0) {
            host.writeAutoSaveLog("/Can't save document type");
            host.handler.postDelayed(host.saveTask, 1000L);
            return;
        }
        host.viewer.onFunctionEvent(EngineAction.DOC_SAVE);
        host.writeAutoSaveLog("/Save-Close");
    }
}
