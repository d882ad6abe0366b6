/*
 * Base AppCompat activity that forwards its lifecycle callbacks and its input-dispatch hooks to a
 * BaseActivityAuthHelper, so authentication and interaction tracking follow the activity. The
 * helper is created in onCreate, and the other methods use it without a null check, so they need
 * onCreate to have run first. onResume starts authentication, and once the helper reports that
 * auth is ready it starts geofencing if the config store enables it. Location permission results
 * for request code 500 go to GeofenceManager. The helper calls back into onTimeOut, which either
 * locks and revalidates the session or passes the timeout to the session.
 */
package com.lanrilor.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrilor.sdk.context.SDKContext;

import annotation2.NonNull2;

import app.SdkModule;
import app.loader.IntCodec2;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.SeedSource;
import app.loader.SeedTable;
import app.loader.StringCursor2;
import app.loader.StringDecoder;
import app.loader.TextDecoder;
import app.util2.Logger2;

import geofence.GeofenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sharepoint.EdgeToEdgeUtils;

/**
 * This class provides a simple Activity that provides all the necessary work to authenticate the
 * user. This class makes use of
 * {@link BaseActivityAuthHelper} to provide the respective functionalities required by individual acitivty.
 * The Auth delegate class is held as a field in this class and the corresponding activity life
 * cycle methods override their respective methods in here and the same is called on the delegate too.
 */
public class SDKBaseActivity extends AppCompatActivity implements BaseActivityAuthHelper.TimeOutListener {

    private static final String TAG = "SDKBaseActivity";

    /**
     * This is created in onCreate only if it is still null, so a subclass can assign its own
     * helper before calling super.onCreate.
     */
    protected BaseActivityAuthHelper mSDKBaseActivityDelegate;

    public void changePasscode() {
        mSDKBaseActivityDelegate.showLoginUi();
    }

    /**
     * Each dispatch override tells the helper about the event first and then returns the
     * framework's result unchanged, so the helper sees events without consuming them.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        mSDKBaseActivityDelegate.onTouchInteraction(ev);
        return super.dispatchGenericMotionEvent(ev);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        mSDKBaseActivityDelegate.onKeyInteraction(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        mSDKBaseActivityDelegate.onKeyDownInteraction(event);
        return super.dispatchKeyShortcutEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        mSDKBaseActivityDelegate.onMotionInteraction(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean dispatchTrackballEvent(MotionEvent ev) {
        mSDKBaseActivityDelegate.onTouchUpInteraction(ev);
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * This reports the helper's authenticated state, not whether the activity is visible.
     */
    public boolean isInForeground() {
        return mSDKBaseActivityDelegate.isAuthenticated();
    }

    /**
     * onTimeOut uses this result to choose between revalidating the session and letting the
     * session handle the timeout.
     */
    public boolean isSessionValid() {
        return mSDKBaseActivityDelegate.checkAnchorApp();
    }

    public void lockAndvalidateSession() {
        mSDKBaseActivityDelegate.lockAndValidateSession2();
    }

    /**
     * Locks the session. {@deprecated Not recommended since 19.4, use {@link #lockAndvalidateSession()} instead }
     */
    @Deprecated(since = "Not recommended since 19.4, use lockAndvalidateSession instead")
    public void lockSession() {
        mSDKBaseActivityDelegate.lockSession();
    }

