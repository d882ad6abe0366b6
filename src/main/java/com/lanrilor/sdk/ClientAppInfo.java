package com.lanrilor.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import annotation2.IntRange2;
import annotation2.Keep2;

import com.lanrilor.sdk.appinfo.ClientAppInfoHelper;
import clientapp.ClientAppStatusListener;

/**
 * This class represents an application that is installed on the device. It has the package name,
 * application path to the package, and the version of the application.
 * This class also requests actions for the application from the SDK service.
 */
public class ClientAppInfo {
    public static final String TAG = "ClientAppInfo";
    /**
     * Result codes delivered to the result receiver.
     */
    public static final int RESULT_SUCCESS = 200;
    /**
     * Any other result code reaches neither listener callback.
     */
    public static final int RESULT_ERROR = 400;
    public int state;

    public int eligibleAction;
    public int requestedAction;
    public String packageName;
    public String appPath;
    public String version;
    public ClientAppStatusListener statusListener = null;

    /**
     * Receives results of requested actions. The constructor gives it a main-looper handler, so
     * callbacks run on the main thread.
     */
    public class ClientInfoReceiver extends ResultReceiver {
        /**
         * Creates a new ResultReceiver whose results are delivered on the given handler.
         *
         * @param handler
         */
        public ClientInfoReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Copies state and eligible action from the returned bundle and resets requestedAction to
         * TYPE_0, which is 0. A bundle that parses to null changes nothing.
         */
        public final void updateFromBundle(Bundle resultData) {
            ClientAppInfo clientAppInfo = ClientAppInfoHelper.fromBundle(resultData);
            if (clientAppInfo != null) {
                ClientAppInfo.setRequestedAction(ClientAppInfo.this, ActionType.TYPE_0);
                ClientAppInfo.setState(ClientAppInfo.this, ClientAppInfo.getState(clientAppInfo));
                ClientAppInfo.setEligibleAction(ClientAppInfo.this, ClientAppInfo.getEligibleAction(clientAppInfo));
            }
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            Log.d(TAG, "Received result with resultCode : " + resultCode);
            // With no listener the result is dropped entirely, including the state update from the
            // bundle.
            if (getStatusListener() == null) {
                return;
            }

            if (resultCode == ClientAppInfo.RESULT_SUCCESS) {
                // State is updated before onSuccess, so the listener already sees the new values.
                updateFromBundle(resultData);
                getStatusListener().onSuccess(resultData);
            }

            if (resultCode == ClientAppInfo.RESULT_ERROR) {
                getStatusListener().onError(resultData);
            }

        }
    }

    public ResultReceiver resultReceiver;

    /**
     *
     * @param context Application context.
     * @param state State of the application.
     * @param appPath Path where the application installs.
     * @param packageName Package name of the application.
     * @param version Version of the application.
     */

    @SuppressWarnings("unused")
    @Deprecated
    public ClientAppInfo(Context context, int state, String appPath, String packageName, String version) {
        // context is unused. Both actions start at FLAG_ACTION_NONE, so only action 0 passes
        // isActionEligible until eligibleAction is set.
        this(state, appPath, packageName, version, ActionFlags.FLAG_ACTION_NONE, ActionFlags.FLAG_ACTION_NONE);
    }


    /**
     * Creates a client application instance.
     * @param state Sets the application state.
     * @param appPath Sets the application path.
     * @param packageName Sets the package name.
     * @param version Sets the version of the application.
     * @param requestedAction Sets the action being performed.
     * @param eligibleAction Sets the eligible action for the client application.
     */
    public ClientAppInfo(int state, String appPath, String packageName, String version, @ActionFlags.ActionFlagsDef int requestedAction, @ActionFlags.ActionFlagsDef int eligibleAction) {
        this.state = state;
        this.appPath = appPath;
        this.packageName = packageName;
        this.version = version;
        this.requestedAction = requestedAction;
        this.eligibleAction = eligibleAction;
        // Each instance gets its own receiver. resultReceiver is part of equals and hashCode, so
        // separately built instances are equal only if their receivers are.
        resultReceiver = new ClientInfoReceiver(new Handler(Looper.getMainLooper()));
    }


