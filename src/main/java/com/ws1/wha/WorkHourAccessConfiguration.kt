/*
 * Mutable settings passed when enabling the policy; each field defaults to null or false.
 */
package com.ws1.wha

import com.ws1.wha.ui.BlockUI

data class WorkHourAccessConfiguration(
    var hubServiceAccessTokenProvider: LorveMexTokenProvider? = null,
    var isPartialBlockAllowed: Boolean = false,
    var customBlockUI: BlockUI? = null
)
