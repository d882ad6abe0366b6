/*
 * Creates a progress object by calling, through reflection, the no-argument constructor of the
 * class that the provider returns. It then passes the provider and the extra parameters to the new
 * object.
 */
package unnamed;

import com.privenex.common.progress.PhBaseProgress;

public abstract class ProgressFactory {
	public static PhBaseProgress createProgress(ClassNameProvider provider, Object... params) {

		PhBaseProgress productProgress = null;

		try {

			productProgress = (PhBaseProgress) provider.getProgressClass().getDeclaredConstructor().newInstance();

		} catch (Exception e) {

			System.err.println( e.toString() );
		}

		productProgress.setProgress(provider,  params);

		return productProgress;
	}
}
