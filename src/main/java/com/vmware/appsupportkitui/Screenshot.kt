/*
 * Shows a preview of the image whose path arrives in the "imgpath" intent extra, and hands that
 * path back to the caller when the upload menu item is chosen. onCreate inflates the binding and
 * applies the window insets as margins on the root view. Once the image view has been measured,
 * onCreate passes its size to showImage, which scales the image in a coroutine and sets the
 * bitmap. imagePath is the shared state: it is set from the extra, then read by the pre-draw
 * listener and by the upload action.
 */
package com.vmware.appsupportkitui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import databinding.ScreenshotBinding
import feedback.AppResources
import feedback.ImageCompressor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  Screenshot preview Activity.
 *
 */
class Screenshot : AppCompatActivity() {

    private lateinit var binding: ScreenshotBinding
    /**
     * Stays empty when the extra is missing, so the upload result then carries an empty string.
     */
    var imagePath: String = ""

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ScreenshotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val actionBar = supportActionBar
        actionBar?.X(true)
        // Read once here, falling back to 0 when absent; the inset lambda adds this captured value
        // to the top margin on every inset pass.
        val appBarHeight = this.actionBar?.height ?: 0

        // Applies the insets as margins, with the top offset by the action bar height
        val setupPadding: (view: View, insets: WindowInsetsCompat) -> WindowInsetsCompat = { view, insets ->
            val statusAndActionMargins = insets.getInsets(WindowInsetsCompat.Type.i())
            val padding = insets.getInsets(WindowInsetsCompat.Type.c())
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            params?.setMargins(
                maxOf(statusAndActionMargins.a, padding.a),
                statusAndActionMargins.b + appBarHeight,
                maxOf(statusAndActionMargins.c, padding.c),
                statusAndActionMargins.d
            )
            view.layoutParams = params
            insets
        }
        // The listener is set on the root view, so the margins are applied to the root's layout
        // params.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, setupPadding)

        //getting intent data
        val extras = intent.extras
        if (extras != null && extras.containsKey("imgpath")) {
            val value: Any? = extras.get("imgpath")
            // The cast assumes the extra holds a String; any other type throws ClassCastException.
            imagePath = value as String
            // Waits for a pre-draw pass so the image view has a measured width and height to scale
            // to, since before layout both would be 0.
            binding.imageView.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The listener removes itself first, so the scaling runs once rather than
                        // on every draw.
                        binding.imageView.viewTreeObserver.removeOnPreDrawListener(this)
                        showImage(imagePath, binding.imageView.measuredWidth, binding.imageView.measuredHeight)
                        // Returning true lets the current draw go ahead.
                        return true
                    }
                }
            )
        }
    }

    /**
     * Scales the image at [path] in a background context and shows it in the image view
     */
    private fun showImage(path: String, width: Int, height: Int){
        println("THREADCHECK :: main :: showImage in preview activity : ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        // The outer coroutine suspends at withContext until the scaled bitmap comes back, so the
        // view is updated only after scaling ends.
        CoroutineScope(Dispatchers.e()).launch {
            val bitmapDeferred = withContext(Dispatchers.c()) {
                println("THREADCHECK :: worker :: getScaledImageAsync in preview activity : ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
                val compressor = ImageCompressor()
                val bitmap = compressor.getScaledImage(path, width, height)
                bitmap
            }
            // Despite its name, this holds the bitmap itself, because withContext returns the
            // block's result rather than a Deferred.
            binding.imageView.setImageBitmap(bitmapDeferred)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // This menu provides the upload item that onOptionsItemSelected handles.
        inflater.inflate(AppResources.Menus.screenshotPreview, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handles home and upload buttons
        when (item.itemId) {
            // Home finishes with RESULT_OK but adds no path extra.
            android.R.id.home -> {
                val resultIntent = Intent()
                setResult(AppCompatActivity.RESULT_OK, resultIntent)
                finish()
            }
            AppResources.Ids.upload->{
                //set image path in putextra and return RESULT_OK
                val resultIntent = Intent()
                // Returns the path under the same "imgpath" key it was received with.
                resultIntent.putExtra("imgpath" , imagePath)
                setResult(AppCompatActivity.RESULT_OK, resultIntent)
                finish()
            }
        }
        // Still returns the superclass result after finishing.
        return super.onOptionsItemSelected(item)
    }
}
