package loginflow;

/**
 * The host of the SDK login flow.
 */
public interface LoginFlowHost {

    /**
     * Collects the details a login step needs from the user (the login screen,
     * SDKSplashActivity) or from another app, then tells the callback to go on.
     */
    interface Listener {

        void getDetails(int requestCode, LoginCallback callback);

        void getDetailsFromRemoteApp(int requestCode, LoginCallback callback, Object data);
    }
}
