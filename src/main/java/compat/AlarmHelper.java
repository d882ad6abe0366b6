package compat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Schedules alarms across platform versions.
 */
public final class AlarmHelper {

    private AlarmHelper() {
    }

    /**
     * Schedules {@code operation} exactly at {@code triggerAtMillis}. From Android 12 on an exact
     * alarm needs the exact-alarm permission, and without it AlarmManager.setExact throws a
     * SecurityException; then the alarm is set as close to that time as the system allows instead.
     */
    public static void setExact(@NonNull final AlarmManager alarmManager, final int type,
                                final long triggerAtMillis, @NonNull final PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(type, triggerAtMillis, operation);
        } else {
            alarmManager.setExact(type, triggerAtMillis, operation);
        }
    }
}
