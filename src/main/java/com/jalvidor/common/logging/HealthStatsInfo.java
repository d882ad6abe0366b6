/*
 * Formats the calling app's system health snapshot as text lines for the debug log. getHealthStats
 * takes the snapshot only on API 24 and up, and buildHealthStats runs a fixed sequence of section
 * helpers over one StringBuilder: named timer maps, single timers, plain measurements and nested
 * per-process, per-package and per-service stats. Every value goes through appendMeasurement,
 * which writes lines of the form [category] key=value and drops the -1 marker used for missing
 * measurements. Most helpers catch IndexOutOfBoundsException so a key absent from the snapshot is
 * skipped instead of ending the report.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.os.health.HealthStats;
import android.os.health.SystemHealthManager;
import android.os.health.TimerStat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.common.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * Extract the health stats for this application
 *
 */
final class HealthStatsInfo {

    /**
     * Returned when the platform is older than API 24 or no snapshot is available.
     */
    private static final String NOT_AVAILABLE = "Not available";

    /**
     * Process names whose per-process stats are reported; any other process in the snapshot is
     * ignored.
     */
    private static final List<String> TRACKED_PACKAGES = new ArrayList<>();
    static {
        TRACKED_PACKAGES.add("com.jalvidor.email");
        TRACKED_PACKAGES.add("sessionTokenStorage.data");
    }

    @NonNull
    public static String getHealthStats(@NonNull final Context context) {
        String healthStats = NOT_AVAILABLE;
        // SystemHealthManager and HealthStats exist only from API 24, so this check must come
        // before either is touched.
        if (Device.isNougat()) {
            final SystemHealthManager systemHealthManager = context.getSystemService(SystemHealthManager.class);

            // The snapshot covers only the uid of the calling app.
            final HealthStats stats = systemHealthManager.takeMyUidSnapshot();

            if (stats != null) {
                healthStats = buildHealthStats(stats);
            }
        }

        return healthStats;
    }

    @RequiresApi(api = 24)
    @VisibleForTesting
    static String buildHealthStats(@NonNull final HealthStats healthStats) {
        // The section order here is the order of lines in the report.
        final StringBuilder sb = new StringBuilder();
        appendSyncStats(sb, healthStats);
        appendJobStats(sb, healthStats);
        appendUserActivity(sb, healthStats);
        appendProcessStats(healthStats, sb);
        appendPackageStats(healthStats, sb);
        appendWakelockStats(sb, healthStats);
        appendWifiStats(sb, healthStats);
        appendMobileStats(sb, healthStats);

        return sb.toString();
    }

    @RequiresApi(api = 24)
    private static void appendSyncStats(@NonNull final StringBuilder sb, @NonNull final HealthStats healthStats) {
        // Key 10009 holds a map of named timers; each name yields a count line and a time line
        // under the sync category.
        appendTimers(sb, healthStats, 10009, "sync");
    }

    @RequiresApi(api = 24)
    private static void appendJobStats(@NonNull final StringBuilder sb, @NonNull final HealthStats healthStats) {
        appendTimers(sb, healthStats, 10010, "jobs");
        // Single timers have no name, so their lines read [category] count=... and [category]
        // time_ms=....
        appendTimer(sb, healthStats, 10036, "foreground activity");
        appendTimer(sb, healthStats, 10039, "foreground_service");
        appendTimer(sb, healthStats, 10038, "top");
        appendTimer(sb, healthStats, 10040, "top_sleeping");
        appendTimer(sb, healthStats, 10041, "foreground process state");
        appendTimer(sb, healthStats, 10042, "background process state");
        appendTimer(sb, healthStats, 10043, "cached process state");
        // CPU times go through getMeasurementOrDefault, so a key absent from the snapshot gives -1
        // and no line.
        appendMeasurement(sb, "cpu", "user_cpu_time_ms", getMeasurementOrDefault(healthStats, 10062));
        appendMeasurement(sb, "cpu", "system_cpu_time_ms", getMeasurementOrDefault(healthStats, 10063));
    }

