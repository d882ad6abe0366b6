/*
 * Single-method callback that receives a non-null breadcrumb message string.
 */
package com.bradaria.websdk.analytics;

import annotations.NonNull2;

public interface WebSdkCriticismCallback {
    void leaveBreadcrumb(@NonNull2 String str);
}
