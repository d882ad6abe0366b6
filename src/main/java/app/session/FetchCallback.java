/*
 * Lets SessionManager start another SDK settings refresh once the current one ends, by clearing
 * its sdkFetchInProgress flag on success and on failure.
 */
package app.session;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

import app.util2.Logger2;

public class FetchCallback implements AwSdkContextManager.SdkCallback
{

    public final SessionManager sessionManager;


    public FetchCallback(final SessionManager sessionManager)
    {
        this.sessionManager = sessionManager;
    }

    @Override
    public void onFailed(LanriLorSDKException e)
    {
        SessionManager.setSdkFetchInProgress(sessionManager, false);
        // A failure is only logged.
        Logger2.error("SDKSesionMgrIntrnal", "fetchSDKAndAppSettings failed: " + e.getMessage());
    }

    @Override
    public void onSuccess(int requestID, Object result)
    {
        // The result is not used, because only the flag matters.
        SessionManager.setSdkFetchInProgress(sessionManager, false);
    }
}
