/*
 * A single-method callback that carries a success flag, an AppointmentSyncData and a long value.
 */
package app.exchange.sync;

import app.availability.AppointmentSyncData;

public interface SyncResultCallback {
    void onResult(boolean success, @ucc.k_2 AppointmentSyncData syncData, long value);
}
