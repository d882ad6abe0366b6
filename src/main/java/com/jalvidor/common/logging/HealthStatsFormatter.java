/*
 * Turns an Android HealthStats snapshot of the app's own uid into text lines of the form "[tag]
 * key=value\n". formatStats runs the section appenders in a fixed order, and each one writes into
 * the same StringBuilder. getMeasurement returns -1 for a missing value, and appendMeasurement
 * writes no line for -1, so absent data leaves no trace. Map and timer lookups catch
 * IndexOutOfBoundsException, which HealthStats throws for keys it does not hold, and that ends
 * only the section concerned. get and fetchReport both take the snapshot, but only get checks the
 * API level.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.os.Build;
import android.os.health.HealthStats;
import android.os.health.SystemHealthManager;
import android.os.health.TimerStat;
import android.text.TextUtils;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HealthStatsFormatter {
    /**
     * Returned instead of report text when no snapshot can be taken.
     */
    public static final String NOT_AVAILABLE = "Not available";
    /**
     * Used only by appendProcessStats, which keeps a process entry only if its map key exactly
     * matches one of these strings. The list is filled once by the static block.
     */
    public static final List<String> TRACKED_PACKAGES =
            new ArrayList<String>();

    static {
        TRACKED_PACKAGES.add("com.jalvidor.email");
        TRACKED_PACKAGES.add("sessionTokenStorage.data");
    }

    /**
     * The app's own health stats as text: this uid's snapshot, formatted by formatStats, taken as
     * HealthStatsInfo.getHealthStats takes it; "Not available" before API 24 or without a snapshot.
     */
    @NonNull
    public String get(@NonNull final Context context) {
        // SystemHealthManager and takeMyUidSnapshot exist only from API 24, so older devices go
        // straight to NOT_AVAILABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final HealthStats stats =
                    context.getSystemService(SystemHealthManager.class).takeMyUidSnapshot();
            if (stats != null) {
                return formatStats(stats);
            }
        }
        return NOT_AVAILABLE;
    }

    // ---------------------------------------- Format Helpers ---------------------------------------

    @Keep
    public String formatStats(@NonNull final HealthStats stats) {
        // This call order fixes the order of the output: sync timers come first and mobile stats
        // last.
        StringBuilder builder = new StringBuilder();

        appendSyncStats(stats, builder);
        appendActivityStats(stats, builder);
        appendUserActivity(stats, builder);
        appendProcessStats(stats, builder);
        appendWakeupAlarms(stats, builder);
        appendWakelocks(stats, builder);
        appendWifiStats(stats, builder);
        appendMobileStats(stats, builder);

        return builder.toString();
    }

    public final void appendActivityStats(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        // The label strings become the tags in the output, and the numeric ids are passed through
        // unchanged. appendTimers writes two lines per named timer, while appendTimer writes two
        // bare lines, for example "[top] count=3" and "[top] time_ms=1200".
        appendTimers(builder, stats, 10010, "jobs");
        appendTimer(builder, stats, 10036, "foreground activity");
        appendTimer(builder, stats, 10039, "foreground_service");
        appendTimer(builder, stats, 10038, "top");
        appendTimer(builder, stats, 10040, "top_sleeping");
        appendTimer(builder, stats, 10041,
                "foreground process state");
        appendTimer(builder, stats, 10042,
                "background process state");
        appendTimer(builder, stats, 10043,
                "cached process state");

        // Read through getMeasurement, so a missing CPU value becomes -1 and writes nothing.
        appendMeasurement(builder, "cpu", "user_cpu_time_ms",
                getMeasurement(stats, 10062));
        appendMeasurement(builder, "cpu", "system_cpu_time_ms",
                getMeasurement(stats, 10063));
    }

    public final void appendMobileStats(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        appendMeasurement(builder, "mobile", "mobile_idle_ms",
                getMeasurement(stats, 10024));
        appendMeasurement(builder, "mobile", "mobile_rx_ms",
                getMeasurement(stats, 10025));
        appendMeasurement(builder, "mobile", "mobile_tx_ms",
                getMeasurement(stats, 10026));
        appendMeasurement(builder, "mobile", "mobile_rx_bytes",
                getMeasurement(stats, 10048));
        appendMeasurement(builder, "mobile", "mobile_tx_bytes",
                getMeasurement(stats, 10049));
        // Written as a count line and a time line under the "mobile_radio_active" tag.
        appendTimer(builder, stats, 10061, "mobile_radio_active");
    }

    public final void appendWakeupAlarms(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        try {
            // An exception thrown anywhere inside this try, including from a nested
            // getMeasurement, also drops every later wakeup entry.
            final Map<String, HealthStats> wakeups = stats.getStats(10015);
            if (wakeups != null) {
                for (String key : wakeups.keySet()) {
                    final HealthStats wakeupStats = wakeups.get(key);

                    if (wakeupStats != null) {
                        // The map key is put before the label, so key "x" with value 5 gives
                        // "[package] x wakeup_alarms=5". Unlike process entries, these are not
                        // filtered by TRACKED_PACKAGES.
                        appendMeasurement(builder, "package", key + " wakeup_alarms",
                                wakeupStats.getMeasurement(40002));
                        // appendServiceStats has its own catch, so a failure among the services
                        // does not end this loop.
                        appendServiceStats(wakeups.get(key), builder);
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // ignored: key not present in these stats
        }
    }

    public final void appendProcessStats(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        try {
            final Map<String, HealthStats> processes = stats.getStats(10014);
            if (processes != null) {
                for (String key : processes.keySet()) {
                    if (!TRACKED_PACKAGES.contains(key)) {
                        continue;
                    }

                    final HealthStats processStats = processes.get(key);
                    if (processStats != null) {
                        // Each of these reads can throw. Because the catch sits outside the loop,
                        // one missing measurement skips the rest of this process and all later
                        // processes.
                        appendMeasurement(builder, "process", key + " anr_count",
                                processStats.getMeasurement(30005));
                        appendMeasurement(builder, "process", key + " crash_count",
                                processStats.getMeasurement(30004));
                        appendMeasurement(builder, "process", key + " foreground",
                                processStats.getMeasurement(30006));
                        appendMeasurement(builder, "process", key + " starts",
                                processStats.getMeasurement(30003));
                        appendMeasurement(builder, "process", key + " system_time",
                                processStats.getMeasurement(30002));
                        appendMeasurement(builder, "process", key + " user_time",
                                processStats.getMeasurement(30001));
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // ignored: key not present in these stats
        }
    }

    public final void appendServiceStats(@NonNull final HealthStats packageHealthStats,
            @NonNull final StringBuilder builder) {
        try {
            // Each service entry produces a launch_count line and a start_service_count line, both
            // prefixed with the service key.
            final Map<String, HealthStats> services = packageHealthStats.getStats(40001);
            if (services != null) {
                for (String key : services.keySet()) {
                    final HealthStats serviceStats = services.get(key);

                    if (serviceStats != null) {
                        appendMeasurement(builder, "service", key + " launch_count",
                                serviceStats.getMeasurement(50002));
                        appendMeasurement(builder, "service", key + " start_service_count",
                                serviceStats.getMeasurement(50001));
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // ignored: key not present in these stats
        }
    }

    public final void appendSyncStats(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        // Each named sync timer gives two lines, for example "[sync] name count=2" and "[sync]
        // name time_ms=800".
        appendTimers(builder, stats, 10009, "sync");
    }

    public final void appendTimers(@NonNull final StringBuilder builder,
            @NonNull final HealthStats stats,
            final int key, @NonNull final String prefix) {
        try {
            // A name whose TimerStat is null writes nothing, because appendTimerStat ignores null.
            final Map<String, TimerStat> timers = stats.getTimers(key);
            if (timers != null) {
                for (String sync : timers.keySet()) {
                    appendTimerStat(builder, timers.get(sync), prefix, sync);
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // ignored: key not present in these stats
        }
    }

    public final void appendTimer(@NonNull final StringBuilder builder,
            @NonNull final HealthStats stats,
            final int key, @NonNull final String prefix) {
        try {
            // The empty identifier makes appendTimerStat use the bare keys "count" and "time_ms".
            appendTimerStat(builder, stats.getTimer(key), prefix, "");
        } catch (IndexOutOfBoundsException ex) {
            // ignored: key not present in these stats
        }
    }

    public final void appendTimerStat(@NonNull final StringBuilder builder,
            @Nullable final TimerStat stat,
            @NonNull final String prefix,
            @NonNull final String identifier) {
        if (stat != null) {
            // With identifier "job1", the keys become "job1 count" and "job1 time_ms". A count or
            // time equal to -1 is dropped by appendMeasurement.
            appendMeasurement(builder, prefix,
                    TextUtils.isEmpty(identifier) ? "count" : identifier + " count", stat.getCount());
            appendMeasurement(builder, prefix,
                    TextUtils.isEmpty(identifier) ? "time_ms" : identifier + " time_ms", stat.getTime());
        }
    }

    public final void appendUserActivity(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        appendMeasurement(builder, "user activity", "button_user_activity_count",
                stats.getMeasurement(10046));
        appendMeasurement(builder, "user activity", "touch_user_activity_count",
                stats.getMeasurement(10047));
    }

    public final void appendWakelocks(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        // Each wakelock timer is written as a count line and a time line under its own tag.
        appendTimer(builder, stats, 10005, "wakelocks_full");
        appendTimer(builder, stats, 10006, "wakelocks_partial");
        appendTimer(builder, stats, 10008, "wakelocks_draw");
    }

    public final void appendWifiStats(@NonNull final HealthStats stats,
            @NonNull final StringBuilder builder) {
        // Each value goes through getMeasurement, so any missing Wi-Fi value is simply skipped.
        appendMeasurement(builder, "wifi", "wifi_idle_ms",
                getMeasurement(stats, 10016));
        appendMeasurement(builder, "wifi", "wifi_running_ms",
                getMeasurement(stats, 10028));
        appendMeasurement(builder, "wifi", "wifi_rx_ms",
                getMeasurement(stats, 10017));
        appendMeasurement(builder, "wifi", "wifi_tx_ms",
                getMeasurement(stats, 10018));
        appendMeasurement(builder, "wifi", "wifi_full_lock_ms",
                getMeasurement(stats, 10029));
        appendMeasurement(builder, "wifi", "wifi_rx_bytes",
                getMeasurement(stats, 10050));
        appendMeasurement(builder, "wifi", "wifi_tx_bytes",
                getMeasurement(stats, 10051));
    }

    @NonNull
    public String fetchReport(@NonNull final Context context) {
        // Same path as get, but without the SDK check, so the caller must be running on API 24 or
        // later.
        final SystemHealthManager manager = context.getSystemService(SystemHealthManager.class);
        final HealthStats stats = manager.takeMyUidSnapshot();
        if (stats != null) {
            return formatStats(stats);
        }

        return NOT_AVAILABLE;
    }

    /**
     * Returns the measurement for the given key, or -1 if it is not present.
     */
    public final long getMeasurement(@NonNull final HealthStats stats, final int measurementId) {
        try {
            return stats.getMeasurement(measurementId);
        } catch (IndexOutOfBoundsException ex) {
            // ignored: key not present in these stats
        }
        // -1 is also the marker that appendMeasurement skips, so an absent value produces no
        // output line.
        return -1L;
    }

    public final void appendMeasurement(@NonNull final StringBuilder builder, @NonNull final String tag,
            @NonNull final String key, final long value) {
        // A real value of -1 cannot be told apart from an absent one and is also left out. For
        // example, tag "wifi", key "wifi_rx_bytes" and value 2048 give "[wifi]
        // wifi_rx_bytes=2048\n".
        if (value != -1L) {
            builder.append("[")
                    .append(tag)
                    .append("] ")
                    .append(key)
                    .append("=")
                    .append(value)
                    .append("\n");
        }
    }
}
