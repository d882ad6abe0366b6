/*
 * Supplies the auth token and HMAC header attached to each log upload.
 */
package com.lanrilor.log.eventreporting;

import com.lanrilor.net.HMACHeader;

public interface MessageData
{
	String getAuthToken();

	HMACHeader getHmacHeader();
}
