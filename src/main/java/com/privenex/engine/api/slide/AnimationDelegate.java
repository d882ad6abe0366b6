/*
 * Converts slide animation settings between the enum fields of SlideAPI.AnimationInfo and the
 * integer codes used by the EV engine interface, and passes slide-show control calls straight
 * through to that interface. Every animation entry point first checks
 * CMModelDefine.B.USE_ANIMATION_COMPONENT(): when it is true the code uses a preset class, preset
 * ID and preset sub-type scheme through the Ext engine calls, and otherwise it uses a legacy
 * scheme of animation type, direction, shapes, spokes, vanishing point and preset. Outgoing data
 * goes through the private ...TypeToValue tables and engine structs come back through the matching
 * ...ValueToType tables; each table is a fixed switch whose unmatched input falls back to 0 or to
 * a NONE-like constant. The preset ID and sub-type tables read the preset class and preset ID, so
 * the class has to be resolved first. The class declares no fields of its own; all of its state
 * lives in the engine behind mEvInterface.
 */
package com.privenex.engine.api.slide;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.AnimationInfo;
import com.privenex.office.evengine.EV;

/**
 * No fields are declared here; mEvInterface is used unqualified and is not declared in this class,
 * so it comes from BaseEngineAPI, and every public method either forwards to it or converts values
 * for it.
 */
public class AnimationDelegate extends BaseEngineAPI {

