package com.bradaria.websdk.webview.webchromeclienthandlers;

import annotations.NonNull;
import annotations.Nullable;

/**
 * Event that is emitted when the custom view should be hidden
 */
public final class OnHideCustomView implements WebChromeClientEvent<Void> {
    /**
     * Stateless, so one shared instance serves every hide-custom-view event.
     */
    @NonNull
    public static final OnHideCustomView INSTANCE = new OnHideCustomView();
    private OnHideCustomView() { }

    /**
     * Always null, since this event carries no payload.
     */
    @Override
    @Nullable
    public Void getData() { return null; }
}
