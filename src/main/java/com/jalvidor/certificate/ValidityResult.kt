package com.jalvidor.certificate

/**
 * The outcome ExpiryChecker returns: one of the singletons ExpiredStatus, RenewalDueStatus and
 * NotExpiredStatus (compared by identity, through their INSTANCE).
 */
abstract class ValidityResult
