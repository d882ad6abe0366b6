/*
 * Reads and edits the properties of the selected shape in the document engine. Most getters and
 * setters forward to a PropertyDelegate. Quick style, gradient, texture, border line and shape
 * replacement are handled here instead: each fetches a Hashtable from
 * EvShapeInterfaceUtil.getShapeInfo for a numeric selector, edits the struct stored under that
 * key, and passes the same table back to setShapeInfo(table, true). For document type 1, the
 * engine's compatibility-mode version decides which struct fields are written, so the gradient and
 * style results depend on the open document.
 */
package com.privenex.engine.api.property;

import android.graphics.Bitmap;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * Holds two pieces of its own state, the cached gradient result and the delegate. Calls that use
 * mEvInterface directly rely on the inherited field already being set when they run.
 */
public class ShapeImpl extends ShapeAPI implements E, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_DIRECTION
{
    /**
     * Created on the first getGradientInfo call and reused afterwards, so every caller gets the
     * same mutable object back.
     */
    private GradientInfo mGradientInfo;

    /**
     * Built once per instance; every plain property call, such as opacity, 3D, reflection, neon,
     * line and order, goes through it.
     */
    private PropertyDelegate mPropertyDelegate = new PropertyDelegate();

    /**
     * DML 포맷을 사용하는 Shape인지 VML 포맷을 사용하는 인지 체크하여 리턴 한다.
     * 
     * @brief Check Theme Shape Style
     * @return true = DML Fomat, false = VML format
     */
    private boolean isThemeShapeStyle()
    {
        // Only document type 1 is tested. Every other type returns true, so it always uses the
        // theme-preset path in getStyle and setStyle.
        int nDocType = getDocType();

        if( nDocType == 1 )
        {
            if( mEvInterface != null )
            {

                // Versions 14 and above count as theme style. For example, version 12 returns
                // false here, and isVMLCheck returns true for the same document.
                int nVersion = mEvInterface.IGetCompatibilityModeVersion();

                if( nVersion >= 14 )
                    return true;

                return false;
            }
            else
            {
                // With a type-1 document and no engine interface, both this method and isVMLCheck
                // return false, so the two checks are not exact opposites in that case.
                return false;
            }

        }

        return true;
    }

    /**
     * 현재 VML 포맷을 사용하는 지 확인 한다.
     * 
     * @brief isVMLCheck
     * @return 현재 VML 포맷을 사용하는 문서 인지 알려 준다. true = VML 포맷 , false = DML 포맷
     */
    private boolean isVMLCheck()
    {
        // Returns true only when the document is type 1, the interface exists and the version is
        // below 14. setGradientInfo uses this to choose its VML branch.
        int nDocType = getDocType();

        if( nDocType == 1 )
        {
            if( mEvInterface != null )
            {
                int nVersion = mEvInterface.IGetCompatibilityModeVersion();

                if( nVersion < 14 )
                    return true;
            }
        }
        return false;
    }

    @Override
    public float get3dFormatDepth()
    {
        return mPropertyDelegate.get3dFormatDepth();
    }

    @Override
    public ObjectAPI.Object3dFormat get3dFormatPreset()
    {
        return mPropertyDelegate.get3dFormatPreset();
    }

    @Override
    public ObjectAPI.Object3dRotation get3dRotationPreset()
    {
        return mPropertyDelegate.get3dRotationPreset();
    }

    @Override
    public long getFillColor()
    {
        return mPropertyDelegate.getFillColor();
    }

    @Override
    public ObjectAPI.ObjectFillSelector getFillSelector()
    {
        return mPropertyDelegate.getFillSelector();
    }

    @Override
    public int getFrameStyle(int nFrameType)
    {
        // Reads the quick-style struct stored under selector 1 on every call. Nothing is cached
        // between calls.
        EV.SHAPE_QUICK_STYLE stQuickStyle = (EV.SHAPE_QUICK_STYLE)EvShapeInterfaceUtil.getShapeInfo(1).get(1);

        // Frame type 4 returns the shape theme preset and type 5 the line theme preset. Any other
        // type returns 0 without reading the struct.
        if( nFrameType == 4 )
            return stQuickStyle.nShapeThemePreset;

        if( nFrameType == 5 )
            return stQuickStyle.nLineThemePreset;

        return 0;
    }

