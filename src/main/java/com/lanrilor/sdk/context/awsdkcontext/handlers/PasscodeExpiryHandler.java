package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.SharedPreferences;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import annotations.NonNull;
import annotations.Nullable;

import chain.BaseHandler;

import app.channel.BaseP2PChannel;
import app.channel.ChannelStore;
import channel.SdkP2PChannel;

import app.preferences.secure.SDKContextHolder;

import app.util2.Logger2;

/**
 * This handler finds out if passcode expiry details need to be intimated and starts the passcode expiry
 * intimation activity.
 */

public final class
        PasscodeExpiryHandler extends BaseHandler implements AwSdkContextManager.SdkCallback
{
    @NonNull
    public final ChannelStore sdkService;

    @NonNull
    public final String TAG = "PCExpiryIntimateH";

    @NonNull
    public final String thresholdKey = "passcodeExpiryNotificationThreshold";

    public final byte MINIMUM_ALLOWED_MAXIMUM_PASSWORD_AGE = 5;
    public final long MILLIS_PER_DAY = 86400000L;

    public PasscodeExpiryHandler(@NonNull final ChannelStore sdkService, @NonNull final Callback callback)
    {

        super(callback);
        this.sdkService = sdkService;
    }

    public final boolean needsIntimation()
    {
        boolean needsToIntimate = false;
        final SharedPreferences sharedPreferences = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        final long passcodeSetTimeMillis = sharedPreferences.getLong("passcode_set_time", 0L);
        Logger2.log(TAG, "passcodeSetTimeMillis is " + passcodeSetTimeMillis, null, 4, null);
        if (passcodeSetTimeMillis <= 0)
        {
            Logger2.log(TAG, "passcodeSetTimeMillis is not valid! " + passcodeSetTimeMillis, null, 4, null);
            return needsToIntimate;
        }
        final CustomSettingsProvider settingsProvider = SDKContextHolder.getSDKContext().getConfigStore();
        final int authenticationType = settingsProvider.getInt("PasscodePoliciesV2", "AuthenticationType");
        Logger2.log(TAG, "authType is " + authenticationType, null, 4, null);
        if (authenticationType != 1)
        {
            Logger2.log(TAG, "auth type is not passcode! auth type is " + authenticationType, null, 4, null);
            return needsToIntimate;
        }

        final long passcodeExpiryNotificationThreshold = (long) settingsProvider.getDouble(thresholdKey, 0.0).doubleValue();
        Logger2.log(TAG, "passcodeExpiryNotificationThreshold is " + passcodeExpiryNotificationThreshold, null, 4, null);
        if (passcodeExpiryNotificationThreshold <= 0)
        {
            Logger2.log(TAG, "passcodeExpiryNotificationThreshold value is not valid! " + passcodeExpiryNotificationThreshold, null, 4, null);
            return needsToIntimate;
        }

        final long maximumPasscodeAge = settingsProvider.getLong("PasscodePoliciesV2", "MaximumPasscodeAge");
        Logger2.log(TAG, "maximumPasscodeAge is " + maximumPasscodeAge, null, 4, null);
        if (maximumPasscodeAge <= MINIMUM_ALLOWED_MAXIMUM_PASSWORD_AGE)
        {
            Logger2.log(TAG, "maximumPasscodeAge is below threshold! " + maximumPasscodeAge, null, 4, null);
            return needsToIntimate;
        }

        if (passcodeExpiryNotificationThreshold >= maximumPasscodeAge)
        {
            Logger2.log(TAG, "passcode expiry notification threshold is greater than maximumPasscodeAge passcodeExpiryNotificationThreshold is " + passcodeExpiryNotificationThreshold + " maximumPasscodeAge is " + maximumPasscodeAge, null, 4, null);
            return needsToIntimate;
        }
        final long passcodeExpiryTimeMillis = passcodeSetTimeMillis + maximumPasscodeAge * MILLIS_PER_DAY;
        Logger2.log(TAG, "passcodeExpiryTimeMillis is " + passcodeExpiryTimeMillis, null, 4, null);

        final long passcodeExpiryNotificationThresholdMillis = passcodeExpiryNotificationThreshold * MILLIS_PER_DAY;
        Logger2.log(TAG, "passcodeExpiryNotificationThresholdMillis is " + passcodeExpiryNotificationThresholdMillis, null, 4, null);

        final boolean singleSignOn = settingsProvider.getBoolean("PasscodePoliciesV2", "EnableSingleSignOn");
        Logger2.log(TAG, "singleSignOn is " + singleSignOn, null, 4, null);

        final long lastIntimatedTimeMillis = sharedPreferences.getLong("passcode_expiry_intimated_time", 0L);
        Logger2.log(TAG, "lastIntimatedTimeMillis is " + lastIntimatedTimeMillis, null, 4, null);

        final long currentTimeMillis = System.currentTimeMillis();
        Logger2.log(TAG, "currentTimeMillis is " + currentTimeMillis, null, 4, null);

        final long passcodeExpiryCheckValue = passcodeExpiryNotificationThresholdMillis + currentTimeMillis;
        Logger2.log(TAG, "passcodeExpiryCheckValue= is " + passcodeExpiryCheckValue, null, 4, null);

        boolean nearExpiry = passcodeExpiryCheckValue >= passcodeExpiryTimeMillis;
        if (nearExpiry)
        {
            Logger2.log(TAG, "Nearing expiry!", null, 4, null);
            if (lastIntimatedTimeMillis > 0)
            {
                Logger2.log(TAG, "Previously intimated!", null, 4, null);
                final long oneDayPassed = currentTimeMillis - lastIntimatedTimeMillis;

                if (oneDayPassed > MILLIS_PER_DAY)
                {
                    Logger2.log(TAG, "Previously intimated more than 1 day over!", null, 4, null);
                    needsToIntimate = true;
                }
            }
            else
            {
                Logger2.log(TAG, "Not previously intimated!", null, 4, null);
                needsToIntimate = true;
            }
        }
        Logger2.log(TAG, "needsToIntimate is " + needsToIntimate, null, 4, null);
        return needsToIntimate;
    }

    @Override
    public void handle(@Nullable final SDKDataModel data)
    {
        Logger2.log(TAG, "Processing Passcode Expiry Intimation Details!", null, 4, null);
        reportProgress(data);
        final BaseP2PChannel p2pChannel = ((SdkP2PChannel) sdkService.getChannel(SdkP2PChannel.Companion.getChannelId()));
        if (p2pChannel != null)
        {
            Logger2.log(TAG, "Pulling P2P channel data!", null, 4, null);
            p2pChannel.clearState();
        }
        else
        {
            Logger2.log(TAG, "P2P channel is null, not able to pull data!", null, 4, null);
        }

        if (needsIntimation())
        {
            Logger2.log(TAG, "start Passcode expiry intimation activity!", null, 4, null);
            activityLauncher.getDetails(778, this);
        }
        else
        {
            Logger2.log(TAG, "Passcode expiry intimation is not needed, processing next handler!", null, 4, null);
            handleNextHandler(data);
        }
    }

    @Override
    public void onFailed(@Nullable final LanriLorSDKException exception)
    {
        Logger2.log(TAG, "onFailed! exception is " + exception, null, 4, null);
    }

    @Override
    public void onSuccess(final int requestCode, @Nullable final Object data)
    {
        Logger2.log(TAG, "onSuccess! requestCode is " + requestCode + ", result is " + data, null, 4, null);
    }
}
