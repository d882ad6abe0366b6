package com.jalvidor.certificate

/**
 * Closed set of outcomes returned by ExpiryChecker, so a when over it can be exhaustive.
 */
sealed class ValidityResult
