/*
 * Runnable that forwards a pause notification to the SDK's office-resume callback, but only when
 * the office-resume option is enabled.
 */
package com.privenex.office.baseframe;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public final class OfficePauseTask implements Runnable {
    @Override
    public final void run() {
        if (B2BConfig.USE_OfficeResume()) {
            InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
        }
    }
}
