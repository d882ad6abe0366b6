/*
 * Runs the authorization step in an in-app WebView. newInstance puts the serialized request, the
 * completion intent and the OAuthData into the fragment arguments. onCreate reads them back and
 * rebuilds the AuthorizationRequest, which onCreateView needs in order to load the request URI.
 * When the WebView client sees the redirect, onCompletion builds an AuthorizationResponse from the
 * redirect URI and attaches it to the completion intent. It then starts that intent and finishes
 * the host activity.
 */
package com.bradaria.websdk.appauth.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bradaria.websdk.R
import com.bradaria.websdk.appauth.data.OAuthData
import kotlin.jvm.JvmStatic
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse

open class OAuthFragment : Fragment(), AuthResponseCallback {
    private lateinit var oAuthData: OAuthData
    private lateinit var authUrl: String
    internal lateinit var authReq: AuthorizationRequest
    internal lateinit var completionIntent: Intent

    companion object {
        @JvmStatic
        fun newInstance(oAuthData: OAuthData, authUrl: String, completionIntent: Intent): OAuthFragment {
            val fragment = OAuthFragment()
            val args = Bundle().apply {
                putString("extra_auth_full_url", authUrl)
                putParcelable("extra_completion_intent", completionIntent)
            }
            oAuthData.addAsExtrasToBundle(args)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reads the redirect URI from oAuthData, so it can only be called after onCreate has filled
     * that field. Subclasses can override it to supply their own client.
     */
    open fun getWebViewClient() : LoginWebviewClient {
       return LoginWebviewClient(this.oAuthData.redirectUri.toString(), this)
    }

    override fun onCompletion(responseUri: Uri) {
        // The response is built against the original request, and fromUri reads its values from
        // the redirect URI's parameters.
        val resp = AuthorizationResponse.Builder(authReq).fromUri(responseUri).build()
        completionIntent.putExtra(AuthorizationResponse.EXTRA_RESPONSE, resp.jsonSerializeString())
        completionIntent.setData(Uri.parse(resp.jsonSerializeString()))
        startActivity(completionIntent)
        // Finishing the host activity ends the login screen once the completion activity has been
        // started.
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, no lateinit field is set, and onCreateView then throws when it reads
        // authReq.
        arguments?.also {
            oAuthData = OAuthData.fromBundle(it)
            authUrl = it.getString("extra_auth_full_url").orEmpty()
            // A missing completion intent fails here, at creation, instead of later in
            // onCompletion.
            completionIntent = it.getParcelable("extra_completion_intent")
                ?: throw IllegalStateException("Completion intent must be provided")
            // The "extra_auth_full_url" argument is parsed as a JSON-serialized
            // AuthorizationRequest, not as a URL.
            authReq = AuthorizationRequest.jsonDeserialize(authUrl)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_o_auth, container, false)
        val webview: WebView = view.findViewById(R.id.oauth_webview)
        webview.settings.javaScriptEnabled = true
        webview.webViewClient = getWebViewClient()
        webview.webChromeClient = WebChromeClient()
        // The URL loaded here is built from the deserialized request, not taken from the raw
        // authUrl argument.
        webview.loadUrl(authReq.toUri().toString())
        return view
    }
}
