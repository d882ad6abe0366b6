/*
 * Base activity that ties each screen into ActFragManager and, in library mode, forwards create,
 * resume and pause to the SDK's activity event hook. At creation it can block screen capture,
 * records the starting orientation and locale type, and installs an insets listener on the content
 * view. onConfigurationChanged compares against those records and calls the empty
 * onOrientationChanged and onLocaleChanged hooks, which subclasses override, only when a value
 * differs. setStatusBarForEdge colors the status bar, through a sized view on API 35 and later, or
 * through the window before that.
 */
package com.privenex.porting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privenex.branovex.R;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import t9.e2_2;
import t9.i0_2;
import t9.l1_2;
import t9.m2_2;

import v.n0_2;
import v.p0_2;

import y8.i_2;

public class PLActivity extends CustomActivity {
    /**
     * Baselines for onConfigurationChanged, so the hooks fire only on a real change.
     */
    private int mOrientation;
    private int mLocaleType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE, set when USE_ScreenCapture() returns false, keeps the window out of
        // screenshots and non-secure displays.
        if (!B2BConfig.USE_ScreenCapture()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        // Runs only in library mode with a registered hook; onResume and onPause follow the same
        // rule.
        if (B2BConfig.isLibraryMode && InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onCreate(this);
        }

        ActFragManager.getInstance().setCurrentActivity(this);

        mOrientation = getResources().getConfiguration().orientation;
        mLocaleType = Utils.getLocaleType(getResources().getConfiguration());

        l1_2.i2(findViewById(android.R.id.content), (v, insets) -> {
            i_2 systemInsets = insets.h(
                    m2_2.t_2.i() |
                            m2_2.t_2.d() |
                            m2_2.t_2.c());
            // Pad the content view by the insets on every side except the top.
            v.setPadding(systemInsets.a, 0, systemInsets.c, systemInsets.d);
            return insets;
        });
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy; if this instance was not the one listed for its class,
        // nothing is removed.
        ActFragManager.getInstance().removeCurrentActivity(this);
        super.onDestroy();
    }

    @Override
    public void removeMenuProvider(@n0_2 i0_2 provider) {
    }

    @Override
    public void onResume() {
        super.onResume();

        if (B2BConfig.isLibraryMode && InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onResume(this);
        }

        // Goes to the FragmentActivity overload, so this activity is recorded in
        // officeFragmentActivityList until onPause removes it.
        ActFragManager.getInstance().resumeActivity(this);

    }

    @Override
    public Intent registerReceiver(@p0_2 BroadcastReceiver receiver, IntentFilter filter) {
        // When Utils.isAboveU() is true, every receiver registered through this two-argument form
        // is marked RECEIVER_NOT_EXPORTED, as Android 14 requires for context-registered
        // receivers; the three-argument call is not overridden here, so it does not recurse.
        if (Utils.isAboveU()) {
            return registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (B2BConfig.isLibraryMode && InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onPause(this);
        }

        ActFragManager.getInstance().pauseActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Both checks are independent and run before super, so one change can trigger both hooks
        // in turn.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            onOrientationChanged(mOrientation);
        }

        int localType = Utils.getLocaleType(newConfig);
        if ( mLocaleType != localType){
            mLocaleType = localType;
            onLocaleChanged(mLocaleType);
        }

        super.onConfigurationChanged(newConfig);
    }

    public void onOrientationChanged(int orientation) {
    }

    /**
     * Receives the new value from Utils.getLocaleType, not an orientation.
     */
    public void onLocaleChanged(int orientation){
    }

    public void setStatusBarForEdge(int color) {
        // Below API 35 only the window's status bar color is set; from API 35 the color goes on
        // the status_bar_for_edge view, and if the layout lacks it nothing is colored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            e2_2.d(getWindow(), false);
            View statusBarForEdge = findViewById(R.IdRes.status_bar_for_edge);
            if (statusBarForEdge != null) {
                // Size the status bar view to the top inset and paint it with the given color.
                l1_2.i2(statusBarForEdge, (v, insets) -> {
                    i_2 x = insets.h(m2_2.t_2.i() | m2_2.t_2.c());;
                    // x.b becomes the height: 63 px gives a visible 63 px strip, while 0 hides the
                    // view with GONE.
                    v.setVisibility(x.b > 0 ? View.VISIBLE : View.GONE);
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    params.height = x.b;
                    v.setLayoutParams(params);
                    // The color is skipped once the activity is finishing or destroyed, since
                    // insets can be dispatched after that point.
                    if (!isFinishing() && !isDestroyed())
                        v.setBackgroundColor(color);
                    return insets;
                });
                statusBarForEdge.addOnLayoutChangeListener(new StatusBarLayoutListener(statusBarForEdge));
                l1_2.z1(statusBarForEdge);
            }
        } else {
            getWindow().setStatusBarColor(color);
        }
    }
}
