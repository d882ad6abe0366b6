/*
 * Runs the SDK's launch sequence against the shared SdkCore. It restores the crash recorded by the
 * previous launch into CrashDataStore, bumps the stored session counter and wipes saved user
 * metadata. It then builds one DataHub per data stream: region, config, app loads, exceptions,
 * crashes, plugin exceptions and crashes, NDK, network events and errors, user flows and
 * breadcrumbs. Each hub is added to sdk.p and then given connectivity, the cellular setting and an
 * enabled flag derived from the opt-out preference. When NDK crash reporting is on, it reads and
 * empties the native crash file, queues the crash and records it as the latest crash, and finally
 * calls i() on every hub.
 */
package com.crittercism.app;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.crittercism.internal.AppLoadsRequestFactory;
import com.crittercism.internal.BreadcrumbHandlerData;
import com.crittercism.internal.ConfigDataHandler;
import com.crittercism.internal.ConfigHandler;
import com.crittercism.internal.ConfigListener;
import com.crittercism.internal.ConfigRequestFactory;
import com.crittercism.internal.CrashDataStore;
import com.crittercism.internal.CrashHandlerData;
import com.crittercism.internal.CrashReport;
import com.crittercism.internal.DataHub;
import com.crittercism.internal.ExceptionHandlerData;
import com.crittercism.internal.FileUtils2;
import com.crittercism.internal.Logger2;
import com.crittercism.internal.NdkHandlerData;
import com.crittercism.internal.NetErrorHandlerData;
import com.crittercism.internal.NetEventHandlerData;
import com.crittercism.internal.OptOutPrefs;
import com.crittercism.internal.PluginHandlerData;
import com.crittercism.internal.RegionDataHandler;
import com.crittercism.internal.RegionHandler;
import com.crittercism.internal.RegionListener;
import com.crittercism.internal.RegionRequestFactory;
import com.crittercism.internal.Report;
import com.crittercism.internal.ReportBuilder;
import com.crittercism.internal.Settings2;
import com.crittercism.internal.SessionManager;
import com.crittercism.internal.TenantCrashSink;
import com.crittercism.internal.UserFlowHandlerData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * Startup tasks.
 */
public final class StartupTask implements java.lang.Runnable {

    /**
     * Core SDK state required to perform the startup task.
     */
    public final SdkCore sdk;
    /**
     * This refers to the same object as sdk, since both are set from the one constructor argument;
     * only the final loop reads through this field.
     */
    public final SdkCore core;

    /**
     * When true, the native library is not installed and the native crash file is not read, so no
     * NDK crash is reported even if NDK crashes are enabled.
     */
    public final boolean skipNdk;

    public StartupTask(final SdkCore core, final boolean skipNdk) {
        this.sdk = core;
        this.core = core;
        this.skipNdk = skipNdk;
    }

    @Override
    public final void run() {
        sdk.v.a().getBoolean("reporter.appload.enabled", true);
        sdk.A.a();

        FileUtils2.a(new File(sdk.a.getFilesDir(), "com.crittercism/pending"));

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences appPrefs = sdk.a.getSharedPreferences("com.crittercism.usersettings", 0);
        CrashData crash = null;
        // A CrashData is built only when the last launch flagged a crash; otherwise
        // CrashDataStore.a becomes null, and HasCrashDataCheck then returns false.
        if (appPrefs.getBoolean("crashedOnLastLoad", false)) {
            String name = appPrefs.getString("crashName", "");
            String reason = appPrefs.getString("crashReason", "");
            // A stored value of 0 is the absent default and leaves the date null, rather than
            // producing a Date at the epoch.
            long timestamp = appPrefs.getLong("crashDate", 0);
            Date date = null;
            if (timestamp != 0) {
                date = new Date(timestamp);
            }
            crash = new CrashData(name, reason, date);
        }
        CrashDataStore.a = crash;
        CrashDataStore.a(sdk.a, null);
        final SessionManager sessionManager = new SessionManager(sdk.a);

        // The counter reads as 0 if it was never stored and is written back plus one with a
        // synchronous commit, so 4 becomes 5; at Integer.MAX_VALUE the addition wraps to
        // Integer.MIN_VALUE.
        int sessionID = sessionManager.a.getInt("sessionIDSetting", 0);
        sessionManager.a.edit().putInt("sessionIDSetting", sessionID + 1).commit();

        {
            // This clears every key in the per-app metadata file, whose name embeds sdk.D.c, so
            // user metadata does not carry over from a previous launch.
            final Context context = sdk.a;
            context.getSharedPreferences(
                    "com.crittercism." + sdk.D.c + ".usermetadata",
                    0
            ).edit().clear().commit();
        }

        final Settings2 settings = sdk.v;
        final SSLSocketFactory sslFactory = sdk.o.a;
        // Opt-out is read once here and applied to every hub in the loop below; a missing key
        // counts as opted in.
        final boolean isOptedOut = new OptOutPrefs(sdk.a).a.getBoolean("isOptedOut", false);

        // All hubs share the collaborators w, t, s and o and the same settings. They differ in the
        // fifth argument, the request factory or handler data, the tag and the three Settings2
        // constants.
        final DataHub tenantHub = new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.c,
                new RegionRequestFactory(sdk.D),
                "DH-REGION",
                settings,
                Settings2.R,
                Settings2.T,
                Settings2.S
                );
        // Only the region and config hubs get a handler assigned to g here.
        tenantHub.g = new RegionHandler(
                settings,
                sdk.w,
                new RegionDataHandler(
                        sdk.D,
                        sdk.c,
                        sdk.t,
                        settings
                )
        );
        sdk.p.add(tenantHub);

