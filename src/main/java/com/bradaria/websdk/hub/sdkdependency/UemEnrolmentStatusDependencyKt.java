/*
 * Holds one private string constant, a tag, for UEM enrolment status.
 */
package com.bradaria.websdk.hub.sdkdependency;

import ucc.k_2;

public final class UemEnrolmentStatusDependencyKt {
    @k_2
    private static final String TAG = "UemEnrolmentStatus";
}
