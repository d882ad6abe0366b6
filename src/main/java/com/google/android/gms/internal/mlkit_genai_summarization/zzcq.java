/*
 * Manages a lazily created binding (v1_2) to the AICore service and builds futures for feature
 * lookup, status queries and downloads on top of it. zzb, zzc, zzd, zze and zzk all obtain the
 * current connection future through zzs, which reschedules the idle-unbind timer and creates and
 * starts a v1_2 if none exists; that future's zzaq value carries the service interface the steps
 * call. close(), the idle timer and zzq release the binding through zzt, after which the next
 * request binds again. zzm and zzn are read and written only while holding zzl.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Connection to the AICore service. */
public final class zzcq implements zzar {
    private static final String zzc;
    private static final ComponentName zzd;
    private static final ComponentName zze;
    public static final int zzb;
    protected final Context zza;
    private final zzgu zzf;
    private final Executor zzg;
    private final Object zzl = new Object();
    /**
     * Idle delay in milliseconds before the binding is released automatically; zero or a negative
     * value disables the timer.
     */
    private final long zzi;
    private final ScheduledExecutorService zzj;
    /**
     * Flag from options.zzh(), read by other classes through zzr.
     */
    private final boolean zzh;
    /**
     * Flag from options.zzg(), returned by zzh(); zzbw queries feature status and downloads only
     * when it is true.
     */
    private final boolean zzk;
    /**
     * Current service binding, null before first use and after zzt releases it.
     */
    @GuardedBy("lock")
    private v1_2 zzm;
    /**
     * Pending idle-unbind task, replaced each time zzu runs.
     */
    @GuardedBy("lock")
    private ScheduledFuture zzn;

    public zzcq(zzav options) {
        this.zza
        = options.zza();
        // The options executor is wrapped by zzha.zza into the zzgu used for every chained step
        // here and, through zzf(), by zzbw.
        this.zzf = zzha.zza(options.zze());
        this.zzg = options.zzd();
        this.zzh = options.zzh();
        this.zzi = options.zzc().toMillis();
        this.zzj = options.zzf();
        this.zzk = options.zzg();
    }

    static {
        zzd = new ComponentName("com.google.android.aicore", "com.google.android.apps.aicore.service.multiuser.AiCoreMultiUserService");
        // Both service components share one package; zze reuses zzd's package name so the two
        // cannot drift apart.
        zze = new ComponentName(zzd.getPackageName(), "com.google.android.apps.aicore.service.AiCoreService");
        zzb = 0;
        zzc = "zzcq";
    }

    public static ComponentName zzj() {
        return zze;
    }

    public static ComponentName zzi() {
        return zzd;
    }

    /**
     * Starts the download of feature on the service in model.zza(): when that service's zzd() is
     * positive it calls zzg with an s1_2 callback, otherwise zzf with a t1_2 callback, and both
     * callbacks hold the completer. A RemoteException is logged and fails the completer with code
     * 6, the feature's zzh() appended to the message.
     */
    public static Object zzn(zzcq connection, zzaq model, zzax feature, zzbd callback, CallbackToFutureAdapter.Completer completer) {
        try {
            if (model.zza().zzd() > 0) {
                s1_2 progressCallback = new s1_2(connection, callback, feature, completer);
                model.zza().zzg(feature.zze(), progressCallback);
            } else {
                t1_2 completionCallback = new t1_2(connection, callback, feature, completer);
                model.zza().zzf(feature.zze(), completionCallback);
            }
        } catch (RemoteException remoteException) {
            Log.e(
                zzc,
                "AiCore service failed to download feature ".concat(feature.zzh()),
                remoteException);
            completer.setException(
                zzaw.zzc(
                    6,
                    "AICore service failed to download feature ".concat(feature.zzh()),
                    remoteException));
        }
        return "requestDownloadableFeatureFuture";
    }

    public static Executor zzo(zzcq connection) {
        return connection.zzg;
    }

    /**
     * Lets other classes release the binding the same way close() does.
     */
    public static void zzq(zzcq connection) {
        connection.zzt();
    }

    public static boolean zzr(zzcq connection) {
        return connection.zzh;
    }

    /**
     * Returns the current binding, creating and starting one when none exists; the idle timer is
     * rescheduled on every call, so each use pushes the automatic unbind back.
     */
    private final v1_2 zzs() {
        v1_2 connection;
        synchronized (zzl) {
            this.zzu();
            connection = this.zzm;
            if (connection == null) {
                v1_2 newConnection = new v1_2(this);
                this.zzm = newConnection;
                // zzm is set and d() runs while the lock is held, so concurrent callers cannot
                // create a second binding.
                newConnection.d();
                return newConnection;
            }
        }
        return connection;
    }

