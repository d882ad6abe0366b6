package com.lanrilor.gateway.clients.integrated_auth_handlers;

import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.lanrilor.auth.kerberos.KerberosTokenFetcher;
import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.gateway.clients.utils.KerberosAuthChecker;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * IntegratedAuthentication handler for webviews ( android.webkit.webviewclient )
 *
 */
public class KerberosHandler extends IntegratedAuthHandler
{

	private Map<String,Boolean> kerberosCache = new HashMap<>();

	/**
	 * Uses Kerberos when the site asks for it and the host is an integrated auth domain,
	 * otherwise hands the request to the fallback handler.
	 * */
	@Override
	public void handleHttpAuth(WebView view, HttpAuthHandler handler, String host, String realm, String urlForAuth,
			boolean modalDialogSuppressed)
	{
		boolean isKerberosSite = usesKerberosAuth(host, urlForAuth, realm, view);

		boolean isKerberosEnabled = isKerberosSite && authDataModel.isIntegratedAuthDomain(host);

		if (isKerberosSite && isKerberosEnabled)
		{

			Logger.debug("KerberoseIntegratedAuthHandler", String.format("IA Site %s uses kerberos authentication", urlForAuth));

			// Enrollment credentials are used as they are, so no prompt is shown to the user on
			// this path.
			String username = authDataModel.getUsername();
			String password = authDataModel.getPassword();
			KerberosTokenFetcher kerberosTokenFetcher = new KerberosTokenFetcher(view.getContext());

			String kerberosToken = kerberosTokenFetcher
					.fetchToken(host, username, password);

			// A null or empty token drops to the fallback with modalDialogSuppressed forced to
			// true, whatever the caller passed.
			if (TextUtils.isEmpty(kerberosToken))
			{
				Logger.debug("KerberoseIntegratedAuthHandler", "IA Unable to fetch token using enrollment credentials.");
				
				fallbackHandler
						.handleHttpAuth(view, handler, host, realm, urlForAuth, true);
				return;
			}

			proceedWithKerberos(handler, urlForAuth, kerberosToken, view);
		}
		else
		{
			// On the non-Kerberos path modalDialogSuppressed is passed as false, regardless of the
			// caller's value.
			fallbackHandler.
					handleHttpAuth(view, handler, host, realm, urlForAuth, false);
		}
	}

	private void proceedWithKerberos(HttpAuthHandler handler, String urlForAuth, String cleanKerberosToken, WebView web ) {
		if (urlForAuth.startsWith("http://"))
		{
			// The challenge is answered in place, with the realm string as the user name and the
			// token as the password.
			handler.proceed("AWPROXYKERB", cleanKerberosToken );
		}
		else
		{
			Map<String, String> mHeader = new HashMap<>();
			// A token that is blank after trimming, such as a single space, loads the URL with no
			// Authorization header at all.
			if (cleanKerberosToken != null && !"".equals(cleanKerberosToken.trim()))
				mHeader.put("Authorization", "Negotiate "
						+ cleanKerberosToken);
			
			// The pending challenge is cancelled before the reload so the WebView is not left
			// waiting on it; the reload then carries the Negotiate header on that request.
			handler.cancel();
			web.loadUrl(urlForAuth, mHeader);
		}
	}

	/**
	 * Determines if this site uses kerberos, sync and potentially expensive operation
	 */
	private boolean usesKerberosAuth(String host, String urlForAuth, String realm, WebView web)
	{
		boolean usesKerberosAuth = false;
		// Any of these four conditions means Kerberos is not attempted and the caller goes to the
		// fallback; the log text mentions only the URL but covers all four.
		if (TextUtils.isEmpty(urlForAuth) || !this.authDataModel.isConfigured() || !this.authDataModel.getConsoleVersion().isAtLeast(ConsoleVersion.KERBEROS_MINIMUM) || GatewayConfigManager.getInstance() == null)
		{
			Logger.warn("KerberoseIntegratedAuthHandler", "checking kerberos urlForAuth is null returning false");
			return false;
		}

		if (urlForAuth.startsWith("http://"))
		{
			if (realm.equalsIgnoreCase("AWPROXYKERB"))
			{
				Logger.debug("KerberoseIntegratedAuthHandler", "'http://' site. Uses kerberos auth.");
				usesKerberosAuth = true;
			}
			else
			{
				Logger.debug("KerberoseIntegratedAuthHandler", "'http://' site. Does not use kerberos auth.");
			}
		}
		else
		{
			// A cached false is honoured just like a cached true, so a host probed once is not
			// probed again by this handler.
			if (kerberosCache.containsKey(host))
			{
				Logger.debug("KerberoseIntegratedAuthHandler", String.format("Host %s kerberos auth entry present in cache.",
						host));
				usesKerberosAuth = kerberosCache.get(host);
			}
			else
			{
				Logger.debug("KerberoseIntegratedAuthHandler", String.format(
						"URL %s kerberos auth entry not present in cache. Using a network request.", urlForAuth));
				KerberosAuthChecker kerberosAuthChecker = new KerberosAuthChecker(urlForAuth,
						web.getSettings().getUserAgentString());
				// The probe runs on its own thread but join waits for it at once, so the caller
				// stays blocked for the whole request.
				Thread kerbAuthThreadObject = new Thread(kerberosAuthChecker);
				long t = System.currentTimeMillis();
				kerbAuthThreadObject.start();
				try
				{
					kerbAuthThreadObject.join();
				}
				catch (InterruptedException e)
				{
					// If interrupted, the probe thread may still be running, and the result read
					// below may still be the default false, which then gets cached.
					Logger.error("KerberoseIntegratedAuthHandler", "Interrupted Exception", e);
				}
				Logger.debug("KerberoseIntegratedAuthHandler",
						"Time taken to determine auth type : " + (System.currentTimeMillis() - t));
				// Thread.join gives a happens-before edge, so the value written by run is visible
				// here without further synchronisation.
				usesKerberosAuth = kerberosAuthChecker.getAuthenticated();
				kerberosCache.put(host, usesKerberosAuth);
			}
			Logger.debug("KerberoseIntegratedAuthHandler",
					String.format("Site %s uses kerberos auth? - %s", urlForAuth, usesKerberosAuth));
		}

		return usesKerberosAuth;
	}
}