        // The listener is registered only when this flag is true or absent; the hub was already
        // added either way.
        if (settings.a().getBoolean("data.dh.region.enabled", true)) {
            sdk.c.a(new RegionListener());
        }

        final DataHub configHub = new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.d,
                new ConfigRequestFactory(sdk.D),
                "DH-CONFIG",
                settings,
                Settings2.M,
                Settings2.O,
                Settings2.N
        );
        configHub.g = new ConfigHandler(
                settings,
                new ConfigDataHandler(
                        sdk.D,
                        sdk.d,
                        sdk.t,
                        settings));
        sdk.p.add(configHub);
        // The config listener follows the same rule, registered only when the flag is true or
        // absent.
        if (settings.a().getBoolean("data.dh.config.enabled", true)) {
            sdk.d.a(new ConfigListener());
        }

        final DataHub appLoadsHub = new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.e,
                new AppLoadsRequestFactory(sdk.D),
                "DH-APPLOADS",
                settings,
                Settings2.g0,
                Settings2.i0,
                Settings2.h0
        );
        sdk.p.add(appLoadsHub);

        sdk.p.add(new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.f,
                new ExceptionHandlerData(sdk.D, settings),
                "DH-EXCEPTIONS",
                settings,
                Settings2.D,
                Settings2.F,
                Settings2.E
        ));
        // The crash hub is stored in sdk.q as well as in sdk.p, so it can be reached directly
        // outside the list.
        sdk.q = new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.h,
                new CrashHandlerData(sdk.D, settings),
                "DH-CRASHES",
                settings,
                Settings2.t,
                Settings2.u,
                Settings2.v
        );
        sdk.p.add(sdk.q);

        // Plugin exceptions reuse the exception hub's D and F with their own K0; plugin crashes
        // below likewise reuse t and u with L0.
        sdk.p.add(new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.m,
                new PluginHandlerData(sdk.D, settings),
                "DH-PLUGIN-EXCEPTIONS",
                settings,
                Settings2.D,
                Settings2.F,
                Settings2.K0
        ));

        // The plugin-crash hub is likewise kept in sdk.r besides the list.
        sdk.r = new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.n,
                new PluginHandlerData(sdk.D, settings),
                "DH-PLUGIN-CRASHES",
                settings,
                Settings2.t,
                Settings2.u,
                Settings2.L0
        );
        sdk.p.add(sdk.r);

        sdk.p.add(new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.g,
                new NdkHandlerData(sdk.D),
                "DH-NDK",
                settings,
                Settings2.o,
                Settings2.q,
                Settings2.p
        ));

        // Network events and errors use identical Settings2 constants g, i and h and differ only
        // in source, handler data and tag.
        sdk.p.add(new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.j,
                new NetEventHandlerData(sdk.D, settings),
                "DH-NET-EVENTS",
                settings,
                Settings2.g,
                Settings2.i,
                Settings2.h
        ));

        sdk.p.add(new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.k,
                new NetErrorHandlerData(sdk.D, settings),
                "DH-NET-ERRORS",
                settings,
                Settings2.g,
                Settings2.i,
                Settings2.h
        ));

        final DataHub userFlowHub = new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.l,
                new UserFlowHandlerData(sdk.D, settings),
                "DH-USERFLOWS",
                settings,
                Settings2.p0,
                Settings2.r0,
                Settings2.q0
        );
        sdk.p.add(userFlowHub);

        final DataHub breadcrumbHub = new DataHub(
                sdk.w,
                sdk.t,
                sdk.s,
                sdk.o,
                sdk.i,
                new BreadcrumbHandlerData(sdk.D, settings),
                "DH-BREADCRUMBS",
                settings,
                Settings2.y0,
                Settings2.A0,
                Settings2.z0
        );
        sdk.p.add(breadcrumbHub);

        // The manager is fetched only if ACCESS_NETWORK_STATE is not denied; otherwise every hub
        // receives null and has to work without a connectivity manager.
        final ConnectivityManager connectivity
                = (sdk.a.getPackageManager().checkPermission(
                Manifest.permission.ACCESS_NETWORK_STATE,
                sdk.a.getPackageName()
        ) != PackageManager.PERMISSION_DENIED)
                ? (ConnectivityManager)sdk.a.getSystemService(Context.CONNECTIVITY_SERVICE)
                : null;

        for (final DataHub hub : sdk.p) {
            hub.a(connectivity);
            hub.a(sdk.u.allowsCellularAccess());
            final boolean enabled = !isOptedOut;
            // Locking on the hub makes the check and update of j atomic with respect to other code
            // that synchronizes on it. i() runs only when j flips from false to true, so a hub
            // already enabled is left alone.
            synchronized (hub) {
                if (hub.j != enabled) {
                    hub.j = enabled;
                    if (!isOptedOut) {
                        hub.i();
                    }
                }
            }
        }

        // Collect a pending NDK crash if NDK crash reporting is enabled.
        if (sdk.u.isNdkCrashEnabled()) {
            // Throwable is caught so that linkage errors from loading the native library are
            // absorbed too; only the class name is logged and startup continues.
            if (!this.skipNdk) {
                try {
                    CrittercismNDK.b(sdk.a);
                } catch (final Throwable t) {
                    Logger2.d("Exception while installing ndk library: " + t.getClass().getName());
                }
            }

            CrashReport ndk = null;

            if (!this.skipNdk) {
                // CrittercismNDK.a supplies the native crash file path, and createNewFile makes
                // sure the file exists, returning false without error if it already does.
                final File ndkFile = new File(CrittercismNDK.a(sdk.a));
                try {
                    ndkFile.createNewFile();
                } catch (IOException e) {
                    Logger2.a("Could not create NDK crash storage.");
                    Logger2.c(e.getLocalizedMessage());
                }

                JSONObject crashJson;
                try {
                    final File readFile = new File(CrittercismNDK.a(sdk.a));
                    try {
                        readFile.createNewFile();
                    } catch (IOException e) {
                        Logger2.a("Could not create NDK crash storage.");
                        Logger2.c(e.getLocalizedMessage());
                    }
                    // Any failure to create, read or parse the file is logged and treated as no
                    // NDK crash, so ndk stays null.
                    crashJson = new JSONObject(FileUtils2.b(readFile));
                } catch (Exception e) {
                    Logger2.a("Could not read NDK Crash Data.");
                    Logger2.c(e.getLocalizedMessage());
                    crashJson = null;
                }

                if (crashJson != null) {
                    // Clear the stored crash so it is reported only once.
                    final File clearFile = new File(CrittercismNDK.a(sdk.a));
                    try {
                        clearFile.createNewFile();
                    } catch (IOException e) {
                        Logger2.a("Could not create NDK crash storage.");
                        Logger2.c(e.getLocalizedMessage());
                    }
                    try {
                        // Opening a PrintWriter truncates the file. If opening fails, the crash is
                        // still reported this time, but the file keeps its contents.
                        PrintWriter writer = new PrintWriter(clearFile);
                        writer.print("");
                        writer.close();
                    } catch (FileNotFoundException e) {
                        Logger2.c("FileOperations: Could not clear provided text file.");
                    }

                    // Missing keys fall back to the name "NDK Crash" and the current clock; the
                    // whole JSON is passed to CrashReport.
                    final String name = crashJson.optString("name", "NDK Crash");
                    final String json = crashJson.toString();
                    final long eventTime = crashJson.optLong("event_time", System.currentTimeMillis());
                    final ReportBuilder builder = new ReportBuilder();
                    builder.a = sdk.D;
                    builder.b = sdk.v;
                    final Report report = builder.a();
                    // Only the file's name, not its full path, is attached to the report.
                    ndk = new CrashReport(eventTime, report, name, json, ndkFile.getName());
                    Logger2.d("Generated NDK Crash: " + crashJson);
                }
            }

            // CrashDataStore.a is overwritten with the NDK crash even when crash data is disabled,
            // which replaces any Java crash restored earlier.
            if (ndk != null) {
                // Crash data defaults to on and tenant crash to off, so with the defaults the
                // crash goes only to sdk.g, the store given to the DH-NDK hub.
                final boolean dataCrashEnabled = sdk.v.a().getBoolean("data.dh.crash.enabled", true);
                final boolean tenantCrashEnabled = sdk.v.a().getBoolean("data.tenant.crash.enabled", false);

                if (dataCrashEnabled) {
                    // The sampling rate defaults to 1.0 and is stored on the report rather than
                    // applied here.
                    ndk.d = sdk.v.a().getFloat("data.dh.crash.rate", 1.0f);

                    // Both isTenantRegionAllowed and the tenant flag are required. The sink is
                    // looked up under NDK_CRASHES and cast, so that entry must be a
                    // TenantCrashSink.
                    if (sdk.u.isTenantRegionAllowed() && tenantCrashEnabled) {
                        ((TenantCrashSink) sdk.H.d.get("NDK_CRASHES")).a(ndk);
                    }

                    sdk.g.a(ndk);
                }

                // Remember the NDK crash as the most recent crash
                CrashDataStore.a = new CrashData(ndk.f, ndk.g, new Date(ndk.c));
            }
        }

        // Send everything queued on each hub
        for (final DataHub hub : core.p) {
            // Hubs whose flag was just enabled in the earlier loop receive a second i() call here.
            hub.i();
        }
    }
}
