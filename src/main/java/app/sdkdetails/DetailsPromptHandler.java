package app.sdkdetails;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;

import app.util2.Logger2;
import chain.BaseHandler;

/**
 * Asks the user for the enrolment details (the login screen's details step 6, the enrolment
 * screen) when neither the agent app nor a peer app gave the chain a server and group; otherwise
 * the chain goes on (the login chain's step at the place of the older chain's enrolment-details
 * and auto-discovery screens).
 */
public class DetailsPromptHandler extends BaseHandler {

    private static final String TAG = "DetailsPromptHandler";

    public DetailsPromptHandler(UiDetailsBase.DetailsCollector detailsCollector) {
        super(detailsCollector);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (!dataModel.hasHostAndGroup()) {
            Logger2.debug(TAG, "Login: start enrolment details ui.");
            activityLauncher.getDetails(6, this);
        } else {
            handleNextHandler(dataModel);
        }
    }
}
