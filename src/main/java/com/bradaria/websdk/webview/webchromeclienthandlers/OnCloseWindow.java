/*
 * Single shared event for a page's window.close() call; it carries no data, so getData always
 * returns null.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers;

import annotations.NonNull;
import annotations.Nullable;

/**
 * Event when the JavaScript window.close() command is executed
 */
public final class OnCloseWindow implements WebChromeClientEvent<Void> {
    @NonNull
    public static final OnCloseWindow INSTANCE = new OnCloseWindow();
    private OnCloseWindow() { }

    @Override
    @Nullable
    public Void getData() { return null; }
}
