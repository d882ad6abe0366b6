/*
 * Opens a PDF named by the launching intent, asks PdfViewModel to render it at the screen's pixel
 * width, and shows the pages in a recycler view once the view model reports success. onCreate
 * inflates the binding and gets the view model before loadFromIntent runs, because every later
 * step reads both lateinit fields. Status and progress LiveData drive the rest: success wires up
 * the page adapter and page counter, and any other status shows a blocking error dialog. On
 * destroy the files directory is passed to PdfUtil.deleteFile.
 */
package com.lanrilor.privacy.ui.activities

import pdf.view.PdfPageAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.lanrilor.privacy.R
import com.lanrilor.privacy.ui.features.pdf.PdfStatus
import app.privacy.binding.ProgressListBinding
import privacy.PdfViewModel
import app.utils.PdfUtil
import java.io.File

class PdfViewerActivity : AppCompatActivity() {

    lateinit var pdfViewModel: PdfViewModel
    lateinit var binding: ProgressListBinding

    /**
     * Maps each failure status to its dialog text. The when is used as a value, so it must cover
     * every PdfStatus, and a new status will not compile until it is mapped here.
     */
    @Keep
    fun PdfStatus.getErrorMessage(): String {
        return when (this) {
            PdfStatus.ERROR_PASSWORD_PROTECTED -> {
                "Password protected PDF is not supported"
            }

            PdfStatus.ERROR_READING_PDF -> {
                "An error occurred opening this PDF file"
            }

            PdfStatus.ERROR_UNKNOWN -> {
                "An unknown error occurred opening this PDF file"
            }

            PdfStatus.SUCCESS_PDF_FILE_OPEN -> ""
        }
    }

    /**
     * A data URI takes priority over extras. Only its last path segment is kept and resolved under
     * filesDir, and the return leaves this method so the extras branch is skipped. For example, a
     * URI ending in report.pdf loads filesDir/report.pdf. If there is no usable URI segment, a
     * missing extras bundle or a missing path extra closes the activity.
     */
    fun loadFromIntent(savedInstanceState: Bundle?) {
        intent.data?.let {
            it.lastPathSegment?.let { opendFilePath ->
                loadPdf(File(filesDir.path, opendFilePath).path)
                return
            }
        }

        intent.extras?.let {
            val filePath = it.getString(EXTRA_FILE_PATH)
            if (filePath != null) {
                loadPdf(filePath)
            } else {
                this.finish()
            }
        } ?: kotlin.run {
            this.finish()
        }
    }

    fun loadPdf(fileUrl: String) {
        setupToolbar()

        // The display width in pixels is the render width, for example 1080 on a 1080-pixel-wide
        // screen, so the rendered size follows the current screen width.
        val screenWidth = resources.displayMetrics.widthPixels
        pdfViewModel.renderPdf(fileUrl, screenWidth)
        observeViewModel()
    }

    /**
     * Builds the adapter over the view model's render engine, so it runs only after a successful
     * open. The divider drawable is asserted non-null, so a missing resource throws here. The
     * status text view is handed to the recycler view as its page counter.
     */
    fun setupRecyclerView() {
        val pdfPageAdapter = PdfPageAdapter(pdfViewModel.pdfRenderEngine)
        with(binding.recyclerView) {
            adapter = pdfPageAdapter
            val dividerItemDecoration =
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            val dividerDrawable = ContextCompat.getDrawable(
                this@PdfViewerActivity, R.drawable.pdf_page_divider
            )
            dividerItemDecoration.setDrawable(dividerDrawable!!)
            addItemDecoration(dividerItemDecoration)
            setPageCounter(binding.statusText)
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle. Each SUCCESS_PDF_FILE_OPEN emission
     * builds the list, and every other status opens the error dialog. INVISIBLE rather than GONE
     * keeps the bar's layout space when it is hidden.
     */
    fun observeViewModel() {
        pdfViewModel.pdfStatus.observe(this) { pdfStatus ->
            when (pdfStatus) {
                PdfStatus.SUCCESS_PDF_FILE_OPEN -> setupRecyclerView()
                else -> showErrorDialog(pdfStatus!!)
            }
        }
        pdfViewModel.progressState.observe(this) { fileLoadingState ->
            binding.progressBar.visibility = if (fileLoadingState) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The dialog has no buttons and cannot be cancelled, so the user cannot dismiss it.
     */
    fun showErrorDialog(pdfStatus: PdfStatus) {
        AlertDialog.Builder(this)
            .setTitle("Unable to open PDF file")
            .setMessage(pdfStatus.getErrorMessage())
            .setCancelable(false)
            .show()
    }

    fun setupToolbar() {
        // The binding's divider view is cast to Toolbar and installed as the support action bar
        // with an up arrow.
        with(binding.divider as Toolbar) {
            title = "Acme Privacy Policy"
            setTitleTextColor(ContextCompat.getColor(this@PdfViewerActivity, R.color.toolbar_title))
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // This is set after setSupportActionBar, which installs its own navigation handler, so
            // this listener replaces it and the up arrow behaves like the back key.
            setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this

        // The provider keeps the same PdfViewModel for this activity across configuration changes.
        pdfViewModel = ViewModelProvider(this)[PdfViewModel::class]

        loadFromIntent(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the whole filesDir, the same directory that data URIs are resolved against in
        // loadFromIntent, to PdfUtil.deleteFile.
        PdfUtil.deleteFile(filesDir)
    }

    companion object {
        const val EXTRA_FILE_PATH = "PDF_FILE_PATH"

        /**
         * Builds a launch intent whose path extra loadFromIntent reads when the intent carries no
         * data URI.
         */
        fun createIntent(context: Context, path: String): Intent {
            val intent = Intent(context, PdfViewerActivity::class.java)
            intent.putExtra(EXTRA_FILE_PATH, path)
            return intent
        }
    }
}
