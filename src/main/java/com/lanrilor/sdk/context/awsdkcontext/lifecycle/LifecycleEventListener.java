package com.lanrilor.sdk.context.awsdkcontext.lifecycle;

import annotations.NonNull2;

/**
 * Listener for {@link DestroyPolicy} life cycle events.
 */
public interface LifecycleEventListener {

    void onEvent(@NonNull2 DestroyPolicy.Event event);
}
