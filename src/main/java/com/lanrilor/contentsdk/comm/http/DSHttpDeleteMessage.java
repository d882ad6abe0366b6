/*
 * Sends an HMAC-signed request to a path on the configured server and returns the response body as
 * a string. An execute overload stores the path, headers and query parameters in fields. send then
 * attaches a newly built HMAC header before the base class carries out the exchange, and the
 * overridden getters supply the address, headers, content type and timeouts. The body arrives
 * through onResponse and is read back by execute. An invalid-HMAC reply is passed on to the
 * injected handler.
 */
package com.lanrilor.contentsdk.comm.http;

import app.logging.Logger2;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.net.HttpDeleteMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.CursorUtil;
import app.util2.ServerConnectionBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Map;

import hmac.InvalidHmacHandler;

import app.network.NullChecks;

import v.k1_2;
import v.n0_2;

import transfer.TransferRequest;

public class DSHttpDeleteMessage extends HttpDeleteMessage implements TransferRequest {

	public InvalidHmacHandler invalidHmacHandler;
	public String uri;
	public Map<String, String> requestParams = Collections.emptyMap();
	public String contentType;
	public Map<String, String> customHttpHeaders = Collections.emptyMap();
	public Logger2 logger;
	public final String logTag = "DSHttpDeleteMessage";
	/**
	 * -1 means unset, and the timeout getters then use the base class values.
	 */
	public int soTimeout = -1;
	public int connectionTimeout = -1;
	public String responseBody;
	public static final String DEFAULT_CONTENT_TYPE ="text/xml";

	@k1_2
	public DSHttpDeleteMessage(@n0_2 InvalidHmacHandler invalidHmacHandler,
							   @n0_2 Logger2 logger,
							   @n0_2 String  userAgent){
		super(userAgent);
		this.invalidHmacHandler = invalidHmacHandler;
		this.logger = logger;
	}

	public DSHttpDeleteMessage(InvalidHmacHandler invalidHmacHandler, Logger2 logger){
		super(new ServerConnectionBuilder().getUserAgent());
		this.invalidHmacHandler = invalidHmacHandler;
		this.logger = logger;
	}

	/**
	 * Sends with no custom headers and no query parameters.
	 */
	public String execute(String uri) {
		Map<String, String> emptyHeadersMap = Collections.emptyMap();
		return execute(uri,emptyHeadersMap,emptyHeadersMap);

	}

	public String execute(String uri, Map<String, String> customHttpHeaders) {
		Map<String, String> emptyParamMap = Collections.emptyMap();
		return execute(uri,customHttpHeaders,emptyParamMap);
	}


	/**
	 * Every failure while sending is logged and swallowed, so the return value is whatever
	 * onResponse last stored, which is null if no body has arrived on this instance.
	 */
	public String execute(String uri, Map<String, String> customHttpHeader,
			Map<String, String> requestParams) {
		this.uri = uri;
		this.customHttpHeaders = customHttpHeader;
		this.requestParams = requestParams;
		try {
			send();
		} catch (MalformedURLException e) {
			logger.error(logTag, e.getMessage());
		} catch (Exception e) {
			logger.error(logTag, e.getMessage());
		}
		return getResponse();
	}

	public String getResponse(){
		return responseBody;
	}

	@Override
	public void setHMACRequestBody()
	{
		try
		{
			// The HMAC body is read from the post-data stream; a read failure is logged and the
			// body is left unset.
			mHMACHeader.setBody(CursorUtil.readStream(getPostDataInput()));
		}
		catch (IOException e)
		{
			logger.error(logTag, "IO Exception while reading the post data Input stream");
		}
	}

	@Override
	public void handleInvalidHMAC(HttpURLConnection connection) {
		super.handleInvalidHMAC(connection);
		invalidHmacHandler.handleInvalidHmac();
	}

	/**
	 * The array is checked with NullChecks and then decoded with the platform default charset.
	 */
	@Override
	public void onResponse(byte[] responseBody) {
		NullChecks.requireNonNull(responseBody);

		this.responseBody = new String(responseBody);
	}

	@Override
	public int getSoTimeout(){
		if(soTimeout== -1){
			return super.getSoTimeout();
		}
		return soTimeout;
	}

	@Override
	public int getConnectionTimeout(){
		if(connectionTimeout == -1){
			return super.getConnectionTimeout();
		}
		return connectionTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	@n0_2
	public ServerConnectionBuilder createConnectionFactory(){
		return new ServerConnectionBuilder();
	}

	@Override
	public ServerAddress2 getServerAddress() {
		// Builds a new server config on each call, pointed at the path and query parameters stored
		// by the last execute.
		ServerAddress2 serverConnection = createConnectionFactory().createServerConfig();
		serverConnection.setPath(uri);
		serverConnection.addQueryParameters(requestParams);
		return serverConnection;
	}

	@Override
	public String getContentType() {
		// Falls back to text/xml when no content type has been set.
		return contentType==null?DEFAULT_CONTENT_TYPE:contentType;
	}

	public void setContentType( String contentType ) {
		this.contentType = contentType;
		
	}

	@Override
	public Map<String, String> getCustomHttpHeaders() {
		return this.customHttpHeaders;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public void send() throws MalformedURLException {
		// The HMAC header is rebuilt from the application context on every send, before the base
		// class sends.
		super.setHMACHeader(createConnectionFactory().createHmacHeader(ContentApplication.getAppContext()));
		super.send();
	}
}
