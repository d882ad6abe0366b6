/*
 * Builds slide master and layout thumbnails and supplies bitmaps for them through the listener
 * callbacks. buildThumbnailItems fills the shared adapter list, one master item followed by its
 * layout items per master. createMasterViews then registers this object as the listener and
 * inflates one titled three-column grid per master, each with its own adapter over that master's
 * items. OnPptGetMasterLayoutBitmap hands out a bitmap of the requested size to draw into.
 * OnPptDrawMasterLayoutBitmap refreshes that master's grid. Both lateinit fields must be set
 * before any of this, and buildThumbnailItems must run before createMasterViews.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Looper
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privenex.document.slide.PPTMainFragment
import com.privenex.office.evengine.EvInterface
import com.privenex.office.evengine.EvListener
import com.privenex.branovex.R
import com.privenex.util.CMLog

class SlideMasterThumbnailManager: EvListener.SlideLayoutThumbnailListener {

    lateinit var mSlideMasterFunction: PPTMainFragment

    var thumbnailWidth = 0
    var thumbnailHeight = 0
    var thumbnailGap: Int = 0
    val thumbnailHandler = ThumbnailHandler(this, Looper.getMainLooper())
    val adapters: ArrayList<SlideMasterAdapter> = ArrayList<SlideMasterAdapter>()
    lateinit var mMasterThumbnailAdapter: SlideMasterAdapter

    override fun OnPptDrawMasterLayoutBitmap(masterIndex: Int, pageNum: Int) {
        CMLog.d(TAG, "[onPptDrawMasterLayoutBitmap] masterIndex : $masterIndex, pageNum : $pageNum")
        // Adapters exist only for masters that createMasterViews has already built, so other
        // indexes skip the refresh.
        if(adapters.size > masterIndex) {
            adapters[masterIndex].notifyDataSetChanged()
        }

        // Posts message 0 to the main-looper handler instead of doing the work inline.
        thumbnailHandler.sendEmptyMessageDelayed(0, 0)
    }

    override fun OnPptGetMasterLayoutBitmap(flag: Boolean, width: Int, height: Int, masterIndex: Int, type: Int, pageNum: Int): Bitmap? {
        if (width == 0 || height == 0) return null

        var index = -1

        // The first item whose size equals masterIndex is that master's own item. Adding type - 1
        // steps into its layouts, provided positions match list indexes as built in
        // buildThumbnailItems. With layout counts 3 and 2, master 1 sits at 3, so type 2 gives
        // index 4.
        for (item in mMasterThumbnailAdapter.items) {
            if (item.size == masterIndex) {
                index = item.position + type - 1
                break
            }
        }

        var thumbBitmap = if (mMasterThumbnailAdapter.items.size > index) {
            mMasterThumbnailAdapter.items[index].bitmap
        } else {
            null
        }

        // A cached bitmap of the wrong size is recycled and replaced instead of being drawn into.
        if (thumbBitmap != null) {
            if (thumbBitmap.width != width || thumbBitmap.height != height) {
                thumbBitmap.recycle()
                thumbBitmap = null
            }
        }

        if (thumbBitmap == null) {
            thumbBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        // Stores the bitmap on the item so the next request of the same size reuses it.
        mMasterThumbnailAdapter.items[index].bitmap = thumbBitmap
        return thumbBitmap
    }

    /**
     * Returns the master index of the item at position, or 0 when position is outside the list.
     */
    fun getMasterIndex(position: Int): Int{
        return try {
            mMasterThumbnailAdapter.items[position].size
        } catch (e: IndexOutOfBoundsException){
            0
        }
    }

    fun createMasterViews(inflater: LayoutInflater, container: LinearLayout, isOpenView : Boolean): ArrayList<ThumbnailItem2> {
        val el = EvInterface.getInterface()
        app.analytics.ISetSlideLayoutThumbnailListener(this)

        val masterCount = app.analytics.IGetPPTMasterCount()
        val context = mSlideMasterFunction.applicationContext
        var thumbnailItem: ArrayList<ThumbnailItem2> = ArrayList<ThumbnailItem2>()

        for (i in 0 until  masterCount) {

            val view = inflater.inflate(R.layout.slide_master_view, null)
            val recyclerView = view.findViewById<RecyclerView>(R.id.slide_master_recycler_view)

            val title = view.findViewById<TextView>(R.id.slide_master_title)

            val strTitle = if (i == 0) { //마스터
                context.getString(R.string.string_slide_master_name_office_theme)
            } else { //사용자 디자인
                context.getString(R.string.string_slide_master_name_user_design) + " " + i
            }

            title.text = strTitle

            // Reset for each master, so the returned list holds only the last master's items, or
            // is empty when there are no masters.
            thumbnailItem = ArrayList()
            val tempItem = mMasterThumbnailAdapter.items

            // Doc type 11 shows the master items; every other type shows the layout items.
            if(app.analytics.IGetDocType() == 11) {
                for (item in tempItem) {
                    if (item.size == i && !item.isLayout) {
                        thumbnailItem.add(item)
                    }
                }
            } else {
                for (item in tempItem) {
                    if (item.size == i && item.isLayout) {
                        thumbnailItem.add(item)
                    }
                }
            }

            // On a rebuild the adapter at i is replaced; otherwise a new one is appended.
            if (adapters.size > i) {
                adapters[i] = SlideMasterAdapter(mSlideMasterFunction, thumbnailItem, isOpenView)
            } else {
                adapters.add(i, SlideMasterAdapter(mSlideMasterFunction, thumbnailItem, isOpenView))
            }

            recyclerView.adapter = adapters[i]
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            val spacing = context.resources.getDimensionPixelSize(R.dimen.slide_master_spacing)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(spacing))

            container.addView(view)
        }

        return thumbnailItem
    }

    /**
     * Clears and refills the list. Each item's first argument is the list size at creation, and
     * its viewType is 1 for a master and k+1 for its layouts. With layout counts 3 and 2 this
     * yields five items: M0, L(vt2), L(vt3), M1, L(vt2).
     */
    fun buildThumbnailItems()
    {
        val dim = mSlideMasterFunction
        thumbnailWidth = dim.thumbnailWidth

        thumbnailHeight = dim.thumbnailHeight

        mMasterThumbnailAdapter.items.clear()

        val el = EvInterface.getInterface()
        val masterCount = app.analytics.IGetPPTMasterCount()
        for (j in 0 until  masterCount) {
            // add MasterItem
            var item = ThumbnailItem2(mMasterThumbnailAdapter.items.size, j, false)
            item.viewType = 1
            mMasterThumbnailAdapter.items.add(item)

            val layoutCount = app.analytics.IGetPPTLayoutCount(j)
            // Starts at 1, so a master with layoutCount n gets n-1 layout items.
            for (k in 1 until  layoutCount) {
                // add LayoutItem
                item = ThumbnailItem2(mMasterThumbnailAdapter.items.size, j, true)
                item.viewType = k+1
                mMasterThumbnailAdapter.items.add(item)
            }
        }
    }

    companion object {
        private const val TAG: String = "SlideMasterThumbnailManager"
    }

}
