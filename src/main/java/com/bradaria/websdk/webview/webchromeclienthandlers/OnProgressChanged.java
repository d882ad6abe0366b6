package com.bradaria.websdk.webview.webchromeclienthandlers;

import annotations.NonNull;

/**
 * An event that is provided when a current load progress changes. Use this to estimate the progress
 */
public final class OnProgressChanged implements WebChromeClientEvent<Integer> {
    /**
     * The progress made towards completing the loading
     */
    private final int progress;

    /**
     * Autoboxed on each call, so the result is never null even though the field is a primitive.
     */
    @Override
    public @NonNull Integer getData() { return progress; }

    public OnProgressChanged(int progress) {
        this.progress = progress;
    }
}
