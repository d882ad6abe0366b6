/*
 * Builds a GET request to the autodiscovery host registry for one server's pinned public keys, and
 * records whether the reply looked usable. The registry base URL is chosen once, when the class
 * loads, from whether the build is debuggable. getServerAddress appends the constructor's host to
 * that base. onResponse sets the flag that isSucceeded reports; the response body is only logged,
 * never kept.
 */
package com.lanrilor.solleno;

import com.lanrilor.core.Guard;
import com.lanrilor.debug.DebugInfo;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.util.Logger;

/**
 * Message sent to the autodiscovery service to retrieve the pinned public keys
 * for a given server.
 */

public class ADPinnedPublicKeyMessage extends HttpGetMessage
{
    private static String logTag = ADPinnedPublicKeyMessage.class.getSimpleName();
    /**
     * Both branches of the static block assign this at class load, so it is set before any
     * instance builds an address.
     */
    private static String discoveryUrl = null;
    private String hostUrl;
    private boolean succeeded = false;

    /**
     * Initialize a new instance of the {@link ADPinnedPublicKeyMessage} class.
     *
     * @param url server URL to look up
     */
    public ADPinnedPublicKeyMessage(String url)
    {
        // The request address does not come from this argument; getServerAddress is overridden to
        // build it.
        super("");
        this.hostUrl = url;
    }

    @Override
    public boolean isAdServerRequest()
    {
        return true;
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        // The host is appended raw as the value of the URL query parameter, with no encoding, so
        // host mail.example.com gives a base ending in ?URL=mail.example.com.
        String serverAddress = discoveryUrl+hostUrl;

        return ServerAddress2.fromConnectionString(serverAddress, true);
    }

    @Override
    public void onResponse(byte[] rawResponse)
    {
        Guard.requireNonNull(rawResponse);

        // Decoded with the platform default charset.
        String response = new String(rawResponse);

        // A body that is empty or only whitespace counts as a failure.
        if("".equalsIgnoreCase(response.trim()))
        {
            Logger.d(logTag, "ADPinnedPublicKeyMessage - Empty response from server.");
            succeeded = false;
        }
        else if(response.contains("unexpected error occurred"))
        {
            // The error check is a substring test anywhere in the body, so a reply containing this
            // phrase fails even if it also carries data.
            Logger.d(logTag, "ADPinnedPublicKeyMessage - An error occurred during AD pinned cert fetch.");
            succeeded = false;
        }
        else
        {
            // Any other non-blank body counts as success; its contents are neither parsed nor
            // stored.
            succeeded = true;
            Logger.i(logTag, "ADPinnedPublicKeyMessage - Response received successfully");
            Logger.v(logTag, String.format("ADPinnedPublicKeyMessage - Response: %s", response));
        }
    }

    public boolean isSucceeded()
    {
        return succeeded;
    }

    public static int getSeed() { return 21; }
    public static int getStep() { return 1; }
    public static int getModulus() { return 2; }
    public static int getZero() { return 0; }

    // Every one of these switches falls through to its default case.
    static {
        int value = getSeed();
        int product = value * (getStep() + value);
        value = getSeed();
        switch (value * (getStep() + value) % getModulus()) {
            default:
                switch (product % getModulus()) {
                    default:
                        // Only this test decides the URL: a debuggable build gets the staging
                        // registry, and any other build gets the other registry.
                        if (DebugInfo.isDebuggable()) {
                            value = getSeed();
                            switch (value * (getStep() + value) % getModulus()) {
                                default:
                                    discoveryUrl = "https://staging.example/autodiscovery/HostRegistry.aws?URL=";
                                    break;
                            }
                        } else {

                            discoveryUrl = "https://registry.example/autodiscovery/HostRegistry.aws?URL=";
                        }
                        break;
                }
                break;
        }
    }
}
