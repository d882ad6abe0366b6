package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/**
 * The Class SlideAPI.
 */
public abstract class SlideAPI extends BaseEngineAPI{
    
    /**
     * The Enum ANIMATION_TYPE.
     */
    public enum ANIMATION_TYPE {
        
        /** The none. */
        NONE, 
        
        /** The appear. */
        APPEAR, 
        
        /** The fade. */
        FADE, 
        
        /** The fly in. */
        FLY_IN, 
        
        /** The Float in. */
        FLOAT_IN, 
        
        /** The Breaks. */
        BREAKS, 
        
        /** The Wipe. */
        WIPE, 
        
        /** The Shapes. */
        SHAPES, 
        
        /** The Wheel. */
        WHEEL, 
        
        /** The Random Bars. */
        RANDOM_BARS, 
        
        /** The Grow_Turn. */
        GROW_TURN, 
        
        /** The Zoom. */
        ZOOM, 
        
        /** The Rotate. */
        ROTATE, 
        
        /** The Bounce. */
        BOUNCE, 
        
        /** The Pulse. */
        PULSE,
        
        /** The Color Pulse. */
        COLOR_PULSE,
        
        /** The Teeter. */
        TEETER, 
        
        /** The Grow/Shrink. */
        GROW_SHRINK, 
        
        /** The Desaturate. */
        DESATURATE, 
        
        /** The Darken. */
        DARKEN, 
        
        /** The Lighten. */
        LIGHTEN, 
        
        /** The Transparency. */
        TRANSPARENCY, 
        
        /** The Object Color. */
        OBJECT_COLOR, 
        
        /** The Complementary Color. */
        COMPLEMENTARY_COLOR, 
        
        /** The Line Color. */
        LINE_COLOR, 
        
        /** The Fill Color. */
        FILL_COLOR, 
        
        /** The Brush Color. */
        BRUSH_COLOR, 
        
        /** The Font Color. */
        FONT_COLOR, 
        
        /** The Underline. */
        UNDERLINE, 
        
        /** The Bold Flash. */
        BOLD_FLASH, 
        
        /** The Bold Reveal. */
        BOLD_REVEAL, 
        
        /** The Waves. */
        WAVES, 
        
        /** The Blink. */
        BLINK, 
        
        /** The Disappear. */
        DISAPPEAR, 
        
        /** The Fly Out. */
        FLY_OUT, 
        
        /** The Float Out. */
        FLOAT_OUT, 
        
        /** The Shrink Turn. */
        SHRINK_TURN, 
        
        /** The Line Down. */
        LINEDOWN, 
        
        /** The Oval Down. */
        OVALDOWN, 
        
        /** The Rotate Down. */
        ROTATEDOWN, 
        
        /** The Repeat Horizontal Figure. */
        REPEATHORIZONTALFIGU, 
        
        /** The Buzz Saw. */
        BUZZSAW, 
        
        /** The Not supported. */
        NOT_SUPPORT, 
    }
    
    /**
     * The Enum ANIMATION_PRESET_TYPE.
     */
    public enum ANIMATION_PRESET_TYPE {
        /**
         * Ordinals run from NONE=0 to VERB=7. ANIMATION_EXT_PRESET_CLASS_TYPE has the same names
         * without CUSTOM_PATH, so from that point the ordinals split: VERB is 7 here and 6 there.
         * Convert between the two by name, not by ordinal.
         */
        NONE,
        EMPHASIS,
        ENTERANCE,
        EXIT,
        MEDIACALL,
        PATH,
        CUSTOM_PATH,
        VERB
    }
    
    /**
     * The Enum ANIMATION_VANISHING_POINT_TYPE.
     */
    public enum ANIMATION_VANISHING_POINT_TYPE {
        /**
         * NONE=0, OBJECT_CENTER=1, SLIDE_CENTER=2. The last two appear again at the end of
         * ANIMATION_EXT_PRESET_SUB_TYPE under other ordinals.
         */
        NONE,
        OBJECT_CENTER,
        SLIDE_CENTER
    }
    
    /**
     * The Enum ANIMATION_SPOKES_TYPE.
     */
    public enum ANIMATION_SPOKES_TYPE {
        
        /** The none. */
        NONE,
        
        /** The spoke1. */
        SPOKES_1,
        
        /** The spoke2. */
        SPOKES_2,
        
        /** The spoke3. */
        SPOKES_3,
        
        /** The spoke4. */
        SPOKES_4,
        
        /** The spoke8. */
        SPOKES_8
    }
    
    /**
     * The Enum ANIMATION_SHAPE_TYPE.
     */
    public enum ANIMATION_SHAPE_TYPE {
        
