package pdfapi

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import com.lanrilor.privacy.ui.features.pdf.PdfStatus

/**
 * A PDF document opened for rendering page by page (pdfrender.PdfDocumentRenderer, which app.pdf.PdfRenderer2
 * renders through): open it from a file or a descriptor (the status says how that went), count and render its
 * pages, close it.
 */
interface PdfDocumentApi {
    fun getPageCount2(): Int

    fun openFile(pdfFile: String): PdfStatus

    fun openDescriptor(fileDescriptor: ParcelFileDescriptor): PdfStatus

    fun close()

    /** The page as a bitmap [width] pixels wide (0: the page's own size). */
    fun renderPage(pageIndex: Int, width: Int): Bitmap
}
