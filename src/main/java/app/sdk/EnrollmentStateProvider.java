package app.sdk;

/**
 * A context that holds the device-management enrollment state (PasscodeFragment.isUserEnrolled asks
 * the Application for the enrolled account's user name). The enrollment is the agent's answer
 * (the agent is a stand-in that passes no check), so no Application implements it:
 * the question answers "no enrolled user", as an enrolled account without a user name would.
 */
public interface EnrollmentStateProvider {

    EnrollmentState getEnrollmentState();

    /** The enrollment state: the enrolled account. */
    interface EnrollmentState {
        EnrolledAccount getAccount();
    }

    /** The enrolled account: its user name. */
    interface EnrolledAccount {
        String getUserName();
    }
}
