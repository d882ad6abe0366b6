package passcode;

/**
 * Some interface/class that needs to enforce passcodes must implement this interface.
 */
public interface PasscodeRequirement {

    /**
     * @return Whether or not a passcode is currently required.
     */
    boolean isPasscodeRequired();
}
