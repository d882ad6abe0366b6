package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Callback for key events dispatched to a view.
 */
public interface KeyEventListener {
    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    boolean onKey(View view, int keyCode, KeyEvent event);
}
