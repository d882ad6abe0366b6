/*
 * Contract for a peer-to-peer data channel. The request methods run on a worker thread and block
 * up to a timeout for a Bundle, while acceptsResponse, shouldReplace and applyData decide whether
 * and how a peer's Bundle changes local state.
 */
package app.channel;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface Channel {
    /**
     * The variants below add a packet version and a package-name filter, and each may throw
     * InterruptedException while its worker thread waits.
     */
    @WorkerThread
    Bundle requestData(int timeout, TimeUnit units) throws InterruptedException;
    @WorkerThread
    Bundle requestVersionedData(int timeout, TimeUnit units, int version) throws InterruptedException;

    @WorkerThread
    Bundle requestFilteredData(int timeout, TimeUnit units, String[] packageNames) throws InterruptedException;

    @WorkerThread
    Bundle requestFilteredVersionedData(int timeout, TimeUnit units, int version, String[] packageNames) throws InterruptedException;
    boolean acceptsResponse(ComponentName sender, Bundle data, int version);
    boolean applyData(Bundle data);
    boolean shouldReplace(Bundle newData, Bundle localData);
    boolean isSyncEnabled();
    String getId();
    String getName();
    void wipe();
    @NonNull
    ComponentName resolveComponent(@NonNull Context context);
    boolean isAvailableFor(Context context, String dataType);
    void clearState();
    void onPeerChanged(ComponentName from, ComponentName to);
}
