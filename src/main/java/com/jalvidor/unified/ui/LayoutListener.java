package com.jalvidor.unified.ui;

/**
 * Told of the mail screen's layout (one or two panes) by the controller that runs it
 * ({@link ActivityController}). Nothing calls a member through this type, so it declares none.
 */
public interface LayoutListener {
}
