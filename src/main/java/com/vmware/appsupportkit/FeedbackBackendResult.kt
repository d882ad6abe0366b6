package com.vmware.appsupportkit

import com.google.gson.annotations.SerializedName

/**
 * Status and reason of a feedback backend response.
 */
data class FeedbackBackendResult(@SerializedName("status") var status: String, @SerializedName("reason") var reason: String)
