package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.os.BundleCompat;

import java.util.ArrayList;

public abstract class BundleUtils {

    /**
     * Stores idx under key name. Note the argument order is value first, key second.
     */
    public static Bundle createBundle(int idx, String name) {
        Bundle b = new Bundle();
        b.putInt(name, idx);
        return b;
    }

    /**
     * The list of parcelables of the given class stored under key, or null when there is none.
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle bundle, String key, Class<T> clazz) {
        return BundleCompat.getParcelableArrayList(bundle, key, clazz);
    }

}
