/*
 * Callbacks a host implements to dial numbers, supply a helper and learn of dismissal.
 */
package com.jalvidor.conference;

public interface ConferenceDialerInterface {
    void onDialNumber(String phoneNumber);

    ConferenceDialerHelper getDialerHelper();

    void onDialerDismissed();
}
