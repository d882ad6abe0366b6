/*
 * Runs a three-page tutorial in a pager. initPages fills the shared items list with three
 * TutorialItem entries, and initViews attaches an inner PagerAdapter that inflates one data-bound
 * page per item and links the page indicator to the pager. Only the last page shows the
 * call-to-action button, which passes clicks to the supplied ActionsClickListener. onTourEnded
 * clears the items and sends an analytics event with the page the user reached.
 */
package com.jalvidor.unified.ui.tutorial.csdk

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import butterknife.BindView
import com.jalvidor.email.R
import com.jalvidor.f.a.AnalyticsEventBuilder
import com.jalvidor.l.u.LogUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.m0.z.r9.TutorialItem
import com.jalvidor.o.CtsdkTutorialBinding
import com.jalvidor.unified.ui.tutorial.BaseTutorialController
import com.jalvidor.w.ObjectGraphController
import com.viewpagerindicator.CirclePageIndicator
import e.b.y0

/**
 * Three-page tour for the new Files feature (CSDK)
 */
class RepositoryTutorialController(activity: Activity, val actionsClickListener: ActionsClickListener)
    : BaseTutorialController(activity) {

    @y0
    val logTag: String = LogTags.prefixTag("RepositoryTutorial")

    @BindView(R.id.indicator)
    lateinit var indicator: CirclePageIndicator

    interface ActionsClickListener {
        fun onGotoRepositoryClicked()
    }

    override fun initPages() {
        // Clearing first means repeated calls leave exactly three items instead of appending
        // duplicates.
        items.clear()
        items.add(TutorialItem(context.getString(R.string.view_recent_files),
                               context.getString (R.string.view_recently_file_details),
                               R.drawable.ic_tutorial_recent_files))
        items.add(TutorialItem(context.getString(R.string.view_repository),
                               context.getString (R.string.view_repository_details),
                               R.drawable.ic_tutorial_repository))
        items.add(TutorialItem(context.getString(R.string.view_attachment),
                               context.getString (R.string.view_attachment_details),
                               R.drawable.ic_tutorial_attachment))
    }

    override fun initViews(view: View) {
        pager.adapter = TutorialPagerAdapter()
        indicator.setViewPager(pager)
    }

    fun onTourEnded() {
        items.clear()
        // currentItem is zero-based, so adding one gives a 1-based page number; leaving from the
        // last of three pages (index 2) logs and tracks 3.
        LogUtils.i(logTag, "Tutorial Ended at Page: ${pager.currentItem + 1}")
        val objectGraph = ObjectGraphController.getObjectGraph()
        val event = AnalyticsEventBuilder("Event", "[CSDK]New Files UI FTUE")
                .addParameter("[CSDK]Tour ended at page ", pager.currentItem + 1)

        objectGraph.analytics.track(event.build())
    }

    @y0
    inner class TutorialPagerAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int = items.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // attachToParent is false because the root is added to the container explicitly just
            // below; instantiateItem must add it itself.
            val mBinding: CtsdkTutorialBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ctsdk_tutorial_1,container , false)

            mBinding.item = items[position]

            container.addView(mBinding.root)

            // Hiding CTA except for the last slide.
            val ctaView = mBinding.root.findViewById<Button>(R.id.btGotoRepository)

            // With three items only position 2 shows the button. INVISIBLE rather than GONE keeps
            // its layout space, so the other pages keep the same layout.
            if (position == items.size - 1) {
                ctaView.visibility = View.VISIBLE
                ctaView.setOnClickListener {
                    actionsClickListener.onGotoRepositoryClicked()
                }
            } else {
                ctaView.visibility = View.INVISIBLE
            }

            // The page root serves as the key object, so isViewFromObject matches by identity and
            // destroyItem casts it back to a View to remove it.
            return mBinding.root
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
