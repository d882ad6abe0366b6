/*
 * Reports an item operation error, with extra details appended to the message.
 */
package com.jalvidor.common.crashreport

class ItemOperationException(additionalInfo: String) : BoxerHandledException("ItemOperation Error", additionalInfo)
