/*
 * Fragment that hosts the WebView showing the auth page at the URL given to newInstance. The URL
 * travels in the arguments Bundle and is read back in onCreate. onCreateView inflates the layout,
 * installs the client and enables JavaScript, and onResume loads the URL. onAttach requires the
 * hosting context to implement the listener interface. setWebViewClient works whether it is called
 * before or after the view exists, because both it and onCreateView install the client.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vmware.roswell.framework.R;

public class VarAuthWebViewFragment extends Fragment {
    private static final String AUTH_URL_KEY = "authUrl";
    private WebView webView;
    private VarAuthWebViewClient webViewClient;
    private VarAuthWebViewFragment.VarAuthWebViewFragmentListener listener;
    private String authUrl;

    /**
     * Keeping the URL in the arguments lets it survive when the framework recreates the fragment.
     */
    public static VarAuthWebViewFragment newInstance(String authUrl) {
        VarAuthWebViewFragment fragment = new VarAuthWebViewFragment();
        Bundle b = new Bundle(1);
        b.putString("authUrl", authUrl);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.authUrl = this.getArguments().getString("authUrl");
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_var_auth, container, false);
        this.webView = (WebView)rootView.findViewById(R.id.varauth_web_view);
        if (this.webView != null) {
            // If setWebViewClient has not been called yet, this passes null, and the later
            // setWebViewClient call installs the real client.
            this.webView.setWebViewClient(this.webViewClient);
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VarAuthWebViewFragment.VarAuthWebViewFragmentListener) {
            this.listener = (VarAuthWebViewFragment.VarAuthWebViewFragmentListener)context;
        } else {
            // The hosting context must implement the listener, or attaching fails with this
            // exception.
            throw new RuntimeException(context.toString() + " must implement VarAuthWebViewFragmentListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            // This runs on every resume, so after any pause the WebView navigates back to the
            // start URL.
            this.webView.loadUrl(this.authUrl);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    void setWebViewClient(VarAuthWebViewClient client) {
        this.webViewClient = client;
        if (this.webView != null) {
            this.webView.setWebViewClient(client);
        }

    }

    /**
     * onAuthCallback receives the context, receiver and operation index given to the client, plus
     * the full callback URL it matched.
     */
    public interface VarAuthWebViewFragmentListener {
        void onAuthCallback(VarAuthContext authContext, ResultReceiver resultReceiver, int operationIndex, String callbackUrl);

        void onAuthCancelled();
    }
}