    @Override
    public GradientDrawColorInfo getGradientDrawInfo(GradientDrawColorInfo oDrawColor)
    {
        // A null argument returns a new default object and skips the engine query completely.
        if( null == oDrawColor )
            return new GradientDrawColorInfo();

        // Fills the engine's own gradient struct from the caller's values. The fields with prefix
        // n are copied into fields with prefix l of the same role.
        EV.DRAW_GRADIENTCOLOR_INFO gradientData = mEvInterface.EV().getGradientDrawInfo();

        gradientData.bBright = oDrawColor.bBright;
        gradientData.bSupport = oDrawColor.bSupport;
        gradientData.lColor1 = oDrawColor.nColor1;
        gradientData.lColor2 = oDrawColor.nColor2;
        gradientData.lColor3 = oDrawColor.nColor3;
        gradientData.lSelectedColor = oDrawColor.nSelectedColor;

        // The engine computes the colors from the filled struct. Its answer is copied back into
        // the caller's object, which is changed in place and also returned.
        EV.DRAW_GRADIENTCOLOR_INFO colorInfo = mEvInterface.IGetGradientDrawColorInfo(gradientData);

        oDrawColor.bBright = colorInfo.bBright;
        oDrawColor.bSupport = colorInfo.bSupport;
        oDrawColor.nColor1 = colorInfo.lColor1;
        oDrawColor.nColor2 = colorInfo.lColor2;
        oDrawColor.nColor3 = colorInfo.lColor3;
        oDrawColor.nSelectedColor = colorInfo.lSelectedColor;

        return oDrawColor;
    }

    @Override
    public GradientInfo getGradientInfo()
    {
        // init.
        if( null == mGradientInfo )
        {
            // Created only once. Later calls overwrite its fields in place, so earlier holders of
            // the reference see the new values.
            mGradientInfo = new GradientInfo();
        }

        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stFill = (EV.SHAPE_FILL)hashTable.get(2);

        // The float angle is cut to an int, not rounded: 45.7 becomes 45.
        mGradientInfo.nAngle = (int)stFill.stGradientFill.fGradientAngle;
        mGradientInfo.nType = stFill.stGradientFill.nGradientType;

        // oDirection is written only when the type is 9. For any other type it keeps the value
        // left by an earlier call, or its default on a new object.
        if( mGradientInfo.nType == 9 )
        {
            mGradientInfo.oDirection = GradientDirection.FROM_CENTER;
        }

        return mGradientInfo;
    }

    @Override
    public ObjectAPI.NeonInfo getNeonInfo()
    {
        return mPropertyDelegate.getNeonInfo(new ObjectAPI.NeonInfo());
    }

    @Override
    public int getOpaticy()
    {
        return mPropertyDelegate.getOpaticy();
    }

    @Override
    public ObjectAPI.ReflectionInfo getReflectionInfo()
    {
        return mPropertyDelegate.getReflectionInfo(new ObjectAPI.ReflectionInfo());
    }

    @Override
    public ObjectAPI.ObjectReflection getReflectionPreset()
    {
        return mPropertyDelegate.getReflectionPreset();
    }

    @Override
    public ObjectAPI.ObjectShadow getShadowStyle()
    {
        return mPropertyDelegate.getShadowStyle();
    }

    @Override
    public int getStyle()
    {
        // 버전 14 이하 VML 포맷일때.
        EV.SHAPE_QUICK_STYLE oShapeQuickstyle = (EV.SHAPE_QUICK_STYLE)EvShapeInterfaceUtil.getShapeInfo(1).get(1);

        // Chooses the field that setStyle(int) writes for the same document state, so a value set
        // there is read back here unless the document type or version changes in between.
        if( isThemeShapeStyle() )
        {
            return oShapeQuickstyle.nShapeThemePreset;
        }

        return oShapeQuickstyle.nShapePreset;
    }

    @Override
    public boolean isClickedSheetObject()
    {
        // Returns the engine's answer directly. Nothing here checks that the document is a sheet.
        return mEvInterface.ISheetIsObjClicked();
    }

    public boolean isDmlFormat()
    {
        // Asks the interface directly for the quick style instead of going through
        // EvShapeInterfaceUtil. Frame type 4 counts as DML format and every other value does not.
        EV.SHAPE_QUICK_STYLE stQuickStyle = mEvInterface.IGetShapeQuickStyleInfo();
        if( stQuickStyle.nQuickStyleFrameType == 4 )
        {
            // DML format이다.
            return true;
        }
        else
        {
            // DML format이 아님.
            return false;
        }
    }

