/*
 * Wraps one string key and its value in a new Android Bundle.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleUtils2 {
	public static Bundle createBundle(String s, String s1) {
		Bundle bundle = new Bundle();

		bundle.putString(s, s1);

		return bundle;
	}
}
