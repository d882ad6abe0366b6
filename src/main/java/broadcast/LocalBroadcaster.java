/*
 * Wraps a LocalBroadcastManager so that receivers and intents stay within the process. Each
 * getInstance call makes a new wrapper, but around the app-wide manager, so wrappers from separate
 * calls share one set of registrations. The methods of and send only forward to getInstance and
 * sendBroadcast.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Broadcasts within the app's own process, through the app's {@link LocalBroadcastManager}.
 */
public final class LocalBroadcaster {

    @NonNull
    private final LocalBroadcastManager manager;

    private LocalBroadcaster(@NonNull LocalBroadcastManager manager) {
        this.manager = manager;
    }

    @NonNull
    public static LocalBroadcaster getInstance(@NonNull Context context) {
        return new LocalBroadcaster(LocalBroadcastManager.getInstance(context));
    }

    @NonNull
    public static LocalBroadcaster of(@NonNull Context context) {
        return getInstance(context);
    }

    public void registerReceiver(@NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(@NonNull BroadcastReceiver receiver) {
        // Takes the same receiver object that registerReceiver was given. It may go through any
        // wrapper, since all of them share one manager.
        manager.unregisterReceiver(receiver);
    }

    /**
     * @return true if a registered receiver matched the intent.
     */
    public boolean sendBroadcast(@NonNull Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public boolean send(@NonNull Intent intent) {
        return sendBroadcast(intent);
    }
}
