/*
 * Callback type that receives a key code and event for a view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public interface BTKeyListener {
    public abstract boolean onBTKey(View view, int keyCode, KeyEvent keyEvent);
}
