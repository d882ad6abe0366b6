/*
 * Shows free device space, the size of stale downloaded files and the storage allocation, and lets
 * the user clear the cache or delete all files. The fragment builds a CachePresenter with itself
 * as the CacheView, reads the three sizes from it on every resume, and reads them again when the
 * presenter reports removed files through onFilesRemoved. A button click starts the presenter's
 * background work and shows a confirmation snackbar at once, without waiting for that work to
 * finish. A cache size or limit of zero or less greys out and disables the matching button.
 */
package app.cache.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentuiframework.R
import app.cache.binding.ClearCacheFragmentBinding
import common.delivery.StringResources
import java.text.DecimalFormat
import java.text.NumberFormat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.repository.SnackbarPresenter
import v.k1_2

open class CacheFragment : Fragment(), CacheView, View.OnClickListener {
    /**
     * Created with the fragment, passing this fragment as listener, so presenter callbacks arrive
     * here.
     */
    var presenter: CachePresenter = CachePresenter(this)
    /**
     * Keeps the text picked by the last click, so a click on any other view reuses the previous
     * message.
     */
    private var message: String? = null
    /**
     * Replaced with a new SnackbarPresenter on every click.
     */
    var clearer: SnackbarPresenter? = null
    /**
     * Set in onCreateView; refreshSizes and the tint helpers read it, so they may only run once
     * the view exists, as onResume ensures.
     */
    lateinit var binding: ClearCacheFragmentBinding

    /**
     * The tint helpers only grey out and disable controls; nothing here enables them again for
     * this view.
     */
    fun refreshSizes() {
        var freeSpace = presenter.getFreeSpace()
        var cacheSize = presenter.getCacheSize()
        var cacheLimit = presenter.getCacheLimit()
        // A size of 0 disables the clear button and shows the empty-size string.
        if (cacheSize <= 0) {
            tintDisabledCounts()
        }
        if (cacheLimit <= 0) {
            tintDisabledLabels()
        }
        binding.freeSpaceText.text = formatSize(freeSpace)
        binding.cacheSizeText.text = formatSize(cacheSize)
        binding.cacheLimitText.text = formatSize(cacheLimit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the parent here; the fragment manager adds the returned view itself.
        binding = ClearCacheFragmentBinding.inflate(inflater, viewGroup, false)
        binding.clearCacheButton.setOnClickListener(this)
        binding.deleteFilesButton.setOnClickListener(this)
        // Pad the sides and bottom so the content stays clear of the insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot()) { view, windowInsets ->
            val primaryInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val secondaryInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            // Each side takes the larger of bar and cutout insets, e.g. a left bar inset of 0 and
            // a cutout of 80 give a left padding of 80; the top is left unpadded.
            view.setPadding(Math.max(primaryInsets.left, secondaryInsets.left), 0, Math.max(primaryInsets.right, secondaryInsets.right), primaryInsets.bottom)
            // Insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.clear_cache_title)
        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()
        // Sizes are re-read on every resume, so changes made elsewhere show up on return.
        refreshSizes()
    }

    /**
     * Sizes are re-read from the presenter instead of being computed from the removed list.
     */
    override fun onFilesRemoved(syncChanges: List<FileEntity>) {
        refreshSizes()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.clear_cache_button -> {
                presenter.clearCacheAsync()
                // Falls back to an empty string when the fragment is detached.
                message = context?.getString(R.string.cache_cleared_message) ?: ""
            }
            R.id.delete_files_button -> {
                presenter.deleteAllAsync()
                message = context?.getString(R.string.files_deleted_message) ?: ""
            }
            else -> {
            }
        }
        // The snackbar appears right after the task is submitted, before the background work has
        // run.
        clearer = SnackbarPresenter(requireContext(), binding.clearCacheFragment)
        clearer!!.buildAndShow(message!!, "", 0)
    }

    /**
     * Zero or negative sizes use the empty string; below one megabyte unit the size is divided by
     * the kilobyte unit, below one gigabyte unit by the megabyte unit, otherwise by the gigabyte
     * unit. For example, 2.5 megabyte units format as "2.50" in the MB string.
     */
    fun formatSize(size: Long): String {
        // Always two decimals, e.g. 0.5 becomes "0.50", and DecimalFormat rounds half-even by
        // default.
        val df: NumberFormat = DecimalFormat("0.00")
        context?.let {
            if (size <= 0) {
                return@formatSize it.getString(R.string.cache_size_empty)
            } else if (size.toDouble() < CacheUnits.megabyte().toDouble()) {
                return@formatSize it.getString(R.string.cache_size_kb, df.format(size.toDouble() / CacheUnits.kilobyte()))
            } else if (size.toDouble() < CacheUnits.gigabyte().toDouble()) {
                return@formatSize it.getString(R.string.cache_size_mb, df.format(size.toDouble() / CacheUnits.megabyte()))
            } else {
                return@formatSize it.getString(R.string.cache_size_gb, df.format(size.toDouble() / CacheUnits.gigabyte()))
            }
        }
        // Reached only when no context is attached; the caller then gets an empty string.
        Log.i(TAG, "Context can not be null")
        return ""
    }

    /**
     * Runs when the cache limit is zero or less and disables the delete-files button.
     */
    fun tintDisabledLabels() {
        context?.let {
            val color = ContextCompat.getColor(it, StringResources.AppRestrictions.disabled_text)
            binding.deleteFilesButton.setTextColor(color)
            binding.cacheLimitText.setTextColor(color)
            binding.cacheLimitLabel.setTextColor(color)
            binding.deleteFilesButton.setEnabled(false)
        }
    }

    /**
     * Runs when the cache size is zero or less and disables the clear-cache button.
     */
    fun tintDisabledCounts() {
        context?.let {
            val color = ContextCompat.getColor(it, StringResources.AppRestrictions.disabled_text)
            binding.clearCacheButton.setTextColor(color)
            binding.cacheSizeText.setTextColor(color)
            binding.clearCacheButton.setEnabled(false)
        }
    }

    companion object {
        const val TAG = "Cache Fragment"
        @JvmStatic
        @k1_2
        fun noop() {}
    }
}