    /**
     * Writes one animation to the engine, either as a new entry (isAdd true) or through the
     * non-add setter (isAdd false). Every enum field the active scheme reads is switched on, so a
     * null in any of them throws NullPointerException before anything reaches the engine. Fields
     * that belong only to the other scheme are ignored.
     */
    public void addAnimationInfo(SlideAPI.AnimationInfo animationInfo, boolean isAdd) {
        // The flag picks the data model. The true branch sends preset class, ID and sub-type; the
        // false branch sends the legacy type, direction, shapes, spokes, vanishing point and
        // preset codes. The two branches call different overloads with 12 and 15 arguments.
        if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
            int iPage = animationInfo.nPage;
            // Preset classes use their own numbering, for example EMPHASIS 1, ENTERANCE 2, EXIT 3.
            // This value is separate from the legacy preset code computed in the other branch.
            int iPresetClasstype = this.getPresetClassTypeToValue(animationInfo.oPresetClassType);
            // The preset ID code depends on both the class and the sub-type. For example,
            // ENTERANCE with FLOAT_IN and sub-type FLOAT_DOWN gives 47, with FLOAT_UP gives 42,
            // and with any other sub-type gives 0. The same FLY_IN or FLY_OUT entry gives 2 in
            // either class.
            int iPresetID = this.getPresetIDTypeToValue(animationInfo.oPresetClassType, animationInfo.oPresetIDType, animationInfo.oPresetSubType);
            // The class matters only for the centre sub-types. SLIDE_CENTER gives 528 for
            // ENTERANCE, 544 for EXIT and 0 otherwise. Direction sub-types ignore the class, so
            // FLOAT_DOWN always gives 18.
            int iPresetSub = this.getPresetSubTypeToValue(animationInfo.oPresetClassType, animationInfo.oPresetSubType);
            // Trigger codes are CLICKEFFECT 0, WITHEFFECT 1 and AFTETEFFECT 2.
            int iTiming = this.getTriggerTypeToValue(animationInfo.oTriggerType);
            // Duration and delay are passed through unchanged, with no range check.
            int iDuration = animationInfo.nDuration;
            int iDelay = animationInfo.nDelay;
            // Transparency becomes one of the SLIDESHOW_ANIMATION_TRANSPARENT_TYPE constants, or 0
            // when the enum has no case in the table.
            int iTransparency = this.getTranparentTypeToValue(animationInfo.oTranparent);
            // X and Y scale share one table, so each axis becomes an independent value from
            // SLIDESHOW_ANIMATION_SCALE_TYPE, or 0 when unmatched.
            int iScaleX = this.getScaleTypeToValue(animationInfo.oScaleX);
            int iScaleY = this.getScaleTypeToValue(animationInfo.oScaleY);
            // The spin value is a signed constant from SLIDESHOW_ANIMATION_ROTATE_TYPE; the
            // counterclockwise entries are the negated clockwise ones, and NONE gives 0.
            int iSpin = this.getRotateTypeValue(animationInfo.oAngle);
            // nColor is read as a long, but both engine setters take an int, so the (int) cast
            // below keeps only the low 32 bits.
            long iColor = animationInfo.nColor;

            // The add and non-add setters receive exactly the same argument list; only the engine
            // method differs.
            if (isAdd) {
                // The argument order here is page, class, ID, sub-type, timing, duration, delay,
                // colour, transparency, scale X, scale Y, spin. It must match the engine
                // signature, because every one of these arguments is a plain int and a mistake in
                // order would still compile.
                mEvInterface.ISetSlideAnimationAdd(
                        iPage,
                        iPresetClasstype,
                        iPresetID,
                        iPresetSub,
                        iTiming,
                        iDuration,
                        iDelay,
                        (int) iColor,
                        iTransparency,
                        iScaleX,
                        iScaleY,
                        iSpin);
            } else {
                // Same arguments in the same order as the add call above, sent to the non-add
                // setter.
                mEvInterface.ISetSlideAnimation(
                        iPage,
                        iPresetClasstype,
                        iPresetID,
                        iPresetSub,
                        iTiming,
                        iDuration,
                        iDelay,
                        (int) iColor,
                        iTransparency,
                        iScaleX,
                        iScaleY,
                        iSpin);
            }
        } else {
            // Legacy path. It reads oAnimationType, oDirection, oShapeType, oSpokes, oPointType
            // and oPreset instead of the preset class, ID and sub-type fields.
            int iPage = animationInfo.nPage;
            // The legacy animation type codes are a different numbering from the preset ID codes.
            // For example, FADE is 2 here but 10 as an ENTERANCE preset ID.
            int iType = this.getAnimationTypeToValue(animationInfo.oAnimationType);
            int iDirection = this.getDirectionTypeToValue(animationInfo.oDirection);
            int iShapes = this.getShapesTypeToValue(animationInfo.oShapeType);
            int iSpokes = this.getSpokesTypeToValue(animationInfo.oSpokes);
            int iPointType = this.getVanishingPointTypeToValue(animationInfo.oPointType);
            // The legacy preset numbering differs from the preset class numbering at the top: VERB
            // is 7 here but 6 there, and CUSTOM_PATH (6) exists only here.
            int iPreset = this.getPresetTypeToValue(animationInfo.oPreset);
            int iTriggerType = this.getTriggerTypeToValue(animationInfo.oTriggerType);
            int iDuration = animationInfo.nDuration;
            int iDelay = animationInfo.nDelay;
            int iTransparency = this.getTranparentTypeToValue(animationInfo.oTranparent);
            int iScaleX = this.getScaleTypeToValue(animationInfo.oScaleX);
            int iScaleY = this.getScaleTypeToValue(animationInfo.oScaleY);
            int iSpin = this.getRotateTypeValue(animationInfo.oAngle);
            long iColor = animationInfo.nColor;

            // As in the branch above, the add and non-add calls differ only in which engine method
            // receives the 15 values.
            if (isAdd) {
                // Order: page, type, direction, shapes, spokes, vanishing point, preset, trigger,
                // duration, delay, colour as int, transparency, scale X, scale Y, spin. Every
                // argument is an int, so the compiler cannot catch a swapped position.
                mEvInterface.ISetSlideAnimationAdd(
                        iPage,
                        iType,
                        iDirection,
                        iShapes,
                        iSpokes,
                        iPointType,
                        iPreset,
                        iTriggerType,
                        iDuration,
                        iDelay,
                        (int) iColor,
                        iTransparency,
                        iScaleX,
                        iScaleY,
                        iSpin);
            } else {
                // Same 15 values as the add call, sent to the non-add setter.
                mEvInterface.ISetSlideAnimation(
                        iPage,
                        iType,
                        iDirection,
                        iShapes,
                        iSpokes,
                        iPointType,
                        iPreset,
                        iTriggerType,
                        iDuration,
                        iDelay,
                        (int) iColor,
                        iTransparency,
                        iScaleX,
                        iScaleY,
                        iSpin);
            }
        }
    }

    /**
     * Forwards straight to the engine and has no arguments or result.
     */
    public void continueSlideShow() {
        mEvInterface.ISlideShowContinue();
    }

    /**
     * Fills the caller's AnimationInfo from the engine record at nIndex and returns that same
     * object. The local oCopyInfo is only another reference to oAninfo, so no copy is made and the
     * caller's instance is changed in place. Fields that the active branch does not assign keep
     * whatever values they held before.
     */
    public AnimationInfo getAnimationInfo(int nIndex, AnimationInfo oAninfo) {
        if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
            // The Ext record carries preset class, preset ID and sub-type codes in place of the
            // legacy type, direction and shape codes.
            EV.ANIMATION_INFO oInfo = mEvInterface.IGetAnimationExtInfo(nIndex);
            // Assigning a reference does not copy the object, so every write below goes into the
            // object the caller passed in.
            AnimationInfo oCopyInfo = oAninfo;

            // The order of these three lines is required. The preset ID table reads the class that
            // has just been stored, and the sub-type table reads that decoded ID together with the
            // raw preset ID.
            oCopyInfo.oPresetClassType = this.getPresetClassValueToType(oInfo.nPresetClass);
            // Decoding is per class, so the same raw ID can mean different things. For example, 1
            // decodes as FILL_COLOR under EMPHASIS, APPEAR under ENTERANCE and DISAPPEAR under
            // EXIT.
            oCopyInfo.oPresetIDType = this.getPresetIDValueToType(oCopyInfo.oPresetClassType, oInfo.nPresetID);
            // The raw preset ID is passed as well so that float presets can recover their
            // direction. Raw ID 47 with sub-code 0 still decodes as FLOAT_DOWN.
            oCopyInfo.oPresetSubType = this.getPresetSubValueToType(oInfo.nPresetID, oCopyInfo.oPresetIDType, oInfo.nSubType);
            oCopyInfo.nPage = oInfo.nPageNum;
            // This branch reads the timing field as the trigger, and the legacy branch below reads
            // nTriggerType. Any code outside 0 to 2 comes back as CLICKEFFECT.
            oCopyInfo.oTriggerType = this.getTriggerValueToType(oInfo.nTimingType);
            oCopyInfo.nDuration = oInfo.nDuration;
            oCopyInfo.nDelay = oInfo.nDelay;
            oCopyInfo.oTranparent = this.getTranparentValueToType(oInfo.nTransparency);
            // Scale codes outside the five SLIDESHOW_ANIMATION_SCALE_TYPE constants, including 0,
            // come back as NONE.
            oCopyInfo.oScaleX = this.getScaleValueToType(oInfo.nScaleX);
            oCopyInfo.oScaleY = this.getScaleValueToType(oInfo.nScaleY);
            oCopyInfo.oAngle = this.getRotateValueToType(oInfo.nAngle);
            // The colour is nested one level deeper, inside nColorinfo, and is copied without
            // conversion.
            oCopyInfo.nColor = oInfo.nColorinfo.nColor;
            // Order and frame fields are copied raw; setAnimationListInfo copies the same three
            // from an Ext record.
            oCopyInfo.nOrder = oInfo.nOrder;
            oCopyInfo.nFrameType = oInfo.nFrameType;
            oCopyInfo.nFrameID = oInfo.nFrameID;
            return oCopyInfo;
        } else {
            // Legacy record. Only the legacy enum fields are assigned here, so the preset class,
            // ID and sub-type fields in oAninfo are left as they were.
            EV.SLIDE_ANIMATION_INFO oInfo = mEvInterface.IGetAnimationInfo(nIndex);
            // As above, this is the caller's object rather than a new one.
            AnimationInfo oCopyInfo = oAninfo;
            oCopyInfo.nPage = oInfo.nPageNum;
            // Engine codes without a case, including NOT_SUPPORT's outgoing 136, decode as
            // ANIMATION_TYPE.NONE.
            oCopyInfo.oAnimationType = this.getAnimationValueToType(oInfo.nAnimationType);
            oCopyInfo.oDirection = this.getDirectionValueToType(oInfo.nDirectionType);
            oCopyInfo.oShapeType = this.getShapesValueToType(oInfo.nShapesType);
            oCopyInfo.oSpokes = this.getSpokesValueToType(oInfo.nSpokesType);
            oCopyInfo.oPointType = this.getVanishingPointValueToType(oInfo.nVanishingPointType);
            // Decoded with the legacy preset table, where 6 is CUSTOM_PATH and 7 is VERB.
            oCopyInfo.oPreset = this.getPresetValueToType(oInfo.nPresetType);
            // Unknown trigger codes fall back to CLICKEFFECT rather than to a NONE value.
            oCopyInfo.oTriggerType = this.getTriggerValueToType(oInfo.nTriggerType);
            oCopyInfo.nDuration = oInfo.nDuration;
            oCopyInfo.nDelay = oInfo.nDelay;
            oCopyInfo.oTranparent = this.getTranparentValueToType(oInfo.nTransparency);
            oCopyInfo.oScaleX = this.getScaleValueToType(oInfo.nScaleX);
            oCopyInfo.oScaleY = this.getScaleValueToType(oInfo.nScaleY);
            oCopyInfo.oAngle = this.getRotateValueToType(oInfo.nAngle);
            // The legacy record also nests its colour inside nColorinfo.
            oCopyInfo.nColor = oInfo.nColorinfo.nColor;
            oCopyInfo.nOrder = oInfo.nOrder;
            oCopyInfo.nFrameType = oInfo.nFrameType;
            oCopyInfo.nFrameID = oInfo.nFrameID;
            return oCopyInfo;
        }
    }

    /**
     * Returns one of three counts or indexes, chosen by eType, from whichever engine scheme is
     * active. nZone is read only for FRAME_INDEX.
     */
    public int getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE eType, int nZone) {
        // Stays 0 when eType matches no case, so callers cannot tell an unmatched type from a real
        // count of zero.
        int nReturnValue = 0;

        if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
            // A switch on an enum throws NullPointerException when eType is null.
            switch (eType) {
                case LIST:
                    nReturnValue = mEvInterface.IGetAnimationSeqTotalCount();
                    break;
                case FRAME:
                    nReturnValue = mEvInterface.IGetFrameAnimation_Count();
                    break;
                case FRAME_INDEX:
                    // The Ext index query needs a page, so it takes the engine's current page from
                    // IGetConfig() on each call rather than receiving it from the caller.
                    int nCurPage = mEvInterface.IGetConfig().nCurPage;
                    // The second argument is always 0 here, and the caller's nZone is passed
                    // third.
                    nReturnValue = mEvInterface.IGetFrameAnimation_Index(nCurPage, 0, nZone);
                    break;
                default:
                    break;
            }
        } else {
            // The legacy scheme has one engine query per case, and its frame index query takes
            // only the zone.
            switch (eType) {
                case LIST:
                    nReturnValue = mEvInterface.IGetSlideAnimationList_Count();
                    break;
                case FRAME:
                    nReturnValue = mEvInterface.IGetSlideFrameAnimation_Count();
                    break;
                case FRAME_INDEX:
                    nReturnValue = mEvInterface.IGetSlideFrameAnimation_Index(nZone);
                    break;
                default:
                    break;
            }
        }

        // Whatever the engine returns is passed on unchanged, with no clamping.
        return nReturnValue;
    }

    /**
     * isWhole selects which engine query answers: true asks IIsSlideShowing, false asks
     * IIsSlideShow.
     */
    public boolean isSlideShow(boolean isWhole) {
        if (isWhole) {
            return mEvInterface.IIsSlideShowing();
        } else {
            return mEvInterface.IIsSlideShow();
        }
    }

    /**
     * Passes all four arguments on unchanged to the blocking play call; playSlideShowAsync takes
     * the same arguments for the asynchronous variant.
     */
    public void playSlideShow(int nPage, int nEffect, int nRandomNotype, boolean isWhole) {
        mEvInterface.ISlideShowPlay(nPage, nEffect, nRandomNotype, isWhole);
    }

    /**
     * Same arguments as playSlideShow, sent to the engine's asynchronous play method.
     */
    public void playSlideShowAsync(int nPage, int nEffect, int nRandomNotype, boolean isWhole) {
        mEvInterface.ISlideShowPlayAsync(nPage, nEffect, nRandomNotype, isWhole);
    }

    /**
     * Sends the animation to the engine preview call without storing it. The same conversions as
     * addAnimationInfo are used, but the argument layout differs between the two schemes.
     */
    public void previewAnimationInfo(AnimationInfo oInfo) {
        if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
            int iPage = oInfo.nPage;
            int iPresetClasstype = this.getPresetClassTypeToValue(oInfo.oPresetClassType);
            int iPresetID = this.getPresetIDTypeToValue(oInfo.oPresetClassType, oInfo.oPresetIDType, oInfo.oPresetSubType);
            int iPresetSub = this.getPresetSubTypeToValue(oInfo.oPresetClassType, oInfo.oPresetSubType);
            int iTiming = this.getTriggerTypeToValue(oInfo.oTriggerType);
            int iDuration = oInfo.nDuration;
            int iDelay = oInfo.nDelay;
            int iTransparency = this.getTranparentTypeToValue(oInfo.oTranparent);
            int iScaleX = this.getScaleTypeToValue(oInfo.oScaleX);
            int iScaleY = this.getScaleTypeToValue(oInfo.oScaleY);
            int iSpin = this.getRotateTypeValue(oInfo.oAngle);
            long iColor = oInfo.nColor;

            // Two fixed zeros follow the page; after them the order matches the Ext add call, from
            // class through spin.
            mEvInterface.ISetSlideAnimationPreview(
                    iPage,
                    0,
                    0,
                    iPresetClasstype,
                    iPresetID,
                    iPresetSub,
                    iTiming,
                    iDuration,
                    iDelay,
                    (int) iColor,
                    iTransparency,
                    iScaleX,
                    iScaleY,
                    iSpin);
        } else {
            // Unlike the legacy branch of addAnimationInfo, this branch reads no page number and
            // the preview call receives none.
            int iType = this.getAnimationTypeToValue(oInfo.oAnimationType);
            int iDirection = this.getDirectionTypeToValue(oInfo.oDirection);
            int iShapes = this.getShapesTypeToValue(oInfo.oShapeType);
            int iSpokes = this.getSpokesTypeToValue(oInfo.oSpokes);
            int iPointType = this.getVanishingPointTypeToValue(oInfo.oPointType);
            int iPreset = this.getPresetTypeToValue(oInfo.oPreset);
            int iTriggerType = this.getTriggerTypeToValue(oInfo.oTriggerType);
            int iDuration = oInfo.nDuration;
            int iDelay = oInfo.nDelay;
            int iTransparency = this.getTranparentTypeToValue(oInfo.oTranparent);
            int iScaleX = this.getScaleTypeToValue(oInfo.oScaleX);
            int iScaleY = this.getScaleTypeToValue(oInfo.oScaleY);
            int iSpin = this.getRotateTypeValue(oInfo.oAngle);
            long iColor = oInfo.nColor;

            // The legacy preview takes its values in a different order from the add call: there is
            // no page, transparency comes straight after delay, and the colour goes last as the
            // full long without the int cast.
            mEvInterface.ISetSlideAnimationPreview(
                    iType,
                    iDirection,
                    iShapes,
                    iSpokes,
                    iPointType,
                    iPreset,
                    iTriggerType,
                    iDuration,
                    iDelay,
                    iTransparency,
                    iScaleX,
                    iScaleY,
                    iSpin,
                    iColor);
        }
    }

    /**
     * Fills only the preset class, preset ID, order, frame type and frame ID of oAnimationInfo
     * from an Ext record, then returns the same object. It makes no engine call and leaves the
     * sub-type, timing and every other field untouched.
     */
    public AnimationInfo setAnimationListInfo(EV.ANIMATION_INFO oAnimationData, AnimationInfo oAnimationInfo) {
        // The class must be stored before the next line, because the preset ID decoding reads it
        // from oAnimationInfo.
        oAnimationInfo.oPresetClassType = this.getPresetClassValueToType(oAnimationData.nPresetClass);
        oAnimationInfo.oPresetIDType = this.getPresetIDValueToType(oAnimationInfo.oPresetClassType, oAnimationData.nPresetID);
        // Raw copies; these three fields are assigned the same way in the Ext branch of
        // getAnimationInfo.
        oAnimationInfo.nOrder = oAnimationData.nOrder;
        oAnimationInfo.nFrameType = oAnimationData.nFrameType;
        oAnimationInfo.nFrameID = oAnimationData.nFrameID;
        return oAnimationInfo;
    }

    /**
     * Forwards the frame number unchanged to the engine.
     */
    public void setSlideAnimationFrameSelect(int nFrame) {
        mEvInterface.ISetSlideAnimationFrameSelect(nFrame);
    }

    /**
     * Passes the seven SlideShowData fields in the same order as slideShowStart, so one object can
     * be used for both calls.
     */
    public void slideShowEnd(SlideAPI.SlideShowData oData) {
        mEvInterface.ISlideShowEnd(
                oData.nWidth,
                oData.nHeight,
                oData.nStartPage,
                oData.nDualViewWidth,
                oData.nDualViewHeight,
                oData.nPreview,
                oData.bExternalGL);
    }

    /**
     * The argument order matches slideShowEnd: width, height, start page, dual-view width and
     * height, preview, external GL flag.
     */
    public void slideShowStart(SlideAPI.SlideShowData oData) {
        mEvInterface.ISlideShowStart(
                oData.nWidth,
                oData.nHeight,
                oData.nStartPage,
                oData.nDualViewWidth,
                oData.nDualViewHeight,
                oData.nPreview,
                oData.bExternalGL);
    }

    /**
     * Converts the stop reason to an engine code: END_WAITING gives -3, NEXT_WAITING -1 and
     * PREV_WAITING -2. A null eType throws NullPointerException at the switch.
     */
    public void stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE eType) {
        // Any stop type without a case is sent as 0.
        int nStopType = 0;

        switch (eType) {
            case END_WAITING:
                nStopType = -3;
                break;
            case NEXT_WAITING:
                nStopType = -1;
                break;
            case PREV_WAITING:
                nStopType = -2;
                break;
            default:
                break;
        }

        // A single engine call for every stop type; only the code differs.
        mEvInterface.IStopSlideEffect(nStopType);
    }

    /**
     * Legacy type table. Most types use codes 1 to 36, with LINEDOWN 62, ROTATEDOWN 63, OVALDOWN
     * 64, REPEATHORIZONTALFIGU 87 and BUZZSAW 98. getAnimationValueToType reverses it.
     */
    private int getAnimationTypeToValue(ANIMATION_TYPE eType) {
        int nRet = 0;

        // Cases are listed alphabetically rather than by code; the reverse table lists them by
        // code, so a new type has to be added to both tables.
        switch (eType) {
            case APPEAR:
                nRet = 1;
                break;
            case BLINK:
                nRet = 32;
                break;
            case BOUNCE:
                nRet = 13;
                break;
            case BREAKS:
                nRet = 5;
                break;
            case BRUSH_COLOR:
                nRet = 26;
                break;
            case BUZZSAW:
                nRet = 98;
                break;
            case COLOR_PULSE:
                nRet = 15;
                break;
            case COMPLEMENTARY_COLOR:
                nRet = 23;
                break;
            case DARKEN:
                nRet = 19;
                break;
            case DESATURATE:
                nRet = 18;
                break;
            case DISAPPEAR:
                nRet = 33;
                break;
            case FADE:
                nRet = 2;
                break;
            case FILL_COLOR:
                nRet = 25;
                break;
            case FLOAT_IN:
                nRet = 4;
                break;
            case FLOAT_OUT:
                nRet = 35;
                break;
            case FLY_IN:
                nRet = 3;
                break;
            case FLY_OUT:
                nRet = 34;
                break;
            case FONT_COLOR:
                nRet = 27;
                break;
            case GROW_SHRINK:
                nRet = 17;
                break;
            case GROW_TURN:
                nRet = 10;
                break;
            case LIGHTEN:
                nRet = 20;
                break;
            case LINEDOWN:
                nRet = 62;
                break;
            case LINE_COLOR:
                nRet = 24;
                break;
            case OBJECT_COLOR:
                nRet = 22;
                break;
            case OVALDOWN:
                nRet = 64;
                break;
            case PULSE:
                nRet = 14;
                break;
            case RANDOM_BARS:
                nRet = 9;
                break;
            case REPEATHORIZONTALFIGU:
                nRet = 87;
                break;
            case ROTATE:
                nRet = 12;
                break;
            case ROTATEDOWN:
                nRet = 63;
                break;
            case SHAPES:
                nRet = 7;
                break;
            case SHRINK_TURN:
                nRet = 36;
                break;
            case TEETER:
                nRet = 16;
                break;
            case TRANSPARENCY:
                nRet = 21;
                break;
            case UNDERLINE:
                nRet = 28;
                break;
            case WAVES:
                nRet = 31;
                break;
            case WHEEL:
                nRet = 8;
                break;
            case WIPE:
                nRet = 6;
                break;
            case ZOOM:
                nRet = 11;
                break;
            case BOLD_FLASH:
                nRet = 29;
                break;
            case BOLD_REVEAL:
                nRet = 30;
                break;
            // NOT_SUPPORT is sent as 136, but the reverse table has no case for 136, so such an
            // entry reads back as NONE.
            case NOT_SUPPORT:
                nRet = 136;
                break;
            // NONE and any other enum constant without a case send 0.
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getAnimationTypeToValue. For example, 34 returns FLY_OUT, and 0, 37 or 136 return
     * NONE.
     */
    private ANIMATION_TYPE getAnimationValueToType(int nValue) {
        // NONE is the result for every value that has no case.
        ANIMATION_TYPE eRet = ANIMATION_TYPE.NONE;

        switch (nValue) {
            case 1:
                eRet = ANIMATION_TYPE.APPEAR;
                break;
            case 2:
                eRet = ANIMATION_TYPE.FADE;
                break;
            case 3:
                eRet = ANIMATION_TYPE.FLY_IN;
                break;
            case 4:
                eRet = ANIMATION_TYPE.FLOAT_IN;
                break;
            case 5:
                eRet = ANIMATION_TYPE.BREAKS;
                break;
            case 6:
                eRet = ANIMATION_TYPE.WIPE;
                break;
            case 7:
                eRet = ANIMATION_TYPE.SHAPES;
                break;
            case 8:
                eRet = ANIMATION_TYPE.WHEEL;
                break;
            case 9:
                eRet = ANIMATION_TYPE.RANDOM_BARS;
                break;
            case 10:
                eRet = ANIMATION_TYPE.GROW_TURN;
                break;
            case 11:
                eRet = ANIMATION_TYPE.ZOOM;
                break;
            case 12:
                eRet = ANIMATION_TYPE.ROTATE;
                break;
            case 13:
                eRet = ANIMATION_TYPE.BOUNCE;
                break;
            case 14:
                eRet = ANIMATION_TYPE.PULSE;
                break;
            case 15:
                eRet = ANIMATION_TYPE.COLOR_PULSE;
                break;
            case 16:
                eRet = ANIMATION_TYPE.TEETER;
                break;
            case 17:
                eRet = ANIMATION_TYPE.GROW_SHRINK;
                break;
            case 18:
                eRet = ANIMATION_TYPE.DESATURATE;
                break;
            case 19:
                eRet = ANIMATION_TYPE.DARKEN;
                break;
            case 20:
                eRet = ANIMATION_TYPE.LIGHTEN;
                break;
            case 21:
                eRet = ANIMATION_TYPE.TRANSPARENCY;
                break;
            case 22:
                eRet = ANIMATION_TYPE.OBJECT_COLOR;
                break;
            case 23:
                eRet = ANIMATION_TYPE.COMPLEMENTARY_COLOR;
                break;
            case 24:
                eRet = ANIMATION_TYPE.LINE_COLOR;
                break;
            case 25:
                eRet = ANIMATION_TYPE.FILL_COLOR;
                break;
            case 26:
                eRet = ANIMATION_TYPE.BRUSH_COLOR;
                break;
            case 27:
                eRet = ANIMATION_TYPE.FONT_COLOR;
                break;
            case 28:
                eRet = ANIMATION_TYPE.UNDERLINE;
                break;
            case 29:
                eRet = ANIMATION_TYPE.BOLD_FLASH;
                break;
            case 30:
                eRet = ANIMATION_TYPE.BOLD_REVEAL;
                break;
            case 31:
                eRet = ANIMATION_TYPE.WAVES;
                break;
            case 32:
                eRet = ANIMATION_TYPE.BLINK;
                break;
            case 33:
                eRet = ANIMATION_TYPE.DISAPPEAR;
                break;
            case 34:
                eRet = ANIMATION_TYPE.FLY_OUT;
                break;
            case 35:
                eRet = ANIMATION_TYPE.FLOAT_OUT;
                break;
            case 36:
                eRet = ANIMATION_TYPE.SHRINK_TURN;
                break;
            // After 36 the table jumps to these scattered codes, matching the outgoing table's 62,
            // 63, 64, 87 and 98.
            case 62:
                eRet = ANIMATION_TYPE.LINEDOWN;
                break;
            case 63:
                eRet = ANIMATION_TYPE.ROTATEDOWN;
                break;
            case 64:
                eRet = ANIMATION_TYPE.OVALDOWN;
                break;
            case 87:
                eRet = ANIMATION_TYPE.REPEATHORIZONTALFIGU;
                break;
            case 98:
                eRet = ANIMATION_TYPE.BUZZSAW;
                break;
            // Unknown values keep the NONE set above.
            default:
                break;
        }

        return eRet;
    }

    /**
     * Legacy direction table. FROM_ directions take 1 to 8 and the rest 10 to 26, and no direction
     * uses 9.
     */
    private int getDirectionTypeToValue(ANIMATION_DIRECTION_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case FROM_BOTTOM:
                nRet = 1;
                break;
            case FROM_LEFT:
                nRet = 2;
                break;
            case FROM_RIGHT:
                nRet = 3;
                break;
            case FROM_TOP:
                nRet = 4;
                break;
            case FROM_BOTTOMLEFT:
                nRet = 5;
                break;
            case FROM_BOTTOMRIGHT:
                nRet = 6;
                break;
            case FROM_TOPLEFT:
                nRet = 7;
                break;
            case FROM_TOPRIGHT:
                nRet = 8;
                break;
            // The numbering starts again at 10 here; 9 has no entry in this table or in the
            // reverse one.
            case LEFT:
                nRet = 10;
                break;
            case RIGHT:
                nRet = 11;
                break;
            case TO_TOP:
                nRet = 12;
                break;
            case TO_BOTTOMLEFT:
                nRet = 13;
                break;
            case TO_DOWNRIGHT:
                nRet = 14;
                break;
            case TO_TOPLEFT:
                nRet = 15;
                break;
            case TO_TOPRIGHT:
                nRet = 16;
                break;
            case FLOAT_UP:
                nRet = 17;
                break;
            case FLOAT_DOWN:
                nRet = 18;
                break;
            case HORIZONTAL:
                nRet = 19;
                break;
            case VERTICAL:
                nRet = 20;
                break;
            case IN:
                nRet = 21;
                break;
            case OUT:
                nRet = 22;
                break;
            case HORIZONTAL_IN:
                nRet = 23;
                break;
            case HORIZONTAL_OUT:
                nRet = 24;
                break;
            case VERTICAL_IN:
                nRet = 25;
                break;
            case VERTICAL_OUT:
                nRet = 26;
                break;
            // NONE, or any direction without a case, sends 0.
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getDirectionTypeToValue; 0, 9 and anything above 26 give NONE.
     */
    private ANIMATION_DIRECTION_TYPE getDirectionValueToType(int nValue) {
        ANIMATION_DIRECTION_TYPE eRet = ANIMATION_DIRECTION_TYPE.NONE;

        switch (nValue) {
            case 1:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
                break;
            case 2:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_LEFT;
                break;
            case 3:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
                break;
            case 4:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_TOP;
                break;
            case 5:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;
                break;
            case 6:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;
                break;
            case 7:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;
                break;
            case 8:
                eRet = ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;
                break;
            case 10:
                eRet = ANIMATION_DIRECTION_TYPE.LEFT;
                break;
            case 11:
                eRet = ANIMATION_DIRECTION_TYPE.RIGHT;
                break;
            case 12:
                eRet = ANIMATION_DIRECTION_TYPE.TO_TOP;
                break;
            case 13:
                eRet = ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
                break;
            case 14:
                eRet = ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
                break;
            case 15:
                eRet = ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
                break;
            case 16:
                eRet = ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
                break;
            case 17:
                eRet = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
                break;
            case 18:
                eRet = ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
                break;
            case 19:
                eRet = ANIMATION_DIRECTION_TYPE.HORIZONTAL;
                break;
            case 20:
                eRet = ANIMATION_DIRECTION_TYPE.VERTICAL;
                break;
            case 21:
                eRet = ANIMATION_DIRECTION_TYPE.IN;
                break;
            case 22:
                eRet = ANIMATION_DIRECTION_TYPE.OUT;
                break;
            case 23:
                eRet = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
                break;
            case 24:
                eRet = ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;
                break;
            case 25:
                eRet = ANIMATION_DIRECTION_TYPE.VERTICAL_IN;
                break;
            case 26:
                eRet = ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Ext preset class table: EMPHASIS 1, ENTERANCE 2, EXIT 3, MEDIACALL 4, PATH 5, VERB 6.
     * getPresetClassValueToType is its exact inverse.
     */
    private int getPresetClassTypeToValue(ANIMATION_EXT_PRESET_CLASS_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            // Cases are not in code order: ENTERANCE is 2 and EMPHASIS is 1.
            case ENTERANCE:
                nRet = 2;
                break;
            case EMPHASIS:
                nRet = 1;
                break;
            case EXIT:
                nRet = 3;
                break;
            case PATH:
                nRet = 5;
                break;
            case MEDIACALL:
                nRet = 4;
                break;
            case VERB:
                nRet = 6;
                break;
            // NONE and any class without a case send 0, which decodes back to NONE.
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getPresetClassTypeToValue. The result is fed to getPresetIDValueToType, so a code
     * outside 1 to 6 makes that lookup return NONE as well.
     */
    private ANIMATION_EXT_PRESET_CLASS_TYPE getPresetClassValueToType(int nValue) {
        ANIMATION_EXT_PRESET_CLASS_TYPE eRet = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;

        switch (nValue) {
            case 1:
                eRet = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                break;
            case 2:
                eRet = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                break;
            case 3:
                eRet = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                break;
            case 4:
                eRet = ANIMATION_EXT_PRESET_CLASS_TYPE.MEDIACALL;
                break;
            case 5:
                eRet = ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                break;
            case 6:
                eRet = ANIMATION_EXT_PRESET_CLASS_TYPE.VERB;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Gives the engine preset ID for an ID within its class. The same enum maps to different codes
     * in different classes, such as ROTATE giving 8 under EMPHASIS, 43 under ENTERANCE and 45
     * under EXIT. eSub is consulted only for FLOAT_IN and FLOAT_OUT.
     */
    private int getPresetIDTypeToValue(ANIMATION_EXT_PRESET_CLASS_TYPE eType, ANIMATION_EXT_PRESET_ID_TYPE eId, ANIMATION_EXT_PRESET_SUB_TYPE eSub) {
        int nRet = 0;

        // Only EMPHASIS, ENTERANCE and EXIT have ID tables; PATH, VERB, MEDIACALL and NONE all
        // produce 0.
        switch (eType) {
            // Emphasis codes: FILL_COLOR 1, GROW_SHRINK 6, LINE_COLOR 7, ROTATE 8, TRANSPARENCY 9,
            // OBJECT_COLOR 19, COMPLEMENTARY_COLOR 21, DARKEN 24, DESATURATE 25, PULSE 26,
            // COLOR_PULSE 27, LIGHTEN 30, TEETER 32. An ID from another class, such as FADE, falls
            // to 0.
            case EMPHASIS:
                switch (eId) {
                    case COLOR_PULSE:
                        nRet = 27;
                        break;
                    case COMPLEMENTARY_COLOR:
                        nRet = 21;
                        break;
                    case DARKEN:
                        nRet = 24;
                        break;
                    case DESATURATE:
                        nRet = 25;
                        break;
                    case FILL_COLOR:
                        nRet = 1;
                        break;
                    case GROW_SHRINK:
                        nRet = 6;
                        break;
                    case LIGHTEN:
                        nRet = 30;
                        break;
                    case LINE_COLOR:
                        nRet = 7;
                        break;
                    case OBJECT_COLOR:
                        nRet = 19;
                        break;
                    case PULSE:
                        nRet = 26;
                        break;
                    case ROTATE:
                        nRet = 8;
                        break;
                    case TEETER:
                        nRet = 32;
                        break;
                    case TRANSPARENCY:
                        nRet = 9;
                        break;
                    default:
                        nRet = 0;
                        break;
                }
                break;
            // Entrance and exit share most codes, such as BOX 4, CIRCLE 6, FADE 10 and WIPE 22, so
            // the class has to travel with the ID to decode it again.
            case ENTERANCE:
                switch (eId) {
                    case APPEAR:
                        nRet = 1;
                        break;
                    case BOUNCE:
                        nRet = 26;
                        break;
                    case BOX:
                        nRet = 4;
                        break;
                    case BREAKS:
                        nRet = 16;
                        break;
                    case CIRCLE:
                        nRet = 6;
                        break;
                    case DIAMOND:
                        nRet = 8;
                        break;
                    case FADE:
                        nRet = 10;
                        break;
                    case FLOAT_IN:
                        // Float is the one ID whose code comes from the sub-type. FLOAT_UP gives
                        // 42, FLOAT_DOWN gives 47, and any other sub-type, including NONE, gives
                        // 0.
                        if (eSub == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
                            nRet = 42;
                        } else if (eSub == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
                            nRet = 47;
                        } else {
                            nRet = 0;
                        }
                        break;
                    case FLY_IN:
                        nRet = 2;
                        break;
                    case GROW_TURN:
                        nRet = 19;
                        break;
                    case PLUS:
                        nRet = 13;
                        break;
                    case RANDOM_BARS:
                        nRet = 14;
                        break;
                    case ROTATE:
                        nRet = 43;
                        break;
                    case WHEEL:
                        nRet = 21;
                        break;
                    case WIPE:
                        nRet = 22;
                        break;
                    // Zoom is always sent as 53; the reverse table also accepts 54 as ZOOM.
                    case ZOOM:
                        nRet = 53;
                        break;
                    default:
                        nRet = 0;
                        break;
                }
                break;
            case EXIT:
                switch (eId) {
                    // This case has no assignment, so APPEAR under EXIT leaves nRet at its initial
                    // 0.
                    case APPEAR:
                        break;
                    case BOUNCE:
                        nRet = 26;
                        break;
                    case BOX:
                        nRet = 4;
                        break;
                    case BREAKS:
                        nRet = 16;
                        break;
                    case CIRCLE:
                        nRet = 6;
                        break;
                    case DIAMOND:
                        nRet = 8;
                        break;
                    // DISAPPEAR takes code 1 under EXIT, the same code APPEAR has under ENTERANCE.
                    case DISAPPEAR:
                        nRet = 1;
                        break;
                    case FADE:
                        nRet = 10;
                        break;
                    case FLOAT_OUT:
                        // Same rule as the entrance float: FLOAT_UP 42, FLOAT_DOWN 47, anything
                        // else 0.
                        if (eSub == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
                            nRet = 42;
                        } else if (eSub == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
                            nRet = 47;
                        } else {
                            nRet = 0;
                        }
                        break;
                    case FLY_OUT:
                        nRet = 2;
                        break;
                    case PLUS:
                        nRet = 13;
                        break;
                    case RANDOM_BARS:
                        nRet = 14;
                        break;
                    // The exit rotate code is 45, which differs from the entrance rotate code 43.
                    case ROTATE:
                        nRet = 45;
                        break;
                    case SHRINK_TURN:
                        nRet = 31;
                        break;
                    case WHEEL:
                        nRet = 21;
                        break;
                    case WIPE:
                        nRet = 22;
                        break;
                    case ZOOM:
                        nRet = 53;
                        break;
                    default:
                        nRet = 0;
                }
                break;
            // PATH has no ID table here and produces 0.
            case PATH:
                break;
            // VERB, MEDIACALL, NONE and any other class produce 0.
            default:
                nRet = 0;
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getPresetIDTypeToValue, keyed by class first. A code missing from its class
     * table, or a class with no table such as PATH and VERB, returns NONE. Some entries accept
     * more codes than the outgoing table produces.
     */
    private ANIMATION_EXT_PRESET_ID_TYPE getPresetIDValueToType(ANIMATION_EXT_PRESET_CLASS_TYPE eType, int nId) {
        ANIMATION_EXT_PRESET_ID_TYPE eId = ANIMATION_EXT_PRESET_ID_TYPE.NONE;

        switch (eType) {
            case EMPHASIS:
                // Each EMPHASIS code comes back as the enum that getPresetIDTypeToValue maps to
                // it.
                switch (nId) {
                    case 1:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
                        break;
                    case 6:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
                        break;
                    case 7:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
                        break;
                    case 8:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    case 9:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
                        break;
                    case 19:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
                        break;
                    case 21:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR;
                        break;
                    case 24:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.DARKEN;
                        break;
                    case 25:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE;
                        break;
                    case 26:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.PULSE;
                        break;
                    case 27:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
                        break;
                    case 30:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN;
                        break;
                    case 32:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.TEETER;
                        break;
                    default:
                        break;
                }
                break;
            case ENTERANCE:
                switch (nId) {
                    // Code 1 under ENTERANCE is APPEAR; under EXIT the same code is DISAPPEAR.
                    case 1:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.APPEAR;
                        break;
                    case 2:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                        break;
                    case 4:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BOX;
                        break;
                    case 6:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                        break;
                    case 8:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
                        break;
                    case 10:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FADE;
                        break;
                    case 13:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
                        break;
                    case 14:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                        break;
                    case 16:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                        break;
                    case 19:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN;
                        break;
                    case 21:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                        break;
                    case 22:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                        break;
                    case 26:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    // 43 is the entrance rotate code; 45 is accepted only under EXIT.
                    case 43:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    // Both float codes decode to FLOAT_IN. The direction is not lost, because
                    // getPresetSubValueToType also receives the raw ID and can recover FLOAT_DOWN
                    // from 47.
                    case 47:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                        break;
                    case 42:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                        break;
                    // 54 and 53 both decode to ZOOM, but the outgoing table sends only 53, so
                    // reading and rewriting a 54 entry changes its code to 53.
                    case 54:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                        break;
                    case 53:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                        break;
                    // 56 and 26 both decode to BOUNCE, and BOUNCE is always sent as 26.
                    case 56:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    default:
                        break;
                }
                break;
            case EXIT:
                switch (nId) {
                    case 1:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR;
                        break;
                    case 2:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                        break;
                    case 4:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BOX;
                        break;
                    case 6:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                        break;
                    case 8:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
                        break;
                    case 10:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FADE;
                        break;
                    case 13:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
                        break;
                    case 14:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                        break;
                    case 16:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                        break;
                    case 21:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                        break;
                    case 22:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                        break;
                    case 26:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    case 31:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN;
                        break;
                    case 45:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    // As with entrance, 42 and 47 both decode to FLOAT_OUT, and the sub-type
                    // decoder uses the raw ID to tell them apart.
                    case 47:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                        break;
                    case 42:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                        break;
                    case 53:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                        break;
                    case 56:
                        eId = ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    default:
                        break;
                }
                break;
            // PATH and VERB both fall through to NONE, like unknown classes.
            case PATH:
                break;
            case VERB:
                break;
            default:
                break;
        }

        return eId;
    }

    /**
     * Sub-type table. Several sub-types share codes: FROM_TOP and SPOKES_1 both give 1, FROM_RIGHT
     * and SPOKES_2 both give 2, IN and the entrance OBJECT_CENTER both give 16.
     * getPresetSubValueToType therefore decodes by preset ID, not by code alone.
     */
    private int getPresetSubTypeToValue(ANIMATION_EXT_PRESET_CLASS_TYPE eType, ANIMATION_EXT_PRESET_SUB_TYPE eSub) {
        int nRet = 0;

        // The switch is on the sub-type; eType is read only inside the two centre cases.
        switch (eSub) {
            // The FROM_ codes are 1, 2, 3, 4, 6, 8, 9 and 12, and the reverse table accepts them
            // only for FLY_IN, FLY_OUT and WIPE.
            case FROM_BOTTOM:
                nRet = 4;
                break;
            case FROM_BOTTOMLEFT:
                nRet = 12;
                break;
            case FROM_BOTTOMRIGHT:
                nRet = 6;
                break;
            case FROM_LEFT:
                nRet = 8;
                break;
            case FROM_RIGHT:
                nRet = 2;
                break;
            case FROM_TOP:
                nRet = 1;
                break;
            case FROM_TOPLEFT:
                nRet = 9;
                break;
            case FROM_TOPRIGHT:
                nRet = 3;
                break;
            case HORIZONTAL:
                nRet = 10;
                break;
            case VERTICAL:
                nRet = 5;
                break;
            case IN:
                nRet = 16;
                break;
            case OUT:
                nRet = 32;
                break;
            // FLOAT_UP 17 and FLOAT_DOWN 18 are sent as the sub-type, while getPresetIDTypeToValue
            // also folds the same choice into the preset ID as 42 or 47.
            case FLOAT_UP:
                nRet = 17;
                break;
            case FLOAT_DOWN:
                nRet = 18;
                break;
            // These four codes are decoded only for a BREAKS preset ID.
            case HORIZONTAL_IN:
                nRet = 26;
                break;
            case HORIZONTAL_OUT:
                nRet = 42;
                break;
            case VERTICAL_IN:
                nRet = 21;
                break;
            case VERTICAL_OUT:
                nRet = 37;
                break;
            // OBJECT_CENTER shares its codes with IN (16) and OUT (32), chosen by class; EMPHASIS
            // or any other class gives 0.
            case OBJECT_CENTER:
                if (eType == ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    nRet = 16;
                } else if (eType == ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    nRet = 32;
                } else {
                    nRet = 0;
                }
                break;
            // SLIDE_CENTER gives 528 for ENTERANCE and 544 for EXIT; for any other class it gives
            // 0. The reverse table accepts either value, but only for a ZOOM ID.
            case SLIDE_CENTER:
                if (eType == ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    nRet = 528;
                } else if (eType == ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    nRet = 544;
                } else {
                    nRet = 0;
                }
                break;
            // The spokes sub-types reuse 1 to 5, with SPOKES_8 sent as 5 rather than 8; these
            // values are decoded only for a WHEEL ID.
            case SPOKES_1:
                nRet = 1;
                break;
            case SPOKES_2:
                nRet = 2;
                break;
            case SPOKES_3:
                nRet = 3;
                break;
            case SPOKES_4:
                nRet = 4;
                break;
            case SPOKES_8:
                nRet = 5;
                break;
            // NONE and any unlisted sub-type send 0, and the reverse table has no case for 0, so 0
            // reads back as NONE.
            default:
                nRet = 0;
                break;
        }

        return nRet;
    }

    /**
     * Decodes a raw sub-type code by first looking at the decoded preset ID, because the same code
     * means different things for different presets. For example, 4 becomes FROM_BOTTOM for FLY_IN
     * but SPOKES_4 for WHEEL, and 16 becomes IN for CIRCLE but OBJECT_CENTER for ZOOM.
     */
    private ANIMATION_EXT_PRESET_SUB_TYPE getPresetSubValueToType(int nPresetId, ANIMATION_EXT_PRESET_ID_TYPE eId, int nSub) {
        ANIMATION_EXT_PRESET_SUB_TYPE eSub = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

        // IDs with no case here, such as FADE, APPEAR or any emphasis preset, always return NONE
        // whatever nSub holds.
        switch (eId) {
            case FLY_IN:
            case FLY_OUT:
            case WIPE:
                // Direction codes for the fly and wipe presets; anything outside the eight FROM_
                // codes stays NONE.
                switch (nSub) {
                    case 6:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
                        break;
                    case 3:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
                        break;
                    case 9:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
                        break;
                    case 8:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
                        break;
                    case 1:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
                        break;
                    case 2:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
                        break;
                    case 4:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                        break;
                    case 12:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
                        break;
                    default:
                        break;
                }
                break;
            // Float presets accept an explicit 17 or 18 and otherwise fall back on the raw preset
            // ID.
            case FLOAT_IN:
            case FLOAT_OUT:
                switch (nSub) {
                    case 17:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                        break;
                    case 18:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
                        break;
                    default:
                        // the preset id itself tells the float direction
                        if (nPresetId == 42) {
                            eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                        } else if (nPresetId == 47) {
                            // For example, raw ID 47 with sub-code 0 returns FLOAT_DOWN; any raw
                            // ID other than 42 or 47 leaves NONE.
                            eSub = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
                        }
                        break;
                }
                break;
            // Breaks uses the four in and out codes 21, 26, 37 and 42. Code 42 here means
            // HORIZONTAL_OUT, which has no link to the float preset ID 42.
            case BREAKS:
                switch (nSub) {
                    case 21:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
                        break;
                    case 26:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
                        break;
                    case 37:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
                        break;
                    case 42:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
                        break;
                    default:
                        break;
                }
                break;
            // Wheel codes 1 to 5 map back to the spokes sub-types, with 5 meaning SPOKES_8 as in
            // the outgoing table.
            case WHEEL:
                switch (nSub) {
                    case 2:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
                        break;
                    case 3:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;
                        break;
                    case 5:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;
                        break;
                    case 1:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
                        break;
                    case 4:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
                        break;
                    default:
                        break;
                }
                break;
            // The four shape presets share one table: 16 is IN, 32 is OUT, and anything else is
            // NONE.
            case CIRCLE:
            case BOX:
            case DIAMOND:
            case PLUS:
                switch (nSub) {
                    case 16:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
                        break;
                    case 32:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
                        break;
                    default:
                        break;
                }
                break;
            case RANDOM_BARS:
                switch (nSub) {
                    case 10:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
                        break;
                    case 5:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
                        break;
                    default:
                        break;
                }
                break;
            // Both 16 and 32 return OBJECT_CENTER, and both 528 and 544 return SLIDE_CENTER, so
            // the class that chose between the pair is not needed to decode it.
            case ZOOM:
                switch (nSub) {
                    case 16:
                    case 32:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
                        break;
                    case 528:
                    case 544:
                        eSub = ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
                        break;
                    default:
                        break;
                }
                break;
            // Any other preset ID leaves NONE.
            default:
                break;
        }

        return eSub;
    }

    /**
     * Legacy preset table: EMPHASIS 1, ENTERANCE 2, EXIT 3, MEDIACALL 4, PATH 5, CUSTOM_PATH 6,
     * VERB 7. It is the exact inverse of getPresetValueToType, and NONE sends 0.
     */
    private int getPresetTypeToValue(ANIMATION_PRESET_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case CUSTOM_PATH:
                nRet = 6;
                break;
            case EMPHASIS:
                nRet = 1;
                break;
            case ENTERANCE:
                nRet = 2;
                break;
            case EXIT:
                nRet = 3;
                break;
            case MEDIACALL:
                nRet = 4;
                break;
            case PATH:
                nRet = 5;
                break;
            case VERB:
                nRet = 7;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getPresetTypeToValue; 0 and any value above 7 give NONE.
     */
    private ANIMATION_PRESET_TYPE getPresetValueToType(int nValue) {
        ANIMATION_PRESET_TYPE eRet = ANIMATION_PRESET_TYPE.NONE;

        switch (nValue) {
            case 1:
                eRet = ANIMATION_PRESET_TYPE.EMPHASIS;
                break;
            case 2:
                eRet = ANIMATION_PRESET_TYPE.ENTERANCE;
                break;
            case 3:
                eRet = ANIMATION_PRESET_TYPE.EXIT;
                break;
            case 4:
                eRet = ANIMATION_PRESET_TYPE.MEDIACALL;
                break;
            case 5:
                eRet = ANIMATION_PRESET_TYPE.PATH;
                break;
            case 6:
                eRet = ANIMATION_PRESET_TYPE.CUSTOM_PATH;
                break;
            case 7:
                eRet = ANIMATION_PRESET_TYPE.VERB;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Returns the SLIDESHOW_ANIMATION_ROTATE_TYPE constant for the enum, such as 180 for
     * CLOCKWISE_180 and -90 for COUNTERCLOCKWISE_90. NONE, or any constant without a case, gives
     * 0, which getRotateValueToType decodes back to NONE.
     */
    private int getRotateTypeValue(ANIMATION_ROTATE_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case CLOCKWISE_180:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_180_DEGREE;
                break;
            case CLOCKWISE_360:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_360_DEGREE;
                break;
            case CLOCKWISE_720:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_720_DEGREE;
                break;
            case CLOCKWISE_90:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_90_DEGREE;
                break;
            case COUNTERCLOCKWISE_180:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_180_DEGREE;
                break;
            case COUNTERCLOCKWISE_360:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_360_DEGREE;
                break;
            case COUNTERCLOCKWISE_720:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_720_DEGREE;
                break;
            case COUNTERCLOCKWISE_90:
                nRet = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_90_DEGREE;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * The case labels are the interface constants, which are compile-time constants, so the
     * reverse table stays in step if a constant's value changes. Any angle other than the eight
     * listed, including 0 or 45, gives NONE.
     */
    private ANIMATION_ROTATE_TYPE getRotateValueToType(int nValue) {
        ANIMATION_ROTATE_TYPE eRet = ANIMATION_ROTATE_TYPE.NONE;

        switch (nValue) {
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_180_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_360_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_720_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_90_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_180_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_360_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_720_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_90_DEGREE:
                eRet = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Both scale axes use this table, so X and Y scale can differ. The results are 25, 50, 100,
     * 150 and 400 from SLIDESHOW_ANIMATION_SCALE_TYPE, and 0 for NONE.
     */
    private int getScaleTypeToValue(ANIMATION_SCALE_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case HUGE:
                nRet = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_HUGE;
                break;
            case LARGE:
                nRet = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_LARGE;
                break;
            case NORMAL:
                nRet = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_NORMAL;
                break;
            case SMALL:
                nRet = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SMALL;
                break;
            case SNIPPETY:
                nRet = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SNIPPETY;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * Uses the same constants as the outgoing table, so only those five values decode to a size; 0
     * or any value in between gives NONE.
     */
    private ANIMATION_SCALE_TYPE getScaleValueToType(int nValue) {
        ANIMATION_SCALE_TYPE eRet = ANIMATION_SCALE_TYPE.NONE;

        switch (nValue) {
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_HUGE:
                eRet = ANIMATION_SCALE_TYPE.HUGE;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_LARGE:
                eRet = ANIMATION_SCALE_TYPE.LARGE;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_NORMAL:
                eRet = ANIMATION_SCALE_TYPE.NORMAL;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SMALL:
                eRet = ANIMATION_SCALE_TYPE.SMALL;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SNIPPETY:
                eRet = ANIMATION_SCALE_TYPE.SNIPPETY;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Legacy shape table: CIRCLE 1, BOX 2, DIAMOND 3, PLUS 4, and 0 for NONE. These codes are
     * separate from the preset IDs that the same shapes have in the Ext scheme.
     */
    private int getShapesTypeToValue(ANIMATION_SHAPE_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case BOX:
                nRet = 2;
                break;
            case CIRCLE:
                nRet = 1;
                break;
            case DIAMOND:
                nRet = 3;
                break;
            case PLUS:
                nRet = 4;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getShapesTypeToValue; values outside 1 to 4 give NONE.
     */
    private ANIMATION_SHAPE_TYPE getShapesValueToType(int nValue) {
        ANIMATION_SHAPE_TYPE eRet = ANIMATION_SHAPE_TYPE.NONE;

        switch (nValue) {
            case 1:
                eRet = ANIMATION_SHAPE_TYPE.CIRCLE;
                break;
            case 2:
                eRet = ANIMATION_SHAPE_TYPE.BOX;
                break;
            case 3:
                eRet = ANIMATION_SHAPE_TYPE.DIAMOND;
                break;
            case 4:
                eRet = ANIMATION_SHAPE_TYPE.PLUS;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Legacy spokes table, using the same 1 to 5 codes as the spokes sub-types in
     * getPresetSubTypeToValue.
     */
    private int getSpokesTypeToValue(ANIMATION_SPOKES_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case SPOKES_1:
                nRet = 1;
                break;
            case SPOKES_2:
                nRet = 2;
                break;
            case SPOKES_3:
                nRet = 3;
                break;
            case SPOKES_4:
                nRet = 4;
                break;
            // The code is a position in the table, not the spoke count, so SPOKES_8 is sent as 5.
            case SPOKES_8:
                nRet = 5;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getSpokesTypeToValue: 5 returns SPOKES_8, and 0 or anything above 5 returns NONE.
     */
    private ANIMATION_SPOKES_TYPE getSpokesValueToType(int nValue) {
        ANIMATION_SPOKES_TYPE eRet = ANIMATION_SPOKES_TYPE.NONE;

        switch (nValue) {
           case 1:
               eRet = ANIMATION_SPOKES_TYPE.SPOKES_1;
               break;
           case 2:
               eRet = ANIMATION_SPOKES_TYPE.SPOKES_2;
               break;
           case 3:
               eRet = ANIMATION_SPOKES_TYPE.SPOKES_3;
               break;
           case 4:
               eRet = ANIMATION_SPOKES_TYPE.SPOKES_4;
               break;
           case 5:
               eRet = ANIMATION_SPOKES_TYPE.SPOKES_8;
               break;
           default:
               break;
       }

        return eRet;
    }

    /**
     * Returns the matching SLIDESHOW_ANIMATION_TRANSPARENT_TYPE constant: QUARTER 25, HALF 50,
     * THREE_QUARTER 75, FULL 100. Any other enum gives 0, which has the same value as
     * TRANSPARENT_NONE.
     */
    private int getTranparentTypeToValue(ANIMATION_TRANSPARENT_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case FULL:
                nRet = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_FULL;
                break;
            case HALF:
                nRet = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_HALF;
                break;
            case QUARTER:
                nRet = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_QUARTER;
                break;
            case THREE_QUARTER:
                nRet = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_THREE_QUARTER;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * Only the four non-zero constants have cases, so 0, which equals TRANSPARENT_NONE, and any
     * value between them decode as NONE.
     */
    private ANIMATION_TRANSPARENT_TYPE getTranparentValueToType(int nValue) {
        ANIMATION_TRANSPARENT_TYPE eRet = ANIMATION_TRANSPARENT_TYPE.NONE;

        switch (nValue) {
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_FULL:
                eRet = ANIMATION_TRANSPARENT_TYPE.FULL;
                break;
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_HALF:
                eRet = ANIMATION_TRANSPARENT_TYPE.HALF;
                break;
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_QUARTER:
                eRet = ANIMATION_TRANSPARENT_TYPE.QUARTER;
                break;
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_THREE_QUARTER:
                eRet = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Trigger codes: CLICKEFFECT 0, WITHEFFECT 1, AFTETEFFECT 2. Any other constant also sends 0,
     * so on the engine side it looks like CLICKEFFECT.
     */
    private int getTriggerTypeToValue(ANIMATION_TRIGGER_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case AFTETEFFECT:
                nRet = 2;
                break;
            case CLICKEFFECT:
                nRet = 0;
                break;
            case WITHEFFECT:
                nRet = 1;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getTriggerTypeToValue. This is the only decoder whose fallback is a real option
     * rather than a NONE value.
     */
    private ANIMATION_TRIGGER_TYPE getTriggerValueToType(int nValue) {
        // Starting from CLICKEFFECT means a negative code or a code above 2 reads back as a click
        // trigger.
        ANIMATION_TRIGGER_TYPE eRet = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;

        switch (nValue) {
            case 0:
                eRet = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
                break;
            case 1:
                eRet = ANIMATION_TRIGGER_TYPE.WITHEFFECT;
                break;
            case 2:
                eRet = ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Legacy vanishing point codes: OBJECT_CENTER 1, SLIDE_CENTER 2, and 0 for anything else. The
     * Ext scheme encodes the same choice through zoom sub-type codes instead.
     */
    private int getVanishingPointTypeToValue(ANIMATION_VANISHING_POINT_TYPE eType) {
        int nRet = 0;

        switch (eType) {
            case OBJECT_CENTER:
                nRet = 1;
                break;
            case SLIDE_CENTER:
                nRet = 2;
                break;
            default:
                break;
        }

        return nRet;
    }

    /**
     * Reverse of getVanishingPointTypeToValue; only 1 and 2 decode, and everything else is NONE.
     */
    private ANIMATION_VANISHING_POINT_TYPE getVanishingPointValueToType(int nValue) {
        ANIMATION_VANISHING_POINT_TYPE eRet = ANIMATION_VANISHING_POINT_TYPE.NONE;

        switch (nValue) {
            case 1:
                eRet = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
                break;
            case 2:
                eRet = ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
                break;
            default:
                break;
        }

        return eRet;
    }

    /**
     * Transparency levels shared by the outgoing and incoming tables. TRANSPARENT_NONE is declared
     * but neither table has a case for it; it has the same value 0 that the tables use as their
     * fallback.
     */
    public interface SLIDESHOW_ANIMATION_TRANSPARENT_TYPE {
        int TRANSPARENT_NONE = 0;
        int TRANSPARENT_QUARTER = 25;
        int TRANSPARENT_HALF = 50;
        int TRANSPARENT_THREE_QUARTER = 75;
        int TRANSPARENT_FULL = 100;
    }

    /**
     * Scale levels used as the switch labels in both scale tables. There is no zero entry, so 0
     * always decodes as NONE.
     */
    public interface SLIDESHOW_ANIMATION_SCALE_TYPE {
        int SCALE_SNIPPETY = 25;
        int SCALE_SMALL = 50;
        int SCALE_NORMAL = 100;
        int SCALE_LARGE = 150;
        int SCALE_HUGE = 400;
    }

    /**
     * Signed rotation constants: the counterclockwise entries are the clockwise ones negated. Both
     * rotate tables switch on these names, so a value change here applies to sending and decoding
     * alike.
     */
    public interface SLIDESHOW_ANIMATION_ROTATE_TYPE {
        int ROTATE_ANGLE_CLOCKWISE_90_DEGREE = 90;
        int ROTATE_ANGLE_CLOCKWISE_180_DEGREE = 180;
        int ROTATE_ANGLE_CLOCKWISE_360_DEGREE = 360;
        int ROTATE_ANGLE_CLOCKWISE_720_DEGREE = 720;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_90_DEGREE = -90;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_180_DEGREE = -180;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_360_DEGREE = -360;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_720_DEGREE = -720;
    }
}
