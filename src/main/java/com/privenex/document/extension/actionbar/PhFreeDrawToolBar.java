/*
 * Runs the free-draw toolbar of a document screen, turning taps, long presses and hardware keys on
 * its tool buttons into pen, highlighter, ruler, eraser, lasso and panning modes on the shared
 * EvInterface engine and the fragment's action mode. show() starts a pen session and selects the
 * pen, and hide() ends it after a 200 ms delay. A PenDrawOptionsView panel lets the user set a
 * tool's color, thickness and transparency, and an erase popup offers erase and erase-all. Pen
 * type, size and color are snapshotted into fields when a session ends, and each tool's last color
 * is kept in the "PENMODE" preferences, so the next session starts from them.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.input.InputIMEProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/**
 * Keeps two button sets: a phone set without highlighter or ruler, and a tablet set that has them.
 * Both sets write to the same fields, and the click handlers tell them apart by view id.
 */
public class PhFreeDrawToolBar implements View.OnLongClickListener, BTKeyEventListener.onBTKeyListener, DocumentFragment.onOutsideTouchListener, View.OnTouchListener, View.OnClickListener{

	/**
	 * Preference key for the last color applied with the pen tool.
	 */
	public static final String DRAW_PENCLE_TYPE = "pencle_type";
	/**
	 * Preference key for the last color applied with the highlighter tool.
	 */
	public static final String DRAW_HIGHLIGHTER_TYPE = "highlighter_type";
	/**
	 * Preference key for the last color applied with the ruler tool.
	 */
	public static final String DRAW_RULER_TYLE = "ruler_type";

	public DocumentFragment mBaseFragment;
	public Activity mBaseActivity;
	private EvBaseView mSurfaceView;
	/**
	 * Created on the constructing thread. show() posts its setup through it, and hide() and
	 * erase-all post delayed work through it.
	 */
	private Handler mDelayHandler;

	/**
	 * -1 until onEndPenDraw first snapshots the options panel. onStartPenDraw then uses the fixed
	 * defaults (type 0, thickness 5) instead of the snapshot.
	 */
	private int mPenType = -1;
	/**
	 * Raw panel thickness, not the engine size; the engine size is derived as thickness * 72 / 10
	 * when a mode is applied.
	 */
	private int mPenSize = -1;
	/**
	 * Set from the panel in onEndPenDraw and from preferences in onStartPenDraw.
	 */
	private int mPenColor = -1;
	private InputIMEProc mInputProc = null;
	private View.OnKeyListener mBTkeyListener = null;

	private GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	private RelativeLayout mLlEditRoot;
	private ImageButton mIbFreeDraw;
	private HorizontalScrollView mSvToolbar;
	private RadioGroup mRgToolbar;
	private RadioGroup mRgToolbarTablet;

	public RadioButton mToolbarPen;
	public RadioButton mToolbarErase;
	public RadioButton mToolbarEraseAll;
	public RadioButton mToolbarDrawLasso;
	public RadioButton mToolbarPanning;
	//tablet mode only
	public RadioButton mToolbarHighlighter;
	public RadioButton mToolbarRuler;

	/**
	 * Null whenever the erase popup is not on screen. The popup's dismiss listener resets it, so
	 * every isShowing check is preceded by a null check.
	 */
	private PopupWindow mToolbarEraseMorePopupWindow;

	/**
	 * Looked up only in onStartPenDraw. Every method that reads the panel relies on a pen session
	 * having been started once.
	 */
	private PenDrawOptionsView mPenDrawOptionView;
	private SharedPreferences mPenDrawPreferences;

	private int mDocType;

	/**
	 * Reads the document type and style from the fragment and finds the shared action-bar views.
	 * It then wires only the button set that matches the device. The toolbar starts hidden until
	 * show() makes it visible.
	 */
	public PhFreeDrawToolBar(DocumentFragment base) {
		mBaseFragment = base;
		mBaseActivity = mBaseFragment.getActivity();
		mDocType = mBaseFragment.getDocInfo().getDocType();
		mStyleType = GUIStyleInfo.convertDocTypeToStyleType( mDocType );
		mSurfaceView = (EvBaseView)mBaseActivity.findViewById(R.id.EvBaseView);
		mDelayHandler = new Handler();
		mInputProc = mSurfaceView.getIMEProc();
		// Wraps this object as the key listener given to every button, so hardware keys pressed on
		// a focused button reach onBTKey.
		mBTkeyListener = mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);

		LinearLayout llTopBar = (LinearLayout)mBaseActivity.findViewById(R.id.main_actionbar_layout);
		mLlEditRoot = (RelativeLayout) llTopBar.findViewById(R.id.actionbar_edit_root);
		mIbFreeDraw = (ImageButton) mLlEditRoot.findViewById(R.id.actionbar_draw2);

		mSvToolbar = (HorizontalScrollView) llTopBar.findViewById(R.id.toolbar);
		mRgToolbar = (RadioGroup) llTopBar.findViewById(R.id.toolbar_group);
		mRgToolbarTablet = (RadioGroup) llTopBar.findViewById(R.id.tablet_toolbar_group);

		// The toolbar stays hidden until show() runs its posted setup.
		mSvToolbar.setVisibility(View.GONE);
		if(Utils.isPhone(mBaseActivity)){
			initPhoneSetting();
			mRgToolbarTablet.setVisibility(View.GONE);
		}else{
			initTabletSetting();
			mRgToolbar.setVisibility(View.GONE);
		}

		// For document type 6, the drawing tools are hidden. Only erase-all and panning stay
		// visible, and the tablet's highlighter and ruler are hidden too.
		if(mBaseFragment.getDocInfo().getDocType() == 6) {
			mToolbarPen.setVisibility(View.GONE);
			mToolbarErase.setVisibility(View.GONE);
			mToolbarDrawLasso.setVisibility(View.GONE);

			if (Utils.isTablet(mBaseActivity)) {
				mToolbarHighlighter.setVisibility(View.GONE);
				mToolbarRuler.setVisibility(View.GONE);
			}
		}


