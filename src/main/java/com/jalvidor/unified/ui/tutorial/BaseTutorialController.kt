/*
 * Base for tutorial controllers: attachTo fills the page list, finds the ViewPager, then lets the
 * subclass bind its views against both.
 */
package com.jalvidor.unified.ui.tutorial

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jalvidor.email.R
import tutorial.ItemModel

/**
 * Base class for tutorial controllers.
 */

abstract class BaseTutorialController(val context: Context) {

    lateinit var pager: ViewPager

    val pages: MutableList<ItemModel> = arrayListOf()

    /**
     * Attaches the controller to the given view.
     */
    fun attachTo(view: View) {
        // Pages are populated and pager assigned before bindViews, because subclasses build their
        // adapter over pages and configure pager there.
        this.populatePages()
        pager = view.findViewById<ViewPager>(R.id.tutorial_pager)!!
        bindViews(view)
    }

    abstract fun bindViews(view: View)

    abstract fun populatePages()

}
