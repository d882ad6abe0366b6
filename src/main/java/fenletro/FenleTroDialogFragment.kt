/*
 * Shows images pulled from the open document by the office engine in a three-column grid, and lets
 * the user check some of them and share them or save them to the device gallery. After
 * onCreateView finds the views, onContentReady registers this fragment as the engine's image
 * listener. onStart then schedules loadBuiltinImages. The engine calls OnGetBuiltinImagesResult
 * once per image, and those results collect in images. The grid receives them only when
 * OnGetBuiltinImagesComplete runs. Saving runs in an IO coroutine, and startLoading and setLoading
 * post their view changes back to the UI thread. onDestroy unregisters the listener and may delete
 * extracted PNG files.
 */
package fenletro

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privenex.common.toast.ToastManager
import com.privenex.define.CMDefine
import com.privenex.office.evengine.EvInterface
import com.privenex.office.evengine.EvListener
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import com.privenex.porting.PLFile
import com.privenex.porting.PLFileOutputStream
import com.privenex.util.CMLog
import com.branovex.enterprise.extensions.getResourceIdFromAttr

import dialog2.BaseDialogFragment

import unnamed.ImageListAdapter
import unnamed.ToggleListener
import unnamed.FenleTroItem

import viewext.setOnClickAction

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FenleTroDialogFragment : BaseDialogFragment(), EvListener.BuiltinImagesListener
{
    private var emptyView: TextView? = null
    private var progressBar: ContentLoadingProgressBar? = null
    private var shareButton: TextView? = null
    private var saveButton: TextView? = null
    // Filled one item per engine result and handed to the adapter only on completion; a non-empty
    // list also stops onStart from querying the engine again.
    private val images = ArrayList<FenleTroItem>()
    private var imageList: RecyclerView? = null
    private var imageAdapter: ImageListAdapter? = null
    // Set by loadBuiltinImages; zero switches the dialog to its empty state.
    private var imageCount = 0
    private val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    // Registered as a field initializer because the activity-result API requires registration
    // before the fragment is created; the granted flag is routed to onPermissionResult.
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted: Boolean -> onPermissionResult(granted) }

    // Given to the adapter, which reports a boolean that enables or disables both Share and Save
    // together.
    private val permissionCallback = ToggleListener { onToggled ->
        setButtonsEnabled(onToggled)
    }

    override val toolbarTitleRes: Int
        get() = R.string.ribbon_view_all_images

    override val layoutResId: Int
        get() = R.layout.view_all_images_dialog_fragment

    override fun onContentReady() {
        super.onContentReady()

        EvInterface.getInterface().ISetBuiltinImagesListener(this)

        startLoading()

        shareButton?.setOnClickAction {
            onShareClicked(it)
        }

        saveButton?.setOnClickAction {
            onSaveClicked(it)
        }

        // Both buttons start disabled and are enabled only through the adapter's toggle callback
        // or after a save finishes.
        saveButton?.isEnabled = false
        shareButton?.isEnabled = false

        updateDoneButtonVisibility(View.VISIBLE)

        // When the config turns off the share menu, Share is hidden for good, while Save stays.
        if (!B2BConfig.USE_ShareMenu()) {
            shareButton?.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        if (images.isEmpty()) {
            // The 500 ms delay runs the engine query after the view is shown; nothing is posted
            // once images holds results.
            Handler(Looper.getMainLooper()).postDelayed({ loadBuiltinImages() }, 500L)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        imageList = rootView?.findViewById(R.id.view_all_images_recycler_view)
        emptyView = rootView?.findViewById(R.id.view_all_images_empty)
        saveButton = rootView?.findViewById(R.id.buttonImageDownload)
        shareButton = rootView?.findViewById(R.id.buttonImageShare)
        progressBar = rootView?.findViewById(R.id.view_all_images_progress)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EvInterface.getInterface().ISetBuiltinImagesListener(null)
        // Cleanup runs only when temp deletion is on and the user root path is off; it removes
        // only .png files directly inside the provider folder, which is the folder passed to
        // IGetBuiltinImages.
        if (B2BConfig.USE_Delete_TempFolder() && !B2BConfig.USE_UserOfficeRootPath()) {
            // Remove the extracted PNG images from the temporary provider folder
            PLFile(CMDefine.OfficeDefaultPath.getProviderPath()).listFiles()?.forEach { file ->
                if (file.extension == "png") {
                    file.delete()
                }
            }
        }
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // Colors and the ripple background are reapplied from the current theme, and the adapter
        // refresh redraws the tiles in the new mode.
        context?.getColorStateList(R.color.common_text_field_text)?.also { saveButton?.setTextColor(it) }
        context?.getColorStateList(R.color.common_text_field_text)?.also { shareButton?.setTextColor(it) }
        context?.getResourceIdFromAttr(android.R.attr.selectableItemBackground)?.also { saveButton?.setBackgroundResource(it) }
        context?.getResourceIdFromAttr(android.R.attr.selectableItemBackground)?.also { shareButton?.setBackgroundResource(it) }
        imageAdapter?.notifyDataSetChanged()
    }

    override fun onLocaleChanged(lcid: Int) {
        super.onLocaleChanged(lcid)
        saveButton?.setText(R.string.dm_save)
        shareButton?.setText(R.string.cm_btn_send)
    }

    // A refused permission shows a toast and saves nothing; a granted one starts the same IO save
    // that onSaveClicked uses.
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            CoroutineScope(Dispatchers.IO).launch {
                saveSelectedImages()
            }
        } else {
            ToastManager.onMessage(this, R.string.str_no_authority)
        }
    }

    private fun onShareClicked(view: View) {
        val checkedImages = imageAdapter?.items?.filter { it.checked }
        shareImages(checkedImages)
    }

    private fun onSaveClicked(view: View) {
        // The write permission is needed only below Android Q, because from Q on the images go
        // through MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(writePermission)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                saveSelectedImages()
            }
        }
    }

    // Each checked item's file path becomes a content URI under the "<package>.fileprovider"
    // authority. The read-grant flag lets the chosen app open those URIs. A null list still opens
    // the chooser with an empty stream list.
    fun shareImages(list: List<FenleTroItem>?) {
        val uris = ArrayList<Uri?>()
        list?.forEach {
            uris.add(FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", PLFile(it.path).file))
        }

        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "image/*"
        }.also {
            context?.apply {
                startActivity(Intent.createChooser(it, getString(R.string.cm_btn_send)))
            }
        }
    }

    // Saving stops at the first failure: once success is false, the remaining checked items are
    // skipped, and one toast reports the outcome.
    suspend fun saveSelectedImages() {
        startLoading()

        var success = true
        imageAdapter?.items?.filter { it.checked }?.forEach {
            if (success) {
                success = saveBitmapToGallery(it.bitmap)
            }
        }

        activity?.runOnUiThread {
            if (success) {
                ToastManager.onMessage(this, R.string.save_done)
            } else {
                ToastManager.onMessage(this, R.string.dm_open_document_truncated)
            }
            // The argument is the buttons' enabled state, so true re-enables Save and Share when
            // the progress bar hides.
            setLoading(true)
        }
    }

    fun saveBitmapToGallery(bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }
        var outputStream: OutputStream? = null
        // The file name has millisecond precision, so several images saved in a row normally get
        // distinct names.
        val fileName = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(System.currentTimeMillis()) + ".png"

        // From Q on, the image is inserted into MediaStore under Pictures. Then the PNG is
        // written, and the pending flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            // IS_PENDING 1 keeps the entry hidden from other apps until the write finishes;
            // DATE_ADDED is in seconds, while DATE_TAKEN is in milliseconds.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)

            val contentResolver = context?.contentResolver
            val uri = contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // A null URI, from a missing context or a refused insert, makes the save fail.
            if (uri != null) {
                try {
                    outputStream = context?.contentResolver?.openOutputStream(uri)
                    outputStream?.use {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    // Publish the entry once the image data is written
                    values.clear()
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    context?.contentResolver?.update(uri, values, null, null)

                    return true
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return false
        } else {
            // Below Q, the file goes into a "Pictures" subfolder of the public Pictures directory.
            // Each level is created with a single mkdir.
            val poDir = StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
            if (!PLFile(poDir.toString()).exists()) {
                PLFile(poDir.toString()).mkdir()
            }
            poDir.append(File.separator).append("Pictures")
            val pDir = PLFile(poDir.toString())
            if (!pDir.exists()) {
                pDir.mkdir()
            }
            val pFile = PLFile(pDir, fileName)
            outputStream = PLFileOutputStream(pFile)
            return try {
                outputStream.use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    // The scan makes the new file visible to gallery apps; any exception while
                    // writing counts as failure.
                    MediaScannerConnection.scanFile(context, arrayOf<String>(pFile.path), null, null)
                }
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    // The adapter is created even with zero images. In that case the grid and buttons are hidden,
    // the empty text is shown, and setLoading(false) hides the progress bar.
    private fun loadBuiltinImages() {
        imageCount = EvInterface.getInterface().IGetCountBuiltinImages()
        if (imageCount > 0) {
            // The request is made only for a positive count; results arrive through
            // OnGetBuiltinImagesResult and end with OnGetBuiltinImagesComplete.
            EvInterface.getInterface().IGetBuiltinImages(1, !B2BConfig.USE_MemoryOpen(), true, CMDefine.OfficeDefaultPath.getProviderPath(), 2000, 2000)
        }

        imageAdapter = ImageListAdapter(permissionCallback)

        if (imageCount > 0) {
            imageList?.layoutManager = GridLayoutManager(context, 3)
            imageList?.adapter = imageAdapter
        } else {
            imageList?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            saveButton?.visibility = View.GONE
            shareButton?.visibility = View.GONE
            setLoading(false)
        }
    }

    // When the engine supplies bytes, they are decoded and also written as a PNG to imagepath,
    // creating parent folders, so sharing by path finds a file. Without bytes, the bitmap is
    // decoded from the file already at imagepath.
    override fun OnGetBuiltinImagesResult(
        unused1: Int,
        unused2: Int,
        unused3: Int,
        unused4: Int,
        imagepath: String,
        imagedata: ByteArray?
    ) {
        var bitmap: Bitmap? = null
        if (imagedata != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(imagedata, 0, imagedata.size)
                var outputStream: PLFileOutputStream? = null
                // Failures while writing the image file are only logged
                try {
                    val imgFile = PLFile(imagepath)
                    if (imgFile.parentFile?.exists() == false) {
                        imgFile.parentFile?.mkdirs()
                    }
                    outputStream = PLFileOutputStream(imgFile)
                    // A null decode result throws here and is caught by the inner catch below, so
                    // the item is still added with a null bitmap, and saveBitmapToGallery later
                    // returns false for it.
                    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.flush()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        outputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                CMLog.trace(e.stackTrace)
                ToastManager.onMessage(this, R.string.dm_open_document_truncated)
                // A failure outside the inner file write drops this image: it shows a toast and
                // never reaches images.
                return
            }
        } else {
            try {
                bitmap = BitmapFactory.decodeFile(imagepath)
            } catch (e: Exception) {
                // An undecodable file leaves the bitmap empty
            }
        }
        try {
            // Items collect here without being shown; the grid changes only when loading
            // completes.
            images.add(FenleTroItem(imagepath, bitmap))
        } catch (e: Exception) {
            CMLog.trace(e.stackTrace)
            ToastManager.onMessage(this, R.string.dm_open_document_truncated)
        }

    }

    override fun OnGetBuiltinImagesComplete(result: Int) {
        // False leaves both buttons disabled after loading until the user checks an image.
        setLoading(false)
        imageAdapter?.items = images
        imageAdapter?.notifyDataSetChanged()
    }

    // Posted to the UI thread because saveSelectedImages calls it from an IO coroutine.
    private fun startLoading() {
        activity?.runOnUiThread {
            saveButton?.isEnabled = false
            shareButton?.isEnabled = false
            progressBar?.bringToFront()
            progressBar?.show()
            imageAdapter?.loading = true
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        shareButton?.isEnabled = enabled
        saveButton?.isEnabled = enabled
    }

    // Always hides the progress bar and clears the adapter's loading flag; the argument only
    // decides whether the buttons end up enabled.
    fun setLoading(loading: Boolean) {
        activity?.runOnUiThread {
            onLoadingFinished(loading)
        }
    }

    private fun onLoadingFinished(loading: Boolean) {
        saveButton?.isEnabled = loading
        shareButton?.isEnabled = loading
        progressBar?.hide()
        imageAdapter?.loading = false
    }
}
