package com.bradaria.websdk

/**
 * Wrapper class for holding the Browser SDK Status and Stop reason.
 *
 * @property status Stores the new status when Browser SDK status is changed
 * @property reason Stores the reason provided when the status is changed
 */
data class SdkStatusData(val status: BrowserSdkStatus, val reason: BrowserSDKStopReason)
