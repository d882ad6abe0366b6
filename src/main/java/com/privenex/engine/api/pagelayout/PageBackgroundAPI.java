/*
 * Declares the abstract page-background API: data holders for borders, gradients and watermarks,
 * enums for fill, border and watermark kinds, and a lazily created shared instance. getInstance
 * builds a PageBackgroundImpl on first use and returns that same object afterwards. The abstract
 * getters and setters exchange the holder classes with it. The holders are non-static inner
 * classes, so code outside the API must create them through an instance, as in api.new
 * OutLineInfo().
 */
package com.privenex.engine.api.pagelayout;

import android.graphics.Bitmap;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class PageBackgroundAPI extends BaseEngineAPI{
    
    public class OutLineInfo
    {
        public OUTLINE_TYPE oType;
        public int nBorderType;
        public int nLineStyle;
        public int nWidthPrefix;
        public int nColor;
        public int nTopSpace;
        public int nLeftSpace;
        public int nRightpace;
        public int nBottomSpace;
        public int nOffSetPosition;
    }
    
    public class PageGradientInfo
    {
        /**
         * Both arrays are created with ten entries, so nCount and every stop index must stay below
         * 10.
         */
        public int[] nColor;
        public int[] nGradientStopLocation;
        public int nCount;
        public int nGradientDirection;
        public int nGradientType;
        public int nGradientAngle;
        public PageGradientInfo()
        {
            nColor = new int[10];
            nGradientStopLocation = new int[10];
        }
    }
    
    public class WaterMarkInfo
    {
        public WATERMARK_TYPE oType;
        public String szImgPath;
        public Bitmap oImgBitmap;
        public int nScale;
        public int nTextSize;
        public long nColor;
        public String szFont;
        public String szText;
        public boolean bWashout;
        public boolean bSemitransparent;
        public boolean bLayoutDiagonal;
    }
    
    /**
     * getPageBGType maps engine fill selectors 1, 2 and 3 to SOLID, GRADIENT and PICTURE; any
     * other selector gives NONE.
     */
    public static enum PAGE_BG_TYPE 
    {
        NONE,
        SOLID,
        GRADIENT,
        PICTURE,
    }
    
    public static enum OUTLINE_TYPE 
    {
        TEXT,
        PARAGRAPH,
        PAGE,
    }
    
    public static enum WATERMARK_TYPE
    {
        NONE,
        TEXT,
        IMAGE,
    }
    
    private static PageBackgroundAPI    mInstance = null;

    /**
     * Checks mInstance once without the lock and again inside it, so concurrent first callers
     * still end up with a single PageBackgroundImpl.
     */
    public static PageBackgroundAPI getInstance() {
        
        if( mInstance == null ) {
            synchronized (PageBackgroundAPI.class) {
                if( mInstance == null ) {
                    mInstance = new PageBackgroundImpl();
                }
            }
            
            return mInstance;
        }
        
        return mInstance;
    }
    
    public abstract WaterMarkInfo getWaterMarkInfo();
    public abstract void setWaterMark(WaterMarkInfo oInfo);

    public abstract PAGE_BG_TYPE getPageBGType();

    public abstract long getPageBGColor();
    public abstract void setPageBGColor(long rgb);

    public abstract PageGradientInfo getPageBGGradient();
    public abstract void setPageBGGradient(PageGradientInfo oInfo);
   
    public abstract void setPageBGImage(String szPictureFilePath);

    public abstract void setOutline(OutLineInfo nTextBorderInfo);
    public abstract OutLineInfo getOutlinInfo(OUTLINE_TYPE eType);
}
