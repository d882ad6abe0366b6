/*
 * Shares the SDK username and key version between apps on a channel named with a fixed prefix
 * followed by the host from the P2P preferences. fetchLocalData offers whatever the data model
 * holds. saveData always stores an incoming username, but stores the key version only when the SDK
 * is not IDLE. The data model is created from appContext on first use and kept. isPersistent
 * returns true.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;

import java.util.concurrent.TimeUnit;

public class ValidateCredentialP2PChannel extends AbstractP2PChannel
{
    public static final String TAG = "ValidateCredentialP2PChannel";

    private static final String CHANNEL_PREFIX = "validate_credential_channel";

    public static final String KEY_VERSION_KEY = "awsdk_key_version";

    /**
     * Static and shared by all instances; it is overwritten on every getChannelName call.
     */
    private static String cachedChannelName = "";

    /**
     * For example, host "mdm.example.com" gives "validate_credential_channelmdm.example.com". An
     * empty host gives "", which SDKP2PContext treats as no channel.
     */
    public static final String getChannelName(Context context)
    {
        String host = getP2PPreferences(context).getString("host", "");
        if(TextUtils.isEmpty(host))
        {
            cachedChannelName = "";
        }
        else
        {
            cachedChannelName = CHANNEL_PREFIX + host;
        }
        return cachedChannelName;
    }

    public ValidateCredentialP2PChannel(Context context)
    {
        super(context, Looper.getMainLooper());
    }

    @Override
    public String getChannelName()
    {
        return "ValidateCredentialP2PChannel";
    }

    @Override
    protected boolean isPreferred(Bundle candidate, Bundle current)
    {
        return true;
    }

    @Override
    public Bundle fetchLocalData(int timeLimit, TimeUnit unit) throws InterruptedException
    {
        SDKValidateCredentialDataModel dataModel = getDataModel();

        String username = dataModel.getUsername();
        String keyVersion = dataModel.getKeyVersion();
        Bundle bundle = null;
        // A bundle is sent when either value is present, so one of the two entries may be null or
        // empty.
        if(!TextUtils.isEmpty(username) || !TextUtils.isEmpty(keyVersion))
        {
            bundle = new Bundle(2);
            bundle.putString("username", username);
            bundle.putString(KEY_VERSION_KEY, keyVersion);
        }

        return bundle;
    }

    @Override
    public boolean saveData(Bundle data)
    {
        boolean result;
        String username = data.getString("username");

        // A bundle without a username is rejected as a whole, including any key version it
        // carries.
        if(!TextUtils.isEmpty(username))
        {
            getDataModel().setUsername(username);
            SDKContext sdkContext = SDKContextManager.getInstance();
            // The key version is written only when the SDK is not IDLE and the incoming value is
            // non-empty, so an empty value never clears the stored one.
            if(sdkContext.getCurrentState() != SDKContext.State.IDLE)
            {
                String keyVersion = data.getString(KEY_VERSION_KEY);
                if(!TextUtils.isEmpty(keyVersion))
                {
                    getDataModel().setKeyVersion(keyVersion);
                }
            }
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public String getSourceKey() {
        // The source key is the host-derived name, unlike getChannelName(), which returns the
        // fixed class label.
        return getChannelName(appContext);
    }

    private SDKValidateCredentialDataModel dataModel;
    /**
     * Created from appContext on first use and reused afterwards.
     */
    private SDKValidateCredentialDataModel getDataModel()
    {
        if(dataModel == null)
        {
            dataModel = new SDKValidateCredentialDataModelImpl(appContext);
        }
        return dataModel;
    }


    /**
     * Storage for the shared username and key version; SDKValidateCredentialDataModelImpl provides
     * the preference-backed version used here.
     */
    public static interface SDKValidateCredentialDataModel
    {
        public void setUsername(String username);
        public void setKeyVersion(String keyVersion);
        public String getUsername();
        public String getKeyVersion();
    }
}