    public void logout() {
        // Logout is done by refreshing the session through the helper.
        mSDKBaseActivityDelegate.refreshSession();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The framework's own result handling runs before the helper sees the result.
        mSDKBaseActivityDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any throwable raised in this block, including checked reflection exceptions, is passed
        // unchanged to rethrow.
        try {
            super.onCreate(savedInstanceState);
            // Looks up the activity's window reflectively and applies the window insets to it.
            Class<?> activityClass = Class.forName(StringDecoder.decode("",
                    (short) (SeedSource.value() ^ 0xffffa252), (short) (SeedSource.value() ^ 0xfffff023)));
            // The getter name is built one character at a time. Each cursor code is converted by
            // IntCodec2, shifted by the key XOR the position, and converted back. For example,
            // position 2 adds windowKey ^ 2. The array allows at most nine characters.
            short windowKey = (short) (SeedMixer.value() ^ 0xffffe50d);
            int[] windowChars = new int[9];
            StringCursor2 windowCursor = new StringCursor2("");
            int windowLength = 0;
            while (windowCursor.hasNext()) {
                int encoded = windowCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                windowChars[windowLength] = codec.fromInt((windowKey ^ windowLength) + codec.toInt(encoded));
                windowLength++;
            }
            // Passing null as the parameter types selects a no-argument method.
            Method windowGetter = activityClass.getMethod(new String(windowChars, 0, windowLength), null);
            Object window;
            try {
                windowGetter.setAccessible(true);
                // The getter is invoked on this activity. An InvocationTargetException is
                // unwrapped so that the getter's own exception propagates.
                window = windowGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            EdgeToEdgeUtils.applyWindowInset((Window) window);
            String logTag = TextDecoder.decode("", (short) (SeedTable.value() ^ 0xffff90b2));
            short messageKey = (short) (RandomSource.value() ^ 0xffffd9f0);
            short messageFactor = (short) (RandomSource.value() ^ 0xffffcbfb);
            int[] messageChars = new int[28];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int encoded = messageCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                // Here the shift is the position times messageFactor, XORed with messageKey,
                // because * binds tighter than ^. At position 0 the shift is just messageKey.
                messageChars[messageLength] = codec.fromInt((messageLength * messageFactor ^ messageKey) + codec.toInt(encoded));
                messageLength++;
            }
            Logger2.verbose(logTag, new String(messageChars, 0, messageLength));

            // The helper's onCreate runs whether the helper was created here or supplied by a
            // subclass.
            if (mSDKBaseActivityDelegate == null) {
                mSDKBaseActivityDelegate = new BaseActivityAuthHelper(this);
            }
            mSDKBaseActivityDelegate.onCreate(savedInstanceState);
        } catch (Throwable thrown) {
            // rethrow never returns. Its RuntimeException return type only lets this be written as
            // a throw statement.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.verbose(TAG, "SITHSDKBaseActivity onDestroy");
        // The helper is torn down after the framework's onDestroy.
        mSDKBaseActivityDelegate.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSDKBaseActivityDelegate.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.verbose(TAG, "SITHSDKBaseActivity onPause");
        mSDKBaseActivityDelegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull2 String[] permissions, @NonNull2 int[] grantResults) {
        // Only this request code is routed to GeofenceManager. Every code, including this one,
        // reaches super afterwards.
        if (requestCode == 500) {
            // An empty grantResults array is reported as not granted.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GeofenceManager.getInstance().onLocationPermissionResult(true, this, true);
                } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    GeofenceManager.getInstance().onLocationPermissionDenied();
                } else {
                    GeofenceManager.getInstance().onLocationPermissionResult(false, this, true);
                }
            } else {
                GeofenceManager.getInstance().onLocationPermissionResult(false, this, true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.verbose(TAG, "SITHSDKBaseActivity onResume");
        // Authentication starts on every resume. Geofencing starts only if the helper reports auth
        // ready right after that call and the EnableGeofencing flag in GeofencingSettingsV2 is
        // true.
        mSDKBaseActivityDelegate.startAuthentication();

        if (mSDKBaseActivityDelegate.isAuthReady()) {
            SDKContext sdkContext = SdkModule.resolve(SDKContext.class);
            if (sdkContext.getConfigStore().getBoolean("GeofencingSettingsV2", "EnableGeofencing")) {
                GeofenceManager.getInstance().startGeofencing(this);
            }
        }
        // showWatermark returns false in this class, so the login screen opens on resume only in
        // subclasses that override it.
        if (showWatermark()) {
            mSDKBaseActivityDelegate.openLoginScreen();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.verbose(TAG, "SITHSDKBaseActivity onStart");
        // attach in onStart is paired with detach in onStop.
        mSDKBaseActivityDelegate.attach();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.verbose(TAG, "SITHSDKBaseActivity onStop");
        mSDKBaseActivityDelegate.detach();
    }

    @Override
    public void onTimeOut(BaseActivityAuthHelper delegate) {
        Logger2.debug(TAG, "Login: timeout: timeout called on " + this.getClass().getName());

        // Without a session there is nothing to time out, so nothing is locked.
        if (delegate.getSession() == null) {
            return;
        }

        // An invalid session is locked and revalidated. A valid session decides for itself how to
        // handle the timeout.
        if (!isSessionValid()) {
            Logger2.debug(TAG, "Login: timeout: session is not valid, validating now");
            lockAndvalidateSession();
        } else {
            delegate.getSession().handleTimeOut();
        }
    }

    /**
     * Whether to show the watermark on resume. Off by default.
     */
    public boolean showWatermark() {
        return false;
    }

    public void startLauncherActivity() {
        // Starting the launcher is delegated to the helper's blockLogin.
        mSDKBaseActivityDelegate.blockLogin();
    }

    // Rethrows a checked throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, leaves the method
        // unchanged, and callers need no throws clause.
        throw (T) thrown;
    }
}
