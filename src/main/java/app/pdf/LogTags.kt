package app.pdf

/**
 * The log tag of the PDF page renderer (PdfRenderer2).
 */
internal object LogTags {

    /** Built once, so every log line of the renderer shares the same prefixed tag. */
    private val TAG = com.jalvidor.common.logging.LogTags.prefixTag("PdfRenderer")

    @JvmStatic
    fun tag(): String = TAG
}
