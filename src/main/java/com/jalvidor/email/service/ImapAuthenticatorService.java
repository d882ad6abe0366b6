package com.jalvidor.email.service;

/**
 * Authenticator service for IMAP accounts.
 */
public class ImapAuthenticatorService extends AuthenticatorService {

}
