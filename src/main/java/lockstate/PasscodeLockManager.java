package lockstate;

/**
 * The passcode lock's manager, as its callers see it: the callback an activity registers to hear
 * that the app has locked (SecureActivityHelper.UnlockCallback, which shows the unlock screen).
 */
public final class PasscodeLockManager {

    private PasscodeLockManager() {
    }

    /** Told when the passcode lock applies. */
    public interface UpdateCallback {
        void onLock();
    }
}
