/*
 * Carries the log directory size limit, which LogConfig overwrites, and a fixed per-file size.
 */
package app.logging5

import app.util2.toMegabytes

data class LogFolderSetting(
  var dirSizeInBytes: Int = 10.toMegabytes(),
  private val logFileSizeInBytes: Int = 1.toMegabytes()
) {

  fun getLogFileSize() = logFileSizeInBytes
}
