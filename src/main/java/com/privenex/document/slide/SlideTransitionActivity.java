/*
 * Edits and previews the transition of one slide page. The page's transition is read from SlideAPI
 * into local fields that drive the three tabbed effect panels, the option panel and the
 * advance-on-click and advance-after-time controls. An effect click changes those fields, writes
 * them back with setTransitionInfo, reads them again and replays the page. Preview runs on a GL
 * surface whose renderer listener starts the engine slide show and plays single pages with play
 * type 5, while a SlideShowSurfaceView overlay is shown once an effect ends; setViewMode swaps
 * between the two. mHandler orders the UI refreshes, and closing goes through onFinish, which ends
 * the GL slide show first.
 */
package com.privenex.document.slide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.slide.SlideShowGLRenderer.SlideShowGLRendererListener;
import com.privenex.document.slide.SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener;
import com.privenex.document.slide.SlideShowSurfaceView.SlideShowSurfaceViewListener;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.SLIDE_EFFECT_STOP_TYPE;
import com.privenex.engine.api.slide.SlideAPI.SLIDE_SHOW_PLAY_TYPE;
import com.privenex.engine.api.slide.SlideAPI.SlideShowData;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_EFFECT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_OPTION_TYPE;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * InitLayer registers this activity with the shared EvInterface as both engine draw listener and
 * editor listener. The engine therefore calls onDrawBitmap, getBitmap and OnPptSlideShowEffectEnd
 * here while the preview runs. Most of the other editor callbacks below are answered with empty
 * values or do nothing.
 */
public class SlideTransitionActivity extends CommonActivity implements EvListener.EngineDrawListener, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.BaseActivityEventType, EvListener.PptEditorListener, PhTitleViewActionBar.ActionItemListener
{
    private  static Object mEvLock = new Object();

    /**
     * Message codes handled by mHandler. NORMAL and GL call setViewMode(false) and
     * setViewMode(true). START_SLIDE_SHOW makes the overlay surface visible. CHANGE_SET reloads
     * the panels and replays the page. PAGE_SET and PAGE_NEXT refresh the page number, and
     * DISPLAY_BUTTON updates the previous and next buttons. CHANGE_SET has no break, so it falls
     * through into the two page-number cases.
     */
    public static final int MSG_NORMAL_VIEW_MODE    = 1;
    public static final int MSG_GL_VIEW_MODE        = 2;
    public static final int MSG_START_SLIDE_SHOW    = 3;
    public static final int MSG_CHANGE_SET    = 5;
    public static final int MSG_PAGE_SET    = 6;
    public static final int MSG_PAGE_NEXT    = 7;
    public static final int MSG_DISPLAY_BUTTON    = 8;
    /**
     * When the apply-to-all button is pressed, onChecked passes this value to setTransitionInfo as
     * the page argument. Everywhere else that argument is the 1-based page number
     * mSlideShowStartPage.
     */
    public static final int ALL_EFFECT                = 0;

    /**
     * Option panels whose child 0 is marked selected in setSelectFromEngine and onClicks. This
     * happens just before setOptionLayout scans the visible panel for its first selected child.
     * That is how the first variant of a newly chosen effect becomes its default option.
     */
    public static final int[] OPTION_LAYOUT = {
            R.id.ico_ani_option_fade_layout,
            R.id.ico_ani_option_push_layout,
            R.id.ico_ani_option_wipe_layout,
            R.id.ico_ani_option_split_layout,
            R.id.ico_ani_option_reveal_layout,
            R.id.ico_ani_option_randombar_layout,
            R.id.ico_ani_option_shape_layout,
            R.id.ico_ani_option_uncover_layout,
            R.id.ico_ani_option_cover_layout,
            R.id.ico_ani_option_checkerboard_layout,
            R.id.ico_ani_option_blinds_layout,
            R.id.ico_ani_option_clock_layout,
            R.id.ico_ani_option_ripple_layout,
            R.id.ico_ani_option_glitter_layout,
            R.id.ico_ani_option_vortex_layout,
            R.id.ico_ani_option_shred_layout,
            R.id.ico_ani_option_switch_layout,
            R.id.ico_ani_option_flip_layout,
            R.id.ico_ani_option_gallery_layout,
            R.id.ico_ani_option_cut_layout,
            R.id.ico_ani_option_doors_layout,
            R.id.ico_ani_option_box_layout,
            R.id.ico_ani_option_zoom_layout,
            R.id.ico_ani_option_pan_layout,
            R.id.ico_ani_option_ferriswheel_layout,
            R.id.ico_ani_option_conveyor_layout,
            R.id.ico_ani_option_rotate_layout,
            R.id.ico_ani_option_window_layout,
            R.id.ico_ani_option_orbit_layout,
            R.id.ico_ani_option_flythrough_layout,
            R.id.ico_ani_option_fall_layout,
            R.id.ico_ani_option_increased_layout,
            R.id.ico_ani_option_wind_layout,
            R.id.ico_ani_option_peel_layout,
            R.id.ico_ani_option_page_layout,
            R.id.ico_ani_option_airplane_layout,
            R.id.ico_ani_option_origami_layout
    };
    /**
     * Effect buttons in the order of TRANSITION_EFFECT_TYPE ordinals. setEffect and
     * setOptionLayout index this array with oEffectType.ordinal(), so position 0 holds subtle_01,
     * the button that setEffectType maps to NONE. The dynamic group sits between exciting_16 and
     * exciting_17, so inserting a button anywhere shifts every later ordinal lookup. An ordinal at
     * or past the array length highlights no button and hides the option panel.
     */
    public static final int[] EFFECT_BUTTONS = {
            R.id.ico_slide_subtle_01,
            R.id.ico_slide_subtle_02,
            R.id.ico_slide_subtle_03,
            R.id.ico_slide_subtle_04,
            R.id.ico_slide_subtle_05,
            R.id.ico_slide_subtle_06,
            R.id.ico_slide_subtle_07,
            R.id.ico_slide_subtle_08,
            R.id.ico_slide_subtle_09,
            R.id.ico_slide_subtle_10,
            R.id.ico_slide_subtle_11,
            R.id.ico_slide_subtle_12,
            R.id.ico_slide_exciting_01,
            R.id.ico_slide_exciting_02,
            R.id.ico_slide_exciting_03,
            R.id.ico_slide_exciting_04,
            R.id.ico_slide_exciting_05,
            R.id.ico_slide_exciting_06,
            R.id.ico_slide_exciting_07,
            R.id.ico_slide_exciting_08,
            R.id.ico_slide_exciting_09,
            R.id.ico_slide_exciting_10,
            R.id.ico_slide_exciting_11,
            R.id.ico_slide_exciting_12,
            R.id.ico_slide_exciting_13,
            R.id.ico_slide_exciting_14,
            R.id.ico_slide_exciting_15,
            R.id.ico_slide_exciting_16,
            R.id.ico_slide_dynamic_01,
            R.id.ico_slide_dynamic_02,
            R.id.ico_slide_dynamic_03,
            R.id.ico_slide_dynamic_04,
            R.id.ico_slide_dynamic_05,
            R.id.ico_slide_dynamic_06,
            R.id.ico_slide_dynamic_07,
            R.id.ico_slide_exciting_17,
            R.id.ico_slide_exciting_18,
            R.id.ico_slide_exciting_19,
            R.id.ico_slide_exciting_20,
            R.id.ico_slide_exciting_21,
            R.id.ico_slide_exciting_22,
            R.id.ico_slide_exciting_23,
            R.id.ico_slide_exciting_24,
            R.id.ico_slide_exciting_25,
            R.id.ico_slide_exciting_26,
            R.id.ico_slide_exciting_27
    };
    /**
     * Option button IDs grouped by effect panel. They follow the same order as the option fields
     * declared below and the branches of setOptionType.
     */
    public static final int[] OPTION_BUTTONS = {
            R.id.ico_ani_option_cut_01,
            R.id.ico_ani_option_cut_02,
            R.id.ico_ani_option_fade_01,
            R.id.ico_ani_option_fade_02,
            R.id.ico_ani_option_push_01,
            R.id.ico_ani_option_push_02,
            R.id.ico_ani_option_push_03,
            R.id.ico_ani_option_push_04,
            R.id.ico_ani_option_wipe_01,
            R.id.ico_ani_option_wipe_02,
            R.id.ico_ani_option_wipe_03,
            R.id.ico_ani_option_wipe_04,
            R.id.ico_ani_option_wipe_05,
            R.id.ico_ani_option_wipe_06,
            R.id.ico_ani_option_wipe_07,
            R.id.ico_ani_option_wipe_08,
            R.id.ico_ani_option_spilt_01,
            R.id.ico_ani_option_spilt_02,
            R.id.ico_ani_option_spilt_03,
            R.id.ico_ani_option_spilt_04,
            R.id.ico_ani_option_reveal_01,
            R.id.ico_ani_option_reveal_02,
            R.id.ico_ani_option_reveal_03,
            R.id.ico_ani_option_reveal_04,
            R.id.ico_ani_option_randombar_01,
            R.id.ico_ani_option_randombar_02,
            R.id.ico_ani_option_shape_01,
            R.id.ico_ani_option_shape_02,
            R.id.ico_ani_option_shape_03,
            R.id.ico_ani_option_shape_04,
            R.id.ico_ani_option_shape_05,
            R.id.ico_ani_option_uncover_01,
            R.id.ico_ani_option_uncover_02,
            R.id.ico_ani_option_uncover_03,
            R.id.ico_ani_option_uncover_04,
            R.id.ico_ani_option_uncover_05,
            R.id.ico_ani_option_uncover_06,
            R.id.ico_ani_option_uncover_07,
            R.id.ico_ani_option_uncover_08,
            R.id.ico_ani_option_cover_01,
            R.id.ico_ani_option_cover_02,
            R.id.ico_ani_option_cover_03,
            R.id.ico_ani_option_cover_04,
            R.id.ico_ani_option_cover_05,
            R.id.ico_ani_option_cover_06,
            R.id.ico_ani_option_cover_07,
            R.id.ico_ani_option_cover_08,
            R.id.ico_ani_option_checkerboard_01,
            R.id.ico_ani_option_checkerboard_02,
            R.id.ico_ani_option_blinds_01,
            R.id.ico_ani_option_blinds_02,
            R.id.ico_ani_option_clock_01,
            R.id.ico_ani_option_clock_02,
            R.id.ico_ani_option_clock_03,
            R.id.ico_ani_option_ripple_01,
            R.id.ico_ani_option_ripple_02,
            R.id.ico_ani_option_ripple_03,
            R.id.ico_ani_option_ripple_04,
            R.id.ico_ani_option_ripple_05,
            R.id.ico_ani_option_glitter_01,
            R.id.ico_ani_option_glitter_02,
            R.id.ico_ani_option_glitter_03,
            R.id.ico_ani_option_glitter_04,
            R.id.ico_ani_option_glitter_05,
            R.id.ico_ani_option_glitter_06,
            R.id.ico_ani_option_glitter_07,
            R.id.ico_ani_option_glitter_08,
            R.id.ico_ani_option_vortex_01,
            R.id.ico_ani_option_vortex_02,
            R.id.ico_ani_option_vortex_03,
            R.id.ico_ani_option_vortex_04,
            R.id.ico_ani_option_shred_01,
            R.id.ico_ani_option_shred_02,
            R.id.ico_ani_option_shred_03,
            R.id.ico_ani_option_shred_04,
            R.id.ico_ani_option_switch_01,
            R.id.ico_ani_option_switch_02,
            R.id.ico_ani_option_flip_01,
            R.id.ico_ani_option_flip_02,
            R.id.ico_ani_option_gallery_01,
            R.id.ico_ani_option_gallery_02,
            R.id.ico_ani_option_cube_01,
            R.id.ico_ani_option_cube_02,
            R.id.ico_ani_option_cube_03,
            R.id.ico_ani_option_cube_04,
            R.id.ico_ani_option_doors_01,
            R.id.ico_ani_option_doors_02,
            R.id.ico_ani_option_box_01,
            R.id.ico_ani_option_box_02,
            R.id.ico_ani_option_box_03,
            R.id.ico_ani_option_box_04,
            R.id.ico_ani_option_zoom_01,
            R.id.ico_ani_option_zoom_02,
            R.id.ico_ani_option_pan_01,
            R.id.ico_ani_option_pan_02,
            R.id.ico_ani_option_pan_03,
            R.id.ico_ani_option_pan_04,
            R.id.ico_ani_option_ferriswheel_01,
            R.id.ico_ani_option_ferriswheel_02,
            R.id.ico_ani_option_conveyor_01,
            R.id.ico_ani_option_conveyor_02,
            R.id.ico_ani_option_rotate_01,
            R.id.ico_ani_option_rotate_02,
            R.id.ico_ani_option_rotate_03,
            R.id.ico_ani_option_rotate_04,
            R.id.ico_ani_option_window_01,
            R.id.ico_ani_option_window_02,
            R.id.ico_ani_option_orbit_01,
            R.id.ico_ani_option_orbit_02,
            R.id.ico_ani_option_orbit_03,
            R.id.ico_ani_option_orbit_04,
            R.id.ico_ani_option_flythrough_01,
            R.id.ico_ani_option_flythrough_02,
            R.id.ico_ani_option_flythrough_03,
            R.id.ico_ani_option_flythrough_04,
            R.id.ico_ani_option_fall_01,
            R.id.ico_ani_option_fall_02,
            R.id.ico_ani_option_increased_01,
            R.id.ico_ani_option_increased_02,
            R.id.ico_ani_option_wind_01,
            R.id.ico_ani_option_wind_02,
            R.id.ico_ani_option_peel_01,
            R.id.ico_ani_option_peel_02,
            R.id.ico_ani_option_page_01,
            R.id.ico_ani_option_page_02,
            R.id.ico_ani_option_page_03,
            R.id.ico_ani_option_page_04,
            R.id.ico_ani_option_airplane_01,
            R.id.ico_ani_option_airplane_02,
            R.id.ico_ani_option_origami_01,
            R.id.ico_ani_option_origami_02
    };

    /**
     * Label views renamed in onLocaleChanged, paired by index with OPTION_TEXT_STR. The loop walks
     * this array and indexes the other one, so both must keep the same length (47 entries each)
     * and the same order. The last entry, the title label, takes the time-picker title string.
     */
    public static final int[] OPTION_TEXT = {
            R.id.ico_slide_subtle_01_txt,
            R.id.ico_slide_subtle_02_txt,
            R.id.ico_slide_subtle_03_txt,
            R.id.ico_slide_subtle_04_txt,
            R.id.ico_slide_subtle_05_txt,
            R.id.ico_slide_subtle_06_txt,
            R.id.ico_slide_subtle_07_txt,
            R.id.ico_slide_subtle_08_txt,
            R.id.ico_slide_subtle_09_txt,
            R.id.ico_slide_subtle_10_txt,
            R.id.ico_slide_subtle_11_txt,
            R.id.ico_slide_subtle_12_txt,
            R.id.ico_slide_exciting_01_txt,
            R.id.ico_slide_exciting_02_txt,
            R.id.ico_slide_exciting_03_txt,
            R.id.ico_slide_exciting_04_txt,
            R.id.ico_slide_exciting_05_txt,
            R.id.ico_slide_exciting_06_txt,
            R.id.ico_slide_exciting_07_txt,
            R.id.ico_slide_exciting_08_txt,
            R.id.ico_slide_exciting_09_txt,
            R.id.ico_slide_exciting_10_txt,
            R.id.ico_slide_exciting_11_txt,
            R.id.ico_slide_exciting_12_txt,
            R.id.ico_slide_exciting_13_txt,
            R.id.ico_slide_exciting_14_txt,
            R.id.ico_slide_exciting_15_txt,
            R.id.ico_slide_exciting_16_txt,
            R.id.ico_slide_exciting_17_txt,
            R.id.ico_slide_exciting_18_txt,
            R.id.ico_slide_exciting_19_txt,
            R.id.ico_slide_exciting_20_txt,
            R.id.ico_slide_exciting_21_txt,
            R.id.ico_slide_exciting_22_txt,
            R.id.ico_slide_exciting_23_txt,
            R.id.ico_slide_exciting_24_txt,
            R.id.ico_slide_exciting_25_txt,
            R.id.ico_slide_exciting_26_txt,
            R.id.ico_slide_exciting_27_txt,
            R.id.ico_slide_dynamic_01_txt,
            R.id.ico_slide_dynamic_02_txt,
            R.id.ico_slide_dynamic_03_txt,
            R.id.ico_slide_dynamic_04_txt,
            R.id.ico_slide_dynamic_05_txt,
            R.id.ico_slide_dynamic_06_txt,
            R.id.ico_slide_dynamic_07_txt,
            R.id.ico_slide_transition_title_txt4
    };

