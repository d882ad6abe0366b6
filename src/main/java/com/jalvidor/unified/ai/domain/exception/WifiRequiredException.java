package com.jalvidor.unified.ai.domain.exception;

/** Thrown when the AI model download is attempted without a Wi-Fi connection. */
public final class WifiRequiredException extends Exception {
    /**
     * The message is fixed, so callers cannot add detail of their own.
     */
    public WifiRequiredException() {
        super("Wi-Fi connection is required to download the AI model.");
    }
}
