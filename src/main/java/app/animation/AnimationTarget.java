/*
 * Defines an animation that is driven from outside by time. Callers read its target, state, start
 * time, duration and animated properties, set its state or state parameters, and seek it to a time
 * to get transition info. The static helper lets callers omit the second state parameter, which
 * then reaches setStateParameters as null.
 */
package app.animation;

import androidx.compose.animation.tooling.ComposeAnimatedProperty;
import androidx.compose.animation.tooling.ComposeAnimation;
import androidx.compose.animation.tooling.TransitionInfo;

import java.util.List;

import ucc.l_2;

public interface AnimationTarget<T extends ComposeAnimation, TState extends l7.b_2> {

    long getDuration();

    @ucc.k_2
    T getTarget();

    @ucc.k_2
    TState getState();

    long getStartTime();

    void setState(@ucc.k_2 TState state);

    void setStateParameters(@ucc.k_2 Object first, @l_2 Object second);

    @ucc.k_2
    List<ComposeAnimatedProperty> getAnimatedProperties();

    @ucc.k_2
    List<TransitionInfo> getTransitionInfo(long time);

    void seekTo(long time);

    // Default-argument bridge for setStateParameters: bit 2 of the mask means the second value was omitted.
    static void setStateParametersWithDefaults(AnimationTarget target, Object first, Object second, int mask, Object marker) {
        // Any non-null marker is rejected before the mask is read.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setStateParameters");
        }
        if ((mask & 2) != 0) {
            second = null;
        }
        target.setStateParameters(first, second);
    }
}
