/*
 * Declares an empty final class that has no members.
 */
package com.jalvidor.unified.ui;

public final class EmptyPlaceholderA {

}
