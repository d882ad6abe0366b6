/*
 * Sits between the app and the browser during an authorization flow: it launches the browser
 * intent it was started with, then waits to be resumed. When the browser redirect brings the app
 * back, the redirect URI is turned into a response or error intent and handed to the injected
 * ConnectorAuthenticator. A resume without redirect data is reported as a cancellation. The
 * request, browser intent, connector ID and started flag move through intent extras and the
 * saved-instance bundle under the same keys, so the flow survives the activity being recreated.
 */
package net.openid.appauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.vmware.roswell.framework.auth.ConnectorAuthenticator;
import com.vmware.roswell.framework.injection.DaggerInjector;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Handles the redirect from the system browser / authorization tab back to the application.
 * Delegates the response handling to {@link ConnectorAuthenticator}.
 */
public class ConnectorAuthorizationActivity extends Activity {
    @VisibleForTesting
    static final String a = "authIntent";

    @VisibleForTesting
    static final String b = "authRequest";

    @VisibleForTesting
    static final String c = "authStarted";

    private Clock e = SystemClock.a;
    private AuthorizationRequest h;
    private Intent g;
    /**
     * Set once the browser has been launched; it separates the first resume from later ones.
     */
    private boolean f = false;

    private String i;

    @Inject ConnectorAuthenticator d;

    /**
     * Creates an {@link Intent} to start the authorization flow. This intent carries the browser
     * intent, the serialized authorization request and the connector ID.
     */
    public static Intent a(
            Context context,
            AuthorizationRequest request,
            String connectorId,
            Intent authIntent) {

        // These extras use the same keys that a(Bundle) reads back in onCreate.
        Intent intent = a(context);
        intent.putExtra(a, authIntent);
        intent.putExtra(b, request.e());
        intent.putExtra("connectorId", connectorId);
        return intent;
    }

    /**
     * Creates an intent to redirect into this activity.
     */
    @NonNull
    public static Intent a(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = a(context);
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_ORIGINATING_URI, uri.toString());
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task receives the redirect
        // through onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private static Intent a(Context context) {
        return new Intent(context, ConnectorAuthorizationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInjector.getComponent().inject(this);

        Logger.d("Extras: %s", getIntent().getExtras());
        Logger.d("Saved instance state: %s", savedInstanceState);

        // A fresh start reads the extras written by the static a(Context, AuthorizationRequest,
        // String, Intent); a recreated activity reads what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            a(getIntent().getExtras());
        } else {
            a(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!f) {
            startActivity(g);
            f = true;
        } else if (getIntent().getData() != null) { // our app was re-launched by the redirect
            a();
            finish();
        } else { // the browser was closed
            b();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume find the redirect URI through getIntent().getData().
        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(c, f);
        outState.putParcelable(a, g);
        outState.putString(b, h.e());
        outState.putString("connectorId", i);
    }

    private void a() {
        Uri responseUri = getIntent().getData();
        Intent responseData = a(responseUri);
        // On this path the authenticator is not called, but onResume still finishes the activity.
        if (responseData == null) {
            Logger.e("Failed to extract OAuth2 response from redirect");
            return;
        }

        responseData.setData(responseUri);
        responseData.putExtra("connectorId", i);
        d.handleRedirect(responseData);
    }

    private void b() {
        Logger.b("Authorization flow canceled by user");
        d.notifyError(i, new Exception("Authorization flow canceled by user"));
        finish();
    }

    private void a(Bundle state) {
        if (state == null) {
            Logger.d("No stored state - unable to handle response");
            finish();
            return;
        }

        try {
            String authRequestJson = state.getString(b, null);
            // A missing request string leaves h null instead of failing.
            h = (authRequestJson != null)
                    ? AuthorizationRequest.a(authRequestJson)
                    : null;
        } catch (JSONException e) {
            throw new IllegalStateException("Unable to deserialize authorization request", e);
        }

        g = state.getParcelable(a);
        // Without a stored flag the browser is treated as not yet launched.
        f = state.getBoolean(c, false);
        i = state.getString("connectorId");
    }

    private Intent a(Uri responseUri) {
        Intent responseData;

        // An error query parameter takes precedence, so such a URI is never parsed as a success
        // response.
        if (responseUri.getQueryParameterNames().contains("error")) {
            responseData = AuthorizationException.a(responseUri).c();
        } else {
            AuthorizationResponse response =
                    new AuthorizationResponse.Builder(h)
                            .a(responseUri, e)
                            .a();

            // Both values null, or equal non-null values, pass. A null against a non-null, or two
            // different values, select the error intent instead; for example h.v of abc with
            // response.n of null fails the equals check.
            if ((h.v == null && response.n != null)
                    || (h.v != null && !h.v.equals(response.n))) {
                Logger.d("State returned in authorization response (%s) does not match state from request (%s) - discarding response", response.n, h.v);
                responseData = AuthorizationException.AuthorizationRequestErrors.j.c();
            } else {
                responseData = response.f();
            }
        }

        return responseData;
    }
}
