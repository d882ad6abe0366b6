/*
 * Delivers a hero card response, declared non-null, or an error string that may be null.
 */
package com.vmware.roswell.framework.callbacks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface HeroCardResponseCallback {
    void onHeroCardReceived(@NonNull String response);

    void onHeroCardError(@Nullable String error);
}
