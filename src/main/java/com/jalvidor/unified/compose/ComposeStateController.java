package com.jalvidor.unified.compose;

/**
 * The controller of the compose screen's state (ComposeActivity's stateController); no member of it is called.
 */
public class ComposeStateController {
}
