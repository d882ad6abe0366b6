package unnamed;

import android.os.Bundle;

public abstract class BundleUtils {

    /**
     * Stores idx under key name. Note the argument order is value first, key second.
     */
    public static Bundle createBundle(int idx, String name) {
        Bundle b = new Bundle();
        b.putInt(name, idx);
        return b;
    }

}
