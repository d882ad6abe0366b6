/*
 * POSTs a JSON array holding one host to that host's certificate-pinning endpoint, and keeps the
 * reply. The constructor normalises the host; getPostData and getServerAddress both build from
 * that value; getEnvelopKey supplies the ISecurable envelope key. onResponse sets the success flag
 * and, on success, the body. Callers read isSucceeded and getResponseBody after the response
 * arrives.
 */
package com.lanrilor.solleno;

import com.lanrilor.core.Guard;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.ISecurable;
import com.lanrilor.util.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

/**
 * Posts to the secure channel certificate pinning endpoint in order to get
 * the pinned public keys for a given server.
 */
public class SCPinnedCertMessage extends HttpPostMessage implements ISecurable
{
    private String host;
    private boolean succeeded = false;
    private String responseBody;
    private final String endpointPath = "/DeviceServices/CertificatePinningEndpoint";
    private static String logTag = SCPinnedCertMessage.class.getSimpleName();

    /**
     * Initialize a new instance of the {@link SCPinnedCertMessage} class.
     *
     * @param hostName server URL
     */
    public SCPinnedCertMessage(String hostName) {
        super("");
        host = normalizeHost(hostName);
    }

    public static int getSeed() { return 48; }
    public static int getStep() { return 1; }
    public static int getModulus() { return 2; }
    public static int getZero() { return 0; }

    @Override
	public String getContentType()
	{
		return "application/json";
	}

	private String normalizeHost(String host)
	{
		if (host != null)
		{
			int len = host.length();
			if (len > 0 && host.charAt(host.length() - 1) == '/')
			{
				String trimmed = host.substring(0, host.length() - 1); //chop off the trailing slash

				if (host.startsWith("http://"))
				{
					host = trimmed.substring(7); //chop off http://
				} else
				{
					host = trimmed.substring(8); //chop off https://
				}
			}
		}
		
		return host;
	}

	@Override
	public String getEnvelopKey()
	{
		return "pinningKeySet";
	}

	@Override
	public byte[] getPostData()
	{
		byte[] result;

		// The body is a one-element array, e.g. ["mail.example.com"], holding whatever extractHost
		// returns for the host.
		JSONArray post = new JSONArray();
		post.put(SolleNoManager.getInstance().extractHost(host));
		Logger.d(logTag, "SCPinnedCertMessage : post data:" + post.toString());
		try
		{
			result = post.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) 
		{
			Logger.e(logTag, "Error sending certificate request using UTF-8 charset. Using default charset.", e);
			result = post.toString().getBytes();
		}

		return result;
	}

	/**
	 * Retrieves the response body.
	 * 
	 * @return the response body
	 */
	public String getResponseBody() {
		return responseBody;
	}

	public boolean isSucceeded() {
		return succeeded;
	}

	@Override
	public ServerAddress2 getServerAddress() {
		String scheme = "https://";
		StringBuilder builder = new StringBuilder();

		if (host.toLowerCase().startsWith("https://")) {
			scheme = "";
		}

		String hostAddress = builder.append(scheme).append(host).append(endpointPath)
				.toString();

		return ServerAddress2.fromConnectionString(hostAddress, true);
	}

	@Override
	public void onResponse(byte[] rawResponse)
	{
		Guard.checkNotNull(rawResponse);
		boolean errorOccurred;

		String response = new String(rawResponse);

		// The rules match the autodiscovery message: a blank body or one containing the error
		// phrase fails, and any other body succeeds.
		if ("".equalsIgnoreCase(response.trim())) {
			Logger.d(logTag, "SCPinnedCertMessage - Empty response from server.");
			succeeded = false;
		} else if (errorOccurred = response.contains("unexpected error occurred")) {
			Logger.d(logTag,"SCPinnedCertMessage - An error occurred during AD pinned cert fetch.");
			succeeded = false;
		} else {
			succeeded = true;
			// The body is assigned only on success, so getResponseBody returns null until a
			// successful response arrives.
			responseBody = response;
			Logger.i(logTag, "SCPinnedCertMessage - Response received successfully");
			Logger.v(logTag, String.format(
					"SCPinnedCertMessage - Response: %s", response));
		}
	}
}