		// Mode 0 is Context.MODE_PRIVATE. This file holds the last color of the pen, highlighter
		// and ruler under the keys above.
		mPenDrawPreferences = mBaseActivity.getSharedPreferences("PENMODE", 0);
	}

	/**
	 * Binds the phone button ids and registers this object for long clicks (tooltips), keys and
	 * clicks. Each button is null-checked, so a layout without one of them is skipped.
	 */
	private void initPhoneSetting() {
		if(null != mLlEditRoot) {
			mToolbarPen = (RadioButton) mLlEditRoot.findViewById(R.id.toolbar_pen);
			mToolbarErase = (RadioButton) mLlEditRoot.findViewById(R.id.toolbar_erase);
			mToolbarEraseAll = (RadioButton) mLlEditRoot.findViewById(R.id.toolbar_eraseall);
			mToolbarDrawLasso = (RadioButton) mLlEditRoot.findViewById(R.id.actionbar_lasso);
			mToolbarPanning = (RadioButton) mLlEditRoot.findViewById(R.id.edit_toolbar_freedraw_Panning);
		}

		if(null != mToolbarPen){
			mToolbarPen.setLongClickable(true);
			mToolbarPen.setOnLongClickListener(this);
			mToolbarPen.setOnKeyListener(mBTkeyListener);
			mToolbarPen.setOnClickListener(this);
		}

		if(null != mToolbarErase){
			mToolbarErase.setLongClickable(true);
			mToolbarErase.setOnLongClickListener(this);
			mToolbarErase.setOnKeyListener(mBTkeyListener);
			mToolbarErase.setOnClickListener(this);
		}

		if(null != mToolbarEraseAll){
			mToolbarEraseAll.setLongClickable(true);
			mToolbarEraseAll.setOnLongClickListener(this);
			mToolbarEraseAll.setOnKeyListener(mBTkeyListener);
			mToolbarEraseAll.setOnClickListener(this);
		}

		if(null != mToolbarDrawLasso){
			mToolbarDrawLasso.setLongClickable(true);
			mToolbarDrawLasso.setOnLongClickListener(this);
			mToolbarDrawLasso.setOnKeyListener(mBTkeyListener);
			mToolbarDrawLasso.setOnClickListener(this);
		}

		if(null != mToolbarPanning) {
			mToolbarPanning.setLongClickable(true);
			mToolbarPanning.setOnLongClickListener(this);
			mToolbarPanning.setOnKeyListener(mBTkeyListener);
			mToolbarPanning.setOnClickListener(this);
		}
	}

	/**
	 * Binds the tablet button ids, including highlighter and ruler, and registers the same
	 * listeners as the phone set. Unlike the phone setup, these lookups are not null-checked.
	 */
	private void initTabletSetting() {
		mToolbarPen = (RadioButton) mLlEditRoot.findViewById(R.id.tablet_toolbar_pen);
		{
			mToolbarPen.setLongClickable(true);
			mToolbarPen.setOnLongClickListener(this);
			mToolbarPen.setOnKeyListener(mBTkeyListener);
			mToolbarPen.setOnClickListener(this);
		}

		mToolbarHighlighter = (RadioButton) mLlEditRoot.findViewById(R.id.tablet_toolbar_highlighter);
		{
			mToolbarHighlighter.setLongClickable(true);
			mToolbarHighlighter.setOnLongClickListener(this);
			mToolbarHighlighter.setOnKeyListener(mBTkeyListener);
			mToolbarHighlighter.setOnClickListener(this);
		}

		mToolbarRuler = (RadioButton) mLlEditRoot.findViewById(R.id.tablet_toolbar_ruler);
		{
			mToolbarRuler.setLongClickable(true);
			mToolbarRuler.setOnLongClickListener(this);
			mToolbarRuler.setOnKeyListener(mBTkeyListener);
			mToolbarRuler.setOnClickListener(this);
		}

		mToolbarErase = (RadioButton) mLlEditRoot.findViewById(R.id.tablet_toolbar_erase);
		{
			mToolbarErase.setLongClickable(true);
			mToolbarErase.setOnLongClickListener(this);
			mToolbarErase.setOnKeyListener(mBTkeyListener);
			mToolbarErase.setOnClickListener(this);
		}

		mToolbarDrawLasso = (RadioButton) mLlEditRoot.findViewById(R.id.tablet_actionbar_lasso);
		{
			mToolbarDrawLasso.setLongClickable(true);
			mToolbarDrawLasso.setOnLongClickListener(this);
			mToolbarDrawLasso.setOnKeyListener(mBTkeyListener);
			mToolbarDrawLasso.setOnClickListener(this);
		}

		mToolbarPanning = (RadioButton) mLlEditRoot.findViewById(R.id.tablet_edit_toolbar_freedraw_Panning);
		{
			mToolbarPanning.setLongClickable(true);
			mToolbarPanning.setOnLongClickListener(this);
			mToolbarPanning.setOnKeyListener(mBTkeyListener);
			mToolbarPanning.setOnClickListener(this);
		}

		mToolbarEraseAll = (RadioButton) mLlEditRoot.findViewById(R.id.tablet_toolbar_erase_all);
		{
			mToolbarEraseAll.setLongClickable(true);
			mToolbarEraseAll.setOnLongClickListener(this);
			mToolbarEraseAll.setOnKeyListener(mBTkeyListener);
			mToolbarEraseAll.setOnClickListener(this);
		}
	}

	/**
	 * Phone variant. It records the action mode on the fragment, then pushes the matching settings
	 * to the engine. For the three drawing modes, the engine pen mode is picked from the panel's
	 * type, not from the mode passed in. Any mode not listed only changes the fragment's action
	 * mode.
	 */
	private void onChangePenDrawMode(PhActionMode mode) {
		mBaseFragment.setActionMode(mode);
		switch(mode) {
			case PEN_DRAW:
			case PEN_HIGHLIGHT:
			case PEN_RULER:
				SharedPreferences.Editor pref = mPenDrawPreferences.edit();
				// The panel's current color is applied to the engine below, and for types 0, 1 and
				// 3 it is also saved as that tool's last color.
				int color = mPenDrawOptionView.getColor();

				int type = mPenDrawOptionView.getType();
				switch(type){
					case 0:
						pref.putInt(DRAW_PENCLE_TYPE, color);
						pref.apply();
						EvInterface.getInterface().ISetPenMode(2, true);
						break;
					case 1:
						pref.putInt(DRAW_HIGHLIGHTER_TYPE, color);
						pref.apply();
						EvInterface.getInterface().ISetPenMode(5, true);
						break;
					case 2:
						// Type 2 switches the engine to pen mode 1 without saving a color.
						EvInterface.getInterface().ISetPenMode(1, true);
						break;
					case 3:
						pref.putInt(DRAW_RULER_TYLE, color);
						pref.apply();
						EvInterface.getInterface().ISetPenMode(8, true);
						break;
				}

				int size = mPenDrawOptionView.getThickness();
				// Converts the panel thickness to the engine size with integer division. For
				// example, thickness 5 gives 5 * 72 / 10 = 36, and thickness 3 gives 216 / 10 =
				// 21.
				size = size * 72 / 10;
				EvInterface.getInterface().ISetPenSize(size);
				EvInterface.getInterface().ISetPenColor(color);
				EvInterface.getInterface().ISetPenTransparency(mPenDrawOptionView.getTransparency());
				// Applying a drawing mode always closes the options panel and ends its tracking,
				// so a confirmed choice also dismisses the panel.
				mPenDrawOptionView.setVisibility(View.GONE);
				mPenDrawOptionView.setTrackingMode(false);
				break;

			case PEN_OPTION:
				// Only reveals the panel. Its position and animation are set earlier by
				// onInitPenDrawOption.
				mPenDrawOptionView.setVisibility(View.VISIBLE);
				break;

			case PEN_EREASE:
				EvInterface.getInterface().ISetPenMode(10, true);
				break;

			case PEN_LASSO:
				EvInterface.getInterface().ISetPenMode(9, true);
				// Lasso also switches the engine's infra draw mode to 1. onEndLasso sets it back
				// to 0.
				EvInterface.getInterface().ISetInfraPenDrawMode(1);
				break;

			case NORMAL:
				EvInterface.getInterface().ISetPenMode(0, true);
				break;

			default:
				break;
		}
	}

	/**
	 * Tablet variant of onChangePenDrawMode. Here the mode itself picks the tool, and each tool
	 * uses its own thickness. The pencil thickness is the starting size, and the highlighter and
	 * ruler cases replace it with their own values.
	 */
	private void onChangePenDrawModeForTablet(PhActionMode mode) {
		mBaseFragment.setActionMode(mode);
		switch(mode) {
			case PEN_DRAW:
			case PEN_HIGHLIGHT:
			case PEN_RULER:
				SharedPreferences.Editor pref = mPenDrawPreferences.edit();
				int color = mPenDrawOptionView.getColor();

				int size = mPenDrawOptionView.getPencleThickness();
				size = size * 72 / 10;
				switch(mode) {
					case PEN_DRAW:
						pref.putInt(DRAW_PENCLE_TYPE, color);
						pref.apply();
						// Choosing the pen detaches this object as the option-touch listener, so
						// outside touches no longer reach isOutSideTouch.
						mBaseFragment.setOptionTouchListener(null);
						EvInterface.getInterface().ISetPenMode(2, true);
						break;
					case PEN_HIGHLIGHT:
						pref.putInt(DRAW_HIGHLIGHTER_TYPE, color);
						pref.apply();
						EvInterface.getInterface().ISetPenMode(5, true);

						size = mPenDrawOptionView.getHighlighterThickness();
						size = size * 72 / 10;
						break;
					case PEN_RULER:
						pref.putInt(DRAW_RULER_TYLE, color);
						pref.apply();
						EvInterface.getInterface().ISetPenMode(8, true);

						size = mPenDrawOptionView.getRulerThickness();
						size = size * 72 / 10;
						break;
					default:
						break;
				}

				EvInterface.getInterface().ISetPenSize(size);
				EvInterface.getInterface().ISetPenColor(color);
				EvInterface.getInterface().ISetPenTransparency(mPenDrawOptionView.getTransparency());
				mPenDrawOptionView.setVisibility(View.GONE);
				mPenDrawOptionView.setTrackingMode(false);
				break;

			case PEN_OPTION:
				// For every document type except 5, the panel's pen options are hidden before the
				// panel is shown.
				if(mDocType != 5) {
					mPenDrawOptionView.hidePenOption();
				}
				mPenDrawOptionView.setVisibility(View.VISIBLE);
				break;

			case PEN_EREASE:
				EvInterface.getInterface().ISetPenMode(10, true);
				break;

			case PEN_LASSO:
				EvInterface.getInterface().ISetPenMode(9, true);
				EvInterface.getInterface().ISetInfraPenDrawMode(1);
				break;

			case NORMAL:
				EvInterface.getInterface().ISetPenMode(0, true);
				break;

			default:
				break;
		}
	}

	/**
	 * Puts the fragment and the surface view back in NORMAL and the infra draw mode back to 0. The
	 * engine pen mode is left as it is.
	 */
	private void onEndLasso() {
		mBaseFragment.setActionMode(PhActionMode.NORMAL);
		EvInterface.getInterface().ISetInfraPenDrawMode(0);
		mSurfaceView.setActionModeDeprecated(PhActionMode.NORMAL);
	}

	/**
	 * Snapshots the panel's type, thickness and color so the next onStartPenDraw restores them. It
	 * then returns the engine to pen mode 0 and infra draw mode 0 and hides the panel.
	 */
	private void onEndPenDraw(){
		mPenType = mPenDrawOptionView.getType();
		mPenSize = mPenDrawOptionView.getThickness();
		mPenColor = mPenDrawOptionView.getColor();

		onChangePenDrawMode(PhActionMode.NORMAL);

		mPenDrawOptionView.setVisibility(View.GONE);
		EvInterface.getInterface().ISetInfraPenDrawMode(0);
	}

	/**
	 * Clears all ink through the engine, then leaves the eraser as the active tool. The erase
	 * button is selected right away, not erase-all.
	 */
	private void onEraseAllToolbar(){
		EvInterface.getInterface().IInfraPenAllErase(true);
		// Captures whether the eraser was already selected. If so, it is selected again after
		// getDelayTime() milliseconds.
		final View runView = mToolbarErase.isSelected() ? mToolbarErase : null;
		mDelayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (runView != null)
					runView.setSelected(true);
			}
		}, getDelayTime());

		onChangePenDrawMode(PhActionMode.PEN_EREASE);
		setSelectedClear();
		mToolbarErase.setSelected(true);
	}

	/**
	 * A tap on an eraser that is already selected toggles the erase popup. In every case the
	 * engine then switches to erase mode 10 and the eraser becomes the only selected button.
	 */
	private void onEraseToolbar(){
		if(mToolbarErase.isSelected()) { showEraseMorePopupWindow(); }

		onChangePenDrawMode(PhActionMode.PEN_EREASE);
		setSelectedClear();
		mToolbarErase.setSelected(true);
	}

	/**
	 * The first tap on the highlighter applies it. A tap while it is already selected also places,
	 * animates and opens the options panel, and registers this object so outside touches reach
	 * isOutSideTouch.
	 */
	private void onHighlighterToolbar(){
		if(Utils.isTablet(mBaseActivity)) {
			if(mToolbarHighlighter.isSelected()){
				onInitPenDrawOption();
				onChangePenDrawModeForTablet(PhActionMode.PEN_HIGHLIGHT);
				onChangePenDrawModeForTablet(PhActionMode.PEN_OPTION);
				mBaseFragment.setOptionTouchListener(this);
			}else{
				// Style 1 matches the highlighter type used by runEditToolbar and onStartPenDraw.
				mPenDrawOptionView.setInitStyle(1);
				onChangePenDrawModeForTablet(PhActionMode.PEN_HIGHLIGHT);
			}
		}else{
			if(mToolbarHighlighter.isSelected()){
				onInitPenDrawOption();
				onChangePenDrawMode(PhActionMode.PEN_OPTION);
				mBaseFragment.setOptionTouchListener(this);
			}else{
				onChangePenDrawMode(PhActionMode.PEN_HIGHLIGHT);
				mBaseFragment.setOptionTouchListener(null);
			}
		}

		// Selection is cleared and set after the branches, because they test the button's previous
		// selected state.
		setSelectedClear();
		mToolbarHighlighter.setSelected(true);
	}

	/**
	 * Anchors the panel under the active pen button, then attaches the show animation, which is
	 * used when the panel next becomes visible.
	 */
	private void onInitPenDrawOption() {
		onPositionSet();

		Animation anim = AnimationUtils.loadAnimation(mBaseActivity, R.anim.custom_left_popup_show_anim_style);
		mPenDrawOptionView.setAnimation(anim);
	}

	/**
	 * Uses the PEN_LASSO mode (engine mode 9, infra draw mode 1). onStartLasso instead sets
	 * EDIT_LASSO on the fragment and the surface view.
	 */
	private void onLassoToolbar(){
		onChangePenDrawMode(PhActionMode.PEN_LASSO);
		setSelectedClear();
		mToolbarDrawLasso.setSelected(true);
	}

	private void onPanningToolbar(){
		// Panning is set on both the fragment and the surface view. The engine pen mode is set to
		// 0 with false as the second argument, while the other mode changes pass true.
		mBaseFragment.setActionMode(PhActionMode.EDIT_PANNING);
		mSurfaceView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);
		EvInterface.getInterface().ISetPenMode(0, false);
		setSelectedClear();
        mToolbarPanning.setSelected(true);
	}

	/**
	 * Same two-tap pattern as the highlighter: the first tap applies the pen and a second tap
	 * opens its options. On a tablet, the first tap also ends any lasso and resets the panel to
	 * style 0.
	 */
	private void onPenToolbar(){
		if(Utils.isTablet(mBaseActivity)) {
			if(mToolbarPen.isSelected()){
				onInitPenDrawOption();
				onChangePenDrawModeForTablet(PhActionMode.PEN_DRAW);
				onChangePenDrawModeForTablet(PhActionMode.PEN_OPTION);
				mBaseFragment.setOptionTouchListener(this);
			}else{
				onEndLasso();
				mPenDrawOptionView.setInitStyle(0);
				onChangePenDrawModeForTablet(PhActionMode.PEN_DRAW);
			}
		}else{
			if(mToolbarPen.isSelected()){
				onInitPenDrawOption();
				onChangePenDrawMode(PhActionMode.PEN_OPTION);
				mBaseFragment.setOptionTouchListener(this);
			}else{
				onChangePenDrawMode(PhActionMode.PEN_DRAW);
				mBaseFragment.setOptionTouchListener(null);
			}
		}

		setSelectedClear();
		mToolbarPen.setSelected(true);
	}

	/**
	 * Centers the options panel horizontally under the active pen button and places its top at the
	 * bottom of the edit bar. The margin is clamped at 0. For example, group left 0, button left
	 * 40, button width 60 and panel width 300 give 0 + 40 + 30 - 150 = -80, which becomes 0.
	 */
	private void onPositionSet() {
		int penDrawWidth = mPenDrawOptionView.getWidth();
		// Width 0 means the panel has not been laid out yet. measure(0, 0) passes UNSPECIFIED
		// specs, so its natural width is used instead.
		if(penDrawWidth == 0) {
			mPenDrawOptionView.measure(0, 0);
			penDrawWidth = mPenDrawOptionView.getMeasuredWidth();
		}

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mPenDrawOptionView.getLayoutParams();

		int leftMargin = 0;
		if(Utils.isTablet(mBaseActivity)) {
			// On a tablet the anchor is the highlighter or the ruler when one is selected, and the
			// pen otherwise.
			RadioButton nowPenBtn = mToolbarPen;
			if(mToolbarHighlighter.isSelected()){
				nowPenBtn = mToolbarHighlighter;
			}else if(mToolbarRuler.isSelected()) {
				nowPenBtn = mToolbarRuler;
			}
			leftMargin = mRgToolbarTablet.getLeft() + nowPenBtn.getLeft() +  nowPenBtn.getWidth() / 2 - penDrawWidth / 2;
		}else{
			leftMargin = mRgToolbar.getLeft() + mToolbarPen.getLeft() +  mToolbarPen.getWidth() / 2 - penDrawWidth / 2;
		}
		// The margins are written into the panel's existing layout params object.
		params.leftMargin = leftMargin >= 0 ? leftMargin : 0;
		params.topMargin = mLlEditRoot.getBottom();
	}

	/**
	 * Same two-tap pattern as the highlighter, using style 3 and the tablet mode handler. Only the
	 * first-tap branch updates the button selection.
	 */
	private void onRulerToolbar(){
		if(mToolbarRuler.isSelected()){
			onInitPenDrawOption();
			onChangePenDrawModeForTablet(PhActionMode.PEN_RULER);
			onChangePenDrawModeForTablet(PhActionMode.PEN_OPTION);
			mBaseFragment.setOptionTouchListener(this);
		}else{
			mPenDrawOptionView.setInitStyle(3);
			onChangePenDrawModeForTablet(PhActionMode.PEN_RULER);

			setSelectedClear();
			mToolbarRuler.setSelected(true);
		}
	}

	private void onStartLasso() {
		mBaseFragment.setActionMode(PhActionMode.EDIT_LASSO);
		EvInterface.getInterface().ISetPenMode(9, true);
		EvInterface.getInterface().ISetInfraPenDrawMode(1);
		mSurfaceView.setActionModeDeprecated(PhActionMode.EDIT_LASSO);
	}

	/**
	 * Binds the options panel and fills it for the current pen type. With no snapshot yet
	 * (mPenType -1), it uses type 0 with thickness 5 and the saved pencil color. Otherwise it uses
	 * the saved color for types 0, 1 and 3; any other type keeps the color at -1. Finally it
	 * switches the engine's infra draw mode to 1.
	 */
	private void onStartPenDraw() {
		mPenDrawOptionView = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
		mPenDrawOptionView.setStyleType(mStyleType);

		if(mPenType == -1){
			int color = mPenDrawPreferences.getInt(DRAW_PENCLE_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color08)); // 기본색
			mPenDrawOptionView.initOptions(0, 5, color);
		}else{
			int color = -1;
			if(mPenType == 0){
				color = mPenDrawPreferences.getInt(DRAW_PENCLE_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color08)); // 기본색
			}else if(mPenType == 1){
				color = mPenDrawPreferences.getInt(DRAW_HIGHLIGHTER_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color09)); // 기본색
			}else if(mPenType == 3){
				color = mPenDrawPreferences.getInt(DRAW_RULER_TYLE, mBaseActivity.getResources().getColor(R.color.marker_color08)); // 기본색
			}
			// The color read here replaces the snapshotted color, so a restored session uses the
			// tool's last saved color.
			mPenColor = color;
			mPenDrawOptionView.initOptions(mPenType, mPenSize, color);
		}

		EvInterface.getInterface().ISetInfraPenDrawMode(1);
	}

	/**
	 * Tells the main action bar that a toolbar command is about to run, then resolves a view id.
	 * If no view is given, it uses the checked button of the group for the device and marks that
	 * button selected.
	 */
	private void runEditToolbar( View selectMenu ){
		( (EvBaseViewerFragment )mBaseFragment ).getMainActionBar().onCommand( ActionBarDefine.ActionBarCmd.ACTION_PRE_RUN_EDIT_TOOLBAR );

		int viewId;
		if( null == selectMenu ){
			if( Utils.isPhone( mBaseActivity ) ) {
				viewId = mRgToolbar.getCheckedRadioButtonId();
				mRgToolbar.findViewById( viewId ).setSelected( true );
			}
			else {
				viewId = mRgToolbarTablet.getCheckedRadioButtonId();
				mRgToolbarTablet.findViewById( viewId ).setSelected( true );
			}
		}
		else {
			viewId = selectMenu.getId();
		}

		runEditToolbar( viewId );
	}

	/**
	 * Deselects every tool button. Highlighter and ruler are deselected only on tablets, where
	 * they exist.
	 */
	private void setSelectedClear() {
		mToolbarPen.setSelected(false);
		mToolbarErase.setSelected(false);
		mToolbarDrawLasso.setSelected(false);
		mToolbarPanning.setSelected(false);
		mToolbarEraseAll.setSelected(false);
		if( Utils.isTablet( mBaseActivity )){
			mToolbarHighlighter.setSelected(false);
			mToolbarRuler.setSelected(false);
		}
	}

	/**
	 * <pre>
	 * DrawMore 삭제 버튼 선택시, 하위팝업을 보여준다.
	 * 	+---------+
	 * 	| Erase   |
	 * 	+---------+
	 * </pre>
	 */
	private void showEraseMorePopupWindow(){
		// 기존 팝업이 보여지고, 삭제버튼을 눌렀을 때는 바로 사라지게 한다.
		if(mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing()) {
			// Dismissing here also fires the dismiss listener. The field is nulled explicitly as
			// well, before returning.
			mToolbarEraseMorePopupWindow.dismiss();
			mToolbarEraseMorePopupWindow = null;
			return;
		} // end if

		LayoutInflater layoutInflater = (LayoutInflater)mBaseActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View viewToolbarMorePopup = layoutInflater.inflate(R.layout.free_draw_toolbar_erase_popup_window, null);
		// ACTION_OUTSIDE is delivered only because the window is made outside-touchable below. The
		// listener returns false, so the touch is not consumed.
		viewToolbarMorePopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    mToolbarEraseMorePopupWindow.dismiss();
                }
                return false;
            }
        });

		mToolbarEraseMorePopupWindow = new PopupWindow(viewToolbarMorePopup);
		mToolbarEraseMorePopupWindow.setOutsideTouchable(true);

		mToolbarEraseMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Nulling the field here keeps every isShowing check in this class guarded by its
				// null test.
				mToolbarEraseMorePopupWindow = null;
			}
		});

		final int popoverItemBG = GUIStyleInfo.getPopoverItemBGSelector(mStyleType);
		mEraseButton = (Button) viewToolbarMorePopup.findViewById(R.id.erase);
		mEraseButton.setBackgroundResource( popoverItemBG );

		mEraseAllButton = (Button) viewToolbarMorePopup.findViewById(R.id.erase_all);
		mEraseAllButton.setBackgroundResource( popoverItemBG );

		mToolbarEraseMorePopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Measures with unspecified specs to get the content's natural width. Both buttons and the
		// window are then set to that width, so the two entries line up.
		viewToolbarMorePopup.measure(0, 0);
		final int perferredWidth = viewToolbarMorePopup.getMeasuredWidth();

		mEraseButton.setWidth(perferredWidth);
		mEraseAllButton.setWidth(perferredWidth);
		mToolbarEraseMorePopupWindow.setWidth(perferredWidth);

		mEraseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the pen session before erasing. If the eraser is still selected,
				// onEraseToolbar toggles this popup closed and nulls the field, so the later
				// dismiss is skipped by the null check.
				onEndPenDraw();
				onEraseToolbar();

				if(mToolbarEraseMorePopupWindow != null) {
					mToolbarEraseMorePopupWindow.dismiss();
				}
			}
		});

		mEraseAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the pen session, clears all ink and leaves the eraser selected. The null
				// check guards against the popup having been dismissed meanwhile.
				onEndPenDraw();
				onEraseAllToolbar();

				if(mToolbarEraseMorePopupWindow != null) {
					mToolbarEraseMorePopupWindow.dismiss();
				}
			}
		});

		//
		// PopupWindow 가 표시될 Button의 위치를 계산한다.
		//
		int[] location = new int[2];
		// The window position gives the anchor's x and y, and the visible rect gives its size. For
		// example, with the anchor at x 200 and 80 wide and a popup 160 wide, x = 200 - 80 + 40 =
		// 160, which centers the popup under the eraser, and y is the anchor's bottom edge.
		mToolbarErase.getLocationInWindow(location);
		Rect anchorRect = new Rect();
		mToolbarErase.getGlobalVisibleRect(anchorRect);

		// For Animation
		mToolbarEraseMorePopupWindow.setAnimationStyle(R.style.CustomLeftPopupAnimation);
		// PopupWindow 를 표시한다
		mToolbarEraseMorePopupWindow.showAtLocation(viewToolbarMorePopup, Gravity.TOP | Gravity.LEFT, location[0] - (perferredWidth/2) + (anchorRect.width()/2), location[1] + anchorRect.height());

	}
	/**
	 * 삭제 팝업창, 텝 버튼들.
	 */
	private Button mEraseButton;
	private Button mEraseAllButton;

	/**
	 * 액션바 사이즈 변경
	 * @param isLandscape
	 */
	public void changeToolbarHeight(boolean isLandscape) {
		// Values are in dp. The height is 43 in both orientations; the button width is 53.33 in
		// portrait and 65 in landscape, and the top padding is 5.
		float PUI_FREE_DRAW_CONTAINER_HEIGHT = 43.0f;
		float PUI_FREE_DRAW_BUTTON_WIDTH = 53.33f;
		float PUI_FREE_DRAW_IMAGEBUTTON_TOPPADDING = 5.0f;


		if( isLandscape ){
			PUI_FREE_DRAW_CONTAINER_HEIGHT = 43.0f;
			PUI_FREE_DRAW_BUTTON_WIDTH = 65.0f;
		}

		int toolbarContainerHeight = (int)Utils.dipToPx( mBaseActivity, PUI_FREE_DRAW_CONTAINER_HEIGHT ); //43
		// Only the scroll container's height and the buttons' widths are changed. The radio groups
		// keep their own layout params.
		mSvToolbar.getLayoutParams().height = toolbarContainerHeight;

		int toolbarWidth = (int)Utils.dipToPx( mBaseActivity, PUI_FREE_DRAW_BUTTON_WIDTH );
		mToolbarPen.getLayoutParams().width = toolbarWidth;
		mToolbarErase.getLayoutParams().width = toolbarWidth;
		mToolbarEraseAll.getLayoutParams().width = toolbarWidth;
		mToolbarDrawLasso.getLayoutParams().width = toolbarWidth;
		mToolbarPanning.getLayoutParams().width = toolbarWidth;
		if(Utils.isTablet(mBaseActivity)) {
			mToolbarHighlighter.getLayoutParams().width = toolbarWidth;
			mToolbarRuler.getLayoutParams().width = toolbarWidth;
		}

		int top = (int)Utils.dipToPx( mBaseActivity, PUI_FREE_DRAW_IMAGEBUTTON_TOPPADDING );
		mToolbarPen.setPadding(0, top, 0, 0);
		mToolbarErase.setPadding(0, top, 0, 0);
		mToolbarEraseAll.setPadding(0, top, 0, 0);
		mToolbarDrawLasso.setPadding(0, top, 0, 0);
		mToolbarPanning.setPadding(0, top, 0, 0);
		if( Utils.isTablet( mBaseActivity )){
			mToolbarHighlighter.setPadding(0, top, 0, 0);
			mToolbarRuler.setPadding(0, top, 0, 0);
		}
	}

	/**
	 * Returns false when the toolbar is not visible. A visible options panel or erase popup is
	 * closed first and true is returned while the toolbar stays up, so closing takes two calls in
	 * that case.
	 */
	public boolean hide(){
		mBaseFragment.onActionBarEvent( 292 );
		mIbFreeDraw.setSelected(false);

		if(mSvToolbar.getVisibility() != View.VISIBLE)
			return false;

		if(mBaseFragment.getActionMode() == PhActionMode.PEN_OPTION){
			// Applying PEN_DRAW confirms the panel's current settings and hides the panel.
			onChangePenDrawMode(PhActionMode.PEN_DRAW);
			return true;
		}else if(mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing()){
			mToolbarEraseMorePopupWindow.dismiss();
			return true;
		}

		// A lasso is ended unless a shape is being drawn. A slide fragment is first prepared for
		// the screen change.
		if(mBaseFragment.getActionMode() != PhActionMode.EDIT_DRAW_SHAPE ){
			if ( mBaseFragment instanceof PPTMainFragment) {
				PPTMainFragment pptFrag = (PPTMainFragment) mBaseFragment;
				pptFrag.prepareChangeScreen();
			}
			onEndLasso();
		}
		// The buttons are disabled and the pen session is snapshotted at once. The toolbar itself
		// is hidden, and its selection cleared, 200 ms later.
		setToolbarEnabled( false );
		onEndPenDraw();

		mDelayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSvToolbar.setVisibility(View.GONE);
				setSelectedClear();
			}
		}, getDelayTime());

		return true;
	}

	@Override
	public boolean isOutSideTouch(int AM, int x, int y) {
		if(mPenDrawOptionView.getVisibility() != View.VISIBLE)
			return false;

		Rect penDrawOptionRect = new Rect();
		mPenDrawOptionView.getGlobalVisibleRect(penDrawOptionRect);
		Rect responseRect;
		if( CMModelDefine.B.USE_FRAGMENT() ) {
			responseRect = new Rect(mPenDrawOptionView.getLeft(), mPenDrawOptionView.getTop(), mPenDrawOptionView.getRight(), mPenDrawOptionView.getBottom());
		}else {
			responseRect = penDrawOptionRect;
		}

		if(responseRect.contains(x,y))
			return false;

		if(!mPenDrawOptionView.getTrackingMode()) {
			onChangePenDrawMode(PhActionMode.PEN_DRAW);
			mBaseFragment.setOptionTouchListener(null);
		} else if(AM == MotionEvent.ACTION_UP) {
			mPenDrawOptionView.setTrackingMode(false);
			return false;
		}

		return true;
	}

	/**
	 * Visible here means the scroll container is VISIBLE.
	 */
	public boolean isShowing() {
		return (mSvToolbar.getVisibility() == View.VISIBLE);
	}

	//***********************************************************************
	// BT Keyboard
	//***********************************************************************
	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) {
		// Acts only on ACTION_DOWN and returns whether the key was consumed. For document type 3
		// the fragment is treated as a slide fragment and its video is stopped first, on every key
		// event.
		boolean bConsumed = false;

		if(mBaseFragment.getDocInfo().getDocType() == 3)
			((PPTMainFragment)mBaseFragment).onStopVideo();

		switch(event.getAction()) {
			case KeyEvent.ACTION_DOWN:

				// Back or Escape closes an open erase popup and is consumed before the per-key
				// handling below.
				if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {

					if(mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing()){
						mToolbarEraseMorePopupWindow.dismiss();
						return true;
					}
				}


				switch (keyCode) {
					// Back clears toolbar focus and returns focus to the fragment, but is not
					// consumed, so it is handled further.
					case KeyEvent.KEYCODE_BACK:
						if(mSvToolbar != null && mSvToolbar.getVisibility()==View.VISIBLE ) {
							mRgToolbar.clearFocus();
							mRgToolbarTablet.clearFocus();
						}
						((EvBaseViewerFragment)mBaseFragment).setFocus();

						bConsumed = false;
						break;

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						// While the erase popup is open, Enter clicks whichever of its two buttons
						// has focus. If neither has, it falls through to close the panel and the
						// popup, without consuming the key.
						if( mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing() ) {
							// erase all popup show
							if(mEraseButton != null && mEraseButton.isFocused()) {
								mEraseButton.performClick();
								bConsumed = true;
								break;
							}
							if(mEraseAllButton != null && mEraseAllButton.isFocused()) {
								mEraseAllButton.performClick();
								bConsumed = true;
								break;
							}
						}

						// 그리기 옵션 팝업 열려있을경우
						if(mPenDrawOptionView.getVisibility() == View.VISIBLE) {
							mPenDrawOptionView.setVisibility(View.GONE);
							mBaseFragment.setOptionTouchListener(null);
						}


						if(mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing()) {
							mToolbarEraseMorePopupWindow.dismiss();
						}

						bConsumed = false;
						break;

					case KeyEvent.KEYCODE_TAB:
					case KeyEvent.KEYCODE_F2:
						if(mSvToolbar != null && mSvToolbar.getVisibility()==View.VISIBLE ) {
							mRgToolbar.clearFocus();
							mRgToolbarTablet.clearFocus();
						}

						((EvBaseViewerFragment)mBaseFragment).setFocus();
						bConsumed = false;
						break;

					// Escape does the same focus reset as Tab and Back but is consumed.
					case KeyEvent.KEYCODE_ESCAPE:
						if( mSvToolbar != null && mSvToolbar.getVisibility()==View.VISIBLE ) {
							mRgToolbar.clearFocus();
							mRgToolbarTablet.clearFocus();
						}

						((EvBaseViewerFragment)mBaseFragment).setFocus();
						bConsumed = true;
						break;

					case KeyEvent.KEYCODE_DPAD_UP:
						// Inside the popup, Up moves from erase-all to erase and stays on erase.
						// Outside the popup, Up is not consumed.
						if( mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing() ) {
							// erase all popup show
							if(mEraseAllButton != null && mEraseAllButton.isFocused()) {
								mEraseButton.requestFocus();
								bConsumed = true;
								break;
							}
							if(mEraseButton != null && mEraseButton.isFocused()) {
								// latest cursor view is keep
								bConsumed = true;
								break;
							}
						}

						bConsumed = false;
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Inside the popup, Down moves from erase to erase-all, stays on
						// erase-all, and focuses erase-all when neither has focus. Otherwise,
						// focus moves into a visible options panel.
						if( mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing() ) {
							// erase all popup show
							if(mEraseButton != null && mEraseButton.isFocused()) {
								mEraseAllButton.requestFocus();
								bConsumed = true;
								break;
							}
							if(mEraseAllButton != null && mEraseAllButton.isFocused()) {
								// latest cursor view is keep
								bConsumed = true;
								break;
							}

							mEraseAllButton.requestFocus();
							bConsumed = true;
							break;
						}

						if( mPenDrawOptionView!=null && mPenDrawOptionView.getVisibility()==View.VISIBLE ) {
							mPenDrawOptionView.setFocusable( true );
							mPenDrawOptionView.setRequestFocus();
							bConsumed = true;
							break;
						}

						// With no popup or panel open, Down is consumed unless the panning tool is
						// selected.
						bConsumed = !mToolbarPanning.isSelected();
						break;

					default: bConsumed = false;
				}

				break;
			case KeyEvent.ACTION_UP:
			default:
				break;
		}

		return bConsumed;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if(id == R.id.toolbar_pen || id == R.id.tablet_toolbar_pen) {
			if(id == R.id.tablet_toolbar_pen) {
				onChangePenDrawModeForTablet(PhActionMode.PEN_EREASE);
			} else {
				onChangePenDrawMode(PhActionMode.PEN_EREASE);
			}
			onPenToolbar();
		} else if(id == R.id.tablet_toolbar_highlighter) {
			onChangePenDrawModeForTablet(PhActionMode.PEN_EREASE);
			onHighlighterToolbar();
		} else if(id == R.id.tablet_toolbar_ruler) {
			onChangePenDrawModeForTablet(PhActionMode.PEN_EREASE);
			onRulerToolbar();
		} else if (id == R.id.toolbar_erase || id == R.id.tablet_toolbar_erase) {
			onEraseToolbar();
		} else if (id == R.id.toolbar_eraseall || id == R.id.tablet_toolbar_erase_all) {
			onEraseAllToolbar();
		} else if(id == R.id.actionbar_lasso || id == R.id.tablet_actionbar_lasso) {
			onLassoToolbar();
		} else if(id == R.id.edit_toolbar_freedraw_Panning || id == R.id.tablet_edit_toolbar_freedraw_Panning) {
			onPanningToolbar();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		LinearLayout llTopBar = (LinearLayout)mBaseActivity.findViewById(R.id.main_actionbar_layout);
		int id = v.getId();

		if (id == R.id.toolbar_pen || id == R.id.tablet_toolbar_pen) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, llTopBar, mToolbarPen, R.string.cm_action_bar_pen);
			return true;
		} else if (id == R.id.tablet_toolbar_highlighter) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, llTopBar, mToolbarHighlighter, R.string.dm_highlight);
			return true;
		} else if (id == R.id.tablet_toolbar_ruler) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, llTopBar, mToolbarRuler, R.string.dm_ruller);
			return true;
		} else if (id == R.id.toolbar_erase || id == R.id.tablet_toolbar_erase) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, llTopBar, mToolbarErase, R.string.cm_action_bar_pendraw_erase);
			return true;
		} else if (id == R.id.view_toolbar_eraseall || id == R.id.tablet_toolbar_erase_all) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, llTopBar, mToolbarEraseAll, R.string.cm_action_bar_pendraw_eraseall);
			return true;
		} else if (id == R.id.actionbar_lasso || id == R.id.tablet_actionbar_lasso) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, llTopBar, mToolbarDrawLasso, R.string.cm_action_bar_pendraw_lasso);
			return true;
		} else if (id == R.id.edit_toolbar_freedraw_Panning || id == R.id.tablet_edit_toolbar_freedraw_Panning) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, llTopBar, mToolbarPanning, R.string.cm_action_bar_freedraw_panning);
			return true;
		}

		return false;
	}

	/**
	 * Has an empty body, so a locale change has no effect on this toolbar.
	 */
	public void onLocaleChanged(int locale) {

	}

	/**
	 * On a screen change the options panel is hidden. If it was open in PEN_OPTION, its settings
	 * are applied as PEN_DRAW. Outside-touch routing is detached and an open erase popup is
	 * dismissed.
	 */
	public void onScreenChanged() {

		if(mPenDrawOptionView != null) {
			mPenDrawOptionView.setVisibility(View.GONE);
			if(mBaseFragment.getActionMode() == PhActionMode.PEN_OPTION) {
				this.onChangePenDrawMode(PhActionMode.PEN_DRAW);
			}
			mBaseFragment.setOptionTouchListener(null);
		}

		if(mToolbarEraseMorePopupWindow != null && mToolbarEraseMorePopupWindow.isShowing())
			mToolbarEraseMorePopupWindow.dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			if (id == R.id.toolbar_erase || id == R.id.tablet_toolbar_erase) {
				showEraseMorePopupWindow();
			}
			break;
		}

		return false;
	}

	/**
	 * Highlighter and ruler are included only on tablets, where those buttons are bound.
	 */
	public void setToolbarEnabled(boolean enable) {
		mToolbarPen.setEnabled(enable);
		mToolbarErase.setEnabled(enable);
		mToolbarEraseAll.setEnabled(enable);
		mToolbarDrawLasso.setEnabled(enable);
		mToolbarPanning.setEnabled(enable);

		if(Utils.isTablet(mBaseActivity)) {
			mToolbarHighlighter.setEnabled(enable);
			mToolbarRuler.setEnabled(enable);
		}
	}

	/**
	 * All setup runs in a posted Runnable rather than inline. It turns on the engine's pen frame
	 * if needed, sizes the toolbar for the orientation, shows it and starts a pen session with the
	 * pen selected.
	 */
	public void show() {

		mBaseFragment.onActionBarEvent( 132 );

		mDelayHandler.post(new Runnable() {
			@Override
			public void run() {
				if ( EvInterface.getInterface().IsPenDrawFrameShow() == false )
					EvInterface.getInterface().ISetInfraPenShow(true);

				Configuration config = mBaseActivity.getResources().getConfiguration();
				changeToolbarHeight( config.orientation == Configuration.ORIENTATION_LANDSCAPE );
				mSvToolbar.setVisibility(View.VISIBLE);
				setToolbarEnabled( true );
				mIbFreeDraw.setSelected(true);

				setSelectedClear();
				mToolbarPen.setSelected(true);
				// This first onStartPenDraw binds the options panel, which runEditToolbar then
				// needs when it calls onEndPenDraw.
				onStartPenDraw();
				runEditToolbar( mToolbarPen.getId() );

			}
		});
	}

	/**
	 * Runs a tool by view id. Tools other than highlighter and ruler first end the pen session,
	 * which snapshots the panel. The pen, highlighter and ruler then set mPenType to 0, 1 or 3 and
	 * restart the session so the panel shows that tool's saved color. The size stays the last
	 * snapshot.
	 */
	private void runEditToolbar( int viewId ){
		if(	viewId == R.id.toolbar_pen 		||
			viewId == R.id.tablet_toolbar_pen) {
			onEndPenDraw();
			mPenType = 0;
			onStartPenDraw();
			if(viewId == R.id.tablet_toolbar_pen) {
				onChangePenDrawModeForTablet(PhActionMode.PEN_DRAW);
			} else {
				onChangePenDrawMode(PhActionMode.PEN_DRAW);
			}
		} else if(	viewId == R.id.tablet_toolbar_highlighter) {
			mPenType = 1;
			onStartPenDraw();
			onChangePenDrawModeForTablet(PhActionMode.PEN_HIGHLIGHT);
		} else if(	viewId == R.id.tablet_toolbar_ruler) {
			mPenType = 3;
			onStartPenDraw();
			onChangePenDrawModeForTablet(PhActionMode.PEN_RULER);
		} else if(	viewId == R.id.toolbar_erase       ||
					viewId == R.id.tablet_toolbar_erase ) {
			onEndPenDraw();
			onChangePenDrawMode(PhActionMode.PEN_EREASE);
		} else if(	viewId == R.id.actionbar_lasso	||
					viewId == R.id.tablet_actionbar_lasso ) {
			onEndPenDraw();
			onStartLasso();
		} else if(	viewId == R.id.edit_toolbar_freedraw_Panning	||
					viewId == R.id.tablet_edit_toolbar_freedraw_Panning ) {
			onEndPenDraw();
			mBaseFragment.setActionMode(PhActionMode.EDIT_PANNING);
			mSurfaceView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);
		}
	}

	private int getDelayTime() {
		// Delay in milliseconds, shared by hide() and erase-all.
		return 200;
	}
}
