package com.vmware.appsupportkit

import h.n.h.u.c_2

/**
 * Status and reason of a feedback backend response.
 */
data class FeedbackBackendResult(@c_2("status") var status: String, @c_2("reason") var reason: String)
