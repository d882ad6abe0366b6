/*
 * Pairs a return value of any type R with an ExecutionStatus.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import com.bradaria.websdk.webview.events.ExecutionStatus

data class HandlerResult<R> (
    val returnValue: R,
    val status: ExecutionStatus
)
