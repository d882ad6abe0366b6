/*
 * Reads and writes the formatting of the selected shape (fill, line, shadow, reflection, glow, 3D
 * bevel and rotation, size and rotation angle) and translates between ObjectAPI enums and the
 * integer codes stored in EV structs. Every property method first calls
 * EvShapeInterfaceUtil.getShapeInfo with a selector and takes the struct stored under that same
 * key. It then either maps struct fields to a return value or changes the struct in place. Setters
 * hand the table back through setObjectInfo, and several of them clear the apply flag when the new
 * value equals the stored one. Align, order and text wrap instead map an enum to a code and call
 * mEvInterface directly. The class declares no fields, so each call works on freshly fetched shape
 * info.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * mEvInterface, getObjectType and getDocType are not declared here and come from BaseEngineAPI.
 */
public class PropertyDelegate extends BaseEngineAPI implements E, E.EV_SHAPE_FORMAT_SELECTOR {

    /**
     * Forwards the table with the apply flag fixed to true, for setters that push their change
     * back whether or not a value actually changed.
     */
    private void setObjectInfo(Hashtable<Integer, Object> info) {
        EvShapeInterfaceUtil.setShapeInfo(info, true);
    }

    /**
     * Returns nBackDepth from the SHAPE_3D_FORMAT under selector 256. There is no null check, so a
     * missing entry throws NullPointerException on the field access. set3dFormat writes 0 here
     * when the bevel preset is cleared.
     */
    public float get3dFormatDepth() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) info.get(256);
        return format.nBackDepth;
    }

    public ObjectAPI.Object3dFormat get3dFormatPreset() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) info.get(256);

        ObjectAPI.Object3dFormat result = ObjectAPI.Object3dFormat.NONE;
        // Codes 1 to 12 mirror the codes set3dFormat writes. Code 0 and any code without a case
        // leave the initial NONE.
        switch (format.nBevelTopType) {
            case 1: result = ObjectAPI.Object3dFormat.CIRCLE; break;
            case 2: result = ObjectAPI.Object3dFormat.RELAXED_INSERT; break;
            case 3: result = ObjectAPI.Object3dFormat.CROSS; break;
            case 4: result = ObjectAPI.Object3dFormat.COOL_SLANT; break;
            case 5: result = ObjectAPI.Object3dFormat.ANGLE; break;
            case 6: result = ObjectAPI.Object3dFormat.SOFT_ROUND; break;
            case 7: result = ObjectAPI.Object3dFormat.CONVEX; break;
            case 8: result = ObjectAPI.Object3dFormat.SLOPE; break;
            case 9: result = ObjectAPI.Object3dFormat.DIVOT; break;
            case 10: result = ObjectAPI.Object3dFormat.RIBLET; break;
            case 11: result = ObjectAPI.Object3dFormat.HARD_EDGE; break;
            case 12: result = ObjectAPI.Object3dFormat.ART_DECO; break;
        }

        return result;
    }

    public ObjectAPI.Object3dRotation get3dRotationPreset() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(512);
        EV.SHAPE_3D_ROTATION rotation = (EV.SHAPE_3D_ROTATION) info.get(512);

        ObjectAPI.Object3dRotation result = ObjectAPI.Object3dRotation.NONE;
        // Only codes 1 to 11 have a case. Every other code yields NONE, including the codes 12 to
        // 26 that set3dRotation can store.
        switch (rotation.nPreset) {
            case 1:  result = ObjectAPI.Object3dRotation.EXITS; break;
            case 2:  result = ObjectAPI.Object3dRotation.ISOMETRIC_LEFT_DOWN; break;
            case 3:  result = ObjectAPI.Object3dRotation.ISOMETRIC_RIGHT_UP; break;
            case 4:  result = ObjectAPI.Object3dRotation.ISOMETRIC_TOP_UP; break;
            case 5:  result = ObjectAPI.Object3dRotation.ISOMETRIC_BOTTOM_DOWN; break;
            case 6:  result = ObjectAPI.Object3dRotation.AXIS_1_LEFT; break;
            case 7:  result = ObjectAPI.Object3dRotation.AXIS_1_RIGHT; break;
            case 8:  result = ObjectAPI.Object3dRotation.AXIS_1_TOP; break;
            case 9:  result = ObjectAPI.Object3dRotation.AXIS_2_LEFT; break;
            case 10: result = ObjectAPI.Object3dRotation.AXIS_2_RIGHT; break;
            case 11: result = ObjectAPI.Object3dRotation.AXIS_2_TOP; break;
            default: break;
        }

        return result;
    }

    public long getFillColor() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) info.get(2);
        // The solid color is returned whatever nFillSelector holds, so a gradient or picture fill
        // still reports the stored solid color value.
        return fill.nSolidColor.nColor;
    }

    public ObjectAPI.ObjectFillSelector getFillSelector() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) info.get(2);

        ObjectAPI.ObjectFillSelector result = ObjectAPI.ObjectFillSelector.NONE;
        // Case 0 repeats the initial NONE. Codes outside 0 to 5 fall to default and also return
        // NONE.
        switch (fill.nFillSelector) {
            case 0: result = ObjectAPI.ObjectFillSelector.NONE; break;
            case 1: result = ObjectAPI.ObjectFillSelector.SOLID; break;
            case 2: result = ObjectAPI.ObjectFillSelector.GRADIENT; break;
            case 3: result = ObjectAPI.ObjectFillSelector.PICTURE; break;
            case 4: result = ObjectAPI.ObjectFillSelector.PATTERN; break;
            case 5: result = ObjectAPI.ObjectFillSelector.SLIDE_BACKGROUND; break;
            default:
                break;
        }
        return result;
    }

    /**
     * Copies color, size and preset into the caller's object and returns that same instance, so
     * the caller can reuse one NeonInfo. A null argument throws NullPointerException at the first
     * assignment.
     */
    public ObjectAPI.NeonInfo getNeonInfo(ObjectAPI.NeonInfo neonInfo) {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(64);
        EV.SHAPE_GLOW neon = (EV.SHAPE_GLOW) info.get(64);
        neonInfo.nColor = neon.nColor.nColor;
        neonInfo.nSize = neon.nSize;
        neonInfo.nPreset = neon.nPreset;

        return neonInfo;
    }

    public int getOpaticy() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) info.get(2);

        // This is the only getter that checks the fill entry for null. When the entry is missing,
        // it returns 0 instead of throwing.
        if (fill != null)
            return (255 - (fill.nSolidTransparency / 100 * 255));

        return 0;
    }

    /**
     * Copies transparency and size into the caller's object and returns it, following the same
     * pattern as getNeonInfo. The preset is not copied, so callers use getReflectionPreset for it.
     */
    public ObjectAPI.ReflectionInfo getReflectionInfo(ObjectAPI.ReflectionInfo reflectionInfo) {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(32);
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) info.get(32);
        reflectionInfo.nTransparency = reflection.nTransparency;
        reflectionInfo.nSize = reflection.nSize;
        return reflectionInfo;
    }

    public ObjectAPI.ObjectReflection getReflectionPreset() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(32);
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) info.get(32);

        ObjectAPI.ObjectReflection result = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE_NONE;
        // Only codes 11 to 16, as written by setReflectionPreset, map to a style. Preset 1, which
        // setReflectionOpacity and setReflectionSize write, reads back as
        // SHAPE_REFLECT_STYLE_NONE.
        switch (reflection.nPreset) {
            case 11: result = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE1; break;
            case 12: result = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE2; break;
            case 13: result = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE3; break;
            case 14: result = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE4; break;
            case 15: result = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE5; break;
            case 16: result = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE6; break;
        }
        return result;
    }

    public ObjectAPI.ObjectShadow getShadowStyle() {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(16);
        EV.SHAPE_SHADOW shadow = (EV.SHAPE_SHADOW) info.get(16);

        ObjectAPI.ObjectShadow result = ObjectAPI.ObjectShadow.NONE;
        // Codes 3 to 25 map to named styles. Codes 0 to 2 and any code above 25 give NONE.
        switch (shadow.nPreset) {
            case 3:  result = ObjectAPI.ObjectShadow.OFFSET_LEFT; break;
            case 4:  result = ObjectAPI.ObjectShadow.OFFSET_RIGHT; break;
            case 5:  result = ObjectAPI.ObjectShadow.OFFSET_TOP; break;
            case 6:  result = ObjectAPI.ObjectShadow.OFFSET_BOTTOM; break;
            case 7:  result = ObjectAPI.ObjectShadow.OFFSET_RIGHT_BOTTOM; break;
            case 8:  result = ObjectAPI.ObjectShadow.OFFSET_LEFT_BOTTOM; break;
            case 9:  result = ObjectAPI.ObjectShadow.OFFSET_RIGHT_TOP; break;
            case 10: result = ObjectAPI.ObjectShadow.OFFSET_LEFT_TOP; break;
            case 11: result = ObjectAPI.ObjectShadow.OFFSET_CENTER; break;
            case 12: result = ObjectAPI.ObjectShadow.INSIDE_LEFT; break;
            case 13: result = ObjectAPI.ObjectShadow.INSIDE_RIGHT; break;
            case 14: result = ObjectAPI.ObjectShadow.INSIDE_TOP; break;
            case 15: result = ObjectAPI.ObjectShadow.INSIDE_BOTTOM; break;
            case 16: result = ObjectAPI.ObjectShadow.INSIDE_RIGHT_BOTTOM; break;
            case 17: result = ObjectAPI.ObjectShadow.INSIDE_LEFT_BOTTOM; break;
            case 18: result = ObjectAPI.ObjectShadow.INSIDE_RIGHT_TOP; break;
            case 19: result = ObjectAPI.ObjectShadow.INSIDE_LEFT_TOP; break;
            case 20: result = ObjectAPI.ObjectShadow.INSIDE_CENTER; break;
            case 21: result = ObjectAPI.ObjectShadow.PERSPECTIVE_UPPER_LEFT; break;
            case 22: result = ObjectAPI.ObjectShadow.PERSPECTIVE_UPPER_RIGHT; break;
            case 23: result = ObjectAPI.ObjectShadow.PERSPECTIVE_BOTTOM; break;
            case 24: result = ObjectAPI.ObjectShadow.PERSPECTIVE_LOWER_LEFT; break;
            case 25: result = ObjectAPI.ObjectShadow.PERSPECTIVE_LOWER_RIGHT; break;
        }

        return result;
    }

    public void set3dFormat(ObjectAPI.Object3dFormat preset) {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) info.get(256);
        // Unlike the getters, this setter fails early with a message naming the selector when the
        // 3D format entry is missing.
        if (format == null)
            throw new NullPointerException("3DFormat Info is NULL, request Selector = " + 256);

        // NONE, and any constant without a case, keeps code 0, which removes the bevel below.
        int nPreset = 0;
        switch (preset) {
            case CIRCLE: nPreset = 1; break;
            case RELAXED_INSERT: nPreset = 2; break;
            case CROSS: nPreset = 3; break;
            case COOL_SLANT: nPreset = 4; break;
            case ANGLE: nPreset = 5; break;
            case SOFT_ROUND: nPreset = 6; break;
            case CONVEX: nPreset = 7; break;
            case SLOPE: nPreset = 8; break;
            case DIVOT: nPreset = 9; break;
            case RIBLET: nPreset = 10; break;
            case HARD_EDGE: nPreset = 11; break;
            case ART_DECO: nPreset = 12; break;
            default: break;
        }

        // The bevel code is stored before the branch, so both paths keep it. A non-zero code is
        // passed to getDefault3DFormat, and its return value replaces format before the put.
        format.nBevelTopType = nPreset;
        if (nPreset != 0) //for make 3d
            format = EvShapeInterfaceUtil.getDefault3DFormat(format, nPreset);

        else
            format.nBackDepth = 0;

        // The put is needed here because getDefault3DFormat may return a different object from the
        // one the table held.
        info.put(256, format);
        setObjectInfo(info);
    }

    public void set3dFormatDepth(int depth) {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT format = (EV.SHAPE_3D_FORMAT) info.get(256);
        if (format == null)
            throw new NullPointerException("3DFormat Info is NULL, request Selector = " + 256);

        // The depth is stored as given, with no range check, and does not touch the bevel type.
        format.nBackDepth = depth;
        info.put(256, format);

        setObjectInfo(info);
    }

    public void set3dRotation(ObjectAPI.Object3dRotation preset) {
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(512);
        EV.SHAPE_3D_ROTATION rotation = (EV.SHAPE_3D_ROTATION) info.get(512);
        if (rotation == null)
            throw new NullPointerException("3DRotation Info is NULL, request Selector = " + 512);

        // Codes 1 to 26 follow the enum's order. An unmatched constant, such as NONE, leaves 0 and
        // triggers the reset below.
        int nPreset = 0;
        switch (preset) {
            case EXITS: nPreset = 1; break;
            case ISOMETRIC_LEFT_DOWN: nPreset = 2; break;
            case ISOMETRIC_RIGHT_UP: nPreset = 3; break;
            case ISOMETRIC_TOP_UP: nPreset = 4; break;
            case ISOMETRIC_BOTTOM_DOWN: nPreset = 5; break;
            case AXIS_1_LEFT: nPreset = 6; break;
            case AXIS_1_RIGHT: nPreset = 7; break;
            case AXIS_1_TOP: nPreset = 8; break;
            case AXIS_2_LEFT: nPreset = 9; break;
            case AXIS_2_RIGHT: nPreset = 10; break;
            case AXIS_2_TOP: nPreset = 11; break;
            case PERSPECITVE_FRONT: nPreset = 12; break;
            case PERSPECITVE_LEFT: nPreset = 13; break;
            case PERSPECITVE_RIGHT: nPreset = 14; break;
            case PERSPECITVE_BELOW: nPreset = 15; break;
            case PERSPECITVE_ABOVE: nPreset = 16; break;
            case PERSPECITVE_RELAXED_MODERATELY: nPreset = 17; break;
            case PERSPECITVE_RELAXED: nPreset = 18; break;
            case PERSPECITVE_CONTRASTING_LEFT: nPreset = 19; break;
            case PERSPECITVE_CONTRASTING_RIGHT: nPreset = 20; break;
            case PERSPECITVE_HEROIC_EXTREME_LEFT: nPreset = 21; break;
            case PERSPECITVE_HEROIC_EXTREME_RIGHT: nPreset = 22; break;
            case OBLIQUE_TOP_LEFT: nPreset = 23; break;
            case OBLIQUE_TOP_RIGHT: nPreset = 24; break;
            case OBLIQUE_BOTTOM_LEFT: nPreset = 25; break;
            case OBLIQUE_BOTTOM_RIGHT: nPreset = 26; break;
            default: break;
        }

        // With a non-zero preset, the existing X, Y and Z angles are kept as read, and only the
        // preset code changes.
        rotation.nPreset = nPreset;
        if (nPreset == 0) { // no preset: reset the rotation
            rotation.nXRotation = 0;
            rotation.nYRotation = 0;
            rotation.nZRotation = 0;
        }

        info.put(512, rotation);
        setObjectInfo(info);
    }


    public void setAlign(ObjectAPI.ObjectAlign type) {
        // An ObjectAlign constant without a case would pass -1 to ISetMultiObjectAlign.
        int align = -1;
        switch (type) {
            case NONE: align = 0; break;
            case LEFT: align = 1; break;
            case CENTER: align = 2; break;
            case RIGHT: align = 3; break;
            case TOP: align = 4; break;
            case MIDDLE: align = 5; break;
            case BOTTOM: align = 6; break;
            case DISTRIBUTE_HORIZONTALLY: align = 7; break;
            case DISTRIBUTE_VERTICALLY: align = 8; break;
        }

        // The second argument defaults to 4. Object type 113 is checked first and wins over
        // document type 3. For example, an object of type 113 in a document of type 3 still passes
        // 1.
        int type2 = 4;
        if (getObjectType() == 113)
            type2 = 1;
        else if (getDocType() == 3)
            type2 = 2;

        mEvInterface.ISetMultiObjectAlign(align, type2);
    }

    public void setFillColor(long color) {
        boolean bApply = true;

        int mask = 2;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        // There is no null check, so a missing fill entry throws NullPointerException on the next
        // line.
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) info.get(mask);
        // The fill is switched to solid even if it was a gradient or picture before.
        fill.nFillSelector = 1;

        EV.COLOR_INFO nSolidColor = fill.nSolidColor;

        // Only the color is compared. The selector and palette index are still written when the
        // apply flag is cleared.
        if(nSolidColor.nColor == color) {
            bApply = false;
        }

        // No info.put is needed, because fill is the object held in the table and is changed in
        // place.
        nSolidColor.nColor = color;
        nSolidColor.nThemePaletteIndex = 0;
        setObjectInfo(info, bApply);
    }

    public void setLineColor(long nColor) {
        boolean bApply = true;

        int mask = 4;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) info.get(mask);
        if (lineColor == null)
            throw new NullPointerException("LineColor Info is NULL, request Selector = " + mask);

        // Color 0 switches the line selector to 0 rather than storing a solid color. The flag is
        // cleared only if the selector was already 0.
        if (nColor == 0) {
            if (lineColor.nLineColorSelector == 0) {
                bApply = false;
            }

            lineColor.nLineColorSelector = 0;
            lineColor.nSolidColor.nColor = nColor;
        } else {
            EV.COLOR_INFO nSolidColor = lineColor.nSolidColor;

            // For a non-zero color, the flag is cleared when the stored solid color already equals
            // nColor. The selector is then forced to 1.
            if (nSolidColor.nColor == nColor) {
                bApply = false;
            }

            lineColor.nLineColorSelector = 1;
            nSolidColor.nColor = nColor;
        }

        // Both branches reset the palette index, so the line always uses the explicit color value.
        lineColor.nSolidColor.nThemePaletteIndex = 0;
        info.put(mask, lineColor);
        setObjectInfo(info,bApply);
    }

    public void setLineDash(int nDashType) {
        boolean bApply = true;

        int mask = 8;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_LINE_STYLE shapeLineStyle = (EV.SHAPE_LINE_STYLE) info.get(mask);
        if (shapeLineStyle == null)
            throw new NullPointerException("LineStyle Info is NULL, request Selector = " + mask);

        // The change is not applied when the current dash type is 0 or already equals nDashType.
        // The new value is still written into the struct in either case.
        if((shapeLineStyle.nDashType == 0) || (shapeLineStyle.nDashType == nDashType)) {
            bApply = false;
        }

        shapeLineStyle.nDashType = nDashType;
        info.put(mask, shapeLineStyle);

        setObjectInfo(info, bApply);
    }

    public void setLineOpacity(int nOpacity) {
        int mask = 4;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) info.get(mask);
        if (lineColor == null)
            throw new NullPointerException("LineColor Info is NULL, request Selector = " + mask);

        // The value is stored as given in nSolidTransparency, with no comparison, so this setter
        // always applies.
        lineColor.nSolidTransparency = nOpacity;
        info.put(mask, lineColor);

        setObjectInfo(info);
    }

    public void setLineStyle(int nThickness, int nDashType) {
        int mask = 8;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE) info.get(mask);
        if (lineStyle == null)
            throw new NullPointerException("LineStyle Info is NULL, request Selector = " + mask);

        // The thickness argument is written to nCompoundType, not to nWidth. Use setLineWidth to
        // change width.
        lineStyle.nCompoundType = nThickness;
        lineStyle.nDashType = nDashType;
        info.put(mask, lineStyle);
        setObjectInfo(info);
    }

    public void setLineWidth(int nWidth) {
        boolean bApply = true;

        int mask = 8;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_LINE_STYLE shapeLineStyle = (EV.SHAPE_LINE_STYLE) info.get(mask);
        if (shapeLineStyle == null)
            throw new NullPointerException("LineStyle Info is NULL, request Selector = " + mask);

        // Scales the input by 20/100 and truncates. For example, nWidth 150 gives 150 / 100.0 * 20
        // = 30, and nWidth 7 gives 1.4, which becomes 1. Inputs below 5 become 0.
        int ptX = (int) (nWidth / 100.0f * 20);
        // Comparing after scaling means two inputs that truncate to the same stored width, such as
        // 5 and 9, are treated as no change.
        if(ptX == shapeLineStyle.nWidth) {
            bApply = false;
        }

        shapeLineStyle.nWidth = ptX;
        info.put(mask, shapeLineStyle);

        setObjectInfo(info, bApply);
    }

    public void setNeonColor(int color) {
        int mask = 64;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        // There is no null check, so a missing glow entry throws NullPointerException below.
        EV.SHAPE_GLOW neon = (EV.SHAPE_GLOW) info.get(mask);

        // Color 0 only clears the preset and leaves the old color in nColor. Any other color sets
        // preset 25 along with the color.
        if (color == 0x00000000) {
            neon.nPreset = 0x00000000;
        } else {
            neon.nPreset = 25;
            neon.nColor.nColor = color;
        }
        setObjectInfo(info);
    }

    public void setNeonSize(int size) {
        int mask = 64;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_GLOW neon = (EV.SHAPE_GLOW) info.get(mask);
        // Setting a size also forces preset 25, so a glow cleared by setNeonColor(0) is turned
        // back on by this call.
        neon.nSize = size;
        neon.nPreset = 25;

        setObjectInfo(info);
    }

    public void setOpacity(int transparency) {
        // The flag starts false and becomes true only when a stored transparency differs from the
        // argument.
        boolean bApply = false;

        int mask = 2;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) info.get(mask);
        if (fill == null)
            throw new NullPointerException("Fill Info is NULL, request Selector = " + mask);


        // Selectors other than 0 to 3 have no case. The fill is then put back unchanged and
        // applied with the flag still false.
        switch (fill.nFillSelector) {
            case 0: {
                // no fill yet: switch to an opaque black solid fill
                fill.nFillSelector = 1;

                EV.COLOR_INFO nSolidColor = fill.nSolidColor;
                nSolidColor.nColor = 0xff000000L;
                nSolidColor.nThemePaletteIndex = 0;
                // This branch never sets the flag, so the switch to a solid fill is passed on with
                // apply false.
                fill.nSolidTransparency = transparency;
                break;
            }
            case 1: {
                // The solid selector is rewritten with the same value it already holds. Only the
                // transparency comparison decides the flag.
                fill.nFillSelector = 1;
                if (fill.nSolidTransparency != transparency)
                    bApply = true;
                fill.nSolidTransparency = transparency;
                break;
            }
            case 2: {
                EV.SHAPE_GRADIENT gradient = fill.stGradientFill;
                // The gradient preset is cleared before the stops are edited. The loop covers the
                // first nGradientStopNumbers entries of stGradientStop, and any stop whose
                // transparency differs sets the flag.
                gradient.nPreset = 0;

                fill.nFillSelector = 2;
                for (int i = 0; i < gradient.nGradientStopNumbers; ++i) {
                    EV.SHAPE_GRADIENT_STOP shapeGradientStop = fill.stGradientFill.stGradientStop[i];

                    if (shapeGradientStop.nGradientStopTranparency != transparency)
                        bApply = true;

                    shapeGradientStop.nGradientStopTranparency = transparency;
                }
                break;
            }
            case 3: {
                fill.nFillSelector = 3;
                EV.SHAPE_PICTURE picture = fill.stPictureFill;
                if (picture.nPictureTransparency != transparency)
                    bApply = true;

                picture.nPictureTransparency = transparency;
                // Besides the picture transparency, the texture selector is set to 2 whenever this
                // branch runs.
                picture.stPictureTextureDetail.nPictureTextureSelector = 2;

                break;
            }
        }

        info.put(mask, fill);
        setObjectInfo(info, bApply);
    }

    public void setOrder(ObjectAPI.ObjectOrder type) {
        // FIRST and LAST map to 3 and 4, and FRONT and BACK map to 1 and 2. An unmatched constant
        // passes -1 to ISetObjPos.
        int order = -1;
        switch (type) {
            case FIRST: order = 3; break;
            case FRONT: order = 1; break;
            case BACK: order = 2; break;
            case LAST: order = 4; break;
        }

        mEvInterface.ISetObjPos(order);
    }

    public void setReflectionOpacity(int nTransparency) {
        int mask = 32;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) info.get(mask);
        // Changing the opacity switches the preset to 1, which getReflectionPreset reports as
        // SHAPE_REFLECT_STYLE_NONE. There is no null check, and the struct is changed in place, so
        // no put is needed.
        reflection.nPreset = 1;
        reflection.nTransparency = nTransparency;

        setObjectInfo(info);
    }

    public void setReflectionPreset(ObjectAPI.ObjectReflection type) {
        int mask = 32;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) info.get(mask);
        if (reflection == null)
            throw new NullPointerException("Reflection Info is NULL, request Selector = " + mask);

        // Each style sets preset 11 to 16 with transparency 50 and a size in steps of 15 (STYLE1
        // gives 15.0, STYLE6 gives 90.0). A constant without a case leaves the struct as read but
        // still writes it back.
        switch (type) {
            case SHAPE_REFLECT_STYLE1: {
                reflection.nPreset = 11;
                reflection.nTransparency = 50;
                reflection.nSize = 15.0f;
                break;
            }
            case SHAPE_REFLECT_STYLE2: {
                reflection.nPreset = 12;
                reflection.nTransparency = 50;
                reflection.nSize = 30.0f;
                break;
            }
            case SHAPE_REFLECT_STYLE3: {
                reflection.nPreset = 13;
                reflection.nTransparency = 50;
                reflection.nSize = 45.0f;
                break;
            }
            case SHAPE_REFLECT_STYLE4: {
                reflection.nPreset = 14;
                reflection.nTransparency = 50;
                reflection.nSize = 60.0f;
                break;
            }
            case SHAPE_REFLECT_STYLE5: {
                reflection.nPreset = 15;
                reflection.nTransparency = 50;
                reflection.nSize = 75.0f;
                break;
            }
            case SHAPE_REFLECT_STYLE6: {
                reflection.nPreset = 16;
                reflection.nTransparency = 50;
                reflection.nSize = 90.0f;
                break;
            }
        }

        info.put(mask, reflection);
        setObjectInfo(info);
    }

    public void setReflectionSize(int size) {
        int mask = 32;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) info.get(mask);
        // As with setReflectionOpacity, the preset becomes 1 and the int size is stored in the
        // float nSize.
        reflection.nPreset = 1;
        reflection.nSize = size;

        setObjectInfo(info);
    }

    public void setResize(int nWidth, int nHeight, boolean noChangeAspect) {
        int mask = 16384;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_SIZE shapeSize = (EV.SHAPE_SIZE) info.get(mask);
        if (shapeSize == null)
            throw new NullPointerException("Size Info is NULL, request Selector = " + mask);
        // nUseMask 35 is set together with the width, height, aspect flag and changed-size type,
        // in contrast to setRotation's 4.
        shapeSize.nUseMask = 35;

        shapeSize.nWidth = nWidth;
        shapeSize.nHeight = nHeight;
        shapeSize.bNoChangeAspect = noChangeAspect;
        shapeSize.nChangedSizeType = 1;

        // Calls setShapeInfo directly with true, which has the same effect as setObjectInfo(info).
        EvShapeInterfaceUtil.setShapeInfo(info, true);
    }

    public void setRotation(int nRotation, int nRotationPreset) {
        int mask = 16384;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_SIZE shapeSize = (EV.SHAPE_SIZE) info.get(mask);
        if (shapeSize == null)
            throw new NullPointerException("Size Info is NULL, request Selector = " + mask);
        // nUseMask is set to 4 here, so only the rotation fields written below are expected to
        // take part in this update.
        shapeSize.nUseMask = 4;

        shapeSize.nRotation = nRotation;
        shapeSize.nRotationPreset = nRotationPreset;

        setObjectInfo(info);
    }

    public void setShapePreset(ObjectAPI.ObjectShadow type) {
        int preset;
        // The preset is chosen by ObjectShadow ordinal, not by constant name, so reordering that
        // enum changes which shadow is applied. Ordinals above 22 give preset 0.
        switch (type.ordinal()) {
            case 0:
                preset = 10;
                break;
            case 1:
                preset = 5;
                break;
            case 2:
                preset = 9;
                break;
            case 3:
                preset = 3;
                break;
            case 4:
                preset = 11;
                break;
            case 5:
                preset = 4;
                break;
            case 6:
                preset = 8;
                break;
            case 7:
                preset = 6;
                break;
            case 8:
                preset = 7;
                break;
            case 9:
                preset = 19;
                break;
            case 10:
                preset = 14;
                break;
            case 11:
                preset = 18;
                break;
            case 12:
                preset = 12;
                break;
            case 13:
                preset = 20;
                break;
            case 14:
                preset = 13;
                break;
            case 15:
                preset = 17;
                break;
            case 16:
                preset = 15;
                break;
            case 17:
                preset = 16;
                break;
            case 18:
                preset = 21;
                break;
            case 19:
                preset = 22;
                break;
            case 20:
                preset = 23;
                break;
            case 21:
                preset = 24;
                break;
            case 22:
                preset = 25;
                break;
            default:
                preset = 0;
                break;
        }

        int mask = 16;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(mask);
        EV.SHAPE_SHADOW shadow = (EV.SHAPE_SHADOW) info.get(mask);
        if (shadow == null)
            throw new NullPointerException("Shadow Info is NULL, request Selector = " + mask);

        // getShadowInfo receives the current shadow and the preset code, and its result replaces
        // the entry under selector 16 before the table is applied.
        info.put(mask, EvShapeInterfaceUtil.getShadowInfo(shadow, preset));

        setObjectInfo(info);
    }

    public void setTextWrap(ObjectAPI.ObjectTextWrap type) {
        // A constant without a case passes -1 to ISetTextWrapType. Note that the codes are not in
        // declaration order: THROUGH maps to 5, RECT to 3 and BOTTOM to 6.
        int nTextWrap = -1;
        switch (type) {
            case INLINE_WITH_TEXT: //어울림
                nTextWrap = 0;
                break;
            case INLINE_WITH_LINE: //글자처럼 취급
                nTextWrap = 1;
                break;
            case INLINE_TOP_AND_BOTTOM: //위 아래
                nTextWrap = 2;
                break;
            case THROUGH: //글 뒤로
                nTextWrap = 5;
                break;
            case RECT: //사각형
                nTextWrap = 3;
                break;
            case BOTTOM: //글 앞으로
                nTextWrap = 6;
                break;
        }

        mEvInterface.ISetTextWrapType(nTextWrap);
    }

    /**
     * Passes the apply flag that each setter computed on to setShapeInfo, together with the table.
     */
    private void setObjectInfo(Hashtable<Integer, Object> info, boolean bApply) {
        EvShapeInterfaceUtil.setShapeInfo(info, bApply);
    }
}
