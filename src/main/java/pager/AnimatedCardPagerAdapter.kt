package pager

import androidx.viewpager.widget.PagerAdapter

/**
 * Base of the pager adapters whose pages are animated cards (NotebookTutorialPager.PageAdapter):
 * a plain androidx PagerAdapter; each subclass counts, makes, matches and removes its own pages,
 * and starts and stops a page's animation as it becomes the primary item.
 */
abstract class AnimatedCardPagerAdapter : PagerAdapter()
