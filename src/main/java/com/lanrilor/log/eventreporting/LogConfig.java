/*
 * Log storage settings read by the persist, send and clear paths.
 */
package com.lanrilor.log.eventreporting;

import java.io.File;

public interface LogConfig
{
	File getLogFile();

	long getSendInterval();

	int getMaxFileSize();

	long getLastSentTime();
}
