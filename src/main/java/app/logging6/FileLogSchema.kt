package app.logging6

/**
 * path is also passed on to LogFileConfig as folderPath.
 */
class FileLogSchema(
    val path: String,
    val maxFileSize:Int = 512000,
    val maxFileAge:Long = 259200000,
    val maxDirSize:Int = 10
) :
    LogFileConfig(folderPath = path)
