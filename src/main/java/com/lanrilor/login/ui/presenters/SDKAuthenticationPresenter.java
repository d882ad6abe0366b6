package com.lanrilor.login.ui.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.login.ui.activity.ISDKAuthenticationActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

import java.lang.ref.WeakReference;

import presenters.SDKAuthBasePresenter;

/**
 * Handler for authentication: the authentication screen's presenter (SDKAuthenticationActivity), on the
 * shared auth logic of {@link SDKAuthBasePresenter}.
 */
public class SDKAuthenticationPresenter extends SDKAuthBasePresenter implements SDKContextHelper.AWContextCallBack {

    private static final String TAG = "SDKAuthenticationPresen";
    private String result;
    /**
     * Held weakly so this presenter does not keep the activity alive. Once it is collected, state
     * updates are dropped.
     */
    private WeakReference<ISDKAuthenticationActivity> activityRef;
    private SDKDataModel dataModel;

    public SDKAuthenticationPresenter(Context context, ISDKAuthenticationActivity activity) {
        super(context);
        activityRef = new WeakReference<ISDKAuthenticationActivity>(activity);
        dataModel = new SdkPreferenceDataModel();
    }

    public void startAuthentication() {
        ISDKAuthenticationActivity activity = activityRef.get();

        if (activity == null) {
            return;
        }
        // Set before the check starts. notifyState clears it once a result or an error arrives.
        activity.setPasscodeRequired(true);
        new SDKContextHelper().checkLoginType(1, this);
    }


    public String getResult() {
        return this.result;
    }

    @Override
    public void onSuccess(int type, Object data) {
        // The callback data must be a String, else ClassCastException. An empty or null result is
        // reported like an error (2), anything else as 4.
        result = (String) data;
        notifyState(TextUtils.isEmpty(result) ? 2 : 4);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        notifyState(2);
    }


    private void notifyState(int type) {
        ISDKAuthenticationActivity activity = activityRef.get();

        if (activity == null) {
            return;
        }

        activity.setLoginType(type);
        activity.setPasscodeRequired(false);
    }


    public boolean isAuthenticated() {
        return dataModel.resetIfNotInitialized();
    }

    /**
     * Whether the token entry screen opens for a changed passcode (it then hides its way back to the
     * login screen). Nothing in the tree records such a change for this screen: no.
     */
    public boolean isPasscodeChanged() {
        return false;
    }
}
