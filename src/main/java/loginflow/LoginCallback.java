package loginflow;

/**
 * Told by the login screen (SDKSplashActivity) to go on with the login flow once the details it
 * was asked for have been collected.
 */
public interface LoginCallback {

    void proceed();
}
