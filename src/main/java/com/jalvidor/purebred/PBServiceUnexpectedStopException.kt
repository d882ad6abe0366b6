package com.jalvidor.purebred

import androidx.annotation.VisibleForTesting

/**
 * Exception thrown when the PB update service stopped unexpectedly.
 */
@VisibleForTesting
class PBServiceUnexpectedStopException : Exception("PB update service unexpectedly stopped") {}
