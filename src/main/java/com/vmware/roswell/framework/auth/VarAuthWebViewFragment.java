/*
 * Hosts a WebView that loads the authentication URL from the arguments with JavaScript enabled.
 * Navigation is handled by an AuthWebViewClient the caller supplies. The client can be set before
 * or after the view exists: setWebViewClient stores it and applies it to a live WebView, and
 * onCreateView applies the stored one. The WebView is paused and resumed with the fragment, and
 * each resume reloads the URL. The host must implement VarAuthWebViewFragmentListener, which is
 * kept from attach until detach.
 */
package com.vmware.roswell.framework.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import lib.connector.framework.core.R;
import lib.connector.framework.core.web.AuthWebViewClient;

public class VarAuthWebViewFragment extends Fragment {
    public static final String authUrlKey = "authUrl";
    /**
     * Read in onCreate, and left null when there are no arguments.
     */
    public String authUrl;
    public VarAuthWebViewFragmentListener listener;
    public WebView webView;
    /**
     * Stays null until setWebViewClient is called.
     */
    public AuthWebViewClient webViewClient;

    public interface VarAuthWebViewFragmentListener {
        void onAuthDismissed();

        void onAuthResult(VarAuthContext varAuthContext, ResultReceiver resultReceiver, int resultCode, String resultData);
    }

    public static VarAuthWebViewFragment newInstance(String authUrl) {
        VarAuthWebViewFragment fragment = new VarAuthWebViewFragment();
        Bundle args = new Bundle(1);
        args.putString("authUrl", authUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public void setWebViewClient(AuthWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        // Before onCreateView there is no WebView, so the stored client is applied there instead.
        if (this.webView != null) {
            this.webView.setWebViewClient(webViewClient);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof VarAuthWebViewFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement VarAuthWebViewFragmentListener");
        }
        this.listener = (VarAuthWebViewFragmentListener) context;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.authUrl = getArguments().getString("authUrl");
        }
    }

    @Override // androidx.fragment.app.Fragment
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_var_auth, container, false);
        this.webView = (WebView) view.findViewById(R.id.varauth_web_view);
        // If the layout lacks the web view, the pause and resume calls below skip it as well.
        if (this.webView != null) {
            // Applies whichever client is stored, which may still be null.
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.getSettings().setJavaScriptEnabled(true);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            // Pauses the WebView along with the fragment.
            this.webView.onPause();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            // Loads on every resume, so coming back to the fragment restarts the flow at authUrl.
            this.webView.loadUrl(this.authUrl);
        }
    }
}
