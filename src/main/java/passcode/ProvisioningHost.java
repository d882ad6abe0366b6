package passcode;

/**
 * An activity that may be in the middle of provisioning (the policy set-up of a new account); the
 * account set-up screens ask their host through it whether that is under way.
 */
public interface ProvisioningHost {

    /**
     * @return true while the host is provisioning
     */
    boolean isProvisioning();
}
