package com.lanrilor.sdk.configuration;

import java.util.Set;

/**
 * Told which settings changed when the SDK configuration is updated.
 */
public interface IOnConfigurationChangeListener {

    /**
     * @param keys the keys ("Section.Setting") that were added or whose values changed, or null
     *             when the whole configuration is to be read again
     */
    void onConfigurationChanged(Set<String> keys);
}
