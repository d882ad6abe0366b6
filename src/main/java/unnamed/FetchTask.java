/*
 * Base for commands that run with a Bundle of arguments and return a CommandResult. Subclasses
 * must supply fire, and may override the defaults.
 */
package unnamed;

import android.os.Bundle;

public abstract class FetchTask {
    public abstract CommandResult fire(Bundle bundle);

    public boolean canUse(int flag) {
        return true;
    }

    /**
     * Delegates to fetch(Bundle) with a new empty Bundle.
     */
    public CommandResult fetch() {
        return fetch(new Bundle());
    }

    /**
     * By default reports false with code 2 and no payload, whatever editor and object type are
     * passed.
     */
    public CommandResult canUse(int editor, ObjectControlType current) {
        return new CommandResult(false, 2, null);
    }

    public CommandResult fetch(Bundle args) {
        return CommandResult.unhandled();
    }
}
