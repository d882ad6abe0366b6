package com.jalvidor.sdk;

/**
 * Holds only constants; the sender and receivers must use the same action string.
 */
public final class EnrollmentIntentActions {

    /**
     * Broadcast action for a completed enrollment.
     */
    public static final @ucc.k_2 String ENROLLMENT_COMPLETED_ACTION = "intent_action_enrollment_completed";
}
