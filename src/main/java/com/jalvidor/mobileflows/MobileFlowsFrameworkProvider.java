package com.jalvidor.mobileflows;

import androidx.annotation.Nullable;

import com.jalvidor.sdk.MobileFlowsFramework;
import com.jalvidor.sdk.MobileFlowsHelper;
import com.vmware.roswell.framework.HeroCardFramework;

import javax.inject.Inject;

/**
 * Hands the Mobile Flows settings screen a framework: the one the restrictions allow, kept by
 * {@link MobileFlowsHelper}.
 */
public class MobileFlowsFrameworkProvider {

    private final MobileFlowsHelper mobileFlowsHelper;

    @Inject
    public MobileFlowsFrameworkProvider(final MobileFlowsHelper mobileFlowsHelper) {
        this.mobileFlowsHelper = mobileFlowsHelper;
    }

    /**
     * @return a framework over the helper's current one, or null when the restrictions do not
     *         allow mobile flows.
     */
    @Nullable
    public MobileFlowsFramework createFramework() {
        final HeroCardFramework framework = mobileFlowsHelper.getFramework();
        return framework == null ? null : new MobileFlowsFramework(framework);
    }
}
