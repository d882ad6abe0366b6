package com.jalvidor.email.service;

/**
 * POP3 implementation of the AuthenticatorService.
 */
public class Pop3AuthenticatorService extends AuthenticatorService {

}
