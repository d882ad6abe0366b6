package com.lanrilor.contentsdk.logger.enums

enum class LogWriterType(var value: Int) {
    LOGCAT_WRITER(0x01), FILE_WRITER(0x02), SERVER_WRITER(0x04);

    companion object {
        /**
         * Whether the Logcat writer is enabled
         */
        fun isLogcatWriter(logWriterTypeValue: Int): Boolean {
            return logWriterTypeValue and LOGCAT_WRITER.value == LOGCAT_WRITER.value
        }

        /**
         * Whether the file writer is enabled.
         */
        fun isFileWriter(logWriterTypeValue: Int): Boolean {
            return logWriterTypeValue and FILE_WRITER.value == FILE_WRITER.value
        }

        /**
         * Whether the server writer is enabled.
         */
        fun isServerWriter(logWriterTypeValue: Int): Boolean {
            return logWriterTypeValue and SERVER_WRITER.value == SERVER_WRITER.value
        }
    }
}
