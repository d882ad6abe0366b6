/*
 * PreferenceActivity that gains AppCompat support by routing its content views, action bar, menu
 * inflater, title and lifecycle steps through a lazily created AppCompatDelegate. It handles
 * authentication by forwarding input events and lifecycle calls to a BaseActivityAuthHelper. The
 * AppCompat delegate is created on first use in getAppCompatDelegate and reused afterwards. The
 * auth helper is created fresh in each onCreate, so methods that use it need onCreate to have run.
 * Timeouts reported by the helper are ignored.
 */
package com.lanrilor.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import annotation2.LayoutRes;
import annotation2.Nullable;

/**
 * This class provides a simple Activity that provides all the necessary work to authenticate the
 * user. This class makes use of
 * {@link BaseActivityAuthHelper} to provide the respective functionalities required by individual acitivty.
 * The Auth delegate class is held as a field in this class and the corresponding activity life
 * cycle methods override their respective methods in here and the same is called on the delegate too.
 */

public class SDKBasePreferenceActivity extends PreferenceActivity implements BaseActivityAuthHelper.TimeOutListener{

    /**
     * This stays null until getAppCompatDelegate first runs, so read it through that method rather
     * than directly.
     */
    public AppCompatDelegate appCompatDelegate;

    public void setContentView(@LayoutRes int layoutResID) {
        this.getAppCompatDelegate().X(layoutResID);
    }
    public void setContentView(View view) {
        this.getAppCompatDelegate().setContentView(view);
    }
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getAppCompatDelegate().Z(view, params);
    }

    public void changePasscode() {
        delegate.showLoginUi();
    }
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getAppCompatDelegate().f(view, params);
    }


    public AppCompatDelegate getAppCompatDelegate() {
        if (this.appCompatDelegate == null) {
            // The null argument means no AppCompatCallback is supplied.
            this.appCompatDelegate = AppCompatDelegate.create(this, null);
        }

        return this.appCompatDelegate;
    }
    public ActionBar getSupportActionBar() {
        return this.getAppCompatDelegate().C();
    }

    /**
     * This is assigned in onCreate. The event and lifecycle forwards dereference it without
     * checking.
     */
    public BaseActivityAuthHelper delegate;


    /**
     * This returns the helper's authenticated state.
     */
    public boolean isInForeground(){
        return delegate.isAuthenticated();
    }
    /**
     * Each dispatch override notifies the helper, then returns the framework's result.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        delegate.onTouchInteraction(ev);
        return super.dispatchGenericMotionEvent(ev);
    }
    public boolean dispatchKeyEvent(KeyEvent event) {
        delegate.onKeyInteraction(event);
        return super.dispatchKeyEvent(event);
    }
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        delegate.onKeyDownInteraction(event);
        return super.dispatchKeyShortcutEvent(event);
    }
    public boolean dispatchTouchEvent(MotionEvent ev) {
        delegate.onMotionInteraction(ev);
        return super.dispatchTouchEvent(ev);
    }
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        delegate.onTouchUpInteraction(ev);
        return super.dispatchTrackballEvent(ev);
    }
    @Deprecated(since = "")
    public void lockSession() {
        delegate.lockSession();
    }
    public void logout() {
        // Logout is done by refreshing the session through the helper.
        delegate.refreshSession();
    }
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        this.getAppCompatDelegate().setSupportActionBar(toolbar);
    }
    public MenuInflater getMenuInflater() {
        return this.getAppCompatDelegate().z();
    }
    public void startLauncherActivity() {
        delegate.blockLogin();
    }

    @Override
    public void invalidateOptionsMenu() {
        this.getAppCompatDelegate().F();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getAppCompatDelegate().onConfigurationChanged(newConfig);
    }
    public void onCreate(Bundle savedInstanceState) {
        // The AppCompat delegate's E and K calls run before super.onCreate. The auth helper is
        // created only after super.onCreate and replaces any earlier one.
        this.getAppCompatDelegate().E();
        this.getAppCompatDelegate().K(savedInstanceState);
        super.onCreate(savedInstanceState);
        delegate = new BaseActivityAuthHelper(this);
        delegate.onCreate(savedInstanceState);
    }
    public void onDestroy() {
        super.onDestroy();
        // On destroy only the AppCompat delegate is notified. The auth helper is not called here.
        this.getAppCompatDelegate().L();
    }

    public void onPause() {
        super.onPause();
        delegate.onPause();
    }
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getAppCompatDelegate().M(savedInstanceState);
    }
    public void onPostResume() {
        super.onPostResume();
        this.getAppCompatDelegate().N();
    }



    /**
     * Authentication starts on each resume. No geofencing or login-screen step follows it here.
     */
    public void onResume() {
        super.onResume();
        delegate.startAuthentication();
    }

    public void onStart() {
        super.onStart();
        delegate.attach();
    }

    public void onStop() {
        super.onStop();
        // The AppCompat delegate is stopped before the auth helper detaches.
        this.getAppCompatDelegate().Q();
        delegate.detach();
    }

    /**
     * Timeouts are not handled here.
     */
    @Override
    public void onTimeOut(BaseActivityAuthHelper delegate) {
    }

    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // This keeps the AppCompat title in step with the framework title.
        this.getAppCompatDelegate().setTitle(title);
    }
}