    /**
     * Releases the binding with f() and cancels the idle task without interrupting it; with
     * nothing bound it does nothing, so close() may be called more than once.
     */
    private final void zzt() {
        synchronized (zzl) {
            v1_2 connection = this.zzm;
            if (connection != null) {
                connection.f();
                this.zzm = null;
            }

            Future future = this.zzn;
            if (future != null) {
                future.cancel(false);
                this.zzn = null;
            }
        }
    }

    /** Reschedules the automatic unbind after the configured idle delay. */
    private final void zzu() {
        // Read outside the lock because the field is final.
        long delay = this.zzi;
        if (delay <= 0L) {
            return;
        }
        synchronized (zzl) {
            Future future = this.zzn;
            if (future != null) {
                // cancel(false) lets a cleanup that has already started run to completion.
                future.cancel(false);
            }

            // Example: with a delay of 30000, a request at time t moves the unbind to t plus 30
            // seconds, and a later request moves it again.
            this.zzn = this.zzj.schedule(() -> {
                Log.i(zzc, "Cleaning up due to autoUnbind.");
                this.zzt();
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final void close() {
        this.zzt();
    }

    @Override
    public final Context zza() {
        return this.zza;
    }

    /**
     * Looks up a feature descriptor once the service resolves: a service whose zzd() is below 6
     * fails with code 8, a remote error fails with code 6, a null descriptor fails through
     * zzaw.zzd, and otherwise the descriptor becomes a zzax via zzax.zzf.
     */
    @Override
    public final ListenableFuture zzb(int feature, int version) {
        ListenableFuture connectionFuture = this.zzk();
        zzga getFeatureFunction = service -> {
            zzd featureDescriptor;
            try {
                // A service reporting 5 is rejected here, while 6 or higher proceeds.
                if (((zzh) service).zzd() < 6) {
                    return zzgk.zzb(
                        zzaw.zzf(8,
                            "getFeatureOrControl is not supported before AICoreVersion V7", null));
                }
                featureDescriptor = ((zzh) service).zzh(feature, version);
            } catch (RemoteException remoteException) {
                Log.e(zzc, "AiCore service failed to get feature.", remoteException);
                return zzgk.zzb(
                    zzaw.zzf(
                        6, "AiCore service failed to get feature.", remoteException));
            }
            if (featureDescriptor == null) {
                return zzgk.zzb(
                    zzaw.zzd(
                        String.format(Locale.ENGLISH, "Feature %d is not available.",
                            Integer.valueOf(feature))));
            }
            return zzgk.zzc(zzax.zzf(featureDescriptor));
        };

        return zzgk.zzf(
            connectionFuture, getFeatureFunction, this.zzf);
    }

    @Override
    public final ListenableFuture zzc(zzax feature) {
        ListenableFuture connectionFuture = this.zzk();
        return zzgk.zzf(
            connectionFuture,
            service ->
            {
                try {
                    return zzgk.zzc(((zzh) service).zze(feature.zze()));
                } catch (RemoteException remoteException) {
                    Log.e(
                        zzc,
                        "AiCore service failed to get feature status for ".concat(feature.zzh()),
                        remoteException);
                    return zzgk.zzb(
                        zzaw.zzf(
                            6,
                            "AiCore service failed to get feature status for ".concat(feature.zzh()),
                            remoteException));
                }
            },
            this.zzf);
    }

    @Override
    public final ListenableFuture zzd() {
        v1_2 connection = this.zzs();
        return connection.a();
    }

    @Override
    public final ListenableFuture zze(zzax featureInfo, zzbd callback) {
        ListenableFuture connectionFuture = this.zzs().a();
        return zzgk.zzf(
            connectionFuture,
            new zzcc(
                this,
                featureInfo,
                callback),
            this.zzf);
    }

    @Override
    public final zzgu zzf() {
        return this.zzf;
    }

    @Override
    public final Executor zzg() {
        return this.zzg;
    }

    @Override
    public final boolean zzh() {
        return this.zzk;
    }

    /**
     * Maps the connection future's zzaq value to its service interface zza() on zzha.zzb(); the
     * idle timer is rescheduled here and again inside zzs.
     */
    public final ListenableFuture zzk() {
        this.zzu();
        return (zzgd) zzgk.zze(
            zzgd.zzv(
                this.zzs().a()),
                input -> {
                    return ((zzaq) input).zza();
                },
            zzha.zzb());
    }
}
