package com.jalvidor.unified.compose;

/** Empty placeholder class. */
public final class ComposePlaceholder {
}
