/*
 * Pairs a Profile with a TimeAwarenessPayload in one data class value.
 */
package com.ws1.wha

import com.lanrilor.sdkprofile.Profile

data class TimeAwarenessProfile(val profile: Profile,
                                val payload: TimeAwarenessPayload)
