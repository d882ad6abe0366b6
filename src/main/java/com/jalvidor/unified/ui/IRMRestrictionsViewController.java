package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.Message;

/**
 * Shows what the rights management of a message keeps the user from doing (reply, forward ...).
 */
public interface IRMRestrictionsViewController {

    void showRestrictions(Message message);
}
