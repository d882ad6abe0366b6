/*
 * Source-only annotation naming three int states, 0 to 2; compiled classes keep no trace of it.
 */
package com.lanrilor.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SdkStateFlag {
    int STATE_ONE = 0;
    int STATE_TWO = 1;
    int STATE_THREE = 2;
}
