/*
 * Declares a final class with no members, so it holds no state or behaviour.
 */
package com.jalvidor.unified.ui;

public final class EmptyUiHelper {
}
