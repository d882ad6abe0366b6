/*
 * Receives redirect intents and routes them by substrings of the URI text, then always finishes
 * without showing anything. A URI containing "oauth-callback" goes to
 * ConnectorAuthorizationActivity after its fragment parameters are moved into the query. A URI
 * containing "success" goes to DeviceRegistrationManagementActivity through createRedirectIntent.
 * Any other URI, including an empty one, is only logged or dropped.
 */
package net.openid.appauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

/**
 * Receives a redirect and forwards it either to the connector authorization or to the
 * device registration management activity, before finishing.
 */
@SuppressLint("Registered")
public class RedirectUriRegistrationReceiverActivity extends Activity {
    private static final String OAUTH_CALLBACK_MARKER = "oauth-callback";
    private static final String SUCCESS_MARKER = "success";
    private static final String LOCALHOST_QUERY_PREFIX = "http://localhost/?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri response = getIntent().getData();
        String responseUrl = getIntent().getDataString();
        if (TextUtils.isEmpty(responseUrl)) {
            Logger.e("Callback URI is empty or null");
        } else if (responseUrl.contains(OAUTH_CALLBACK_MARKER)) {
            launchConnectorAuthorization(response);
        } else if (responseUrl.contains(SUCCESS_MARKER)) {
            launchRegistrationManagement(response);
        }
        // Reached in every branch, so this activity never stays on the back stack.
        finish();
    }

    private void launchRegistrationManagement(Uri response) {
        startActivity(DeviceRegistrationManagementActivity
                .createRedirectIntent(this, response));
    }

    private void launchConnectorAuthorization(Uri response) {
        startActivity(ConnectorAuthorizationActivity
                .createRedirectIntent(this, fragmentToUri(response)));
    }

    /**
     * Converts a fragment-based response URI to a query-parameter style URI, by appending the
     * parameters of the fragment to the query of the URI and removing the fragment.
     */
    @VisibleForTesting
    Uri fragmentToUri(Uri uri) {
        String fragment = uri.getEncodedFragment();
        // A URI without a fragment is returned unchanged.
        if (!TextUtils.isEmpty(fragment)) {
            Uri.Builder responseUriBuilder = uri.buildUpon();

            // Putting the fragment after a throwaway query prefix lets Uri split it into
            // name/value pairs. Only the parameters of that temporary URI are used, never its
            // host.
            Uri fragmentUri = mergeFragmentIntoQuery(fragment);
            for (String parameter : fragmentUri.getQueryParameterNames()) {
                for (String value : fragmentUri.getQueryParameters(parameter)) {
                    responseUriBuilder.appendQueryParameter(parameter, value);
                }
            }

            // Dropping the fragment keeps the parameters from appearing twice in the result.
            responseUriBuilder.fragment(null);
            uri = responseUriBuilder.build();
        }
        return uri;
    }

    private Uri mergeFragmentIntoQuery(String fragment) {
        return Uri.parse(LOCALHOST_QUERY_PREFIX + fragment);
    }
}
