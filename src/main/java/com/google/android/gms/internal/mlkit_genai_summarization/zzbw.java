/*
 * Base for a feature connection that turns engine preparation and inference requests into futures
 * chained on one shared, cached initialization future. zzl builds that chain under the zzh lock:
 * optionally query the feature status and download or reject the feature, then wait for the
 * connection's service future, then initialize the service with zzbj. The result is cached in zzj
 * together with the connection future zzi it was built against. zze and zzf run zzbq or zzbn on
 * that result, subclasses supply the remote calls zza, zzb and zzh, and zzi clears the cache so
 * the next request rebuilds it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.RemoteException;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** Base of a feature connection to the inference service. */
public abstract class zzbw {

    /**
     * Log tag for warnings and info messages.
     */
    private static final String zzd;
    public static final int zzc;
    private final zzar zze;
    private final zzbd zzf;
    protected final zzax zza;
    /**
     * Executor on which zzbo and zzbp notifications are posted, taken from connection.zzg().
     */
    private final Executor zzg;
    /**
     * Lock guarding zzj and zzi; zzg exposes it so other classes can synchronize on the same
     * object.
     */
    private final Object zzh;
    /**
     * Cached initialization future, reused by zzl while the connection future is unchanged; zzi
     * sets it back to null.
     */
    private ListenableFuture zzj;
    /**
     * The connection.zzd() future that was current when zzj was built.
     */
    private ListenableFuture zzi;
    /**
     * Executor for chained future steps and cancellation listeners, taken from connection.zzf().
     */
    protected final zzgu zzb;

    /**
     * Both public entry points wait on zzl first, so the status check, download and service
     * initialization finish before engine preparation or inference starts.
     */
    public final ListenableFuture zze() {
        return zzgk.zzf(this.zzl(), new zzbq(this), this.zzb);
    }

    public final ListenableFuture zzf(Object request) {
        return zzgk.zzf(
            this.zzl(),
            new zzbn(this, request),
            this.zzb);
    }

    public abstract zzp zza(Object input, zzv callback) throws RemoteException;

    public abstract zzp zzb(Object input, Object request, zzcy callback) throws RemoteException;

    public abstract Object zzh(zzh model) throws RemoteException;

    public zzbw(
            zzar connection, zzax feature, zzbd listener) {
        this.zzh = new Object();
        this.zze = connection;
        this.zza = feature;
        this.zzf = listener;
        this.zzb = connection.zzf();
        this.zzg = connection.zzg();
    }

    /**
     * Returns the cached initialization future while the service connection is unchanged,
     * otherwise checks the feature status, downloads it if needed and initializes the service.
     */
    private final ListenableFuture zzl() {
        synchronized (this.zzh) {
            zzar connection = this.zze;
            ListenableFuture future = this.zzi;
            // Reference comparison: reuse needs the stored future to be the very object
            // connection.zzd() returns now and zzj to be set, so a new binding with a new future
            // forces a rebuild.
            if (future == connection.zzd()) {
                future = this.zzj;
                if (future != null) return future;
            }
            final zzbd callback = this.zzf;
            // Whatever the status step yields is dropped, and the chain continues with
            // connection.zzd(), whose zzaq value feeds zzbj.
            zzgd downloadFuture =
                (zzgd) zzgk.zzf(
                    zzgd.zzv(
                        !connection.zzh()
                        ? zzgk.zzd()
                        : (zzgd) zzgk.zzf(
                            zzgd.zzv(connection.zzc(this.zza)),
                            status -> {
                                // Status 0 posts zzbp and fails the chain; 1 and 2 hand the
                                // feature and listener to connection.zze to download; 3 logs,
                                // posts zzbo and continues; any other value fails with code 0, for
                                // example 7 gives "Unexpected feature status: 7".
                                switch ((Integer) status) {
                                    case 0: {
                                        final zzaw unavailableError = zzaw.zzc(0, "Feature is unavailable.", null);
                                        this.zzg.execute(
                                            new zzbp(this, callback, unavailableError));
                                        return zzgk.zzb(unavailableError);
                                    }
                                    case 1:
                                    case 2: {
                                        return this.zze.zze(this.zza, callback);
                                    }
                                    case 3: {
                                        Log.i(zzd, "Feature " + this.zza.zzh() + " is downloaded and ready.");
                                        this.zzg.execute(new zzbo(this, callback));
                                        return zzgk.zzd();
                                    }
                                    default: {
                                        return zzgk.zzb(
                                            zzaw.zzc(0, "Unexpected feature status: " + status, null));
                                    }
                                }
                            },
                            this.zzb
                        )
                    ),
                    ignored -> this.zze.zzd(),
                    this.zzb);

            final zzga initServiceFunction =
                new zzbj(this);
            zzgd prepareFuture =
                (zzgd) zzgk.zzf(
                    downloadFuture,
                    initServiceFunction,
                    this.zzb);
            // zzj and zzi are written together under the lock so later calls compare against the
            // pair that belongs together; zzi reads connection.zzd() again instead of reusing an
            // earlier value.
            this.zzj = prepareFuture;
            this.zzi = connection.zzd();
            // Attaches a p1_2 callback, which receives this instance, to the new future on the
            // zzha.zzb() executor.
            zzgk.zzh(
                prepareFuture,
                new p1_2(
                    this),
                zzha.zzb());
            return prepareFuture;
        }
    }

    /**
     * Cancels a pending engine-preparation handle; a RemoteException is logged as a warning and
     * not rethrown, as this runs inside a cancellation listener.
     */
    public static void zzj(zzp handle) {
        try {
            handle.zzd();
        } catch (RemoteException remoteException) {
            Log.w(
                zzd,
                "Failed to cancel preparation of inference engine",
                remoteException);
        }
    }

    /**
     * Cancels a pending inference handle; a RemoteException is logged as a warning and not
     * rethrown.
     */
    public static void zzk(zzp handle) {
        try {
            handle.zzd();
        } catch (RemoteException remoteException) {
            Log.w(
                zzd,
                "Failed to cancel inference",
                remoteException);
        }
    }

    static {
        zzc = 0;
        zzd = "zzbw";
    }

    public static Object zzg(zzbw connection) {
        return connection.zzh;
    }

    public static void zzi(zzbw connection, ListenableFuture future) {
        // Clears the cached future so the next zzl call rebuilds the chain; the future argument is
        // not read.
        connection.zzj = null;
    }
}
