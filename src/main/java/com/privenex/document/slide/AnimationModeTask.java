/*
 * Runnable that switches the engine into animation selection mode for the given slide fragment,
 * doing nothing once the fragment's document is closed or when its engine interface is null.
 */
package com.privenex.document.slide;

import com.privenex.office.evengine.EvInterface;

public final class AnimationModeTask implements Runnable {
    public final PPTMainFragment fragment;

    public AnimationModeTask(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isDocClosed()) {
            EvInterface mEvInterface = fragment.mEvInterface;
            if (mEvInterface != null) {
                mEvInterface.ISelectAnimationMode(true);
            }
        }
    }
}
