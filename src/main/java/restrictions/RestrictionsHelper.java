package restrictions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.app.SecureApplication;

/**
 * Tells the parts of the app that watch the restrictions URI
 * ({@link SecureApplication#restrictionsUri}, "the content URI whose change notifies the
 * restrictions update") that the app restrictions were applied or cleared.
 */
public class RestrictionsHelper {

    @NonNull
    private final Context context;

    public RestrictionsHelper(@NonNull Context context) {
        this.context = context;
    }

    /** The given restrictions were applied: notifies the observers of the restrictions URI. */
    public void report(@Nullable AccountSettings restrictions) {
        context.getContentResolver().notifyChange(SecureApplication.restrictionsUri, null);
    }

    /** The restrictions were wiped: notifies the observers of the restrictions URI. */
    public void clear() {
        context.getContentResolver().notifyChange(SecureApplication.restrictionsUri, null);
    }
}