    /**
     * String resources for OPTION_TEXT, position for position. Entry 0 goes to subtle_01's label,
     * entry 1 to subtle_02's, and so on down both lists.
     */
    public static final int[] OPTION_TEXT_STR = {
            R.string.dm_none,
            R.string.dm_cut,
            R.string.slide_ani_ico_entrance_02,
            R.string.slide_show_transition_subtle_txt4,
            R.string.slide_ani_ico_entrance_06,
            R.string.dm_word_pagelayout_dividing,
            R.string.slide_ani_ico_entrance_01,
            R.string.slide_ani_ico_entrance_09,
            R.string.slide_ani_ico_entrance_07,
            R.string.slide_show_transition_subtle_txt10,
            R.string.slide_show_transition_subtle_txt11,
            R.string.slide_show_transition_subtle_txt12,
            R.string.slide_show_transition_exciting_txt1,
            R.string.slide_show_transition_exciting_txt2,
            R.string.slide_show_transition_exciting_txt3,
            R.string.slide_show_transition_exciting_txt4,
            R.string.slide_show_transition_exciting_txt5,
            R.string.slide_show_transition_exciting_txt6,
            R.string.slide_show_transition_exciting_txt7,
            R.string.slide_show_transition_exciting_txt8,
            R.string.slide_show_transition_exciting_txt9,
            R.string.slide_show_transition_exciting_txt10,
            R.string.slide_show_transition_exciting_txt11,
            R.string.dm_insert_gallery,
            R.string.slide_ani_frame_cube,
            R.string.slide_show_transition_exciting_txt14,
            R.string.dm_box,
            R.string.dm_zoom,
            R.string.slide_show_transition_exciting_txt17,
            R.string.slide_show_transition_exciting_txt18,
            R.string.slide_show_transition_exciting_txt19,
            R.string.slide_show_transition_exciting_txt20,
            R.string.slide_show_transition_exciting_txt21,
            R.string.slide_show_transition_exciting_txt22,
            R.string.slide_show_transition_exciting_txt23,
            R.string.slide_show_transition_exciting_txt24,
            R.string.slide_show_transition_exciting_txt25,
            R.string.slide_show_transition_exciting_txt26,
            R.string.slide_show_transition_exciting_txt27,
            R.string.slide_show_transition_dynamic_txt1,
            R.string.slide_show_transition_dynamic_txt2,
            R.string.slide_show_transition_dynamic_txt3,
            R.string.dm_rotate,
            R.string.slide_show_transition_dynamic_txt5,
            R.string.slide_show_transition_dynamic_txt6,
            R.string.slide_show_transition_dynamic_txt7,
            R.string.dm_slide_show_timepicker_title
    };
    /**
     * Advance controls. mClick mirrors bAdvClick and mDelay mirrors bAdvTime. onChecked toggles
     * both from these flags rather than from the radio button's own checked state. mTimeSetting
     * shows nAdvTime through setTime, opens the time picker, and is enabled only while bAdvTime is
     * 1.
     */
    private RadioButton mClick = null;
    private RadioButton mDelay = null;
    private Button mAlleffct = null;
    private Button mTimeSetting = null;

    /**
     * Shared engine interface, fetched once in InitLayer. The GL surface and overlay callbacks use
     * it to report the preview size, and onDrawBitmap's registration depends on it.
     */
    private EvInterface mEvInterface=null;

    /**
     * Effect buttons of the subtle panel. subtle_01 doubles as that panel's no-effect button,
     * because setEffectType maps it to NONE, just like exciting_none and dynamic_none.
     */
    private ImageButton subtle_01 = null;
    private ImageButton subtle_02 = null;
    private ImageButton subtle_03 = null;
    private ImageButton subtle_04 = null;
    private ImageButton subtle_05 = null;
    private ImageButton subtle_06 = null;
    private ImageButton subtle_07 = null;
    private ImageButton subtle_08 = null;
    private ImageButton subtle_09 = null;
    private ImageButton subtle_10 = null;
    private ImageButton subtle_11 = null;
    private ImageButton subtle_12 = null;

    /**
     * Exciting panel buttons. exciting_none has no entry in EFFECT_BUTTONS. It is only highlighted
     * by setEffect's NONE branch, and only while the exciting tab is selected.
     */
    private ImageButton exciting_none = null;
    private ImageButton exciting_01 = null;
    private ImageButton exciting_02 = null;
    private ImageButton exciting_03 = null;
    private ImageButton exciting_04 = null;

    private ImageButton exciting_05 = null;
    private ImageButton exciting_06 = null;
    private ImageButton exciting_07 = null;
    private ImageButton exciting_08 = null;
    private ImageButton exciting_09 = null;

    private ImageButton exciting_10 = null;
    private ImageButton exciting_11 = null;
    private ImageButton exciting_12 = null;
    private ImageButton exciting_13 = null;
    private ImageButton exciting_14 = null;

    private ImageButton exciting_15 = null;
    private ImageButton exciting_16 = null;
    private ImageButton exciting_17 = null;
    private ImageButton exciting_18 = null;
    private ImageButton exciting_19 = null;
    private ImageButton exciting_20 = null;
    private ImageButton exciting_21 = null;
    private ImageButton exciting_22 = null;
    private ImageButton exciting_23 = null;
    private ImageButton exciting_24 = null;
    private ImageButton exciting_25 = null;
    private ImageButton exciting_26 = null;
    private ImageButton exciting_27 = null;

    /**
     * Dynamic panel buttons. dynamic_none is handled like exciting_none: it is highlighted only
     * when there is no effect and the dynamic tab is selected.
     */
    private ImageButton dynamic_none = null;
    private ImageButton dynamic_01 = null;
    private ImageButton dynamic_02 = null;
    private ImageButton dynamic_03 = null;
    private ImageButton dynamic_04 = null;
    private ImageButton dynamic_05 = null;
    private ImageButton dynamic_06 = null;
    private ImageButton dynamic_07 = null;

    /**
     * One field per option variant, grouped by effect. setOption clears every one of them.
     * setOptionFromEngine then marks the single button that matches the stored effect and option.
     */
    private ImageButton cut_01 = null;
    private ImageButton cut_02 = null;

    private ImageButton fade_01 = null;
    private ImageButton fade_02 = null;

    private ImageButton push_01 = null;
    private ImageButton push_02 = null;
    private ImageButton push_03 = null;
    private ImageButton push_04 = null;

    private ImageButton wipe_01 = null;
    private ImageButton wipe_02 = null;
    private ImageButton wipe_03 = null;
    private ImageButton wipe_04 = null;
    private ImageButton wipe_05 = null;
    private ImageButton wipe_06 = null;
    private ImageButton wipe_07 = null;
    private ImageButton wipe_08 = null;

    private ImageButton spilt_01 = null;
    private ImageButton spilt_02 = null;
    private ImageButton spilt_03 = null;
    private ImageButton spilt_04 = null;

    private ImageButton reveal_01 = null;
    private ImageButton reveal_02 = null;
    private ImageButton reveal_03 = null;
    private ImageButton reveal_04 = null;

    private ImageButton randombar_01 = null;
    private ImageButton randombar_02 = null;

    private ImageButton shape_01 = null;
    private ImageButton shape_02 = null;
    private ImageButton shape_03 = null;
    private ImageButton shape_04 = null;
    private ImageButton shape_05 = null;

    private ImageButton uncover_01 = null;
    private ImageButton uncover_02 = null;
    private ImageButton uncover_03 = null;
    private ImageButton uncover_04 = null;
    private ImageButton uncover_05 = null;
    private ImageButton uncover_06 = null;
    private ImageButton uncover_07 = null;
    private ImageButton uncover_08 = null;

    private ImageButton cover_01 = null;
    private ImageButton cover_02 = null;
    private ImageButton cover_03 = null;
    private ImageButton cover_04 = null;
    private ImageButton cover_05 = null;
    private ImageButton cover_06 = null;
    private ImageButton cover_07 = null;
    private ImageButton cover_08 = null;

    private ImageButton checkerboard_01 = null;
    private ImageButton checkerboard_02 = null;

    private ImageButton blinds_01 = null;
    private ImageButton blinds_02 = null;

    private ImageButton clock_01 = null;
    private ImageButton clock_02 = null;
    private ImageButton clock_03 = null;

    private ImageButton ripple_01 = null;
    private ImageButton ripple_02 = null;
    private ImageButton ripple_03 = null;
    private ImageButton ripple_04 = null;
    private ImageButton ripple_05 = null;

    private ImageButton glitter_01 = null;
    private ImageButton glitter_02 = null;
    private ImageButton glitter_03 = null;
    private ImageButton glitter_04 = null;
    private ImageButton glitter_05 = null;
    private ImageButton glitter_06 = null;
    private ImageButton glitter_07 = null;
    private ImageButton glitter_08 = null;

    private ImageButton vortex_01 = null;
    private ImageButton vortex_02 = null;
    private ImageButton vortex_03 = null;
    private ImageButton vortex_04 = null;

    private ImageButton shred_01 = null;
    private ImageButton shred_02 = null;
    private ImageButton shred_03 = null;
    private ImageButton shred_04 = null;

    private ImageButton switch_01 = null;
    private ImageButton switch_02 = null;

    private ImageButton flip_01 = null;
    private ImageButton flip_02 = null;

    private ImageButton gallery_01 = null;
    private ImageButton gallery_02 = null;

    private ImageButton cube_01 = null;
    private ImageButton cube_02 = null;
    private ImageButton cube_03 = null;
    private ImageButton cube_04 = null;

    private ImageButton doors_01 = null;
    private ImageButton doors_02 = null;

    private ImageButton box_01 = null;
    private ImageButton box_02 = null;
    private ImageButton box_03 = null;
    private ImageButton box_04 = null;

    private ImageButton zoom_01 = null;
    private ImageButton zoom_02 = null;

    private ImageButton pan_01 = null;
    private ImageButton pan_02 = null;
    private ImageButton pan_03 = null;
    private ImageButton pan_04 = null;

    private ImageButton ferriswheel_01 = null;
    private ImageButton ferriswheel_02 = null;

    private ImageButton conveyor_01 = null;
    private ImageButton conveyor_02 = null;

    private ImageButton rotate_01 = null;
    private ImageButton rotate_02 = null;
    private ImageButton rotate_03 = null;
    private ImageButton rotate_04 = null;

    private ImageButton window_01 = null;
    private ImageButton window_02 = null;

    private ImageButton orbit_01 = null;
    private ImageButton orbit_02 = null;
    private ImageButton orbit_03 = null;
    private ImageButton orbit_04 = null;

    private ImageButton flythrough_01 = null;
    private ImageButton flythrough_02 = null;
    private ImageButton flythrough_03 = null;
    private ImageButton flythrough_04 = null;

    private ImageButton fall_01 = null;
    private ImageButton fall_02 = null;

    private ImageButton increased_01 = null;
    private ImageButton increased_02 = null;

    private ImageButton wind_01 = null;
    private ImageButton wind_02 = null;

    private ImageButton peel_01 = null;
    private ImageButton peel_02 = null;

    private ImageButton page_01 = null;
    private ImageButton page_02 = null;
    private ImageButton page_03 = null;
    private ImageButton page_04 = null;

    private ImageButton airplane01 = null;
    private ImageButton airplane02 = null;

    private ImageButton origami_01 = null;
    private ImageButton origami_02 = null;

    /**
     * Page navigation and the page-number label over the preview. InitLayer hides all three;
     * displayButton and redrawPageNumText bring them back once the engine has drawn a page.
     */
    private ImageButton mNextbtn = null;
    private ImageButton mPrebtn = null;
    public TextView mPageNum = null;

    /**
     * Tab buttons and the effect panels they reveal. Each branch of setSelectFromEngine and
     * onTabclck selects exactly one tab and shows its panel, after first clearing all three.
     */
    private Button mSubtle = null;
    private Button mExciting = null;
    private Button mDynamic = null;

    private LinearLayout mSubtlelayout = null;
    private LinearLayout mExcitinglayout = null;
    private LinearLayout mDynamiclayout = null;
    /**
     * Container holding every option panel. It is hidden whenever the current effect has no option
     * panel, or belongs to a tab other than the one being shown.
     */
    private LinearLayout mOptionlaout = null;

    /**
     * Per-effect option panels. setOptionLayout hides all of them and then shows at most one.
     */
    private LinearLayout mCutlayout = null;
    private LinearLayout mFadelayout = null;
    private LinearLayout mPushlayout = null;
    private LinearLayout mWipelayout = null;
    private LinearLayout mSplitlayout = null;
    private LinearLayout mReveallayout = null;
    private LinearLayout mRandombarlayout = null;
    private LinearLayout mShapelayout = null;
    private LinearLayout mUncoverlayout = null;
    private LinearLayout mCoverlayout = null;
    private LinearLayout mCheckerboardlayout = null;
    private LinearLayout mBlindsayout = null;
    private LinearLayout mClocklayout = null;
    private LinearLayout mRipplelayout = null;
    private LinearLayout mGlitterlayout = null;
    private LinearLayout mVortexlayout = null;
    private LinearLayout mShredlayout = null;
    private LinearLayout mSwitchlayout = null;
    private LinearLayout mFliplayout = null;
    private LinearLayout mGallerylayout = null;
    private LinearLayout mCubelayout = null;
    private LinearLayout mDoorslayout = null;
    private LinearLayout mBoxlayout = null;
    private LinearLayout mZoomlayout = null;

    private LinearLayout mFalllayout = null;
    private LinearLayout mIncreasedlayout = null;
    private LinearLayout mWindlayout = null;
    private LinearLayout mPeellayout = null;
    private LinearLayout mPagelayout = null;
    private LinearLayout mAirplanelayout = null;
    private LinearLayout mOrigamilayout = null;

    private LinearLayout mPanlayout = null;
    private LinearLayout mFerriswheellayout = null;
    private LinearLayout mConveyorlayout = null;
    private LinearLayout mRotatelayout = null;
    private LinearLayout mWindowlayout = null;
    private LinearLayout mOrbitlayout = null;
    private LinearLayout mFlythroughlayout = null;

    /**
     * Local copy of the engine's TransitionInfo for page mSlideShowStartPage, refreshed by
     * getTranstionInfo. bAdvClick and bAdvTime are 0/1 flags, and nAdvTime is in milliseconds as
     * formatted by setTime. nDuration is read from the engine but always written back as 0.
     */
    private TRANSITION_EFFECT_TYPE  oEffectType = TRANSITION_EFFECT_TYPE.NONE;
    private TRANSITION_OPTION_TYPE oOptionType = TRANSITION_OPTION_TYPE.NONE;
    private int     nDuration = 0;
    private int     bAdvClick = 0;
    private int     bAdvTime  = 0;
    private int     nAdvTime  = 0;
    /**
     * 1-based number of the page being edited and previewed. It starts at the engine's current
     * page and moves within 1..mTotalPages in pageClicks. While the slide show runs, onDrawBitmap
     * reloads it from the engine.
     */
    private int         mSlideShowStartPage = 0;
    private int         mTotalPages = 0;
    /**
     * Last page seen by onDrawBitmap. Starting at -1 makes the first draw count as a change.
     */
    private int         mSlideShowOldPage = -1;
    /**
     * First selected child of the visible option panel. setOptionLayout finds it, and onClicks
     * turns it into oOptionType through setOptionType.
     */
    private View nCurrent = null;

    public LinearLayout mRootView = null;
    /**
     * Stays null until the first renderer onStart, which fills it from IGetSlideAreaForSlideShow.
     * The null check is how onStart tells the first start from later ones.
     */
    private Rect                mSlideAreaRect = null;
    /**
     * mSlideImage is the overlay surface drawn in media-overlay Z order; mSlideGLImage is the GL
     * view whose renderer plays the effects. m_bIsUseGLES says which of the two is acting as the
     * preview.
     */
    public SlideShowSurfaceView mSlideImage = null;
    public SlideShowGLSurfaceView mSlideGLImage = null;

    /**
     * Set by the GL surface's onSurfaceChanged and consumed by changeScreenForSlideShow. It is
     * volatile because it is written and read from different callbacks, the GL surface listener
     * and the renderer listener among them.
     */
    private volatile boolean m_bChangeScreenForSlideShow = false;

    /**
     * True while the GL view is the visible preview. It starts true to match InitLayer, which
     * leaves the overlay invisible. setViewMode keeps this flag and the overlay's visibility in
     * step.
     */
    private boolean m_bIsUseGLES = true;
    /**
     * mbSlideShow turns on in the renderer's onStart and gates getBitmap and onDrawBitmap.
     * mbFinish makes onFinish run only once and stops onPlay from replaying during shutdown.
     */
    private boolean mbSlideShow = false;
    private boolean mbFinish = false;

    private boolean mRestart = false;

    public SlideTransitionActivity()
    {
    }

    private final String LOG_CAT = "SlideTransitionActivity";

    /**
     * Tab group numbers. checkEffectType returns these same values: 1 for subtle, 2 for exciting,
     * 3 for dynamic.
     */
    private final int TRANSITION_EFFECT_SUBTLE = 1;
    private final int TRANSITION_EFFECT_EXCITING = 2;
    private final int TRANSITION_EFFECT_DYNAMIC = 3;

    /**
     * Binds every view field, so it must run after setContentView, which setLayoutOrientation
     * performs. onConfigurationChanged runs it again after inflating the new layout, so the fields
     * point at the new views. It also records the current page and total page count from the
     * engine configuration.
     */
    public void InitLayer()
    {
        // Action bar of the slide-transition type. Its events arrive in onActionBarEvent, which
        // closes the screen.
        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.SLIDE_TRANSITION, GUIStyleInfo.StyleType.eSlide);
        mActionBar.show();


