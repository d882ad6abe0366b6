/*
 * Carries the outcome of a command: whether it was handled, an int status code and a Bundle of
 * extra values that handlers can return to callers.
 */
package unnamed;

import android.os.Bundle;

public final class CommandResult
{
    public int status;
    public Bundle bundle;
    public final boolean handled;
    
    /**
     * A null bundle is replaced by a new empty Bundle, so code reading bundle never sees null
     * right after construction.
     */
    public CommandResult(final boolean handled, final int status, final Bundle bundle) {
        this.status = 0;
        this.bundle = new Bundle();
        this.handled = handled;
        this.status = status;
        if (bundle != null) {
            this.bundle = bundle;
        }
    }
    
    /**
     * Both factories give status 0 and an empty bundle; they differ only in the handled flag.
     */
    public static CommandResult unhandled() {
        return new CommandResult(false, 0, null);
    }
    
    public static CommandResult handledResult() {
        return new CommandResult(true, 0, null);
    }
}
