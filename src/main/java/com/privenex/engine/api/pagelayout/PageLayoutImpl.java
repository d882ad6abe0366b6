/*
 * Implements the page-layout API by copying between one cached PageLayoutInfo and the engine's
 * PAPER_INFO. getPageLayoutInfo fills a PAPER_INFO from the engine and copies it into the cache,
 * which every call returns and overwrites. setPageLayout copies a caller's info into a PAPER_INFO
 * and sends it together with a separate mask. Section info and page-break events pass straight
 * through to the engine.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.util.CMLog;
import com.privenex.office.evengine.EV;

public class PageLayoutImpl extends PageLayoutAPI
{
    private PageLayoutInfo mPageLayoutInfo = new PageLayoutInfo();
    
    @Override
    public int getPageLayout()
    {
        // Returns the engine's integer as is, with no mapping.
        return mEvInterface.IGetSectionDocumentInfo();
    }
    
    @Override
    public PageLayoutInfo getPageLayoutInfo()
    {      
        // oPaper is obtained first and then filled by IGetPaperInfo; the copy below must come
        // after that call to read the engine's current values.
        EV.PAPER_INFO oPaper = mEvInterface.EV().getPaperInfo();
        
        mEvInterface.IGetPaperInfo(oPaper);  
        
        // Height, header, footer, gutter, line-numbering and column-line fields are not copied
        // here and keep whatever the cache held before.
        mPageLayoutInfo.nBottom = oPaper.nBottom;
        mPageLayoutInfo.nLeft = oPaper.nLeft;
        mPageLayoutInfo.nPaperMargin = oPaper.ePaperMargin;
        mPageLayoutInfo.nDirection = oPaper.nPageDirection;
        mPageLayoutInfo.nRight = oPaper.nRight;
        mPageLayoutInfo.nPaperSize = oPaper.nPaperSize;
        mPageLayoutInfo.nTop = oPaper.nTop;
        mPageLayoutInfo.nPageApply = oPaper.ePaperApply;
        mPageLayoutInfo.nPaperMask = oPaper.nPaperMask;
        mPageLayoutInfo.nColNum = oPaper.nColNum;
        mPageLayoutInfo.bEqualWidth = oPaper.bEqualWidth;
        // Arrays are assigned by reference, so the returned info and oPaper share the same column
        // arrays, and edits to one show in the other.
        mPageLayoutInfo.nColWid = oPaper.nColWid;
        mPageLayoutInfo.nColSpace = oPaper.nColSpace;
        mPageLayoutInfo.nPaperMask = oPaper.nPaperMask;
        mPageLayoutInfo.nPaperWidth = oPaper.nPaperWidth;
        mPageLayoutInfo.eColumnType = oPaper.eColumnType;
        mPageLayoutInfo.eMenuType = oPaper.eMenuType;

        CMLog.d("PageLayoutlmpl - Get", "nPaperMask : " + mPageLayoutInfo.nPaperMask + "\toPaper.nPaperMask : " + mPageLayoutInfo.nPaperMask + "\teMenuType : " + mPageLayoutInfo.eMenuType
                + "\tbEqualWidth : " + mPageLayoutInfo.bEqualWidth + "\teColumnType : " + mPageLayoutInfo.eColumnType + "\tnColNum : " + mPageLayoutInfo.nColNum + "\tnColWid[0] : " + mPageLayoutInfo.nColWid[0] + "\tnColWid[1] : " + mPageLayoutInfo.nColWid[1]
                + "\tnColSpace[0] : " + mPageLayoutInfo.nColSpace[0] + "\tnColumnLineThickness  : " + mPageLayoutInfo.nColumnLineThickness);
        return mPageLayoutInfo;
    }
    
    @Override
    public void setPageLayout(int nPaperMask, PageLayoutInfo stPageLayoutInfo)
    {   
        // oPaper is not refreshed from the engine here, so any PAPER_INFO field not copied below
        // goes out with whatever value that object already holds.
        EV.PAPER_INFO oPaper = mEvInterface.EV().getPaperInfo();
    
        oPaper.nBottom = stPageLayoutInfo.nBottom;
        oPaper.nLeft = stPageLayoutInfo.nLeft;
        oPaper.ePaperMargin = stPageLayoutInfo.nPaperMargin;
        oPaper.nPageDirection = stPageLayoutInfo.nDirection;
        oPaper.nRight = stPageLayoutInfo.nRight;
        oPaper.nPaperSize = stPageLayoutInfo.nPaperSize;
        oPaper.nTop = stPageLayoutInfo.nTop;
        oPaper.ePaperApply = stPageLayoutInfo.nPageApply;
        oPaper.nPaperMask = stPageLayoutInfo.nPaperMask;
        oPaper.nColNum = stPageLayoutInfo.nColNum;
        oPaper.bEqualWidth = stPageLayoutInfo.bEqualWidth;
        oPaper.nColWid = stPageLayoutInfo.nColWid;
        oPaper.nColSpace = stPageLayoutInfo.nColSpace;
        oPaper.eColumnLineStyle = stPageLayoutInfo.eColumnLineStyle;
        oPaper.nColumnLineColor = stPageLayoutInfo.nColumnLineColor;
        oPaper.nColumnLineThickness = stPageLayoutInfo.nColumnLineThickness;
        oPaper.eColumnType = stPageLayoutInfo.eColumnType;
        oPaper.eMenuType = stPageLayoutInfo.eMenuType;
        
        CMLog.d("PageLayoutlmpl - Set", "nPaperMask : " + nPaperMask + "\toPaper.nPaperMask : " + oPaper.nPaperMask + "\teMenuType : " + oPaper.eMenuType + "\tbEqualWidth : " + oPaper.bEqualWidth + "\teColumnType : "
                + oPaper.eColumnType + "\tnColNum : " + oPaper.nColNum + "\tnColWid[0] : " + oPaper.nColWid[0] + "\tnColWid[1] : " + oPaper.nColWid[1] + "\tnColSpace[0] : " + oPaper.nColSpace[0]
                + "\tnColumnLineThickness  : " + oPaper.nColumnLineThickness);

        // The nPaperMask argument, not stPageLayoutInfo.nPaperMask, is the mask handed to
        // ISetPaperInfo alongside oPaper, which carries the info's own mask.
        mEvInterface.ISetPaperInfo(nPaperMask, oPaper);
    }
    
    @Override
    public void setPageBreakEvent(final int nEvent)
    {
        mEvInterface.ISetPageBreakEvent( nEvent );
    }
}
