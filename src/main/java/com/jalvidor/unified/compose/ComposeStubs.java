/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.jalvidor.unified.compose;

public final class ComposeStubs {
}
