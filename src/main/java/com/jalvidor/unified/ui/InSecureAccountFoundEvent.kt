package com.jalvidor.unified.ui

import com.jalvidor.common.activity.AccountSecurityInfo

/**
 * Event dispatched when one or more accounts were found to be insecure.
 * @property insecureAccountSecurityInfos The security info of the insecure accounts.
 */
data class InSecureAccountFoundEvent(val insecureAccountSecurityInfos: List<AccountSecurityInfo>)
