/*
 * Runs one device-registration round trip from inside an activity that is first started through
 * createRegistrationIntent, whose extras carry the flow to launch, the request as JSON and two
 * optional pending intents. On its first onResume it launches that registration intent and sets
 * registrationStarted; the next onResume decides how the flow ended and then finishes. A redirect
 * comes back through createRedirectIntent and onNewIntent, is parsed and state-checked, and goes
 * to the injected authenticator. A resume without redirect data counts as a user cancel. State
 * goes into the saved bundle under the same keys as the extras, so restoreState reads either
 * source.
 */
package net.openid.appauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.vmware.roswell.framework.auth.IdentityAuthenticator;
import com.vmware.roswell.framework.injection.DaggerInjector;

import javax.inject.Inject;

import org.json.JSONException;

public class DeviceRegistrationManagementActivity extends Activity {
    /**
     * These keys name both the launch extras and the saved-state entries, so one restoreState
     * method can read a fresh intent or a recreated instance.
     */
    @VisibleForTesting
    static final String EXTRA_REG_STARTED = "regStarted";
    @VisibleForTesting
    static final String EXTRA_REG_INTENT = "regIntent";
    @VisibleForTesting
    static final String EXTRA_REG_REQUEST = "regRequest";
    @VisibleForTesting
    static final String EXTRA_COMPLETE_REG_INTENT = "completeRegIntent";
    @VisibleForTesting
    static final String EXTRA_CANCEL_REG_INTENT = "cancelRegIntent";

    private Intent registrationIntent;
    private DeviceRegistrationRequest registrationRequest;
    /**
     * Decides what onResume does: false means the registration intent still has to be launched;
     * true means this resume follows the user's return.
     */
    private boolean registrationStarted = false;
    private PendingIntent completeIntent;
    private PendingIntent cancelIntent;

    @Inject
    IdentityAuthenticator authenticator;

    /**
     * Creates a registration management intent.
     *
     * @param registrationIntent the registration intent that will launch the
     * OAuth2 flow.
     * @param completeIntent kept with the registration state (optional).
     * @param cancelIntent its {@link PendingIntent#send()} method
     * will be used if the flow is canceled (optional).
     */
    @NonNull
    public static Intent createRegistrationIntent(
            @NonNull Context context,
            @NonNull DeviceRegistrationRequest registrationRequest,
            @NonNull Intent registrationIntent,
            @Nullable PendingIntent completeIntent,
            @Nullable PendingIntent cancelIntent) {
        Intent intent = createBaseIntent(context);
        intent.putExtra(EXTRA_REG_INTENT, registrationIntent);
        // The request is stored as JSON text, and restoreState rebuilds it with
        // DeviceRegistrationRequest.fromJson.
        intent.putExtra(EXTRA_REG_REQUEST, registrationRequest.toJson().toString());
        intent.putExtra(EXTRA_COMPLETE_REG_INTENT, completeIntent);
        intent.putExtra(EXTRA_CANCEL_REG_INTENT, cancelIntent);
        return intent;
    }

