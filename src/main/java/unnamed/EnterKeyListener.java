/*
 * Swallows both down and up events of key code 66, Enter; every other key passes on to the view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
    // Consumes the Enter key
    @Override
    public final boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        return n == 66;
    }
}
