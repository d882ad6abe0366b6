package com.jalvidor.unified.compose;

import com.jalvidor.unified.providers.Message;

import ucc.k_2;
import ucc.l_2;

/**
 * Callback to respond to the result of the message operations: save and send.
 */
public interface ComposeMessageListener {


    /**
     * @param task Task used to save or send.
     * @param shouldSaveInstead Flag indicating that the message should be saved instead.
     */
    void onRecipientChanged(@k_2 final ComposeActivity.SendOrSaveTask task,
                            final boolean shouldSaveInstead);


    /**
     * @param task Task used to save or send.
     */
    void onRecipientRemoved(@k_2 final ComposeActivity.SendOrSaveTask task);

    /**
     * @param pendingMessage The pending message.
     * @param message The message.
     */
    void onMessageUpdated(@k_2 final ComposeActivity.PendingMessage pendingMessage,
                          @k_2 final Message message);

    /**
     * Get the {@link Message} from the implementing class.
     * @return A valid {@link Message} or null.
     */
    @l_2 Message getMessage();
}
