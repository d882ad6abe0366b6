package unnamed;

import com.privenex.porting.B2BConfig;

import com.privenex.engine.api.DocTypeApiBase;

/**
 * Slide show and slide animation calls on the engine interface.
 *
 * @see DocTypeApiBase
 */
public final class SlideShowController extends DocTypeApiBase {

    /**
     * Play the slide show asynchronously.
     *
     * @param pageIndex page index
     * @param animationIndex animation index
     * @param repeatDelayMs third engine argument
     * @param startFromFirst fourth engine argument
     */
    public final void playAsync(int pageIndex, int animationIndex, int repeatDelayMs, boolean startFromFirst) {
        this.mEvInterface.ISlideShowPlayAsync(pageIndex, animationIndex, repeatDelayMs, startFromFirst);
    }

    /**
     * Get an animation count or index for the given animation category.
     *
     * The engine calls used depend on whether the animation component is enabled.
     *
     * @param animationType the animation category
     * @param animationIndex animation index (used by category 2)
     * @return the value reported by the engine, or 0 for other categories
     */
    public final int getAnimationCount(int animationType, int animationIndex) {
        // The config is read on every call, so both engine paths must stay consistent.
        boolean useComponent = B2BConfig.USE_ANIMATION_COMPONENT();
        if (useComponent) {
            // Categories come from the resolver, not the raw type. 0 gives the sequence total, 1
            // the frame count, 2 a frame index on the current page.
            switch (AnimationCategoryResolver.resolve(animationType)) {
                case 0:
                    return this.mEvInterface.IGetAnimationSeqTotalCount();
                case 1:
                    return this.mEvInterface.IGetFrameAnimation_Count();
                case 2:
                    // The current page is read from the engine config at call time.
                    int nCurPage = this.mEvInterface.IGetConfig().nCurPage;
                    return this.mEvInterface.IGetFrameAnimation_Index(nCurPage, 0, animationIndex);
                default:
                    return 0;
            }
        } else {
            // Without the component the slide-list calls are used, and category 2 takes only
            // animationIndex.
            switch (AnimationCategoryResolver.resolve(animationType)) {
                case 0:
                    return this.mEvInterface.IGetSlideAnimationList_Count();
                case 1:
                    return this.mEvInterface.IGetSlideFrameAnimation_Count();
                case 2:
                    return this.mEvInterface.IGetSlideFrameAnimation_Index(animationIndex);
                default:
                    return 0;
            }
        }
    }

    /**
     * Check if slide show mode is currently active.
     *
     * @return true if slide show is running
     */
    public final boolean isSlideShow() {
        return this.mEvInterface.IIsSlideShow();
    }

    /**
     * Play slide show.
     *
     * @param aniIndex first engine argument
     * @param pageIndex second engine argument
     * @param bAsync last engine argument
     */
    public final void playSlideShow(int aniIndex, int pageIndex, boolean bAsync) {
        // The third engine argument is always -1 here.
        this.mEvInterface.ISlideShowPlay(aniIndex, pageIndex, -1, bAsync);
    }

    /**
     * Stop the running slide effect by animation category.
     *
     * Category 0 → 0, 1 → -1, 2 → -2, 3 → -3, other → 0
     *
     * @param animationType animation category
     */
    public final void stopEffect(int animationType) {
        int stopVal;
        // Categories 1 to 3 are sent negated; everything else, including 0, sends 0. Example: a
        // type resolving to 2 calls IStopSlideEffect(-2).
        switch (AnimationCategoryResolver.resolve(animationType)) {
            case 1: stopVal = -1; break;
            case 2: stopVal = -2; break;
            case 3: stopVal = -3; break;
            default: stopVal = 0;
        }
        this.mEvInterface.IStopSlideEffect(stopVal);
    }

    /**
     * Start slide show.
     *
     * @param bounds slide show area bounds
     */
    public final void startSlideShow(ItemBounds bounds) {
        // Bounds are passed edge by edge with the visibility flag, in the same order endSlideShow
        // uses.
        this.mEvInterface.ISlideShowStart(bounds.left, bounds.top, bounds.right, bounds.bottom, bounds.visible);
    }

    /**
     * Continue slide show playback.
     */
    public final void continueSlideShow() {
        this.mEvInterface.ISlideShowContinue();
    }

    /**
     * End slide show mode.
     *
     * @param bounds slide show area bounds
     */
    public final void endSlideShow(ItemBounds bounds) {
        this.mEvInterface.ISlideShowEnd(bounds.left, bounds.top, bounds.right, bounds.bottom, bounds.visible);
    }
}
