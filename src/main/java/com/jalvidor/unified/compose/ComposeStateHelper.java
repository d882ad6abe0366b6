package com.jalvidor.unified.compose;

/**
 * Helper of the compose screen's saved state (ComposeActivity's composeStateHelper); the screen keeps its state in ComposeRetainFragment, and no member of this helper is called.
 */
public class ComposeStateHelper {
}
