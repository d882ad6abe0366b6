/*
 * Drives a three-page tutorial pager and reports how far the user got. populatePages fills the
 * inherited pages list with a title, description and image for recent files, repository and
 * attachments, in that order. bindViews installs a TutorialPagerAdapter over that list and links
 * the circle indicator to the pager. The adapter inflates one data-bound page per position and
 * gives the last page a button that calls back into the ActionsClickListener supplied by the host.
 * trackTutorialEnd empties the pages, then logs and sends an analytics event with the page
 * reached.
 */
package com.jalvidor.unified.ui.tutorial.csdk

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import analytics.AnalyticsEvent
import app.di4.AppComponent
import app.logging11.Logger2
import app.ui.binding.CtsdkTutorialBinding
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.ui.tutorial.BaseTutorialController
import com.viewpagerindicator.CirclePageIndicator
import tutorial.ItemModel
import v.k1_2

class TutorialPagerController(activity: Activity, val actionsClickListener: ActionsClickListener) : BaseTutorialController(activity) {
    override fun populatePages() {
        // Clearing first keeps the list at exactly three entries even if it is populated more than
        // once.
        pages.clear()
        var title = context.getString(R.string.view_recent_files)
        var description = context.getString(R.string.view_recently_file_details)
        pages.add(ItemModel(title, description, R.drawable.ic_tutorial_recent_files))
        title = context.getString(R.string.view_repository)
        description = context.getString(R.string.view_repository_details)
        pages.add(ItemModel(title, description, R.drawable.ic_tutorial_repository))
        title = context.getString(R.string.view_attachment)
        description = context.getString(R.string.view_attachment_details)
        pages.add(ItemModel(title, description, R.drawable.ic_tutorial_attachment))
    }

    @k1_2
    lateinit var indicator: CirclePageIndicator
    val logTag = LogTags.prefixTag("RepositoryTutorial")
    override fun bindViews(rootView: View) {
        indicator = rootView.findViewById(R.id.indicator)
        pager.adapter = TutorialPagerAdapter()
        indicator.setViewPager(pager)
    }

    fun trackTutorialEnd() {
        pages.clear()
        // Pages are reported 1-based
        Logger2.debug(logTag, "Tutorial Ended at Page: ${pager.currentItem + 1}")
        // The event carries the same 1-based number, so ending on the attachment page, where
        // currentItem is 2, sends 3.
        AppComponent.getInstance()
                .analytics()
                .trackEvent(AnalyticsEvent.AnalyticsEventBuilder("Impression", "[CSDK]New Files UI FTUE").addProperty("[CSDK]Tour ended at page ", pager.currentItem + 1).build())
    }

    @k1_2
    inner class TutorialPagerAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = DataBindingUtil.inflate<CtsdkTutorialBinding>(LayoutInflater.from(context), R.layout.ctsdk_tutorial_1, container, false)
            val viewModel = pages[position]
            binding.viewModel = viewModel
            container.addView(binding.root)
            val gotoRepository = binding.root
                    .findViewById<Button>(R.id.btGotoRepository)!!
            // Only the last page offers the button to open the file manager
            if (position == pages.size - 1) {
                gotoRepository.visibility = View.VISIBLE
                gotoRepository.setOnClickListener { actionsClickListener?.onOpenFileManager() }
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the earlier pages lay
                // out like the last one.
                gotoRepository.visibility = View.INVISIBLE
            }
            return binding.root
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    interface ActionsClickListener {
        fun onOpenFileManager()
    }
}
