package com.jalvidor.unified.compose;

/**
 * The controller of the compose screen (ComposeActivity's composeController); no member of it is called.
 */
public class ComposeController {
}
