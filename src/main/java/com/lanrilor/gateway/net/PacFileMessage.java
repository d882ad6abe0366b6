/*
 * Downloads a proxy auto-config script with one HTTP GET and returns its text only when the server
 * answers 200 and the body contains "FindProxyForURL". Each send call builds a new client from
 * HttpClients.custom(), executes the request, and closes the response and then the client in
 * finally. A malformed URL, a protocol or I/O error, a non-200 status or a body without that
 * function name is logged and returned as "" instead of being thrown.
 */
package com.lanrilor.gateway.net;

import android.text.TextUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import logging.Log2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import annotation.Keep2;

public class PacFileMessage {
    public String url;

    public PacFileMessage(String url) {
        this.url = url;
    }

    @Keep2
    public boolean isPacScriptValid(String urlSource) {
        // This is a plain substring check with no parsing, so any body that mentions the name
        // passes.
        return urlSource.contains("FindProxyForURL");
    }

    public String send() {
        HttpClientBuilder httpClientBuilder = HttpClients.custom();
        // Both start as null so the finally block closes only what was actually created.
        CloseableHttpResponse response = null;
        CloseableHttpClient httpClient = null;
        try {
            URL u = new URL(url);
            Log2.debug("Proxy", "PAC url source: " + u);
            if (TextUtils.isEmpty(u.toString())) {
                return "";
            }
            HttpGet httpGet = new HttpGet(u.toString());
            // The header prefers the PAC MIME type but still accepts any type at the lower weight
            // 0.8.
            httpGet.addHeader("accept", "application/x-ns-proxy-autoconfig, */*;q=0.8");
            httpClient = httpClientBuilder.build();
            response = httpClient.execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            // Only 200 counts as success. Any other status, such as 404 or 500, is logged and
            // falls through to the final return of "".
            if (status == HttpURLConnection.HTTP_OK) {
                HttpEntity entity = response.getEntity();
                String responseString = EntityUtils.toString(entity);
                if (isPacScriptValid(responseString)) {
                    return responseString;
                } else {
                    Log2.error("Proxy", "Error in PAC file..");
                    return "";
                }
            } else {
                Log2.error("Proxy", "Error fetching PAC file from server.");
            }
        } catch (MalformedURLException e) {
            Log2.error("Proxy", "PAC URL is malformed.", e);
        } catch (ClientProtocolException e) {
            Log2.error("Proxy", "Protocol error while getting PAC file.", e);
        } catch (IOException e) {
            Log2.error("Proxy", "Error getting PAC file.", e);
        } finally {
            // The response is closed before the client. A failure while closing is only logged, so
            // the value already chosen by the try block is still returned.
            try {
                if (response != null) {
                    response.close();
                }
                if (httpClient != null) {
                    httpClient.close();
                }
            } catch (IOException e) {
                Log2.error("Proxy", String.format("Error while getting PAC file : %s", e.getMessage()));
            } catch (Exception e) {
                Log2.error("Proxy", "Error closing response after fetching PAC file.", e);
            }
        }

        return "";
    }
}
