package com.jalvidor.mobileflows;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.sdk.MobileFlowsFramework;
import com.vmware.roswell.framework.HeroCardFramework;

import javax.inject.Inject;

/**
 * Hands the Mobile Flows settings screen a framework, made by
 * {@link MobileFlowsFramework#createHeroCardFramework(Context)} when the restrictions allow mobile flows.
 */
public class MobileFlowsFrameworkProvider {

    private final Context context;

    @Inject
    public MobileFlowsFrameworkProvider(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @return a new framework, or null when mobile flows is not allowed (or the restrictions are
     *         not loaded).
     */
    @Nullable
    public MobileFlowsFramework createFramework() {
        final HeroCardFramework framework = MobileFlowsFramework.createHeroCardFramework(context);
        return framework == null ? null : new MobileFlowsFramework(framework);
    }
}
