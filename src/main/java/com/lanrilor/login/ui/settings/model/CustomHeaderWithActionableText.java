/*
 * Holds the text, an actionable flag and an optional icon value for a custom settings header, and
 * names the layout used to render it.
 */
package com.lanrilor.login.ui.settings.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.network.ResourceIds;

import annotation2.Keep2;

public final class CustomHeaderWithActionableText extends CustomHeader{

    @NotNull
    public CharSequence text = "";
    public boolean actionable;
    /**
     * May be null, and getIconRes returns it as it is, so callers must check for null before using
     * it.
     */
    public @Nullable Integer iconRes;

    @Keep2(otherwise = 4)
    @Override
    public int getLayoutResId() {
        return ResourceIds.Layout2.customHeaderWithActionableText;
    }

    @NotNull
    public final CharSequence getText() {
        return text;
    }

    public final void setText(@NotNull CharSequence text) {
        this.text = text;
    }

    public final boolean isActionable() {
        return actionable;
    }

    public final void setActionable(boolean actionable) {
        this.actionable = actionable;
    }

    public final @Nullable Integer getIconRes() {
        return iconRes;
    }

    public final void setIconRes(@Nullable Integer iconRes) {
        this.iconRes = iconRes;
    }
}
