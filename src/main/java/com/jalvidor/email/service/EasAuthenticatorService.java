package com.jalvidor.email.service;

/**
 * A service to handle EAS account authentication.
 */

public class EasAuthenticatorService extends AuthenticatorService {
}
