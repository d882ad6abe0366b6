/*
 * Lazily creates one shared ManagerProvider and one MitaNoFetchManager, both held in static
 * fields; getManager uses its context argument only on the call that creates the manager, and
 * later calls ignore it.
 */
package app.mitano;

import android.content.Context;

public final class ManagerProvider {

    public static ManagerProvider instance;
    public static MitaNoFetchController manager;

    public static ManagerProvider getInstance() {
        if (instance == null) {
            instance = new ManagerProvider();
        }
        return instance;
    }

    public MitaNoFetchController getManager(Context context) {
        if (manager == null) {
            manager = new MitaNoFetchManager(context);
        }
        return manager;
    }
}
