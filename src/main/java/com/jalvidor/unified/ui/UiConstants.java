/*
 * Declares an empty final class with no members or constants.
 */
package com.jalvidor.unified.ui;

public final class UiConstants {}
