/*
 * Passes each received broadcast's action string to the listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for manipulating volume changing.
 */
public final class SdCardReceiver extends BroadcastReceiver {

    public SdCardListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no listener is set are dropped.
        if (listener != null) {
            listener.isSdCardAction(intent.getAction());
        }
    }
}
