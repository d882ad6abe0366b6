package restrictions;

import androidx.annotation.NonNull;

/**
 * The app's restrictions as the device checks leave them: the reason codes of the checks that
 * failed in the last compromised-device run (LanriLorDevice hands them over after each run).
 */
public class AppRestrictions {

    @NonNull
    private volatile int[] failedCodes = new int[0];

    /** Replaces the failed checks' codes with those of the latest run (a copy is kept). */
    public void updateFailedCodes(@NonNull int[] codes) {
        failedCodes = codes.clone();
    }
}
