/*
 * Abstract subclass that adds nothing beyond passing a Context to DocumentToolbarController.
 */
package unnamed;

import android.content.Context;

public abstract class ContextBaseView2
		extends DocumentToolbarController {

	public ContextBaseView2(Context context) {

		super(context);
	}
}
