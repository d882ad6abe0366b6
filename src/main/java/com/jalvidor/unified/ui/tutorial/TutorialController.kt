/*
 * Drives a three-page tutorial in a ViewPager. populatePages fills the shared page list, and
 * bindViews wires a pager adapter over that list, a page listener that swaps Next to Done and
 * hides Skip on the final page, the button clicks and the circle indicator. Clicks either advance
 * the pager or report onSkip or onDone to the listener set through attachListener. reset empties
 * the pages and drops the listener.
 */
package com.jalvidor.unified.ui.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.binding.TutorialPageBinding
import com.jalvidor.email.R
import com.viewpagerindicator.CirclePageIndicator
import tutorial.ItemModel

/**
 * Controls stepping through the tutorial pages.
 */
class TutorialController(context: Context) : BaseTutorialController(context), View.OnClickListener {

    /**
     * Listener notified when the tutorial is skipped or finished.
     */
    interface Listener {
        fun onSkip()
        fun onDone()
    }

    lateinit var skipButton: Button

    lateinit var nextDoneButton: Button

    lateinit var indicator: CirclePageIndicator

    var listener: Listener? = null

    public override fun populatePages() {
        // Clearing first keeps repeated calls from appending duplicate pages.
        pages.clear()

        pages.add(
                ItemModel(
                        context.getString(R.string.tutorial1_heading),
                        context.getString(R.string.tutorial1_content),
                        R.drawable.ncv_tutorial1
                )
        )

        pages.add(
                ItemModel(
                        context.getString(R.string.tutorial2_heading),
                        context.getString(R.string.tutorial2_content),
                        R.drawable.ncv_tutorial2
                )
        )

        pages.add(
                ItemModel(
                        context.getString(R.string.tutorial3_heading),
                        context.getString(R.string.tutorial3_content),
                        R.drawable.ncv_tutorial3
                )
        )

    }

    public override fun bindViews(view: View) {
        // Get Buttons
        skipButton = view.findViewById<Button>(R.id.skip)
        nextDoneButton = view.findViewById<Button>(R.id.next)
        indicator = view.findViewById<CirclePageIndicator>(R.id.indicator)

        pager.apply {
            // The adapter reads pages directly, so pages must be filled before this runs, which
            // attachTo guarantees.
            adapter = TutorialPagerAdapter()
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    when (position) {
                        // With three pages, position 2 reaches this branch: the button reads Done
                        // and Skip disappears.
                        pages.size - 1 -> {
                            nextDoneButton.setText(R.string.done)
                            skipButton.visibility = View.GONE
                        }
                        else -> {
                            // The label is only reset when it currently reads Done, which happens
                            // after moving back from the last page.
                            if (nextDoneButton.text == this@TutorialController.context.getString(R.string.done)) {
                                nextDoneButton.setText(R.string.next)
                            }
                            if (skipButton.visibility != View.VISIBLE) {
                                skipButton.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            })
        }
        skipButton.setOnClickListener(this)
        nextDoneButton.setOnClickListener(this)
        // Bound last, since setViewPager expects the pager to already have its adapter.
        indicator.setViewPager(pager)
    }

    /**
     * resets the controller, freeing resources.
     */
    fun reset() {
        pages.clear()
        listener = null
    }

    override fun onClick(v: View) {
        when (v.id) {
            // On the last page Next acts as Done; elsewhere arrowScroll moves one page right, so
            // from page 0 of 3 it goes to page 1.
            R.id.next -> if (pager.currentItem == pages.size - 1) {
                listener!!.onDone()
            } else {
                pager.arrowScroll(View.FOCUS_RIGHT)
            }
            // Skip does nothing when no listener is attached.
            R.id.skip -> listener?.onSkip()
        }
    }

    inner class TutorialPagerAdapter : PagerAdapter() {
        /**
         * Each page's key object is its root view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without attaching so it can be added to the container explicitly below.
            val binding = DataBindingUtil
                    .inflate<TutorialPageBinding>(LayoutInflater.from(context), R.layout.tutorial_page, container, false)
            binding.item = pages[position]
            container.addView(binding.root)
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast holds because instantiateItem returned the root view as the key.
            container.removeView(`object` as View)
        }
    }

    companion object {
        /**
         * Replaces any previous listener; passing null detaches it.
         */
        fun attachListener(tutorialController: TutorialController, listener: Listener?) {
            tutorialController.listener = listener
        }
    }


}
