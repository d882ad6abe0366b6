package com.jalvidor.unified.compose;

/**
 * The compose screen's manager (ComposeActivity's injected composeManager); no member of it is called.
 */
public class ComposeManager {
}
