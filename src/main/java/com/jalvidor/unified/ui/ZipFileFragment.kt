package com.jalvidor.unified.ui

import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.archive.ArchiveInfo
import app.archive.FileEntry
import app.extensions.getParcelableFromBundle
import app.ui.binding.ZipFileBinding
import com.jalvidor.email.R
import com.jalvidor.emailcommon.utility.ArchiveHealthStatus

/**
 * The zip screen of ZipFileActivity: the archive's name in the toolbar and its entries (name and
 * size) in a list, read by [ZipFileInfoViewModel] from the file URI (or the content SDK path). A
 * file that cannot be found or read shows the zip error in the empty state instead of the list.
 * The archive's own actions (email, open in) have no handler in the tree, so the overflow button
 * stays hidden.
 */
class ZipFileFragment : Fragment() {

    private var binding: ZipFileBinding? = null
    private val entriesAdapter = EntriesAdapter()

    private val viewModel: ZipFileInfoViewModel by lazy {
        ViewModelProvider(this, ZipFileFragmentViewModelFactoryProducer(this, lazy { this }).invoke())[ZipFileInfoViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val zipBinding = ZipFileBinding.inflate(inflater, container, false)
        binding = zipBinding
        return zipBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val zipBinding = binding ?: return
        zipBinding.backButton.setOnClickListener { activity?.finish() }
        zipBinding.overflow.visibility = View.GONE
        zipBinding.zipFileRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        zipBinding.zipFileRecyclerView.adapter = entriesAdapter

        viewModel.fileInfo.observe(viewLifecycleOwner) { info -> showFileInfo(info) }
        viewModel.healthStatus.observe(viewLifecycleOwner) { status ->
            if (status != ArchiveHealthStatus.OK) {
                showError()
            }
        }

        // The view model keeps what it read across a configuration change.
        if (viewModel.fileInfo.value == null) {
            val fileUri = arguments.getParcelableFromBundle(ARG_FILE_URI, Uri::class.java)
            if (fileUri != null) {
                viewModel.extractFileInfo(fileUri, arguments?.getString(ARG_FILE_CSDK_PATH))
            } else {
                showError()
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun showFileInfo(info: ArchiveInfo) {
        val zipBinding = binding ?: return
        zipBinding.fileName.text = info.fileName
        entriesAdapter.setEntries(info.entries)
        zipBinding.zipFileRecyclerView.visibility = View.VISIBLE
        zipBinding.emptySpaceContainer.visibility = View.GONE
    }

    private fun showError() {
        val zipBinding = binding ?: return
        zipBinding.zipFileRecyclerView.visibility = View.GONE
        zipBinding.emptySpaceContainer.configure(R.string.zip_file_error_title, R.string.zip_file_error_msg, 0)
    }

    /** The archive's entries, one row each: the entry's name and its size. */
    private class EntriesAdapter : RecyclerView.Adapter<EntriesAdapter.EntryHolder>() {

        private var entries: List<FileEntry> = emptyList()

        fun setEntries(newEntries: List<FileEntry>) {
            entries = newEntries
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder =
                EntryHolder(LayoutInflater.from(parent.context)
                        .inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun onBindViewHolder(holder: EntryHolder, position: Int) {
            val entry = entries[position]
            holder.name.text = entry.name
            holder.size.text = Formatter.formatShortFileSize(holder.itemView.context, entry.size)
        }

        override fun getItemCount(): Int = entries.size

        class EntryHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(android.R.id.text1)
            val size: TextView = view.findViewById(android.R.id.text2)
        }
    }

    companion object {
        private const val ARG_FILE_URI = "file_uri"
        private const val ARG_FILE_CSDK_PATH = "file_csdk_path"

        @JvmStatic
        fun newInstance(fileUri: Uri, path: String?): ZipFileFragment = ZipFileFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_FILE_URI, fileUri)
                putString(ARG_FILE_CSDK_PATH, path)
            }
        }
    }
}
