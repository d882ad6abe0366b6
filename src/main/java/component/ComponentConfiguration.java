package component;

import logging.Logger;

/**
 * The component's configuration settings (P2PService marks them enabled once a peer app answered
 * its channel request). Nothing in the tree reads them, so this is a write-only record, logged
 * (as the EAS failure record).
 */
public final class ComponentConfiguration {

    private static final String TAG = "ComponentConfiguration";

    public ComponentConfiguration getSettings() {
        return this;
    }

    public void setEnabled(boolean enabled) {
        Logger.info(TAG, "Component configuration enabled: %s", enabled);
    }
}
