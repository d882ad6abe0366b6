/*
 * A final class with no members; it declares only its type.
 */
package com.jalvidor.unified.ui;

public final class EmptyMarkerA {
}
