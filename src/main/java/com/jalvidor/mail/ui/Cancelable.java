package com.jalvidor.mail.ui;

/**
 * Something the user can cancel (a dialog or prompt), and the one who is told when it is.
 */
public interface Cancelable {

    /** Told when the user cancelled. */
    interface Listener {
        void onCanceled();
    }
}
