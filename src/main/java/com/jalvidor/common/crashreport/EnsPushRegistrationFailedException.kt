/*
 * Reports a failed ENS push registration, with the failure details appended.
 */
package com.jalvidor.common.crashreport

class EnsPushRegistrationFailedException(failureInfo: String) : BoxerHandledException("ENSPushRegistrationFailed", failureInfo)
