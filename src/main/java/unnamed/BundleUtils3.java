/*
 * Builds a new Bundle that holds a single boolean under the given key.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class BundleUtils3 {

    @NonNull
    public static Bundle createBundle(@NonNull String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;

    }


}
