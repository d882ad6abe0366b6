/*
 * Shows a dialog listing properties of the open document as label and value rows. onCreate reads
 * the file path and open type from the arguments, builds the value rows with loadFileInfo, and
 * wraps the labels and values in a FileInfoAdapter. Values come from the file on disk (through
 * PLFile), from the engine's summary data, PDF title and author, and word statistics. Labels come
 * from a string array chosen by the document type. onCreateView finds the recycler view and
 * onContentReady attaches the adapter. A locale change rebuilds both lists and the adapter.
 */
package app.fileinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import com.privenex.porting.PLFile
import com.privenex.sdk.InterfaceManager
import com.privenex.util.FileUtils
import dialog2.BaseDialogFragment
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.ExportInfo
import unnamed.FileInfoAdapter

/**
 * Dialog Fragment that display the information of the current file
 */
class FileInfoDialogFragment : BaseDialogFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * Taken from the "key_current_file" argument, defaulting to an empty string when the key is
     * missing; stays null when there are no arguments.
     */
    private var filePath: String? = null
    /**
     * Taken from the "open-type" argument (default 0); only consulted when choosing the author of
     * a type 2 document with an empty author.
     */
    private var openType: Int? = null
    private var adapter: FileInfoAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Values are appended in a fixed order: name, type, location, size, title, author, modified
     * date, modified by, then type-specific counts; the removals at the end of loadFileInfo rely
     * on these positions.
     */
    private var values: ArrayList<String> = ArrayList()
    private var labels: ArrayList<String> = ArrayList()

    /**
     * Sets up the layout manager and the adapter of the recycler view
     */
    override fun onContentReady() {
        layoutManager = LinearLayoutManager(activity)
        // Both assignments do nothing while recyclerView is null, which it is until onCreateView
        // has looked it up.
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    /**
     * Returns a new ExportInfo that represents the current open file.
     *
     * @return New ExportInfo instance or null
     */
    private val fileInfo: ExportInfo?
        get() {
            val libFile = PLFile(filePath)
            // A missing path yields null, and callers then show the empty or "no save" strings
            // instead of file details.
            if (!libFile.exists()) {
                return null
            }
            val info = ExportInfo()
            info.directory = if (libFile.isDirectory) {
                libFile.parent
            } else {
                libFile.parent
            }
            val fileName = libFile.name
            val lastDotIndex = fileName.lastIndexOf('.')

            // To obtain the file name and extension, the extension must have 1 to 4 characters.
            // Otherwise, the base name is the whole file name.
            if (lastDotIndex > 0 && lastDotIndex > fileName.length - 6 && lastDotIndex != fileName.length - 1) {
                info.baseName = fileName.substring(0, lastDotIndex)
                info.extension = fileName.substring(lastDotIndex + 1)
            } else {
                info.baseName = fileName
            }
            info.size = libFile.length()
            info.lastModified = libFile.lastModified()
            return info
        }

    @StringRes
    private fun getFileTypeLabelRes(type: Int): Int {
        // Maps a document extension type code to its display label; several codes can share one
        // label, and any unlisted code shows the unknown label.
        return when (type) {
            1,
            7,
            -> R.string.fm_property_type_doc
            2,
            8,
            32,
            -> R.string.fm_property_type_docx
            3,
            9,
            -> R.string.fm_property_type_xls
            4,
            10,
            30,
            -> R.string.fm_property_type_xlsx
            5,
            11,
            -> R.string.fm_property_type_ppt
            6,
            12,
            31,
            -> R.string.fm_property_type_pptx
            13,
            -> R.string.fm_property_type_pps
            14,
            -> R.string.fm_property_type_ppsx
            15,
            -> R.string.fm_property_type_pdf
            16,
            -> R.string.fm_property_type_hwp
            17,
            -> R.string.fm_property_type_csv
            18,
            -> R.string.fm_property_type_rtf
            19,
            -> R.string.fm_property_type_text
            20,
            21,
            22,
            23,
            24,
            25,
            26,
            34,
            35,
            -> R.string.fm_property_type_image
            29,
            -> R.string.fm_property_type_odt
            33,
            -> R.string.fm_property_type_hwpx
            else -> R.string.fm_property_type_unknown
        }
    }

    /**
     * Loads the information of the current file before creating the adapter to be set
     */
    private fun loadFileInfo() {
        // When the fragment has no context, this returns before adding anything, so labels and
        // values both stay empty.
        val context = context ?: return
        val fileInfo = fileInfo
        // When the document is open from memory and the BlackBerry config is off, the location,
        // size and modified date rows are shown blank.
        val memoryOpen = InterfaceManager.getInstance().isMemoryOpen
        var value: String

        // 파일명/Name
        val fName: String? = if (fileInfo == null) {
            context.getString(R.string.fm_property_empty)
        } else {
            val ext = fileInfo.extension
            if (ext.isNullOrEmpty()) {
                fileInfo.baseName
            } else {
                fileInfo.baseName + "." + fileInfo.extension
            }
                ?: context.getString(R.string.fm_property_empty)
        }
        fName?.let { values.add(it) }

        // 파일 유형/Type
        values.add(context.getString(getFileTypeLabelRes(docExtType)))
        if (memoryOpen && !B2BConfig.USE_BlackBerryApp()) {

            // 파일 경로/Location
            values.add(context.getString(R.string.fm_property_empty))

            // 파일 크기/Size
            values.add(context.getString(R.string.fm_property_empty))
        } else {
            // 파일 경로 Location(/path)
            value = fileInfo?.getDirectoryText() ?: context.getString(R.string.fm_property_empty)
            (value).let { values.add(it) }

            // 파일 크기 Size(file size)
            value = fileInfo?.size?.let { FileUtils.getSizeString(it) }
                ?: context.getString(R.string.fm_property_no_save)
            value.let { values.add(it) }
        }

        // IDs_PROPERTY_INFO
        val data = EvInterface.getInterface().IGetSummaryData()

        // 문서 제목
        if (getDocType() == 5) {
            EvInterface.getInterface().IGetPDFTitle()?.let { values.add(it) }
                ?: values.add(context.getString(R.string.fm_property_empty))
        } else {
            if (data != null && !data.szTitle.isNullOrEmpty()) values.add(data.szTitle) else values.add(
                context.getString(R.string.fm_property_empty),
            )
        }

        // 작성자
        if (getDocType() == 5) {
            EvInterface.getInterface().IGetPDFAuthor()?.let { values.add(it) }
                ?: values.add(context.getString(R.string.fm_property_empty))
        } else if (data != null && data.szAuthor != null) {
            // For type 2 documents with an empty author, open types 1 and 2 show the configured
            // document author; other open types keep the empty author.
            if (data.szAuthor.isEmpty() && getDocType() == 2) {
                when (openType) {
                    1 -> values.add(B2BConfig.Get_DocumentAuthor(context))
                    2 -> values.add(B2BConfig.Get_DocumentAuthor(context))
                    else -> values.add(data.szAuthor)
                }
            } else {
                values.add(data.szAuthor)
            }
        } else {
            values.add(context.getString(R.string.fm_property_empty))
        }
        // With no file info, both the modified date and the modified-by rows read "no save".
        if (fileInfo != null) {
            value = if (memoryOpen && !B2BConfig.USE_BlackBerryApp()) {
                context.getString(R.string.fm_property_empty)
            } else {
                // Formats with a 12-hour hour and an AM/PM marker in the default locale.
                SimpleDateFormat(
                    "yyyy.MM.dd hh:mm aa",
                    Locale.getDefault(),
                ).format(fileInfo.lastModified)
            }

            // 수정 일자
            value.let { values.add(it) }

            // 마지막 수정자
            if (data != null && data.szModifiedBy != null) {
                if (data.szModifiedBy.isNotEmpty()) {
                    values.add(data.szModifiedBy)
                } else {
                    values.add(context.getString(R.string.fm_property_empty))
                }
            } else {
                values.add(context.getString(R.string.fm_property_empty))
            }
        } else {
            // 수정 일자
            values.add(context.getString(R.string.fm_property_no_save))

            // 마지막 수정자
            values.add(context.getString(R.string.fm_property_no_save))
        }
        // Each branch appends its label array, and some add extra value rows, so the total number
        // of values matches that document type's labels.
        when (getDocType()) {
            2 -> {
                val etcLabels = context.resources.getStringArray(R.array.sheet_file_info)
                labels.addAll(etcLabels.asList())
            }
            3 -> {
                val slideLabels = context.resources.getStringArray(R.array.slide_file_info)

                // 페이지 수
                values.add(data.nPage.toString())
                labels.addAll(slideLabels.asList())
            }
            // Word-processor types add seven count rows after the eight common ones: pages and
            // words from the summary, then five figures from the word statistics.
            1, 6, 10 -> {
                val wordLabels = context.resources.getStringArray(R.array.word_file_info)

                // 페이지 수
                values.add(data.nPage.toString())

                // 단어 수
                values.add(data.nWords.toString())
                val statistics = EvInterface.getInterface().IGetWordCountStatistics(true)

                // 공백 제외 문자수
                values.add(statistics.nCharWithoutSpaceCnt.toString())

                // 공백 포함 문자수
                values.add(statistics.nCharCnt.toString())

                // 문단 수
                values.add(statistics.nParaCnt.toString())

                // 줄 수
                values.add(statistics.nLineCnt.toString())

                // 단어 수
                values.add(statistics.nWordCnt.toString())
                labels.addAll(wordLabels.asList())
            }
            5 -> {
                val pdfLabels = context.resources.getStringArray(R.array.pdf_file_info)
                // Dropping index 7 removes the modified-by row so PDF values line up with the
                // shorter label array.
                if (values.size > pdfLabels.size) {
                    // More values than labels: drop "last modified by"
                    values.removeAt(7)
                }
                labels.addAll(pdfLabels.asList())
            }
            else -> {
                val etcLabels = context.resources.getStringArray(R.array.etc_file_info)
                // Indices are removed from highest to lowest so each removal leaves the earlier
                // positions unchanged: 7 (modified by), then 5 (author), then 4 (title).
                if (values.size > etcLabels.size) {
                    // More values than labels: drop "last modified by", "author" and "title"
                    values.removeAt(7)
                    values.removeAt(5)
                    values.removeAt(4)
                }
                labels.addAll(etcLabels.asList())
            }
        }
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.file_info_dialog_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            filePath = args.getString("key_current_file", "")
            openType = args.getInt("open-type", 0)
        }
        // The lists must be filled before the adapter is built, because the adapter receives these
        // same list objects.
        loadFileInfo()
        adapter = FileInfoAdapter(labels, values)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        recyclerView = rootView?.findViewById(R.id.file_info_recycler_view)
        return rootView
    }

    override fun onLocaleChanged(localeType: Int) {
        super.onLocaleChanged(localeType)
        // loadFileInfo only appends, so both lists are cleared first; otherwise every row would
        // appear twice with the old labels.
        labels.clear()
        values.clear()
        loadFileInfo()
        adapter = FileInfoAdapter(labels, values)
        recyclerView?.adapter = adapter
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Every toolbar menu item closes the dialog.
        dismiss()
        return true
    }

    /**
     * Refreshes the list when the UI mode changes
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        // Rebinds every row so existing views are redrawn after the mode change.
        adapter?.notifyDataSetChanged()
    }

    @get:StringRes
    override val toolbarTitleRes: Int
        get() = R.string.ribbon_information

    override fun setupToolbar() {
        super.setupToolbar()
        // Makes the toolbar's done button visible; it is handled by onMenuItemClick, which
        // dismisses.
        updateDoneButtonVisibility(View.VISIBLE)
    }
}
