/*
 * Carries file-log settings, defaulting to a 10 MiB file limit and 1 MiB total limit.
 */
package app.logging6

class FileLogSchema2
    constructor(
        val path: String = "",
        val fileName: String = "sdk_log",
        var maxFileSize: Int = 1024 * 1024 * 10,
        var maxTotalSize: Int = 1024 * 1024,
    ) : LogFileConfig(
            path,
        )
