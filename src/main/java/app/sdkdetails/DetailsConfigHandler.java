package app.sdkdetails;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;

import app.lanrilor.chain.ManagedChainHost;
import app.util2.Logger2;
import chain.BaseHandler;

/**
 * Shows the sign-in screen (the login screen's details step 1) when the app runs standalone and
 * holds no HMAC token yet, so that the user signs in before the app registers; otherwise the chain
 * goes on (the login chain's step at the place of the older chain's login screen; step 1 for a
 * missing HMAC token as AnchorSSORecoverUiHandler asks it).
 */
public class DetailsConfigHandler extends BaseHandler {

    private static final String TAG = "DetailsConfigHandler";

    private final ManagedChainHost host;

    public DetailsConfigHandler(UiDetailsBase.DetailsCollector detailsCollector, ManagedChainHost host) {
        super(detailsCollector);
        this.host = host;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if ("standAlone".equals(dataModel.getAuthenticationMode()) && !dataModel.isHmacAvailable()) {
            Logger2.debug(TAG, "Login: start login ui for " + host.getContext().getPackageName());
            activityLauncher.getDetails(1, this);
        } else {
            handleNextHandler(dataModel);
        }
    }
}
