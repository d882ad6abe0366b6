/*
 * Reports an SDK custom keys error, with extra details appended to the message.
 */
package com.jalvidor.common.crashreport

class SDKCustomKeysException(additionalInfo: String) : BoxerHandledException("SDK CustomKeys Error", additionalInfo)
