package chain;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

import loginflow.LoginCallback;
import loginflow.LoginFlowHost;

/**
 * Base of the login chain's handlers that need a details step (a screen) before they go on: they
 * ask the login screen (the {@link LoginFlowHost.Listener}, SDKSplashActivity, whose getDetails
 * names the step codes) for the step by its code and are told through {@link LoginCallback#proceed()}
 * once it has completed; the chain then goes on with the kept model (as the older chain's
 * UiDetailsBase does with its collector).
 */
public abstract class BaseHandler extends SdkBaseHandler implements LoginCallback {

    /** The login screen that shows the details steps. */
    protected final LoginFlowHost.Listener activityLauncher;

    /** The model of the running chain; kept by handle() and read when the details step completes. */
    protected SDKDataModel dataModel;

    public BaseHandler(LoginFlowHost.Listener activityLauncher) {
        this.activityLauncher = activityLauncher;
    }

    /** The details step has completed: the chain continues with the kept model. */
    @Override
    public void proceed() {
        proceed(dataModel);
    }
}
