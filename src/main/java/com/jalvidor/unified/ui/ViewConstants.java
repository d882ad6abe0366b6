/*
 * Final and empty: it declares no members and cannot be subclassed.
 */
package com.jalvidor.unified.ui;

public final class ViewConstants {
}