        /** The none. */
        NONE,
        
        /** The circle. */
        CIRCLE,
        
        /** The box. */
        BOX,
        
        /** The diamond. */
        DIAMOND,
        
        /** The plus. */
        PLUS
    }
        
    /**
     * The Enum ANIMATION_DIRECTION_TYPE.
     */
    public enum ANIMATION_DIRECTION_TYPE {
        
        /** The none. */
        NONE, 
        
        /** The from bottom. */
        FROM_BOTTOM, 
        
        /** The from left. */
        FROM_LEFT, 
        
        /** The from right. */
        FROM_RIGHT, 
        
        /** The from top. */
        FROM_TOP, 
        
        /** The from bottomleft. */
        FROM_BOTTOMLEFT, 
        
        /** The from bottomright. */
        FROM_BOTTOMRIGHT, 
        
        /** The from topleft. */
        FROM_TOPLEFT, 
        
        /** The from topright. */
        FROM_TOPRIGHT, 
        
        /** The to bottom. */
        TO_BOTTOM, 
        
        /** The left. */
        LEFT, 
        
        /** The right. */
        RIGHT, 
        
        /** The to top. */
        TO_TOP, 
        
        /** The to bottomleft. */
        TO_BOTTOMLEFT, 
        
        /** The to downright. */
        TO_DOWNRIGHT, 
        
        /** The to topleft. */
        TO_TOPLEFT, 
        
        /** The to topright. */
        TO_TOPRIGHT, 
        
        /** The float up. */
        FLOAT_UP, 
        
        /** The float down. */
        FLOAT_DOWN, 
        
        /** The horizontal. */
        HORIZONTAL, 
        
        /** The vertical. */
        VERTICAL, 
        
        /** The in. */
        IN, 
        
        /** The out. */
        OUT, 
        
        /** The horizontal in. */
        HORIZONTAL_IN, 
        
        /** The horizontal out. */
        HORIZONTAL_OUT, 
        
        /** The Vertical in. */
        VERTICAL_IN, 
        
        /** The Vertical out. */
        VERTICAL_OUT,
    }
    
    /**
     * The Enum ANIMATION_EXT_PRESET_CLASS_TYPE.
     */
    public enum ANIMATION_EXT_PRESET_CLASS_TYPE {
        /**
         * Same order as ANIMATION_PRESET_TYPE minus CUSTOM_PATH. PATH is 5 in both, but VERB is 6
         * here.
         */
        NONE,
        EMPHASIS,
        ENTERANCE,
        EXIT,
        MEDIACALL,
        PATH,
        VERB
    }
    
    /**
     * The Enum ANIMATION_EXT_PRESET_ID_TYPE.
     */
    public enum ANIMATION_EXT_PRESET_ID_TYPE {
        /**
         * Follows ANIMATION_TYPE without SHAPES, so from WHEEL on each ordinal is one lower than
         * there. WHEEL is 7 here and 8 there, and NOT_SUPPORT is 41 here and 42 there.
         */
        NONE,
        APPEAR,
        FADE,
        FLY_IN,
        FLOAT_IN,
        BREAKS,
        WIPE,
        WHEEL,
        RANDOM_BARS,
        GROW_TURN,
        ZOOM,
        ROTATE,
        BOUNCE,
        PULSE,
        COLOR_PULSE,
        TEETER,
        GROW_SHRINK,
        DESATURATE,
        DARKEN,
        LIGHTEN,
        TRANSPARENCY,
        OBJECT_COLOR,
        COMPLEMENTARY_COLOR,
        LINE_COLOR,
        FILL_COLOR,
        BRUSH_COLOR,
        FONT_COLOR,
        UNDERLINE,
        BOLD_FLASH,
        BOLD_REVEAL,
        WAVES,
        BLINK,
        DISAPPEAR,
        FLY_OUT,
        FLOAT_OUT,
        SHRINK_TURN,
        LINEDOWN,
        OVALDOWN,
        ROTATEDOWN,
        REPEATHORIZONTALFIGU,
        BUZZSAW,
        NOT_SUPPORT,
        /**
         * The shape kinds come after NOT_SUPPORT (CIRCLE=42 to PLUS=45), so NOT_SUPPORT is not the
         * last ordinal here. A check such as "ordinal < NOT_SUPPORT" would exclude these four.
         */
        CIRCLE,
        BOX,
        DIAMOND,
        PLUS   
    }
    
