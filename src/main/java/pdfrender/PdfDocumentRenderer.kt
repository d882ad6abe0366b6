/*
 * Opens a PDF with Android's PdfRenderer and renders its pages to bitmaps. openFile opens the path
 * read-only and hands the descriptor to openDescriptor, which turns each open failure into a
 * PdfStatus instead of throwing. Page counting, rendering and closing all use the renderer stored
 * by the last successful open.
 */
package pdfrender

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import annotation2.Keep2
import com.lanrilor.privacy.ui.features.pdf.PdfStatus
import java.io.File
import java.io.IOException
import pdfapi.PdfDocumentApi

class PdfDocumentRenderer : PdfDocumentApi {
    private companion object {
        const val TAG = "PdfDocumentRenderer"
    }

    /**
     * Assigned only when an open succeeds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Keep2
    lateinit var pdfRenderer: PdfRenderer

    override fun getPageCount2(): Int {
        return pdfRenderer.getPageCount()
    }

    override fun openFile(pdfFile: String): PdfStatus {
        return try {
            val fileDescriptor = ParcelFileDescriptor.open(File(pdfFile), ParcelFileDescriptor.MODE_READ_ONLY)
            openDescriptor(fileDescriptor)
        } catch (e: IOException) {
            Log.e(TAG, "error reading renderer", e)
            PdfStatus.ERROR_READING_PDF
        }
    }

    override fun openDescriptor(fileDescriptor: ParcelFileDescriptor): PdfStatus {
        return try {
            pdfRenderer = PdfRenderer(fileDescriptor)
            PdfStatus.SUCCESS_PDF_FILE_OPEN
        } catch (e: SecurityException) {
            Log.e(TAG, "security exception", e)
            PdfStatus.ERROR_PASSWORD_PROTECTED
        } catch (e: IOException) {
            Log.e(TAG, "error reading renderer", e)
            PdfStatus.ERROR_READING_PDF
        } catch (e: Exception) {
            Log.e(TAG, "unknown renderer error", e)
            PdfStatus.ERROR_UNKNOWN
        }
    }

    override fun close() {
        try {
            // Failures here, including a never-opened renderer, are logged and swallowed.
            pdfRenderer.close()
        } catch (e: Exception) {
            Log.e(TAG, "error closing pdf rendere", e)
        }
    }

    override fun renderPage(pageIndex: Int, width: Int): Bitmap {
        val page: PdfRenderer.Page = pdfRenderer.openPage(pageIndex)
        // Width 0 keeps the page's own size; otherwise height keeps the aspect ratio, e.g. width
        // 1200 on a 600x800 page gives 1600.
        val bitmap: Bitmap = if (width != 0) {
            Bitmap.createBitmap(
                width,
                ((width.toFloat() / page.getWidth()) * page.getHeight()).toInt(),
                Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)
        }

        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        // PdfRenderer allows one open page at a time, so the page is closed before returning.
        page.close()
        return bitmap
    }
}