        mEvInterface = EvInterface.getInterface();

        // Registering as engine and editor listener routes onDrawBitmap and
        // OnPptSlideShowEffectEnd to this activity. onResume and onWindowFocusChanged repeat the
        // editor registration.
        EvInterface.getInterface().ISetEngineListener( null, this, null );
        EvInterface.getInterface().ISetListener(null, this, null);

        // The edited page and its upper bound, used by pageClicks and displayButton.
        mSlideShowStartPage = EvInterface.getInterface().IGetConfig().nCurPage;
        mTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;

        mRootView = (LinearLayout)findViewById(R.id.root_view);




        mSubtle = (Button)findViewById(R.id.slide_transition_subtle);
        mExciting = (Button)findViewById(R.id.slide_transition_exciting);
        mDynamic = (Button)findViewById(R.id.slide_transition_dynamic);

        subtle_01 = (ImageButton)findViewById(R.id.ico_slide_subtle_01);
        subtle_02 = (ImageButton)findViewById(R.id.ico_slide_subtle_02);
        subtle_03 = (ImageButton)findViewById(R.id.ico_slide_subtle_03);
        subtle_04 = (ImageButton)findViewById(R.id.ico_slide_subtle_04);
        subtle_05 = (ImageButton)findViewById(R.id.ico_slide_subtle_05);
        subtle_06 = (ImageButton)findViewById(R.id.ico_slide_subtle_06);
        subtle_07 = (ImageButton)findViewById(R.id.ico_slide_subtle_07);
        subtle_08 = (ImageButton)findViewById(R.id.ico_slide_subtle_08);
        subtle_09 = (ImageButton)findViewById(R.id.ico_slide_subtle_09);
        subtle_10 = (ImageButton)findViewById(R.id.ico_slide_subtle_10);
        subtle_11 = (ImageButton)findViewById(R.id.ico_slide_subtle_11);
        subtle_12 = (ImageButton)findViewById(R.id.ico_slide_subtle_12);

        exciting_none = (ImageButton)findViewById(R.id.ico_slide_exciting_none);
        exciting_01 = (ImageButton)findViewById(R.id.ico_slide_exciting_01);
        exciting_02 = (ImageButton)findViewById(R.id.ico_slide_exciting_02);
        exciting_03 = (ImageButton)findViewById(R.id.ico_slide_exciting_03);
        exciting_04 = (ImageButton)findViewById(R.id.ico_slide_exciting_04);

        exciting_05 = (ImageButton)findViewById(R.id.ico_slide_exciting_05);
        exciting_06 = (ImageButton)findViewById(R.id.ico_slide_exciting_06);
        exciting_07 = (ImageButton)findViewById(R.id.ico_slide_exciting_07);
        exciting_08 = (ImageButton)findViewById(R.id.ico_slide_exciting_08);
        exciting_09 = (ImageButton)findViewById(R.id.ico_slide_exciting_09);

        exciting_10 = (ImageButton)findViewById(R.id.ico_slide_exciting_10);
        exciting_11 = (ImageButton)findViewById(R.id.ico_slide_exciting_11);
        exciting_12 = (ImageButton)findViewById(R.id.ico_slide_exciting_12);
        exciting_13 = (ImageButton)findViewById(R.id.ico_slide_exciting_13);
        exciting_14 = (ImageButton)findViewById(R.id.ico_slide_exciting_14);

        exciting_15 = (ImageButton)findViewById(R.id.ico_slide_exciting_15);
        exciting_16 = (ImageButton)findViewById(R.id.ico_slide_exciting_16);

        exciting_17 = (ImageButton)findViewById(R.id.ico_slide_exciting_17);
        exciting_18 = (ImageButton)findViewById(R.id.ico_slide_exciting_18);
        exciting_19 = (ImageButton)findViewById(R.id.ico_slide_exciting_19);
        exciting_20 = (ImageButton)findViewById(R.id.ico_slide_exciting_20);
        exciting_21 = (ImageButton)findViewById(R.id.ico_slide_exciting_21);
        exciting_22 = (ImageButton)findViewById(R.id.ico_slide_exciting_22);
        exciting_23 = (ImageButton)findViewById(R.id.ico_slide_exciting_23);
        exciting_24 = (ImageButton)findViewById(R.id.ico_slide_exciting_24);
        exciting_25 = (ImageButton)findViewById(R.id.ico_slide_exciting_25);
        exciting_26 = (ImageButton)findViewById(R.id.ico_slide_exciting_26);
        exciting_27 = (ImageButton)findViewById(R.id.ico_slide_exciting_27);

        dynamic_none = (ImageButton)findViewById(R.id.ico_slide_dynamic_none);
        dynamic_01 = (ImageButton)findViewById(R.id.ico_slide_dynamic_01);
        dynamic_02 = (ImageButton)findViewById(R.id.ico_slide_dynamic_02);
        dynamic_03 = (ImageButton)findViewById(R.id.ico_slide_dynamic_03);
        dynamic_04 = (ImageButton)findViewById(R.id.ico_slide_dynamic_04);
        dynamic_05 = (ImageButton)findViewById(R.id.ico_slide_dynamic_05);
        dynamic_06 = (ImageButton)findViewById(R.id.ico_slide_dynamic_06);
        dynamic_07 = (ImageButton)findViewById(R.id.ico_slide_dynamic_07);

        cut_01 = (ImageButton)findViewById(R.id.ico_ani_option_cut_01);
        cut_02 = (ImageButton)findViewById(R.id.ico_ani_option_cut_02);

        fade_01 = (ImageButton)findViewById(R.id.ico_ani_option_fade_01);
        fade_02 = (ImageButton)findViewById(R.id.ico_ani_option_fade_02);

        push_01 = (ImageButton)findViewById(R.id.ico_ani_option_push_01);
        push_02 = (ImageButton)findViewById(R.id.ico_ani_option_push_02);
        push_03 = (ImageButton)findViewById(R.id.ico_ani_option_push_03);
        push_04 = (ImageButton)findViewById(R.id.ico_ani_option_push_04);

