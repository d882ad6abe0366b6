/*
 * Probes a URL with one GET request and records whether the response offers Negotiate in a
 * WWW-Authenticate header. KerberosHandler runs it on a separate thread, joins that thread and
 * then reads getAuthenticated. The request carries the WebView's cookies for the URL and, when the
 * proxy setup type is MAG, goes through the local proxy with the gateway token, in the same two
 * header forms HeaderAndUserAgentHelper uses.
 */
package com.lanrilor.gateway.clients.utils;

import android.webkit.CookieManager;

import com.lanrilor.auth.helpers.IntegratedAuthDataModel;
import com.lanrilor.auth.helpers.IntegratedAuthDataModelImpl;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.proxy.TokenGenerator;
import com.lanrilor.proxy.TokenUtility;
import com.lanrilor.util.Logger;
import com.aw.repackage.org.apache.commons.codec.binary.Base64;
import com.aw.repackage.org.apache.http.Header;
import com.aw.repackage.org.apache.http.HttpHost;
import com.aw.repackage.org.apache.http.client.ClientProtocolException;
import com.aw.repackage.org.apache.http.client.config.RequestConfig;
import com.aw.repackage.org.apache.http.client.methods.CloseableHttpResponse;
import com.aw.repackage.org.apache.http.client.methods.HttpGet;
import com.aw.repackage.org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import com.aw.repackage.org.apache.http.impl.client.BasicCredentialsProvider;
import com.aw.repackage.org.apache.http.impl.client.CloseableHttpClient;
import com.aw.repackage.org.apache.http.impl.client.HttpClientBuilder;
import com.aw.repackage.org.apache.http.impl.client.HttpClients;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * this class will try to create a connection to a site to determine if we should try to proxy kerberos for it.
 *
 */
public class KerberosAuthChecker implements Runnable
{
	private String url;
	private String userAgent;
	/**
	 * Stays false unless a Negotiate header is found, so any failure reads as not Kerberos.
	 */
	private boolean authenticated;
	/**
	 * Created per checker and consulted only for the proxy setup type.
	 */
	private IntegratedAuthDataModel authDataModel = new IntegratedAuthDataModelImpl();

	public KerberosAuthChecker(String url, String userAgent)
	{
		this.url = url;
		this.userAgent = userAgent;
	}

	public boolean getAuthenticated()
	{
		return authenticated;
	}

	@Override
	public void run()
	{
		SSLConnectionSocketFactory sslsf = SSLConnectionSocketFactory.getSocketFactory();

		// The credentials provider is left empty, so NTLM or Basic challenges are not answered and
		// the first response's headers are what gets inspected.
		BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();

		HttpClientBuilder httpClientBuilder = HttpClients.custom()
				.setSSLSocketFactory(sslsf).setDefaultCredentialsProvider(credentialsProvider);

		GatewayConfigManager gatewayConfig = GatewayConfigManager.getInstance();

		// The caller's user agent is used only in proxy-auth-header mode; otherwise the agent
		// comes from TokenUtility.appendToken.
		if (gatewayConfig != null
				&& gatewayConfig.useProxyAuthHeader())
		{
			httpClientBuilder.setUserAgent(userAgent);
		}
		else
		{
			httpClientBuilder.setUserAgent(TokenUtility.appendToken(
                            "userAgent", ""));
		}


		CloseableHttpClient httpClient = httpClientBuilder.build();

		HttpGet httpGetReqForKerberos = new HttpGet(url);
		RequestConfig requestConfig = null;

		// Cookies come from the WebView's shared CookieManager so the probe is sent with the same
		// session; the log hides their value.
		String cookies = CookieManager.getInstance().getCookie(url);
		Logger.error("KerberosAuthChecker", String.format("Cookie - %s", cookies == null ? null : "<redacted>"));

		List<String> authSchemes = new ArrayList<>();
		// NTLM is listed before Basic as the preferred target schemes.
		authSchemes.add("NTLM");
		authSchemes.add("Basic");

		if (authDataModel.getProxySetupType() == ProxySetupType.MAG && gatewayConfig != null)
		{
			int port = gatewayConfig.getProxyPort();

			// Only the MAG setup routes the request through the proxy on the loopback address at
			// the configured port; other setups connect directly.
			HttpHost httpProxy = new HttpHost("127.0.0.1", port, "http");

			requestConfig = RequestConfig.custom().setProxy(httpProxy)
					.setTargetPreferredAuthSchemes(authSchemes).build();

			// The token header form is chosen by the same useProxyAuthHeader setting as in
			// HeaderAndUserAgentHelper.
			int tokenValue = TokenGenerator.getToken();
			if (gatewayConfig.useProxyAuthHeader())
			{
				httpGetReqForKerberos.addHeader("Proxy-Authorization", "Basic "
						+ Base64.encodeBase64String(("Token:" + Integer.toString(tokenValue)).getBytes()));
			}
			else
			{
				httpGetReqForKerberos.addHeader("X-RT", Integer.toString(tokenValue));
			}
		}
		else
		{
			requestConfig = RequestConfig.custom()
					.setTargetPreferredAuthSchemes(authSchemes).build();
		}

		try
		{
			// A null or empty cookie string adds no Cookie header.
			if (cookies != null && !"".equals(cookies))
			{
				httpGetReqForKerberos.addHeader("Cookie", cookies);
			}
			httpGetReqForKerberos.setConfig(requestConfig);
			CloseableHttpResponse httpResponse = httpClient.execute(httpGetReqForKerberos);
			Header[] headers = httpResponse.getHeaders("WWW-Authenticate");

			for (Header header : headers)
			{
				// Only a header whose whole value is exactly Negotiate counts; a value such as
				// Negotiate followed by a token, or a different case, does not.
				if ("Negotiate".equals(header.getValue()))
				{
					authenticated = true;
					break;
				}
			}
		}
		catch (ClientProtocolException e)
		{
			// Both failure paths only log, leaving authenticated false.
			Logger.error("KerberosAuthChecker", "Caught ClientProtocol Exception", e);
		}
		catch (IOException e)
		{
			Logger.error("KerberosAuthChecker", "Caught IOException Exception", e);
		}

	}
}
