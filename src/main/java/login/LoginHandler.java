package login;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import chain.BaseHandler;
import loginflow.LoginFlowHost;

/**
 * Base of the login chain's handlers that ask the login screen for a details step by its code
 * (app.notify.UnifiedPinHandler: the PIN steps 1, 3 and 777) and keep the chain's model as
 * {@link #sdkDataModel}: {@link BaseHandler}'s shape under the names those handlers use. Once the
 * step has completed ({@link #proceed()}), the chain goes on with the kept model.
 */
public abstract class LoginHandler extends BaseHandler {

    /** The login screen that shows the details steps: the chain's details collector. */
    public interface DetailsCollectorCallback extends LoginFlowHost.Listener {
    }

    /** The collector the subclasses ask for details steps. */
    protected final DetailsCollectorCallback detailsCollector;

    /** The model of the running chain; kept by the subclass's handle(). */
    protected SDKDataModel sdkDataModel;

    public LoginHandler(DetailsCollectorCallback detailsCollector) {
        super(detailsCollector);
        this.detailsCollector = detailsCollector;
    }

    /** The details step has completed: the chain continues with the kept model. */
    @Override
    public void proceed() {
        proceed(sdkDataModel);
    }
}