    @Override
    public boolean isTexture()
    {
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stFill = (EV.SHAPE_FILL)hashTable.get(2);

        // Decides only from whether the texture-detail struct exists. The fill selector and the
        // bitmap are not checked.
        if( stFill.stPictureFill.stPictureTextureDetail != null )
        {
            return true;
        }

        return false;
    }

    @Override
    public void set3dFormat(ObjectAPI.Object3dFormat oPreset)
    {
        mPropertyDelegate.set3dFormat(oPreset);
    }

    @Override
    public void set3dFormatDepth(int nSize)
    {
        mPropertyDelegate.set3dFormatDepth(nSize);
    }

    @Override
    public void set3dRotation(ObjectAPI.Object3dRotation oPreset)
    {
        mPropertyDelegate.set3dRotation(oPreset);
    }

    @Override
    public void setAlign(ObjectAPI.ObjectAlign align)
    {
        mPropertyDelegate.setAlign(align);
    }

    @Override
    public void setFillColor(long color)
    {
        mPropertyDelegate.setFillColor(color);
    }

    @Override
    public void setFrameStyle(int nFrameType, int nThemePreset)
    {
        // Throws a NullPointerException if the table has no quick-style entry under key 1, before
        // anything is changed.
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(1);

        // QuickStyle 정보가 없다면? 에러.
        EV.SHAPE_QUICK_STYLE stQuickStyle = (EV.SHAPE_QUICK_STYLE)hashTable.get(1);

        if( null == stQuickStyle )
        {
            throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
        }

        // The frame type is always stored. Only types 4 and 5 also store the preset; for any other
        // type, both presets keep their old values.
        stQuickStyle.nQuickStyleFrameType = nFrameType;
        if( nFrameType == 4 )
        {
            // DML format 이다. frame 영역 처리.
            stQuickStyle.nShapeThemePreset = nThemePreset;
        }
        else if( nFrameType == 5 )
        {
            // Line Theme Process
            stQuickStyle.nLineThemePreset = nThemePreset;
        }

        // Puts the edited struct back under the same key before the table is committed, so the
        // change reaches the engine.
        hashTable.put(1, stQuickStyle);
        EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
    }

