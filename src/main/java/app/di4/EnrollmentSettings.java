package app.di4;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The graph's enrollmentSettings(): whether the app finished its enrolment with the
 * device-management console (EnrollmentCredentialsFragment sets it on success), a flag kept in the
 * app's private preferences; until it is set it reads not enrolled.
 */
public final class EnrollmentSettings {

    private static final String PREFS_NAME = "app_enrollment_state";
    private static final String KEY_ENROLLED = "enrolled";

    @NonNull
    private final SharedPreferences preferences;

    public EnrollmentSettings(@NonNull Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isEnrolled() {
        return preferences.getBoolean(KEY_ENROLLED, false);
    }

    public void setEnrolled(boolean enrolled) {
        preferences.edit().putBoolean(KEY_ENROLLED, enrolled).apply();
    }
}
