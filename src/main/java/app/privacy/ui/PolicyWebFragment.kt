/*
 * Shows a policy page in a WebView under a toolbar, limits in-page navigation to the vendor
 * domain, and sends WebView downloads to a FileDownloadViewModel. The arguments supply the url and
 * the toolbar header. Without arguments no WebView or toolbar setup happens, though the view model
 * is still created and observed. When the download state becomes Completed, a PDF at a fixed path
 * in the app's files directory is opened in PdfViewerActivity, and Failed shows a toast. Back and
 * Up both step through WebView history before popping the fragment back stack.
 */
package app.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.utils.InsetsUtil
import com.lanrilor.privacy.R
import com.lanrilor.privacy.ui.activities.PdfViewerActivity
import java.io.File
import java.net.URL
import androidx.activity.OnBackPressedCallback
import privacy.FileDownloadState
import privacy.FileDownloadViewModel

@Suppress("DEPRECATION")
class PolicyWebFragment : Fragment() {

    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    var header: String? = null
    var viewModel: FileDownloadViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_web_view,
            container,
            false
        )

        // All WebView and toolbar setup depends on arguments; without them webView stays null and
        // the later null-safe calls do nothing.
        val bundle = arguments
        if (bundle != null) {
            val url = bundle.getString("url")
            header = bundle.getString("Webviewheader")
            webView = view.findViewById<View>(R.id.web_view) as WebView
            if (url != null) {
                webView?.loadUrl(url)
            }
            progressBar = view.findViewById<View>(R.id.progress_bar) as ProgressBar

            webView?.settings?.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            // With this client set, shouldOverrideUrlLoading decides each navigation: true blocks
            // it and false lets the WebView load it.
            webView?.webViewClient = createWebViewClient()
            webView?.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    updateProgress(newProgress)
                }
            }

            // Download links are handed to the view model rather than the browser, and the outcome
            // comes back through observeState.
            webView?.setDownloadListener { url, _, _, _, _ ->
                openUrl(url!!)
            }

            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            InsetsUtil.applyTopInset(toolbar)
            (activity as? AppCompatActivity)?.apply {
                setSupportActionBar(toolbar)
                // Empty title and display options for the toolbar
                supportActionBar?.apply {
                    setTitle("")
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                    setDisplayShowTitleEnabled(false)
                }
            }

            val headerTextView = toolbar?.findViewById<TextView>(R.id.toolbar_title)
            // A null or empty header falls back to the default title string.
            headerTextView?.text = header?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.web_view_default_title)
            // Needed so onOptionsItemSelected receives the home item.
            setHasOptionsMenu(true)
        }
        // Created before observeState, which needs a non-null view model to subscribe.
        viewModel = ViewModelProvider(this)[FileDownloadViewModel::class]
        observeState()
        InsetsUtil.applyInsets(view)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up steps back through WebView history first and only pops the back stack when there is none.
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                activity?.supportFragmentManager?.popBackStack()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (webView?.canGoBack() == true) {
                        webView?.goBack()
                    } else {
                        // Disabled before popping so that later back presses go to other callbacks
                        // or the activity instead of this one.
                        isEnabled = false
                        activity?.supportFragmentManager?.popBackStack()
                    }
                }
            }
        )
    }

    fun createWebViewClient(): WebViewClient {
        return PolicyWebViewClient()
    }

    // Navigation is allowed only to hosts within the vendor domain
    private class PolicyWebViewClient : WebViewClient() {

        /**
         * Returns false, which lets the page load, only for vendor hosts; a null host counts as
         * foreign and is blocked.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            return !isVendorHost(uri?.host)
        }

        private fun isVendorHost(host: String?): Boolean {
            if (host == null) return false
            // Lowercasing makes the match ignore case, and the dotted suffix accepts subdomains
            // such as a.vendor.example but not othervendor.example.
            val name = host.lowercase()
            return name == "vendor.example" || name.endsWith(".vendor.example")
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return try {
                !isVendorHost(URL(url).host)
            } catch (e: Exception) {
                true
            }
        }
    }

    fun openUrl(url: String) {
        viewModel?.startFileDownload(url)
    }

    private fun updateProgress(progress: Int) {
        progressBar?.apply {
            // The bar shows only for progress strictly between 0 and 100: 45 shows the bar at 45,
            // while 0 or 100 hides it.
            if (progress > 0 && progress < 100) {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
                setProgress(progress)
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun openPdf() {
        activity?.let {
            try {
                // The path is fixed and does not depend on the downloaded url; any exception while
                // starting the viewer shows a toast.
                val pdfFile = File(it.filesDir, "PrivacyPolicy.pdf")
                val filePath = pdfFile.absolutePath
                it.startActivity(PdfViewerActivity.createIntent(it, filePath))
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(
                    context, "No app found to open this file",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun observeState() {
        // Any state other than Completed or Failed is ignored, and updates stop when the view
        // lifecycle ends.
        viewModel?.fileDownloadState?.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FileDownloadState.Completed -> openPdf()
                is FileDownloadState.Failed -> Toast.makeText(
                    requireContext(),
                    "Error opening PDF file", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
