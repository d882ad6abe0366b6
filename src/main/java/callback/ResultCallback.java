package callback;

/**
 * The choice made on an error dialog of the login flow (login/DialogUtils, enrollment AlertDialogFragment):
 * cancel the flow, retry it, or skip the failed step.
 */
public interface ResultCallback {

    void cancel();

    void retry();

    void skip();
}