    /**
     * Creates a redirect intent.
     *
     * @param context the context used to create the intent.
     * @param redirectUri the received redirect URI.
     * @return the intent that will handle the redirect.
     */
    @NonNull
    public static Intent createRedirectIntent(@NonNull Context context, @NonNull Uri redirectUri) {
        Intent intent = createBaseIntent(context);
        intent.setData(redirectUri);
        // With CLEAR_TOP plus SINGLE_TOP, a running instance receives this intent in onNewIntent
        // instead of being recreated, so it keeps the request and expected state it stored
        // earlier.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private static Intent createBaseIntent(Context context) {
        return new Intent(context, DeviceRegistrationManagementActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Injecting
        DaggerInjector.getComponent().inject(this);


        // A null bundle means a fresh launch, so the intent extras are the source; otherwise the
        // saved bundle written by onSaveInstanceState is used.
        if (savedInstanceState == null) {
            Logger.c("savedInstanceState is null, using intent extras: %s", getIntent().getExtras());
            restoreState(getIntent().getExtras());
        } else {
            Logger.c("savedInstanceState is not null: %s", savedInstanceState);
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!registrationStarted) {
            startActivity(registrationIntent);
            registrationStarted = true;
        } else {
            // Only a redirect intent carries data, since createRegistrationIntent sets none.
            // Returning here without one, for example by backing out of the flow, is treated as a
            // cancel.
            if (getIntent().getData() != null) {
                handleRedirectUri();
            } else {
                cancelRegistration();
            }
            // The activity finishes after either outcome, so each registration attempt ends after
            // one return.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume reads getIntent(); without replacing it, the redirect data would be missed and
        // the flow would be handled as canceled.
        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the started flag keeps a recreated instance from launching the registration flow
        // a second time.
        outState.putBoolean(EXTRA_REG_STARTED, registrationStarted);
        outState.putParcelable(EXTRA_REG_INTENT, registrationIntent);
        outState.putString(EXTRA_REG_REQUEST, registrationRequest.toJson().toString());
        outState.putParcelable(EXTRA_COMPLETE_REG_INTENT, completeIntent);
        outState.putParcelable(EXTRA_CANCEL_REG_INTENT, cancelIntent);
    }

    private void handleRedirectUri() {
        Uri redirectUri = getIntent().getData();
        Intent response = parseAuthorizationResponse(redirectUri);

        if (response == null) {
            Logger.e("Failed to extract OAuth2 response from redirect");
        } else {
            // The raw redirect URI is also attached as data on the response intent before it
            // reaches the authenticator.
            response.setData(redirectUri);

            authenticator.handleRegistrationIntent(response);
        }
    }

    private void cancelRegistration() {
        Logger.b("Registration flow canceled by user");
        if (cancelIntent != null) {
            try {
                // A failed send is only logged; onResume still finishes the activity.
                cancelIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.e("Failed to send cancel intent", e);
            }
        } else {
            Logger.b("No cancel intent set - will return to previous activity");
        }
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        // Finishing from onCreate means the activity does not go on to onResume with its fields
        // unset.
        if (savedInstanceState == null) {
            Logger.d("No stored state - unable to handle response");
            finish();
            return;
        }

        registrationIntent = savedInstanceState.getParcelable(EXTRA_REG_INTENT);
        registrationStarted = savedInstanceState.getBoolean(EXTRA_REG_STARTED, false);

        try {
            String jsonString = savedInstanceState.getString(EXTRA_REG_REQUEST, null);
            // A missing or empty string leaves registrationRequest null instead of failing to
            // parse.
            registrationRequest = TextUtils.isEmpty(jsonString)
                    ? null
                    : DeviceRegistrationRequest.fromJson(jsonString);
        } catch (JSONException ex) {
            // A JSON failure becomes an unchecked exception, so onCreate fails instead of running
            // with a half-restored request.
            throw new IllegalStateException("Unable to deserialize registration request", ex);
        }
        completeIntent = savedInstanceState.getParcelable(EXTRA_COMPLETE_REG_INTENT);
        cancelIntent = savedInstanceState.getParcelable(EXTRA_CANCEL_REG_INTENT);
    }

    private Intent parseAuthorizationResponse(@Nullable Uri uri) {
        Intent response;
        if (uri == null) {
            response = AuthorizationException.RegistrationRequestErrors.b.c();
        } else if (uri.getQueryParameterNames().contains("error")) {
            response = AuthorizationException.a(uri).c();
        } else {
            DeviceRegistrationResponse regResponse = DeviceRegistrationResponse.fromUri(registrationRequest, uri);
            // check that the state returned matches the expected state
            if ((registrationRequest.state == null && regResponse.state != null)
                    || (registrationRequest.state != null
                    && !registrationRequest.state.equals(regResponse.state))) {
                Logger.d("State returned in authorization response (%s) does not match state "
                        + "from request (%s) - discarding response", regResponse.state, registrationRequest.state);
                // Returns early, so regResponse.toIntent() is never built for a mismatched
                // response.
                return AuthorizationException.AuthorizationRequestErrors.j.c();
            }

            response = regResponse.toIntent();
        }
        return response;
    }
}
