package handler;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

import loginflow.LoginCallback;
import loginflow.LoginFlowHost;

/**
 * Base of the app's own login-chain handlers (com.jalvidor.sdk.PasscodeRotationHandler) that may
 * ask the login screen for a details step by its code before they go on. The screen is the
 * {@link HandlerCallback} the handler is built with; once the step has completed
 * ({@link #proceed()}), {@link #onComplete()} runs, where the subclass goes on with the model its
 * handle() kept in {@link #sdkDataModel}.
 */
public abstract class BaseHandler extends SdkBaseHandler implements LoginCallback {

    /** The login screen that shows the details steps (SDKSplashActivity's getDetails). */
    public interface HandlerCallback extends LoginFlowHost.Listener {
    }

    /** The login screen this handler asks for details steps. */
    protected final HandlerCallback callback;

    /** The model of the running chain; kept by the subclass's handle(). */
    protected SDKDataModel sdkDataModel;

    public BaseHandler(HandlerCallback callback) {
        this.callback = callback;
    }

    /**
     * The details step has completed. The base does nothing more: the subclass's override goes on
     * with the chain.
     */
    public void onComplete() {
    }

    @Override
    public void proceed() {
        onComplete();
    }
}
