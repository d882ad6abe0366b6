/*
 * An empty final class with no fields and no methods.
 */
package com.jalvidor.unified.ui;

public final class EmptyPlaceholder {
}
