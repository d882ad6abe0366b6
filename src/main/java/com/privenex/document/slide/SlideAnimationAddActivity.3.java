/*
 * Turns a tap on one of the animation option icon buttons into option values kept in fields of the
 * activity. findOptionValue takes the tapped button's resource id and, depending on
 * CMModelDefine.B.USE_ANIMATION_COMPONENT(), writes either the extended preset fields
 * (mPresetIDType, mPresetSubType) or the separate legacy fields (mDirectionType, mShapesType,
 * nSpokesType, nVanishingPointType). Transparency, scale and rotation go to the same fields in
 * both modes. Rotation and scale are each chosen with two buttons, one for direction or axis and
 * one for amount. The method combines the tapped button with the one remembered from the other
 * group in mPrevSelectedOptBtn or mPrevSelectedOptBtn2. It only reads those two fields, so they
 * must already hold the right buttons before a rotate or scale id arrives.
 */
package com.privenex.document.slide;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT,
                                                                        RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener,
                                                                        E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
    /**
     * Button last chosen in the direction or axis group. Its id is read when an amount button is
     * tapped: rotate_03..06 check it for rotate_01 (clockwise) or rotate_02 (counterclockwise),
     * and scale_04..07 check it for scale_01, scale_02 or scale_03. An id outside those leaves the
     * angle or scale unchanged.
     */
    private ImageButton mPrevSelectedOptBtn = null;
    /**
     * Button last chosen in the amount group. Its id is read when rotate_01/rotate_02 or
     * scale_01..03 is tapped. The matching rotate_03..06 or scale_04..07 id picks the size, for
     * example rotate_04 gives a 180 degree value. It may start as null, which only the component
     * branch checks, and only for rotate_01 and scale_01.
     */
    private ImageButton mPrevSelectedOptBtn2 = null;

    /**
     * Legacy-mode effect type, read but never written here. Only FLY_IN versus any other value
     * matters: it decides whether an eight-way fly button gives a FROM_ direction or the opposite
     * TO_ style direction.
     */
    private ANIMATION_TYPE mAnimationType = ANIMATION_TYPE.NONE;
    /**
     * Legacy-mode direction result, written by the fly, float, split, shape in/out and random bar
     * groups. Later taps in any of those groups overwrite it, so only the last such choice
     * survives.
     */
    private ANIMATION_DIRECTION_TYPE mDirectionType = ANIMATION_DIRECTION_TYPE.NONE;
    /**
     * Legacy-mode shape result, set only by shape_03..06. In component mode the same buttons write
     * mPresetIDType instead.
     */
    private ANIMATION_SHAPE_TYPE mShapesType = ANIMATION_SHAPE_TYPE.NONE;
    /**
     * Legacy-mode spoke count, set by the five wheel buttons; component mode stores the same
     * choice in mPresetSubType.
     */
    private ANIMATION_SPOKES_TYPE nSpokesType = ANIMATION_SPOKES_TYPE.NONE;
    /**
     * Legacy-mode zoom origin, object centre or slide centre, set by zoom_01/zoom_02; component
     * mode puts it in mPresetSubType.
     */
    private ANIMATION_VANISHING_POINT_TYPE nVanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;

    /**
     * Component-mode preset id, both read and written here. The eight-way fly arms test it against
     * FLY_IN, and the shape_03..06 arms replace it with CIRCLE, BOX, DIAMOND or PLUS. After a
     * shape pick the FLY_IN test therefore takes its non-FLY_IN arm.
     */
    private ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    /**
     * Component-mode sub-type. One field holds the choice of every group that has no field of its
     * own (fly, float, split, in/out, spokes, random bar, zoom), so the last tap among them wins.
     */
    private ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    /**
     * Opacity step shared by both modes; each of the four opacity buttons maps to one fixed value
     * regardless of other state.
     */
    private ANIMATION_TRANSPARENT_TYPE nTransparency = ANIMATION_TRANSPARENT_TYPE.NONE;
    /**
     * Horizontal scale. When only the vertical axis is chosen (scale_02) it is set to NORMAL, and
     * when both axes are chosen (scale_03) it equals nScaleY.
     */
    private ANIMATION_SCALE_TYPE nScaleX = ANIMATION_SCALE_TYPE.NONE;
    /**
     * Vertical scale. It mirrors nScaleX: NORMAL for a horizontal-only choice (scale_01), and
     * equal to nScaleX for scale_03.
     */
    private ANIMATION_SCALE_TYPE nScaleY = ANIMATION_SCALE_TYPE.NONE;
    /**
     * Rotation result, which packs direction and amount into one value such as
     * COUNTERCLOCKWISE_360. It is written only when both the tapped button and the remembered
     * button of the other rotate group match a known pair.
     */
    private ANIMATION_ROTATE_TYPE nAngle = ANIMATION_ROTATE_TYPE.NONE;

    // Maps the id of the selected option button to the matching animation option values.
    private void findOptionValue(int resId)
    {
        // The flag decides which set of fields the same button ids write. Both branches map the
        // same ids in the same order, but the component branch folds shape, spokes and zoom into
        // mPresetIDType/mPresetSubType, while the legacy branch spreads them over separate fields.
        // An id that no arm matches changes nothing.
        if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
            // Eight-way fly group. mPresetIDType decides the side: with FLY_IN, fly_01 gives
            // FROM_BOTTOM, and with any other preset it gives the opposite side, FROM_TOP. Each
            // button's non-FLY_IN value equals the FLY_IN value of the button four places on, for
            // example fly_03 gives FROM_LEFT or FROM_RIGHT and fly_07 gives FROM_RIGHT or
            // FROM_LEFT.
            if (resId == R.id.ico_ani_option_8_fly_01) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_02) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_03) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_04) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_05) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_06) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_07) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_08) {
                if (mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
                } else {
                    mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
                }
            }

            else if (resId == R.id.ico_ani_option_2_fly_01) {
                // Two-button float group; the value does not depend on the preset id, unlike the
                // eight-way group above.
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
            } else if (resId == R.id.ico_ani_option_2_fly_02) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
            }

            else if (resId == R.id.ico_ani_option_4_fly_01) {
                // Four-way fly group, fixed mapping with no preset test: fly_01 bottom, fly_02
                // left, fly_03 right, fly_04 top. These reuse the eight-way sub-type values, so
                // both groups share mPresetSubType.
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
            } else if (resId == R.id.ico_ani_option_4_fly_02) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
            } else if (resId == R.id.ico_ani_option_4_fly_03) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
            } else if (resId == R.id.ico_ani_option_4_fly_04) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
            }

            else if (resId == R.id.ico_ani_option_split_01) {
                // Split group: buttons 01 and 02 are horizontal in and out, 03 and 04 vertical in
                // and out, each a single sub-type value.
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
            } else if (resId == R.id.ico_ani_option_split_02) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
            } else if (resId == R.id.ico_ani_option_split_03) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
            } else if (resId == R.id.ico_ani_option_split_04) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
            }

            else if (resId == R.id.ico_ani_option_shape_01) {
                // The shape group mixes two kinds of choice. shape_01/02 set the in/out sub-type,
                // while shape_03..06 replace the preset id itself and leave the sub-type alone, so
                // an in/out pick and a shape pick can coexist.
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
            } else if (resId == R.id.ico_ani_option_shape_02) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
            } else if (resId == R.id.ico_ani_option_shape_03) {
                // Overwriting mPresetIDType here also changes how later eight-way fly taps
                // resolve, because those arms compare it with FLY_IN.
                mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
            } else if (resId == R.id.ico_ani_option_shape_04) {
                mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.BOX;
            } else if (resId == R.id.ico_ani_option_shape_05) {
                mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
            } else if (resId == R.id.ico_ani_option_shape_06) {
                mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
            }

            else if (resId == R.id.ico_ani_option_wheel_01) {
                // Wheel group: five buttons map in order to one, two, three, four and eight
                // spokes, so wheel_05 gives SPOKES_8, not a count of five.
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
            } else if (resId == R.id.ico_ani_option_wheel_02) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
            } else if (resId == R.id.ico_ani_option_wheel_03) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;
            } else if (resId == R.id.ico_ani_option_wheel_04) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
            } else if (resId == R.id.ico_ani_option_wheel_05) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;
            }

            else if (resId == R.id.ico_ani_option_randombar_01) {
                // Random bar orientation: randombar_01 horizontal, randombar_02 vertical.
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
            } else if (resId == R.id.ico_ani_option_randombar_02) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
            }

            else if (resId == R.id.ico_ani_option_zoom_01) {
                // Zoom origin: zoom_01 centres on the object, zoom_02 on the slide.
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
            } else if (resId == R.id.ico_ani_option_zoom_02) {
                mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
            }

            else if (resId == R.id.ico_ani_option_rotate_01) {
                // Clockwise direction button. The amount comes from mPrevSelectedOptBtn2:
                // rotate_03 to rotate_06 give 90, 180, 360 and 720. For example, a remembered
                // rotate_05 yields CLOCKWISE_360. With no amount remembered yet, 90 degrees is
                // used. A remembered id outside rotate_03..06 leaves nAngle as it was.
                if (mPrevSelectedOptBtn2 == null) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                } else {
                    if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_03) {
                        nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                    } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_04) {
                        nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                    } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_05) {
                        nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                    } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_06) {
                        nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                    }
                }
            } else if (resId == R.id.ico_ani_option_rotate_02) {
                // Counterclockwise counterpart of the arm above with the same amount lookup, e.g.
                // remembered rotate_03 gives COUNTERCLOCKWISE_90. This arm reads
                // mPrevSelectedOptBtn2's id directly, so an amount button must already be
                // remembered when rotate_02 is tapped.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_03) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_04) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_05) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_06) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                }
            } else if (resId == R.id.ico_ani_option_rotate_03) {
                // Amount buttons take the direction from mPrevSelectedOptBtn: rotate_01 means
                // clockwise and rotate_02 counterclockwise. For example, tapping rotate_03 after
                // rotate_02 gives COUNTERCLOCKWISE_90. Any other remembered id leaves nAngle
                // unchanged.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                }
            } else if (resId == R.id.ico_ani_option_rotate_04) {
                // 180 degree amount; e.g. remembered rotate_01 gives CLOCKWISE_180 and rotate_02
                // gives COUNTERCLOCKWISE_180.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                }
            } else if (resId == R.id.ico_ani_option_rotate_05) {
                // 360 degree amount, direction again taken from the remembered rotate_01 or
                // rotate_02 button.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                }
            } else if (resId == R.id.ico_ani_option_rotate_06) {
                // 720 degree amount, the largest of the four; with rotate_02 remembered the result
                // is COUNTERCLOCKWISE_720.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                }
            }

            else if (resId == R.id.ico_ani_option_scale_01) {
                // Axis buttons: scale_01 scales only X, and Y is reset to NORMAL. The size comes
                // from the remembered amount button: scale_04 SNIPPETY, 05 SMALL, 06 LARGE, 07
                // HUGE. For example, a remembered scale_06 yields X LARGE and Y NORMAL. With
                // nothing remembered, both scale fields keep their current values.
                if (mPrevSelectedOptBtn2 != null) {
                    if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_04) {
                        nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                        nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                    } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_05) {
                        nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                        nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                    } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_06) {
                        nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                        nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                    } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_07) {
                        nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                        nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                    }
                }
            } else if (resId == R.id.ico_ani_option_scale_02) {
                // Y-only axis: X is forced to NORMAL and Y takes the remembered amount, e.g.
                // scale_07 gives Y HUGE. The remembered button's id is read without a fallback, so
                // an amount must be chosen first.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_04) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_05) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SMALL;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_06) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.LARGE;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_07) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.HUGE;
                }
            } else if (resId == R.id.ico_ani_option_scale_03) {
                // Both axes get the same size. The chained assignment gives X the amount first and
                // then copies it to Y, so a remembered scale_05 sets both to SMALL.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_04) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_05) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_06) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_07) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                }
            } else if (resId == R.id.ico_ani_option_scale_04) {
                // Amount buttons take the axis from mPrevSelectedOptBtn: scale_01 X only, scale_02
                // Y only, scale_03 both. For example, tapping scale_04 after scale_02 gives X
                // NORMAL and Y SNIPPETY. Any other remembered id leaves both scale fields
                // unchanged.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                }
            } else if (resId == R.id.ico_ani_option_scale_05) {
                // SMALL amount, applied to X, to Y, or to both according to the remembered axis
                // button; the axis that is not chosen becomes NORMAL.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SMALL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                }
            } else if (resId == R.id.ico_ani_option_scale_06) {
                // LARGE amount; after scale_03 both fields become LARGE, after scale_01 only X
                // does.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.LARGE;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                }
            } else if (resId == R.id.ico_ani_option_scale_07) {
                // HUGE amount, the largest step; the remembered scale_02 gives X NORMAL and Y
                // HUGE.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.HUGE;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                }
            }

            else if (resId == R.id.ico_ani_option_opacity_01) {
                // Four opacity steps from quarter to full, a one-to-one mapping identical to the
                // legacy branch below.
                nTransparency = ANIMATION_TRANSPARENT_TYPE.QUARTER;
            } else if (resId == R.id.ico_ani_option_opacity_02) {
                nTransparency = ANIMATION_TRANSPARENT_TYPE.HALF;
            } else if (resId == R.id.ico_ani_option_opacity_03) {
                nTransparency = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
            } else if (resId == R.id.ico_ani_option_opacity_04) {
                nTransparency = ANIMATION_TRANSPARENT_TYPE.FULL;
            }
        } else {
            // Legacy branch: same button ids, but the eight-way test is on mAnimationType, and
            // results go to mDirectionType. With FLY_IN, fly_01 gives FROM_BOTTOM; otherwise it
            // gives TO_TOP. The non-FLY_IN names are not uniform: fly_03 and fly_07 give RIGHT and
            // LEFT without a TO_ prefix, and fly_04 gives TO_DOWNRIGHT.
            if (resId == R.id.ico_ani_option_8_fly_01) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.TO_TOP;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_02) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_03) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_LEFT;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.RIGHT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_04) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_05) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_TOP;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.TO_BOTTOM;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_06) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_07) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.LEFT;
                }
            } else if (resId == R.id.ico_ani_option_8_fly_08) {
                if (mAnimationType == ANIMATION_TYPE.FLY_IN) {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;
                } else {
                    mDirectionType = ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
                }
            }

            else if (resId == R.id.ico_ani_option_2_fly_01) {
                // Float buttons set the direction directly, independent of mAnimationType.
                mDirectionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
            } else if (resId == R.id.ico_ani_option_2_fly_02) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
            }

            else if (resId == R.id.ico_ani_option_4_fly_01) {
                // Four-way legacy mapping with no type test: bottom, left, right, top in button
                // order, sharing mDirectionType with the eight-way group.
                mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
            } else if (resId == R.id.ico_ani_option_4_fly_02) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_LEFT;
            } else if (resId == R.id.ico_ani_option_4_fly_03) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
            } else if (resId == R.id.ico_ani_option_4_fly_04) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_TOP;
            }

            else if (resId == R.id.ico_ani_option_split_01) {
                // Split buttons map in order to horizontal in, horizontal out, vertical in and
                // vertical out.
                mDirectionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
            } else if (resId == R.id.ico_ani_option_split_02) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;
            } else if (resId == R.id.ico_ani_option_split_03) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.VERTICAL_IN;
            } else if (resId == R.id.ico_ani_option_split_04) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;
            }

            else if (resId == R.id.ico_ani_option_shape_01) {
                // In/out and the shape kind go to separate fields here (mDirectionType and
                // mShapesType). Unlike component mode, a shape pick does not touch the animation
                // type, so later fly taps resolve the same way.
                mDirectionType = ANIMATION_DIRECTION_TYPE.IN;
            } else if (resId == R.id.ico_ani_option_shape_02) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.OUT;
            } else if (resId == R.id.ico_ani_option_shape_03) {
                mShapesType = ANIMATION_SHAPE_TYPE.CIRCLE;
            } else if (resId == R.id.ico_ani_option_shape_04) {
                mShapesType = ANIMATION_SHAPE_TYPE.BOX;
            } else if (resId == R.id.ico_ani_option_shape_05) {
                mShapesType = ANIMATION_SHAPE_TYPE.DIAMOND;
            } else if (resId == R.id.ico_ani_option_shape_06) {
                mShapesType = ANIMATION_SHAPE_TYPE.PLUS;
            }

            else if (resId == R.id.ico_ani_option_wheel_01) {
                // Spoke count goes to its own field; wheel_05 again means eight spokes.
                nSpokesType = ANIMATION_SPOKES_TYPE.SPOKES_1;
            } else if (resId == R.id.ico_ani_option_wheel_02) {
                nSpokesType = ANIMATION_SPOKES_TYPE.SPOKES_2;
            } else if (resId == R.id.ico_ani_option_wheel_03) {
                nSpokesType = ANIMATION_SPOKES_TYPE.SPOKES_3;
            } else if (resId == R.id.ico_ani_option_wheel_04) {
                nSpokesType = ANIMATION_SPOKES_TYPE.SPOKES_4;
            } else if (resId == R.id.ico_ani_option_wheel_05) {
                nSpokesType = ANIMATION_SPOKES_TYPE.SPOKES_8;
            }

            else if (resId == R.id.ico_ani_option_randombar_01) {
                // Random bar orientation shares mDirectionType with the fly and split groups, so
                // it replaces any direction chosen there.
                mDirectionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;
            } else if (resId == R.id.ico_ani_option_randombar_02) {
                mDirectionType = ANIMATION_DIRECTION_TYPE.VERTICAL;
            }

            else if (resId == R.id.ico_ani_option_zoom_01) {
                // Zoom origin kept in its own field rather than in the direction.
                nVanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
            } else if (resId == R.id.ico_ani_option_zoom_02) {
                nVanishingPointType = ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
            }

            else if (resId == R.id.ico_ani_option_rotate_01) {
                // Legacy clockwise arm. It uses the same amount table as component mode, e.g.
                // remembered rotate_04 gives CLOCKWISE_180. There is no 90 degree default here,
                // and the remembered amount button's id is read directly, so one must already be
                // set.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_03) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_04) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_05) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_06) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                }
            } else if (resId == R.id.ico_ani_option_rotate_02) {
                // Counterclockwise legacy arm; the remembered rotate_06 gives
                // COUNTERCLOCKWISE_720.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_03) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_04) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_05) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_rotate_06) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                }
            } else if (resId == R.id.ico_ani_option_rotate_03) {
                // Legacy amount buttons read the direction from mPrevSelectedOptBtn exactly as in
                // component mode, so tapping rotate_03 after rotate_01 gives CLOCKWISE_90.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                }
            } else if (resId == R.id.ico_ani_option_rotate_04) {
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                }
            } else if (resId == R.id.ico_ani_option_rotate_05) {
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                }
            } else if (resId == R.id.ico_ani_option_rotate_06) {
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_01) {
                    nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_rotate_02) {
                    nAngle = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                }
            }

            else if (resId == R.id.ico_ani_option_scale_01) {
                // Legacy X-only scale. Unlike the component arm, it reads the remembered amount
                // button without first testing it, so an amount must already be remembered. For
                // example, a remembered scale_04 gives X SNIPPETY and Y NORMAL.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_04) {
                    nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_05) {
                    nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_06) {
                    nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_07) {
                    nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                }
            } else if (resId == R.id.ico_ani_option_scale_02) {
                // Legacy Y-only scale: X NORMAL, Y from the remembered amount, e.g. scale_05 gives
                // Y SMALL.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_04) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_05) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SMALL;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_06) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.LARGE;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_07) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.HUGE;
                }
            } else if (resId == R.id.ico_ani_option_scale_03) {
                // Legacy both-axes scale; the chained assignment leaves X and Y equal, e.g.
                // scale_06 sets both to LARGE.
                if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_04) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_05) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_06) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                } else if (mPrevSelectedOptBtn2.getId() == R.id.ico_ani_option_scale_07) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                }
            } else if (resId == R.id.ico_ani_option_scale_04) {
                // Legacy amount buttons take the axis from mPrevSelectedOptBtn, with the same
                // table as component mode.
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
                }
            } else if (resId == R.id.ico_ani_option_scale_05) {
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.SMALL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.SMALL;
                }
            } else if (resId == R.id.ico_ani_option_scale_06) {
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.LARGE;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.LARGE;
                }
            } else if (resId == R.id.ico_ani_option_scale_07) {
                if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_01) {
                    nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                    nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_02) {
                    nScaleX = ANIMATION_SCALE_TYPE.NORMAL;
                    nScaleY = ANIMATION_SCALE_TYPE.HUGE;
                } else if (mPrevSelectedOptBtn.getId() == R.id.ico_ani_option_scale_03) {
                    nScaleY = nScaleX = ANIMATION_SCALE_TYPE.HUGE;
                }
            }

            else if (resId == R.id.ico_ani_option_opacity_01) {
                // Opacity mapping, identical to the component branch, so nTransparency means the
                // same in either mode.
                nTransparency = ANIMATION_TRANSPARENT_TYPE.QUARTER;
            } else if (resId == R.id.ico_ani_option_opacity_02) {
                nTransparency = ANIMATION_TRANSPARENT_TYPE.HALF;
            } else if (resId == R.id.ico_ani_option_opacity_03) {
                nTransparency = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
            } else if (resId == R.id.ico_ani_option_opacity_04) {
                nTransparency = ANIMATION_TRANSPARENT_TYPE.FULL;
            }
        }
    }
}
