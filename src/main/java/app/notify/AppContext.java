package app.notify;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

/**
 * The first step of the login chain (LoginSplashChain): it counts itself in the chain's progress
 * and hands the model on. The chain sets the SDK context's application context itself, after it
 * has built its handlers, so this step has nothing more to do (the older SDKLoginSplashChain has no
 * step at this place).
 */
public class AppContext extends SdkBaseHandler {

    @Override
    public void handle(SDKDataModel dataModel) {
        reportProgress(dataModel);
        handleNextHandler(dataModel);
    }
}
