/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalvidor.unified.ui;

public final class UiPlaceholder {
}
