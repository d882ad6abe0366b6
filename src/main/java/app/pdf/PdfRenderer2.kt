/*
 * Opens a PDF and renders its pages through a lazily created PdfDocumentRenderer, keeping finished
 * bitmaps in a BitmapCache. Opening and page requests are launched as coroutines and queued as
 * Jobs on a channel whose consumer joins them in order. Whether they really run one at a time
 * depends on the start mode from contextProvider, because a lazily started job begins only when it
 * is joined. Busy and status values are published on replaying shared flows, so late observers get
 * the latest value.
 */
package app.pdf

import android.graphics.Bitmap
import android.util.Log
import annotation2.Keep2
import com.lanrilor.privacy.ui.features.pdf.PdfStatus
import engine.PdfRenderEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import pdfrender.PdfDocumentRenderer
import provider.ContextProvider

class PdfRenderer2(
    private val pageCount: Int,
    private val scope: CoroutineScope,
    private val contextProvider: ContextProvider,
) : PdfRenderEngine {

    /**
     * The renderer is created on first use, which can come from getPageCount, openPdf or a render.
     */
    @delegate:Keep2
    val renderer : PdfDocumentRenderer by lazy {
        PdfDocumentRenderer()
    }

    private val pageCache =  BitmapCache()
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never suspends or fails, and a new collector gets the
     * most recent status.
     */
    private val statusFlow = MutableSharedFlow<PdfStatus>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    
    private val busyFlow = MutableSharedFlow<Boolean>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // queued jobs are joined one at a time, in order
    private val pageRequests = Channel<Job>(Channel.UNLIMITED).also { requests ->
        scope.launch {
            // Joining each job before taking the next keeps requests finishing in the order they
            // were sent.
            requests.consumeEach {
                it.join()
            }
        }
    }

    override fun openPdf(pdfFile: String)  {
         pageRequests.trySend(
            scope.launch(contextProvider.backgroundContext(), contextProvider.startMode())  {
                busyFlow.tryEmit(true)
                statusFlow.tryEmit(renderer.openFile(pdfFile))
                busyFlow.tryEmit(false)
            }
        )
    }


    /**
     * An error from closing the renderer is only logged, and the finally block still clears the
     * cache and cancels the queue. Once the queue is cancelled, later trySend results are ignored
     * by openPdf and renderPage.
     */
    override fun close2() {
        try {
            renderer.close()
        } catch (e: Exception){
            Log.e(LogTags.tag(),"error closing renderer",e)
        } finally {
            try {
                pageCache.clear()
                pageRequests.cancel()
            } catch (e: Exception){
                Log.e(LogTags.tag(),"error closing renderer",e)
            }
        }
    }

    /**
     * The bound comes from the renderer's page count, not the constructor's pageCount. A cache hit
     * calls onBitmapReady at once on the caller's thread. A miss queues a job that waits, asks
     * shouldContinueRender, renders, and posts the callback on the callback context.
     */
    override  fun renderPage(pageIndex: Int, shouldContinueRender: (Int) -> Boolean, onBitmapReady: (Bitmap?, Int) -> Unit) {
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            val msg = "Invalid page: $pageIndex"
            Log.e(LogTags.tag(), msg)
            return
        }
        Log.v(LogTags.tag(), "pageRequested " +pageIndex);
        if (pageCache.get(pageIndex) != null) {
            Log.v(LogTags.tag(), "cache found   "+pageIndex);
            onBitmapReady(pageCache.get(pageIndex),pageIndex)
            return
        }

        pageRequests.trySend(
            scope.launch(contextProvider.backgroundContext(), contextProvider.startMode())  {

                delay(32) // brief pause before checking whether the page is still wanted
                Log.v(LogTags.tag(), "pageRequested inside send  "+pageIndex);
                // For example, if page 5 has been scrolled away during the pause, the check
                // returns false and no rendering or callback happens.
                if(shouldContinueRender(pageIndex)){
                    Log.v(LogTags.tag(), "shouldContinueRender  true  "+pageIndex);

                    val bitmap = loadPage(pageIndex)
                    // A null bitmap produces no callback at all.
                    bitmap?.let {
                        scope.launch(contextProvider.callbackContext()) {
                            onBitmapReady(bitmap,pageIndex)
                        }
                    }
                }else{
                    Log.v(LogTags.tag(), "shouldContinueRender  false "+pageIndex);
                }




            }
        )

    }

    override fun observeBusy(): SharedFlow<Boolean> {
        return busyFlow
    }

    override fun observeStatus(): SharedFlow<PdfStatus> {
        return statusFlow
    }

    override fun getPageCount(): Int {
       return renderer.getPageCount2()
    }


    /**
     * The cache is checked again because an earlier queued request may have rendered the same page
     * while this one waited.
     */
    fun loadPage(pageIndex: Int): Bitmap? {
        val bitmap: Bitmap? = pageCache.get(pageIndex)
        if (bitmap != null) {
            Log.v(LogTags.tag(), "cache found   " + pageIndex);
            return bitmap;
        }
        Log.v(LogTags.tag(), "cache miss   "+pageIndex);

        busyFlow.tryEmit(true)
        // The renderer receives the constructor's pageCount, and its result is cached before busy
        // goes back to false.
        val renderedBitmap =  renderer.renderPage(pageIndex, pageCount )
        pageCache.put(pageIndex, renderedBitmap)

        busyFlow.tryEmit(false)
        return renderedBitmap
    }


}
