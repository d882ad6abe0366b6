/*
 * Hosts a web view that plays a video from a URL, blocks navigation to other URLs, and passes page
 * start, finish and error events to registered VideoLoadCallback listeners. The web view client is
 * installed once, during inflation. A resource error sets a flag, and when the page finishes that
 * flag decides whether the web view or the error icon is shown. Listeners are kept in a
 * synchronized list, and each dispatch holds the list's lock while it iterates, so an add or
 * remove from another thread waits until the dispatch ends. showClickOverlay places the thumbnail
 * view over the video and records that clicks on the video are blocked.
 */
package com.lanrilor.pelmetra.ui.components.video

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.lanrilor.pelmetra.core.R
import app.ui.binding3.VideoCardBinding
import java.util.Collections
import app.log2.Logger2
import app.log2.VisionLogger
import videoload.VideoLoadCallback

internal class WebBasedVideoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val tag = "WebBasedVideoLayout"
    /**
     * Single adds and removes on this synchronized list are atomic. Iterating over it still needs
     * the list's own lock, which every dispatch method takes.
     */
    @VisibleForTesting
    internal val videoLoadCallbackListeners =
        Collections.synchronizedList(ArrayList<VideoLoadCallback>())
    @VisibleForTesting
    lateinit var binding: VideoCardBinding
        private set
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var userClickOnVideoBlocked = false
        private set

    init {
        inflateBinding(context)
    }

    fun addVideoLoadCallback(listener: VideoLoadCallback) =
        videoLoadCallbackListeners.add(listener)

    fun showClickOverlay(listener: OnClickListener? = null){
        binding.thumbnailView.visibility = View.VISIBLE
        binding.thumbnailView.setOnClickListener(listener)
        // Stays true once set, because there is no path here that clears it.
        userClickOnVideoBlocked = true
    }

    private fun setupWebViewClient() {
        binding.videoView.webViewClient = object : WebViewClient() {
            // Set once a load error is reported; decides what is shown when the page finishes.
            var hasError = false
            // This older overload returns true and so cancels every navigation silently, without
            // the toast shown by the request-based overload.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Logger2.debug(
                    VisionLogger,
                    tag,
                    "Blocking user from redirecting to another URL"
                )
                Toast.makeText(
                    context,
                    R.string.redirect_blocked,
                    Toast.LENGTH_SHORT
                ).show()
                // Returning true stops the web view from loading the requested URL, so the user
                // stays on the current page and sees only the toast.
                return true
            }

            @RequiresApi(Build.VERSION_CODES.M)
            private fun dispatchError(
                failingUrl: String?,
                errorCode: Int?,
                description: String?
            ) {
                // Iterating while holding the list's lock prevents a
                // ConcurrentModificationException from a concurrent add or remove. Each callback
                // runs while that lock is held.
                synchronized(videoLoadCallbackListeners) {
                    for (callback in videoLoadCallbackListeners) {
                        callback.onError(failingUrl, errorCode, description)
                    }
                }
            }

            private fun dispatchFinished(url: String?) {
                synchronized(videoLoadCallbackListeners) {
                    for (callback in videoLoadCallbackListeners) {
                        callback.onPageFinished(url)
                    }
                }
            }

            private fun dispatchStarted(url: String?) {
                synchronized(videoLoadCallbackListeners) {
                    for (callback in videoLoadCallbackListeners) {
                        callback.onPageStarted(url)
                    }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // hasError is never reset on this client, so after one error every later page
                // finish takes the error branch.
                if (!hasError) {
                    Logger2.info(VisionLogger, tag, "Video rendered fine. Showing webView")
                    binding.playButtonView.visibility = View.GONE
                    binding.iconView.visibility = View.GONE
                    binding.videoView.visibility = View.VISIBLE
                } else {
                    Logger2.info(
                        VisionLogger,
                        tag,
                        "Error loading video. Showing error placeHolder"
                    )
                    binding.iconView.visibility = View.VISIBLE
                    binding.videoView.visibility = View.GONE
                    binding.playButtonView.visibility = View.GONE
                }
                Logger2.info(VisionLogger, tag, "finished loading page $url")
                // Listeners are notified only after the visibility changes, in both branches.
                dispatchFinished(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger2.info(VisionLogger, tag, "started loading page $url")
                dispatchStarted(url)
            }

            // This callback also fires when a subresource such as an image or script fails to
            // load, so such failures mark the whole load as failed.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                val errorCode = error?.errorCode
                val description = error?.description
                val url = request?.url
                Logger2.error(
                    VisionLogger,
                    tag,
                    "error with code $errorCode, and description $description attempting to load $url"
                )
                // The flag is set before the dispatch, so the onPageFinished call that follows
                // shows the error placeholder.
                hasError = true
                dispatchError(request?.url?.toString(), error?.errorCode, error?.description?.toString())
            }
        }
    }

    private fun inflateBinding(context: Context) {
        binding =
            VideoCardBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        // The client is installed after the binding is assigned, because its callbacks reach into
        // binding views.
        setupWebViewClient()
    }

    fun removeVideoLoadCallback(listener: VideoLoadCallback) =
        videoLoadCallbackListeners.remove(listener)

    fun setVideoUrl(url: String) {
        binding.videoView.loadVideoUrl(url)
    }
}
