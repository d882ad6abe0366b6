/*
 * Enrollment states, with a lookup that maps a numeric string to a constant by position, falling
 * back to Unknown.
 */
package com.lanrilor.net

import androidx.annotation.Keep

@Keep
enum class EnrollmentStatus {
    Unknown,
    Discovered,
    Registered,
    EnrollmentInProgress,
    Enrolled,
    EnterpriseWipePending,
    DeviceWipePending,
    Retired,
    UnEnrolled,
    StandaloneCatalog,
    Blacklisted,
    PendingAgent,
    PendingEnrollment,
    UnEnrolledByFeedbackService,
    DeviceNotFound,
    NotAvailable;

    @Keep
    companion object {
        fun getStatus(status: String): EnrollmentStatus {
            return try {
                // The number is an ordinal, so reordering constants changes the mapping: "4"
                // yields Enrolled, while "-1", "16" or "abc" throw and return Unknown.
                values()[Integer.parseInt(status)]
            } catch (e: Exception) {
                Unknown
            }
        }
    }
}
