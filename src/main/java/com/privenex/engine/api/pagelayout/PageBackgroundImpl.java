/*
 * Implements the page-background API by translating between the holder classes and engine
 * structures obtained from the inherited mEvInterface. Each getter asks the engine for its current
 * border, page fill or watermark and copies the fields into a cached holder that is reused on
 * every call, so a returned object changes when the same getter runs again. Each setter first
 * fetches the current engine structure, overwrites the fields it manages and sends the whole
 * structure back, so untouched fields keep their engine values. Page color, gradient and image all
 * travel through one SHAPE_FILL, told apart by its fill selector.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.office.evengine.EV;

public class PageBackgroundImpl extends PageBackgroundAPI
{
    private PageGradientInfo                       mGradientInfo;
    private OutLineInfo                            mOutlineInfo;
    private OutLineInfo                            mPageOutlineInfo;
    private WaterMarkInfo                          mWaterMarkInfo;
    
    private final int WATERMARK_NONE = 0;
    private final int WATERMARK_IMAGE = 1;
    private final int WATERMARK_TEXT = 2;
    
    /**
     * PAGE results go to their own cached object, while TEXT and PARAGRAPH share mOutlineInfo, so
     * reading the paragraph border overwrites an OutLineInfo previously returned for text.
     */
    public OutLineInfo getOutlinInfo(OUTLINE_TYPE eType)
    {
        // border selector: 0 = text, 1 = paragraph, 2 = page
        int nSelector = 0;
        OutLineInfo oInfo = null;
        
        if(eType == OUTLINE_TYPE.PAGE){
            if(mPageOutlineInfo == null)
                mPageOutlineInfo = new OutLineInfo();
            oInfo = mPageOutlineInfo;
        }else{
            if(mOutlineInfo == null)
                mOutlineInfo = new OutLineInfo();
            oInfo = mOutlineInfo;
        }
        
        switch(eType)
        {
        case TEXT:
            nSelector = 0;
            break;
        case PARAGRAPH:
            nSelector = 1;
            break;
        case PAGE:
            nSelector = 2;
            break;
        }
        
        EV.WORDBORDER oWordBorder = mEvInterface.IGetWordBorder(nSelector);
        oInfo.oType = eType;
        oInfo.nBorderType = oWordBorder.nBorderType;
        
        // Style, width prefix and color come from the top border only; the other sides contribute
        // just their spacing.
        EV.BORDERLINE stBorderLine = oWordBorder.stTopBorder;
        
        oInfo.nLineStyle = stBorderLine.nLineStyle;
        // An engine line style of -1 is reported as 0.
        if (oInfo.nLineStyle == -1)
            oInfo.nLineStyle = 0;
        oInfo.nWidthPrefix = stBorderLine.nWidthPrefix;
        oInfo.nColor = stBorderLine.nColor;
        oInfo.nTopSpace = stBorderLine.nSpace;
        oInfo.nLeftSpace = oWordBorder.stLeftBorder.nSpace;
        oInfo.nRightpace = oWordBorder.stRightBorder.nSpace;
        oInfo.nBottomSpace = oWordBorder.stBottomBorder.nSpace;
        oInfo.nOffSetPosition = oWordBorder.nOffsetFrom;
        
        return oInfo;
    }

    /**
     * oType must be non-null, since a switch on a null enum throws NullPointerException.
     */
    public void setOutline(OutLineInfo oInfo)
    {   
        // border selector: 0 = text, 1 = paragraph, 2 = page
        int nSelector = 0;
        switch(oInfo.oType)
        {
        case TEXT:
            nSelector = 0;
            break;
        case PARAGRAPH:
            nSelector = 1;
            break;
        case PAGE:
            nSelector = 2;
            break;
        }        
        
        EV.WORDBORDER oWordBorder = mEvInterface.IGetWordBorder(nSelector);
        oWordBorder.nSelector = nSelector;
        oWordBorder.nBorderType = oInfo.nBorderType; 
        // One style, width and color is applied to all four sides, matching how getOutlinInfo
        // reads them from the top border alone; a get followed by a set therefore gives every side
        // the top border's line.
        oWordBorder.stTopBorder.nLineStyle = oInfo.nLineStyle;
        oWordBorder.stTopBorder.nWidthPrefix = oInfo.nWidthPrefix;
        oWordBorder.stTopBorder.nColor = oInfo.nColor;
        oWordBorder.stLeftBorder.nLineStyle = oInfo.nLineStyle;
        oWordBorder.stLeftBorder.nWidthPrefix = oInfo.nWidthPrefix;
        oWordBorder.stLeftBorder.nColor = oInfo.nColor;
        oWordBorder.stRightBorder.nLineStyle = oInfo.nLineStyle;
        oWordBorder.stRightBorder.nWidthPrefix = oInfo.nWidthPrefix;
        oWordBorder.stRightBorder.nColor = oInfo.nColor;
        oWordBorder.stBottomBorder.nLineStyle = oInfo.nLineStyle;
        oWordBorder.stBottomBorder.nWidthPrefix = oInfo.nWidthPrefix;
        oWordBorder.stBottomBorder.nColor = oInfo.nColor;
        
        oWordBorder.stTopBorder.nSpace = oInfo.nTopSpace;
        oWordBorder.stLeftBorder.nSpace = oInfo.nLeftSpace;
        oWordBorder.stRightBorder.nSpace = oInfo.nRightpace;
        oWordBorder.stBottomBorder.nSpace = oInfo.nBottomSpace;
        // All four sides are marked as present, so the border sent always covers every side.
        oWordBorder.stTopBorder.bExist = true;
        oWordBorder.stLeftBorder.bExist = true;
        oWordBorder.stRightBorder.bExist = true;
        oWordBorder.stBottomBorder.bExist = true;
        oWordBorder.nOffsetFrom = oInfo.nOffSetPosition;
        
        mEvInterface.ISetWordBorder(oWordBorder);

    }
    
    public long getPageBGColor()
    {
        EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
        // Returns the stored solid color even when the fill selector says gradient, picture or
        // none.
        return oShapeFill.nSolidColor.nColor;
    }
    
    public PageGradientInfo getPageBGGradient()
    {
        if(mGradientInfo == null)
            mGradientInfo = new PageGradientInfo();
        EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
        // Direction and type are copied inside the loop, so with zero stops they keep the values
        // from the previous call.
        mGradientInfo.nCount = oShapeFill.stGradientFill.nGradientStopNumbers;
        for(int i=0;i<oShapeFill.stGradientFill.nGradientStopNumbers;i++)
        {
            mGradientInfo.nColor[i] = (int) oShapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
            mGradientInfo.nGradientStopLocation[i] =  oShapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation;
            mGradientInfo.nGradientDirection = oShapeFill.stGradientFill.nGradientDirection;
            mGradientInfo.nGradientType = oShapeFill.stGradientFill.nGradientType;
        }
        return mGradientInfo;
    }
    
    public PAGE_BG_TYPE getPageBGType()
    {
        EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
        PAGE_BG_TYPE eType = PAGE_BG_TYPE.NONE;
        // fill selector: 0 = none, 1 = solid, 2 = gradient, 3 = picture
        switch ( oShapeFill.nFillSelector )
        {
        case 1:
            eType = PAGE_BG_TYPE.SOLID;
            break;       
        case 2:
            eType = PAGE_BG_TYPE.GRADIENT;
            break;
        case 3:
            eType = PAGE_BG_TYPE.PICTURE;
            break;
        }
        
        return eType;
    }
    
    public WaterMarkInfo getWaterMarkInfo()
    {
        EV.WATERMARK watermark = mEvInterface.IGetWatermark();
        
        if(mWaterMarkInfo == null)
            mWaterMarkInfo = new WaterMarkInfo();

        // A selector other than 0, 1 or 2 leaves oType as set by the previous call, or null on the
        // first call.
        switch( watermark.nSelector )
        {
        case 0:
            mWaterMarkInfo.oType = WATERMARK_TYPE.NONE;
            break;
        case 1: 
            mWaterMarkInfo.oType = WATERMARK_TYPE.IMAGE;
            break;      
        case 2:
            mWaterMarkInfo.oType = WATERMARK_TYPE.TEXT;
            break;
        }
        mWaterMarkInfo.szImgPath = watermark.strImagePath;
        mWaterMarkInfo.oImgBitmap = watermark.bitmap;
        mWaterMarkInfo.nScale = watermark.nScale;
        mWaterMarkInfo.nTextSize = watermark.nTextSize;
        mWaterMarkInfo.nColor = watermark.nColor.nColor;
        mWaterMarkInfo.szFont = watermark.strFont;
        mWaterMarkInfo.szText = watermark.strText;
        mWaterMarkInfo.bWashout = watermark.bWashout;
        mWaterMarkInfo.bSemitransparent = watermark.bSemitransparent;
        mWaterMarkInfo.bLayoutDiagonal = watermark.bLayoutDiagonal;
        
        return mWaterMarkInfo;
    }
    
    public void setPageBGColor(long rgb)
    {
        EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
        // Skips the engine call when a solid fill of the same color is already set; for example,
        // rgb 0x00FF0000 against a solid 0x00FF0000 page returns here.
        if ( oShapeFill.nFillSelector == 1
                && oShapeFill.nSolidColor.nColor == rgb )
        {
            return ;
        }

        // 0 and 0xFFFFFFFF clear the fill instead of making it solid; the second is an int
        // literal, so it compares equal only to the long -1. If the page already has no fill,
        // nothing is sent; otherwise a solid fill becomes selector 0 and is sent.
        if ( rgb == 0 || rgb == 0xFFFFFFFF )
        {
            if ( oShapeFill.nFillSelector == 0 )
            {
                return;
            }
            oShapeFill.nFillSelector = 0;
        }
        else
        {
            oShapeFill.nFillSelector = 1;
        }

        // The color is stored in both branches, and the theme palette index is set to 0.
        oShapeFill.nSolidColor.nColor = rgb;
        oShapeFill.nSolidColor.nThemePaletteIndex = 0;

        mEvInterface.ISetWordBackgroundColor(oShapeFill);    
    }
    
    public void setPageBGGradient(PageGradientInfo oInfo)
    {
        EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
        // Selector 2 marks a gradient fill; blur 255 and blur center 50 are written on every call
        // regardless of oInfo.
        oShapeFill.nFillSelector = 2;
        oShapeFill.stGradientFill.nGBlur = 255;
        oShapeFill.stGradientFill.nGBlurCenter = 50;

        oShapeFill.stGradientFill.nGradientStopNumbers = oInfo.nCount;
        // Direction, type and angle are written inside the loop, so an nCount of 0 leaves the
        // engine's previous values; nCount must also not exceed the ten entries of oInfo's arrays.
        for(int i=0;i<oInfo.nCount;i++)
        {
            oShapeFill.stGradientFill.stGradientStop[i].nGradientStopColor.nColor = oInfo.nColor[i];
            oShapeFill.stGradientFill.stGradientStop[i].nGradientStopLocation = oInfo.nGradientStopLocation[i];
            oShapeFill.stGradientFill.nGradientDirection = oInfo.nGradientDirection;
            oShapeFill.stGradientFill.nGradientType = oInfo.nGradientType;
            oShapeFill.stGradientFill.fGradientAngle = oInfo.nGradientAngle;
        }
        
        mEvInterface.ISetWordBackgroundColor(oShapeFill);
    }
    
    public void setPageBGImage(String szPictureFilePath)
    {       
        EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
        // Selector 3 marks a picture fill; the path is passed on as given, without checking that
        // the file exists.
        oShapeFill.nFillSelector = 3;
        oShapeFill.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 1;
        oShapeFill.stPictureFill.stPictureTextureDetail.szPictureFilePath = szPictureFilePath;
        
        mEvInterface.ISetWordBackgroundColor(oShapeFill);    
    }
    
    public void setWaterMark(WaterMarkInfo oInfo)
    {
        EV.WATERMARK watermark = mEvInterface.IGetWatermark();

        switch( oInfo.oType )
        {
        case NONE:
            watermark.nSelector = 0;
            break;
        case IMAGE: 
            watermark.nSelector = 1;
            break;      
        case TEXT:
            watermark.nSelector = 2;
            break;
        }
        // The image path is replaced only for an IMAGE watermark with a non-null path; otherwise
        // the engine's current path is kept.
        if(oInfo.szImgPath != null)
        {
            if(oInfo.oType == WATERMARK_TYPE.IMAGE)
                watermark.strImagePath = oInfo.szImgPath;
        }
        // The remaining fields are copied whatever the type, so a TEXT watermark also sends
        // oInfo's bitmap and scale.
        watermark.bitmap = oInfo.oImgBitmap;
        watermark.nScale = oInfo.nScale;
        watermark.nTextSize = oInfo.nTextSize;
        watermark.nColor.nColor = oInfo.nColor;
        watermark.strFont = oInfo.szFont;
        watermark.strText = oInfo.szText;
        watermark.bWashout = oInfo.bWashout;
        watermark.bSemitransparent = oInfo.bSemitransparent;
        watermark.bLayoutDiagonal = oInfo.bLayoutDiagonal;
        
        mEvInterface.ISetWatermark(watermark);
    }
}
