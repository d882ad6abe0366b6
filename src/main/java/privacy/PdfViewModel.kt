/*
 * Renders a PDF through a PdfRenderer2 engine tied to viewModelScope and exposes its status and
 * busy flows as LiveData. renderPdf must run first: until then the engine and both LiveData fields
 * are uninitialized, and reading them throws.
 */
package privacy

import androidx.annotation.RestrictTo
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.lanrilor.privacy.ui.features.pdf.PdfStatus
import engine.PdfRenderEngine
import provider.ContextProvider
import app.pdf.PdfRenderer2

class PdfViewModel : ViewModel() {
    lateinit var contextProvider: ContextProvider

    lateinit var pdfRenderEngine: PdfRenderEngine
        private set
    lateinit var pdfStatus: LiveData<PdfStatus>
        private set
    lateinit var progressState: LiveData<Boolean>
        private set

    init {
        contextProvider = ContextProvider()
    }

    fun renderPdf(filePath: String, pageCount: Int) {
        pdfRenderEngine = PdfRenderer2(pageCount, viewModelScope, contextProvider)
        // Each call builds a new engine and new LiveData objects, so observers of the previous
        // ones must re-subscribe after renderPdf.
        bindLiveData()
        pdfRenderEngine.openPdf(filePath)
    }

    fun bindLiveData() {
        pdfStatus = pdfRenderEngine.observeStatus().asLiveData(contextProvider.coroutineContext())
        progressState = pdfRenderEngine.observeBusy().asLiveData(contextProvider.coroutineContext())
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public override fun onCleared() {
        super.onCleared()
        pdfRenderEngine.close2()
    }
}
