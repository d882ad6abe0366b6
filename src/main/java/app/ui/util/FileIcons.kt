/*
 * Maps a file name to a drawable resource id for its type, based only on the text after the last
 * dot. The lookup is stateless and exposed as a static function for Java callers.
 */
package app.ui.util

import com.jalvidor.email.R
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
            // The segment after the last '.' is lowercased with the default locale, so
            // "Report.PDF" gives "pdf". A name with no dot uses the whole name, so "README"
            // becomes "readme".
            val extension = fileName.split(".").last().lowercase(Locale.getDefault())
            // Matching is exact, so "archive.tar.gz" gives "gz" and falls through. Any unmatched
            // extension gets the same text icon as "txt" and "rtf".
            return when (extension) {
                "doc", "docx" -> R.drawable.ic_file_doc
                "ps" -> R.drawable.ic_file_ps
                "ppt", "pptx" -> R.drawable.ic_file_ppt
                "xls", "xlsx" -> R.drawable.ic_file_xls
                "pdf" -> R.drawable.ic_file_pdf
                "txt", "rtf" -> R.drawable.ic_file_text
                "png", "jpg", "bmp", "jpeg" -> R.drawable.ic_file_image
                "mov", "mp4" -> R.drawable.ic_file_video
                "mp3" -> R.drawable.ic_file_audio
                "zip" -> R.drawable.ic_file_zip
                "xml" -> R.drawable.ic_file_xml
                "htm", "html" -> R.drawable.ic_file_html
                "epub" -> R.drawable.ic_file_epub
                "ics" -> R.drawable.ic_file_ics
                "eml" -> R.drawable.ic_file_eml
                "csv" -> R.drawable.ic_file_csv
                "msg" -> R.drawable.ic_file_msg
                else -> R.drawable.ic_file_text
            }
        }
    }
}
