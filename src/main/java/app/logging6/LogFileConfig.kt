/*
 * Describes a log folder, append mode and a 32768-byte default buffer.
 */
package app.logging6

@Suppress("unused", "ConstructorParameterNaming")
open class LogFileConfig(
    val folderPath: String,
    var append: Boolean = true,
    var bufferSize: Int = 32 * 1024
)
