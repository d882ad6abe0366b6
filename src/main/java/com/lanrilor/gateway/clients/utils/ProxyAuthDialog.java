/*
 * A modal dialog collects a username and password to answer a WebView's HTTP authentication
 * challenge for one host. The constructor builds the views and wires the cancel and submit
 * listeners, and show() then fills in the prompt and a default username. In the non-Kerberos flow,
 * every handler that DuplicateAuthHandler holds for the host is proceeded or cancelled together,
 * and the list is then cleared. In the Kerberos flow, a token is fetched with the entered
 * credentials and either passed through the single handler or sent as a Negotiate header on a
 * reload of the URL.
 */
package com.lanrilor.gateway.clients.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilor.auth.helpers.IntegratedAuthDataModel;
import com.lanrilor.auth.helpers.IntegratedAuthDataModelImpl;
import com.lanrilor.auth.kerberos.KerberosTokenFetcher;
import com.lanrilor.core.R;
import com.lanrilor.util.Logger;
import com.lanrilor.util.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyAuthDialog extends Dialog
{
    /**
     * Read by show() for the prompt text and the credential lookups; the listeners use the
     * parameter captured in setupViews, which holds the same value.
     */
    private String host;
    WebView webView;
    Context context;
    /**
     * Selects which of the two flows both the cancel listener and the submit button run.
     */
    boolean kerberos = false;
    String url = "";
    HttpAuthHandler authHandler = null;
    /**
     * Queried for integrated-auth host checks and the default username, and written with per-host
     * credentials on submit.
     */
    IntegratedAuthDataModel authDataModel = new IntegratedAuthDataModelImpl();

    public ProxyAuthDialog(Context context, WebView webView, String host, boolean kerberos, String url, HttpAuthHandler httpAuthHandler)
    {
        super(context);
        this.webView = webView;
        this.context = context;
        this.kerberos = kerberos;
        this.url = url;
        authHandler = httpAuthHandler;
        this.host = host;
        // This has to run in the constructor, because requestWindowFeature must come before
        // setContentView, and show() looks up views from this layout.
        setupViews(host);
        setCanceledOnTouchOutside(false);
    }

    private void setupViews(final String host)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.awsdk_proxy_auth_dialog);
        setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // The Kerberos cancel calls cancel() only on the handler given to this dialog;
                // other handlers registered for the host are removed from the registry without
                // being cancelled.
                if (kerberos)
                {
                    authHandler.cancel();
                    DuplicateAuthHandler.getInstance().removeHandlers(host);
                }
                else
                {
                    // Each queued handler for the host is cancelled, so duplicate challenges for
                    // the same host all end with this one dialog.
                    List<HttpAuthHandler> handlers = DuplicateAuthHandler.getInstance().getHandlers(host);
                    for (HttpAuthHandler handler : handlers)
                    {
                        String text = String.format("Cancelling authentication for : %s for host : %s", handler, host);
                        Logger.debug("ProxyAuthDialog", text);
                        handler.cancel();
                    }
                    DuplicateAuthHandler.getInstance().removeHandlers(host);
                }
                return;
            }
        });
        final Button button = (Button) findViewById(R.id.btn_proxy_save_proceed);
        final EditText usernameField = (EditText) findViewById(R.id.edt_proxy_username);
        final EditText passwordField = (EditText) findViewById(R.id.edt_proxy_password);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both values are trimmed, so input made only of whitespace counts as empty below.
                String userName = usernameField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                String token = null;
                if (kerberos)
                {
                    // The username is reformatted for the token fetch, while the password is
                    // passed unchanged.
                    String kerberosUserName = UrlUtils.formatUserName(userName);
                    KerberosTokenFetcher fetchTask = new KerberosTokenFetcher(context);
                    token = fetchTask.fetchToken(host, kerberosUserName, password);
                }
                else
                {
                    // Credentials are stored only when both fields are filled; the pending handlers proceed either way.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
                    {
                        // Integrated-auth hosts are saved through IACredentialsManager; other
                        // hosts are stored in the data model under the host.
                        if (authDataModel.isIntegratedAuthHost(host))
                        {
                            saveCredentials(userName, password, host);
                        }
                        else
                        {
                            authDataModel.setCredentials(host, userName, password);
                        }
                    }
                    Logger.info("ProxyAuthDialog", "Proceeding with new user entered credentials.");
                    List<HttpAuthHandler> handlers = DuplicateAuthHandler.getInstance().getHandlers(host);
                    for (HttpAuthHandler handler : handlers)
                    {
                        String text = String.format("Authenticating : %s for host : %s", handler, host);
                        Logger.debug("ProxyAuthDialog", text);
                        // Every handler receives the same trimmed values, even when they are empty
                        // and nothing was stored.
                        handler.proceed(userName, password);
                    }
                    DuplicateAuthHandler.getInstance().removeHandlers(host);
                    dismiss();
                    // Returning here keeps the non-Kerberos flow out of the token handling below.
                    return;
                }

                // A null or blank token skips saving but still continues, so the challenge is
                // answered either way.
                if (token != null && !TextUtils.isEmpty(token.trim()))
                {
                    saveCredentials(userName, password, host);
                }

                if (url.startsWith("http://"))
                {
                    authHandler.proceed("AWPROXYKERB", token);
                }
                else
                {
                    Map<String, String> headerList = new HashMap<String, String>();
                    // With no usable token the map stays empty, so the reload carries no
                    // Authorization header.
                    if (token != null && !token.trim().equals(""))
                    {
                        headerList.put("Authorization", "Negotiate " + token);
                    }
                    authHandler.cancel();
                    webView.loadUrl(url, headerList);
                }
                DuplicateAuthHandler.getInstance().removeHandlers(host);
                dismiss();
            }
        });

    }

    protected void saveCredentials(String userName, String password, String host)
    {
        // A new manager is created on each call; the method is protected, so a subclass can change
        // where credentials go.
        IACredentialsManager credentialsManager = new IACredentialsManager();
        credentialsManager.saveCredentials(userName, password, host);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show()
    {
        // The prompt string from resources is formatted with the host name.
        String text = String.format(context.getString(R.string.awsdk_proxy_auth_for_server_required), host);
        TextView tv_proxy_creds_incorrect = (TextView) findViewById(R.id.tv_proxy_creds_incorrect);
        tv_proxy_creds_incorrect.setText(text);
        String defaultUserName = "";
        // The default username comes from the data model for an enabled integrated-auth host,
        // otherwise from the stored credentials for the host, and otherwise stays empty.
        if (authDataModel.isIntegratedAuthEnabled() && authDataModel.isIntegratedAuthHost(host))
        {
            defaultUserName = authDataModel.getUserName();
        }
        else if (authDataModel.getHostCredentials(host) != null)
        {
            defaultUserName = authDataModel.getHostCredentials(host).getUserName();
        }
        EditText edt_proxy_username = (EditText) findViewById(R.id.edt_proxy_username);
        edt_proxy_username.setText(defaultUserName);
        EditText edt_proxy_password = (EditText) findViewById(R.id.edt_proxy_password);
        // The password is cleared on every show, so reopening the dialog never shows an earlier
        // entry.
        edt_proxy_password.setText("");
        super.show();
    }

}
