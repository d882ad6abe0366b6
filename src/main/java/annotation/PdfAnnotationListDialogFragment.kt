/*
 * Shows a PDF's annotations in a dialog list and returns the one the user picks to the parent
 * fragment. On start the fragment registers itself as the engine's annotation listener and posts a
 * count request to the main thread. The engine answers through OnPDFAnnotationCount, which builds
 * the items, has the engine fill each one and swaps them into the adapter. Row swipes are set up
 * only when the document can take notes, so annotationHelper stays null otherwise and each use of
 * it is null-guarded. Choosing a row sends that annotation's type, page, index and bounds as a
 * fragment result and closes the dialog.
 */
package annotation

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.privenex.office.evengine.EV
import com.privenex.office.evengine.EvInterface
import com.privenex.office.evengine.EvListener
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import dialog2.BaseDialogFragment
import unnamed.AnnotationList
import unnamed.AnnotationListAdapter
import unnamed.AnnotationListener
import unnamed.SwipeActionCallback

class PdfAnnotationListDialogFragment : BaseDialogFragment(), AnnotationListener,
    EvListener.PdfAnnotListener, View.OnTouchListener {

    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var annotationHelper: SwipeActionCallback? = null
    private val evInterface: EvInterface = EvInterface.getInterface()

    override fun getLayoutResId() = R.layout.pdf_annotation_list_dialog_fragment

    /**
     * The views are looked up after the base class has built the root, so both stay null if there
     * is no root and later calls skip them.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        emptyView = getRootView()?.findViewById(R.id.pdf_annotation_list_no_text_view)
        recyclerView = getRootView()?.findViewById(R.id.pdf_annotation_list_recycler_view)
        return getRootView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onContentReady() {
        val adapter = AnnotationListAdapter(this)
        recyclerView?.adapter = adapter
        recyclerView?.setOnTouchListener(this)
        // Swipe actions are attached only if the engine allows adding notes, the build is not
        // read-only and the document is not PDF/A; in every other case rows cannot be swiped.
        if (evInterface.IIsPDFAddnoteAble() && !B2BConfig.USE_ReadOnly() && !evInterface.IGetConfig().bIsPDFA) {
            annotationHelper = SwipeActionCallback(R.id.annot_main, null)
            ItemTouchHelper(annotationHelper!!).attachToRecyclerView(recyclerView)
        }
        getDoneMenuItem()?.isVisible = false
    }

    override fun onStart() {
        super.onStart()
        // The listener must be set before the count request below, because the answer comes back
        // through OnPDFAnnotationCount on this fragment.
        evInterface.ISetPdfAnnotListener(this)
        Handler(Looper.getMainLooper()).post {
            evInterface.IGetPDFAnnotationCount()
        }
    }

    override fun OnPDFAnnotationCount(count: Int): Int {
        // A negative count is passed back unchanged and leaves the list and the empty view as they
        // were.
        if (count < 0) {
            return count
        }
        // A count of 0 shows the empty message and still clears the adapter below.
        emptyView?.visibility = if (count == 0) View.VISIBLE else View.GONE
        val annotationList = AnnotationList(count, this)
        for (item in annotationList) {
            // Each item is filled by the engine from its position in the list, so an
            // AnnotationList built for 3 gets requests for positions 0, 1 and 2.
            evInterface.IGetPDFAnnotationListItem(annotationList.indexOf(item), item)
        }
        if (recyclerView != null && recyclerView?.adapter != null) {
            val adapter = recyclerView?.adapter as AnnotationListAdapter?
            adapter?.let {
                // The adapter's items are replaced under the adapter's own lock, then every row is
                // redrawn.
                synchronized(it) {
                    it.items.clear()
                    it.items.addAll(annotationList)
                    it.notifyDataSetChanged()
                }
            }
            // Posted so the swipe limit is read only after the new rows have been handed to the
            // view.
            recyclerView?.post { syncAdapterSelection() }
        }
        return count
    }

    // Limits the swipe distance to the width of the adapter's action buttons.
    private fun syncAdapterSelection() {
        if (annotationHelper != null) {
            annotationHelper!!.maxSwipe =
                (recyclerView?.adapter as AnnotationListAdapter).buttonsWidth
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let {
            val color = it.getColor(R.color.bookmark_sub_text_color)
            emptyView?.setTextColor(color)
        }
        emptyView?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.p7_ico_nocontents_annotation,
            0,
            0
        )
        // Every row is rebound so it picks up the new theme colors.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onLocaleChanged(localeIdentifier: Int) {
        super.onLocaleChanged(localeIdentifier)

        recyclerView?.adapter?.notifyDataSetChanged()
        emptyView?.setText(R.string.pdf_annotation_list_no_annotations)
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.ribbon_pdf_annotation_list
    }

    override fun onAnnotItem(item: EV.PDF_ANNOT_ITEM, pageNum: Int) {
        // Any row left open by a swipe is closed before the dialog goes away.
        annotationHelper?.clearForeground(recyclerView)
        val bundle = Bundle()
        bundle.putInt("pdf_annotation_type", item.nType)
        bundle.putInt("pdf_annotation_page", item.nPageNum)
        bundle.putInt("pdf_annotation_index", item.nIndex)
        bundle.putFloat("pdf_annotation_left", item.left)
        bundle.putFloat("pdf_annotation_top", item.top)
        bundle.putFloat("pdf_annotation_right", item.right)
        bundle.putFloat("pdf_annotation_bottom", item.bottom)
        // The parent listens under the key "pdf_annotation_list"; the page sent is the item's own
        // page, not pageNum.
        parentFragmentManager.setFragmentResult("pdf_annotation_list", bundle)
        dismiss()
    }

    override fun onIndexChanged(index: Int) {
        // Only an index of 0 changes the view here, showing the empty message; other values are
        // ignored.
        if (index == 0) {
            emptyView?.visibility = View.VISIBLE
        }
    }

    fun onPdfPageChanged(pageIndex: Int) {

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Any touch on the list closes the row swiped before; returning false lets the list still
        // scroll and take clicks.
        annotationHelper?.resetPreviousSwipe(recyclerView)
        return false
    }
}
