package com.jalvidor.unified.ui;

/**
 * Told of an error that the user is to see: the toast bar shows the operation and runs the
 * listener when its action is tapped (ReplyDock shows a message's restrictions this way).
 */
public interface ErrorListener {

    void onError(ActionableToastBar.ActionClickedListener listener, ToastBarOperation op);
}
