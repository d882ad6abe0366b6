/*
 * Base class for login fragments that style an action view and a splash image with the
 * application's branding. onViewCreated looks up both views, and each onResume calls
 * applyBranding. applyBranding passes the BrandingManager to onBrandingUpdated only when the
 * application context implements BrandingProvider. Subclasses that override onResume or
 * onViewCreated must call super, or the views stay null and no branding is applied.
 */
package com.lanrilor.login.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.lanrilor.awsdk.R;
import com.lanrilor.login.branding.BrandingListener;
import com.lanrilor.login.branding.BrandingManager;
import com.lanrilor.login.branding.BrandingProvider;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

public abstract class BrandingFragment extends Fragment implements BrandingListener {

    public AWNextActionView actionView;
    public ImageView splashImage;

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        applyBranding();
    }

    public void applyBranding() {
        Context appContext = getActivity().getApplicationContext();
        // If the application context is not a BrandingProvider, the fragment stays unbranded and
        // no error is raised.
        if (appContext instanceof BrandingProvider) {
            BrandingProvider brandable = (BrandingProvider) appContext;
            onBrandingUpdated(brandable.getBrandingManager());
        }
    }

    @Override
    public void onBrandingUpdated(BrandingManager brander) {
        brander.brandActionView(actionView);
        // The splash bitmap arrives through a callback rather than a return value, and the image
        // is set when that callback runs.
        brander.loadSplashImage(bitmap -> splashImage.setImageBitmap(bitmap));
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        actionView = view.findViewById(R.id.awsdk_action_view);
        splashImage = view.findViewById(R.id.awsdk_splash_img);
    }
}