    @RequiresApi(api = 24)
    private static void appendUserActivity(@NonNull final StringBuilder sb, @NonNull final HealthStats healthStats) {
        appendMeasurement(sb, "user activity", "button_user_activity_count", healthStats.getMeasurement(10046));
        appendMeasurement(sb, "user activity", "touch_user_activity_count", healthStats.getMeasurement(10047));
    }

    @RequiresApi(api = 24)
    private static void appendWakelockStats(@NonNull final StringBuilder sb, @NonNull final HealthStats healthStats) {
        // Each wakelock kind is one unnamed timer, written as a count line and a time_ms line.
        appendTimer(sb, healthStats, 10005, "wakelocks_full");
        appendTimer(sb, healthStats, 10006, "wakelocks_partial");
        appendTimer(sb, healthStats, 10008, "wakelocks_draw");
    }

    @RequiresApi(api = 24)
    private static void appendWifiStats(@NonNull final StringBuilder sb, @NonNull final HealthStats healthStats) {
        // Each wifi value is optional in the snapshot; missing ones produce no line.
        appendMeasurement(sb, "wifi", "wifi_idle_ms", getMeasurementOrDefault(healthStats, 10016));
        appendMeasurement(sb, "wifi", "wifi_running_ms", getMeasurementOrDefault(healthStats, 10028));
        appendMeasurement(sb, "wifi", "wifi_rx_ms", getMeasurementOrDefault(healthStats, 10017));
        appendMeasurement(sb, "wifi", "wifi_tx_ms", getMeasurementOrDefault(healthStats, 10018));
        appendMeasurement(sb, "wifi", "wifi_full_lock_ms", getMeasurementOrDefault(healthStats, 10029));
        appendMeasurement(sb, "wifi", "wifi_rx_bytes", getMeasurementOrDefault(healthStats, 10050));
        appendMeasurement(sb, "wifi", "wifi_tx_bytes", getMeasurementOrDefault(healthStats, 10051));
    }

    @RequiresApi(api = 24)
    private static void appendMobileStats(@NonNull final StringBuilder sb, @NonNull final HealthStats healthStats) {
        // Same pattern as the wifi section, plus one unnamed timer at the end.
        appendMeasurement(sb, "mobile", "mobile_idle_ms", getMeasurementOrDefault(healthStats, 10024));
        appendMeasurement(sb, "mobile", "mobile_rx_ms", getMeasurementOrDefault(healthStats, 10025));
        appendMeasurement(sb, "mobile", "mobile_tx_ms", getMeasurementOrDefault(healthStats, 10026));
        appendMeasurement(sb, "mobile", "mobile_rx_bytes", getMeasurementOrDefault(healthStats, 10048));
        appendMeasurement(sb, "mobile", "mobile_tx_bytes", getMeasurementOrDefault(healthStats, 10049));
        appendTimer(sb, healthStats, 10061, "mobile_radio_active");
    }

