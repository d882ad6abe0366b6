/*
 * Keeps a login screen informed about the app tunnel proxy while authentication runs.
 * startAuthentication binds this presenter to the shared AWBaseGatewayStatusListener and asks the
 * GatewayManager to configure the proxy when the tunnel policy calls for it and no proxy host is
 * stored yet. detach unbinds and unregisters again, so the two calls come in pairs. The LoginView
 * methods handle display: proxy auth prompts are moved to the UI thread, progress is shown as a
 * ResourceMessageDialog kept under PROGRESS_TAG, and status ids go to the activity when it
 * implements ProxyStatusListener.
 */
package com.lanrilor.login;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.enrollment.ResourceMessageDialog;
import app.util2.Logger2;
import app.SdkModule;
import sec.ServiceLocator;

import com.lanrilor.gateway.AWBaseGatewayStatusListener;
import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.GatewayManager;
import com.lanrilor.gateway.clients.utils.ProxyAuthTunnelDialog;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class ProxyStatusPresenter extends BaseActivityAuthHelper implements LoginView {

    public static final String TAG = "com.lanrilor.login.z";
    public static final String PROGRESS_TAG = "progress_dialog";

    /**
     * Set only by configureGatewayProxy. It stays null when the proxy was never configured here,
     * and unbindGatewayListener checks for that before unregistering.
     */
    public GatewayManager gatewayManager;
    public ProxyAuthTunnelDialog tunnelDialog;

    public ProxyStatusPresenter(Activity context, BaseActivityAuthHelper.TimeOutListener timeOutListener) {
        super(context, timeOutListener);
    }

    public ProxyStatusPresenter(Activity context) {
        super(context);
    }

    @Override
    public void showProxyAuthDialog(final String message, final String proxyHost, final int port) {
        // With no activity the prompt is dropped. Otherwise the dialog is posted to the UI thread,
        // because Android views must be touched from that thread.
        if (getContext() != null) {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTunnelDialog(message, proxyHost, port);
                }
            });
        }
    }

    @Override
    public void startAuthentication() {
        super.startAuthentication();
        bindGatewayListener();
    }

    @Override
    public void detach() {
        super.detach();
        unbindGatewayListener();
    }

    public void bindGatewayListener() {
        AWBaseGatewayStatusListener.getInstance().bindView(this);

        // Configuring happens only when authentication is ready and no proxy host is stored.
        // Because isAppTunnelEnabled returns true early for a stored host, the middle check here
        // in effect requires a non-idle SDK, a proxy type other than NONE and the EnableAppTunnel
        // profile flag.
        if (isAuthReady()
                && isAppTunnelEnabled()
                && !hasStoredProxyHost()) {
            configureGatewayProxy();
        }
    }

    public final void showTunnelDialog(String message, String proxyHost, int port) {
        // Each call builds a new dialog for this message, host and port and replaces the previous
        // reference in tunnelDialog.
        tunnelDialog = new ProxyAuthTunnelDialog(getContext(), message, proxyHost, port);
        if (!tunnelDialog.isShowing()) {
            tunnelDialog.show();
        }
    }

    public final void configureGatewayProxy() {
        try {
            gatewayManager = ServiceLocator.get(GatewayManager.class);
            gatewayManager.registerGatewayStatusListener(AWBaseGatewayStatusListener.getInstance());

            // The proxy is set up only when the gateway isn't already running. A GatewayException
            // from registering or configuring is logged and login continues without the proxy.
            if (gatewayManager != null && !gatewayManager.isRunning()) {
                gatewayManager.autoConfigureProxy();
            }
        } catch (GatewayException e) {
            Logger2.error("Proxy", "Exception while setting up proxy: "
                    + e.toString());
        }
    }

    public final boolean hasStoredProxyHost() {
        // True when SDKDataModel holds a proxy host; a null or empty host counts as none.
        SDKDataModel sdkDataModel = SdkModule.get(SDKDataModel.class);
        return !TextUtils.isEmpty(sdkDataModel.getProxyHost());
    }

    public boolean isAppTunnelEnabled() {
        // The checks run in order and the first match wins: a stored proxy host gives true, an
        // IDLE SDK state gives false, and a NONE proxy type gives false. Only then is
        // EnableAppTunnel under AppTunnelingPoliciesV2 read. For example, a non-idle SDK with
        // proxy type NONE returns false without reading the profile.
        if (hasStoredProxyHost()) {
            return true;
        }
        SDKContext sdkContext = ServiceLocator.get(SDKContext.class);
        boolean sdkAuthDone = sdkContext.getCurrentState() != SDKContext.State.IDLE;
        if (!sdkAuthDone) {
            return false;
        }
        GatewayDataModel dataModel = new GatewayDataModel(sdkContext.getSdkSettings());
        boolean isGatewaySetToNone = dataModel.getProxyType() == ProxySetupType.NONE;
        if (isGatewaySetToNone) {
            return false;
        }
        return sdkContext.getProfileSettings().getBooleanValue(
                "AppTunnelingPoliciesV2",
                "EnableAppTunnel");
    }

    public void unbindGatewayListener() {
        AWBaseGatewayStatusListener.getInstance().unbindView();

        // Unregistering happens only when the tunnel still reads as enabled and
        // configureGatewayProxy stored a manager. Errors are logged, not thrown, so detach
        // finishes its work.
        if (isAppTunnelEnabled()) {
            try {
                if (gatewayManager != null) {
                    gatewayManager.unregisterGatewayStatusListener(
                            AWBaseGatewayStatusListener.getInstance());
                }
            } catch (GatewayException e) {
                Logger2.error(TAG, "Error: " + e);
            }
        }
    }

    @Override
    public void showProgress(int messageid) {
        //Check for null
        if (getContext() == null) {
            return;
        }
        //This operation should be possible for FragmentActivity only
        if (getContext() instanceof FragmentActivity) {
            Logger2.debug("Proxy", "Showing progress");
            FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();

            //Now we will always reset the progress text if its already present
            ResourceMessageDialog f1 = (ResourceMessageDialog) fm.findFragmentByTag(PROGRESS_TAG);
            if (f1 != null) {
                fm.w().x(f1).n();
            }
            // A fresh dialog for messageid is added under PROGRESS_TAG, the tag hideProgress looks
            // up.
            f1 = ResourceMessageDialog.newInstance(messageid);
            fm.w().add(f1, PROGRESS_TAG).n();
        }
    }


    @Override
    public void proxyStatusUpdated(int id) {
        Activity callingContext = getContext();
        // With no activity, or an activity that doesn't implement ProxyStatusListener, the status
        // id is dropped.
        if (callingContext == null) {
            return;
        }
        if (callingContext instanceof ProxyStatusListener) {
            ((ProxyStatusListener) callingContext).proxyStatusUpdated(id);
        }
    }

    @Override
    public void hideProgress() {
        if (getContext() == null) {
            return;
        }
        // Only a FragmentActivity has the support fragment manager that holds the progress dialog;
        // other activities are left alone.
        if (getContext() instanceof FragmentActivity) {
            Logger2.debug("Proxy", "Hiding progress");
            FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
            ResourceMessageDialog f1 = (ResourceMessageDialog) fm.findFragmentByTag(PROGRESS_TAG);
            if (f1 != null) {
                fm.w().x(f1).n();
            }
        }
    }
}
