package com.commonsware.cwac.security.flagsecure;

import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Simple wrapper around a WindowManager that sets
 * FLAG_SECURE on all windows added through it.
 */
public class SecureWindowManagerWrapper implements WindowManager {
    private final WindowManager a;

    /**
     * Basic constructor
     *
     * @param windowManager the WindowManager being wrapped
     */
    public SecureWindowManagerWrapper(WindowManager windowManager) {
        this.a = windowManager;
    }

    @Override
    public Display getDefaultDisplay() {
        return a.getDefaultDisplay();
    }

    @Override
    public void removeViewImmediate(View view) {
        a.removeViewImmediate(view);
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        a.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    // Abstract in the platform's full class (the android-all jar the build compiles against).
    @Override
    public android.graphics.Region getCurrentImeTouchRegion() {
        return a.getCurrentImeTouchRegion();
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // Both addView and updateViewLayout pass params through a(), so the flag is set again on
        // every layout update.
        a.addView(view, a(params));
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        a.updateViewLayout(view, a(params));
    }

    @Override
    public void removeView(View view) {
        a.removeView(view);
    }

    // adds FLAG_SECURE to window layout params
    private ViewGroup.LayoutParams a( ViewGroup.LayoutParams source) {
        // Params that are not WindowManager.LayoutParams pass through without the flag.
        if (source instanceof LayoutParams) {
            LayoutParams sourceWM=(LayoutParams)source;

            // The caller's params object is changed in place and the same object is returned.
            sourceWM.flags |= LayoutParams.FLAG_SECURE;
        }

        return(source);
    }
}
