/*
 * Runs the account settings actions for its view: refreshing SDK settings and deleting the
 * account. A refresh needs an application class that implements SDKContextHelper.ConfigSetting,
 * and it reports the outcome through view messages. Deletion tells the view it has started and
 * then runs an UnEnrollChain whose results are only logged.
 */
package com.lanrilor.login.ui.settings.accountsettings;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.core.R;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.UnEnrollChain;
import com.lanrilor.util.Logger;

/**
 * Presenter implementation for AccountSettingsView
 */

class AccountSettingsPresenter {

    private static final String TAG = "SettingsFragmentPresent";

    private SDKContextHelper contextHelper = new SDKContextHelper();
    private final AccountSettingsView view;

    AccountSettingsPresenter(@NonNull AccountSettingsView settingsView) {
        view = settingsView;
    }

    void refreshSettings() {
        Context context = view.getContext().getApplicationContext();
        // Without ConfigSetting there is nothing to pass to configure, so the failure message is
        // shown and no request is made.
        if (!(context instanceof SDKContextHelper.ConfigSetting)) {
            Logger.e(TAG, "your application class need to implement the ConfigSetting to have this functionality");
            view.showMessage(R.string.awsdk_update_failed);
            return;
        }
        // The arguments 0 and true are passed as they are; each callback shows one message to the
        // view.
        contextHelper.configure(0, true, (SDKContextHelper.ConfigSetting) view.getContext().getApplicationContext(), new SDKContextHelper.AWContextCallBack() {
            @Override
            public void onSuccess(int type, Object data) {
                view.showMessage(R.string.awsdk_update_successful);
            }

            @Override
            public void onError(LanriLorSDKException e) {
                view.showMessage(R.string.awsdk_update_failed);
            }
        });
    }

    void deleteAccount() {
        // The view is told before the chain starts; no completion call reaches it from this class,
        // whichever way the chain ends.
        view.onDeleteAccountStarted();
        (new UnEnrollChain(view.getContext().getApplicationContext(), new SdkPreferenceDataModel(), new SDKContextHelper.AWContextCallBack() {
            @Override
            public void onSuccess(int type, Object data) {
                Logger.debug("SDK CLEAR APP:", "successfully account deleted");

            }

            @Override
            public void onError(LanriLorSDKException e) {
                Logger.debug("SDK CLEAR APP:", "failed in account delete");

            }
        })).start();
    }

}
