/*
 * Puts the viewer fragment back into the normal interaction mode and passes 0 to its ribbon
 * visibility setter whenever restoreNormalMode is called.
 */
package com.privenex.office.baseframe;

import com.privenex.office.InteractionMode;

import unnamed.Marker;

public final class NormalModeRestorer implements Marker {
    public final EvBaseViewerFragment fragment;

    public NormalModeRestorer(EvBaseViewerFragment fragment) {
        this.fragment = fragment;
    }

    public final void restoreNormalMode() {
        this.fragment.mView.setActionModeDeprecated(InteractionMode.NORMAL);
        this.fragment.setRibbonVisibility(0);
    }
}
