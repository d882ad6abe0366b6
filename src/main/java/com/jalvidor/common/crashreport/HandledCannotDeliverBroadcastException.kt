/*
 * Wraps a throwable as a RuntimeException; its message defaults to the cause's toString.
 */
package com.jalvidor.common.crashreport

class HandledCannotDeliverBroadcastException(throwable: Throwable) : RuntimeException(throwable)
