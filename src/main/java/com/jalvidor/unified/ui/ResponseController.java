package com.jalvidor.unified.ui;

import android.support.annotation.NonNull;

import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.CalendarInvite;

/**
 * Interface for classes that respond to invites
 */
public interface ResponseController {

    /**
     * Sends the response for the given invite
     *
     * @param message the message for the invite.
     * @param invite  the invite to respond to.
     * @param response the desired response.
     */
    void respondToInvite(@NonNull ConversationMessage message,
            @NonNull CalendarInvite invite, int response);
}
