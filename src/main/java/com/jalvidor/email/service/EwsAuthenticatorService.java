package com.jalvidor.email.service;

/**
 * Authenticator service for EWS accounts (AccountChecker.addAccount adds them explicitly under
 * their account type, as EwsDelegatedAccountFactory does for a delegated mailbox).
 */
public class EwsAuthenticatorService extends AuthenticatorService {
}
