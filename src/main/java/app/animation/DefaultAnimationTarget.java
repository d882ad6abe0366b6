/*
 * Provides an AnimationTarget for a d0_2 target that does almost nothing: it reports zero start
 * time and zero duration, ignores state parameters and seeking, and answers property and
 * transition queries with h0_2.J(). Only the state is live. It starts from l7.c_2.a(), setState
 * replaces it and getState returns it.
 */
package app.animation;

import androidx.compose.animation.tooling.ComposeAnimatedProperty;
import androidx.compose.animation.tooling.TransitionInfo;

import androidx.compose.runtime.internal.StabilityInferred;

import i7.d0_2;

import j5c.h0_2;

import java.util.List;

import ucc.l_2;

@StabilityInferred(parameters = 0)
public final class DefaultAnimationTarget implements AnimationTarget<d0_2, l7.b_2> {
    public static final int $stable = 8;
    @ucc.k_2
    public final d0_2 target;
    /**
     * The field is public and mutable, so a caller may also assign it directly; getState returns
     * whatever was set last by either route.
     */
    @ucc.k_2
    public l7.b_2 state = l7.c_2.a();

    public DefaultAnimationTarget(@ucc.k_2 d0_2 target) {
        this.target = target;
    }

    @Override // app.animation.AnimationTarget
    @ucc.k_2
    public d0_2 getTarget() {
        return this.target;
    }

    @Override // app.animation.AnimationTarget
    @ucc.k_2
    public l7.b_2 getState() {
        return this.state;
    }

    @Override // app.animation.AnimationTarget
    public long getStartTime() {
        return 0L;
    }

    @Override // app.animation.AnimationTarget
    public void setState(@ucc.k_2 l7.b_2 state) {
        this.state = state;
    }

    @Override // app.animation.AnimationTarget
    public void setStateParameters(@ucc.k_2 Object first, @l_2 Object second) {
    }

    @Override // app.animation.AnimationTarget
    public long getDuration() {
        return 0L;
    }

    @Override // app.animation.AnimationTarget
    @ucc.k_2
    public List<ComposeAnimatedProperty> getAnimatedProperties() {
        return h0_2.J();
    }

    @Override // app.animation.AnimationTarget
    @ucc.k_2
    public List<TransitionInfo> getTransitionInfo(long time) {
        return h0_2.J();
    }

    @Override // app.animation.AnimationTarget
    public void seekTo(long time) {
    }
}
