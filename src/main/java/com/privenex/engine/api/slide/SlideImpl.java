/*
 * Implements the slide API by forwarding animation, frame-selection and slide-show calls to one
 * AnimationDelegate, and transition get/set calls to one TransitionDelegate. Slide notes and the
 * next-effect and none-effect queries skip the delegates and call mEvInterface directly. Getters
 * build a fresh AnimationInfo or TransitionInfo, hand it to the delegate to fill, and return what
 * the delegate returns. SlideAPI.getInstance creates one SlideImpl on first use and returns that
 * same object afterwards, so every caller shares these two delegates.
 */
package com.privenex.engine.api.slide;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

/**
 * The Class SlideImpl.
 */
public class SlideImpl extends SlideAPI implements E {
    /**
     * Created with the object, and every animation and slide-show method of this class routes
     * through this single delegate.
     */
    private AnimationDelegate mAniDelegate = new AnimationDelegate();
    /**
     * Used only by getTransitionInfo and setTransitionInfo.
     */
    private TransitionDelegate mTransDelegate = new TransitionDelegate();
    
    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#addAnimationInfo(com.privenex.engine.api.slide.SlideAPI.AnimationInfo, boolean)
     */
    @Override
    public void addAnimationInfo(AnimationInfo oInfo, boolean bPreview) {
        mAniDelegate.addAnimationInfo(oInfo, bPreview);
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#continueSlideShow()
     */
    @Override
    public void continueSlideShow() {
        mAniDelegate.continueSlideShow();
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#getAnimationInfo(int)
     */
    @Override
    public AnimationInfo getAnimationInfo(int nFrameID) {
        // Frame ID 0 returns at once without asking the delegate: the result has nPage 0, all
        // other int and long fields 0 and every enum field null.
        if ( 0 == nFrameID ) 
            return new AnimationInfo();
        
        // The delegate gets an empty AnimationInfo to fill for this frame; callers must use the
        // returned object.
        return mAniDelegate.getAnimationInfo(nFrameID, new AnimationInfo());
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#getEmptySlideShowData()
     */
    @Override
    public SlideShowData getEmptySlideShowData() {
        return new SlideShowData();
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#getSlideAnimationCount(com.privenex.engine.api.slide.SlideAPI.ANIMATION_COUNT_TYPE, int)
     */
    @Override
    public int getSlideAnimationCount(ANIMATION_COUNT_TYPE oType, int nFrameID) {
        return mAniDelegate.getSlideAnimationCount(oType, nFrameID);        
    }

    @Override
    public String getSlideNoteString(int nPage) {

        // Page 0 means the engine's current page, so getSlideNoteString(0) while the current page
        // is 3 reads page 3's note.
        if (nPage == 0) {
            nPage = mEvInterface.IGetConfig().nCurPage;
        }
        
        return mEvInterface.IGetSlideNoteString_Editor(nPage);
    }

    @Override
    public void setSlideNoteString(String str) {
        // A null or empty note is written to the current page as "" with a length of 1, not 0.
        if (null == str || str.equals("")) {
            mEvInterface.ISlideNoteInput(mEvInterface.IGetConfig().nCurPage, "", 1);
            return;
        }
        
        // The note always goes to the current page; the length passed is the string's char count,
        // so "Hi" is sent with 2.
        mEvInterface.ISlideNoteInput(mEvInterface.IGetConfig().nCurPage, str, str.length());
    }
    
    @Override
    public TransitionInfo getTransitionInfo(int nPage) {
        // Unlike getAnimationInfo, no page value is special-cased here; every page, 0 included,
        // goes to the delegate with a fresh TransitionInfo.
        return mTransDelegate.getTransitionInfo(nPage, new TransitionInfo());
    }

    @Override
    public boolean isNextEffect() {
        return mEvInterface.IIsNextEffect();
    }
    
    @Override
    public boolean isNoneEffect(final SLIDE_SHOW_PLAY_TYPE eType, int nCount) {
        // Each play type maps to a fixed engine code: PREV 1, NEXT 2, FIRST 3, LAST 4, PAGE 5. All
        // five constants are covered, so the 0 default is not sent for any of them. A null eType
        // throws NullPointerException at the switch.
        int nInfo = 0;
        switch(eType) {
        case PREV :
            nInfo = 1;
            break;
        case NEXT :
            nInfo = 2;
            break;
        case FIRST : 
            nInfo = 3;
            break;
        case LAST :
            nInfo = 4;
            break;
        case PAGE : 
            nInfo = 5;
            break;
        }
        
        // nCount is passed through unchanged next to the mapped code, so NEXT with a count of 2
        // calls IIsNoneEffect(2, 2).
        return mEvInterface.IIsNoneEffect(nInfo, nCount);
    }
    
    @Override
    public boolean isSlideShow(boolean isCheckSlideAni) {
        return mAniDelegate.isSlideShow(isCheckSlideAni);
    }
    
    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#playSlideShow(int, int, int, boolean)
     */
    @Override
    public void playSlideShow(int nFrameID, int nStartPage, int nPreview, boolean isSync) {
        mAniDelegate.playSlideShow(nFrameID, nStartPage, nPreview, isSync);
    }
    
    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#playSlideShowAsync(int, int, int, boolean)
     */
    @Override
    public void playSlideShowAsync(int nFrameID, int nStartPage, int nPreview, boolean isSync) {
        mAniDelegate.playSlideShowAsync(nFrameID, nStartPage, nPreview, isSync);
    }
    
    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#previewAnimationInfo(com.privenex.engine.api.slide.SlideAPI.AnimationInfo)
     */
    @Override
    public void previewAnimationInfo(AnimationInfo oInfo) {
        mAniDelegate.previewAnimationInfo(oInfo);
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#setAnimationListInfo(com.privenex.office.evengine.EV.ANIMATION_INFO)
     */
    @Override
    public AnimationInfo setAnimationListInfo(EV.ANIMATION_INFO oAniInfo) {
        // Converts the engine's ANIMATION_INFO into a new AnimationInfo through the delegate and
        // returns that result.
        return mAniDelegate.setAnimationListInfo(oAniInfo, new AnimationInfo());
    }
    
    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#setSlideAnimationFrameSelect(int)
     */
    @Override
    public void setSlideAnimationFrameSelect(int nIndex) {
        mAniDelegate.setSlideAnimationFrameSelect(nIndex);
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#setTransitionInfo(int, com.privenex.engine.api.slide.SlideAPI.TransitionInfo)
     */
    @Override
    public void setTransitionInfo(int nPage, TransitionInfo oTransInfo) {
        mTransDelegate.setTransitionInfo(nPage, oTransInfo);        
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#slideShowEnd(com.privenex.engine.api.slide.SlideAPI.SlideShowData)
     */
    @Override
    public void slideShowEnd(SlideShowData oData) {
        mAniDelegate.slideShowEnd(oData);
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#slideShowStart(com.privenex.engine.api.slide.SlideAPI.SlideShowData)
     */
    @Override
    public void slideShowStart(SlideShowData oData) {
        mAniDelegate.slideShowStart(oData);
    }

    /* (non-Javadoc)
     * @see com.privenex.engine.api.slide.SlideAPI#stopSlideEffect(com.privenex.engine.api.slide.SlideAPI.SLIDE_EFFECT_STOP_TYPE)
     */
    @Override
    public void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE oType) {
        mAniDelegate.stopSlideEffect(oType);
    }
    
}
