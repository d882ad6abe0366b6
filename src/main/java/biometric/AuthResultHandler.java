package biometric;

/**
 * The activity that hosts the enrolment's passcode and user-name fragments: it is told the result
 * of an authentication step.
 */
public interface AuthResultHandler {

    /**
     * @param success whether the step succeeded
     * @return whether the host takes the result; false makes the fragment handle it as a failed
     * authentication
     */
    boolean handleAuthResult(boolean success);
}
