/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.jalvidor.unified.ui;

public final class EmptyUiMarker {}
