/*
 * Holds one non-null string constant for compliance setting messages.
 */
package com.lanrilor.sdk.configuration;

import annotations.NonNull2;

public final class ComplianceConstants{
    @NonNull2
    public static final String COMPLIANCE_SETTING_MSG = "ComplianceSetingMsg";
}
