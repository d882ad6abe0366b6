/*
 * Asks the InputMethodManager to show the soft keyboard for the given view. If that request
 * returns false, it retries with whichever view currently has focus in the activity. The context
 * must be an Activity for that fallback cast, and a null focus means no retry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardTask implements Runnable
{

    public final InputMethodManager inputMethodManager;
    public final Context context;
    public final View view;

    public ShowKeyboardTask(InputMethodManager inputmethodmanager, View view, Context ctx)
    {
        this.inputMethodManager = inputmethodmanager;
        this.view = view;
        context = ctx;
    }

    @Override
    public final void run()
    {
        boolean b = inputMethodManager.showSoftInput(view, 0);
        if(!b)
        {
            Activity activity = (Activity)context;
            View focused = activity.getCurrentFocus();
            if(focused != null)
                inputMethodManager.showSoftInput(focused, 0);
        }
    }
}
