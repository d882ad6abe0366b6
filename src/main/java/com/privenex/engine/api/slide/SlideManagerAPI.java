package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;

/**
 * The Class SlideManagerAPI.
 */
public abstract class SlideManagerAPI extends BaseEngineAPI {
    
    public enum MANAGER_TYPE {
        DUPLICATE,
        INSERT,
        DELETE,
        MOVE_NEXT,
        MOVE_PREV,
        MOVE_EX, //특정 페이지로 이동.
        LAYOUT,
        COPY,
        CUT,
        PASTE,
    }
    
    /**
     * NONE=0 through MASTER_LAYOUT=13, in declaration order.
     */
    public enum TEMPLATE_TYPE {
        NONE,
        TITLE,
        TITLE_OBJECT,
        SECTION_HEADER,
        TWO_OBJECTS,
        TWO_TEXT_TWO_OBJECTS,
        TITLE_ONLY,
        BLANK,
        TITLE_OBJECT_CAPTION,
        PICTURE_CAPTION,
        VERTICALTEXT,
        VERTICALTITLE_TEXT,
        OBJECT,
        MASTER_LAYOUT,
    }
    
    public enum MASTER_FUNC_TYPE {
        NONE,
        MASTER_INSERT,            // 마스터 슬라이드 추가
        MASTER_KEEP,              // 마스터 슬라이드 유지 
        MASTER_LAYOUT_RENAME,     // 마스터 레이아웃 이름 변경
        MASTER_ELEMENT,           // 마스터 Element
        MASTER_DELETE,            // 마스터 슬라이드 삭제
        
        LAYOUT_INSERT,          // 레이아웃 추가
        LAYOUT_DUPLICATE,       // 레이아웃 복제
        LAYOUT_DELETE,          // 레이아웃 삭제
        LAYOUT_TITLE,           // 레이아웃 제목개체 표시/숨기기
        LAYOUT_FOTTER,          // 레이아웃 바닥글 개체 표시/숨기기
        LAYOUT_ELEMENT,		      // 레이아웃 Element
        
        LAYOUT_MASTER_BG_HIDE, //배경그래픽 숨기기
    }
    
    /**
     * The Interface ClipboarDataType.
     */
    public interface ClipboarDataType {
        
        /** The Constant TEXT. */
        public static final int TEXT = 0;
        
        /** The Constant HTML. */
        public static final int HTML = 1;
        
        /** The Constant IMGPATH. */
        public static final int IMGPATH = 2;
        
        /** The Constant CLIPBOARD. */
        public static final int CLIPBOARD = 3;
        
        /**
         * These are plain ints 0 to 4, not an enum, so any int compiles where one is expected. A
         * new kind should take the next free value, 5.
         */
        public static final int FAVORITE_DATA = 4;
    }
    
    /**
     * The Instance of SlideManagerAPI.
     */
    private static SlideManagerAPI mInstance;
    
    /**
     * Get The Instance of SlideManagerAPI.
     *
     * @return The Instance of SlideManagerAPI
     */
    public static SlideManagerAPI getInstance() {
        // Same lazy singleton pattern as SlideAPI. SlideManagerImpl is created once under the
        // class lock and then reused.
        synchronized (SlideManagerAPI.class) {
            if ( null == mInstance) {
                mInstance = new SlideManagerImpl();
            }
            return mInstance;
        }
    }

    /**
     * Do duplicate.
     */
    public abstract void doDuplicate();
    
    /**
     * Can duplicate.
     *
     * @return True can duplicate
     */
    public abstract boolean canDuplicate();
    
    /**
     * These two take a start page and an end page, unlike the single-page copy, cut and paste
     * below.
     */
    public abstract void slideDelete(int start, int end);
    public abstract void slideDuplication(int start, int end);
    
    public abstract void slideCopy(int nPage);
    public abstract void slideCut(int nPage);
    
    public abstract void slidePaste(int nPage);
    public abstract void slideMove(int nMovePage);
    public abstract void slideLastPageMove();
    
    public abstract void slideHide(int nPage, boolean bHide);
    
    //==============================================
    //마스터 관련 
    //==============================================
    public abstract void masterSlideCopy(int nType, int nPageID, int nCount);
    public abstract void masterSlideCut(int nType, int nPageID, int nCount);
    public abstract void masterSlidePaste(int nType, int nPageID, int nCount);
    
    public abstract void masterSlideElementInsert(int nElementUniqueID);
    
    public abstract void masterSlideInsert();
    public abstract void masterSlideDelete();
    
    public abstract void masterSlideLayoutInsert();
    public abstract void masterSlideLayoutDelete();
    
    /**
     * Use this check first, because masterSlideDelete takes no arguments and gives no result.
     */
    public abstract boolean canMasterSlideDelete(int nType, int nMasterPageID);
    //==============================================
}
