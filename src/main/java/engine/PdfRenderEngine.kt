package engine

import android.graphics.Bitmap
import com.lanrilor.privacy.ui.features.pdf.PdfStatus
import kotlinx.coroutines.flow.SharedFlow

/**
 * Renders the pages of a PDF file to bitmaps (app/pdf/PdfRenderer2), reporting its status and
 * whether it is busy.
 */
interface PdfRenderEngine {

    fun openPdf(pdfFile: String)

    fun close2()

    /** Renders the page while [shouldContinueRender] allows and hands the bitmap to [onBitmapReady]. */
    fun renderPage(pageIndex: Int, shouldContinueRender: (Int) -> Boolean, onBitmapReady: (Bitmap?, Int) -> Unit)

    fun observeBusy(): SharedFlow<Boolean>

    fun observeStatus(): SharedFlow<PdfStatus>

    fun getPageCount(): Int
}
