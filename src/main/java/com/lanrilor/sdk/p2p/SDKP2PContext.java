/*
 * Registers the SDK's peer-to-peer channels on a DefaultP2PContext. Which channels are added
 * depends on the kind of Android Context it wraps, the "commonIdentity" app metadata flag, the
 * stored SSO status, and whether each channel's key is non-empty. The constructor listens to the
 * "p2pfile" preferences and registers once; later changes to the host, group id or SSO status
 * clear the channel set and register again. onChannelEvent runs background setup only while the
 * SDK is IDLE, first trying a token request and then full SDK initialization. Static helpers add
 * or remove the two unified-pin channels on a context that is both UnifiedPinContext and
 * P2PContext.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import app.clipboard.CopyPasteProvider;
import app.notify.AuthPrefKeys;
import app.notify.DefaultTokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Defines SDK-specific P2P channels, when enabled in App.
 */
public class SDKP2PContext extends DefaultP2PContext implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private static final String TAG = "SDKP2PContext";

    /**
     * Held for the object's lifetime and checked by instanceof before each optional channel is
     * registered.
     */
    private Context context;

    /**
     * Observes the P2P preference file so that channels are re-initialized when their keys change.
     */
    public SDKP2PContext(final Context context)
    {
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences("p2pfile", Context.MODE_MULTI_PROCESS);
        // The listener is registered before the first initChannels, so key changes that arrive
        // afterwards trigger a rebuild.
        preferences.registerOnSharedPreferenceChangeListener(this);
        initChannels();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        boolean shouldReinit;

        switch (key)
        {
            case "host":
            case "groupId":
                // Host and group id rebuild only when the new value is non-empty, so clearing them
                // keeps the current channels. Any SSO status change rebuilds, because isReady
                // gates the token and credential channels.
                shouldReinit = !TextUtils.isEmpty(sharedPreferences.getString(key, ""));
                break;
            case "current_sso_status":
                shouldReinit = true;
                break;
            default:
                shouldReinit = false;
        }

        if(shouldReinit && context!=null && context instanceof P2PContext)
        {
            // Clearing first drops channels whose conditions no longer hold, such as the token
            // channels after SSO status turns false.
            channels.clear();
            initChannels();
        }
    }

    /**
     * Custom implementation to register SDK specific channels when settings are available.
     */
    public void initChannels() {
        // isReady also points the SDKContext singleton at this context before reading the SSO
        // flag.
        if(context instanceof UnifiedPinContext && isReady())
        {
            // The token channel objects are taken from the application context, not from this
            // context.
            UnifiedPinContext upContext = (UnifiedPinContext)context.getApplicationContext();
            registerChannel(DefaultTokenChannel.buildChannelId(context), upContext.getTokenChannel());
            registerChannel(AuthPrefKeys.channelId(context), upContext.getTokenChangeChannel());
        }

        if (context instanceof CopyPasteProvider && !TextUtils.isEmpty(CopyPasteChannel.buildChannelKey(context))) {
            registerChannel(CopyPasteChannel.buildChannelKey(context), new CopyPasteChannel(context));
        }

        // The channels below need commonIdentity set to true in the app metadata. Each is added
        // only when its key is non-empty, so a missing host skips the host-keyed channels.
        if (AppInfoReader2.getAppMetaData(context).getBoolean("commonIdentity", false))
        {
            if (!TextUtils.isEmpty(ServerDetailsP2PChannel.getChannelKey())) {
                registerChannel(ServerDetailsP2PChannel.getChannelKey(), new ServerDetailsP2PChannel(context));
            }

            if (!TextUtils.isEmpty(HmacP2PChannel.loadHost(context)))
            {
                registerChannel(HmacP2PChannel.loadHost(context), new HmacP2PChannel(context));
            }

            // The credential channel also needs the SSO status, like the token channels above.
            if (!TextUtils.isEmpty(ValidateCredentialP2PChannel.getChannelName(context)) && isReady())
            {
                registerChannel(ValidateCredentialP2PChannel.getChannelName(context), new ValidateCredentialP2PChannel(context));
            }

            if (!TextUtils.isEmpty(EnterpriseWipeChannel.buildChannelKey(context)))
            {
                registerChannel(EnterpriseWipeChannel.buildChannelKey(context), new EnterpriseWipeChannel(context));
            }

            if (!TextUtils.isEmpty(AnalyticsCommonIDChannel.getCommonIdKey())) {
                registerChannel(AnalyticsCommonIDChannel.getCommonIdKey(), new AnalyticsCommonIDChannel(context));
            }
        }
    }

    /**
     * Custom implementation to trigger background initialization when a channel event arrives while the SDK is idle.
     */
    @Override
    public void onChannelEvent(String channelName)
    {
        SDKContext sdkContext = SDKContextManager.getInstance();
        // Events are ignored unless the SDK is IDLE and the channel name is non-empty.
        if(sdkContext.getCurrentState() != SDKContext.State.IDLE || TextUtils.isEmpty(channelName))
        {
            return;
        }
        try
        {
            // The token request below blocks on get(), so this path only runs off the main thread.
            if (context instanceof UnifiedPinContext && Looper.getMainLooper() != Looper.myLooper())
            {
                UnifiedPinContext unifiedPinContext = (UnifiedPinContext) context.getApplicationContext();
                if(unifiedPinContext.getTokenFactory().isInitialized() && !unifiedPinContext.getTokenStorage().isEmpty())
                {
                    // A completed token request is enough, so full initialization is skipped.
                    unifiedPinContext.getTokenChannel().requestToken(false, 2, TimeUnit.SECONDS, 1).get();
                    return;
                }
            }

            // Fallback when the token path does not apply: full SDK initialization, if the context
            // supplies init settings.
            if (context instanceof SDKContextHelper.InitSettings) {
                final SDKContextHelper sdkContextHelper = new SDKContextHelper();
                sdkContextHelper.initialize((SDKContextHelper.InitSettings) context);
            }
        }
        catch (Exception e){
            Logger.warning("unable to init in backGround");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReady()
    {
        SDKContext sdkContext = SDKContextManager.getInstance();
        sdkContext.setContext(context);
        // Defaults to false, so a missing SSO status counts as not ready.
        return sdkContext.getPreferences().getBoolean("current_sso_status", false);
    }

    /**
     * Method to register UnifiedPin channels on the given context
     */
    public static void registerUnifiedPinChannels(Context context)
    {
        // Registers the same two channels as initChannels, but without the isReady check, and on
        // the given context itself.
        if(context instanceof UnifiedPinContext && context instanceof P2PContext)
        {
            P2PContext p2PContext = (P2PContext)context;
            UnifiedPinContext upContext = (UnifiedPinContext) context.getApplicationContext();
            p2PContext.registerChannel(DefaultTokenChannel.buildChannelId(context), upContext.getTokenChannel());
            p2PContext.registerChannel(AuthPrefKeys.channelId(context), upContext.getTokenChangeChannel());
            Logger.verbose(TAG, "SITH: Unified pin channels registered");
        }
    }

    /**
     * Method to unregister unified pin channels from context
     * */
    public static void unregisterUnifiedPinChannels(Context context)
    {
        if(context instanceof UnifiedPinContext && context instanceof P2PContext)
        {
            P2PContext p2PContext = (P2PContext)context;
            // Removes the channels using the same ids they were registered with.
            p2PContext.unregisterChannel(DefaultTokenChannel.buildChannelId(context));
            p2PContext.unregisterChannel(AuthPrefKeys.channelId(context));
        }
    }
}
