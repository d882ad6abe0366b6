/*
 * Posts a main-looper task that, 800 ms later, dispatches action 34 with the popup helper to the
 * presenter's action handler, if one is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class DelayedStatusNotifier
{
	public final ReplaceController presenter;

	public DelayedStatusNotifier(ReplaceController presenter) { this.presenter = presenter; }

	public void scheduleNotify() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> notifyDelayed(presenter), 800);
	}

	public static void notifyDelayed(SearchOptionPopup context) {
		// The search mode is checked when the task runs, not when it is scheduled; any mode but 3
		// drops the dispatch.
		if (((DocSearchController) SearchEngine.getInstance()).searchMode != 3)
			return;
		var sink = context.actionHandler;
		if (sink != null) sink.dispatch(34, context.popupHelper);
	}
}
