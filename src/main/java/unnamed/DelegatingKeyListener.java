/*
 * Forwards every key event unchanged to the onKey method of the holder's host and returns that
 * answer as the consumed flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class DelegatingKeyListener implements View.OnKeyListener
{
    public final ControllerHolder delegate;

    public DelegatingKeyListener(final ControllerHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        return this.delegate.host.onKey(view, n, keyEvent);
    }
}
