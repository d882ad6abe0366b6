/*
 * Contract for branding the login screens: it tints the next-action view, the input field and the
 * activity background with the configured primary color, and it fetches input-logo and splash
 * images, which arrive through a BrandingCallBack.
 */
package com.lanrilor.login.branding;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

/**
 * Applies branding to views and activities and fetches branding images.
 */
public interface BrandingManager {

    void applyToNextAction(AWNextActionView nextActionButton);

    void applyToInputField(AWInputField inputField);

    void applyActivityBackground(Activity activity);

    void fetchInputLogo(BrandingCallBack brandingCallBack);

    void fetchSplashBranding(BrandingCallBack brandingCallBack);

    @ColorInt
    @Nullable
    Integer getPrimaryColor();
}
