/*
 * Activity base class that lets a caller replace the auth helper delegate it inherits from
 * SDKBaseActivity.
 */
package com.lanrilor.contentuiframework.common;

import com.lanrilor.login.BaseActivityAuthHelper;
import com.lanrilor.login.SDKBaseActivity;

import annotations.Nullable;

public class ContentUIBaseActivity extends SDKBaseActivity
{
    /**
     * Null is accepted, and the method is final, so subclasses cannot override it.
     */
    public final void setSDKBaseActivityDelegate(@Nullable BaseActivityAuthHelper sdkBaseActivityDelegate)
    {
        mSDKBaseActivityDelegate = sdkBaseActivityDelegate;
    }
}