    @RequiresApi(api = 24)
    private static void appendTimers(@NonNull final StringBuilder sb,
                                     @NonNull final HealthStats healthStats,
                                     final int timerKey,
                                     @NonNull final String category) {
        try {
            // getTimers returns the timers under this key mapped by name.
            final Map<String, TimerStat> stats = healthStats.getTimers(timerKey);
            if (stats != null) {
                // Iteration follows the map's key order, which sets the line order within the
                // category.
                for (final String key : stats.keySet()) {
                    appendTimerStat(sb, stats.get(key), category, key);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Key not present in this snapshot; skip it
        }
    }

    @RequiresApi(api = 24)
    private static void appendTimer(@NonNull final StringBuilder sb,
                                    @NonNull final HealthStats healthStats,
                                    final int timerKey,
                                    @NonNull final String category) {
        try {
            // An empty key tells appendTimerStat to write the bare count and time_ms labels.
            final TimerStat stat = healthStats.getTimer(timerKey);
            appendTimerStat(sb, stat, category, "");
        } catch (IndexOutOfBoundsException e) {
            // Key not present in this snapshot; skip it
        }
    }

    @RequiresApi(api = 24)
    private static void appendTimerStat(@NonNull final StringBuilder sb,
                                        @Nullable final TimerStat stat,
                                        @NonNull final String category,
                                        @NonNull final String key) {
        if (stat != null) {
            // Example: category sync and key acct with a timer of count 3 and time 1200 give
            // [sync] acct count=3 and [sync] acct time_ms=1200; a null stat writes nothing.
            appendMeasurement(sb, category, TextUtils.isEmpty(key) ? "count" : key + " count", stat.getCount());
            appendMeasurement(sb, category, TextUtils.isEmpty(key) ? "time_ms" : key + " time_ms", stat.getTime());
        }
    }

    @RequiresApi(api = 24)
    private static void appendProcessStats(@NonNull final HealthStats healthStats,
                                           @NonNull final StringBuilder sb) {
        try {
            // Key 10014 maps process names to nested stats; only names in TRACKED_PACKAGES are
            // read.
            final Map<String, HealthStats> stats = healthStats.getStats(10014);
            if (stats != null) {
                for (String key : stats.keySet()) {
                    if (TRACKED_PACKAGES.contains(key)) {
                        final HealthStats processStats = stats.get(key);
                        if (processStats != null) {
                            // Each tracked process gives up to six lines under the process
                            // category, prefixed with its name.
                            appendMeasurement(sb, "process", key + " anr_count", processStats.getMeasurement(30005));
                            appendMeasurement(sb, "process", key + " crash_count", processStats.getMeasurement(30004));
                            appendMeasurement(sb, "process", key + " foreground", processStats.getMeasurement(30006));
                            appendMeasurement(sb, "process", key + " starts", processStats.getMeasurement(30003));
                            appendMeasurement(sb, "process", key + " system_time", processStats.getMeasurement(30002));
                            appendMeasurement(sb, "process", key + " user_time", processStats.getMeasurement(30001));
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Key not present in this snapshot; skip it
        }
    }

    @RequiresApi(api = 24)
    private static void appendPackageStats(@NonNull final HealthStats healthStats,
                                           @NonNull final StringBuilder sb) {
        try {
            // Key 10015 maps package names to nested stats; every package is reported, not just
            // tracked ones.
            final Map<String, HealthStats> stats = healthStats.getStats(10015);
            if (stats != null) {
                for (String key : stats.keySet()) {
                    final HealthStats packageStats = stats.get(key);
                    if (packageStats != null) {
                        appendMeasurement(sb, "package", key + " wakeup_alarms", packageStats.getMeasurement(40002));
                        // Each package's nested service map is appended right after its wakeup
                        // alarm line, so service lines follow the package that owns them.
                        appendServiceStats(stats.get(key), sb);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Key not present in this snapshot; skip it
        }
    }

    @RequiresApi(api = 24)
    private static void appendServiceStats(@NonNull final HealthStats packageStats,
                                    @NonNull final StringBuilder sb) {
        try {
            // Key 40001 maps service names to nested stats inside one package.
            final Map<String, HealthStats> stats = packageStats.getStats(40001);
            if (stats != null) {
                for (String key : stats.keySet()) {
                    final HealthStats serviceStats = stats.get(key);
                    if (serviceStats != null) {
                        // A missing key here only skips this package's services; the outer loop
                        // over packages continues.
                        appendMeasurement(sb, "service", key + " launch_count", serviceStats.getMeasurement(50002));
                        appendMeasurement(sb, "service", key + " start_service_count", serviceStats.getMeasurement(50001));
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Key not present in this snapshot; skip it
        }
    }

    private static void appendMeasurement(@NonNull final StringBuilder sb,
                                          @NonNull final String category,
                                          @NonNull final String key,
                                          final long measurement) {
        // -1 marks a missing value, so a measurement that truly equals -1 is also left out.
        if (measurement != -1) {
            // Example: category wifi, key wifi_rx_bytes and 512 give the line [wifi]
            // wifi_rx_bytes=512.
            sb.append("[").append(category).append("] ").append(key).append("=").append(measurement).append("\n");
        }
    }

    // Returns -1 when the measurement is not present in the snapshot
    @RequiresApi(api = 24)
    private static long getMeasurementOrDefault(@NonNull final HealthStats healthStats, final int key) {
        // Starts at -1 and stays there if getMeasurement throws for an absent key.
        long measurement = -1;
        try {
            measurement = healthStats.getMeasurement(key);
        } catch (IndexOutOfBoundsException e) {

        }

        return measurement;
    }
}
