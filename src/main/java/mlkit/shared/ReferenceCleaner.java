/*
 * Holds cleanup actions for registered objects. register wraps an object and its action in a
 * DepTypeU, keeps it in a shared set and returns it as a Cleaner. create also registers the
 * cleaner itself and starts a daemon MlKitCleaner thread that runs DepTypeS over the reference
 * queue and that set.
 */
package mlkit.shared;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import annotation2.NonNull2;

public class ReferenceCleaner {

    public final ReferenceQueue referenceQueue = new ReferenceQueue();
    /**
     * Synchronized because register adds entries on caller threads while the MlKitCleaner thread
     * is handed the same set.
     */
    public final Set cleanables = Collections.synchronizedSet(new HashSet());

    @KeepForSdk
    @NonNull2
    public static ReferenceCleaner create() {
        ReferenceCleaner cleaner = new ReferenceCleaner();
        cleaner.register(cleaner, new Account2());
        DepTypeS runner = new DepTypeS(cleaner.referenceQueue, cleaner.cleanables);
        Thread thread = new Thread(runner, "MlKitCleaner");
        thread.setDaemon(true);
        thread.start();
        return cleaner;
    }

    @KeepForSdk
    @NonNull2
    public Cleaner register(@NonNull2 Object resource, @NonNull2 Runnable closeAction) {
        DepTypeU cleanable = new DepTypeU(resource, referenceQueue, cleanables, closeAction, null);
        cleanables.add(cleanable);
        return cleanable;
    }

    public interface Cleaner {
        @KeepForSdk
        void clean();
    }
}