    /**
     * The Enum ANIMATION_EXT_PRESET_SUB_TYPE.
     */
    public enum ANIMATION_EXT_PRESET_SUB_TYPE {
        /**
         * Joins three lists. First ANIMATION_DIRECTION_TYPE, whose ordinals 0 to 26 match exactly.
         * Then ANIMATION_SPOKES_TYPE without NONE, then ANIMATION_VANISHING_POINT_TYPE without
         * NONE.
         */
        NONE, 
        FROM_BOTTOM, 
        FROM_LEFT, 
        FROM_RIGHT, 
        FROM_TOP, 
        FROM_BOTTOMLEFT, 
        FROM_BOTTOMRIGHT, 
        FROM_TOPLEFT, 
        FROM_TOPRIGHT, 
        TO_BOTTOM, 
        LEFT, 
        RIGHT, 
        TO_TOP, 
        TO_BOTTOMLEFT, 
        TO_DOWNRIGHT, 
        TO_TOPLEFT, 
        TO_TOPRIGHT, 
        FLOAT_UP, 
        FLOAT_DOWN, 
        HORIZONTAL, 
        VERTICAL, 
        IN, 
        OUT, 
        HORIZONTAL_IN, 
        HORIZONTAL_OUT, 
        VERTICAL_IN, 
        VERTICAL_OUT, 	
        /**
         * A spokes value sits here at its own ordinal plus 26. SPOKES_4 is 4 in
         * ANIMATION_SPOKES_TYPE and 30 here; SPOKES_8 is 5 there and 31 here.
         */
        SPOKES_1,
        SPOKES_2,
        SPOKES_3,
        SPOKES_4,
        SPOKES_8,
        /**
         * A vanishing point sits here at its own ordinal plus 31: OBJECT_CENTER goes from 1 to 32,
         * SLIDE_CENTER from 2 to 33.
         */
        OBJECT_CENTER,
        SLIDE_CENTER,
    }
    
    /**
     * The Enum ANIMATION_ROTATE_TYPE.
     */
    public enum ANIMATION_ROTATE_TYPE {
        /**
         * Clockwise angles take ordinals 1 to 4 and counterclockwise 5 to 8, both in the order 90,
         * 180, 360, 720. Ordinal n above 4 is the angle of n minus 4 turned the other way.
         */
        NONE,
        CLOCKWISE_90,
        CLOCKWISE_180,
        CLOCKWISE_360,
        CLOCKWISE_720,
        COUNTERCLOCKWISE_90,
        COUNTERCLOCKWISE_180,
        COUNTERCLOCKWISE_360,
        COUNTERCLOCKWISE_720
    }
    
    /**
     * The Enum ANIMATION_SCALE_TYPE.
     */
    public enum ANIMATION_SCALE_TYPE {
        
        /** The none. */
        NONE,
        
        /** The snippet y. */
        SNIPPETY,
        
        /** The small. */
        SMALL,
        
        /** The normal. */
        NORMAL,
        
        /** The large. */
        LARGE,
        
        /** The huge. */
        HUGE
    }
    
    /**
     * Five levels in name order, NONE=0 to FULL=4.
     */
    public enum ANIMATION_TRANSPARENT_TYPE {
        NONE,
        QUARTER,
        HALF,
        THREE_QUARTER,
        FULL        
    }
    
    /**
     * Unlike the other animation enums, this one has no NONE, so ordinal 0 is CLICKEFFECT.
     */
    public enum ANIMATION_TRIGGER_TYPE {
        CLICKEFFECT,
        WITHEFFECT,
        AFTETEFFECT        
    }
    
    /**
     * The Class TransitionInfo.
     */
    public class TransitionInfo {
        
        /** The o type. */
        public TRANSITION_EFFECT_TYPE oEffectType;
        
        /** The o type2. */
        public TRANSITION_OPTION_TYPE oOptionType;
        
        /** The n adv time. */
        public int nAdvTime;
        
        /** The n duration. */
        public int nDuration;
        
        /** The b adv click. */
        public int bAdvClick;
        
        /** The b adv time. */
        public int bAdvTime;
    }
    
    /**
     * The Enum TRANSITION_OPTION_TYPE.
     */

