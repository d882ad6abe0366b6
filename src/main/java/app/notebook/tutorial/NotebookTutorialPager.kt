/*
 * Supplies a tutorial pager with two pages, each built from a title, a message and a raw animation
 * resource. Its adapter plays the current page's icon animation. When that animation ends, the
 * pager moves to the next page and wraps from the last page back to the first, so the tutorial
 * advances on its own. populatePages fills the shared page list, and bindViews installs the
 * adapter that reads from it.
 */
package app.notebook.tutorial

import android.animation.Animator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import annotation2.Keep
import app.ui.binding.TutorialPageBinding2 as TutorialPageBinding
import com.jalvidor.email.R
import com.jalvidor.unified.ui.tutorial.BaseTutorialController
import pager.AnimatedCardPagerAdapter
import tutorial.ItemModel

class NotebookTutorialPager(activity: Activity) : BaseTutorialController(activity) {
    override fun populatePages() {
        // Clearing first keeps repeated calls from adding duplicate pages.
        pages.clear()
        pages.add(ItemModel(
                context.getString(R.string.notebook_ftue_page1_title),
                context.getString(R.string.notebook_ftue_page1_message),
                R.raw.notebook_ftue_page1))

        pages.add(ItemModel(
                context.getString(R.string.notebook_ftue_page2_title),
                context.getString(R.string.notebook_ftue_page2_message),
                R.raw.notebook_ftue_page2))
    }

    override fun bindViews(view: View) {
        pager.adapter = PageAdapter()
    }

    /**
     * Pager adapter to handle the icon animation between pages.
     */
    @Keep
    inner class PageAdapter : AnimatedCardPagerAdapter() {
        /**
         * Binding of the current primary page, whose icon holds the shared listener; it stays null
         * until the first setPrimaryItem call.
         */
        @Keep
        var binding: TutorialPageBinding? = null

        /**
         * An animation listener to swipe to the next page once the icon animation completes.
         */
        @Keep
        val animatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Wraps around: with two pages, ending on page 1 gives (1 + 1) % 2 = 0, which
                // returns to the first page.
                val nextPage = (pager.currentItem + 1) % count
                pager.setCurrentItem(nextPage, true)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, binding: Any) {
            super.setPrimaryItem(container, position, binding)
            val binding = binding as? TutorialPageBinding ?: throw IllegalArgumentException("Binding type is not AnimatedTutorialPageBinding")
            val old = this.binding
            // setPrimaryItem can run repeatedly for the same page or a new one, so the previous
            // icon is detached and stopped before the new one starts, leaving only one icon that
            // carries the listener and plays.
            if ( old != null ) {
                old.imageIcon.removeAnimatorListener(animatorListener)
                old.imageIcon.cancelAnimation()
            }

            binding.imageIcon.addAnimatorListener(animatorListener)
            binding.imageIcon.playAnimation()

            this.binding = binding
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun isViewFromObject(view: View, binding: Any): Boolean {
            // Pages are keyed by their binding object, so a view matches only the root of that
            // binding.
            return view == (binding as? TutorialPageBinding)?.root
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = DataBindingUtil.inflate<TutorialPageBinding>(LayoutInflater.from(context), R.layout.animated_tutorial_page, container, false)
            binding.model = pages[position]
            // The binding is returned instead of the view, which makes it the key that
            // isViewFromObject, setPrimaryItem and destroyItem receive.
            container.addView(binding.root)
            return binding
        }

        override fun destroyItem(container: ViewGroup, position: Int, binding: Any) {
            // Any key not produced by instantiateItem is rejected.
            if ( binding is TutorialPageBinding ) {
                container.removeView(binding.root)
            }
            else {
                throw IllegalArgumentException("Binding type is not AnimatedTutorialPageBinding")
            }
        }
    }
}
