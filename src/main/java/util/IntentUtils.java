package util;

import android.content.Context;
import android.content.Intent;

/**
 * Builders of intents.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * An explicit intent that starts the given activity of this app.
     */
    public static Intent createActivityIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }
}