    @Override
    public void setGradientInfo(GradientInfo oInfo)
    {
        // This method writes the fill as a linear gradient with exactly two stops, at positions 0
        // and 100, and preset 0. The settings already in the fill are overwritten, whatever they
        // were.
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stFill = (EV.SHAPE_FILL)hashTable.get(2);

        // select gradient
        stFill.nFillSelector = 2;
        // gradient type : linear
        stFill.stGradientFill.nGradientType = 1;
        // stop number : 2
        stFill.stGradientFill.nGradientStopNumbers = 2;
        // gradient preset : 0
        stFill.stGradientFill.nPreset = 0;
        // gradient location - start
        stFill.stGradientFill.stGradientStop[0].nGradientStopLocation = 0;
        // gradient location - end
        stFill.stGradientFill.stGradientStop[1].nGradientStopLocation = 100;

        // FROM_CENTER is not handled by this switch, so nDirection stays 0 for it. The later
        // branches set direction 9 for it instead. oDirection must not be null, because a switch
        // on a null enum throws.
        int nDirection = 0;
        switch( oInfo.oDirection )
        {
        case DOWN:
            nDirection = 1;
            break;
        case UP:
            nDirection = 2;
            break;
        case RIGHT:
            nDirection = 4;
            break;
        case LEFT:
            nDirection = 3;
            break;
        case TOP_LEFT_TO_BOTTOM_RIGHT:
            nDirection = 5;
            break;
        case TOP_RIGHT_TO_BOTTOM_LEFT:
            nDirection = 6;
            break;
        case BOTTOM_LEFT_TO_TOP_RIGHT:
            nDirection = 7;
            break;
        case BOTTOM_RIGHT_TO_TOP_LEFT:
            nDirection = 8;
            break;
        }

        // gradient direction
        if( isVMLCheck() )
        {
            // In VML documents, center gradients become type 2 with direction 9. All other
            // directions keep type 1 and take the code from the first switch, for example LEFT
            // gives 3.
            if( oInfo.oDirection.equals(GradientDirection.FROM_CENTER) )
            {
                stFill.stGradientFill.nGradientType = 2;
                stFill.stGradientFill.nGradientDirection = 9;
            }
            else
            {
                stFill.stGradientFill.nGradientDirection = nDirection;
            }
            // start color.
            stFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = oInfo.nStartColor;
            // end color
            stFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = oInfo.nEndColor;
            // The VML branch commits the colors but does not clear nThemePaletteIndex. Only the
            // other branch resets it.
            EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
        }
        else
        {
            int nAngle = 0;
            // Document type 6 sets fixed blur values and chooses a start offset as well as an
            // angle. For example, LEFT gives offset (100, 0) with angle 90, while RIGHT gives (0,
            // 0) with the same angle.
            if( getDocType() == 6 )
            {
                stFill.stGradientFill.nGBlur = 0xff;
                stFill.stGradientFill.nGBlurCenter = 50;

                switch( oInfo.oDirection )
                {
                case DOWN:
                    stFill.stGradientFill.nXOffset = 0;
                    stFill.stGradientFill.nYOffset = 0;
                    nAngle = 0;
                    break;

                case UP:
                    stFill.stGradientFill.nXOffset = 0;
                    stFill.stGradientFill.nYOffset = 100;
                    nAngle = 0;
                    break;

                case LEFT:
                    stFill.stGradientFill.nXOffset = 100;
                    stFill.stGradientFill.nYOffset = 0;
                    nAngle = 90;
                    break;

                case RIGHT:
                    stFill.stGradientFill.nXOffset = 0;
                    stFill.stGradientFill.nYOffset = 0;
                    nAngle = 90;
                    break;

                case TOP_LEFT_TO_BOTTOM_RIGHT:
                    stFill.stGradientFill.nXOffset = 100;
                    stFill.stGradientFill.nYOffset = 100;
                    nAngle = 135;
                    break;

                case TOP_RIGHT_TO_BOTTOM_LEFT:
                    stFill.stGradientFill.nXOffset = 0;
                    stFill.stGradientFill.nYOffset = 100;
                    nAngle = 45;
                    break;

                case BOTTOM_LEFT_TO_TOP_RIGHT:
                    stFill.stGradientFill.nXOffset = 100;
                    stFill.stGradientFill.nYOffset = 0;
                    nAngle = 45;
                    break;

                case BOTTOM_RIGHT_TO_TOP_LEFT:
                    stFill.stGradientFill.nXOffset = 0;
                    stFill.stGradientFill.nYOffset = 0;
                    nAngle = 135;
                    break;

                case FROM_CENTER:
                    stFill.stGradientFill.nXOffset = 50;
                    stFill.stGradientFill.nYOffset = 50;
                    nAngle = 0;
                    break;
                }
            }
            else
            {
                // Angles for all other document types: RIGHT is 0, DOWN 90, LEFT 180 and UP 270,
                // and each diagonal falls halfway between its two neighbours. For example,
                // TOP_LEFT_TO_BOTTOM_RIGHT gives 45.
                switch( oInfo.oDirection )
                {
                case DOWN:
                    nAngle = 90;
                    break;
                case UP:
                    nAngle = 270;
                    break;
                case RIGHT:
                    nAngle = 0;
                    break;
                case LEFT:
                    nAngle = 180;
                    break;
                case TOP_LEFT_TO_BOTTOM_RIGHT:
                    nAngle = 45;
                    break;
                case TOP_RIGHT_TO_BOTTOM_LEFT:
                    nAngle = 135;
                    break;
                case BOTTOM_LEFT_TO_TOP_RIGHT:
                    nAngle = 315;
                    break;
                case BOTTOM_RIGHT_TO_TOP_LEFT:
                    nAngle = 225;
                    break;
                case FROM_CENTER:
                    nAngle = 0;
                    break;
                }
            }

            // Center gradients become type 3 with direction 9, and fGradientAngle is not written,
            // so it keeps its earlier value. Other directions store both the angle and the code
            // from the first switch, for example RIGHT gives angle 0 and direction 4.
            if( oInfo.oDirection.equals(GradientDirection.FROM_CENTER) )
            {
                stFill.stGradientFill.nGradientType = 3;
                stFill.stGradientFill.nGradientDirection = 9;
            }
            else
            {
                stFill.stGradientFill.fGradientAngle = nAngle;
                stFill.stGradientFill.nGradientDirection = nDirection;
            }
            // start color.
            stFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = oInfo.nStartColor;
            // end color
            stFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = oInfo.nEndColor;

            // Sets the palette index of both stops to 0 along with the new colors, before the
            // table is committed.
            stFill.stGradientFill.stGradientStop[0].nGradientStopColor.nThemePaletteIndex = 0;
            stFill.stGradientFill.stGradientStop[1].nGradientStopColor.nThemePaletteIndex = 0;

            EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
        }
    }

