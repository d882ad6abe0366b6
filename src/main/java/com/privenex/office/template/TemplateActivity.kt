/*
 * Shows a grid of document templates for content types 4, 5 and 6 and hands the chosen one back to
 * the caller as an activity result. Any other type finishes at once, returning only the folder and
 * type. loadTemplate copies a template asset into the UI temp directory under a target name. It
 * then puts that path, the folder, the type and the name in the result intent and finishes. When
 * template documents are disabled or the zero-byte presentation flag is set, the first template is
 * opened without the list being shown.
 */
package com.privenex.office.template

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privenex.common.control.GUIStyleInfo
import com.privenex.define.CMDefine
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import com.privenex.porting.PLActivity
import com.privenex.porting.PLFile
import com.privenex.porting.PLFileOutputStream
import com.privenex.util.CMLog
import com.privenex.util.FileUtils
import com.branovex.enterprise.extensions.getColorFromAttr
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Timer
import unnamed.DayNamesBinding
import unnamed.EmptyMarkerInterface
import unnamed.OfficeResumeTimerTask
import unnamed.TemplateBackCallback

class TemplateActivity : PLActivity(), EmptyMarkerInterface {
    var recyclerView: RecyclerView? = null
    var adapter: DayNamesBinding? = null
    var layoutManager: GridLayoutManager? = null
    var contentType: Int = 0
    var currentFolder: String? = null
    var resumeTask: OfficeResumeTimerTask? = null
    var flag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read first so the theme below is applied before super.onCreate: 6 picks the sheet style,
        // 5 the slide style, and anything else the common style.
        contentType = intent.getIntExtra("key_content_type", 0)
        GUIStyleInfo.setAppTheme(
            this@TemplateActivity,
            when (contentType) {
                6 -> GUIStyleInfo.StyleType.eSheet
                5 -> GUIStyleInfo.StyleType.eSlide
                else -> GUIStyleInfo.StyleType.eCOMMON
            }
        )
        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_template)
        setSupportActionBar(findViewById(R.id.tool_bar))
        // Despite the key name, this value is returned as the current folder, and loadTemplate
        // reuses its file name when it points to an existing file.
        currentFolder = intent.getStringExtra("key_current_file")
        // When true, the first template opens at once even if template documents are enabled.
        val isSertPPTTemplate = intent.getBooleanExtra("zero_byte_ppt_document", false)

        when (contentType) {
            4, 6, 5 -> {
                //OfficeResume
                if (B2BConfig.USE_OfficeResume() && resumeTask == null) {
                    // Created at most once per activity instance; it first runs after 500 ms, then
                    // every 1000 ms until onDestroy cancels it.
                    resumeTask = OfficeResumeTimerTask(this).also {
                        val timer = Timer()
                        timer.schedule(it, 500, 1000)
                    }
                }

                recyclerView = findViewById(R.id.recycler_view)
                setTitle(R.string.fm_title_template)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                adapter = DayNamesBinding(this@TemplateActivity, contentType, this).also { recyclerView?.adapter = it }
                recyclerView?.setHasFixedSize(true)
                // The column count comes from a resource so it can differ by configuration;
                // onOrientationChanged applies it again.
                layoutManager = GridLayoutManager(this@TemplateActivity, resources.getInteger(R.integer.template_column))
                recyclerView?.layoutManager = layoutManager

                // On this path the template at index 0 is loaded, and loading finishes the
                // activity, so the grid is never seen.
                if (!B2BConfig.USE_TemplateDocument() || isSertPPTTemplate) {
                    adapter?.let { infoArr ->
                        // Open the first template directly instead of showing the list
                        val key: String? = infoArr.templateFiles[0] as String?

                        if (key != null) {
                            loadTemplate(0, key)
                        }
                    }
                }

                setStatusBarForEdge(this@TemplateActivity.getColorFromAttr(R.attr.colorPrimaryDark))
            }

            else -> {
                // Unsupported content types return the folder and type without a template file,
                // and the early return skips registering the back callback.
                val intent = Intent().also {
                    it.putExtra("key_current_folder", currentFolder)
                    it.putExtra("key_content_type", contentType)
                }

                setResult(RESULT_OK, intent)

                finish()
                return
            }
        }

        onBackPressedDispatcher.addCallback(this@TemplateActivity, backPressedCallback)
    }

    /**
     * Initialized during construction, so it already exists when onCreate registers it.
     */
    val backPressedCallback = TemplateBackCallback(this@TemplateActivity)

    override fun onDestroy() {
        if (B2BConfig.USE_OfficeResume()) {
            // Cancelled under the same config check that allowed the task to be created.
            resumeTask?.cancel()
        }

        // Empties the adapter's lists and drops the reference so nothing is held after
        // destruction.
        adapter?.let {
            it.templateItems.clear()
            it.templateFiles.clear()
            adapter = null
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // With fragments enabled, the caller gets RESULT_OK with no data; otherwise the
                // result stays at its default, RESULT_CANCELED.
                if (B2BConfig.USE_FRAGMENT()) {
                    setResult(RESULT_OK)
                }
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        // Reapplies the resource column count, which may differ in the new orientation.
        layoutManager?.spanCount = resources.getInteger(R.integer.template_column)
    }

    override fun onLocaleChanged(orientation: Int) {
        super.onLocaleChanged(orientation)
        setTitle(R.string.fm_title_template)
        // Rebinds every item so the visible text is redrawn in the new locale.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Calls with index -1 are ignored, as are calls made while the activity is already finishing,
     * so a second selection cannot set a second result. s is an asset path, and names starting
     * with Blank skip the copy, leaving the template file extra unset.
     */
    fun loadTemplate(i: Int, s: String) {
        if (i != -1 && !this@TemplateActivity.isFinishing) {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val intent = Intent()

                if (!s.startsWith("Blank")) {
                    val templateDirectory = PLFile(FileUtils.makeDirectory((CMDefine.OfficeDefaultPath.getUITempPath())))
                    // The extension is the text after the last dot. For example,
                    // templates/report.docx gives docx, so the temp file is named template, then
                    // generated digits, then .docx.
                    val templateExt = s.split(".").last()
                    val outputFile = PLFile(File.createTempFile("template", ".$templateExt", templateDirectory).absolutePath)
                    inputStream = resources.assets.open(s)
                    outputStream = PLFileOutputStream(outputFile)
                    val byteArray = ByteArray(1024)

                    // Copies the asset in 1024-byte chunks and stops when a read returns 0 or -1.
                    while (true) {
                        val readLengeh = inputStream.read(byteArray)
                        if (readLengeh <= 0) break

                        outputStream.write(byteArray, 0, readLengeh)
                    }
                    val selectedFile = PLFile(currentFolder)
                    // Reuses the name of currentFolder if that is an existing file; otherwise it
                    // takes the asset's last path segment, for example report.docx.
                    val targetFileName = if (selectedFile.isFile) selectedFile.name else s.split("/").last()
                    val targetFile = PLFile(templateDirectory, targetFileName)

                    // Removes an older file with the same name so the rename can take its place; a
                    // failed delete is only logged.
                    if (targetFile.exists() && !targetFile.delete()) {
                        CMLog.e("TemplateActivity", "Failed to delete [$targetFile].")
                    }

                    // If the rename fails, the temp file's own path is returned instead, so the
                    // caller still gets the copy.
                    if (outputFile.renameTo(targetFile)) {
                        intent.putExtra("key_template_file", targetFile.absolutePath)
                    } else {
                        intent.putExtra("key_template_file", outputFile.absolutePath)
                        CMLog.e("TemplateActivity", "Failed to renameTo [$targetFile].")
                    }
                }

                intent.putExtra("key_current_folder", currentFolder)
                intent.putExtra("key_content_type", contentType)
                intent.putExtra("key_content_name", s.split("/").last())

                setResult(RESULT_OK, intent)

                finish()
            } catch (e: IOException) {
                CMLog.trace(e.stackTrace)
            } finally {
                // Both streams are closed whether or not the copy succeeded; for Blank templates
                // they are still null.
                inputStream?.close()
                outputStream?.close()
            }
        }
    }
}
