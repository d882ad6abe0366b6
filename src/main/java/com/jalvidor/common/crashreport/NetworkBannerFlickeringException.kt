/*
 * Reports network banner flickering, with extra details appended to the message.
 */
package com.jalvidor.common.crashreport

class NetworkBannerFlickeringException(additionalInfo: String) : BoxerHandledException("Network Banner Flicker", additionalInfo)
