/*
 * Builds and drives a title action bar for document screens. A constructor picks one of several
 * nested bar variants by ActionBarType, or a plain titled bar by string resource, and calls its
 * init. init inflates the actionbar_done layout into the activity's title container and wires its
 * buttons back to this outer object. The outer class forwards the PhActionBarable calls (show,
 * hide, commands, state queries) and every click and long click to the one current bar in
 * mDefaultActionbar. Variants differ in title text, which buttons show, and where a click is
 * reported: the base bar reports to the ActionItemListener and the TTS variants report to the
 * fragment.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarDefine.PhActionBarable;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI.ICON_THEME;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class PhTitleViewActionBar implements PhActionBarable, OnClickListener, OnLongClickListener, OnKeyListener
{
	/**
	 * Set only by the fragment constructors, after they delegate, so it stays null when the bar is
	 * built from an Activity; the TTS variants call it on click.
	 */
	public DocumentFragment mFragment;
	public Activity					mActivity;
	/**
	 * Receives event id 0 from any click on a base bar, so it must be set through
	 * setActionItemListener before the first such click.
	 */
	public ActionItemListener			mActionItemListener;


	/**
	 * The one bar every outer call is forwarded to. It stays null when getActionbar has no case
	 * for the type, because init then throws inside the constructor's try.
	 */
	public BaseActionbar						mDefaultActionbar;

	public ActionBarType				mActionbarType;

	/**
	 * Read by setActionBarBackground during init; only the StyleType constructors change it, and
	 * they assign it before getActionbar runs.
	 */
	public StyleType					mStyleType = StyleType.eCOMMON;

	public interface ActionItemListener {
		public void onActionBarEvent(int actionId);
	}

	@Override
	public void onClick(View v) {
		mDefaultActionbar.onClick(v);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long click, so the tooltip shown by the bar is not followed
		// by a click event.
		mDefaultActionbar.onLongClick();
		return true;
	}

	/**
	 * Creates a new, uninitialized variant for the type; any type without a case yields null.
	 */
	public BaseActionbar getActionbar(ActionBarType type)
	{
		BaseActionbar actionbar = null;

		switch (type) {
		case FILE_INFO:actionbar = new FileInfoActionbar();break;
		case PASSWORD:actionbar = new PasswordActionbar();break;
		case COLOR_PICKER:actionbar = new ColorPickerActionbar();break;
		case MORE_TTS:actionbar = new MoreTTSActionbar();break;
		case TTS:actionbar = new TTSActionbar();break;
		case SAVE_AS:actionbar = new SaveAsActionbar();break;
		default:break;
		}

		return actionbar;
	}

	public PhTitleViewActionBar(DocumentFragment fragment, ActionBarType type) {
		// Delegates first, so init runs before mFragment is assigned; nothing in init reads
		// mFragment.
		this(fragment.getActivity(), type);
		mFragment = fragment;
	}

	public PhTitleViewActionBar(Activity activity, ActionBarType type) {
		mActivity = activity;
		mActionbarType = type;
		// The catch covers both a null variant and any null view lookup inside init, so
		// construction does not throw on them but may leave the bar null or partly wired.
		try {
			mDefaultActionbar = getActionbar(type);
			mDefaultActionbar.init();
		}catch (NullPointerException e) {
			return;
		}
	}

	public PhTitleViewActionBar(DocumentFragment fragment, ActionBarType type, int titleRes) {
		this(fragment.getActivity(), type, titleRes);
		mFragment = fragment;
	}

	public PhTitleViewActionBar(Activity activity, ActionBarType type, int titleRes) {
		// The delegated constructor already builds and inits a bar for the type; that bar is
		// replaced by a DefaultActionBar titled with titleRes, whose init inflates actionbar_done
		// into the same container again.
		this(activity, type);
		mDefaultActionbar = new DefaultActionBar(titleRes);
		mDefaultActionbar.init();
	}

	public PhTitleViewActionBar(DocumentFragment fragment, ActionBarType type, StyleType styleType) {
		this(fragment.getActivity(), type, styleType);
		mFragment = fragment;
	}

	public PhTitleViewActionBar(Activity activity, ActionBarType type, StyleType styleType)
	{
		mActivity		= activity;
		mActionbarType	= type;
		// Assigned before getActionbar so the background chosen in init matches this style.
		mStyleType		= styleType;

		try {
			mDefaultActionbar = getActionbar(type);
			mDefaultActionbar.init();
		}catch (NullPointerException e) {
			return;
		}
	}

	@Override
	public void show() { // 액션바 보여주기
		mDefaultActionbar.inflate();
		mDefaultActionbar.show();
	}

	@Override
	public void hide(boolean onlyPopupHide) { // 액션바 감추기.
		mDefaultActionbar.hide();
	}

	@Override
	public void onLocaleChanged(int locale) { // locale이 변경되면 호출.
		mDefaultActionbar.onLocaleChanged();
	}

	@Override
	public void onScreenChanged(int oriantation) { // 화면모드가 변경됐을때 호출.
	}

	public void setActionItemListener(ActionItemListener listener) {
		mActionItemListener = listener;
	}

	@Override
	public boolean isShowing() {
		// The only forwarding method that checks for a null bar, so it can be called for types
		// that getActionbar did not build.
		return mDefaultActionbar != null && mDefaultActionbar.isShowing();
	}

	@Override
	public int getHeight() {
		return mDefaultActionbar.getHeight();
	}

	@Override
	public void onCommand(ActionBarCmd cmd, Object... userData) {

		// Button commands use no userData; the UPDATE commands and SET_DONE_BTN_GONE pass it on to
		// update, which is empty in the base class.
		switch (cmd) {
		case SET_BTN_ENABLE:
			mDefaultActionbar.setBtnEnabled(true);
			break;
		case SET_BTN_DISABLE:
			mDefaultActionbar.setBtnEnabled(false);
			break;
		case SET_BTN_SELECTED:
			mDefaultActionbar.setBtnSelected(true);
			break;
		case SET_BTN_UNSELECTED:
			mDefaultActionbar.setBtnSelected(false);
			break;
		case SET_BTN_FOCUSABLE:
			mDefaultActionbar.setBtnFocusable(true);
			break;
		case SET_BTN_UNFOCUSABLE:
			mDefaultActionbar.setBtnFocusable(false);
			break;
		case UPDATE_ACTIONBAR_BTN:
		case UPDATE_ACTIONBAR_TITLE:
		case UPDATE_ACTIONBAR_TOOLTIP:
		case UPDATE_ACTIONBAR_DONE_BTN:
		case SET_DONE_BTN_GONE:
			mDefaultActionbar.update(cmd, userData);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isBtnEnabled() {
		return mDefaultActionbar.getTitleImgBtn().isEnabled();
	}

	@Override
	public boolean isBtnSelected() {
		// Counts keyboard focus as selection, matching setBtnSelected, which both selects and
		// focuses the check button.
		return mDefaultActionbar.getTitleImgBtn().isSelected() || mDefaultActionbar.getTitleImgBtn().isFocused();
	}

	public boolean isBtnDoneShowing() {
		return mDefaultActionbar.mBtnDone.isShown();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;

		// Every path returns false, so key events on the done button are never consumed and go on
		// to normal handling.
		if(event.getAction() != KeyEvent.ACTION_DOWN)
			return ret;

		return ret;
	}

	public void setBtnDoneFocus(boolean focus)
	{
		// Focusable is set to true before requestFocus, because a view that is not focusable
		// cannot take focus.
		if(focus)
		{
			mDefaultActionbar.mBtnDone.setFocusable(true);
			mDefaultActionbar.mBtnDone.requestFocus();
		}
		else
		{
			mDefaultActionbar.mBtnDone.setFocusable(false);
			mDefaultActionbar.mBtnDone.clearFocus();
		}
	}

	/**
	 * Holds the views of one bar. Subclasses set the title, tooltip and button resources in their
	 * constructors, which run before init, so init and inflate see those values.
	 */
	public abstract class BaseActionbar{

		public LinearLayout	mLlMain;
		public TextView		mTvTitle;
		public ImageButton	mIbCheck, mIbCheck2;
		public Button		mBtnDone;

		public View mRootView;

		public int mTitleResId;
		public int mTitleBtnResId;
		public int mTooltipResId;

		public void init()
		{
			LinearLayout RootView = (LinearLayout)mActivity.findViewById(R.id.actiontitlebar_layout);
			// inflate with a non-null root attaches the layout and returns that root, so mRootView
			// is the actiontitlebar_layout container itself and show and hide toggle the whole
			// container.
			mRootView = mActivity.getLayoutInflater().inflate(R.layout.actionbar_done, RootView);
			mRootView.setVisibility(View.GONE);

			// These activity lookups find the bar's views only after the inflate above has
			// attached the layout.
			mLlMain = (LinearLayout)mActivity.findViewById(R.id.common_actionbar_layout);
			setActionBarBackground();

			mTvTitle = (TextView)mActivity.findViewById(R.id.common_actionbar_title);

			mBtnDone = (Button) mActivity.findViewById(R.id.common_actionbar_text_button);
			mBtnDone.setOnClickListener(PhTitleViewActionBar.this);
			mBtnDone.setOnKeyListener(PhTitleViewActionBar.this);

			mIbCheck = (ImageButton)mActivity.findViewById(R.id.common_actionbar_image_button);
			mIbCheck.setOnClickListener(PhTitleViewActionBar.this);
			mIbCheck.setOnLongClickListener(PhTitleViewActionBar.this);
			// mTooltipResId is 0 unless a subclass constructor set it, as SaveAsActionbar does.
			if(mTooltipResId != 0)
				mIbCheck.setContentDescription(mActivity.getString(mTooltipResId));

			mIbCheck2= (ImageButton)mActivity.findViewById(R.id.common_actionbar_image_button2);
			mIbCheck2.setOnClickListener(PhTitleViewActionBar.this);
			mIbCheck2.setOnLongClickListener(PhTitleViewActionBar.this);
			if(mTooltipResId != 0)
				mIbCheck2.setContentDescription(mActivity.getString(mTooltipResId));
			// The second image button gets the same listeners as the first but stays hidden; no
			// variant here shows it.
			mIbCheck2.setVisibility(View.GONE);

			if(B2BConfig.USE_CustomizingUI())
			{
				CustomizingAPI customizing = CustomizingAPI.getInstance();
				mIbCheck.setBackground(customizing.getCustomButtonBackgroundColorSelector(false));
				mIbCheck2.setBackground(customizing.getCustomButtonBackgroundColorSelector(false));
				mBtnDone.setBackground(customizing.getCustomButtonBackgroundColorSelector(false));

				mTvTitle.setTextColor(Color.parseColor(customizing.getActionbarFontColor()));

				mLlMain.setBackgroundColor(Color.parseColor(customizing.getActionbarBackgroundColor()));

				// 커스토마이징 액션바 높이 48dp 로 설정
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLlMain.getLayoutParams();
				// Customized bars are fixed at 48dp, converted to pixels for this activity's
				// density.
				params.height = Utils.dipToPixel(mActivity, 48);
				mLlMain.setLayoutParams(params);
				mLlMain.requestLayout();

				if(customizing.getIconTheme() == ICON_THEME.WHITE)
				{

					// SaveAsActionbar.inflate later replaces the first button's image with its own
					// save icon.
					mIbCheck.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
					mIbCheck2.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
				}
			}
		}

		public void inflate()
		{
			// Resource ids are positive, so 0 means no title and the existing text is kept.
			if(mTitleResId > 0 )
				mTvTitle.setText(mTitleResId);
		}

		public ImageButton getTitleImgBtn() {
			return mIbCheck;
		}

		public int getHeight() {
			return mLlMain.getHeight();
		}

		public boolean isShowing()
		{
			return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
		}

		public void show() {
			mRootView.setVisibility(View.VISIBLE);
		}

		public void hide() {
			mRootView.setVisibility(View.GONE);
		}

		public void onScreenChanged(int oriantation) {
			// Landscape gets a 40dp bar and every other orientation gets 48dp.
			if(oriantation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// 액션바 세로 위치 40dp 로 설정
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLlMain.getLayoutParams();
				params.height = Utils.dipToPixel(mActivity, 40);
				mLlMain.setLayoutParams(params);
				mLlMain.requestLayout();
			}
			else
			{
				// 액션바 세로 위치 48dp 로 설정
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLlMain.getLayoutParams();
				params.height = Utils.dipToPixel(mActivity, 48);
				mLlMain.setLayoutParams(params);
				mLlMain.requestLayout();
			}
		}

		public void onLocaleChanged() {
			if(mTitleResId > 0 )
				mTvTitle.setText(mTitleResId);
		}

		public void onClick(View v) {
			// Variants that don't override this report id 0 for any of the three wired buttons.
			mActionItemListener.onActionBarEvent(0);
		}

		public void onLongClick() {
			// Falls back to the generic done label when no tooltip resource was set.
			if(mTooltipResId == 0)
				TooltipUtil.showActionBarToolTip(mActivity, mRootView, mIbCheck, R.string.cm_btn_done);
			else
				TooltipUtil.showActionBarToolTip(mActivity, mRootView, mIbCheck, mTooltipResId);
		}

		@SuppressLint("NewApi")
		public void setActionBarBackground()
		{
			// eCOMMON and any other unlisted style fall to default and keep the layout's own
			// background.
			switch (mStyleType)
			{
				case eSlide:
					mLlMain.setBackground(mActivity.getResources().getDrawable(R.drawable.title_bg_pptx));
					break;

				case eSheet:
					mLlMain.setBackground(mActivity.getResources().getDrawable(R.drawable.title_bg_xlsx));
					break;

				case ePDF:
					mLlMain.setBackground(mActivity.getResources().getDrawable(R.drawable.title_bg_pdf));
					break;

				default:
					break;
			}
		}

		public void update(ActionBarCmd cmd, Object... userData) {}

		public void setBtnEnabled(boolean enable) {
			// Changes both the done button and the check button; the second image button is left
			// as it is.
			mBtnDone.setEnabled(enable);
			mIbCheck.setEnabled(enable);
		}

		public void setBtnFocusable(boolean focusable)
		{
			if(focusable)
				mIbCheck.setFocusable(true);
			else
				mIbCheck.setFocusable(false);
		}

		public void setBtnSelected(boolean selected)
		{
			// Selecting also makes the check button focusable and moves focus to it; unselecting
			// removes focusability as well.
			if(selected) {
				mIbCheck.setSelected(true);
				mIbCheck.setFocusable(true);
				mIbCheck.requestFocus();
			}
			else {
				mIbCheck.setSelected(false);
				mIbCheck.setFocusable(false);
			}
		}
	}

	public class PasswordActionbar extends BaseActionbar
	{
		public PasswordActionbar()
		{
			mTitleResId = R.string.cm_hint_password;
		}

		@Override
		public void inflate()
		{
			super.inflate();
			mIbCheck.setVisibility(View.VISIBLE);
			// The check button shows but starts disabled until a SET_BTN_ENABLE command arrives.
			mIbCheck.setEnabled(false);
			mBtnDone.setVisibility(View.GONE);
		}
	}

	public class FileInfoActionbar extends BaseActionbar
	{
		public FileInfoActionbar(){
			mTitleResId = R.string.cm_information;
		}

		@Override
		public void inflate()
		{
			// Skips super.inflate and sets the title without the 0 check; the constructor always
			// sets mTitleResId.
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);

			mTvTitle.setText(mTitleResId);
		}
	}

	// for ColorPickerActionbar
	public class ColorPickerActionbar extends BaseActionbar
	{
		public ColorPickerActionbar(){
			mTitleResId = R.string.dm_color_picker;
		}

		@Override
		public void inflate()
		{
			super.inflate();
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
	}

	// for General Actionbar
	public class DefaultActionBar extends BaseActionbar {
		/**
		 * Private, so only the outer titleRes constructors create it, with the title supplied by
		 * the caller.
		 */
		private DefaultActionBar(int titleResId) {
			mTitleResId = titleResId;
		}
	}

	public class MoreTTSActionbar extends BaseActionbar{
		@Override
		public void inflate()
		{
			super.inflate();
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}

		public MoreTTSActionbar(){
			mTitleResId = R.string.te_tts_title_selected;
		}

		@Override
		public void onClick(View v) {
			// Reports straight to the fragment instead of the listener, so this bar needs a
			// fragment constructor; otherwise mFragment is null.
			mFragment.onActionBarEvent(66);
		}
	}

	public class TTSActionbar extends BaseActionbar{
		@Override
		public void inflate()
		{
			super.inflate();
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}

		public TTSActionbar(){
			mTitleResId = R.string.te_tts_title_whole;
		}

		@Override
		public void onClick(View v)
		{
			// Uses the same fragment routing as MoreTTSActionbar.
			mFragment.onActionBarEvent(66);
		}
	}

	public class SaveAsActionbar extends BaseActionbar
	{
		public SaveAsActionbar(){
			// The outer constructors assign mActionbarType before calling getActionbar, which
			// builds this class only for SAVE_AS, so on that path the title is dm_save_as.
			mTitleResId = mActionbarType == ActionBarType.SAVE_AS ? R.string.dm_save_as : R.string.dm_save;
			mTitleBtnResId = R.drawable.actionbar_save;
			if(B2BConfig.USE_CustomizingUI())
				mTitleBtnResId = R.drawable.actionbar_save_whitetheme;
			mTooltipResId  = R.string.dm_save;
		}

		@Override
		public void inflate()
		{
			mTvTitle.setText(mTitleResId);
			// Overrides whatever icon init set, including the white-theme done icon.
			mIbCheck.setImageResource(mTitleBtnResId);
			mIbCheck.setContentDescription(mActivity.getString(R.string.dm_save));

			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
	}

}
