package com.privenex.office.baseframe;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

/**
 * Notifies the SDK of an office resume when that option is enabled.
 *
 */
public final class OfficeResumeRunnable implements Runnable {

    /**
     * The option is checked at run time, so this does nothing while OfficeResume is off.
     */
    @Override
    public final void run() {
        if(B2BConfig.USE_OfficeResume()) {
            InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
        }
    }
}