    public enum TRANSITION_OPTION_TYPE {
        /**
         * TransitionInfo holds a single option field for any effect, so this one list serves every
         * TRANSITION_EFFECT_TYPE. NONE is 0.
         */
        NONE,
        SOFTEN,
        THROUGH_BLACK,
        FROM_RIGHT,
        FROM_TOP,
        FROM_LEFT,
        FROM_BOTTOM,
        FROM_TOPRIGHT,
        FROM_TOPLEFT,
        FROM_BOTTOMLEFT,
        FROM_BOTTOMRIGHT,
        CENTER,
        RIGHT,
        LEFT,
        SMOOTHLY_FROM_RIGHT,
        SMOOTHLY_FROM_LEFT,
        THROUGH_BLACK_FROM_RIGHT,
        THROUGH_BLACK_FROM_LEFT,
        HEXAGONS_FROM_RIGHT,
        HEXAGONS_FROM_TOP,
        HEXAGONS_FROM_BOTTOM,
        HEXAGONS_FROM_LEFT,
        DIAMONDS_FROM_RIGHT,
        DIAMONDS_FROM_TOP,
        DIAMONDS_FROM_BOTTOM,
        DIAMONDS_FROM_LEFT,
        VERTICAL,
        HORIZONTAL,
        VERTICAL_IN,
        VERTICAL_OUT,
        HORIZONTAL_IN,
        HORIZONTAL_OUT,
        STRIPS_IN,
        STRIPS_OUT,
        PARTICLES_IN,
        PARTICLES_OUT,
        IN,
        OUT,
        IN_WITH_BOUNCE,
        OUT_WITH_BOUNCE,
        CIRCLE,
        DIAMOND,
        PLUS,
        CLOCKWISE,
        COUNTER_CLOCKWISE,
        WEDGE,
        PAGECURLDOUBLE_LEFT,
        PAGECURLDOUBLE_RIGHT,
        PAGECURLSINGLE_LEFT,
        PAGECURLSINGLE_RIGHT,
    }
    
    /**
     * The Enum TRANSITION_EFFECT_TYPE.
     */

    public enum TRANSITION_EFFECT_TYPE {
        /**
         * Stored together with a TRANSITION_OPTION_TYPE in TransitionInfo. NONE is 0.
         */
        NONE,
        CROP,
        FADE,
        PUSH,
        WIPE,
        BREAKS,
        APPEAR,
        RANDOMBARS,
        SHAPES,
        UNCOVER,
        COVER,
        BLINK,
        DISSOLVE,
        CHECKERBOARD,
        BLINDS,
        CLOCK,
        WATER,
        HONEYCOMB,
        GLITTER,
        MAIZE,
        SHRED,
        SWITCH,
        FLIP,
        GALLERY,
        CUBE,
        DOORS,
        BOX,
        ZOOM,
        GOTO,
        FERRISWHEEL,
        CONVEYOR,
        ROTATE,
        WINDOW,
        ORBIT,
        FLYTHROUGH,
        FALLOVER,
        DRAPE,
        CURTAINS,
        WIND,
        PRESTIGE,
        FRACTURE,
        CRUSH,
        PEELOFF,
        PAGECURL,
        AIRPLANE,
        ORIGAMI,
        COMB,
        RANDOM,
        ETC,
    }
    
    /**
     * The Class AnimationInfo.
     */
    public class AnimationInfo {
        /** The frame id. */
        public int nFrameID;
        
        /** The global page number */
        public int nPage = 0;
        
        public int nFrameType;
        
        /** The Animation order. */
        public int nOrder;
        
        /** The Animation delay. */
        public int nDelay;
        
        /** The Animation duration. */
        public int nDuration;

        /**
         * In a newly built AnimationInfo every enum field is null and every number is 0, nPage set
         * so explicitly.
         */
        public ANIMATION_TYPE oAnimationType;
        
        public ANIMATION_DIRECTION_TYPE oDirection;
        
        public ANIMATION_VANISHING_POINT_TYPE oPointType;
        
        public ANIMATION_SHAPE_TYPE oShapeType;
        
        public ANIMATION_SPOKES_TYPE oSpokes;
        
        public ANIMATION_ROTATE_TYPE oAngle;
        
        /**
         * Both axes use ANIMATION_SCALE_TYPE but are set separately, so X and Y can differ.
         */
        public ANIMATION_SCALE_TYPE oScaleX;
        
        public ANIMATION_SCALE_TYPE oScaleY;
        
        public long nColor;
        
        public ANIMATION_TRANSPARENT_TYPE oTranparent;
        
        public ANIMATION_PRESET_TYPE oPreset;
        
        public ANIMATION_EXT_PRESET_CLASS_TYPE oPresetClassType;
        
        /**
         * This describes the effect in a second enum whose ordinals drift from oAnimationType from
         * WHEEL onward.
         */
        public ANIMATION_EXT_PRESET_ID_TYPE oPresetIDType;
        
        /**
         * Can hold a direction, a spokes count or a vanishing point, so it overlaps oDirection,
         * oSpokes and oPointType.
         */
        public ANIMATION_EXT_PRESET_SUB_TYPE oPresetSubType;
        
        /**
         * Stays null until set, because ANIMATION_TRIGGER_TYPE has no NONE value.
         */
        public ANIMATION_TRIGGER_TYPE oTriggerType;        
    }
    
