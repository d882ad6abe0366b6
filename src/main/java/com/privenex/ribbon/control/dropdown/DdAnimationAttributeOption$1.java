/*
 * Holds two int lookup tables that let switch statements pick a case from an enum constant's
 * ordinal. Each table is indexed by ordinal and holds a case number starting at 1, and any slot
 * left at 0 selects no case, so the switch takes its default path. Both tables are filled once, in
 * the static initializer, when the class is first loaded. The first is sized from the array
 * returned by UnboxedEnumValues.values(44) and written at fixed indexes, and the second is sized
 * from DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE and written through each constant's
 * ordinal(). Every write sits in its own try block so that one failing entry leaves the rest of
 * the table filled.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.UnboxedEnumValues;

// Switch tables that map enum ordinals to case labels.
class DdAnimationAttributeOption$1 {
    /**
     * Case table for the option-detail switch, with its length taken from
     * UnboxedEnumValues.values(44). The static block writes indexes 12 through 30 directly, so
     * that array needs at least 31 entries; a shorter one throws ArrayIndexOutOfBoundsException
     * during class initialization, which the NoSuchFieldError catches do not handle.
     */
    static final int[] $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL = new int[UnboxedEnumValues.values(44).length];
    /**
     * Case table for switches on ANIMATION_EFFECT_OPTION_TYPE; it has no initializer here and is
     * assigned exactly once in the static block, after the first table has been filled.
     */
    static final int[] $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE;

    static {
        // Indexes 12 to 30 receive case numbers 1 to 19 in order, so each case number is the index
        // minus 11; for example slot 20 holds 9. Slots 0 to 11, and any slots from 31 upward, stay
        // 0.
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[12] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[13] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[14] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[15] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[16] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[17] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[18] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[19] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[20] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[21] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[22] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[23] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[24] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[25] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[26] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[27] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[28] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[29] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$document$slide$functions$SlideAnimationManager$ANIMATION_EFFECT_OPTION_DETAIL[30] = 19;
        } catch (NoSuchFieldError e) {}
        // Sizing by values().length gives one slot per constant, so every ordinal() used below is
        // in range; constants not listed keep 0 and fall to the default case.
        $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE = new int[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.values().length];
        try {
            // Each try catches NoSuchFieldError, which the runtime raises when a referenced enum
            // constant does not exist in the loaded enum class; that entry is skipped and the
            // later ones are still written.
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.ROTATE_SUB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.GROW_SHRINK_SUB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.SHAPE_SUB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.COLOR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.ROTATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.GROW_SHRINK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.SHAPE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // NONE gets its own case number, 8, like any other constant, so a switch can handle it
            // explicitly rather than through the default.
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.NONE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.TRANSPARENCY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.FLY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.FLOAT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.BREAKS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.WIPE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.WHEEL.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.RANDOM_BARS.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // ZOOM gets the highest case number, 16. A switch on FLY reads the slot at
            // FLY.ordinal(), finds 10 and takes its tenth case, whatever position FLY has in the
            // enum's declaration order.
            $SwitchMap$com$privenex$ribbon$control$dropdown$DdAnimationAttributeOption$ANIMATION_EFFECT_OPTION_TYPE[DdAnimationAttributeOption.ANIMATION_EFFECT_OPTION_TYPE.ZOOM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
    }
}
