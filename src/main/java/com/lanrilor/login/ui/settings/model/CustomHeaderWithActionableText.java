package com.lanrilor.login.ui.settings.model;

import ucc.k_2;
import ucc.l_2;

import app.network.ResourceIds;

import annotation2.Keep2;

public final class CustomHeaderWithActionableText extends CustomHeader{

    /**
     * Starts as an empty sequence rather than null.
     */
    @k_2
    public CharSequence text = "";
    public boolean actionable;
    /**
     * Boxed so it can be left unset; it stays null until setIconRes is called.
     */
    public @l_2 Integer iconRes;

    @Keep2(otherwise = 4)
    @Override
    public int getLayoutResId() {
        return ResourceIds.Layout2.customHeaderWithActionableText;
    }

    @k_2
    public final CharSequence getText() {
        return text;
    }

    public final void setText(@k_2 CharSequence text) {
        this.text = text;
    }

    public final boolean isActionable() {
        return actionable;
    }

    public final void setActionable(boolean actionable) {
        this.actionable = actionable;
    }

    public final @l_2 Integer getIconRes() {
        return iconRes;
    }

    public final void setIconRes(@l_2 Integer iconRes) {
        this.iconRes = iconRes;
    }
}
