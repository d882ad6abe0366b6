/*
 * Picks a browser through BrowserSelector when built from a configuration. Authorization requests
 * go to that browser by starting ConnectorAuthorizationActivity with the browser intent wrapped
 * inside, not by opening the browser directly. The CustomTabManager is given the chosen package up
 * front when the browser's d flag is set. Once b() disposes the service, both a methods throw.
 */
package net.openid.appauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.customtabs.CustomTabsIntent;

import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserSelector;

/**
 * Interacts with the system browser to perform authorization requests, and sets up a custom tab
 * for future interactions.
 */
public class ConnectorAuthorizationService {
    @Nullable
    private final BrowserDescriptor c;

    @VisibleForTesting
    Context a;

    @NonNull private final CustomTabManager b;
    /**
     * Disposal flag: b() sets it and c() checks it at the start of both a methods.
     */
    private boolean d = false;

    @VisibleForTesting
    ConnectorAuthorizationService(
            @NonNull Context context,
            @Nullable BrowserDescriptor browser,
            @NonNull CustomTabManager customTabManager) {
        this.a = Preconditions.a(context);
        this.b = customTabManager;
        this.c = browser;

        if (browser != null && browser.d) {
            this.b.a(browser.a);
        }
    }

    public ConnectorAuthorizationService(
            @NonNull Context context,
            @NonNull AppAuthConfiguration configuration) {
        this(context,
                BrowserSelector.a(context, configuration.a()),
                new CustomTabManager(context));
    }

    /**
     * Creates a custom tabs intent builder from the custom tab manager.
     */
    @NonNull
    public CustomTabsIntent.Builder a() {
        c();
        return b.a();
    }

    /**
     * Sends the authorization request to an available browser.
     */
    public void a(@NonNull AuthorizationRequest request, @NonNull String connectorId, @NonNull CustomTabsIntent intent) {
        c();

        // With no selected browser, this is reported the same way Android reports a missing
        // activity.
        if (c == null) {
            throw new ActivityNotFoundException();
        }

        Uri requestUri = request.c();
        Intent authIntent;

        // The d flag picks the supplied CustomTabsIntent's intent over a plain ACTION_VIEW; either
        // way setPackage pins it to the selected browser's package and the request URI becomes its
        // data.
        if (c.d) {
            authIntent = intent.intent;
        } else {
            authIntent = new Intent(Intent.ACTION_VIEW);
        }

        authIntent.setPackage(c.a);
        authIntent.setData(requestUri);
        Logger.c("Using %s as browser for auth, custom tab = %s", authIntent.getPackage(), c.d.toString());

        // Hide the page title in the custom tab toolbar
        authIntent.putExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, CustomTabsIntent.NO_TITLE);

        Logger.b("Initiating authorization request to %s", request.n.c);

        // The wrapper activity, not this method, starts the browser, so it can catch the redirect
        // or the cancellation afterwards.
        a.startActivity(ConnectorAuthorizationActivity.a(a, request, connectorId, authIntent));
    }

    public void b() {
        if (!d) {
            // Guarded so a second dispose call does not reach the tab manager again.
            b.b();
            d = true;
        }
    }

    private void c() {
        if (d) {
            throw new IllegalStateException("Service has been disposed and rendered inoperable");
        }
    }
}
