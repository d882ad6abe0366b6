package policies;

/**
 * Applies the default policies after a wipe (BoxerApplication.wipeData, between the device account
 * restrictions and the notification policy of the accounts).
 */
public class DefaultPolicyApplier {

    /**
     * Nothing in this build says which policies are the defaults or where they are applied beyond
     * this call's name, so it does nothing.
     */
    public void apply() {
    }
}
