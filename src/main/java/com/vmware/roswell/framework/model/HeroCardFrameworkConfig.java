package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;

/**
 * Configuration of the hero card framework for use by the hosting application.
 *
 */
public interface HeroCardFrameworkConfig {

    /**
     *
     * @return The {@code IdentityProvider} to use for credentials.
     */
    @NonNull IdentityProvider getIdentityProvider();

    /**
     *
     * @return The environment base URL.
     */
    @NonNull String getBaseUri();

    /**
     * A primitive flag, so implementations have no null case to handle here.
     */
    boolean isDebugEnabled();
}
