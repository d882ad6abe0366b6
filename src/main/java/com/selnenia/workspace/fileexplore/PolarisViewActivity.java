/*
 * Creates the viewer delegate reflectively in onCreateSecure and keeps it in proxy, which the
 * later callbacks depend on. The static isPptxSupported() also reaches the delegate class
 * reflectively, and the image picker uses it to decide whether videos may be picked.
 */
package com.selnenia.workspace.fileexplore;

import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.unified.ui.AnalyticsActivity;

import app.content.BranoVexDelegate;
import app.content.ViewerDelegate;

import java.lang.reflect.Method;

import logging.LogUtils;

import v.k1_2;

/**
 * Hosts a ViewerDelegate created from BranoVexDelegate and forwards onCreate, activity
 * results and back presses to it.
 */
public class PolarisViewActivity extends AnalyticsActivity {

    /**
     * Assigned once in onCreateSecure. onActivityResult and onBackPressed call it without a null
     * check, so it must be set before they run.
     */
    @k1_2
    public ViewerDelegate proxy;

    /**
     * Calls isPptxDocument() on the Polaris office delegate through reflection.
     */
    public static boolean isPptxSupported() {
        try {
            // The null receiver means isPptxDocument is called as a static method. Any reflective
            // failure is logged and rethrown as an unchecked IllegalStateException.
            Method method = BranoVexDelegate.class.getDeclaredMethod("isPptxDocument", (Class<?>) null);
            method.setAccessible(true);
            return (Boolean) method.invoke(null, (Object) null);
        } catch (Exception e) {
            LogUtils.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to access PolarisViewActivityProxy#isPptxDocument()");
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreateSecure(Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);

        try {
            // newInstance() needs an accessible no-argument constructor. An object that is not a
            // ViewerDelegate ends the activity before anything is forwarded.
            final Object o = BranoVexDelegate.class.newInstance();

            if (!ViewerDelegate.class.isInstance(o)) {
                LogUtils.warn(LogTags.BASE_TAG, "Unable to locate PolarisViewActivityProxy");
                finish();
                return;
            }

            this.proxy = ViewerDelegate.class.cast(o);

        } catch (Exception e) {
            LogUtils.errorWithThrowable(LogTags.BASE_TAG, e, "Exception locating PolarisViewActivityProxy");
        }
        proxy.onCreate(this, savedInstanceState);
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Override
    public boolean usesCustomTheme() {
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // A result without data finishes the screen, and neither the delegate nor the superclass
        // sees it.
        if (data == null) {
            finish();
            return;
        }

        proxy.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // The delegate decides. Returning true lets the default back handling run, and false keeps
        // the activity open.
        if (proxy.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
