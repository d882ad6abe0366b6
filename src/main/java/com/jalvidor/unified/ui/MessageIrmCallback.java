/*
 * Reports either the chosen MessageIRMInfo with its position, or a dismissal.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.MessageIRMInfo;

import annotation.NonNull;

public interface MessageIrmCallback {

    void onIrmSelected(@NonNull MessageIRMInfo info, int position);

    void onDismiss();

}
