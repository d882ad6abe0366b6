package app.ui.util

import app.resources.R2
import v.v_2
import java.util.Locale

/**
 * Helper class to determine file icon.
 */
class FileIcons {

    companion object {
        /**
         * Get a file icon based on the file name.
         */
        @JvmStatic
        @v_2
        fun getFileIcon(fileName: String): Int {
            // Takes the text after the last '.'. A name without a dot is used whole, so "README"
            // gets the text icon and "photo.JPG" gets the image icon.
            val extension = fileName.split(".").last().lowercase(Locale.getDefault())
            return when (extension) {
                "doc", "docx" -> R2.drawable.ic_file_doc
                "ps" -> R2.drawable.ic_file_ps
                "ppt", "pptx" -> R2.drawable.ic_file_ppt
                "xls", "xlsx" -> R2.drawable.ic_file_xls
                "pdf" -> R2.drawable.ic_file_pdf
                "txt", "rtf" -> R2.drawable.ic_file_text
                "png", "jpg", "bmp", "jpeg" -> R2.drawable.ic_file_image
                "mov", "mp4" -> R2.drawable.ic_file_video
                "mp3" -> R2.drawable.ic_file_audio
                "zip" -> R2.drawable.ic_file_zip
                "xml" -> R2.drawable.ic_file_xml
                "htm", "html" -> R2.drawable.ic_file_html
                "epub" -> R2.drawable.ic_file_epub
                "ics" -> R2.drawable.ic_file_ics
                "eml" -> R2.drawable.ic_file_eml
                "csv" -> R2.drawable.ic_file_csv
                "msg" -> R2.drawable.ic_file_msg
                else -> R2.drawable.ic_file_text
            }
        }
    }
}
