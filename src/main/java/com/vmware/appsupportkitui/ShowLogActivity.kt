/*
 * Shows the text of a file whose path arrives in the intent extra "logpath". onCreate inflates the
 * binding, installs a window-insets listener and then calls showLogFile. showLogFile shows the
 * loading indicator, reads the whole file through read on the IO dispatcher, then hides the
 * indicator and sets the text on the main thread. applyWindowInsets keeps the root clear of system
 * bars and the keyboard. The binding must be assigned in onCreate before showLogFile runs.
 */
package com.vmware.appsupportkitui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.EdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import binding.AipLabelViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.max

class ShowLogActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AipLabelViewModel

    /**
     * Loads the entire file into memory as one string with readText's default UTF-8 decoding; a
     * missing or unreadable path throws out through withContext into the launching coroutine.
     */
    private suspend fun read(filePath: String): String {
        Thread.currentThread().let { println("THREADCHECK :: worker :: readFileAsync in log view activity : ${it.name} :: ${it.id}}") }
        val logFile = File(filePath)
        return logFile.readText()
    }

    fun showLogFile(filePath: String) {
        Thread.currentThread().let { println("THREADCHECK :: main :: showLogFile in log view activity : ${it.name} :: ${it.id}}") }
        binding.loadingIndicator.visibility = View.VISIBLE
        // The coroutine starts on the main dispatcher, so the view updates after withContext run
        // on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Suspends the main-thread coroutine while read runs on an IO worker, then resumes
            // with the returned text.
            val fileData: String = withContext(Dispatchers.IO) {
                read(filePath)
            }
            // Runs only if read returned; if it threw, the indicator stays visible and no text is
            // set.
            binding.loadingIndicator.visibility = View.INVISIBLE
            binding.logText.text = fileData
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content now draws behind the system bars, which is why the insets listener below adds
        // margins and padding.
        EdgeToEdge.enable(this)

        // Inflate binding and set content view
        binding = AipLabelViewModel.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Read once here and captured by the listener, so every later insets pass reuses this
        // value; a null action bar gives 0.
        val actionBarHeight = actionBar?.height ?: 0

        // Called whenever insets are dispatched, including when the keyboard opens or closes.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyWindowInsets(actionBarHeight, v, insets)
        }
        val extras = intent.extras
        // Without this extra, showLogFile is never called and no file is read.
        if (extras != null && extras.containsKey("logpath")) {
            // A value that is not a String throws ClassCastException here.
            val logpath: String = extras.get("logpath") as String
            showLogFile(logpath)
        }
    }

    /**
     * Example: IME left 0 and system-bar left 48 give a left margin of 48; the top margin is
     * actionBarHeight plus the IME top, and the system-bar top is not added; an open keyboard with
     * bottom 800 pads the content by 800, and 0 once it closes.
     */
    private fun applyWindowInsets(actionBarHeight: Int, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        val left = max(imeInsets.left, systemBarInsets.left)
        val right = max(imeInsets.right, systemBarInsets.right)

        // params is null when the root's layout params are not MarginLayoutParams, and then no
        // margins are set.
        val params = v.layoutParams as? ViewGroup.MarginLayoutParams
        params?.apply {
            setMargins(
                left,
                actionBarHeight + imeInsets.top,
                right,
                0
            )
        }
        // Reassigning layoutParams requests a new layout so the changed margins take effect.
        v.layoutParams = params

        binding.contentContainer.setPadding(
            0,
            0,
            0,
            imeInsets.bottom
        )

        // Returned unconsumed, so child views still receive the same insets.
        return insets
    }

    /**
     * The Up arrow enabled in onCreate arrives as android.R.id.home and is sent to the back
     * dispatcher; super is called for every item, Up included.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
