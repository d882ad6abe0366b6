package com.jalvidor.core.platform;

/**
 * The device enrolment as the settings screens see it.
 */
public final class Enrollment {

    private Enrollment() {
    }

    /**
     * Whether the user may unenrol the app from the settings (a managed account's unenrol row, the
     * settings' unenrol header). No console value or setting in the tree allows it, so it is not
     * supported: no unenrol is offered.
     */
    public static boolean isUnenrollSupported() {
        return false;
    }
}
