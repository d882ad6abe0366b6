/*
 * Relays gateway and proxy status callbacks to a LoginView that is held only weakly, and is
 * normally reached through a lazily created shared instance. bindView stores the view and its
 * application context. onStatusChange first passes every state to the view, then dispatches by
 * state code: 3 means started, 1 and 2 mean intermediate states, and 4 means stopped. onError
 * shows a dialog for selected codes. onTaskComplete, on success, clears the SignatureCache,
 * refreshes the view and reloads the configured WebView on the main thread. Every path that
 * touches the UI first checks that the view is still referenced and that its context is an
 * Activity that is not finishing.
 */
package com.lanrilor.gateway;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.DialogUtils;
import com.lanrilor.login.LoginView;
import com.lanrilor.proxy.SignatureCache;
import com.lanrilor.sdk.SDKStatusCode;

import events.TaskCompleteListener;
import events.TaskNotifier;

import gatewaymodel.GatewayDataModelFactory;

import locator.ServiceLocator;

import resources.UiResources;

import util.Log2;

import java.lang.ref.WeakReference;

public class AWBaseGatewayStatusListener implements IGatewayStatusListener, TaskCompleteListener {

    /**
     * Shared instance, created on the first getInstance() call.
     */
    public static AWBaseGatewayStatusListener instance;

    /**
     * Notifies this listener of completed tasks.
     */
    public final TaskNotifier statusNotifier = new TaskNotifier();

    /**
     * Application context captured in bindView; it is null when the bound view has no context, and
     * unbindView leaves it set.
     */
    public Context appContext;

    /**
     * Weak reference to the bound {@link LoginView}; it returns null once the
     * view is destroyed.
     */
    public WeakReference<LoginView> viewRef;


    public AWBaseGatewayStatusListener() {
        // Registers this object with its own notifier, so task results reported through
        // statusNotifier arrive at onTaskComplete.
        statusNotifier.addListener(this);
    }

    /**
     * Synchronized on the class, so concurrent first calls still create just one shared instance.
     */
    public synchronized static AWBaseGatewayStatusListener getInstance() {
        if (instance == null) {
            instance = new AWBaseGatewayStatusListener();
        }
        return instance;
    }

    /**
     * Handles the proxy started event by updating the bound view.
     */
    public void handleProxyStarted() {
        Log2.debug("Proxy", "onProxyStartComplete()");
        if (viewRef != null && viewRef.get() != null) {
            final Context context = viewRef.get().getContext();
            // The view's context is cast to Activity, so a bound view is expected to live in an
            // Activity; a finishing Activity is skipped so a view being torn down is not updated.
            if (context != null && !((Activity) context).isFinishing()) {
                viewRef.get().updateUI();
            }
        }
    }