    @Override
    public void setLineColor(long color)
    {
        mPropertyDelegate.setLineColor(color);
    }

    @Override
    public void setLineDash(int nDashType)
    {
        mPropertyDelegate.setLineDash(nDashType);
    }

    @Override
    public void setLineOpacity(int opaticy)
    {
        mPropertyDelegate.setLineOpacity(opaticy);
    }

    @Override
    public void setLineStyle(int nLineWidth, int nDashType)
    {
        mPropertyDelegate.setLineStyle(nLineWidth, nDashType);
    }

    @Override
    public void setLineWidth(int width)
    {
        mPropertyDelegate.setLineWidth(width);
    }

    @Override
    public void setMultiSelection(boolean bMultiSelection)
    {
        if( bMultiSelection )
        {
            // The flag is passed to the engine as 1 for true and 0 for false.
            mEvInterface.ISetMultiSelect(1);
        }
        else
        {
            mEvInterface.ISetMultiSelect(0);
        }
    }

    @Override
    public void setNeonColor(int color)
    {
        mPropertyDelegate.setNeonColor(color);
    }

    @Override
    public void setNeonSize(int size)
    {
        mPropertyDelegate.setNeonSize(size);
    }

    @Override
    public void setObjectGroup(boolean bGrop)
    {
        if( true == bGrop )
        {
            // Grouping sends 1 to the engine. Ungrouping sends 2, not 0.
            mEvInterface.ISetFrameGroup(1);
        }
        else
        {
            mEvInterface.ISetFrameGroup(2);
        }
    }

    @Override
    public void setOpacity(int opaticy)
    {
        mPropertyDelegate.setOpacity(opaticy);
    }

    @Override
    public void setOrder(ObjectAPI.ObjectOrder order)
    {
        mPropertyDelegate.setOrder(order);
    }

    @Override
    public void setReflectionOpacity(int nOpacity)
    {
        mPropertyDelegate.setReflectionOpacity(nOpacity);
    }

    @Override
    public void setReflectionPreset(ObjectAPI.ObjectReflection oPreset)
    {
        mPropertyDelegate.setReflectionPreset(oPreset);
    }

    @Override
    public void setReflectionSize(int nSize)
    {
        mPropertyDelegate.setReflectionSize(nSize);
    }

    @Override
    public void setReplaceShape(int shapeID)
    {
        // The same selector, 131072, is used both to fetch the table and as the key of the entry
        // read and written back. A missing entry throws before any change is made.
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(131072);

        // Shape Edit 정보가 없다면? 에러.
        EV.SHAPE_EDIT stShapeEdit = (EV.SHAPE_EDIT)hashTable.get(131072);
        if( null == stShapeEdit )
        {
            throw new NullPointerException("shapeEdit Info is NULL, request Selector = " + 131072);
        }

        // Sets the edit selector to 1 and stores the target shape ID, then commits it through
        // setShapeInfo.
        stShapeEdit.nEditShapeSelector = 1;
        stShapeEdit.nShapeID = shapeID;
        hashTable.put(131072, stShapeEdit);

        EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
    }

    @Override
    public void setResize(int nW, int nH, boolean bAspectRatioLock)
    {
        mPropertyDelegate.setResize(nW, nH, bAspectRatioLock);
    }

    @Override
    public void setRotation(int x, int y)
    {
        mPropertyDelegate.setRotation(x, y);
    }

    @Override
    public void setShadowPreset(ObjectAPI.ObjectShadow nPreset)
    {
        // Forwards to the delegate's setShapePreset with the shadow value as given.
        mPropertyDelegate.setShapePreset(nPreset);
    }

