/*
 * Builds the option list of a popup menu for one chosen slide animation and records that
 * animation's default settings in fields for later reads. setPopoverItemInsert is the single path
 * shown: it empties the menu, chooses one of two field sets by the USE_ANIMATION_COMPONENT()
 * check, then matches the given view id against eight entrance ids and eight exit ids. Each match
 * adds one menu item per option, each item identified by an enum ordinal and an icon. It then
 * writes the default effect, option and entrance-or-exit class, plus a small family code, into
 * fields shared by the whole activity. mMenubar must be assigned before the method runs, since
 * clearing it is the first step.
 */
package com.privenex.document.slide;

import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

/**
 * Activity holding the animation selection state that setPopoverItemInsert writes. Through the
 * interfaces it implements, it is typed as a listener for action bar items, radio group changes,
 * engine drawing and slide editor callbacks.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {

    /**
     * Popup menu whose items are rebuilt on every call to setPopoverItemInsert. Its items carry
     * only int ids, so the chosen enum constant has to be recovered from an ordinal.
     */
    private TranSitionPopupMenu mMenubar;
    /**
     * The fields from here to nPresetType are written only by the branch taken when
     * USE_ANIMATION_COMPONENT() is false. Each starts at NONE, so NONE means that path has
     * recorded no choice for that field yet.
     */
    private SlideAPI.ANIMATION_TYPE mAnimationType		= SlideAPI.ANIMATION_TYPE.NONE;
    private SlideAPI.ANIMATION_DIRECTION_TYPE mDirectionType	= SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    /**
     * Set only for the two shape ids, which end in 07. Any other selection leaves the last shape
     * in place.
     */
    private SlideAPI.ANIMATION_SHAPE_TYPE mShapesType		= SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    /**
     * Set only for the two wheel ids, which end in 08. After a later fly or wipe selection it
     * still holds the spoke count from the last wheel choice, or NONE if there was none.
     */
    private SlideAPI.ANIMATION_SPOKES_TYPE nSpokesType		= SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    /**
     * Set only for the two zoom ids, which end in 11. Like the spoke field, it is never reset when
     * another effect is chosen.
     */
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    private SlideAPI.ANIMATION_PRESET_TYPE	nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
    /**
     * The component path keeps its whole choice in these three fields: the class marks entrance or
     * exit, the ID names the effect, and the sub type holds its option. The legacy fields above
     * are not touched on that path.
     */
    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    /**
     * Family code for the list just built, set on every matched id: 1 for direction-style lists, 2
     * for the shape list that mixes in/out with four shapes, 3 for spoke counts and 4 for zoom
     * centers. It is 0 until the first match and keeps its old value when an id matches nothing.
     */
    private int nTypeCheck = 0;

    /**
     * Rebuilds the popup for the animation whose icon id is given and sets that animation's
     * defaults. For example, ico_ani_entrance_08 on the legacy path adds five spoke items with
     * group value 2, then sets the type to WHEEL, spokes to SPOKES_1, preset to ENTERANCE and the
     * family code to 3. An id outside the sixteen handled here leaves the menu empty and every
     * field unchanged.
     */
    private void setPopoverItemInsert( int id ) {
        // Cleared first and unconditionally, so an unmatched id still leaves the popup with no
        // items rather than the previous list.
        mMenubar.deleteallMenu();
        // The check is made on each call, so if its result changes between calls, both field sets
        // can end up holding values at once. Both branches test the same sixteen ids and add the
        // same icons in the same order. They differ only in which enum supplies each ordinal and
        // which fields receive the defaults.
        if( CMModelDefine.B.USE_ANIMATION_COMPONENT() ) {
            // Item ids are enum ordinals, so reordering constants in those enums changes the
            // integers the menu carries. The fourth argument is false and the fifth true for every
            // item in this method. The third argument is 0, 1, 2 or 3 depending on the kind of
            // option listed.
            if( id == R.id.ico_ani_entrance_03 ) {
                // Eight directions listed going around: bottom, bottom left, left, top left, top,
                // top right, right and bottom right. They are paired in that order with icons
                // fly_01 through fly_08.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true);

                // The defaults match the first item added, FROM_BOTTOM, so the recorded choice is
                // the option at the head of the list. Every branch below follows the same rule.
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_04 ) {
                // Only two options here. FLOAT_UP reuses icon fly_01 and FLOAT_DOWN reuses fly_05,
                // the same icons as FROM_BOTTOM and FROM_TOP in the fly list.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_05 ) {
                // Four split options, horizontal then vertical, each inward before outward, with
                // icons split_01 to split_04.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true);

                // The split effect is stored as BREAKS, and its default is HORIZONTAL_IN, the
                // first item added above.
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_06 ) {
                // Wipe offers only the four straight directions. It takes the odd-numbered fly
                // icons 01, 03, 05 and 07 from the eight-way list.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_07 ) {
                // This list holds ids from two enums: the first two are SUB_TYPE ordinals with
                // group value 0, and the next four are ID_TYPE ordinals with group value 1. The
                // same integer can therefore appear twice, and among the arguments passed, only
                // the group value differs between the two kinds.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal(), R.drawable.ico_ani_option_animation_shape_03, 1, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX.ordinal(), R.drawable.ico_ani_option_animation_shape_04, 1, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND.ordinal(), R.drawable.ico_ani_option_animation_shape_05, 1, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS.ordinal(), R.drawable.ico_ani_option_animation_shape_06, 1, false, true);

                // Here the shape itself is the preset ID, so CIRCLE is both the effect and the
                // default shape, while the sub type IN holds the direction. Family code 2 marks
                // this two-part choice.
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                nTypeCheck = 2;
            }
            else if( id == R.id.ico_ani_entrance_08 ) {
                // Spoke counts 1, 2, 3, 4 and 8 with group value 2 and icons wheel_01 to wheel_05.
                // No item is added for counts 5 to 7.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true);
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                // Family code 3 marks a spoke-count choice, with SPOKES_1, the first item, as the
                // default.
                nTypeCheck = 3;
            }
            else if( id == R.id.ico_ani_entrance_09 ) {
                // Random bars in two orientations: horizontal first with randombar_01, then
                // vertical with randombar_02.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true);
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_11 ) {
                // Two zoom centers with group value 3: the object's center first, then the slide's
                // center.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true);
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                // Family code 4 marks a zoom-center choice, defaulting to OBJECT_CENTER.
                nTypeCheck = 4;
            }
            else if( id == R.id.ico_ani_exit_03 ) {
                // Exit fly lists the TO_ directions with icons shifted four places from the
                // entrance list. TO_BOTTOM takes fly_05 where FROM_BOTTOM took fly_01, and
                // TO_DOWNRIGHT takes fly_04. The left and right items use the LEFT and RIGHT
                // constants, not TO_ names.
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true);

                // FLY_OUT under class EXIT, with TO_BOTTOM, the first item added, as the default
                // direction.
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_04 ) {
                // Same two float items and icons as the entrance float list. Only FLOAT_OUT and
                // the EXIT class below differ.
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_05 ) {
                // Exit split repeats the entrance list exactly. The effect ID BREAKS is shared
                // too, so the EXIT class is what separates the two.
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true );

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_06 ) {
                // Exit wipe adds the same FROM_ constants and icons as entrance wipe. Only the
                // class written below changes.
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_07 ) {
                // Same mixed list as the entrance shapes: two SUB_TYPE ordinals in group 0, then
                // four ID_TYPE ordinals in group 1.
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal(), R.drawable.ico_ani_option_animation_shape_03, 1, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX.ordinal(), R.drawable.ico_ani_option_animation_shape_04, 1, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND.ordinal(), R.drawable.ico_ani_option_animation_shape_05, 1, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS.ordinal(), R.drawable.ico_ani_option_animation_shape_06, 1, false, true);

                // CIRCLE again serves as both the preset ID and the default shape, now under class
                // EXIT, with family code 2.
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                nTypeCheck = 2;
            }
            else if( id == R.id.ico_ani_exit_08 ) {
                // Five spoke counts, matching the entrance wheel list item for item.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true);

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nTypeCheck = 3;
            }
            else if( id == R.id.ico_ani_exit_09 ) {
                // Horizontal and vertical bars, as in the entrance random-bars list.
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true);

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_11 ) {
                // Zoom centers with group value 3, the object's center first.
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true);
                mMenubar.addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true);

                mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
                mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nTypeCheck = 4;
            }

        }
        else{
            // Legacy path for the same sixteen ids. Ordinals come from the separate DIRECTION,
            // SHAPE, SPOKES and VANISHING_POINT enums. Results go to mAnimationType, whichever
            // option field fits the effect, and nPresetType.
            if( id == R.id.ico_ani_entrance_03 ) {
                // Item ids here are ANIMATION_DIRECTION_TYPE ordinals. The component branch uses
                // ANIMATION_EXT_PRESET_SUB_TYPE ordinals for the same names, and the two integers
                // agree only if both enums order those constants alike.
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true );

                // The legacy choice for a direction-style effect is three fields: the effect, its
                // direction and an ENTERANCE or EXIT preset. The direction default is the first
                // item added.
                mAnimationType = SlideAPI.ANIMATION_TYPE.FLY_IN;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_04 ) {
                // Float up and down, with icons fly_01 and fly_05 as on the component path.
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);

                // FLOAT_IN with FLOAT_UP as the default, the first of the two items.
                mAnimationType = SlideAPI.ANIMATION_TYPE.FLOAT_IN;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_05 ) {
                // Four split options from the direction enum, in the same order as on the
                // component path.
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true);

                mAnimationType = SlideAPI.ANIMATION_TYPE.BREAKS;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_06 ) {
                // Four straight wipe directions, using the odd-numbered fly icons.
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);

                mAnimationType = SlideAPI.ANIMATION_TYPE.WIPE;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_07 ) {
                // The shape list again spans two enums: IN and OUT from the direction enum in
                // group 0, then four ANIMATION_SHAPE_TYPE ordinals in group 1.
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE.ordinal(), R.drawable.ico_ani_option_animation_shape_03, 1, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_SHAPE_TYPE.BOX.ordinal(), R.drawable.ico_ani_option_animation_shape_04, 1, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_SHAPE_TYPE.DIAMOND.ordinal(), R.drawable.ico_ani_option_animation_shape_05, 1, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_SHAPE_TYPE.PLUS.ordinal(), R.drawable.ico_ani_option_animation_shape_06, 1, false, true);

                // Unlike the component path, the effect here is the separate SHAPES type, and the
                // default shape goes into mShapesType, with IN as the direction.
                mAnimationType = SlideAPI.ANIMATION_TYPE.SHAPES;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
                mShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 2;
            }
            else if( id == R.id.ico_ani_entrance_08 ) {
                // Spoke ordinals come from ANIMATION_SPOKES_TYPE with group value 2, covering
                // counts 1, 2, 3, 4 and 8.
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true );

                // Wheel sets nSpokesType but not mDirectionType, which keeps whatever an earlier
                // selection wrote, or NONE if there was none.
                mAnimationType = SlideAPI.ANIMATION_TYPE.WHEEL;
                nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 3;
            }
            else if( id == R.id.ico_ani_entrance_09 ) {
                // Bar orientations come from the direction enum, not a separate one.
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true);

                mAnimationType = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_entrance_11 ) {
                // Zoom centers come from ANIMATION_VANISHING_POINT_TYPE with group value 3.
                mMenubar.addMenu(SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true);
                mMenubar.addMenu(SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true);

                mAnimationType = SlideAPI.ANIMATION_TYPE.ZOOM;
                // Zoom records its option in nVanishingPointType and leaves mDirectionType as it
                // was, so that field may still name an earlier effect's direction.
                nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                nTypeCheck = 4;
            }
            else if( id == R.id.ico_ani_exit_03 ) {
                // Same rotated icon order as the component exit fly list: TO_BOTTOM with fly_05
                // through TO_DOWNRIGHT with fly_04.
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true );

                // FLY_OUT with TO_BOTTOM as its direction and EXIT as its preset.
                mAnimationType = SlideAPI.ANIMATION_TYPE.FLY_OUT;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOM;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_04 ) {
                // Exit float items, identical to the entrance float list.
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );

                mAnimationType = SlideAPI.ANIMATION_TYPE.FLOAT_OUT;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_05 ) {
                // Exit split items, identical to the entrance split list. Only the EXIT preset
                // below tells them apart.
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true );

                mAnimationType = SlideAPI.ANIMATION_TYPE.BREAKS;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_06 ) {
                // Exit wipe adds the same FROM_ direction constants as entrance wipe.
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );

                mAnimationType = SlideAPI.ANIMATION_TYPE.WIPE;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_07 ) {
                // Mixed list: IN and OUT direction ordinals in group 0, then four shape ordinals
                // in group 1.
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE.ordinal(), R.drawable.ico_ani_option_animation_shape_03, 1, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SHAPE_TYPE.BOX.ordinal(), R.drawable.ico_ani_option_animation_shape_04, 1, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SHAPE_TYPE.DIAMOND.ordinal(), R.drawable.ico_ani_option_animation_shape_05, 1, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SHAPE_TYPE.PLUS.ordinal(), R.drawable.ico_ani_option_animation_shape_06, 1, false, true );

                // SHAPES effect with direction IN and shape CIRCLE. The preset is set before the
                // shape here, which is harmless because the four assignments are independent.
                mAnimationType = SlideAPI.ANIMATION_TYPE.SHAPES;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                mShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
                nTypeCheck = 2;
            }
            else if( id == R.id.ico_ani_exit_08 ) {
                // Five exit spoke counts from ANIMATION_SPOKES_TYPE, as for entrance.
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true );

                // As with entrance wheel, mDirectionType is left unchanged and only the spoke
                // count is recorded.
                mAnimationType = SlideAPI.ANIMATION_TYPE.WHEEL;
                nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                nTypeCheck = 3;
            }
            else if( id == R.id.ico_ani_exit_09 ) {
                // Horizontal then vertical bars for the exit effect.
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true );

                mAnimationType = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                nTypeCheck = 1;
            }
            else if( id == R.id.ico_ani_exit_11 ) {
                // Exit zoom centers, object center first, in group 3.
                mMenubar.addMenu( SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true );
                mMenubar.addMenu( SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true );

                mAnimationType = SlideAPI.ANIMATION_TYPE.ZOOM;
                // The default vanishing point is OBJECT_CENTER, the first item added, under the
                // EXIT preset with family code 4.
                nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
                nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                nTypeCheck = 4;
            }
        }


    }
}
