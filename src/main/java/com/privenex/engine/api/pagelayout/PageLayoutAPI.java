/*
 * Declares the abstract page-layout API: a PageLayoutInfo holder for margins, paper, line
 * numbering, section and column settings, plus accessors implemented by PageLayoutImpl.
 * getInstance creates that implementation on its first call and returns the same object
 * afterwards. A second null check inside the lock makes concurrent first callers share one
 * instance.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class PageLayoutAPI extends BaseEngineAPI{
    
    /**
     * A non-static inner class, so outside code needs an API instance to create one, as in api.new
     * PageLayoutInfo().
     */
    public class PageLayoutInfo
    {
        public int nLeft;
        public int nRight;
        public int nTop;
        public int nBottom;
        
        public int nHeader;
        public int nFooter;
        public int nGutter;
        
        public int nDirection;
    
        public int nPaperMargin;
        public int nPaperSize;
        
        public int nLineStartNum;
        public boolean bBorderLine;
        public int nLineCountBy;
        public int nLineDistance;
        public int nLineApplyTo;
        
        public int bSectionType;
        public boolean bNewColStart;
        public boolean bGutterAtTop;
        public int nVAlign;
        public int nFace;
        public int nTextDirection;
        public int nPageApply;
        public int nColumnType;
        
        public int nPaperMask;
        
        public int nColNum;
        public boolean bEqualWidth;
        /**
         * Each PageLayoutInfo starts with 45-entry column width and spacing arrays, though
         * PageLayoutImpl replaces them with the engine's arrays by reference.
         */
        public final int MAX_COLUMN_NUM = 45;
        public int[] nColWid = new int[MAX_COLUMN_NUM];         
        public int[] nColSpace = new int[MAX_COLUMN_NUM];
        public int nPaperWidth;
        public int nPaperHeight;
        public int eColumnType;
        public int eMenuType;
        
        public int eColumnLineStyle;
        public int nColumnLineColor;
        public int nColumnLineThickness;
        public int nColumnSpace;
    }
    
    private static PageLayoutAPI    mInstance = null;

    public static PageLayoutAPI getInstance() {
        
        if( mInstance == null ) {
                synchronized (PageLayoutAPI.class) {
                        if( mInstance == null ) {
                                mInstance = new PageLayoutImpl();
                        }
                }
                
                return mInstance;
        }
        
        return mInstance;
    }
    
    public abstract int getPageLayout();
    public abstract PageLayoutInfo getPageLayoutInfo();
    /**
     * nPaperMask is passed separately from the mask inside stPageLayoutInfo, and PageLayoutImpl
     * sends both.
     */
    public abstract void setPageLayout(int nPaperMask, PageLayoutInfo stPageLayoutInfo);
    public abstract void setPageBreakEvent(final int nEvent);
}
