package com.lanrilor.sdk;

/**
 * This Exception is used to indicate any errors with the SDK.
 */
public class LanriLorSDKException extends Exception {
	/**
	 * Takes its message from the status code, so a null statusCode throws NullPointerException
	 * here.
	 */
	public LanriLorSDKException(SDKStatusCode statusCode) {
		super(statusCode.getMessage());
		this.statusCode = statusCode;
	}

	private static final long serialVersionUID = 1L;

	public final SDKStatusCode statusCode;

	public SDKStatusCode getStatusCode() {
		return statusCode;
	}
}
