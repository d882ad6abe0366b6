package app.util2

import app.util2.Logger2 as Logger
import com.lanrilor.sdk.LogFileInfo
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipOutputStream
import app.loader.CertUtils
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.MersenneRandom
import app.loader.RandomSource
import app.loader.Random2
import app.loader.ReflectUtils
import app.loader.ReflectionHelper2
import app.loader.RuntimeSeeds
import app.loader.StringCursor2
import app.loader.StringDecoder3

class CompressUtils {
    companion object {

        const val BUFFER_SIZE = 1024 * 1024 // 1MB buffer
        const val TAG = "CompressUtils"


        @Throws(IOException::class, SecurityException::class, ZipException::class)
        fun zipFiles(fileList: List<File>, zipFile: File): Boolean {
            Logger.debug(TAG, "zip processing entry!")

            if (fileList.isEmpty()) {
                Logger.warn(TAG, "File list to zip is empty!")
                return false
            }

            // 1. Check if the zip file exists and if we can delete it
            if (zipFile.exists()) {
                Logger.debug(TAG, "zip file exists, deleting!")
                if (!zipFile.delete()) {
                    Logger.warn(TAG, "zip file is not able to delete!")
                    return false
                }
            }

            // 2. Open the file stream regardless
            val fos = FileOutputStream(zipFile.absolutePath)
            val zipOut = ZipOutputStream(BufferedOutputStream(fos))

            try {
                // 3. Iterate through all files and add them to the zip archive
                fileList.forEach { file ->
                    if (file.isDirectory) {
                        Logger.warn(TAG, "A directory ${file.name} skipping it!")
                    } else {
                        Logger.debug(TAG, "Processing ${file.name}")
                        // Use 'use' to ensure the FIS is closed, even if an error occurs during writing
                        file.inputStream().use { fileStream ->
                            copyToEntry(zipOut, fileStream, file.name)
                        }
                    }
                }
            } catch (e: IOException) {
                Logger.error(TAG, "Exception caught ${e.message}")
                throw e
            } finally {
                zipOut.close()
                Logger.debug(TAG, "Cleared the file system access!")
            }

            return true
        }

        /**
         * Closes the list of ParcelFileDescriptors to release system resources.
         */
        fun closePfds(logFiles: List<LogFileInfo>) {
            logFiles.forEach {
                try {
                    it.fileDescriptor.close()
                } catch (e: Exception) {
                    Logger.error(TAG, "IO Exception caught during PFD closure. Message: ${e.message}")
                    // Log and continue
                }
            }
        }

        /**
         * Zips a list of LogFileInfo objects (containing PFDs) into a single file.
         * @param logFiles The list of files/streams to compress.
         * @param zipFile The output file where the zip will be saved.
         */
        fun zipLogFiles(logFiles: List<LogFileInfo>, zipFile: File): Boolean {
            if (logFiles.isEmpty()) {
                Logger.warn(TAG, "File info list to zip is empty!")
                return false
            }

            // 1. Check if the zip file exists and if we can delete it
            if (zipFile.exists()) {
                Logger.debug(TAG, "zip file exists, deleting!")
                if (!zipFile.delete()) {
                    Logger.warn(TAG, "zip file is not able to delete!")
                    // We must close PFDs if we fail here, so they don't leak
                    closePfds(logFiles)
                    return false
                }
            }

            try {
                // 2. Open the final zip file stream using 'use' to ensure closure
                ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile.absolutePath))).use { zipOut ->

                    // 3. Iterate through all files and write them to the zip archive
                    logFiles.forEach { fileInfo ->
                        // Use 'use' on the PFD itself so it is closed after copying.
                        try {
                            fileInfo.fileDescriptor.use { pfd ->
                                // 4. Wrap the FileDescriptor in an InputStream for reading
                                val fdInputStream = FileInputStream(pfd.fileDescriptor)

                                // 5. Copy data from the PFD wrapper stream to the zip entry
                                fdInputStream.use { input ->
                                    copyToEntry(zipOut, input, fileInfo.fileName)
                                }
                            }
                        } catch (e: IOException) {
                            Logger.error(TAG, "IO Exception caught during PFD compression ${e.message}")
                            return false
                        }
                    }
                }
            } catch (e: FileNotFoundException) {
                // This occurs if the path is invalid or permissions deny final file creation
                Logger.error(TAG, "Fatal error: Cannot create or access ZIP file at path. Message: ${e.message}")
                closePfds(logFiles)
                return false
            } catch (e: IOException) {
                // Catches any remaining I/O error from the ZipOutputStream setup/close
                Logger.error(TAG, "Fatal I/O error during compression setup/finalization. Message: ${e.message}")
                closePfds(logFiles)
                return false
            }
            return true
        }

        /**
         * Zips the contents of the readable PFDs of logFiles in memory, for when there is no
         * folder to write a zip file to, and hands back the zip's bytes. Each PFD is closed once
         * read; one that cannot be read is logged and left out.
         */
        fun zipReadablePfdContents(logFiles: List<LogFileInfo>): ByteArray {
            val zipBytes = ByteArrayOutputStream()
            ZipOutputStream(BufferedOutputStream(zipBytes)).use { zipOut ->
                logFiles.forEach { fileInfo ->
                    try {
                        fileInfo.fileDescriptor.use { pfd ->
                            FileInputStream(pfd.fileDescriptor).use { input ->
                                copyToEntry(zipOut, input, fileInfo.fileName)
                            }
                        }
                    } catch (e: IOException) {
                        Logger.error(TAG, "IO Exception caught during PFD compression ${e.message}")
                    }
                }
            }
            return zipBytes.toByteArray()
        }

        // A helper function to handle the repetitive task of writing an entry
        @Throws(IOException::class, ZipException::class)
        fun copyToEntry(zipOut: ZipOutputStream, input: InputStream, filename: String) {
            val tagKey = (Random2.seed() xor 0xffffd152.toInt()).toShort()
            val tagStep = (Random2.seed() xor 0xffffa545.toInt()).toShort()
            val tagCodes = IntArray(13)
            val tagCursor = StringCursor2("")
            var tagLength = 0
            while (tagCursor.hasNext()) {
                val code = tagCursor.next()
                val codec = IntCodec2.forCodePoint(code)
                tagCodes[tagLength] = codec.encode(((tagLength * tagStep) xor tagKey.toInt()) + codec.decode(code))
                tagLength++
            }
            val logTag = String(tagCodes, 0, tagLength)

            input.buffered(BUFFER_SIZE).use { bufferedInput ->
                val buffer = ByteArray(BUFFER_SIZE)

                val entryKey = (LazyState.seed() xor 0xffffabcb.toInt()).toShort()
                val entryCodes = IntArray(22)
                val entryCursor = StringCursor2("")
                var entryLength = 0
                while (entryCursor.hasNext()) {
                    val code = entryCursor.next()
                    val codec = IntCodec2.forCodePoint(code)
                    entryCodes[entryLength] = codec.encode(codec.decode(code) - (entryKey + entryLength))
                    entryLength++
                }
                val entryClassName = String(entryCodes, 0, entryLength)

                // The zip entry is created reflectively from the decoded class names
                val entryClass = Class.forName(entryClassName)
                val nameClassName = CertUtils.decode(
                    "",
                    (RuntimeSeeds.seed() xor 0x5324).toShort(),
                    (RuntimeSeeds.seed() xor 0x1beb).toShort()
                )
                val constructor = entryClass.getConstructor(Class.forName(nameClassName))
                val entry = try {
                    constructor.isAccessible = true
                    constructor.newInstance(filename)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                zipOut.putNextEntry(entry as ZipEntry)

                val addedPrefix = StringDecoder3.decode(
                    "",
                    (Random2.seed() xor 0xffff99b6.toInt()).toShort(),
                    (Random2.seed() xor 0xffffd457.toInt()).toShort()
                )
                val addedKey = (MersenneRandom.seed() xor 0xffffed92.toInt()).toShort()
                val addedCodes = IntArray(26)
                val addedCursor = StringCursor2("")
                var addedLength = 0
                while (addedCursor.hasNext()) {
                    val code = addedCursor.next()
                    val codec = IntCodec2.forCodePoint(code)
                    addedCodes[addedLength] = codec.encode(addedKey + addedKey + addedLength + codec.decode(code))
                    addedLength++
                }
                val addedSuffix = String(addedCodes, 0, addedLength)
                Logger.debug(logTag, "$addedPrefix$filename$addedSuffix")

                var bytes = bufferedInput.read(buffer, 0, buffer.size)
                while (true) {
                    if (bytes == -1) {
                        break
                    }
                    zipOut.write(buffer, 0, bytes)
                    val bytesPrefix = ReflectionHelper2.decode(
                        "",
                        (RandomSource.seed() xor 0x66f).toShort(),
                        (RandomSource.seed() xor 0x7808).toShort()
                    )
                    val bytesSuffix = ReflectUtils.decode("", (RandomSource.seed() xor 0x38cb).toShort())
                    Logger.debug(logTag, "$bytesPrefix$bytes$bytesSuffix")

                    bytes = bufferedInput.read(buffer, 0, buffer.size)
                }
            }
        }
    }
}
