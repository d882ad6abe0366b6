/*
 * Final subclass that only forwards the context to RecentFunctionsDbHelper.
 */
package unnamed;

import android.content.Context;

public final class ContextBaseView extends RecentFunctionsDbHelper {
    public ContextBaseView(Context context) {
		super(context);
    }
}
