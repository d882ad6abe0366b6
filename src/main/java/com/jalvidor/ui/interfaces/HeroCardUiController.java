package com.jalvidor.ui.interfaces;

import com.jalvidor.sdk.MobileFlowsFramework;

/**
 * A screen that hosts the Mobile Flows (hero card) settings: it holds the framework, which also
 * manages the connectors (their enabled flags and sign-in).
 */
public interface HeroCardUiController {

    /** The screen's framework. */
    MobileFlowsFramework getFramework();

    /** The connector manager: the screen's framework. */
    default MobileFlowsFramework getConnectorManager() {
        return getFramework();
    }
}
