/*
 * Keeps the quick-scroll view visible while it is pressed by reposting itself on hideHandler every
 * 1700 ms, first removing any pending copy so only one is queued. Once the view is released, it
 * hides the quick-scroll.
 */
package unnamed;

public final class RepeatingTask implements Runnable
{
    public final QuickScrollView outer;

    public RepeatingTask(QuickScrollView quickscroll)
    {
        outer = quickscroll;
    }

    @Override
    public final void run()
    {
        if(outer.pressed)
        {
            outer.hideHandler.removeCallbacks(this);
            outer.hideHandler.postDelayed(this, 1700L);
        } else
        {
            outer.hideQuickScroll();
        }
    }
}
