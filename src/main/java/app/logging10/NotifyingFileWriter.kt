/*
 * A FileWriter that, after each of its four overridden write methods, reports the file and its
 * current length on disk to an optional listener.
 */
package app.logging10

import app.testing.OpenForTesting
import java.io.File
import java.io.FileWriter

@OpenForTesting
class NotifyingFileWriter(
    val file: File,
    val append: Boolean = false,
): FileWriter(file, append) { // NOSONAR
    var writeListener: ((File, Long) -> Unit)? = null

    override fun write(cbuf: CharArray?, off: Int, len: Int) {
        super.write(cbuf, off, len)
        // file.length() counts only what has reached the file, so characters still buffered by the
        // writer may not be included.
        writeListener?.invoke(file, file.length())
    }

    override fun write(str: String?, off: Int, len: Int) {
        super.write(str, off, len)
        writeListener?.invoke(file, file.length())
    }

    override fun write(cbuf: CharArray?) {
        super.write(cbuf)
        writeListener?.invoke(file, file.length())
    }

    override fun write(str: String?) {
        super.write(str)
        writeListener?.invoke(file, file.length())
    }

}