        wipe_01 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_01);
        wipe_02 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_02);
        wipe_03 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_03);
        wipe_04 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_04);
        wipe_05 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_05);
        wipe_06 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_06);
        wipe_07 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_07);
        wipe_08 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_08);

        spilt_01 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_01);
        spilt_02 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_02);
        spilt_03 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_03);
        spilt_04 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_04);

        reveal_01 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_01);
        reveal_02 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_02);
        reveal_03 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_03);
        reveal_04 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_04);

        randombar_01 = (ImageButton)findViewById(R.id.ico_ani_option_randombar_01);
        randombar_02 = (ImageButton)findViewById(R.id.ico_ani_option_randombar_02);

        shape_01 = (ImageButton)findViewById(R.id.ico_ani_option_shape_01);
        shape_02 = (ImageButton)findViewById(R.id.ico_ani_option_shape_02);
        shape_03 = (ImageButton)findViewById(R.id.ico_ani_option_shape_03);
        shape_04 = (ImageButton)findViewById(R.id.ico_ani_option_shape_04);
        shape_05 = (ImageButton)findViewById(R.id.ico_ani_option_shape_05);

        uncover_01 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_01);
        uncover_02 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_02);
        uncover_03 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_03);
        uncover_04 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_04);
        uncover_05 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_05);
        uncover_06 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_06);
        uncover_07 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_07);
        uncover_08 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_08);

        cover_01 = (ImageButton)findViewById(R.id.ico_ani_option_cover_01);
        cover_02 = (ImageButton)findViewById(R.id.ico_ani_option_cover_02);
        cover_03 = (ImageButton)findViewById(R.id.ico_ani_option_cover_03);
        cover_04 = (ImageButton)findViewById(R.id.ico_ani_option_cover_04);
        cover_05 = (ImageButton)findViewById(R.id.ico_ani_option_cover_05);
        cover_06 = (ImageButton)findViewById(R.id.ico_ani_option_cover_06);
        cover_07 = (ImageButton)findViewById(R.id.ico_ani_option_cover_07);
        cover_08 = (ImageButton)findViewById(R.id.ico_ani_option_cover_08);

        checkerboard_01 = (ImageButton)findViewById(R.id.ico_ani_option_checkerboard_01);
        checkerboard_02 = (ImageButton)findViewById(R.id.ico_ani_option_checkerboard_02);

        blinds_01 = (ImageButton)findViewById(R.id.ico_ani_option_blinds_01);
        blinds_02 = (ImageButton)findViewById(R.id.ico_ani_option_blinds_02);

        clock_01 = (ImageButton)findViewById(R.id.ico_ani_option_clock_01);
        clock_02 = (ImageButton)findViewById(R.id.ico_ani_option_clock_02);
        clock_03 = (ImageButton)findViewById(R.id.ico_ani_option_clock_03);

        ripple_01 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_01);
        ripple_02 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_02);
        ripple_03 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_03);
        ripple_04 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_04);
        ripple_05 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_05);

        glitter_01 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_01);
        glitter_02 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_02);
        glitter_03 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_03);
        glitter_04 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_04);
        glitter_05 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_05);
        glitter_06 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_06);
        glitter_07 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_07);
        glitter_08 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_08);

        vortex_01 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_01);
        vortex_02 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_02);
        vortex_03 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_03);
        vortex_04 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_04);

        shred_01 = (ImageButton)findViewById(R.id.ico_ani_option_shred_01);
        shred_02 = (ImageButton)findViewById(R.id.ico_ani_option_shred_02);
        shred_03 = (ImageButton)findViewById(R.id.ico_ani_option_shred_03);
        shred_04 = (ImageButton)findViewById(R.id.ico_ani_option_shred_04);

        switch_01 = (ImageButton)findViewById(R.id.ico_ani_option_switch_01);
        switch_02 = (ImageButton)findViewById(R.id.ico_ani_option_switch_02);

        flip_01 = (ImageButton)findViewById(R.id.ico_ani_option_flip_01);
        flip_02 = (ImageButton)findViewById(R.id.ico_ani_option_flip_02);

        gallery_01 = (ImageButton)findViewById(R.id.ico_ani_option_gallery_01);
        gallery_02 = (ImageButton)findViewById(R.id.ico_ani_option_gallery_02);

        cube_01 = (ImageButton)findViewById(R.id.ico_ani_option_cube_01);
        cube_02 = (ImageButton)findViewById(R.id.ico_ani_option_cube_02);
        cube_03 = (ImageButton)findViewById(R.id.ico_ani_option_cube_03);
        cube_04 = (ImageButton)findViewById(R.id.ico_ani_option_cube_04);

        doors_01 = (ImageButton)findViewById(R.id.ico_ani_option_doors_01);
        doors_02 = (ImageButton)findViewById(R.id.ico_ani_option_doors_02);

        box_01 = (ImageButton)findViewById(R.id.ico_ani_option_box_01);
        box_02 = (ImageButton)findViewById(R.id.ico_ani_option_box_02);
        box_03 = (ImageButton)findViewById(R.id.ico_ani_option_box_03);
        box_04 = (ImageButton)findViewById(R.id.ico_ani_option_box_04);

        zoom_01 = (ImageButton)findViewById(R.id.ico_ani_option_zoom_01);
        zoom_02 = (ImageButton)findViewById(R.id.ico_ani_option_zoom_02);

        pan_01 = (ImageButton)findViewById(R.id.ico_ani_option_pan_01);
        pan_02 = (ImageButton)findViewById(R.id.ico_ani_option_pan_02);
        pan_03 = (ImageButton)findViewById(R.id.ico_ani_option_pan_03);
        pan_04 = (ImageButton)findViewById(R.id.ico_ani_option_pan_04);

        ferriswheel_01 = (ImageButton)findViewById(R.id.ico_ani_option_ferriswheel_01);
        ferriswheel_02 = (ImageButton)findViewById(R.id.ico_ani_option_ferriswheel_02);

        conveyor_01 = (ImageButton)findViewById(R.id.ico_ani_option_conveyor_01);
        conveyor_02 = (ImageButton)findViewById(R.id.ico_ani_option_conveyor_02);

        rotate_01 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_01);
        rotate_02 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_02);
        rotate_03 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_03);
        rotate_04 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_04);

        window_01 = (ImageButton)findViewById(R.id.ico_ani_option_window_01);
        window_02 = (ImageButton)findViewById(R.id.ico_ani_option_window_02);

        orbit_01 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_01);
        orbit_02 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_02);
        orbit_03 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_03);
        orbit_04 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_04);

        flythrough_01 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_01);
        flythrough_02 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_02);
        flythrough_03 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_03);
        flythrough_04 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_04);

        fall_01 = (ImageButton)findViewById(R.id.ico_ani_option_fall_01);
        fall_02 = (ImageButton)findViewById(R.id.ico_ani_option_fall_02);

        increased_01 = (ImageButton)findViewById(R.id.ico_ani_option_increased_01);
        increased_02 = (ImageButton)findViewById(R.id.ico_ani_option_increased_02);

        wind_01 = (ImageButton)findViewById(R.id.ico_ani_option_wind_01);
        wind_02 = (ImageButton)findViewById(R.id.ico_ani_option_wind_02);

        peel_01 = (ImageButton)findViewById(R.id.ico_ani_option_peel_01);
        peel_02 = (ImageButton)findViewById(R.id.ico_ani_option_peel_02);

        page_01 = (ImageButton)findViewById(R.id.ico_ani_option_page_01);
        page_02 = (ImageButton)findViewById(R.id.ico_ani_option_page_02);
        page_03 = (ImageButton)findViewById(R.id.ico_ani_option_page_03);
        page_04 = (ImageButton)findViewById(R.id.ico_ani_option_page_04);

        airplane01 = (ImageButton)findViewById(R.id.ico_ani_option_airplane_01);
        airplane02 = (ImageButton)findViewById(R.id.ico_ani_option_airplane_02);

        origami_01 = (ImageButton)findViewById(R.id.ico_ani_option_origami_01);
        origami_02 = (ImageButton)findViewById(R.id.ico_ani_option_origami_02);

        mNextbtn = (ImageButton)findViewById(R.id.slide_next_btn);
        mPrebtn = (ImageButton)findViewById(R.id.slide_previous_btn);

        mPageNum = (TextView)findViewById(R.id.slide_preview_pagenum);

        // The previous and next buttons stay hidden until onDrawBitmap posts MSG_DISPLAY_BUTTON.
        mPrebtn.setVisibility(View.GONE);
        mNextbtn.setVisibility(View.GONE);

        mClick = (RadioButton)findViewById(R.id.slide_transition_effec1);
        mDelay = (RadioButton)findViewById(R.id.slide_transition_effec2);
        mAlleffct = (Button)findViewById(R.id.slide_transition_effec_all);
        mTimeSetting = (Button)findViewById(R.id.slide_transition_effec2_button);

        mSubtle = (Button)findViewById(R.id.slide_transition_subtle);
        mExciting = (Button)findViewById(R.id.slide_transition_exciting);
        mDynamic = (Button)findViewById(R.id.slide_transition_dynamic);

        mSubtlelayout = (LinearLayout)findViewById(R.id.slide_subtle_layout);
        mExcitinglayout = (LinearLayout)findViewById(R.id.slide_exciting_layout);
        mDynamiclayout = (LinearLayout)findViewById(R.id.slide_dynamic_layout);
        mOptionlaout = (LinearLayout)findViewById(R.id.slide_transition_option_layout);

        mCutlayout = (LinearLayout)findViewById(R.id.ico_ani_option_cut_layout);
        mFadelayout = (LinearLayout)findViewById(R.id.ico_ani_option_fade_layout);
        mPushlayout = (LinearLayout)findViewById(R.id.ico_ani_option_push_layout);
        mWipelayout = (LinearLayout)findViewById(R.id.ico_ani_option_wipe_layout);
        mSplitlayout = (LinearLayout)findViewById(R.id.ico_ani_option_split_layout);
        mReveallayout = (LinearLayout)findViewById(R.id.ico_ani_option_reveal_layout);
        mRandombarlayout = (LinearLayout)findViewById(R.id.ico_ani_option_randombar_layout);
        mShapelayout = (LinearLayout)findViewById(R.id.ico_ani_option_shape_layout);
        mUncoverlayout = (LinearLayout)findViewById(R.id.ico_ani_option_uncover_layout);
        mCoverlayout = (LinearLayout)findViewById(R.id.ico_ani_option_cover_layout);
        mCheckerboardlayout = (LinearLayout)findViewById(R.id.ico_ani_option_checkerboard_layout);
        mBlindsayout = (LinearLayout)findViewById(R.id.ico_ani_option_blinds_layout);
        mClocklayout = (LinearLayout)findViewById(R.id.ico_ani_option_clock_layout);
        mRipplelayout  = (LinearLayout)findViewById(R.id.ico_ani_option_ripple_layout);
        mGlitterlayout = (LinearLayout)findViewById(R.id.ico_ani_option_glitter_layout);
        mVortexlayout = (LinearLayout)findViewById(R.id.ico_ani_option_vortex_layout);
        mShredlayout  = (LinearLayout)findViewById(R.id.ico_ani_option_shred_layout);
        mSwitchlayout = (LinearLayout)findViewById(R.id.ico_ani_option_switch_layout);
        mFliplayout = (LinearLayout)findViewById(R.id.ico_ani_option_flip_layout);
        mGallerylayout = (LinearLayout)findViewById(R.id.ico_ani_option_gallery_layout);
        mCubelayout = (LinearLayout)findViewById(R.id.ico_ani_option_cube_layout);
        mDoorslayout  = (LinearLayout)findViewById(R.id.ico_ani_option_doors_layout);
        mBoxlayout = (LinearLayout)findViewById(R.id.ico_ani_option_box_layout);
        mZoomlayout = (LinearLayout)findViewById(R.id.ico_ani_option_zoom_layout);

        mFalllayout = (LinearLayout) findViewById(R.id.ico_ani_option_fall_layout);
        mIncreasedlayout = (LinearLayout) findViewById(R.id.ico_ani_option_increased_layout);
        mWindlayout = (LinearLayout)findViewById(R.id.ico_ani_option_wind_layout);
        mPeellayout = (LinearLayout) findViewById(R.id.ico_ani_option_peel_layout);
        mPagelayout  = (LinearLayout)findViewById(R.id.ico_ani_option_page_layout);
        mAirplanelayout = (LinearLayout)findViewById(R.id.ico_ani_option_airplane_layout);
        mOrigamilayout = (LinearLayout)findViewById(R.id.ico_ani_option_origami_layout);

        mPanlayout = (LinearLayout) findViewById(R.id.ico_ani_option_pan_layout);
        mFerriswheellayout  = (LinearLayout)findViewById(R.id.ico_ani_option_ferriswheel_layout);
        mConveyorlayout = (LinearLayout)findViewById(R.id.ico_ani_option_conveyor_layout);
        mRotatelayout = (LinearLayout)findViewById(R.id.ico_ani_option_rotate_layout);
        mWindowlayout  = (LinearLayout)findViewById(R.id.ico_ani_option_window_layout);
        mOrbitlayout = (LinearLayout)findViewById(R.id.ico_ani_option_orbit_layout);
        mFlythroughlayout = (LinearLayout)findViewById(R.id.ico_ani_option_flythrough_layout);

        // The overlay is put in media-overlay Z order so it can sit above the GL surface. It
        // starts invisible so the GL view shows first, which matches the initial m_bIsUseGLES =
        // true.
        mSlideGLImage = (SlideShowGLSurfaceView) findViewById(R.id.slide_preview_gl_image);
        mSlideImage = (SlideShowSurfaceView)findViewById(R.id.slide_preview_image);
        mSlideImage.setZOrderMediaOverlay(true);
        mSlideImage.setVisibility(View.INVISIBLE);

        // The two surface listeners report sizes to the engine. The renderer listener drives
        // slideShowStart, single-page play and continue.
        mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
        mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);

        mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);

        // Stays hidden until redrawPageNumText makes it visible. That first happens through
        // MSG_PAGE_SET after the first renderer start.
        mPageNum.setVisibility(View.INVISIBLE);


    }

    /**
     * Callbacks of the GL preview surface. onSurfaceCreated tells the engine the size and starts
     * the renderer at that size. onSurfaceChanged arms the GL sync flag for the next page play.
     */
    private SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceViewListener() {

        @Override
        public void onSurfaceChanged(int width, int height)
        {
            // Arms changeScreenForSlideShow so the next onPlay calls ISetPPTSlideGLSync(true), and
            // turns on renderer sync right away.
            m_bChangeScreenForSlideShow = true;
            mSlideGLImage.myRenderer.setGlsync(true);
            // If the overlay is not visible, the GL view is the live preview. In that case a size
            // change stops a running effect with END_WAITING.
            if (mSlideImage.getVisibility() != View.VISIBLE)
            {
                SlideAPI.getInstance().stopSlideEffect( SLIDE_EFFECT_STOP_TYPE.END_WAITING );
            }
        }

        @Override
        public void onSurfaceCreated(int width, int height)
        {
            // The engine is given the surface size first; onStartSlideShow then uses the same
            // width and height, and requestRender asks for a frame.
            mEvInterface.IChangeScreen( 1, width, height, 0 );
            mSlideGLImage.myRenderer.onStartSlideShow(width, height);
            mSlideGLImage.requestRender();
        }

        @Override
        public void onSurfaceDestroyed()
        {
        }
    };

    /**
     * Ends the external-GL preview slide show by queueing the end call on the GL view. It is
     * called from onFinish just before finish(), and does nothing if the GL view was never bound.
     */
    public void releaseSlideGL()
    {
        if (mSlideGLImage != null)
        {
            // The call is queued on the view rather than made directly, so it runs with the view's
            // renderer.
            mSlideGLImage.queueEvent(new Runnable()
            {
                @Override
                public void run() {
                    // The fields mirror the renderer's onStart request: preview on, external GL,
                    // no dual view. The differences are the width read from the view, start page 0
                    // and a fixed height.
                    SlideAPI.SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
                    data.nWidth          = mSlideGLImage.getWidth();
                    data.nHeight         = 1024;
                    data.nStartPage      = 0;
                    data.nDualViewWidth  = 0;
                    data.nDualViewHeight = 0;
                    data.nPreview        = 1;
                    data.bExternalGL     = true;
                    SlideAPI.getInstance().slideShowEnd(data);
                }
            });
            // Blocks the calling thread for 500 ms after queueing, giving the queued end call time
            // to run before onFinish continues to finish(). An interrupt only cuts the wait short.
            try { Thread.sleep(500); } catch(InterruptedException e) {}
        }
    }

    /**
     * Callbacks of the overlay surface. Only a size change matters here.
     */
    private SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceViewListener() {

        @Override
        public void onSurfaceCreated(int width, int height)
        {
        }


        @Override
        public void onSurfaceChanged(int width, int height)
        {
            // Reports the overlay's new size to the engine, the same way the GL surface reports
            // its size on creation.
            mEvInterface.IChangeScreen( 1, width, height, 0 );

        }


        @Override
        public void onWindowFocusChanged()
        {
        }

    };

    /**
     * Renderer callbacks that drive the engine slide show in preview mode.
     */
    private SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRendererListener() {
        @Override
        public void onStart(int nWidth, int nHeight)
        {
            // mbSlideShow is set first, so onDrawBitmap and getBitmap start acting. The engine
            // show then starts on the GL surface at mSlideShowStartPage, with preview on and
            // external GL.
            mbSlideShow = true;
            SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
            data.nWidth          = nWidth;
            data.nHeight         = nHeight;
            data.nStartPage      = mSlideShowStartPage;
            data.nDualViewWidth  = 0;
            data.nDualViewHeight = 0;
            data.nPreview        = 1;
            data.bExternalGL     = true;
            SlideAPI.getInstance().slideShowStart(data);

            // On the first start, the slide area is read and MSG_PAGE_SET is posted, which also
            // makes the page number visible. Later starts only post MSG_PAGE_NEXT to update its
            // text.
            if (mSlideAreaRect == null) {
                mSlideAreaRect = new Rect();
                mEvInterface.IGetSlideAreaForSlideShow(mSlideAreaRect);
                mHandler.sendEmptyMessage(MSG_PAGE_SET);
            }
            else {
                mHandler.sendEmptyMessage(MSG_PAGE_NEXT);
            }
        }

        // Replays a single page when asked with type 5, the same play type that playPage and
        // mHandler use. Any other type is ignored.
        @Override
        public void onPlay(int type, int page)
        {
            // 5: single page play type
            if (5 == type) {
                // Once onFinish has begun, no new play is started.
                if (mbFinish == true) {
                    return;
                }
                // Passing true applies the GL sync armed by onSurfaceChanged and clears the
                // arming. As a result, only the first play after a surface change sets it.
                changeScreenForSlideShow(true);
                SlideAPI.getInstance().playSlideShow(5, page, -1, false);
            }
        }

        @Override
        public void onUpdateSeekBar()
        {
        }

        // Forwards the renderer's continue request to the engine slide show.
        @Override
        public void onContinue()
        {
            SlideAPI.getInstance().continueSlideShow();
        }
    };

    /**
     * Calls ISetPPTSlideGLSync only while onSurfaceChanged has armed m_bChangeScreenForSlideShow.
     * A true call clears the arming; a false call leaves it set. Trace: the surface changes, so
     * the flag becomes true. playPage then passes false, so sync is set false and the flag stays
     * true. onPlay passes true, so sync is set true and the flag becomes false. A second onPlay
     * does nothing.
     */
    private void changeScreenForSlideShow(boolean flag)
    {
        CMLog.d(LOG_CAT, "changeScreenForSlideShow");
        if( m_bChangeScreenForSlideShow ) {
            mEvInterface.ISetPPTSlideGLSync(flag);
            if(flag)
                m_bChangeScreenForSlideShow = false;
        }
    }

    /**
     * Brings the whole panel UI in line with oEffectType and oOptionType just loaded by
     * getTranstionInfo. It picks and shows the tab, highlights the effect button, shows the
     * effect's option panel and highlights the stored option. It runs after getTranstionInfo in
     * onCreate, onConfigurationChanged and MSG_CHANGE_SET.
     */
    public void setSelectFromEngine()
    {
        // All three panels and tabs are reset first, so exactly one of them is shown after the
        // branches below.
        mSubtlelayout.setVisibility(View.GONE);
        mExcitinglayout.setVisibility(View.GONE);
        mDynamiclayout.setVisibility(View.GONE);
        mSubtle.setSelected(false);
        mExciting.setSelected(false);
        mDynamic.setSelected(false);

        // With no effect, the tab cannot be derived from the effect. It follows whichever
        // no-effect button is still highlighted from the last setEffect, defaulting to the subtle
        // tab. setEffect runs only afterwards and re-highlights based on this choice.
        if(oEffectType == TRANSITION_EFFECT_TYPE.NONE)
        {
            if (subtle_01.isSelected())
            {
                mSubtlelayout.setVisibility(View.VISIBLE);
                mSubtle.setSelected(true);
            }
            else if (exciting_none.isSelected())
            {
                mExcitinglayout.setVisibility(View.VISIBLE);
                mExciting.setSelected(true);
            }
            else if (dynamic_none.isSelected())
            {
                mDynamiclayout.setVisibility(View.VISIBLE);
                mDynamic.setSelected(true);
            }
            else
            {
                mSubtlelayout.setVisibility(View.VISIBLE);
                mSubtle.setSelected(true);
            }
        }
        else
        {
            // Effects are grouped by ordinal range. Up to BLINK is subtle. Above that, up to ZOOM
            // or within FALLOVER..ORIGAMI, is exciting. Anything else except ETC is dynamic.
            // checkEffectType uses GOTO..FLYTHROUGH for dynamic, so both tests must change
            // together if the enum grows.
            if(oEffectType.ordinal() <= TRANSITION_EFFECT_TYPE.BLINK.ordinal())
            {
                mSubtlelayout.setVisibility(View.VISIBLE);
                mSubtle.setSelected(true);
            }
            else
            {
                // ETC, the value setEffectType gives an unknown button, is shown under the subtle
                // tab.
                if (oEffectType != TRANSITION_EFFECT_TYPE.ETC) {
                    if (oEffectType.ordinal() <= TRANSITION_EFFECT_TYPE.ZOOM.ordinal() ||
                            (oEffectType.ordinal() >= TRANSITION_EFFECT_TYPE.FALLOVER.ordinal() && oEffectType.ordinal() <= TRANSITION_EFFECT_TYPE.ORIGAMI.ordinal()))
                    {
                        mExcitinglayout.setVisibility(View.VISIBLE);
                        mExciting.setSelected(true);
                    }
                    else
                    {
                        mDynamiclayout.setVisibility(View.VISIBLE);
                        mDynamic.setSelected(true);
                    }
                } else {
                    mSubtlelayout.setVisibility(View.VISIBLE);
                    mSubtle.setSelected(true);
                }
            }
        }

        // The order of these calls matters. setEffect reads the tab just chosen. Child 0 of each
        // listed option panel is preselected so setOptionLayout finds a default for nCurrent.
        // setOption then clears every option highlight, and setOptionFromEngine marks only the
        // stored one.
        setEffect();

        int i = 0;
        for(int n : OPTION_LAYOUT)
        {
            ((LinearLayout)findViewById(n)).getChildAt(i).setSelected(true);
        }

        setOptionLayout();
        setOption();
        setOptionFromEngine();

    }
    /**
     * Sets the two advance radio buttons from the 0/1 flags and enables the time button only for
     * advance-after-time, then refreshes its text. Any flag value other than 1 reads as off.
     */
    public void setChecked()
    {
        mClick.setChecked(false);
        mDelay.setChecked(false);
        mTimeSetting.setEnabled(false);

        if(bAdvClick == 1)
        {
            mClick.setChecked(true);
        }

        if(bAdvTime == 1)
        {
            mDelay.setChecked(true);
            mTimeSetting.setEnabled(true);
        }
        setTime();
    }

    /**
     * Clears the highlight on every effect button, then marks the one for oEffectType, looked up
     * in EFFECT_BUTTONS by ordinal. The marked button also takes focus.
     */
    public void setEffect()
    {
        subtle_01.setSelected(false);
        subtle_02.setSelected(false);
        subtle_03.setSelected(false);
        subtle_04.setSelected(false);
        subtle_05.setSelected(false);
        subtle_06.setSelected(false);
        subtle_07.setSelected(false);
        subtle_08.setSelected(false);
        subtle_09.setSelected(false);
        subtle_10.setSelected(false);
        subtle_11.setSelected(false);
        subtle_12.setSelected(false);

        exciting_none.setSelected(false);
        exciting_01.setSelected(false);
        exciting_02.setSelected(false);
        exciting_03.setSelected(false);
        exciting_04.setSelected(false);

        exciting_05.setSelected(false);
        exciting_06.setSelected(false);
        exciting_07.setSelected(false);
        exciting_08.setSelected(false);
        exciting_09.setSelected(false);

        exciting_10.setSelected(false);
        exciting_11.setSelected(false);
        exciting_12.setSelected(false);
        exciting_13.setSelected(false);
        exciting_14.setSelected(false);

        exciting_15.setSelected(false);
        exciting_16.setSelected(false);

        exciting_17.setSelected(false);
        exciting_18.setSelected(false);
        exciting_19.setSelected(false);
        exciting_20.setSelected(false);
        exciting_21.setSelected(false);
        exciting_22.setSelected(false);
        exciting_23.setSelected(false);
        exciting_24.setSelected(false);
        exciting_25.setSelected(false);
        exciting_26.setSelected(false);
        exciting_27.setSelected(false);

        dynamic_none.setSelected(false);
        dynamic_01.setSelected(false);
        dynamic_02.setSelected(false);
        dynamic_03.setSelected(false);
        dynamic_04.setSelected(false);
        dynamic_05.setSelected(false);
        dynamic_06.setSelected(false);
        dynamic_07.setSelected(false);

        // No effect is shown on the no-effect button of the currently selected tab, so the
        // highlight stays within the visible panel. With no tab selected, subtle_01 is used.
        if(oEffectType == TRANSITION_EFFECT_TYPE.NONE)
        {
            if (mSubtle.isSelected())
            {
                subtle_01.setSelected(true);
            }
            else if (mExciting.isSelected())
            {
                exciting_none.setSelected(true);
            }
            else if (mDynamic.isSelected())
            {
                dynamic_none.setSelected(true);
            }
            else
            {
                subtle_01.setSelected(true);
            }
        }
        else
        {
            // ETC, and any ordinal past the end of the array, leave every effect button
            // unhighlighted.
            if (oEffectType != TRANSITION_EFFECT_TYPE.ETC) {
                if (EFFECT_BUTTONS.length > oEffectType.ordinal()) {
                    ImageButton ID = (ImageButton) findViewById(EFFECT_BUTTONS[oEffectType.ordinal()]);
                    ID.setSelected(true);
                    ID.requestFocus();
                }
            }
        }
    }

    /**
     * Maps an option button's ID to oOptionType. Several buttons share a value because an option
     * only means something together with its effect: push_03, wipe_01 and cube_01 all give
     * FROM_RIGHT. An unlisted ID leaves oOptionType unchanged. This method must stay the inverse
     * of setOptionFromEngine.
     */
    public void setOptionType(View v)
    {
        int ID = v.getId();
        // cut_01 stores NONE, so a cut transition without an option reads back as cut_01 in
        // setOptionFromEngine.
        if(ID == R.id.ico_ani_option_cut_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.NONE;
        }
        else if(ID == R.id.ico_ani_option_cut_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
        }
        else if(ID == R.id.ico_ani_option_fade_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.SOFTEN;
        }
        else if(ID == R.id.ico_ani_option_fade_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
        }
        else if(ID == R.id.ico_ani_option_push_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_push_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_push_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_push_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }
        else if(ID == R.id.ico_ani_option_wipe_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_wipe_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }
        else if(ID == R.id.ico_ani_option_wipe_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_wipe_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_wipe_05)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        }
        else if(ID == R.id.ico_ani_option_wipe_06)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        }
        else if(ID == R.id.ico_ani_option_wipe_07)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        }
        else if(ID == R.id.ico_ani_option_wipe_08)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        }

        else if(ID == R.id.ico_ani_option_spilt_01)
        {
            // The split buttons are named spilt in the resources. spilt_01 pairs with VERTICAL_OUT
            // and spilt_04 with VERTICAL_IN, and setOptionFromEngine's BREAKS case follows the
            // same order.
            oOptionType = TRANSITION_OPTION_TYPE.VERTICAL_OUT;
        }
        else if(ID == R.id.ico_ani_option_spilt_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_IN;
        }
        else if(ID == R.id.ico_ani_option_spilt_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_OUT;
        }
        else if(ID == R.id.ico_ani_option_spilt_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.VERTICAL_IN;
        }
        else if(ID == R.id.ico_ani_option_reveal_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_reveal_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_reveal_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_reveal_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_LEFT;
        }

        else if(ID == R.id.ico_ani_option_randombar_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        }
        else if(ID == R.id.ico_ani_option_randombar_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        }

        else if(ID == R.id.ico_ani_option_shape_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.CIRCLE;
        }
        else if(ID == R.id.ico_ani_option_shape_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.DIAMOND;
        }
        else if(ID == R.id.ico_ani_option_shape_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.PLUS;
        }
        else if(ID == R.id.ico_ani_option_shape_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.IN;
        }
        else if(ID == R.id.ico_ani_option_shape_05)
        {
            oOptionType = TRANSITION_OPTION_TYPE.OUT;
        }

        else if(ID == R.id.ico_ani_option_uncover_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_uncover_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }
        else if(ID == R.id.ico_ani_option_uncover_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_uncover_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_uncover_05)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        }
        else if(ID == R.id.ico_ani_option_uncover_06)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        }
        else if(ID == R.id.ico_ani_option_uncover_07)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        }
        else if(ID == R.id.ico_ani_option_uncover_08)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        }

        else if(ID == R.id.ico_ani_option_cover_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_cover_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }
        else if(ID == R.id.ico_ani_option_cover_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_cover_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_cover_05)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        }
        else if(ID == R.id.ico_ani_option_cover_06)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        }
        else if(ID == R.id.ico_ani_option_cover_07)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        }
        else if(ID == R.id.ico_ani_option_cover_08)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        }

        else if(ID == R.id.ico_ani_option_checkerboard_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_checkerboard_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }

        else if(ID == R.id.ico_ani_option_blinds_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        }
        else if(ID == R.id.ico_ani_option_blinds_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        }

        else if(ID == R.id.ico_ani_option_clock_01)
        {
            // The clock panel has three variants, the third being WEDGE.
            oOptionType = TRANSITION_OPTION_TYPE.CLOCKWISE;
        }
        else if(ID == R.id.ico_ani_option_clock_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.COUNTER_CLOCKWISE;
        }
        else if(ID == R.id.ico_ani_option_clock_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.WEDGE;
        }

        else if(ID == R.id.ico_ani_option_ripple_01)
        {
            // The ripple buttons are read back under the WATER effect in setOptionFromEngine.
            oOptionType = TRANSITION_OPTION_TYPE.CENTER;
        }
        else if(ID == R.id.ico_ani_option_ripple_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        }
        else if(ID == R.id.ico_ani_option_ripple_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        }
        else if(ID == R.id.ico_ani_option_ripple_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        }
        else if(ID == R.id.ico_ani_option_ripple_05)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        }

        else if(ID == R.id.ico_ani_option_glitter_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_glitter_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_TOP;
        }
        else if(ID == R.id.ico_ani_option_glitter_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_glitter_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_glitter_05)
        {
            oOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_glitter_06)
        {
            oOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_TOP;
        }
        else if(ID == R.id.ico_ani_option_glitter_07)
        {
            oOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_glitter_08)
        {
            oOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_BOTTOM;
        }


        else if(ID == R.id.ico_ani_option_vortex_01)
        {
            // The vortex buttons pair with the MAIZE effect in setOptionFromEngine.
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_vortex_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }
        else if(ID == R.id.ico_ani_option_vortex_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_vortex_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }

        else if(ID == R.id.ico_ani_option_shred_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.STRIPS_IN;
        }
        else if(ID == R.id.ico_ani_option_shred_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.STRIPS_OUT;
        }
        else if(ID == R.id.ico_ani_option_shred_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.PARTICLES_IN;
        }
        else if(ID == R.id.ico_ani_option_shred_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.PARTICLES_OUT;
        }

        else if(ID == R.id.ico_ani_option_switch_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }
        else if(ID == R.id.ico_ani_option_switch_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }

        else if(ID == R.id.ico_ani_option_flip_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }
        else if(ID == R.id.ico_ani_option_flip_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }

        else if(ID == R.id.ico_ani_option_gallery_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_gallery_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }

        else if(ID == R.id.ico_ani_option_cube_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_cube_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_cube_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_cube_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }

        else if(ID == R.id.ico_ani_option_doors_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        }
        else if(ID == R.id.ico_ani_option_doors_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        }

        else if(ID == R.id.ico_ani_option_box_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_box_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_box_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_box_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }

        else if(ID == R.id.ico_ani_option_zoom_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.IN;
        }
        else if(ID == R.id.ico_ani_option_zoom_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.OUT;
        }

        else if(ID == R.id.ico_ani_option_pan_01)
        {
            // The pan buttons belong to the GOTO effect, the first dynamic button.
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_pan_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_pan_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_pan_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }

        else if(ID == R.id.ico_ani_option_ferriswheel_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_ferriswheel_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }

        else if(ID == R.id.ico_ani_option_conveyor_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_conveyor_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }

        else if(ID == R.id.ico_ani_option_rotate_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_rotate_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_rotate_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_rotate_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }

        else if(ID == R.id.ico_ani_option_window_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        }
        else if(ID == R.id.ico_ani_option_window_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        }

        else if(ID == R.id.ico_ani_option_orbit_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_orbit_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        }
        else if(ID == R.id.ico_ani_option_orbit_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        }
        else if(ID == R.id.ico_ani_option_orbit_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        }

        else if(ID == R.id.ico_ani_option_flythrough_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.IN;
        }
        else if(ID == R.id.ico_ani_option_flythrough_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.OUT;
        }
        else if(ID == R.id.ico_ani_option_flythrough_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.IN_WITH_BOUNCE;
        }
        else if(ID == R.id.ico_ani_option_flythrough_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.OUT_WITH_BOUNCE;

        }
        else if(ID == R.id.ico_ani_option_fall_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }
        else if(ID == R.id.ico_ani_option_fall_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }

        else if(ID == R.id.ico_ani_option_increased_01)
        {
            // The increased buttons belong to the DRAPE effect in setOptionFromEngine.
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }
        else if(ID == R.id.ico_ani_option_increased_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }

        else if(ID == R.id.ico_ani_option_wind_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }
        else if(ID == R.id.ico_ani_option_wind_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }

        else if(ID == R.id.ico_ani_option_peel_01)
        {
            // The peel panel lists LEFT first, unlike fall, increased and wind, whose first button
            // is RIGHT.
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }
        else if(ID == R.id.ico_ani_option_peel_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }

        else if(ID == R.id.ico_ani_option_page_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_LEFT;
        }
        else if(ID == R.id.ico_ani_option_page_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_RIGHT;
        }
        else if(ID == R.id.ico_ani_option_page_03)
        {
            oOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_LEFT;
        }
        else if(ID == R.id.ico_ani_option_page_04)
        {
            oOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_RIGHT;
        }

        else if(ID == R.id.ico_ani_option_airplane_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }
        else if(ID == R.id.ico_ani_option_airplane_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }

        else if(ID == R.id.ico_ani_option_origami_01)
        {
            oOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        }
        else if(ID == R.id.ico_ani_option_origami_02)
        {
            oOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }

    }

    /**
     * Inverse of setOptionType: from the stored effect and option, it finds the option button to
     * highlight. Some pairs have no case, such as an effect without options or an option its panel
     * does not offer. Those leave ID at 0, and nothing is highlighted.
     */
    private void setOptionFromEngine()
    {
        int ID = 0;
        switch(oEffectType) {
            // CROP is the effect of subtle_02, whose option panel holds the cut buttons.
            case CROP:
                switch (oOptionType) {
                    case NONE:
                        ID = R.id.ico_ani_option_cut_01;
                        break;
                    case THROUGH_BLACK:
                        ID = R.id.ico_ani_option_cut_02;
                        break;
                }
                break;

            case FADE:
                switch (oOptionType) {
                    case SOFTEN:
                        ID = R.id.ico_ani_option_fade_01;
                        break;
                    case THROUGH_BLACK:
                        ID = R.id.ico_ani_option_fade_02;
                        break;
                }
                break;

            case PUSH:
                switch (oOptionType) {
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_push_01;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_push_02;
                        break;
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_push_03;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_push_04;
                        break;
                }
                break;

            case WIPE:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_wipe_01;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_wipe_02;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_wipe_03;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_wipe_04;
                        break;
                    case FROM_TOPRIGHT:
                        ID = R.id.ico_ani_option_wipe_05;
                        break;
                    case FROM_BOTTOMRIGHT:
                        ID = R.id.ico_ani_option_wipe_06;
                        break;
                    case FROM_TOPLEFT:
                        ID = R.id.ico_ani_option_wipe_07;
                        break;
                    case FROM_BOTTOMLEFT:
                        ID = R.id.ico_ani_option_wipe_08;
                        break;
                }
                break;

            // BREAKS reads back through the spilt buttons, in the same order setOptionType assigns
            // them.
            case BREAKS:
                switch (oOptionType) {
                    case VERTICAL_OUT:
                        ID = R.id.ico_ani_option_spilt_01;
                        break;
                    case HORIZONTAL_IN:
                        ID = R.id.ico_ani_option_spilt_02;
                        break;
                    case HORIZONTAL_OUT:
                        ID = R.id.ico_ani_option_spilt_03;
                        break;
                    case VERTICAL_IN:
                        ID = R.id.ico_ani_option_spilt_04;
                        break;
                }
                break;

            case APPEAR:
                switch (oOptionType) {
                    case SMOOTHLY_FROM_RIGHT:
                        ID = R.id.ico_ani_option_reveal_01;
                        break;
                    case SMOOTHLY_FROM_LEFT:
                        ID = R.id.ico_ani_option_reveal_02;
                        break;
                    case THROUGH_BLACK_FROM_RIGHT:
                        ID = R.id.ico_ani_option_reveal_03;
                        break;
                    case THROUGH_BLACK_FROM_LEFT:
                        ID = R.id.ico_ani_option_reveal_04;
                        break;
                }
                break;

            case RANDOMBARS:
                switch (oOptionType) {
                    case VERTICAL:
                        ID = R.id.ico_ani_option_randombar_01;
                        break;
                    case HORIZONTAL:
                        ID = R.id.ico_ani_option_randombar_02;
                        break;
                }
                break;

            case SHAPES:
                switch (oOptionType) {
                    case CIRCLE:
                        ID = R.id.ico_ani_option_shape_01;
                        break;
                    case DIAMOND:
                        ID = R.id.ico_ani_option_shape_02;
                        break;
                    case PLUS:
                        ID = R.id.ico_ani_option_shape_03;
                        break;
                    case IN:
                        ID = R.id.ico_ani_option_shape_04;
                        break;
                    case OUT:
                        ID = R.id.ico_ani_option_shape_05;
                        break;
                }
                break;

            case UNCOVER:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_uncover_01;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_uncover_02;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_uncover_03;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_uncover_04;
                        break;
                    case FROM_TOPRIGHT:
                        ID = R.id.ico_ani_option_uncover_05;
                        break;
                    case FROM_BOTTOMRIGHT:
                        ID = R.id.ico_ani_option_uncover_06;
                        break;
                    case FROM_TOPLEFT:
                        ID = R.id.ico_ani_option_uncover_07;
                        break;
                    case FROM_BOTTOMLEFT:
                        ID = R.id.ico_ani_option_uncover_08;
                        break;
                }
                break;

            case COVER:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_cover_01;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_cover_02;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_cover_03;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_cover_04;
                        break;
                    case FROM_TOPRIGHT:
                        ID = R.id.ico_ani_option_cover_05;
                        break;
                    case FROM_BOTTOMRIGHT:
                        ID = R.id.ico_ani_option_cover_06;
                        break;
                    case FROM_TOPLEFT:
                        ID = R.id.ico_ani_option_cover_07;
                        break;
                    case FROM_BOTTOMLEFT:
                        ID = R.id.ico_ani_option_cover_08;
                        break;
                }
                break;

            case CHECKERBOARD:
                switch (oOptionType) {
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_checkerboard_01;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_checkerboard_02;
                        break;
                }
                break;

            case BLINDS:
                switch (oOptionType) {
                    case VERTICAL:
                        ID = R.id.ico_ani_option_blinds_01;
                        break;
                    case HORIZONTAL:
                        ID = R.id.ico_ani_option_blinds_02;
                        break;
                }
                break;

            case CLOCK:
                switch (oOptionType) {
                    case CLOCKWISE:
                        ID = R.id.ico_ani_option_clock_01;
                        break;
                    case COUNTER_CLOCKWISE:
                        ID = R.id.ico_ani_option_clock_02;
                        break;
                    case WEDGE:
                        ID = R.id.ico_ani_option_clock_03;
                        break;
                }
                break;

            // WATER uses the ripple panel; its five options map one-to-one to
            // ripple_01..ripple_05.
            case WATER:
                switch (oOptionType) {
                    case CENTER:
                        ID = R.id.ico_ani_option_ripple_01;
                        break;
                    case FROM_BOTTOMLEFT:
                        ID = R.id.ico_ani_option_ripple_02;
                        break;
                    case FROM_BOTTOMRIGHT:
                        ID = R.id.ico_ani_option_ripple_03;
                        break;
                    case FROM_TOPRIGHT:
                        ID = R.id.ico_ani_option_ripple_04;
                        break;
                    case FROM_TOPLEFT:
                        ID = R.id.ico_ani_option_ripple_05;
                        break;
                }
                break;

            case GLITTER:
                switch (oOptionType) {
                    case HEXAGONS_FROM_LEFT:
                        ID = R.id.ico_ani_option_glitter_01;
                        break;
                    case HEXAGONS_FROM_TOP:
                        ID = R.id.ico_ani_option_glitter_02;
                        break;
                    case HEXAGONS_FROM_RIGHT:
                        ID = R.id.ico_ani_option_glitter_03;
                        break;
                    case HEXAGONS_FROM_BOTTOM:
                        ID = R.id.ico_ani_option_glitter_04;
                        break;
                    case DIAMONDS_FROM_LEFT:
                        ID = R.id.ico_ani_option_glitter_05;
                        break;
                    case DIAMONDS_FROM_TOP:
                        ID = R.id.ico_ani_option_glitter_06;
                        break;
                    case DIAMONDS_FROM_RIGHT:
                        ID = R.id.ico_ani_option_glitter_07;
                        break;
                    case DIAMONDS_FROM_BOTTOM:
                        ID = R.id.ico_ani_option_glitter_08;
                        break;
                }
                break;

            // MAIZE uses the vortex panel.
            case MAIZE:
                switch (oOptionType) {
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_vortex_01;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_vortex_02;
                        break;
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_vortex_03;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_vortex_04;
                        break;
                }
                break;

            case SHRED:
                switch (oOptionType) {
                    case STRIPS_IN:
                        ID = R.id.ico_ani_option_shred_01;
                        break;
                    case STRIPS_OUT:
                        ID = R.id.ico_ani_option_shred_02;
                        break;
                    case PARTICLES_IN:
                        ID = R.id.ico_ani_option_shred_03;
                        break;
                    case PARTICLES_OUT:
                        ID = R.id.ico_ani_option_shred_04;
                        break;
                }
                break;

            case SWITCH:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_switch_01;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_switch_02;
                        break;
                }
                break;


            case FLIP:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_flip_01;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_flip_02;
                        break;
                }
                break;

            case GALLERY:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_gallery_01;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_gallery_02;
                        break;
                }
                break;

            case CUBE:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_cube_01;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_cube_02;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_cube_03;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_cube_04;
                        break;
                }
                break;

            case DOORS:
                switch (oOptionType) {
                    case VERTICAL:
                        ID = R.id.ico_ani_option_doors_01;
                        break;
                    case HORIZONTAL:
                        ID = R.id.ico_ani_option_doors_02;
                        break;
                }
                break;

            case BOX:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_box_01;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_box_02;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_box_03;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_box_04;
                        break;
                }
                break;

            case ZOOM:
                switch (oOptionType) {
                    case IN:
                        ID = R.id.ico_ani_option_zoom_01;
                        break;
                    case OUT:
                        ID = R.id.ico_ani_option_zoom_02;
                        break;
                }
                break;

            // GOTO uses the pan panel, with push-style directions.
            case GOTO:
                switch (oOptionType) {
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_pan_01;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_pan_02;
                        break;
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_pan_03;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_pan_04;
                        break;
                }
                break;


            case FERRISWHEEL:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_ferriswheel_01;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_ferriswheel_02;
                        break;
                }
                break;

            case CONVEYOR:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_conveyor_01;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_conveyor_02;
                        break;
                }
                break;

            case ROTATE:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_rotate_01;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_rotate_02;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_rotate_03;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_rotate_04;
                        break;
                }
                break;

            case WINDOW:
                switch (oOptionType) {
                    case VERTICAL:
                        ID = R.id.ico_ani_option_window_01;
                        break;
                    case HORIZONTAL:
                        ID = R.id.ico_ani_option_window_02;
                        break;
                }
                break;

            case ORBIT:
                switch (oOptionType) {
                    case FROM_RIGHT:
                        ID = R.id.ico_ani_option_orbit_01;
                        break;
                    case FROM_BOTTOM:
                        ID = R.id.ico_ani_option_orbit_02;
                        break;
                    case FROM_LEFT:
                        ID = R.id.ico_ani_option_orbit_03;
                        break;
                    case FROM_TOP:
                        ID = R.id.ico_ani_option_orbit_04;
                        break;
                }
                break;

            case FLYTHROUGH:
                switch (oOptionType) {
                    case IN:
                        ID = R.id.ico_ani_option_flythrough_01;
                        break;
                    case OUT:
                        ID = R.id.ico_ani_option_flythrough_02;
                        break;
                    case IN_WITH_BOUNCE:
                        ID = R.id.ico_ani_option_flythrough_03;
                        break;
                    case OUT_WITH_BOUNCE:
                        ID = R.id.ico_ani_option_flythrough_04;
                        break;
                }
                break;
            case FALLOVER:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_fall_01;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_fall_02;
                        break;
                }
                break;

            // DRAPE uses the increased panel.
            case DRAPE:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_increased_01;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_increased_02;
                        break;
                }
                break;


            case WIND:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_wind_01;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_wind_02;
                        break;
                }
                break;

            // RIGHT maps to peel_02 and LEFT to peel_01, matching the order in setOptionType.
            case PEELOFF:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_peel_02;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_peel_01;
                        break;
                }
                break;

            case PAGECURL:
                switch (oOptionType) {
                    case PAGECURLDOUBLE_LEFT:
                        ID = R.id.ico_ani_option_page_01;
                        break;
                    case PAGECURLDOUBLE_RIGHT:
                        ID = R.id.ico_ani_option_page_02;
                        break;
                    case PAGECURLSINGLE_LEFT:
                        ID = R.id.ico_ani_option_page_03;
                        break;
                    case PAGECURLSINGLE_RIGHT:
                        ID = R.id.ico_ani_option_page_04;
                        break;
                }
                break;

            case AIRPLANE:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_airplane_01;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_airplane_02;
                        break;
                }
                break;

            case ORIGAMI:
                switch (oOptionType) {
                    case RIGHT:
                        ID = R.id.ico_ani_option_origami_01;
                        break;
                    case LEFT:
                        ID = R.id.ico_ani_option_origami_02;
                        break;
                }
                break;
        }

        // ID 0 means no case matched, so no option is highlighted.
        if(ID != 0)
        {
            ImageButton button = (ImageButton) findViewById(ID);
            button.setSelected(true);
        }

    }

    /**
     * Clears the highlight on every option button in every panel, visible or not. Callers then
     * mark one button themselves.
     */
    public void setOption()
    {
        cut_01.setSelected(false);
        cut_02.setSelected(false);

        fade_01.setSelected(false);
        fade_02.setSelected(false);

        push_01.setSelected(false);
        push_02.setSelected(false);
        push_03.setSelected(false);
        push_04.setSelected(false);

        wipe_01.setSelected(false);
        wipe_02.setSelected(false);
        wipe_03.setSelected(false);
        wipe_04.setSelected(false);
        wipe_05.setSelected(false);
        wipe_06.setSelected(false);
        wipe_07.setSelected(false);
        wipe_08.setSelected(false);

        spilt_01.setSelected(false);
        spilt_02.setSelected(false);
        spilt_03.setSelected(false);
        spilt_04.setSelected(false);

        reveal_01.setSelected(false);
        reveal_02.setSelected(false);
        reveal_03.setSelected(false);
        reveal_04.setSelected(false);

        randombar_01.setSelected(false);
        randombar_02.setSelected(false);

        shape_01.setSelected(false);
        shape_02.setSelected(false);
        shape_03.setSelected(false);
        shape_04.setSelected(false);
        shape_05.setSelected(false);

        uncover_01.setSelected(false);
        uncover_02.setSelected(false);
        uncover_03.setSelected(false);
        uncover_04.setSelected(false);
        uncover_05.setSelected(false);
        uncover_06.setSelected(false);
        uncover_07.setSelected(false);
        uncover_08.setSelected(false);

        cover_01.setSelected(false);
        cover_02.setSelected(false);
        cover_03.setSelected(false);
        cover_04.setSelected(false);
        cover_05.setSelected(false);
        cover_06.setSelected(false);
        cover_07.setSelected(false);
        cover_08.setSelected(false);

        checkerboard_01.setSelected(false);
        checkerboard_02.setSelected(false);

        blinds_01.setSelected(false);
        blinds_02.setSelected(false);

        clock_01.setSelected(false);
        clock_02.setSelected(false);
        clock_03.setSelected(false);

        ripple_01.setSelected(false);
        ripple_02.setSelected(false);
        ripple_03.setSelected(false);
        ripple_04.setSelected(false);
        ripple_05.setSelected(false);

        glitter_01.setSelected(false);
        glitter_02.setSelected(false);
        glitter_03.setSelected(false);
        glitter_04.setSelected(false);
        glitter_05.setSelected(false);
        glitter_06.setSelected(false);
        glitter_07.setSelected(false);
        glitter_08.setSelected(false);

        vortex_01.setSelected(false);
        vortex_02.setSelected(false);
        vortex_03.setSelected(false);
        vortex_04.setSelected(false);

        shred_01.setSelected(false);
        shred_02.setSelected(false);
        shred_03.setSelected(false);
        shred_04.setSelected(false);

        switch_01.setSelected(false);
        switch_02.setSelected(false);

        flip_01.setSelected(false);
        flip_02.setSelected(false);

        gallery_01.setSelected(false);
        gallery_02.setSelected(false);

        cube_01.setSelected(false);
        cube_02.setSelected(false);
        cube_03.setSelected(false);
        cube_04.setSelected(false);

        doors_01.setSelected(false);
        doors_02.setSelected(false);

        box_01.setSelected(false);
        box_02.setSelected(false);
        box_03.setSelected(false);
        box_04.setSelected(false);

        zoom_01.setSelected(false);
        zoom_02.setSelected(false);

        pan_01.setSelected(false);
        pan_02.setSelected(false);
        pan_03.setSelected(false);
        pan_04.setSelected(false);

        ferriswheel_01.setSelected(false);
        ferriswheel_02.setSelected(false);

        conveyor_01.setSelected(false);
        conveyor_02.setSelected(false);

        rotate_01.setSelected(false);
        rotate_02.setSelected(false);
        rotate_03.setSelected(false);
        rotate_04.setSelected(false);

        window_01.setSelected(false);
        window_02.setSelected(false);

        orbit_01.setSelected(false);
        orbit_02.setSelected(false);
        orbit_03.setSelected(false);
        orbit_04.setSelected(false);

        flythrough_01.setSelected(false);
        flythrough_02.setSelected(false);
        flythrough_03.setSelected(false);
        flythrough_04.setSelected(false);

        fall_01.setSelected(false);
        fall_02.setSelected(false);

        increased_01.setSelected(false);
        increased_02.setSelected(false);

        wind_01.setSelected(false);
        wind_02.setSelected(false);

        peel_01.setSelected(false);
        peel_02.setSelected(false);

        page_01.setSelected(false);
        page_02.setSelected(false);
        page_03.setSelected(false);
        page_04.setSelected(false);

        airplane01.setSelected(false);
        airplane02.setSelected(false);

        origami_01.setSelected(false);
        origami_02.setSelected(false);



    }

    /**
     * Shows the option panel belonging to oEffectType, hides every other one, and records in
     * nCurrent the first selected child of the shown panel. The panel is found by turning the
     * effect's ordinal into its EFFECT_BUTTONS ID and matching that ID, so the two must stay
     * aligned. Effects whose button has no branch hide the whole container, for example subtle_01,
     * subtle_12, exciting_01, exciting_06, exciting_19 and exciting_21 to exciting_23.
     */
    public void setOptionLayout() {

        // The container is shown up front and hidden again below when no panel applies.
        mOptionlaout.setVisibility(View.VISIBLE);
        mCutlayout.setVisibility(View.GONE);
        mFadelayout.setVisibility(View.GONE);
        mPushlayout.setVisibility(View.GONE);
        mWipelayout.setVisibility(View.GONE);
        mSplitlayout.setVisibility(View.GONE);
        mReveallayout.setVisibility(View.GONE);
        mRandombarlayout.setVisibility(View.GONE);
        mShapelayout.setVisibility(View.GONE);
        mUncoverlayout.setVisibility(View.GONE);
        mCoverlayout.setVisibility(View.GONE);
        mCheckerboardlayout.setVisibility(View.GONE);
        mBlindsayout.setVisibility(View.GONE);
        mClocklayout.setVisibility(View.GONE);
        mRipplelayout.setVisibility(View.GONE);
        mGlitterlayout.setVisibility(View.GONE);
        mVortexlayout.setVisibility(View.GONE);
        mShredlayout.setVisibility(View.GONE);
        mSwitchlayout.setVisibility(View.GONE);
        mFliplayout.setVisibility(View.GONE);
        mGallerylayout.setVisibility(View.GONE);
        mCubelayout.setVisibility(View.GONE);
        mDoorslayout.setVisibility(View.GONE);
        mBoxlayout.setVisibility(View.GONE);
        mZoomlayout.setVisibility(View.GONE);
        mFalllayout.setVisibility(View.GONE);
        mIncreasedlayout.setVisibility(View.GONE);
        mWindlayout.setVisibility(View.GONE);
        mPeellayout.setVisibility(View.GONE);
        mPagelayout.setVisibility(View.GONE);
        mAirplanelayout.setVisibility(View.GONE);
        mOrigamilayout.setVisibility(View.GONE);
        mPanlayout.setVisibility(View.GONE);
        mFerriswheellayout.setVisibility(View.GONE);
        mConveyorlayout.setVisibility(View.GONE);
        mRotatelayout.setVisibility(View.GONE);
        mWindowlayout.setVisibility(View.GONE);
        mOrbitlayout.setVisibility(View.GONE);
        mFlythroughlayout.setVisibility(View.GONE);

        // ETC hides the whole option container.
        if(oEffectType != TRANSITION_EFFECT_TYPE.ETC) {
            // An ordinal outside EFFECT_BUTTONS gives 0, which matches no branch and hides the
            // container.
            int id = EFFECT_BUTTONS.length > oEffectType.ordinal() ? EFFECT_BUTTONS[oEffectType.ordinal()] : 0;
            LinearLayout optionLayout;
            // subtle_02 is the CROP button, so CROP shows the cut panel.
            if (id == R.id.ico_slide_subtle_02) {
                mCutlayout.setVisibility(View.VISIBLE);
                optionLayout = mCutlayout;
            } else if (id == R.id.ico_slide_subtle_03) {
                mFadelayout.setVisibility(View.VISIBLE);
                optionLayout = mFadelayout;
            } else if (id == R.id.ico_slide_subtle_04) {
                mPushlayout.setVisibility(View.VISIBLE);
                optionLayout = mPushlayout;
            } else if (id == R.id.ico_slide_subtle_05) {
                mWipelayout.setVisibility(View.VISIBLE);
                optionLayout = mWipelayout;
            } else if (id == R.id.ico_slide_subtle_06) {
                mSplitlayout.setVisibility(View.VISIBLE);
                optionLayout = mSplitlayout;
            } else if (id == R.id.ico_slide_subtle_07) {
                mReveallayout.setVisibility(View.VISIBLE);
                optionLayout = mReveallayout;
            } else if (id == R.id.ico_slide_subtle_08) {
                mRandombarlayout.setVisibility(View.VISIBLE);
                optionLayout = mRandombarlayout;
            } else if (id == R.id.ico_slide_subtle_09) {
                mShapelayout.setVisibility(View.VISIBLE);
                optionLayout = mShapelayout;
            } else if (id == R.id.ico_slide_subtle_10) {
                mUncoverlayout.setVisibility(View.VISIBLE);
                optionLayout = mUncoverlayout;
            } else if (id == R.id.ico_slide_subtle_11) {
                mCoverlayout.setVisibility(View.VISIBLE);
                optionLayout = mCoverlayout;
            } else if (id == R.id.ico_slide_exciting_02) {
                mCheckerboardlayout.setVisibility(View.VISIBLE);
                optionLayout = mCheckerboardlayout;
            } else if (id == R.id.ico_slide_exciting_03) {
                mBlindsayout.setVisibility(View.VISIBLE);
                optionLayout = mBlindsayout;
            } else if (id == R.id.ico_slide_exciting_04) {
                mClocklayout.setVisibility(View.VISIBLE);
                optionLayout = mClocklayout;
            } else if (id == R.id.ico_slide_exciting_05) {
                mRipplelayout.setVisibility(View.VISIBLE);
                optionLayout = mRipplelayout;
            } else if (id == R.id.ico_slide_exciting_07) {
                mGlitterlayout.setVisibility(View.VISIBLE);
                optionLayout = mGlitterlayout;
            } else if (id == R.id.ico_slide_exciting_08) {
                mVortexlayout.setVisibility(View.VISIBLE);
                optionLayout = mVortexlayout;
            } else if (id == R.id.ico_slide_exciting_09) {
                mShredlayout.setVisibility(View.VISIBLE);
                optionLayout = mShredlayout;
            } else if (id == R.id.ico_slide_exciting_10) {
                mSwitchlayout.setVisibility(View.VISIBLE);
                optionLayout = mSwitchlayout;
            } else if (id == R.id.ico_slide_exciting_11) {
                mFliplayout.setVisibility(View.VISIBLE);
                optionLayout = mFliplayout;
            } else if (id == R.id.ico_slide_exciting_12) {
                mGallerylayout.setVisibility(View.VISIBLE);
                optionLayout = mGallerylayout;
            } else if (id == R.id.ico_slide_exciting_13) {
                mCubelayout.setVisibility(View.VISIBLE);
                optionLayout = mCubelayout;
            } else if (id == R.id.ico_slide_exciting_14) {
                mDoorslayout.setVisibility(View.VISIBLE);
                optionLayout = mDoorslayout;
            } else if (id == R.id.ico_slide_exciting_15) {
                mBoxlayout.setVisibility(View.VISIBLE);
                optionLayout = mBoxlayout;
            } else if (id == R.id.ico_slide_exciting_16) {
                mZoomlayout.setVisibility(View.VISIBLE);
                optionLayout = mZoomlayout;
            }else if(id == R.id.ico_slide_exciting_17) {
                mFalllayout.setVisibility(View.VISIBLE);
                optionLayout = mFalllayout;
            }else if(id == R.id.ico_slide_exciting_18) {
                mIncreasedlayout.setVisibility(View.VISIBLE);
                optionLayout = mIncreasedlayout;
            }else if(id == R.id.ico_slide_exciting_20) {
                mWindlayout.setVisibility(View.VISIBLE);
                optionLayout = mWindlayout;
            } else if(id == R.id.ico_slide_exciting_24) {
                mPeellayout.setVisibility(View.VISIBLE);
                optionLayout = mPeellayout;
            } else if(id == R.id.ico_slide_exciting_25) {
                mPagelayout.setVisibility(View.VISIBLE);
                optionLayout = mPagelayout;
            } else if(id == R.id.ico_slide_exciting_26) {
                mAirplanelayout.setVisibility(View.VISIBLE);
                optionLayout = mAirplanelayout;
            } else if(id == R.id.ico_slide_exciting_27) {
                mOrigamilayout.setVisibility(View.VISIBLE);
                optionLayout = mOrigamilayout;

            } else if (id == R.id.ico_slide_dynamic_01) {
                mPanlayout.setVisibility(View.VISIBLE);
                optionLayout = mPanlayout;
            } else if (id == R.id.ico_slide_dynamic_02) {
                mFerriswheellayout.setVisibility(View.VISIBLE);
                optionLayout = mFerriswheellayout;
            } else if (id == R.id.ico_slide_dynamic_03) {
                mConveyorlayout.setVisibility(View.VISIBLE);
                optionLayout = mConveyorlayout;
            } else if (id == R.id.ico_slide_dynamic_04) {
                mRotatelayout.setVisibility(View.VISIBLE);
                optionLayout = mRotatelayout;
            } else if (id == R.id.ico_slide_dynamic_05) {
                mWindowlayout.setVisibility(View.VISIBLE);
                optionLayout = mWindowlayout;
            } else if (id == R.id.ico_slide_dynamic_06) {
                mOrbitlayout.setVisibility(View.VISIBLE);
                optionLayout = mOrbitlayout;
            } else if (id == R.id.ico_slide_dynamic_07) {
                mFlythroughlayout.setVisibility(View.VISIBLE);
                optionLayout = mFlythroughlayout;
            } else {
                mOptionlaout.setVisibility(View.GONE);
                return;
            }

            // Scans in child order and stops at the first selected child. When none is selected,
            // nCurrent keeps its previous value.
            for (int i = 0; i < optionLayout.getChildCount(); i++) {
                if (optionLayout.getChildAt(i).isSelected() == true) {
                    nCurrent = optionLayout.getChildAt(i);
                    break;
                }
            }
        }
        else
        {
            mOptionlaout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats nAdvTime, in milliseconds, as minutes : seconds : hundredths, each field two digits.
     * Whole hours are dropped from the minutes field. Example: 83450 ms gives minutes 1 − 0 = 1,
     * seconds 83 − 60 = 23, and (83450 − 83000) / 10 = 45, shown as 01 : 23 : 45. The default
     * locale decides how the digits are written.
     */
    private void setTime()
    {
        Locale locale = Locale.getDefault();
        String time = String.format(locale, "%02d : %02d : %02d",
                TimeUnit.MILLISECONDS.toMinutes(nAdvTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(nAdvTime)),
                TimeUnit.MILLISECONDS.toSeconds(nAdvTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(nAdvTime)),
                (TimeUnit.MILLISECONDS.toMillis(nAdvTime)-TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(nAdvTime)))/10);

        mTimeSetting.setText(time);
    }

    /**
     * Loads the transition of mSlideShowStartPage from the engine into the six local fields. Every
     * change in this class is written with setTransitionInfo and then read back here, so the
     * fields hold what the engine stored.
     */
    public int getTranstionInfo()
    {
        SlideAPI.TransitionInfo transitionInfo = SlideAPI.getInstance().getTransitionInfo(mSlideShowStartPage);

        oEffectType = transitionInfo.oEffectType;
        oOptionType = transitionInfo.oOptionType;
        bAdvClick = transitionInfo.bAdvClick;
        nDuration = transitionInfo.nDuration;
        nAdvTime = transitionInfo.nAdvTime;
        bAdvTime = transitionInfo.bAdvTime;

        // Returns the option's ordinal; callers shown here use only the side effect on the fields.
        return oOptionType.ordinal();

    }

    /**
     * Groups an effect ordinal into tab 1 (up to BLINK), tab 3 (GOTO through FLYTHROUGH) or tab 2
     * (any other ordinal). For example, an ordinal equal to BLINK's gives 1. onTabclck uses the
     * result to decide whether to keep the option panel visible.
     */
    private int checkEffectType(int type) {
        int effectType;
        if (type <= TRANSITION_EFFECT_TYPE.BLINK.ordinal())
            effectType = 1;
        else if (type >= TRANSITION_EFFECT_TYPE.GOTO.ordinal() && type <= TRANSITION_EFFECT_TYPE.FLYTHROUGH.ordinal())
            effectType = 3;
        else
            effectType = 2;
        return effectType;
    }

    private void converTimetoMilliSecond()
    {
        int hour = 1;
        int minute = 1;
        int second = 1;
        long m = TimeUnit.HOURS.toMillis(hour);
        m += TimeUnit.MINUTES.toMillis(minute);
        m += TimeUnit.SECONDS.toMillis(second);
    }

    /**
     * Re-registers as editor listener each time the window regains focus, provided InitLayer has
     * already set mEvInterface.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus == true && mEvInterface != null)
            mEvInterface.ISetListener(null, this, null);
    }

    /**
     * Repeats the editor-listener registration on every resume. mEvInterface is set by InitLayer
     * in onCreate, which runs first.
     */
    public void onResume() {
        super.onResume();
        mEvInterface.ISetListener(null, this, null);
    }
    /**
     * Stops a running GL effect and switches back to the overlay before leaving, then returns
     * RESULT_OK with an empty intent.
     */
    public void onBackPressed() {
        if(mSlideGLImage.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect( SLIDE_EFFECT_STOP_TYPE.END_WAITING );
            setViewMode(false);
        }

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        // onFinish releases the preview; mbFinish keeps its work to a single run.
        onFinish();

        super.onBackPressed();
    }

//--------------------------------------------
// ActionBar
//--------------------------------------------
    @Override
    public void onActionBarEvent(int nEventType)
    {
        // Any action-bar event closes the screen the same way as the back key, except that
        // super.onBackPressed is not called.
        if(mSlideGLImage.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect( SLIDE_EFFECT_STOP_TYPE.END_WAITING );
            setViewMode(false);
        }


        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        onFinish();
    }


//--------------------------------------------
// Ev Interface 호출 이벤트 처리
//--------------------------------------------

    public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config oConfig, boolean bProg)
    {
        // Gives the engine a bitmap from the overlay surface once the renderer has started the
        // slide show. Before that it returns null.
        if (mbSlideShow) {
            return mSlideImage.getBitmap(nWidth, nHeight, oConfig);
        } else {
            return null;
        }
    }

    /**
     * Engine draw callback, active only while the slide show runs.
     */
    @Override
    public void onDrawBitmap(int x, int y, int w, int h, int[] pixMap)
    {
        if (mbSlideShow) {
            // Re-reads the engine's current page so mSlideShowStartPage and the navigation buttons
            // follow the engine.
            mSlideShowStartPage = EvInterface.getInterface().IGetConfig().nCurPage;
            mHandler.sendEmptyMessage(MSG_DISPLAY_BUTTON);
            if(mSlideShowOldPage != mSlideShowStartPage) {
                mSlideShowOldPage = mSlideShowStartPage;
            }
            // Tells the GL view its content is ready, then draws on whichever view m_bIsUseGLES
            // selects.
            mSlideGLImage.setSlideShowReadyFromEngine();
            if( m_bIsUseGLES )
                mSlideGLImage.drawAllContents();
            else
                mSlideImage.drawAllContents();
        }

    }

    /**
     * The editor callbacks from here through OnPPTPreviewTimerStop return null, an empty page list
     * or zero, or do nothing. This screen draws only through onDrawBitmap and getBitmap.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int nWidth, int nHeight, int nPage, int nEffectStep, boolean bShowHiddenSlide, String tag ) {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap( int nWidth, int nHeight ) {
        return null;
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bSlidenote, int nWidth, int nHeight, int nSlidePage, int nSideNotePage, int nMode, boolean bShowHiddenSlide, String tag) {
        return null;
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) {
        return null;
    }

    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    public void OnSpuitColor(int nType, long nDialogID) {

    }

    @Override
    public void OnSpellCheck(final String word, final int nPage, final int nSample, final int nStartIdx, final int nEndIdx, int nLeft, int nTop, int nRight, int nBottom )
    {
    }

    @Override
    public void OnPptSlideAnimationPreview() {

    }

    @Override
    public void OnPptOnDrawSlidenote(int nType) {

    }

    @Override
    public void OnPptSlideDelete() {

    }

    @Override
    public void OnPptSlideexInsert() {

    }

    @Override
    public void OnPptSlideMovePrev() {

    }

    @Override
    public void OnPptSlideMoveNext() {

    }

    @Override
    public void OnPptInsertchart(int nType) {

    }

    @Override
    public void OnPPTMasterFuncEvent(int i, boolean b) {

    }

    @Override
    public void OnPptSlideShowDrawBitmap() {

    }

    @Override
    public void OnPPTSlideHideCheck(boolean b) {

    }

    @Override
    public void OnPptSlidenoteStart() {

    }

    @Override
    public void OnPptDrawSlidesBitmap(int nWidth, int nHeight){

    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int nWidth, int nHeight){

    }

    @Override
    public void OnPPTPreviewTimerStop() {

    }


    /**
     * Event 0 from the engine switches the preview back to the overlay through mHandler; other
     * event values are ignored. onConfigurationChanged also calls this method directly with 0.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int nEvent) {
        if(nEvent == 0) {
            mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
        }
    }

    @Deprecated
    public void onCloseDoc() {

    }

    /**
     * Switches tabs. It resets all panels and tab highlights, then shows the clicked tab. The
     * option panel stays visible only if the current effect belongs to that tab, so options of a
     * subtle effect are not shown under the exciting tab.
     */
    public void onTabclck(View view) {
        mSubtlelayout.setVisibility(View.GONE);
        mExcitinglayout.setVisibility(View.GONE);
        mDynamiclayout.setVisibility(View.GONE);
        mSubtle.setSelected(false);
        mExciting.setSelected(false);
        mDynamic.setSelected(false);

        int ID = view.getId();
        if(ID == R.id.slide_transition_subtle)
        {
            // Example: an effect whose ordinal is at most BLINK's gives 1. The subtle tab rebuilds
            // its option panel, while the exciting and dynamic tabs hide it.
            if (checkEffectType(oEffectType.ordinal()) != 1)
                mOptionlaout.setVisibility(View.GONE);
            else
                setOptionLayout();
            mSubtlelayout.setVisibility(View.VISIBLE);
            mSubtle.setSelected(true);
        }
        else if(ID == R.id.slide_transition_exciting)
        {
            if (checkEffectType(oEffectType.ordinal()) != 2)
                mOptionlaout.setVisibility(View.GONE);
            else
                setOptionLayout();
            mExcitinglayout.setVisibility(View.VISIBLE);
            mExciting.setSelected(true);
        }
        else if(ID == R.id.slide_transition_dynamic)
        {
            if (checkEffectType(oEffectType.ordinal()) != 3)
                mOptionlaout.setVisibility(View.GONE);
            else
                setOptionLayout();
            mDynamiclayout.setVisibility(View.VISIBLE);
            mDynamic.setSelected(true);
        }

    }

    /**
     * Handles a click on an effect button. It stops a running GL effect and takes the new effect
     * from the button. It then picks the effect's first option as default and stores the effect,
     * option and advance settings for the page through SlideAPI. Finally it reads them back and
     * replays the page, so the preview shows the new transition.
     */
    public void onClicks(View view)
    {

        // A GL effect that is still running is stopped, and the overlay shown, before the settings
        // change.
        if(mSlideGLImage.getVisibility() == View.VISIBLE && m_bIsUseGLES == true) {
            SlideAPI.getInstance().stopSlideEffect( SLIDE_EFFECT_STOP_TYPE.END_WAITING );
            setViewMode(false);
        }

        // setEffect highlights the clicked effect and setOption clears old option highlights.
        setEffectType(view);
        setEffect();

        setOption();

        // Child 0 of each listed option panel is marked, so setOptionLayout takes it as nCurrent,
        // the default variant.
        int i = 0;
        for(int n : OPTION_LAYOUT)
        {
            ((LinearLayout)findViewById(n)).getChildAt(i).setSelected(true);
        }
        setOptionLayout();

        // nCurrent becomes oOptionType. setOption then removes the temporary child-0 highlights,
        // and the clicked effect button is marked again.
        if(nCurrent != null)
        {
            setOptionType(nCurrent);
            setOption();
            ImageButton ID = (ImageButton)findViewById(view.getId());
            ID.setSelected(true);
        }

        // The engine record for the page is fetched, overwritten with the local state (duration
        // forced to 0) and stored.
        SlideAPI.TransitionInfo transitionInfo = SlideAPI.getInstance().getTransitionInfo( mSlideShowStartPage );
        transitionInfo.oEffectType = oEffectType;
        transitionInfo.oOptionType = oOptionType;
        transitionInfo.bAdvClick = bAdvClick;
        transitionInfo.nDuration = 0;
        transitionInfo.nAdvTime = nAdvTime;
        transitionInfo.bAdvTime = bAdvTime;
        SlideAPI.getInstance().setTransitionInfo( mSlideShowStartPage, transitionInfo );
        // Reading the record back keeps the local fields equal to what the engine kept.
        getTranstionInfo();

        // playPage replays the page and, through MSG_CHANGE_SET, rebuilds the panels from the
        // stored values.
        playPage();
    }

    /**
     * Maps an effect button ID to oEffectType. Any ID not listed gives ETC, which setEffect and
     * setOptionLayout treat as no highlighted effect and no options.
     */
    public void setEffectType(View v)
    {
        int ID = v.getId();
        // The three no-effect buttons all give NONE. That is why setEffect and setSelectFromEngine
        // pick among them by tab.
        if(ID == R.id.ico_slide_subtle_01 || ID == R.id.ico_slide_exciting_none || ID == R.id.ico_slide_dynamic_none )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.NONE;
        }
        else if(ID == R.id.ico_slide_subtle_02 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.CROP;
        }
        else if(ID == R.id.ico_slide_subtle_03 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.FADE;
        }
        else if(ID == R.id.ico_slide_subtle_04 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.PUSH;
        }
        else if(ID == R.id.ico_slide_subtle_05 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.WIPE;
        }
        else if(ID == R.id.ico_slide_subtle_06 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.BREAKS;
        }
        else if(ID == R.id.ico_slide_subtle_07 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.APPEAR;
        }
        else if(ID == R.id.ico_slide_subtle_08 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.RANDOMBARS;
        }
        else if(ID == R.id.ico_slide_subtle_09 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.SHAPES;
        }
        else if(ID == R.id.ico_slide_subtle_10 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.UNCOVER;
        }
        else if(ID == R.id.ico_slide_subtle_11 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.COVER;
        }
        else if(ID == R.id.ico_slide_subtle_12 )
        {
            // BLINK is the last subtle effect. Its button, subtle_12, has no option panel in
            // setOptionLayout.
            oEffectType = TRANSITION_EFFECT_TYPE.BLINK;
        }
        else if(ID == R.id.ico_slide_exciting_01 )
        {
            // DISSOLVE, on exciting_01, also has no option panel.
            oEffectType = TRANSITION_EFFECT_TYPE.DISSOLVE;
        }
        else if(ID == R.id.ico_slide_exciting_02 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.CHECKERBOARD;
        }
        else if(ID == R.id.ico_slide_exciting_03 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.BLINDS;
        }
        else if(ID == R.id.ico_slide_exciting_04 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.CLOCK;
        }
        else if(ID == R.id.ico_slide_exciting_05 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.WATER;
        }
        else if(ID == R.id.ico_slide_exciting_06 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.HONEYCOMB;
        }
        else if(ID == R.id.ico_slide_exciting_07 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.GLITTER;
        }
        else if(ID == R.id.ico_slide_exciting_08 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.MAIZE;
        }
        else if(ID == R.id.ico_slide_exciting_09 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.SHRED;
        }
        else if(ID == R.id.ico_slide_exciting_10 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.SWITCH;
        }
        else if(ID == R.id.ico_slide_exciting_11 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.FLIP;
        }
        else if(ID == R.id.ico_slide_exciting_12 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.GALLERY;
        }
        else if(ID == R.id.ico_slide_exciting_13 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.CUBE;
        }
        else if(ID == R.id.ico_slide_exciting_14 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.DOORS;
        }
        else if(ID == R.id.ico_slide_exciting_15 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.BOX;
        }
        else if(ID == R.id.ico_slide_exciting_16 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.ZOOM;
        }
        else if(ID == R.id.ico_slide_exciting_17 ) {
            // exciting_17 and later map to the FALLOVER..ORIGAMI range, which setSelectFromEngine
            // places under the exciting tab.
            oEffectType = TRANSITION_EFFECT_TYPE.FALLOVER;
        } else if(ID == R.id.ico_slide_exciting_18 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.DRAPE;
        } else if(ID == R.id.ico_slide_exciting_19 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.CURTAINS;
        } else if(ID == R.id.ico_slide_exciting_20 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.WIND;
        } else if(ID == R.id.ico_slide_exciting_21 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.PRESTIGE;
        } else if(ID == R.id.ico_slide_exciting_22 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.FRACTURE;
        } else if(ID == R.id.ico_slide_exciting_23 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.CRUSH;
        } else if(ID == R.id.ico_slide_exciting_24 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.PEELOFF;
        } else if(ID == R.id.ico_slide_exciting_25 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.PAGECURL;
        } else if(ID == R.id.ico_slide_exciting_26 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.AIRPLANE;
        } else if(ID == R.id.ico_slide_exciting_27 ) {
            oEffectType = TRANSITION_EFFECT_TYPE.ORIGAMI;

        }  else if(ID == R.id.ico_slide_dynamic_01 )
        {
            // dynamic_01 through dynamic_07 map to GOTO..FLYTHROUGH, the range checkEffectType
            // treats as the dynamic tab.
            oEffectType = TRANSITION_EFFECT_TYPE.GOTO;
        }
        else if(ID == R.id.ico_slide_dynamic_02 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.FERRISWHEEL;
        }
        else if(ID == R.id.ico_slide_dynamic_03 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.CONVEYOR;
        }
        else if(ID == R.id.ico_slide_dynamic_04 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.ROTATE;
        }
        else if(ID == R.id.ico_slide_dynamic_05 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.WINDOW;
        }
        else if(ID == R.id.ico_slide_dynamic_06 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.ORBIT;
        }
        else if(ID == R.id.ico_slide_dynamic_07 )
        {
            oEffectType = TRANSITION_EFFECT_TYPE.FLYTHROUGH;
        }
        else
            oEffectType = TRANSITION_EFFECT_TYPE.ETC;

    }

    /**
     * Handles the advance controls. Each branch first stops a running GL effect, then builds a
     * TransitionInfo from the local state. The click and time radio buttons flip their 0/1 flag
     * and store it for the current page. The apply-to-all button stores the current settings under
     * ALL_EFFECT. The time button only opens the picker.
     */
    public void onChecked(View v )
    {
        if(mSlideGLImage.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect( SLIDE_EFFECT_STOP_TYPE.END_WAITING );
            setViewMode(false);
        }

        // The record starts from the engine's current value for the page, and every field is then
        // replaced with local state.
        SlideAPI.TransitionInfo transitionInfo = SlideAPI.getInstance().getTransitionInfo( mSlideShowStartPage );
        transitionInfo.oEffectType = oEffectType;
        transitionInfo.oOptionType = oOptionType;
        transitionInfo.bAdvClick = bAdvClick;
        transitionInfo.nDuration = 0;
        transitionInfo.nAdvTime = nAdvTime;
        transitionInfo.bAdvTime = bAdvTime;

        int ID = v.getId();
        if(ID == R.id.slide_transition_effec1)
        {
            // The flag, not the radio button's own checked state, decides the new value: 1 becomes
            // 0 and anything else becomes 1. The button is then set to match.
            if(bAdvClick == 1) {
                mClick.setChecked(false);
                bAdvClick = 0;
            }
            else {
                mClick.setChecked(true);
                bAdvClick = 1;
            }

            transitionInfo.bAdvClick = bAdvClick;
            SlideAPI.getInstance().setTransitionInfo( mSlideShowStartPage, transitionInfo );
        }
        else if(ID == R.id.slide_transition_effec2)
        {
            // Turning advance-after-time on also enables the time button and moves focus to it.
            // The stored nAdvTime is kept either way.
            if(bAdvTime == 1) {
                mDelay.setChecked(false);
                mTimeSetting.setEnabled(false);
                bAdvTime = 0;
            }
            else {
                mDelay.setChecked(true);
                mTimeSetting.setEnabled(true);
                mTimeSetting.requestFocus();
                bAdvTime = 1;
            }

            transitionInfo.nAdvTime = nAdvTime;
            transitionInfo.bAdvTime = bAdvTime;
            SlideAPI.getInstance().setTransitionInfo( mSlideShowStartPage, transitionInfo );

        }
        else if( ID == R.id.slide_transition_effec_all )
        {
            // The same record, with the current click and time flags, is written under page
            // ALL_EFFECT. The page's own record is not written in this branch.
            SlideAPI.getInstance().setTransitionInfo( ALL_EFFECT, transitionInfo );

        }
        else if(ID == R.id.slide_transition_effec2_button )
        {
           // Nothing is stored here; the picked time is written later by mTimePickerHandler.
           showTimepicker();
        }
    }

    /**
     * Receives the time picked in the dialog opened by showTimepicker. It writes that time for the
     * page, then reads the record back and redraws the time text.
     */
    @SuppressLint("HandlerLeak")
    private Handler mTimePickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The value arrives as a long under "millisecond" and is narrowed to int for nAdvTime.
            // The other fields are taken from the local state.
            long m = msg.getData().getLong("millisecond");
            SlideAPI.TransitionInfo transitionInfo = SlideAPI.getInstance().getTransitionInfo( mSlideShowStartPage );
            transitionInfo.oEffectType = oEffectType;
            transitionInfo.oOptionType = oOptionType;
            transitionInfo.bAdvClick = bAdvClick;
            transitionInfo.nDuration = 0;
            transitionInfo.nAdvTime = (int)m;
            transitionInfo.bAdvTime = bAdvTime;
            SlideAPI.getInstance().setTransitionInfo( mSlideShowStartPage, transitionInfo );

            getTranstionInfo();

            setTime();

        }
    };

    /**
     * Opens the time dialog with the current nAdvTime. The result comes back through
     * mTimePickerHandler.
     */
    private void showTimepicker() {
        onDialog(DialogEditType.SLIDE_TRANSITION_TIME, nAdvTime, mTimePickerHandler);
    }
    /**
     * Moves the edited page by one within 1..mTotalPages, then updates the buttons and replays the
     * page.
     */
    public void pageClicks(View v)
    {
        int ID = v.getId();
        if(ID == R.id.slide_previous_btn)
        {
            // Example: on page 1, the previous button leaves the page at 1. With 5 pages, next on
            // page 5 stays at 5 but still replays page 5.
            if(mSlideShowStartPage != 1)
                mSlideShowStartPage--;
        }
        else if(ID == R.id.slide_next_btn)
        {
            if(mSlideShowStartPage != mTotalPages)
                mSlideShowStartPage++;
        }

        displayButton();
        playPage();
    }

    /**
     * Hides the previous button on page 1 and the next button on the last page. The page comes
     * from the engine's configuration rather than from mSlideShowStartPage. With a single page,
     * both buttons are hidden.
     */
    private void displayButton() {

        int currentpage = EvInterface.getInterface().IGetConfig().nCurPage;
        int prevVisibility = View.VISIBLE;
        int nextVisibility = View.VISIBLE;

        if (currentpage == 1)
            prevVisibility = View.GONE;
        if (currentpage == mTotalPages)
            nextVisibility = View.GONE;

        // Visibility is set only when it differs from the current value.
        if (mNextbtn.getVisibility() != nextVisibility)
            mNextbtn.setVisibility(nextVisibility);

        if (mPrebtn.getVisibility() != prevVisibility)
            mPrebtn.setVisibility(prevVisibility);

    }

    /**
     * Replays page mSlideShowStartPage with play type 5, after passing false to
     * changeScreenForSlideShow. It then posts MSG_PAGE_NEXT and MSG_CHANGE_SET, which run in that
     * order: the number updates first, then the panels are rebuilt and the GL effect is started if
     * the page has one.
     */
    public void playPage() {
        changeScreenForSlideShow(false);
        SlideAPI.getInstance().playSlideShow(5, mSlideShowStartPage, -1, false);
        mHandler.sendEmptyMessage(MSG_PAGE_NEXT);
        mHandler.sendEmptyMessage(MSG_CHANGE_SET);
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so posted UI work from
     * engine and renderer callbacks runs there in posting order.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NORMAL_VIEW_MODE:
                    setViewMode(false);
                    break;
                case MSG_GL_VIEW_MODE:
                    setViewMode(true);
                    break;
                // Used with a 500 ms delay when there is no effect to play, so the overlay shows
                // the page instead.
                case MSG_START_SLIDE_SHOW:
                    mSlideImage.setVisibility(View.VISIBLE);
                    break;

                // Rebuilds all panels from the engine. Unless the page has no effect, it then
                // plays the page on the GL view and switches to GL mode.
                case MSG_CHANGE_SET:
                    getTranstionInfo();
                    setSelectFromEngine();
                    setChecked();

                    // isNoneEffect decides between replaying the effect and keeping the current
                    // view.
                    if( !SlideAPI.getInstance().isNoneEffect( SLIDE_SHOW_PLAY_TYPE.PAGE, mSlideShowStartPage ) )
                    {
                        mSlideGLImage.myRenderer.onPlaySlideShow( 5, mSlideShowStartPage );
                        setViewMode(true);
                        mSlideGLImage.requestRender();
                    }

                // Reached directly, or by falling through from MSG_CHANGE_SET. It makes the number
                // visible through a posted runnable and falls into MSG_PAGE_NEXT, which sets the
                // text at once.
                case MSG_PAGE_SET:
                    redrawPageNumText();
                case MSG_PAGE_NEXT:
                    mPageNum.setText(Integer.toString(mSlideShowStartPage));
                    break;

                // Posted by onDrawBitmap on every draw while the slide show runs.
                case MSG_DISPLAY_BUTTON:
                    displayButton();
                    break;
            }
        }
    };

    /**
     * Posts the update to the label's queue, so it runs later on the UI thread. The label is made
     * visible the first time and given the current page number. It is used from
     * onConfigurationChanged and MSG_PAGE_SET.
     */
    private void redrawPageNumText() {
        mPageNum.post(new Runnable() {
            @Override
            public void run()
            {
                if (mPageNum.getVisibility() == View.INVISIBLE)
                    mPageNum.setVisibility(View.VISIBLE);
                mPageNum.setText(Integer.toString(mSlideShowStartPage));
            }
        } );
    }

    /**
     * Switches the preview between the GL view (true) and the overlay (false) by hiding or showing
     * only the overlay; the GL view's own visibility is never changed here. Repeating the current
     * mode does nothing, so the overlay is redrawn only on a real switch back.
     */
    public void setViewMode( boolean bIsUseGLES ) {
        if( m_bIsUseGLES == bIsUseGLES ) {
            return;
        }

        m_bIsUseGLES = bIsUseGLES;

        if( bIsUseGLES ) {
            mSlideImage.setVisibility( View.INVISIBLE );
        }
        else {
            mSlideImage.setVisibility( View.VISIBLE );
            mSlideImage.drawAllContents();
        }
    }

    /**
     * Re-applies every translatable label, then lets the base class handle the locale.
     */
    @Override
    public void onLocaleChanged(int newLocale)
    {

        int i = 0;
        // Walks OPTION_TEXT and uses a running index into OPTION_TEXT_STR, so the two arrays must
        // have equal length.
        for( int name : OPTION_TEXT)
        {
            ((TextView)findViewById(name)).setText(OPTION_TEXT_STR[i++]);
        }

        mSubtle.setText(R.string.slide_show_transition_title);
        mExciting.setText(R.string.slide_show_transition_title2);
        mDynamic.setText(R.string.slide_show_transition_title3);

        mClick.setText(R.string.slide_ani_effect_01);
        mDelay.setText(R.string.slide_show_transition_effect_timing);
        mAlleffct.setText(R.string.slide_show_transition_effect_all);

        // This label is looked up with a null check, unlike the ones above, so a layout without
        // this view is tolerated.
        TextView nonetext = (TextView)findViewById(R.id.ico_slide_transition_title_txt);
        if(nonetext != null)
            nonetext.setText(R.string.dm_word_pagebackground_outline_applies_to_options);

        super.onLocaleChanged(newLocale);
    }

    /**
     * Restores state saved by onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Reopens the time dialog if onSaveInstanceState found it showing.
        if (savedInstanceState.getBoolean("RESOTRE_TIME_DIALOG")) {
            showTimepicker();
        }
    }

    /**
     * An open dialog is dismissed before saving, and a flag is stored so onRestoreInstanceState
     * can open it again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing()) {
            mDialog.dismiss();
            outState.putBoolean("RESOTRE_TIME_DIALOG", true);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps bAdvTime across a recreation for a configuration change; restoreData reads it back.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("bAdvTime", bAdvTime);
        return map;
    }

    /**
     * Overrides bAdvTime with the retained value when there is one. It runs after getTranstionInfo
     * and before setChecked, so the retained flag, not the engine's, sets the time radio button.
     */
    private void restoreData() {
        String TAG[] = {"bAdvTime"};

        Object obj = getLastNonConfigurationInstance();
        if (obj != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) obj;
            // The stored int was autoboxed, hence the Integer cast.
            bAdvTime = (Integer) map.get(TAG[0]);
        }
    }

    /**
     * Handles the change in place rather than by recreation. It stops the running effect, requests
     * the overlay view, refreshes the page number and notifies the number popup. On Android O and
     * later it also inflates the layout again, rebuilds the UI in onCreate's order and ends any
     * running engine slide show. It then restarts the preview: with no effect the overlay appears
     * after 500 ms, otherwise the page is replayed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        SlideAPI.getInstance().stopSlideEffect( SLIDE_EFFECT_STOP_TYPE.END_WAITING );
        // Calling the engine callback directly posts MSG_NORMAL_VIEW_MODE, so the switch back to
        // the overlay happens after this method returns.
        OnPptSlideShowEffectEnd(0);


        // Posted as well, so the number is set after the current work finishes.
        redrawPageNumText();

        CommonNumberInputPopupWindow.configurationChanged();

        super.onConfigurationChanged(newConfig);

        // Below Android O, only the steps above run and the current layout is kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            setLayoutOrientation();
            InitLayer();
            getTranstionInfo();
            setSelectFromEngine();
            restoreData();
            setChecked();
            // Mirrors onCreate: a slide show the engine still reports as running is ended with
            // zero size and start page, preview on and external GL.
            if (SlideAPI.getInstance().isSlideShow(true)) {
                SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
                data.nWidth = 0;
                data.nHeight = 0;
                data.nStartPage = 0;
                data.nDualViewWidth = 0;
                data.nDualViewHeight = 0;
                data.nPreview = 1;
                data.bExternalGL = true;
                SlideAPI.getInstance().slideShowEnd(data);
            }
            // If the overlay is showing, it stays the preview. Otherwise, a page with no effect
            // reveals the overlay after 500 ms through MSG_START_SLIDE_SHOW, and a page with an
            // effect is replayed.
            if(mSlideImage.getVisibility() == View.VISIBLE)
            {
                setViewMode(false);
            }
            else
            {
                if(oEffectType == TRANSITION_EFFECT_TYPE.NONE )
                    mHandler.sendEmptyMessageDelayed(MSG_START_SLIDE_SHOW, 500);
                else
                    playPage();
            }

        }
    }


//---------------------------------------------
//Activity Life Cycle
//---------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate comes first, then the layout and view binding, then the engine state.
        super.onCreate(savedInstanceState);

        // getTranstionInfo must precede setSelectFromEngine, and restoreData must precede
        // setChecked so a retained bAdvTime is shown.
        setLayoutOrientation();
        InitLayer();
        getTranstionInfo();
        setSelectFromEngine();
        restoreData();
        setChecked();
        // An engine slide show that is still running is ended here. The preview's own show is
        // started later by the renderer listener's onStart.
        if (SlideAPI.getInstance().isSlideShow(true)) {
            SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
            data.nWidth = 0;
            data.nHeight = 0;
            data.nStartPage = 0;
            data.nDualViewWidth = 0;
            data.nDualViewHeight = 0;
            data.nPreview = 1;
            data.bExternalGL = true;
            SlideAPI.getInstance().slideShowEnd(data);
        }
    }


    /**
     * Inflates the portrait or landscape layout. From Android N it compares the screen's dp sizes
     * and uses the portrait layout while width < 1.5 × height. Earlier versions go by the
     * configuration's orientation.
     */
    public void setLayoutOrientation()
    {
        Configuration currentConfiguration = getResources().getConfiguration();

        boolean bPortrait = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Example: 800 × 600 dp gives 800 < 900, so the portrait layout is used. 1280 × 600
            // gives 1280 ≥ 900, so the landscape layout is used.
            bPortrait = currentConfiguration.screenWidthDp < currentConfiguration.screenHeightDp * 1.5;
            if (bPortrait)
                setContentView(R.layout.slide_show_transition);
            else
                setContentView(R.layout.slide_show_transition_landscape);
        }
        else {
            // Any orientation other than portrait, including undefined, gets the landscape layout.
            if (currentConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
                setContentView(R.layout.slide_show_transition);
            else
                setContentView(R.layout.slide_show_transition_landscape);
        }
    }


    /**
     * Unbinds drawables from the whole view tree, found through mSubtle's root view, provided
     * InitLayer bound it.
     */
    @Override
    public void onDestroy()
    {
        if (mSubtle != null)
        {
            Utils.unbindDrawables(mSubtle.getRootView());
        }
        super.onDestroy();
    }

    /**
     * Runs when the activity comes back from a stopped state. Any effect is stopped first, then
     * the preview restarts. If the overlay was visible it keeps showing; with no effect it
     * reappears after 500 ms; otherwise the page's effect is played on the GL view and GL mode is
     * set.
     */
    public void onRestart() {
        SlideAPI.getInstance().stopSlideEffect( SLIDE_EFFECT_STOP_TYPE.END_WAITING );
        if(mSlideImage.getVisibility() == View.VISIBLE)
        {
            setViewMode(false);
        }
        else
        {
            // Unlike playPage, this path plays from the renderer directly, without a new
            // playSlideShow call or a panel rebuild.
            if(oEffectType == TRANSITION_EFFECT_TYPE.NONE )
                mHandler.sendEmptyMessageDelayed(MSG_START_SLIDE_SHOW, 500);
            else {
                mSlideGLImage.myRenderer.onPlaySlideShow(5, mSlideShowStartPage);
                setViewMode(true);
                mSlideGLImage.requestRender();
            }
        }
        super.onRestart();
    }

    /**
     * Runs its work only once: mbFinish blocks reentry and also stops onPlay from starting new
     * plays.
     */
    private void onFinish()
    {
        if (mbFinish)
            return;
        mbFinish = true;

        System.gc();

        // The overlay is put in end mode, and the GL slide show is ended with releaseSlideGL's 500
        // ms wait, before finish() is called.
        mSlideImage.EnableEndMode();
        releaseSlideGL();
        super.finish();
    }

    /**
     * Request code 45 closes this screen with RESULT_OK through onFinish. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            // Same closing steps as the action-bar path: an empty result intent, then onFinish.
            case 45:

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);

                onFinish();

                break;

            default :

                break;
        }
    }



}
