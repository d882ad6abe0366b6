package com.lanrilor.log.eventreporting;

import com.lanrilor.net.HMACHeader;

/**
 * What the event log's send task needs to post the logs: the server host and the HMAC header.
 */
public interface LogSendMessageData
{
	HMACHeader getHmacHeader();

	String getHost();
}
