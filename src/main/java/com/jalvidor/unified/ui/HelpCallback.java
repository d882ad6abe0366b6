package com.jalvidor.unified.ui;

/**
 * The mail screen and its controller as the host of the help screens. Only {@link ControllableActivity}
 * and {@link ActivityController} name this type; nothing calls a member through it, so it declares none.
 */
public interface HelpCallback {
}
