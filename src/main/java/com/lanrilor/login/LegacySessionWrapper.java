/*
 * Wraps the SessionManager singleton behind numbered actions. Each public method passes a fixed
 * action code and its arguments to call, which picks one SessionManager operation from the
 * remainder of that code against a divisor built from RandomSource.key(). Getters cast what call
 * returns to the type they expect, so if the chosen case returns null, the int and boolean getters
 * throw NullPointerException on unboxing. Apart from the constructor, handleTimeOut is the only
 * method that reaches the session directly. Checked exceptions raised by the session leave through
 * call without being declared.
 */
package com.lanrilor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.loader.RandomSource;
import app.session.SessionManager;
import annotation.Marker;
import com.lanrilor.sdk.LanriLorSDKException;

@Deprecated(since = "Not recommended since 19.11, use SDKLoginSessionWrapper instead")
public class LegacySessionWrapper {
    public static final String AUTHENTICATION_TIME_OUT_ACTION = "com.lanrilor.core.AUTHENTICATION_TIME_OUT";
    /**
     * This is the only target of every case in call. It is fetched once in the constructor.
     */
    public SessionManager session;

    public LegacySessionWrapper(Context context) {
        session = SessionManager.getInstance(context);
    }

    /**
     * Lets callers pass any action code to call. The result is whatever the selected case returns,
     * or null when no case matches the remainder.
     */
    public Object invoke(int action, Object... args) {
        return call(action, args);
    }

    @Marker
    public void initialize(Context context) {
        call(22227, context);
    }

    public String getToken() {
        return (String) call(183352);
    }

    public int getStatusCode() {
        return (int) call(350033);
    }

    public void reset() {
        call(538938);
    }

    public void prepare(Context activityContext) {
        call(22231, activityContext);
    }

    public boolean isSessionActive() {
        return (boolean) call(505604);
    }

    public boolean isLoggedIn() {
        return (boolean) call(538941);
    }

    /**
     * The throws clause is allowed because call can let checked exceptions escape undeclared.
     * Other getters can surface them too, even though they declare nothing.
     */
    public boolean isEnrolled() throws LanriLorSDKException {
        return (boolean) call(211138);
    }

    public boolean isLocked() {
        return (boolean) call(138911);
    }

    public void refresh() {
        call(183360);
    }

    /** The session's authentication timed out: the session manager's timeout handling. */
    public void handleTimeOut() {
        // This skips call, so the result does not depend on the divisor derived from
        // RandomSource.key().
        session.handleAuthenticationTimeOut();
    }


    public void showLogin(Activity activity) {
        call(305593, activity);
    }

    public void logout() {
        call(172250);
    }

    public void setTimeoutEnabled(boolean value) {
        call(372267, value);
    }

    public void setSessionValid(boolean isValid) {
        call(261148, isValid);
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        call(144473, userLoggedIn);
    }

    public void launchLogin(Activity activity) {
        call(344490, activity);
    }

    public void clearSession() {
        call(233354);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        call(205573, requestCode, resultCode, data, activity);
    }

    // Maps an action code to the matching session call; exceptions pass through unchecked.
    public final Object call(int action, Object... args) {
        try {
            // The divisor is RandomSource.key() XORed with a fixed mask, so the case an action
            // code reaches is decided at runtime. A zero divisor throws ArithmeticException, which
            // the catch rethrows. A remainder with no case falls through to return null.
            switch (action % (RandomSource.key() ^ 0xbf99abd)) {
                case 3:
                    // If args is empty or holds the wrong type, ArrayIndexOutOfBoundsException or
                    // ClassCastException is thrown and passes out unchanged through rethrow.
                    Context context = (Context) args[0];
                    session.attachContext(context);
                    break;
                case 4:
                    return session.getAuthMode();
                case 5:
                    return session.getAuthenticationType();
                case 6:
                    session.onSessionCallback();
                    break;
                case 7:
                    Context activityContext = (Context) args[0];
                    session.storeActivityContext(activityContext);
                    break;
                case 8:
                    return session.isSsoSessionActive();
                case 9:
                    return session.isPasscodeSet();
                case 10:
                    return session.isSsoSessionValid();
                case 11:
                    return session.isSsoSessionActive();
                case 12:
                    session.clearSession();
                    break;
                case 13:
                    Activity activity = (Activity) args[0];
                    this.session.onResume(activity);
                    break;
                case 14:
                    this.session.refreshSettings();
                    break;
                // This expects exactly the four arguments in the order handleActivityResult passes
                // them. The two int casts unbox Integer values.
                case 1:
                    int requestCode = (int) args[0];
                    int resultCode = (int) args[1];
                    Intent data = (Intent) args[2];
                    Activity resultActivity = (Activity) args[3];
                    session.onActivityResult(requestCode, resultCode, data, resultActivity);
                    break;
                case 2:
                    session.cancelTimers();
                    break;
                case 15:
                    boolean enabled = (boolean) args[0];
                    session.setAppInForeground(enabled);
                    break;
                case 16:
                    boolean isValid = (boolean) args[0];
                    session.setSessionValid(isValid);
                    break;
                case 17:
                    boolean userLoggedIn = (boolean) args[0];
                    session.setUserLoggedIn(userLoggedIn);
                    break;
                case 18:
                    Activity showActivity = (Activity) args[0];
                    session.launchLogin(showActivity);
                    break;
            }
            // Cases that only act on the session end here, as does any remainder with no matching
            // case, so callers get null.
            return null;
        } catch (Throwable throwable) {
            // Catching Throwable also covers Errors, and the same object is rethrown. The leading
            // throw lets the compiler treat this line as ending the method, so no value is ever
            // returned here.
            throw rethrow(throwable);
        }
    }

    /**
     * At the call site T is inferred as RuntimeException, so the unchecked cast lets any
     * Throwable, including a checked exception, propagate without a throws clause. This method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
