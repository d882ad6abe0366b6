/*
 * Detects objects that are collected without being closed. The constructor registers the guarded
 * object with a ReferenceCleaner together with a cleanup action. That action logs and reports a
 * leak when close has not been called, then always runs the caller's runnable. close sets the
 * closed flag and triggers the cleaner. CloseGuardFactory builds guards from its registry and the
 * zzsh returned by zzss.zzb("common").
 */
package mlkit.shared;

import android.util.Log;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_common.zzmm;
import com.google.android.gms.internal.mlkit_common.zzmn;
import com.google.android.gms.internal.mlkit_common.zzmv;
import com.google.android.gms.internal.mlkit_common.zzmw;
import com.google.android.gms.internal.mlkit_common.zzsh;
import com.google.android.gms.internal.mlkit_common.zzsk;
import com.google.android.gms.internal.mlkit_common.zzss;

import java.io.Closeable;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import annotation2.NonNull2;

@KeepForSdk
public class CloseGuard implements Closeable {
    @KeepForSdk
    public static final int DEFAULT_LEVEL = 1;

    /**
     * Captured as text up front so the cleanup action can name the object without holding a
     * reference to it.
     */
    public final String objectDescription;
    /**
     * Written by close and read by the cleanup action, which need not run on the same thread.
     */
    public final AtomicBoolean closed = new AtomicBoolean();
    public final ReferenceCleaner.Cleaner cleaner;

    public CloseGuard(
            Object object,
            int level,
            ReferenceCleaner cleaner,
            Runnable runnable,
            zzsh logger
    ) {
        this.objectDescription = object.toString();
        this.cleaner =
                cleaner.register(
                        object,
                        () -> {
                            // Cleaned up without close() having been called: report the leak.
                            if (!this.closed.get()) {
                                String message = String.format(Locale.ENGLISH, "%s has not been closed", this.objectDescription);
                                Log.e("MlKitCloseGuard", message);
                                zzmw logEvent = new zzmw();
                                zzmn leakInfo = new zzmn();
                                // level is the value handed to the constructor, for example
                                // DEFAULT_LEVEL of 1, and is recorded in the leak event.
                                leakInfo.zzb(zzmm.zzb(level));
                                logEvent.zzh(leakInfo.zzc());
                                logger.zzd(zzsk.zzf(logEvent), zzmv.HANDLE_LEAKED);
                            }
                            runnable.run();
                        });
    }

    @Override
    public final void close() {
        // Set before clean(), so if cleaning runs the registered action now, the leak report is
        // skipped and only the runnable runs.
        this.closed.set(true);
        this.cleaner.clean();
    }

    @KeepForSdk
    public static class CloseGuardFactory {
        public final ReferenceCleaner registry;

        public CloseGuardFactory(@NonNull2 ReferenceCleaner registry) {
            this.registry = registry;
        }

        @KeepForSdk
        @NonNull2
        public CloseGuard create(@NonNull2 Object closeableObject,
                                 int level,
                                 @NonNull2 Runnable cleanupAction
        ) {
            ReferenceCleaner r = this.registry;
            zzsh l = zzss.zzb("common");
            return new CloseGuard(closeableObject, level, r, cleanupAction, l);
        }
    }
}
