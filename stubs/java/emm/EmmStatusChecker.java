// Stand-in for the EMM app-status check: the status comes from the device-management console's
// app-status endpoint, a server not here. It reaches nothing and passes no check: every app is
// reported unmanaged and not compliant, so AwSdkContextManager.validateEmmStatus stops with
// EMM_ACCESS_REQUIRED.
package emm;

import com.lanrilor.sdk.emm.State;

public final class EmmStatusChecker {

    /** The app's EMM status; the argument (unused by the one caller, which passes null) is not read. */
    public EmmStatusResult check(Object request) {
        return new EmmStatusResult(State.UNMANAGED, false);
    }
}
