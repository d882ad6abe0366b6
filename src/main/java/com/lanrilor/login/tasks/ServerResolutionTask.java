package com.lanrilor.login.tasks;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Probes the server to settle on its https address. Success is status 41 and failure 42. In both
 * cases the data is the normalized URL.
 */
public class ServerResolutionTask extends AbstractSDKTask {

    private String url;
    private Context taskContext;
    private HttpURLConnection connection;
    private String userAgent;

    private static final String tag = "ServerResolutionTask";
    private static final String locationHeader = "Location";
    private static final String userAgentHeader = "User-Agent";
    private static final String foundMessage = "Found";
    public static final String httpsPrefix = "https://";
    public static final String httpPrefix = "http://";

    public ServerResolutionTask(Context context, String serverURL) {
        super(context);
        this.url = normalizeServerUrl(serverURL);
        this.taskContext = context;
        this.userAgent = "";
    }

    public ServerResolutionTask(Context context, String serverUrl, String userAgent) {
        super(context);
        this.url = normalizeServerUrl(serverUrl);
        this.taskContext = context;
        this.userAgent = userAgent;
    }

    @Override
    public TaskResult execute() {

        Logger.debug(tag, "Executing ServerResolution Task");

        if(!NetworkUtility.isNetworkConnected(taskContext)) {
            Logger.debug(tag, "No internet connectivity");
            result.setSuccess(false);
            result.withPayload(taskContext.getString(R.string.awsdk_no_internet_connection));
            result.withStatus(1);
            return result;
        }

        boolean authCompleted = false;
        boolean isHttpsUrl = false;
        // Here we need to test if we have https. by default we assume we don't have https
        while(!authCompleted) {
            try {
                URL targetURL = new URL(url);
                // Drops the previous pass's connection before opening the next one.
                if(connection != null) {
                    connection.disconnect();
                }
                connection = (HttpURLConnection) targetURL.openConnection();
                // Read timeout is 10 s and connect timeout is 30 s.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(30000);
                if(!TextUtils.isEmpty(userAgent)) {
                    connection.setRequestProperty(userAgentHeader, userAgent);
                }
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // This is a HTTP/HTTPS url, set the appropriate url to the one from
                    // the connection
                    url = connection.getURL().getAuthority();
                    isHttpsUrl = true;
                    authCompleted = true;
                } else if(connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    // We need to check the location header for this response
                    url = connection.getHeaderField(locationHeader);
                    // A 302 whose reason phrase is "Found" is accepted as final, and its Location
                    // becomes the result.
                    if(connection.getResponseMessage().equalsIgnoreCase(foundMessage)) {
                        authCompleted = true;
                        isHttpsUrl = true;
                    }
                } else if(connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                    // We need to check the location header for this response
                    url = connection.getHeaderField(locationHeader);
                }
                else {
                    // Any other status stops the loop. isHttpsUrl keeps its current value, which
                    // decides between 41 and 42.
                    authCompleted = true;
                }

                if(!authCompleted) {
                    // Let us try with https now; an https redirect is followed on the next pass
                    if(!(url.toLowerCase().trim().startsWith(httpsPrefix))) {
                        url = httpsPrefix + targetURL.getHost();
                        url = targetURL.getPort() > 0 ? (url + ":" + targetURL.getPort()) : url;
                        isHttpsUrl = true;
                        authCompleted = true;
                    }
                }
            } catch (MalformedURLException e) {
                // Every exception ends the loop with isHttpsUrl as it stood.
                Logger.error(e.getMessage());
                break;
            } catch (ProtocolException e) {
                Logger.error(e.getMessage());
                break;
            } catch (IOException e) {
                Logger.error(e.getMessage());
                break;
            }
            finally {
                if(connection !=null)
                    connection.disconnect();
            }
        }
        
        if (isHttpsUrl) {
            result.setSuccess(true);
            result.withStatus(41);
            result.withPayload(normalizeServerUrl(url));
        } else {
            result.setSuccess(false);
            result.withStatus(42);
            result.withPayload(normalizeServerUrl(url));
        }

        Logger.debug(tag, "ServerResolution Task Completed");
        return result;
    }

    /**
     * Normalizes the server url to an https url holding only the host and, if it is neither
     * 443 nor 80, the port.
     * @param serverUrl the server url to normalize
     * @return the normalized url, or an empty string for an empty input
     */
    protected String normalizeServerUrl(String serverUrl) {
        if(TextUtils.isEmpty(serverUrl)) return "";
        serverUrl = serverUrl.toLowerCase().trim();
        if(!serverUrl.startsWith(httpPrefix) && !serverUrl.startsWith(httpsPrefix))
            serverUrl = httpsPrefix + serverUrl;

        // Convert to Uri
        Uri serverUri = Uri.parse(serverUrl);
        String authority = serverUri.getHost();
        int port = serverUri.getPort();
        if(port > 0 && (port != 443 && port != 80))
            authority += ":" + port;
        // Prep for return
        serverUrl = httpsPrefix + authority;

        return serverUrl;
    }

    @Override
    public String getTaskKey() {
        return "com.airwtach.core.login.ACTION_RESOLVE_SERVER";
    }
}
