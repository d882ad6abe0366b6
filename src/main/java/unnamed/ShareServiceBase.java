/*
 * Declares actions on a given text or context: dialing, mailing, wiki search, saving or sharing an
 * image, and sharing text. It also hands out one lazily created ExternalApiActions instance.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class ShareServiceBase extends DocTypeApiBase {

	public abstract void runPhoneDial(FragmentActivity activity, String text);

	public abstract void runMailTo(FragmentActivity activity, String text);

	public abstract void runWikipediaSearch(Context context, String text);

	public abstract void runSaveAsImage(final Context context, final boolean useNoTitle);

	public abstract void runTextShare(FragmentActivity activity, String text);

	public abstract void runImageShare(final Context context);

	/**
	 * The unsynchronized check skips locking once the instance is set. The second check inside the
	 * lock stops two racing threads from each creating one.
	 */
	public static ShareServiceBase getInstance() {
		if (instance == null) {
			synchronized (ShareServiceBase.class) {
				if (instance == null) {
					instance = new ExternalApiActions();
				}
			}
		}

		return instance;
	}

	/**
	 * This field is public and mutable, and a null sends the next getInstance call back through
	 * creation.
	 */
	public static ExternalApiActions instance = null;
}
