/*
 * Reports an ENS resubscription event, with the subscription status appended.
 */
package com.jalvidor.common.crashreport

class EnsReSubscriptionException(subscriptionStatus: String) : BoxerHandledException("ENS resubscribe", subscriptionStatus)
