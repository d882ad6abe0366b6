/*
 * Performs HMAC-signed GET requests for an entity's URI and either collects the response body as a
 * string or streams it to a callback. execute stores the URI, ETag, headers and parameters in
 * fields. send builds an HMAC header that carries the ETag and byte range, tags the thread's
 * traffic statistics and hands over to the base class. Automatic redirects are turned off,
 * redirect and OK connections are kept for getConnection, and an OK response goes to the
 * StreamResponseHandler when one was given. Timeouts default to three minutes unless set.
 */
package com.lanrilor.contentsdk.comm.http;

import android.net.TrafficStats;

import app.logging.Logger2;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.ETagEntity;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.exception.NetworkException;
import com.lanrilor.net.BaseHMACHeader;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.ServerConnectionBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import hmac.InvalidHmacHandler;

import app.network.NullChecks;

import v.k1_2;
import v.n0_2;

import app.preferences.secure.SDKContextHolder;
import app.preferences.secure.SecureStorage;

import transfer.HttpTransferRequest;

import download.StreamResponseHandler;

public class DSHttpGetMessage extends HttpGetMessage implements HttpTransferRequest {

	/**
	 * Set only by the callback overload of execute; when it is null, OK responses use the base
	 * class handling instead.
	 */
	public StreamResponseHandler callBack;
	/**
	 * The last connection seen by the unauthorized, redirect or OK handlers, or set through
	 * setLastRedirectedConnection; getConnection returns it.
	 */
	public HttpURLConnection connection;
	public String etag;
	public InvalidHmacHandler invalidHmacHandler;
	public final String logTag = "DSHttpGetMessage";
	public String uri;
	public Map<String, String> requestParams = Collections.emptyMap();
	public String contentType;
	public Map<String, String> customHttpHeaders = Collections.emptyMap();
	public Logger2 logger;
	public final String defaultContentType = "text/xml";
	public int connectionTimeout = -1;
	public int soTimeout = -1;
	/**
	 * A random tag for each instance, set on the sending thread so that its traffic can be told
	 * apart in TrafficStats.
	 */
	public final int trafficStatsTag;
	/**
	 * Three minutes, i.e. 180000 ms, used while a timeout field is still -1.
	 */
	public final int defaultTimeout = (int) TimeUnit.MINUTES.toMillis(3);

	public ServerAddress2 redirectConnection;

	public String responseBody;

	/**
	 * The byte range placed in the HMAC header; the two-argument constructor sets it to an empty
	 * string, and the three-argument one leaves it null until setRange is called.
	 */
	public String range;

	public DSHttpGetMessage(InvalidHmacHandler invalidHmacHandler, Logger2 logger){
		super(new ServerConnectionBuilder().getUserAgent());
		trafficStatsTag = new Random().nextInt();
		this.invalidHmacHandler = invalidHmacHandler;
		this.logger = logger;
		range = "";
	}

	@k1_2
	public DSHttpGetMessage(@n0_2 InvalidHmacHandler invalidHmacHandler,
							@n0_2 Logger2 logger,
							@n0_2 String  userAgent){
		super(userAgent);
		trafficStatsTag = new Random().nextInt();
		this.invalidHmacHandler = invalidHmacHandler;
		this.logger = logger;
	}

	@Override
	public String execute(ETagEntity entity, Map<String, String> customHttpHeaders, StreamResponseHandler callback) {
		// The callback is kept in a field, so it stays in effect for later execute calls on the
		// same instance.
		this.callBack = callback;
		return execute(entity, customHttpHeaders, Collections.<String, String>emptyMap());
	}

	@Override
	public void setRange(@n0_2 String range) {
		this.range = range;
	}

	/**
	 * Failures while sending are logged and swallowed. The return value is the body stored by
	 * onResponse, which is null when none arrived; when a stream callback is set, the OK body goes
	 * to the callback.
	 */
	@Override
	public String execute(ETagEntity entity, Map<String, String> customHttpHeaders, Map<String, String> requestParams) {
		this.uri = entity.getUri();
		this.requestParams = requestParams;
		this.customHttpHeaders = customHttpHeaders;
		this.etag =entity.getEtag();

		try {
			send();
		} catch (MalformedURLException e) {
			logger.error(logTag, "Exception while sending : "+e.getMessage());
		} catch (Exception e) {
			logger.error(logTag, "Exception while sending : "+e.getMessage());
		}
		return responseBody;
	}

	@Override
	public String execute(ETagEntity entity) {
		Map<String, String> emptyParamMap = Collections.emptyMap();
		return execute(entity,emptyParamMap,emptyParamMap);
	}

	@Override
	public void onResponse(byte[] responseBody)
	{
		NullChecks.requireNonNull(responseBody);

		this.responseBody= new String(responseBody);
	}

	@Override
	public void handleUnauthorizedResponse(HttpURLConnection connection) {
		this.connection = connection;
		super.handleUnauthorizedResponse(connection);
	}

