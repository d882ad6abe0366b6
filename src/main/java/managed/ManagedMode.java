package managed;

import app.di4.AppComponent;

/**
 * Whether the app runs in managed mode: a managed profile from the management console is in force.
 */
public final class ManagedMode {

    private ManagedMode() {
    }

    /**
     * @return whether the graph's managed configuration holds a managed profile
     */
    public static boolean isEnabled() {
        return AppComponent.get().getManagedConfig().isEnabled();
    }
}
