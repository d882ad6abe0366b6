package com.jalvidor.conference;

/**
 * Gives access to the controller of a conference dialer.
 */
public interface ControllableConferenceDialerInterface
{
    /**
     * Retrieve the controller of the conference dialer.
     * @return the conference dialer's controller so that the user may cancel the dialer.
     */
    public ConferenceDialerController getConferenceDialerController();
}
