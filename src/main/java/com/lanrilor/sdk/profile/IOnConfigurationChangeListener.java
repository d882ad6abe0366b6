package com.lanrilor.sdk.profile;

import java.util.Map;
import java.util.Set;

/**
 *This class defines an interface to listen for SDK profile changes
 */
public interface
        IOnConfigurationChangeListener {

    /**
     * Receive notification about SDK profile changes
     * @param profile returns the modified Profile object
     */
    public void onConfigurationChanged(Profile profile, Map<String, Set<String>> changedSettings);
}
