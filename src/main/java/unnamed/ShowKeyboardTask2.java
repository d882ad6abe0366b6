/*
 * Asks the shared input method manager to show the soft keyboard for view. If that fails, it tries
 * the activity's focused view, or otherwise focusFallback after requesting focus for it. Any
 * exception, including a failed cast of context to Activity, is logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.privenex.util.CMLog;

public final class ShowKeyboardTask2 implements Runnable {
	public final View view;
	public final Context context;
	public final View focusFallback;

	public ShowKeyboardTask2(View view, Context context, View focusFallback) {
	    super();
		this.view = view;
		this.context = context;
		this.focusFallback = focusFallback;
	}

	@Override
	public final void run() {
		try {
			if (!KeyboardUtils2.inputMethodManager.showSoftInput(view, 0)) {
				// This fallback path requires context to be an Activity.
				Activity activity = (Activity) context;
				View currentFocus = activity.getCurrentFocus();
				if (currentFocus != null) {
					KeyboardUtils2.inputMethodManager.showSoftInput(currentFocus, 0);
				} else if (focusFallback != null) {
					focusFallback.requestFocus();
					KeyboardUtils2.inputMethodManager.showSoftInput(focusFallback, 0);
				}
			}

		} catch (Exception e) {
			CMLog.e("#####", "Exception Occured : " + e.getMessage());
		}
	}
}
