/*
 * Drives the free-draw pen toolbar under the document action bar. It wires either the phone or the
 * tablet button set, turns taps into pen-engine mode changes through EvInterface, and places and
 * shows a PenDrawOptionsView panel for tool settings. show() and hide() post delayed tasks on
 * mDelayHandler that start or end a pen session: onStartPenDraw loads the option panel and
 * restores the last tool, and onEndPenDraw saves the panel's settings into mPenType, mPenSize and
 * mPenColor. Per-tool colors persist in the "PENMODE" preferences. While the panel is open, this
 * object is the fragment's outside-touch listener, so a tap elsewhere applies the settings and
 * closes the panel; Bluetooth key events arrive through onBTKey.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class PhFreeWriteToolBar implements View.OnClickListener, View.OnLongClickListener,
        DocumentFragment.onOutsideTouchListener, BTKeyEventListener.onBTKeyListener {

    /**
     * Preference keys holding the last color of the pencil, highlighter and ruler tools.
     * onChangePenDrawMode and onChangePenDrawModeForTablet write them, and onStartPenDraw reads
     * them back.
     */
    public static final String DRAW_PENCLE_TYPE = "pencle_type";
    public static final String DRAW_HIGHLIGHTER_TYPE = "highlighter_type";
    public static final String DRAW_RULER_TYLE = "ruler_type";

    private ImageButton mIbFreeWrite;
    private HorizontalScrollView mHSvToolbar;
    private RadioGroup mRgToolbar;
    private RadioGroup mRgToolbarTablet;
    /**
     * View id of the tool that was selected when erase-all was last pressed, or -1 before that
     * happens. show() restores this tool when the erase-all button is the checked button of the
     * group.
     */
    private int mPrevEventType;
    private DocumentFragment mBaseFragment;
    public Activity mBaseActivity;

    public RadioButton mIbToolbarPen;
    public RadioButton mIbToolbarHighlighter;// tablet only
    public RadioButton mIbToolbarSetting;// tablet only
    public RadioButton mIbToolbarLasso;
    public RadioButton mIbToolbarErase;
    public RadioButton mIbToolbarEraseAll;
    public RadioButton mIbToolbarRuler;// tablet only
    public RadioButton mIbToolbarPanning;

    private PenDrawOptionsView mPenDrawOptionView;
    private LinearLayout mLlActionBarRoot;
    private SharedPreferences mPenDrawPreferences;

    /**
     * Settings captured by onEndPenDraw. A value of -1 in mPenType means nothing has been captured
     * yet, so onStartPenDraw falls back to pencil defaults.
     */
    private int mPenType, mPenSize, mPenColor;
    /**
     * Runs the delayed show, hide and erase-all tasks. onClick drops every task pending on it for
     * all taps except erase-all.
     */
    private Handler mDelayHandler;
    /**
     * Delay in milliseconds for every task posted on mDelayHandler. It is 200 unless setDelayTime
     * changes it.
     */
    private int mDelayTime;

    /**
     * Key listener built by the fragment's Bluetooth key helper with this object as callback. It
     * is attached to every toolbar button so key presses reach onBTKey.
     */
    private View.OnKeyListener mBTkeyListener = null;

    private GUIStyleInfo.StyleType mStyleType;

    public PhFreeWriteToolBar(DocumentFragment f) {
        mPenType = -1;
        mPenSize = -1;
        mPenColor = -1;
        mPrevEventType = -1;
        mStyleType = GUIStyleInfo.StyleType.eCOMMON;
        mDelayTime = 200;

        this.mBaseFragment = f;
        this.mBaseActivity = f.getActivity();
        mDelayHandler = new Handler();

        LinearLayout llMainActionBarRoot = (LinearLayout) mBaseActivity.findViewById(R.id.main_actionbar_layout);
        // Must be fetched before initPhoneSetting or initTabletSetting run, because both attach it
        // to each button they bind.
        mBTkeyListener = mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        mHSvToolbar = (HorizontalScrollView) llMainActionBarRoot.findViewById(R.id.write_scrollview);
        mRgToolbar = (RadioGroup) llMainActionBarRoot.findViewById(R.id.view_toolbar_group);
        mRgToolbarTablet = (RadioGroup) llMainActionBarRoot.findViewById(R.id.tablet_view_toolbar_group);
        // The toolbar starts hidden; only show() makes it visible.
        mHSvToolbar.setVisibility(View.GONE);
        mLlActionBarRoot = (LinearLayout) llMainActionBarRoot.findViewById(R.id.actionbar_view_root);
        mIbFreeWrite = (ImageButton) mLlActionBarRoot.findViewById(R.id.actionbar_draw1);

        // Only the button group for the current device kind stays visible, and only its buttons
        // get bound to fields.
        if (Utils.isPhone(mBaseActivity)) {
            initPhoneSetting();
            mRgToolbarTablet.setVisibility(View.GONE);
        } else {
            initTabletSetting();
            mRgToolbar.setVisibility(View.GONE);
        }
        // Mode 0 is Context.MODE_PRIVATE. The preferences are first read in the delayed part of
        // show(), so they are loaded before any session starts.
        mPenDrawPreferences = mBaseActivity.getSharedPreferences("PENMODE", 0);
    }

    /**
     * Still returns true while a hide is pending, because hide() sets GONE only inside its delayed
     * task.
     */
    public boolean isShowing() {
        return (mHSvToolbar.getVisibility() == View.VISIBLE) ? true : false;
    }

    public void show() {
        // The fragment is told about the toolbar at once; the toolbar itself appears only after
        // getDelayTime() milliseconds.
        mBaseFragment.onActionBarEvent(132);
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The infra pen is switched on only when the engine does not already report its
                // frame as shown.
                if (!EvInterface.getInterface().IsPenDrawFrameShow()) {
                    EvInterface.getInterface().ISetInfraPenShow(true);
                }

                boolean bIsLandscape = mBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                changeToolbarHeight(bIsLandscape);

                mIbFreeWrite.setSelected(true);
                mIbFreeWrite.requestFocus();
                mHSvToolbar.setVisibility(View.VISIBLE);
                setToolbarEnabled(true);
                // The checked radio button picks the tool to restore. Erase-all is a one-shot
                // action, not a tool, so the tool recorded in mPrevEventType before it is used
                // instead.
                int checkedId;
                if (Utils.isPhone(mBaseActivity)) {
                    checkedId = mRgToolbar.getCheckedRadioButtonId();
                    if (checkedId == R.id.view_toolbar_eraseall || checkedId == R.id.tablet_view_toolbar_eraseall)
                        checkedId = mPrevEventType;

                    View radioButtonPen = mRgToolbar.findViewById(checkedId);
                    radioButtonPen.setSelected(true);
                } else {
                    checkedId = mRgToolbarTablet.getCheckedRadioButtonId();
                    if (checkedId == R.id.view_toolbar_eraseall || checkedId == R.id.tablet_view_toolbar_eraseall)
                        checkedId = mPrevEventType;
                    View radioButtonPen = mRgToolbarTablet.findViewById(checkedId);
                    radioButtonPen.setSelected(true);
                }
                // onStartPenDraw must come first because it loads mPenDrawOptionView, which
                // runEditToolbar uses. runEditToolbar then ends and restarts the session for the
                // chosen tool, which reloads that tool's saved color.
                PhFreeWriteToolBar.this.onStartPenDraw();
                PhFreeWriteToolBar.this.runEditToolbar(checkedId);
            }
        }, getDelayTime());
    }

    /**
     * Returns true when it handled the request. In option mode it only closes the panel by
     * applying PEN_DRAW and keeps the toolbar; otherwise it starts hiding a visible toolbar. It
     * returns false when nothing was showing.
     */
    public boolean hide() {
        if (mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION) {
            // The option view is open: close it by returning to pen draw mode
            onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_DRAW);
            return true;
        }
        mIbFreeWrite.setSelected(false);
        if (mHSvToolbar.getVisibility() == View.VISIBLE) {
            mBaseFragment.onActionBarEvent(292);
            // Buttons are disabled at once so that no tap reaches them during the delay before the
            // toolbar disappears.
            setToolbarEnabled(false);
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onEndPenDraw saves the panel settings before the toolbar goes away, so the
                    // next show() can restore them.
                    onEndPenDraw();
                    mHSvToolbar.setVisibility(View.GONE);
                    setSelectedClear();
                }
            }, getDelayTime());
            // Focus goes back to the document surface right away, without waiting for the delayed
            // task.
            mBaseFragment.getSurfaceView().requestFocus();
            return true;
        }

        return false;
    }

    private int getDelayTime() {
        return mDelayTime;
    }

    /**
     * Changes only tasks posted after this call; a value of 0 runs them on the next pass of the
     * main looper.
     */
    public void setDelayTime(int mDelayTime) {
        this.mDelayTime = mDelayTime;
    }

    /**
     * Binds the five phone buttons. Each one gets a long-press tooltip, the Bluetooth key listener
     * and this click handler. The highlighter and ruler fields stay null on phones, which is why
     * later code checks Utils.isTablet before touching them.
     */
    private void initPhoneSetting() {
        mIbToolbarPen = (RadioButton) mLlActionBarRoot.findViewById(R.id.view_toolbar_pen);
        mIbToolbarPen.setLongClickable(true);
        mIbToolbarPen.setOnLongClickListener(this);
        mIbToolbarPen.setOnKeyListener(mBTkeyListener);
        mIbToolbarPen.setOnClickListener(this);
        mIbToolbarErase = (RadioButton) mLlActionBarRoot.findViewById(R.id.view_toolbar_erase);
        mIbToolbarErase.setLongClickable(true);
        mIbToolbarErase.setOnLongClickListener(this);
        mIbToolbarErase.setOnKeyListener(mBTkeyListener);
        mIbToolbarErase.setOnClickListener(this);
        mIbToolbarEraseAll = (RadioButton) mLlActionBarRoot.findViewById(R.id.view_toolbar_eraseall);
        mIbToolbarEraseAll.setLongClickable(true);
        mIbToolbarEraseAll.setOnLongClickListener(this);
        mIbToolbarEraseAll.setOnKeyListener(mBTkeyListener);
        mIbToolbarEraseAll.setOnClickListener(this);
        mIbToolbarLasso = (RadioButton) mLlActionBarRoot.findViewById(R.id.view_toolbar_lasso);
        mIbToolbarLasso.setLongClickable(true);
        mIbToolbarLasso.setOnLongClickListener(this);
        mIbToolbarLasso.setOnKeyListener(mBTkeyListener);
        mIbToolbarLasso.setOnClickListener(this);
        mIbToolbarPanning = (RadioButton) mLlActionBarRoot.findViewById(R.id.view_toolbar_freedraw_panning);
        mIbToolbarPanning.setLongClickable(true);
        mIbToolbarPanning.setOnLongClickListener(this);
        mIbToolbarPanning.setOnKeyListener(mBTkeyListener);
        mIbToolbarPanning.setOnClickListener(this);
    }

    /**
     * Binds the seven tablet buttons with the same wiring as initPhoneSetting, adding the
     * highlighter and ruler.
     */
    private void initTabletSetting() {
        mIbToolbarPen = (RadioButton) mLlActionBarRoot.findViewById(R.id.tablet_view_toolbar_pen);
        mIbToolbarPen.setLongClickable(true);
        mIbToolbarPen.setOnLongClickListener(this);
        mIbToolbarPen.setOnKeyListener(mBTkeyListener);
        mIbToolbarPen.setOnClickListener(this);

        mIbToolbarHighlighter = (RadioButton) mLlActionBarRoot.findViewById(R.id.tablet_view_toolbar_highlight);
        mIbToolbarHighlighter.setLongClickable(true);
        mIbToolbarHighlighter.setOnLongClickListener(this);
        mIbToolbarHighlighter.setOnKeyListener(mBTkeyListener);
        mIbToolbarHighlighter.setOnClickListener(this);

        mIbToolbarRuler = (RadioButton) mLlActionBarRoot.findViewById(R.id.tablet_view_toolbar_ruler);
        mIbToolbarRuler.setLongClickable(true);
        mIbToolbarRuler.setOnLongClickListener(this);
        mIbToolbarRuler.setOnKeyListener(mBTkeyListener);
        mIbToolbarRuler.setOnClickListener(this);

        mIbToolbarErase = (RadioButton) mLlActionBarRoot.findViewById(R.id.tablet_view_toolbar_erase);
        mIbToolbarErase.setLongClickable(true);
        mIbToolbarErase.setOnLongClickListener(this);
        mIbToolbarErase.setOnKeyListener(mBTkeyListener);
        mIbToolbarErase.setOnClickListener(this);
        mIbToolbarEraseAll = (RadioButton) mLlActionBarRoot.findViewById(R.id.tablet_view_toolbar_eraseall);
        mIbToolbarEraseAll.setLongClickable(true);
        mIbToolbarEraseAll.setOnLongClickListener(this);
        mIbToolbarEraseAll.setOnKeyListener(mBTkeyListener);
        mIbToolbarEraseAll.setOnClickListener(this);
        mIbToolbarLasso = (RadioButton) mLlActionBarRoot.findViewById(R.id.tablet_view_toolbar_lasso);
        mIbToolbarLasso.setLongClickable(true);
        mIbToolbarLasso.setOnLongClickListener(this);
        mIbToolbarLasso.setOnKeyListener(mBTkeyListener);
        mIbToolbarLasso.setOnClickListener(this);
        mIbToolbarPanning = (RadioButton) mLlActionBarRoot.findViewById(R.id.tablet_view_toolbar_freedraw_panning);
        mIbToolbarPanning.setLongClickable(true);
        mIbToolbarPanning.setOnLongClickListener(this);
        mIbToolbarPanning.setOnKeyListener(mBTkeyListener);
        mIbToolbarPanning.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Phone and tablet ids of the same tool share one handler, so the same code path serves
        // both layouts.
        switch (v.getId())
        {
            case R.id.view_toolbar_pen:
            case R.id.tablet_view_toolbar_pen:
                onPenToolbar();
                break;
            case R.id.tablet_view_toolbar_highlight:
                onHighlightToolbar();
                break;
            case R.id.tablet_view_toolbar_ruler:
                onRulerToolbar();
                break;
            case R.id.tablet_view_toolbar_setting:
                onSettingToolbar();
                break;
            case R.id.view_toolbar_lasso:
            case R.id.tablet_view_toolbar_lasso:
                onLassoToolbar();
                break;
            case R.id.view_toolbar_erase:
            case R.id.tablet_view_toolbar_erase:
                onEraseToolbar();
                break;
            case R.id.view_toolbar_eraseall:
            case R.id.tablet_view_toolbar_eraseall:
                onEraseAllToolbar();
                break;
            case R.id.view_toolbar_freedraw_panning:
            case R.id.tablet_view_toolbar_freedraw_panning:
                onPanningToolbar();
                break;
            default:
                break;
        }
        // Any tap other than erase-all cancels every task pending on mDelayHandler, including a
        // queued show or hide. Erase-all is exempt so that its delayed reselection of the previous
        // tool still runs.
        if (v.getId() != R.id.view_toolbar_eraseall && v.getId() != R.id.tablet_view_toolbar_eraseall)
            mDelayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onLongClick(View v) {
        // The tooltip is anchored inside the main action bar layout.
        LinearLayout llMainActionBarRoot = (LinearLayout) mBaseActivity.findViewById(R.id.main_actionbar_layout);

        switch (v.getId())
        {
            case R.id.view_toolbar_pen:
            case R.id.tablet_view_toolbar_pen:
                // Returning true consumes the long press, so the button's click does not also
                // fire. Ids not listed return false.
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarPen, R.string.cm_action_bar_pen);
                return true;
            case R.id.tablet_view_toolbar_highlight:
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarHighlighter, R.string.dm_highlight);
                return true;
            case R.id.tablet_view_toolbar_ruler:
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarRuler, R.string.dm_ruller);
                return true;
            case R.id.tablet_view_toolbar_setting:
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarSetting, R.string.slide_show_tooltip_pen_setting);
                return true;
            case R.id.view_toolbar_lasso:
            case R.id.tablet_view_toolbar_lasso:
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarLasso, R.string.cm_action_bar_pendraw_lasso);
                return true;
            case R.id.view_toolbar_erase:
            case R.id.tablet_view_toolbar_erase:
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarErase, R.string.cm_action_bar_pendraw_erase);
                return true;
            case R.id.view_toolbar_eraseall:
            case R.id.tablet_view_toolbar_eraseall:
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarEraseAll, R.string.cm_action_bar_pendraw_eraseall);
                return true;
            case R.id.view_toolbar_freedraw_panning:
            case R.id.tablet_view_toolbar_freedraw_panning:
                TooltipUtil.showActionBarToolTip(mBaseActivity, llMainActionBarRoot, mIbToolbarPanning, R.string.cm_action_bar_freedraw_panning);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * The engine switches to erase mode first; after that the selection moves to the erase button
     * alone.
     */
    private void onEraseToolbar() {
        onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_EREASE);
        setSelectedClear();
        mIbToolbarErase.setSelected(true);
    }

    /**
     * Erase-all clears all strokes through the engine and records the selected tool in
     * mPrevEventType, using the phone or tablet id. It then clears every selection and reselects
     * that tool after the delay. If no tool is selected, nothing is reselected and mPrevEventType
     * keeps its old value.
     */
    private void onEraseAllToolbar() {
        RadioButton radioButtonPrevRadio = null;
        EvInterface.getInterface().IInfraPenAllErase(true);

        if (mIbToolbarPen.isSelected()) {
            radioButtonPrevRadio = mIbToolbarPen;
            mPrevEventType = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_pen : R.id.tablet_view_toolbar_pen;
        } else if (Utils.isTablet(mBaseActivity) && mIbToolbarHighlighter.isSelected()) {
            radioButtonPrevRadio = mIbToolbarHighlighter;
            mPrevEventType = R.id.tablet_view_toolbar_highlight;
        } else if (Utils.isTablet(mBaseActivity) && mIbToolbarRuler.isSelected()) {
            radioButtonPrevRadio = mIbToolbarRuler;
            mPrevEventType = R.id.tablet_view_toolbar_ruler;
        } else if (mIbToolbarErase.isSelected()) {
            radioButtonPrevRadio = mIbToolbarErase;
            mPrevEventType = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_erase : R.id.tablet_view_toolbar_erase;
        } else if (mIbToolbarLasso.isSelected()) {
            radioButtonPrevRadio = mIbToolbarLasso;
            mPrevEventType = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_lasso : R.id.tablet_view_toolbar_lasso;
        } else if (mIbToolbarPanning.isSelected()) {
            radioButtonPrevRadio = mIbToolbarPanning;
            mPrevEventType = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_freedraw_panning : R.id.tablet_view_toolbar_freedraw_panning;
        }
        setSelectedClear();
        // The runnable needs a final copy of the local variable.
        final RadioButton finalRadioButtonPrevRadio = radioButtonPrevRadio;
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalRadioButtonPrevRadio != null) {
                    finalRadioButtonPrevRadio.setSelected(true);
                }
            }
        }, getDelayTime());
    }

    private void onLassoToolbar() {
        onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_LASSO);
        setSelectedClear();
        mIbToolbarLasso.setSelected(true);
    }

    /**
     * Switches the engine pen off and reports that to the fragment through eOnInfraPenDrawing,
     * then sets PEN_PANNING as the fragment's action mode.
     */
    private void onPanningToolbar() {
        EvInterface.getInterface().ISetPenMode(0, false);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);
        mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnInfraPenDrawing, 0, 0, 0, 0, 0);

        mBaseFragment.setActionMode(PhBaseDefine.PhActionMode.PEN_PANNING);

        setSelectedClear();
        mIbToolbarPanning.setSelected(true);
    }

    /**
     * Does nothing before the first show(), while the panel is still null. Otherwise it hides the
     * panel, turns an open option mode back into PEN_DRAW so the panel's settings are applied, and
     * detaches the outside-touch listener.
     */
    public void onScreenChanged() {
        if (mPenDrawOptionView != null) {
            mPenDrawOptionView.setVisibility(View.GONE);

            if (mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION) {
                onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_DRAW);
            }
            mBaseFragment.setOptionTouchListener(null);
        }
    }

    /**
     * A first tap on the pen selects it and applies the panel's settings; a tap while it is
     * already selected opens the option panel. On tablets, PEN_DRAW is applied just before
     * PEN_OPTION, so the engine gets the pencil settings and the action mode ends as PEN_OPTION.
     * The first-tap tablet path uses the panel, so it needs show() to have loaded it.
     */
    private void onPenToolbar() {
        if (Utils.isTablet(mBaseActivity)) {
            if (mIbToolbarPen.isSelected()) {
                onInitPenDrawOption();
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_DRAW);
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            } else {
                mPenDrawOptionView.setInitStyle(0);
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_DRAW);
            }
        } else {
            if (mIbToolbarPen.isSelected()) {
                onInitPenDrawOption();
                onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            } else {
                onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_DRAW);
                mBaseFragment.setOptionTouchListener(null);
            }
        }

        // Whichever branch ran, only the pen stays marked as selected.
        setSelectedClear();
        mIbToolbarPen.setSelected(true);
    }

    /**
     * On tablets this follows the same two-tap pattern as onPenToolbar, with panel style 1 and
     * PEN_HIGHLIGHT in place of style 0 and PEN_DRAW.
     */
    private void onHighlightToolbar() {
        if (Utils.isTablet(mBaseActivity)) {
            if (mIbToolbarHighlighter.isSelected()) {
                onInitPenDrawOption();
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_HIGHLIGHT);
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            } else {
                mPenDrawOptionView.setInitStyle(1);
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_HIGHLIGHT);
            }
        } else {
            if (mIbToolbarHighlighter.isSelected()) {
                onInitPenDrawOption();
                onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            } else {
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_HIGHLIGHT);
                mBaseFragment.setOptionTouchListener(null);
            }
        }

        setSelectedClear();
        mIbToolbarHighlighter.setSelected(true);
    }

    /**
     * A second tap applies the ruler settings and then opens the panel; the selection is left
     * alone there because the ruler is already selected. A first tap sets panel style 3, applies
     * the ruler settings and moves the selection to the ruler.
     */
    private void onRulerToolbar() {
        if (mIbToolbarRuler.isSelected()) {
            onInitPenDrawOption();
            onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_RULER);

            if (Utils.isTablet(mBaseActivity)) {
                onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_OPTION);
            } else {
                onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_OPTION);
            }

            mBaseFragment.setOptionTouchListener(this);
        } else {
            mPenDrawOptionView.setInitStyle(3);
            onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_RULER);
            setSelectedClear();
            mIbToolbarRuler.setSelected(true);
        }
    }

    /**
     * Opens the panel in tablet option mode without first sending any tool settings to the engine.
     */
    private void onSettingToolbar() {
        onInitPenDrawOption();
        onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_OPTION);
        mBaseFragment.setOptionTouchListener(this);
        setSelectedClear();
        mIbToolbarSetting.setSelected(true);
    }

    /**
     * Called before each switch to PEN_OPTION. It places the panel under the active button and
     * attaches a slide-in animation, which plays when the view next draws after it becomes
     * visible.
     */
    private void onInitPenDrawOption() {
        onPositionSet();
        Animation LeftPopup = AnimationUtils.loadAnimation(mBaseActivity, R.anim.custom_left_popup_show_anim_style);
        mPenDrawOptionView.setAnimation(LeftPopup);
    }

    /**
     * Centers the panel under the active tool button. For example, a group left of 10, a button
     * left of 100 and a button width of 60 give centerX 140. A panel 400 wide then gets a margin
     * of 140 - 200 = -60, which is clamped to 0.
     */
    private void onPositionSet() {
        int centerX, optionWidth = mPenDrawOptionView.getWidth();

        // A width of 0 means the panel has not been laid out yet, for example while it is GONE.
        // measure(0, 0) passes UNSPECIFIED specs, so it reports the panel's natural width.
        if (optionWidth == 0) {
            mPenDrawOptionView.measure(0, 0);
            optionWidth = mPenDrawOptionView.getMeasuredWidth();
        }

        // The cast requires the panel's parent to be a FrameLayout. The margins are written into
        // the existing params object in place.
        FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) mPenDrawOptionView.getLayoutParams();

        // On phones the pen is always the anchor, since only the pencil tool opens options there.
        RadioButton selectedButton = mIbToolbarPen;

        if (Utils.isTablet(mBaseActivity)) {
            if (mIbToolbarHighlighter.isSelected()) {
                selectedButton = mIbToolbarHighlighter;
            } else if (mIbToolbarRuler.isSelected()) {
                selectedButton = mIbToolbarRuler;
            }
            centerX = mRgToolbarTablet.getLeft() + selectedButton.getLeft() + selectedButton.getWidth() / 2;
        } else {
            centerX = mRgToolbar.getLeft() + selectedButton.getLeft() + selectedButton.getWidth() / 2;
        }

        int leftMargin = centerX - (optionWidth / 2);

        mParams.leftMargin = (leftMargin >= 0) ? leftMargin : 0;
        // The top margin puts the panel just below the action bar row.
        mParams.topMargin = mLlActionBarRoot.getBottom();
    }

    /**
     * Sets the fragment's action mode, then configures the engine. For PEN_DRAW, PEN_HIGHLIGHT and
     * PEN_RULER the mode only selects this branch; the panel's current type decides which engine
     * pen mode and preference key are used.
     */
    private void onChangePenDrawMode(PhBaseDefine.PhActionMode mode) {
        mBaseFragment.setActionMode(mode);

        switch (mode)
        {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER:

                SharedPreferences.Editor spEditor = mPenDrawPreferences.edit();
                int color = mPenDrawOptionView.getColor();
                int penType = mPenDrawOptionView.getType();

                // Types 0, 1 and 3 save the panel color under their own key, while type 2 saves
                // nothing. Only type 0 also detaches the outside-touch listener.
                switch (penType)
                {
                    case 0:
                        spEditor.putInt(DRAW_PENCLE_TYPE, color);
                        spEditor.apply();
                        mBaseFragment.setOptionTouchListener(null);
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;
                    case 1:
                        spEditor.putInt(DRAW_HIGHLIGHTER_TYPE, color);
                        spEditor.apply();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;
                    case 2:
                        EvInterface.getInterface().ISetPenMode(1, true);
                        break;
                    case 3:
                        spEditor.putInt(DRAW_RULER_TYLE, color);
                        spEditor.apply();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                    default:
                        break;
                }
                // Thickness is scaled by 72/10 using integer division. A thickness of 5 gives 360
                // / 10 = 36, and 3 gives 216 / 10 = 21 with the fraction dropped.
                final int iPenPt = mPenDrawOptionView.getThickness();
                final int iPenSz = (iPenPt * 72 / 10);
                EvInterface.getInterface().ISetPenSize(iPenSz);
                EvInterface.getInterface().ISetPenColor(mPenDrawOptionView.getColor());
                EvInterface.getInterface().ISetPenTransparency(mPenDrawOptionView.getTransparency());

                // Applying settings always hides the panel and ends its tracking mode, which
                // isOutSideTouch checks.
                mPenDrawOptionView.setVisibility(View.GONE);
                mPenDrawOptionView.setTrackingMode(false);
                break;
            case PEN_OPTION:
                // Only visibility changes here; placement and animation are set beforehand by
                // onInitPenDrawOption.
                mPenDrawOptionView.setVisibility(View.VISIBLE);
                break;
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                // Lasso also sets infra draw mode 1, the same value that onStartPenDraw sets.
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike onChangePenDrawMode, the mode argument itself picks the tool here, and the thickness
     * comes from the panel's separate getter for each tool.
     */
    private void onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode mode) {
        mBaseFragment.setActionMode(mode);

        switch (mode)
        {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER:
            {
                SharedPreferences.Editor spEditor = mPenDrawPreferences.edit();
                int color = mPenDrawOptionView.getColor();
                // The pencil thickness is the default; it is replaced for the highlighter and the
                // ruler below.
                int iPenPt = mPenDrawOptionView.getPencleThickness();
                int iPenSz = (iPenPt * 72 / 10);

                switch (mode)
                {
                    case PEN_DRAW:
                        spEditor.putInt(DRAW_PENCLE_TYPE, color);
                        spEditor.apply();
                        mBaseFragment.setOptionTouchListener(null);
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;
                    case PEN_HIGHLIGHT:
                        spEditor.putInt(DRAW_HIGHLIGHTER_TYPE, color);
                        spEditor.apply();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        iPenPt = mPenDrawOptionView.getHighlighterThickness();
                        iPenSz = (iPenPt * 72 / 10);
                        break;
                    case PEN_RULER:
                        spEditor.putInt(DRAW_RULER_TYLE, color);
                        spEditor.apply();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        iPenPt = mPenDrawOptionView.getRulerThickness();
                        iPenSz = (iPenPt * 72 / 10);
                        break;
                    default:
                        break;
                }
                EvInterface.getInterface().ISetPenSize(iPenSz);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(mPenDrawOptionView.getTransparency());

                mPenDrawOptionView.setVisibility(View.GONE);
                mPenDrawOptionView.setTrackingMode(false);
                break;
            }
            case PEN_OPTION:
                // hidePenOption is called on the panel before the panel is made visible.
                mPenDrawOptionView.hidePenOption();
                mPenDrawOptionView.setVisibility(View.VISIBLE);
                break;
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
            default:
                break;
        }
    }

    private void onStartPenDraw() {

        // Load the option view
        mPenDrawOptionView = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
        // The panel is looked up again on every start. The style type is the constant set in the
        // constructor.
        mPenDrawOptionView.setStyleType(mStyleType);

        // On the first session the panel starts as pencil type 0 at thickness 5, with the saved
        // pencil color or marker_color08 when none is saved.
        if (mPenType == -1) {
            int pencleColor = mPenDrawPreferences.getInt(DRAW_PENCLE_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color08));
            mPenDrawOptionView.initOptions(0, 5, pencleColor);
        } else {

            // Types other than 0, 1 and 3 keep the value -1, and that value is passed on to
            // initOptions as it is. The size passed in is the one last captured by onEndPenDraw.
            int color = -1;

            if (mPenType == 0) {
                color = mPenDrawPreferences.getInt(DRAW_PENCLE_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color08));
            } else if (mPenType == 1) {
                color = mPenDrawPreferences.getInt(DRAW_HIGHLIGHTER_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color09));
            } else if (mPenType == 3) {
                color = mPenDrawPreferences.getInt(DRAW_RULER_TYLE, mBaseActivity.getResources().getColor(R.color.marker_color08));
            }
            mPenColor = color;

            mPenDrawOptionView.initOptions(mPenType, mPenSize, mPenColor);
        }

        // Infra draw mode 1 is set here, and onEndPenDraw sets it back to 0.
        EvInterface.getInterface().ISetInfraPenDrawMode(1);
    }

    /**
     * Must run only after onStartPenDraw has loaded the panel. It saves the panel's type,
     * thickness and color for the next start, returns the engine to NORMAL, closes the panel and
     * detaches the outside-touch listener.
     */
    private void onEndPenDraw() {

        mPenType = mPenDrawOptionView.getType();
        mPenSize = mPenDrawOptionView.getThickness();
        mPenColor = mPenDrawOptionView.getColor();

        onChangePenDrawMode(PhBaseDefine.PhActionMode.NORMAL);
        mPenDrawOptionView.setVisibility(View.GONE);

        mBaseFragment.setOptionTouchListener(null);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);
    }

    /**
     * Restarts the session for the tool whose view id is given. onEndPenDraw captures the current
     * panel settings, mPenType forces the tool type, onStartPenDraw reloads that tool's saved
     * color with the captured thickness, and the matching mode is applied. For example, the
     * highlighter id gives mPenType 1, a color read from highlighter_type, and then PEN_HIGHLIGHT.
     * An id matching no branch, such as -1, changes nothing.
     */
    private void runEditToolbar(int event) {
        if (event == R.id.view_toolbar_pen || event == R.id.tablet_view_toolbar_pen) {
            onEndPenDraw();

            mPenType = 0;
            onStartPenDraw();
            onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_DRAW);
        } else if (event == R.id.tablet_view_toolbar_highlight) {
            onEndPenDraw();

            mPenType = 1;
            onStartPenDraw();
            onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_HIGHLIGHT);
        } else if (event == R.id.tablet_view_toolbar_ruler) {
            onEndPenDraw();

            mPenType = 3;
            onStartPenDraw();
            onChangePenDrawModeForTablet(PhBaseDefine.PhActionMode.PEN_RULER);
        } else if (event == R.id.view_toolbar_erase || event == R.id.tablet_view_toolbar_erase) {
            onEndPenDraw();

            onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_EREASE);
        } else if (event == R.id.view_toolbar_lasso || event == R.id.tablet_view_toolbar_lasso) {
            onEndPenDraw();

            onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_LASSO);
        } else if (event == R.id.view_toolbar_freedraw_panning || event == R.id.tablet_view_toolbar_freedraw_panning) {
            onEndPenDraw();

            // Panning here sets EDIT_PANNING directly, without the engine calls that
            // onPanningToolbar makes.
            mBaseFragment.setActionMode(PhBaseDefine.PhActionMode.EDIT_PANNING);
        }
    }

    /**
     * Each field is checked for null because which buttons exist depends on the device kind.
     */
    private void setSelectedClear() {
        if (mIbToolbarPen != null)
            mIbToolbarPen.setSelected(false);
        if (mIbToolbarHighlighter != null)
            mIbToolbarHighlighter.setSelected(false); // tablet only
        if (mIbToolbarRuler != null)
            mIbToolbarRuler.setSelected(false); // tablet only
        if (mIbToolbarSetting != null)
            mIbToolbarSetting.setSelected(false);
        if (mIbToolbarLasso != null)
            mIbToolbarLasso.setSelected(false);
        if (mIbToolbarErase != null)
            mIbToolbarErase.setSelected(false);
        if (mIbToolbarEraseAll != null)
            mIbToolbarEraseAll.setSelected(false);
        if (mIbToolbarPanning != null)
            mIbToolbarPanning.setSelected(false);
    }

    @Override
    public boolean isOutSideTouch(int action, int x, int y) {
        // The global rect is computed in every case, but it is used only outside fragment mode.
        Rect globalRect = new Rect();
        mPenDrawOptionView.getGlobalVisibleRect(globalRect);
        // In fragment mode the view's layout bounds are compared instead of its global rect
        Rect optionRect = CMModelDefine.B.USE_FRAGMENT()
                ? new Rect(mPenDrawOptionView.getLeft(), mPenDrawOptionView.getTop(),
                        mPenDrawOptionView.getRight(), mPenDrawOptionView.getBottom())
                : globalRect;
        // A touch inside the panel returns false, leaving the event to the panel.
        if (optionRect.contains(x, y)) {
            return false;
        }
        // Outside the panel while not tracking, the settings are applied through PEN_DRAW, which
        // hides the panel, and the listener is detached. If tracking, an ACTION_UP only ends
        // tracking and returns false; other tracking actions return true.
        if (!mPenDrawOptionView.getTrackingMode()) {
            onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_DRAW);
            mBaseFragment.setOptionTouchListener(null);
        } else if (action == MotionEvent.ACTION_UP) {
            mPenDrawOptionView.setTrackingMode(false);
            return false;
        }
        return true;
    }

    public void changeToolbarHeight(boolean bIsLandscape) {
        // The height is 43 dp in both orientations. The cast truncates the pixel value returned by
        // dipToPx.
        int iToolbarHeight_E = (int) (bIsLandscape ? Utils.dipToPx(mBaseActivity, 43) : Utils.dipToPx(mBaseActivity, 43));
        mHSvToolbar.getLayoutParams().height = iToolbarHeight_E;

        // Buttons are 65 dp wide in landscape and 53.33 dp in portrait. For example, at density 2
        // that is 130 px and 106 px (106.66 truncated).
        int iToolbarBtnWidth_E = (int) (bIsLandscape ? Utils.dipToPx(mBaseActivity, 65) : Utils.dipToPx(mBaseActivity, 53.33f));
        mIbToolbarPen.getLayoutParams().width = iToolbarBtnWidth_E;
        mIbToolbarErase.getLayoutParams().width = iToolbarBtnWidth_E;
        mIbToolbarEraseAll.getLayoutParams().width = iToolbarBtnWidth_E;
        mIbToolbarLasso.getLayoutParams().width = iToolbarBtnWidth_E;
        mIbToolbarPanning.getLayoutParams().width = iToolbarBtnWidth_E;
        if (Utils.isTablet(mBaseActivity)) {
            mIbToolbarHighlighter.getLayoutParams().width = iToolbarBtnWidth_E;
            mIbToolbarRuler.getLayoutParams().width = iToolbarBtnWidth_E;
        }
        // Only the top padding is kept; this call sets the left, right and bottom padding to 0.
        int iToolbarBtnTopPadding_E = (int) Utils.dipToPx(mBaseActivity, 5);
        mIbToolbarPen.setPadding(0, iToolbarBtnTopPadding_E, 0, 0);
        mIbToolbarErase.setPadding(0, iToolbarBtnTopPadding_E, 0, 0);
        mIbToolbarEraseAll.setPadding(0, iToolbarBtnTopPadding_E, 0, 0);
        mIbToolbarLasso.setPadding(0, iToolbarBtnTopPadding_E, 0, 0);
        mIbToolbarPanning.setPadding(0, iToolbarBtnTopPadding_E, 0, 0);
        if (Utils.isTablet(mBaseActivity)) {
            mIbToolbarHighlighter.setPadding(0, iToolbarBtnTopPadding_E, 0, 0);
            mIbToolbarRuler.setPadding(0, iToolbarBtnTopPadding_E, 0, 0);
        }
    }

    /**
     * The tablet-only buttons are touched only on tablets, where they exist. hide() calls this
     * with false before its delayed task runs, and show() calls it with true.
     */
    public void setToolbarEnabled(boolean bEnable) {
        mIbToolbarPen.setEnabled(bEnable);
        mIbToolbarErase.setEnabled(bEnable);
        mIbToolbarEraseAll.setEnabled(bEnable);
        mIbToolbarLasso.setEnabled(bEnable);
        mIbToolbarPanning.setEnabled(bEnable);
        if (Utils.isTablet(mBaseActivity)) {
            mIbToolbarHighlighter.setEnabled(bEnable);
            mIbToolbarRuler.setEnabled(bEnable);
        }
    }

    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; every other action returns false.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter closes an open panel but returns false, so the key still goes on to its
                // normal handling.
                if (mPenDrawOptionView.getVisibility() == View.VISIBLE) {
                    mPenDrawOptionView.setVisibility(View.GONE);
                    mBaseFragment.setOptionTouchListener(null);
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // When the panel is visible, down moves focus into it and reports the key as
                // handled. Otherwise the key is reported as handled unless panning is the selected
                // tool.
                if (mPenDrawOptionView != null && mPenDrawOptionView.getVisibility() == View.VISIBLE) {
                    mPenDrawOptionView.setFocusable(true);
                    mPenDrawOptionView.setRequestFocus();
                    return true;
                }
                return !mIbToolbarPanning.isSelected();
            default:
                break;
        }
        return false;
    }
}