    /**
     * The Enum ANIMATION_COUNT_TYPE.
     */
    public enum ANIMATION_COUNT_TYPE {
        
        /** The List. */
        LIST,
        
        /** The Frame_id. */
        FRAME,
        
        /** The Frame Index. */
        FRAME_INDEX,
    }
    
    /**
     * The Enum SLIDE_EFFECT_STOP_TYPE.
     */
    public enum SLIDE_EFFECT_STOP_TYPE {
        
        /** The Normal. */
        NORMAL,
        
        /** The Next Waiting. */
        NEXT_WAITING,
        
        /** The Prev Waiting. */
        PREV_WAITING,
        
        /** The End Waiting. */
        END_WAITING,
    }
 
    /**
     * The Enum SLIDE_SHOW_PLAY_TYPE.
     */
    public enum SLIDE_SHOW_PLAY_TYPE {
        
        /** The Prev. */
        PREV, 
        
        /** The next. */
        NEXT, 
        
        /** The First. */
        FIRST, 
        
        /** The Last. */
        LAST, 
        
        /** The Page. */
        PAGE, 
    }
    
    /**
     * The Class SlideShowData.
     */
    public class SlideShowData {
        
        /** The b External GL. */
        public boolean bExternalGL;
        
        public int nWidth; //현재 그려질 Surface의 Width
        public int nHeight; //현재 그려질 Surface의 Height
        
        /** The n Dual View Height. */
        public int nDualViewHeight;
        
        /** The n Dual View Width. */
        public int nDualViewWidth;
        
        /** The n Start Page. */
        public int nStartPage;
        
        /** The b Is Skip Effect. */
        public boolean bIsSkipEffect;
        
        /** The n Custom Show Index. */
        public int nCustomShowIndex;
        
        /** The n Preview. */
        public int nPreview;
    }
    
    /**
     * Get The Instance of SlideAPI.
     *
     * @return SlideAPI : The instance of SlideAPI 
     */
    public static SlideAPI getInstance() {
        // Created lazily under the class lock, so concurrent first calls get the same SlideImpl.
        // Nothing clears it, so every later call returns that same instance.
        synchronized (SlideAPI.class) {
            if (null == mInstance) {
                mInstance = new SlideImpl();
            }
            return mInstance;
        }
    }
    /**
     * Assigned only inside the synchronized block of getInstance.
     */
    private static SlideAPI mInstance;

    /**
     * In SlideImpl, frame ID 0 returns a default AnimationInfo without asking the delegate.
     */
    public abstract AnimationInfo getAnimationInfo(int frameID);

    public abstract int getSlideAnimationCount(ANIMATION_COUNT_TYPE oType, int nFrameID);

    public abstract void addAnimationInfo(AnimationInfo oInfo, boolean bPreview);

    public abstract void playSlideShow (int nFrameID, int nStartPage, int nPreview, boolean isSync);

    public abstract void playSlideShowAsync(int nFrameID, int nStartPage, int nPreview, boolean isSync);

    public abstract void slideShowEnd(SlideShowData oData);

    /**
     * SlideShowData is an inner, non-static class, so code outside cannot write new
     * SlideShowData() without an enclosing SlideAPI. This method provides one, with every field
     * zero or false.
     */
    public abstract SlideShowData getEmptySlideShowData();

    public abstract void slideShowStart(SlideShowData oData);

    public abstract void previewAnimationInfo(AnimationInfo oInfo);

    public abstract AnimationInfo setAnimationListInfo(EV.ANIMATION_INFO oAniInfo);

    public abstract void continueSlideShow();

    public abstract void setSlideAnimationFrameSelect(int nIndex);

    public abstract void setTransitionInfo(int nPage, TransitionInfo oTransInfo);

    public abstract void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE oType);
    
    /**
     * In SlideImpl, page 0 means the current page.
     */
    public abstract String getSlideNoteString(int nPage);
    
    /**
     * There is no page argument; the note always goes to the current page.
     */
    public abstract void setSlideNoteString(String string);
    
    public abstract boolean isNextEffect();
    
    public abstract boolean isSlideShow(boolean isCheckSlideAni);
    
    /**
     * In SlideImpl, PREV to PAGE are sent as codes 1 to 5, and _nCount is passed on unchanged.
     */
    public abstract boolean isNoneEffect(final SLIDE_SHOW_PLAY_TYPE eType, int _nCount);

    /**
     * The argument is named nFrameID here, but SlideImpl names it nPage and forwards it as a page.
     */
    public abstract TransitionInfo getTransitionInfo(int nFrameID);
}