	/**
	 * Signs with the salt from secure storage, the app's package name and the device UID; the
	 * current etag becomes If-Match and range is included, so execute must set etag before send
	 * builds this header.
	 */
	public BaseHMACHeader buildHmacHeader() {
		SecureStorage secureStorage = SDKContextHolder.getSDKContext().getEventSource();
		return new HMACHeader.Builder().setKey(secureStorage.getSalt())
				.setGroup(ContentApplication.getAppContext().getPackageName())
				.setDeviceUID(LanriLorDevice.getAwDeviceUid(ContentApplication.getAppContext()))
				.setIfMatch(etag)
				.setRange(this.range)
				.build();
	}

	@Override
	public void setHMACRequestBody()
	{
		// Replaces the header built in send with a fresh one and sets its verb before the base
		// class adds the body.
		mHMACHeader = buildHmacHeader();
		mHMACHeader.setVerb(getRequestMethod());
		super.setHMACRequestBody();
	}

	@Override
	public void setHttpParams(HttpURLConnection httpUrlConnection) {
		super.setHttpParams(httpUrlConnection);
		// With automatic redirects off, 3xx responses are returned rather than followed, and their
		// connection is recorded by handleRedirectResponse.
		httpUrlConnection.setInstanceFollowRedirects(false);
	}

	@k1_2
	public String getResponse(){
		return responseBody;
	}

	@Override
	public void setETagHeader(HttpURLConnection httpUrlConnection) {
		// Intentionally empty: the ETag is carried in the HMAC header instead
	}

	@Override
	public void handleInvalidHMAC(HttpURLConnection connection) {
		super.handleInvalidHMAC(connection);
		invalidHmacHandler.handleInvalidHmac();
	}

	@Override
	public void send() throws MalformedURLException {
		super.setHMACHeader(buildHmacHeader());
		logger.debug(logTag, "Send new request");
		// The stats tag is set on the calling thread just before the base send, so the request's
		// traffic is counted under this instance's tag.
		TrafficStats.setThreadStatsTag(trafficStatsTag);
		super.send();
	}

	@Override
	public void handleRedirectResponse(HttpURLConnection connection) throws MalformedURLException {
		this.connection = connection;
	}

	@Override
	public void handleOKResponse(HttpURLConnection connection) {
		// With a callback set, the input stream and status code go to it. An
		// IllegalConfigException from the handler is rethrown as an IllegalStateException. Any
		// IOException, including one raised while opening the stream, becomes a NetworkException.
		this.connection = connection;
		try {
			logger.debug(logTag, "handleOKResponse : "+connection.getResponseMessage());
			if (callBack != null) {
				try{
					callBack.handleStream(connection.getInputStream(),getResponseStatusCode());
				}
				catch(IllegalConfigException exception){
					logger.error(logTag, "Error in data transfer : " +exception.getMessage() + " : " +exception.getErrorCode());
					throw new IllegalStateException(exception.getMessage());
				}

			} else {
				super.handleOKResponse(connection);
			}
		} catch (IOException e) {
			logger.warn(logTag, "Exception while transferring data : " +e.getMessage());
			throw new NetworkException(e.getMessage());
		}
	}


	@Override
	public ServerAddress2 getRedirectConnection( String redirectUri ) {
		// The new address takes its ignore-SSL-errors setting from the stored redirect connection,
		// or false when none has been set.
		boolean verifySSL =  redirectConnection != null ? redirectConnection.isIgnoreSslErrors()
				: false;
		ServerAddress2 serverConnection = ServerAddress2.fromConnectionString(redirectUri,
				verifySSL);
		return serverConnection;
	}

	@Override
	public ServerAddress2 getServerAddress() {
		ServerAddress2 serverConnection = createConnectionFactory().createServerConfig();
		serverConnection.setPath(uri);
		serverConnection.addQueryParameters(requestParams);
		return serverConnection;
	}

	@Override
	public byte[] getServerResponse() {
		return super.getServerResponse();
	}

	@Override
	public int getResponseStatusCode() {
		return super.getResponseStatusCode();
	}

	@Override
	public List<String> getHeaderValue(String headerName) {
		return super.getHeaderValue(headerName);
	}

	@Override
	public String getContentType() {
		return contentType==null?defaultContentType:contentType;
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

	@k1_2
	public void setRedirectConnection( ServerAddress2 serverConnection ) {
		redirectConnection = serverConnection;

	}

	@k1_2
	public void setLastRedirectedConnection(HttpURLConnection lastRedirectedUrl) {
		connection = lastRedirectedUrl;
	}

    @Override
    public HttpURLConnection getConnection()
    {
        return connection;
    }

    @Override
	public int getSoTimeout(){
		// -1 means unset and selects the three-minute default; e.g. after setSoTimeout(30000) this
		// returns 30000.
		int timeout = soTimeout;
		if(timeout == -1){
			timeout = defaultTimeout;
		}
		logger.debug(logTag,"Returning soTimeout for eTag " + etag + " as : " +timeout);
		return timeout;
	}

	@Override
	public int getConnectionTimeout(){
		// Applies the same -1 rule as getSoTimeout to the connect timeout.
		int timeout = connectionTimeout;
		if(timeout == -1){
			timeout = defaultTimeout;
		}
		logger.debug(logTag,"Returning connectionTimeout for eTag " + etag + " as : " +timeout);
		return timeout;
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
}
