package splashstep;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

/**
 * The splash step of the SDK's login splash chain. It does no work of its own and hands the data
 * model straight to the next handler; the app's splash screen (BoxerSDKSplashActivity) removes it
 * from the chain and puts its passcode rotation handler in its place.
 */
public class SplashStepHandler extends SdkBaseHandler {

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        handleNextHandler(sdkDataModel);
    }
}