    /**
     * Static accessors take the instance explicitly; the inner receiver uses them to reach the
     * outer object.
     */
    public static int getEligibleAction(ClientAppInfo otherClientAppInfo) {
        return otherClientAppInfo.eligibleAction;
    }


    public static int getState(ClientAppInfo otherClientAppInfo) {
        return otherClientAppInfo.state;
    }

    public static ClientAppStatusListener getStatusListener(ClientAppInfo otherClientAppInfo) {
        return otherClientAppInfo.statusListener;
    }

    public static void setEligibleAction(ClientAppInfo otherClientAppInfo, @ActionFlags.ActionFlagsDef int eligibleAction) {
        otherClientAppInfo.eligibleAction = eligibleAction;
    }

    public static void setRequestedAction(ClientAppInfo otherClientAppInfo, @ActionFlags.ActionFlagsDef int requestedAction) {
        otherClientAppInfo.requestedAction = requestedAction;
    }

    public static void setState(ClientAppInfo otherClientAppInfo, int state) {
        otherClientAppInfo.state = state;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Performs the requested action.
     * @param action Specifies the action that the SDK performs. For values, see {@link ActionFlags}.
     * @return True if the requested action was taken.
     */
    public boolean takeAction(@ActionFlags.ActionFlagsDef int action) {
        // An ineligible action returns false and leaves requestedAction unchanged.
        if (isActionEligible(action)) {
            this.requestedAction = action;
            Log.d(TAG, "Client Application Info Take " + action + "  action ");

            // The bundle is built after requestedAction is set, so the request carries the new
            // action.
            Bundle bundle = toBundle();
            try {
                return dispatchToService(bundle);
            } catch (LanriLorSDKException e) {
                Log.e(TAG, e.getMessage());
                return false;
            }
        }
        return false;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ClientAppInfo appInfo = (ClientAppInfo) o;

        if (state != appInfo.state)
            return false;
        if (eligibleAction != appInfo.eligibleAction)
            return false;
        if (requestedAction !=appInfo.requestedAction)
            return false;
        // packageName must be non-null; equals and hashCode dereference it.
        if (!packageName.equals(appInfo.packageName))
            return false;
        if (appPath != null ? !appPath.equals(appInfo.appPath) : appInfo.appPath != null)
            return false;
        if (version != null ? !version.equals(appInfo.version) : appInfo.version !=      null)
            return false;
        if (statusListener != null ? !statusListener.equals(appInfo.statusListener) : appInfo.statusListener != null)
            return false;
        return (resultReceiver == null ? appInfo.resultReceiver == null : resultReceiver.equals(appInfo.resultReceiver));
    }

    /**
     * Gets the LanriLor SDK Service.
     * @return LanriLorSdkService instance.
     * @throws LanriLorSDKException if the LanriLor SDK Service cannot be obtained.
     */
    @Keep2
    public LanriLorSdkService getLanriLorSDKService() throws LanriLorSDKException {
        return SDKManager.getLanriLorSDKServiceInstance();
    }

    /**
     * Gets the application path.
     * @return Application path.
     */
    public String getAppPath() {
        return appPath;
    }

    @Override
    public int hashCode() {
        int result = state;
        result = 31 * result + eligibleAction;
        result = 31 * result + requestedAction;
        result = 31 * result + packageName.hashCode();
        result = 31 * result + (appPath != null ? appPath.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (statusListener != null ? statusListener.hashCode() : 0);
        result = 31 * result + (resultReceiver != null ? resultReceiver.hashCode() : 0);
        return result;
    }

    /**
     * Converts the ClientAppInfo class into a bundle.
     * @return Bundle that represents the ClientAppInfo class.
     */
    @Keep2
    public Bundle toBundle() {
        return ClientAppInfoHelper.toBundle(this);
    }

    /**
     * Gets the eligible action.
     * @return Eligible action.
     */
    public int getEligibleAction() {
        return eligibleAction;
    }

    /**
     * Gets the package name.
     * @return Package name.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Gets the current action based on the action performed.
     * @return Current action.
     */
    public int getRequestedAction() {
        return requestedAction;
    }

    public ResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    /**
     * Gets the state of the application.
     * @return State of the application.
     */
    public int getState() {
        return state;
    }

    /**
     * Gets the status listener.
     * @return The status listener.
     */
    public ClientAppStatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * Gets the version of the application.
     * @return Version of the application.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Returns false when no service is available. Exceptions from requestAction go to
     * throwAptLanriLorSDKException, and the last return is reached only if that call returns
     * normally.
     */
    public final boolean dispatchToService(Bundle bundle) throws LanriLorSDKException {
        LanriLorSdkService lanriLorSDKService = getLanriLorSDKService();
        if (lanriLorSDKService == null) {
            return false;
        } else {
            Log.d(TAG, "Client Application Info handle action");
            try {
                return lanriLorSDKService.requestAction(bundle, resultReceiver);
            } catch (Exception e) {
                SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }
        }
        return false;
    }

    /**
     * Checks if the requested action is eligible.
     * @param action Checks if the action is eligible.
     * @return True, if the action is eligible.
     */
    public boolean isActionEligible(@ActionFlags.ActionFlagsDef int action) {
        // True only if every bit of action is set in eligibleAction. With eligible 5 (1|4), action
        // 4 and 5 pass, action 2 fails, and 0 always passes.
        return (action == (eligibleAction & action));
    }

    /**
     * Checks if the application package is eligible for the default action.
     * @return True if the application is eligible.
     */
    public boolean isEligibleForDefaultAction() {
        // The default action is FLAG_ACTION_2.
        return isActionEligible(ClientAppInfo.ActionFlags.FLAG_ACTION_2);
    }

    /**
     * Sets the application path.
     * @param appPath Application path.
     */
    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    @Override
    public String toString() {
        return "ClientAppInfo{" +
                "state=" + state +
                ", eligibleAction=" + eligibleAction +
                ", requestedAction=" + requestedAction +
                ", packageName='" + packageName + '\'' +
                ", appPath='" + appPath + '\'' +
                ", version='" + version + '\'' +
                ", statusListener=" + statusListener +
                ", resultReceiver=" + resultReceiver +
                '}';
    }

    /**
     * Sets the eligible action.
     * @param eligibleAction Eligible action.
     */

    public void setEligibleAction(@ActionFlags.ActionFlagsDef int eligibleAction) {
        this.eligibleAction = eligibleAction;
    }

    /**
     * Sets the package name.
     * @param packageName Package name.
     */

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Sets the requested action.
     * @param requestedAction Requested action.
     */
    public void setRequestedAction(@ActionFlags.ActionFlagsDef int requestedAction) {
        this.requestedAction = requestedAction;
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    /**
     * Sets the state.
     * @param state State.
     */

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Sets the listener notified with the result of a requested action.
     * @param statusListener Status listener.
     */
    public void setStatusListener(ClientAppStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface ActionFlags {
        int FLAG_ACTION_NONE = 0;
        int FLAG_ACTION_1 = 1;
        int FLAG_ACTION_2 = 2;
        int FLAG_ACTION_4 = 4;
        /**
         * 1|2|4 = 7.
         */
        int FLAG_ACTION_ALL = FLAG_ACTION_1 | FLAG_ACTION_2 | FLAG_ACTION_4;

        /**
         * SOURCE retention: the 0..7 range is checked only by source tools and is gone at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntRange2(from = FLAG_ACTION_NONE, to = FLAG_ACTION_ALL)
        @interface ActionFlagsDef {
        }
    }

    /**
     * TYPE_0 is the value updateFromBundle assigns to requestedAction.
     */
    public interface ActionType {
        int TYPE_UNSET = -1;
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;

        @Retention(RetentionPolicy.SOURCE)
        @interface ActionTypeDef {
        }
    }
}