    @Override
    public void setStyle(int nThemePreset)
    {
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(1);

        // QuickStyle 정보가 없다면? 에러.
        EV.SHAPE_QUICK_STYLE stQuickStyle = (EV.SHAPE_QUICK_STYLE)hashTable.get(1);
        if( null == stQuickStyle )
        {
            throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
        }
        // 버전 14 이하 VML 포맷일때.
        if( isThemeShapeStyle() )
        {
            // In the theme path the frame type is 4 and only nShapeThemePreset changes. In the
            // other path the frame type is 0 and only nShapePreset changes, so the other preset
            // keeps its value.
            stQuickStyle.nQuickStyleFrameType = 4;
            stQuickStyle.nShapeThemePreset = nThemePreset;

        }
        else
        {
            stQuickStyle.nQuickStyleFrameType = 0;
            stQuickStyle.nShapePreset = nThemePreset;
        }

        hashTable.put(1, stQuickStyle);
        EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
    }

    @Override
    public void setTextWrap(ObjectAPI.ObjectTextWrap wrap)
    {
        mPropertyDelegate.setTextWrap(wrap);
    }

    @Override
    public void setTexture(Bitmap pBitmapData)
    {
        // Sets the fill selector to 3 in every case. The tiling settings and the bitmap are
        // written only when a texture-detail struct already exists.
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stFill = (EV.SHAPE_FILL)hashTable.get(2);

        // select picture
        stFill.nFillSelector = 3;

        EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL texture = stFill.stPictureFill.stPictureTextureDetail;
        EV.SHAPE_PICTURE picture = stFill.stPictureFill;
        if( texture != null )
        {
            texture.nPictureTextureSelector = 2;
            texture.nPictureTextureType = 0;

            // data buffer.
            texture.pBitmapData = null;

            // The picture is tiled at 100 percent scale on both axes, with zero offset, alignment
            // 0, mirror type 0, and rotation that follows the shape.
            picture.bPictureAsTile = true;
            picture.stPictureTiling.nAlignment = 0;
            picture.stPictureTiling.nMirrorType = 0;
            picture.stPictureTiling.nOffsetX = 0;
            picture.stPictureTiling.nOffsetY = 0;
            picture.stPictureTiling.nScaleX = 100;
            picture.stPictureTiling.nScaleY = 100;

            picture.bPictureRotateWithShape = true;

            // texture buffer -
            texture.pBitmapData = pBitmapData;
        }
        // The table is committed even when there is no texture detail. In that case only the
        // fill-selector change is sent to the engine.
        EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
    }

    @Override
    public void setLineStyle(int nBorderColor, int nBorderWidth, int nBorderStyle)
    {
        // The table requested with selector 12 is expected to hold both entries 4 and 8. If either
        // is missing, the dereference below throws.
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(12);
        EV.SHAPE_LINE_COLOR stSolidColor = (EV.SHAPE_LINE_COLOR)hashTable.get(4);
        EV.SHAPE_LINE_STYLE stStyle = (EV.SHAPE_LINE_STYLE)hashTable.get(8);
        stSolidColor.nSolidColor.nColor = nBorderColor;
        stStyle.nWidth = nBorderWidth;
        stStyle.nDashType = nBorderStyle;
        // Sets line-color selector 1 and palette index 0 along with the new color, width and dash
        // type.
        stSolidColor.nLineColorSelector = 1;
        stSolidColor.nSolidColor.nThemePaletteIndex = 0;
        EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
    }

    @Override
    public void setStyle(int nThemePreset, boolean bTheme)
    {
        Hashtable<Integer, Object> hashTable = EvShapeInterfaceUtil.getShapeInfo(1);

        // QuickStyle 정보가 없다면? 에러.
        EV.SHAPE_QUICK_STYLE stQuickStyle = (EV.SHAPE_QUICK_STYLE)hashTable.get(1);
        if( null == stQuickStyle )
        {
            throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
        }
        // Unlike setStyle(int), the caller's flag chooses the field, not the document format. A
        // later getStyle may therefore read the other preset if the flag disagrees with
        // isThemeShapeStyle.
        if( bTheme )
        {
            stQuickStyle.nQuickStyleFrameType = 4;
            stQuickStyle.nShapeThemePreset = nThemePreset;

        }
        else
        {
            stQuickStyle.nQuickStyleFrameType = 0;
            stQuickStyle.nShapePreset = nThemePreset;
        }

        hashTable.put(1, stQuickStyle);
        EvShapeInterfaceUtil.setShapeInfo(hashTable, true);
    }
}
