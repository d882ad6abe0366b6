/*
 * Lets handlers be added and removed, and each handler answers up and back navigation with a
 * boolean.
 */
package com.jalvidor.unified.ui;

public interface UpOrBackController {

    void addHandler(UpOrBackHandler handler);
    void removeHandler(UpOrBackHandler handler);

    interface UpOrBackHandler {
        boolean handleUp();
        boolean handleBack();
    }

}
