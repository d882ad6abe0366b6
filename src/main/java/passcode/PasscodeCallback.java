package passcode;

/**
 * Callback reporting whether a passcode attempt passed or failed.
 */
public interface PasscodeCallback {

    /**
     * Called when the passcode attempt succeeded.
     */
    void onSuccess();

    /**
     * Called when the passcode attempt failed.
     */
    void onFailure();
}