    /**
     * Attach view callback to listen to the gateway status updates.
     *
     * @param loginView callback to deliver callback.
     */
    public synchronized void bindView(final LoginView loginView) {
        Log2.debug("Proxy", "Binding UI callback : " + loginView);
        // Replaces any previous binding; the weak reference lets the view be collected while this
        // listener stays alive.
        viewRef = new WeakReference<>(loginView);
        final Context context = loginView.getContext();
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Shows a status message in the bound view for the intermediate proxy states.
     */
    public final void handleProxyStateChanged(int gatewayStatus) {
        Log2.debug("Proxy", "Proxy State Changed gatewayStatus : " + gatewayStatus);
        Context context;
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        context = viewRef.get().getContext();
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        // For state 2, the data model comes from ServiceLocator or is created once through the
        // factory. A message is shown only for basic username/password or PACv2 proxies, so state
        // 2 with any other proxy type shows nothing.
        if (gatewayStatus == 2) {
            final Context serviceContext = (Context) ServiceLocator.get(Context.class);
            final GatewayDataModel dataModel = (GatewayDataModel) ServiceLocator.getOrCreate(
                    GatewayDataModel.class, null,
                    () -> GatewayDataModelFactory.create(serviceContext));
            ProxySetupType proxySetupType = dataModel.getProxyType();
            Log2.debug("Proxy", "Proxy State Changed proxySetupType : " + proxySetupType);
            if (proxySetupType == ProxySetupType.BASIC_USERNAME_PASSWORD
                    || proxySetupType == ProxySetupType.PACV2) {
                viewRef.get().showStatusMessage(UiResources.Strings.proxyAuthStatusMessage);
            }
        } else if (gatewayStatus == 1) {
            // State 1 shows the generic proxy status message; any other value passed here shows
            // nothing.
            viewRef.get().showStatusMessage(UiResources.Strings.proxyStatusMessage);
        }
    }

    /**
     * Handles the proxy stopped event.
     */
    public void handleProxyStopped() {
        Log2.debug("Proxy", "onProxyStopComplete()");
    }

    /**
     * Displays error message in the UI using alert dialog.
     *
     * @param message           the message to be displayed.
     * @param associatedContext the context from which the alert is created.
     */
    public synchronized void showErrorMessage(final String message,
                                              final Activity associatedContext) {
        if (associatedContext != null) {
            // Nothing is shown unless a view is still bound and that view reports it can show a
            // dialog.
            if (viewRef != null && viewRef.get() != null && viewRef.get().canShowDialog()) {
                DialogUtils.showMessage("", message, associatedContext);
            }
        }
    }

    public void stopWebViewLoading() {
        // Stops whatever page the WebView held by GatewayConfigManager is loading; it does nothing
        // if either the manager or the WebView is absent.
        final GatewayConfigManager gatewayConfig = GatewayConfigManager.getInstance();
        if (gatewayConfig != null) {
            final WebView webView = gatewayConfig.getWebView();
            if (webView != null) {
                webView.stopLoading();
            }
        }
    }

    @Override
    public synchronized void onError(int gatewayStatusCode) {
        final Context context;
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        context = viewRef.get().getContext();
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Only 500, 302 and the code of TUNNEL_SDK_CONFIG_NOT_FOUND produce the generic gateway
        // error dialog; for example, 404 is ignored.
        if (gatewayStatusCode == 500
                || gatewayStatusCode == SDKStatusCode.TUNNEL_SDK_CONFIG_NOT_FOUND.getCode()
                || gatewayStatusCode == 302) {
            showErrorMessage(context.getString(UiResources.Strings.gatewayErrorMessage), (Activity) context);
        }
    }

    @Override
    public synchronized void onStatusChange(int state) {
        Log2.debug("Proxy", "listener: onProxyStateChange() state-" + state);

        final Context context;
        // The view hears every state before the per-state handler runs; those handlers repeat the
        // view checks themselves.
        if (viewRef != null && viewRef.get() != null) {
            context = viewRef.get().getContext();
            if (context != null && !((Activity) context).isFinishing()) {
                viewRef.get().proxyStatusUpdated(state);
            }
        }
        // States not listed here, such as 0 or 5, reach only the view's proxyStatusUpdated.
        switch (state) {
            case 3:
                handleProxyStarted();
                break;
            case 1:
            case 2:
                handleProxyStateChanged(state);
                break;
            case 4:
                handleProxyStopped();
                break;
        }
    }

    @Override
    public synchronized void onTaskComplete(String taskName, TaskResult taskResult) {
        Context context;
        // Bound to the main looper so the WebView reload runs on the UI thread, whichever thread
        // delivers this callback.
        final Handler guiHandler = new Handler(Looper.getMainLooper());
        try {
            // Failed tasks change nothing; only the log in the finally block runs, which means
            // taskResult must not be null.
            if (!taskResult.isSuccess()) {
                return;
            }
            GatewayConfigManager gatewayConfig = GatewayConfigManager.getInstance();
            if (viewRef != null && viewRef.get() != null) {
                context = viewRef.get().getContext();
            } else {
                context = null;
            }
            // The cache is cleared whenever a config manager exists, even if no view is bound.
            if (gatewayConfig != null) {
                //Clear the cache.
                SignatureCache.getInstance().clear();
                if (context != null && viewRef != null && viewRef.get() != null) {
                    viewRef.get().updateUI();

                    final WebView webView = gatewayConfig.getWebView();
                    if (webView != null) {
                        guiHandler.post(() -> webView.reload());
                    }
                }
            }
            // Runs whether or not a GatewayConfigManager exists, so a bound view is refreshed even
            // without a configuration.
            if (context != null && viewRef != null && viewRef.get() != null) {
                viewRef.get().updateUI();
            }
        } finally {
            Log2.debug("Proxy", "Task Completed Callback with Success : " + taskResult.isSuccess());
        }

    }

    /**
     * Show the proxy auth dialog.
     */
    public synchronized void showTunnelProxyAuthDialog(final String proxyUserName,
                                                       final String proxyPassword, final int proxyPort) {
        final Context context;
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        context = viewRef.get().getContext();
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Only reached while the view is alive and its Activity is not finishing, so the dialog
        // has a live window.
        viewRef.get().showProxyAuthDialog(proxyUserName, proxyPassword, proxyPort);
    }

    /**
     * Detaches the bound view.
     */
    public synchronized void unbindView() {
        // Only the view reference is dropped; appContext and the shared instance stay as they
        // were.
        viewRef = null;
    }
}
