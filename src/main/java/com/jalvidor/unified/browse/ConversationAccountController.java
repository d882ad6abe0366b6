package com.jalvidor.unified.browse;

import com.jalvidor.unified.providers.Account;

/**
 * Hands the conversation view (its adapter, message headers and snap header) the account whose
 * conversation it shows.
 */
public interface ConversationAccountController {

    Account getAccount();
}
