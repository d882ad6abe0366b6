/*
 * Dispatches messages on the given looper to the ShareView host by msg.arg1: 0 shares, 1 and 2
 * call exportPdf with true and false, and any other value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CommandHandler extends Handler {
    public final ShareView host;

    public CommandHandler(ShareView host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 0:
                host.share();
                break;
            case 1:
                host.exportPdf(true);
                break;
            case 2:
                host.exportPdf(false);
                break;
        }
    }
}
