package com.jalvidor.unified.ui;

/**
 * Interface to listen for operations on the ToastBar
 */
public interface ToastBarListener2 {

    /**
     * Called with a ToastBar operation.
     * @param op The ToastBarOperation
     */
    void onToastBarOperation(ToastBarOperation op);
}
