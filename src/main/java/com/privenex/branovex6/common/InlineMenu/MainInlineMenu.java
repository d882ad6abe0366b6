/*
 * Shows a row of command buttons in a popup near the current selection or caret in a document
 * view, with an optional second "more" popup. A call to show() closes both popups and posts
 * mWaitRunnable to mHandler. When that runs, showFromWaitRunnable() resets the row, lets the
 * subclass add commands through AddButton, sizes the more popup, and hands off to doAction(),
 * which builds the buttons and places the window with getShowMenuPoint or getShowMorePoint. Both
 * placement methods read mSelectRect and mParentRect, which setRect keeps in screen coordinates. A
 * tapped button's id goes to Excute, which runs the command and usually closes the menu.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.inlineMenu.BaseMainInlineMenuItem;
import com.privenex.office.docview.inlineMenu.MainInlineMenuInterface;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Subclasses supply the four abstract hooks: isShowEnabled, setMainInlineMenuItem,
 * disableMultiSelectionMode and updateSelectRect. The implemented interfaces give the class the
 * engine's type, status and command constants.
 */
public abstract class MainInlineMenu extends PopupWindow implements
		E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS,
		E.EV_STATUS_EX, E.EV_DOCTYPE, MainInlineMenuInterface, BaseMainInlineMenuItem.POPUP_CMDID {

	/**
	 * Set by cancelShowFromWaitRunnable and cleared by InitItem. When it is true, doAction sizes
	 * the window but returns before showing it.
	 */
	private boolean mCancelEnable;
	public Activity mActivity;
	public EvBaseViewerFragment mFragment;
	/**
	 * Secondary popup, shown by command 5 or when the main row is empty. morePopupPreprocess and
	 * isEnalbeShowItems use it without a null check, so it must be set before showFromWaitRunnable
	 * runs.
	 */
	public MoreInlineMenu mPopupMore = null;
	/**
	 * Selection bounds in screen coordinates, written by setRect. The two point methods clamp it
	 * in place to mParentRect, so calling them changes this rect.
	 */
	public Rect mSelectRect = new Rect(0, 0, 0, 0);
	public View mParentView;
	/**
	 * Global visible rect of the parent view, set by setRect. If both its width and height are
	 * zero, doAction does nothing.
	 */
	public Rect mParentRect = new Rect(0, 0, 0, 0);
	public LinearLayout mLinearLayout;
	public HorizontalScrollView mScrollView;
	public FrameLayout mRootFrame;
	/**
	 * Number of valid leading entries in mCmdArray. It never exceeds POPUPMENU_MAX_ITEM_SIZE.
	 */
	public int mItemSize;
	/**
	 * POPUPMENU_TYPE_CARET switches the point methods to the caret layout. InitItem resets this to
	 * GENERAL on every rebuild.
	 */
	public int mPopupType;
	public static final int POPUPMENU_MAX_ITEM_SIZE = 10;
	public int mCmdArray[] = new int[POPUPMENU_MAX_ITEM_SIZE];
	public static final int POPUPMENU_TYPE_GENERAL = 0;
	public static final int POPUPMENU_TYPE_CARET = 1;
	public static final int POPUPMENU_TYPE_ROTATE = 2;
	/**
	 * Used to defer the build to a later pass of the main message loop. finalizePopupMenuWindow
	 * sets it to null.
	 */
	public Handler mHandler = null;
	public Runnable mWaitRunnable = null;
	public int mDocType;
	public BaseObjectProc mObjectProc;
	public Rect mPopupRect = new Rect();
	public boolean mIsMemoAndHyperlink;
	/**
	 * Computed in showFromWaitRunnable just before doAction reads it. It is 0x0 when the more
	 * popup was not preprocessed.
	 */
	public Size morePopupSize;
	/**
	 * InitItem resets this to 0, so a subclass must set it inside setMainInlineMenuItem for
	 * morePopupPreprocess to see it.
	 */
	public int mPdfAnnotType;
	private boolean mTouchUpShowFlag;
	/**
	 * InitItem sets this to true. When it is false and no PDF annotation type is set, the more
	 * popup is not preprocessed.
	 */
	public boolean mIsShowMoreWindow;
	public boolean mIsUpperExist;
	/**
	 * Slot codes used by the point methods: TOP, Y_CENTER and BOTTOM pick a vertical place, LEFT,
	 * X_CENTER and RIGHT pick a horizontal one, and NONE means no slot fits.
	 */
	private final int POPUPMENU_POSITION_NONE 	= -1;
	private final int POPUPMENU_POSITION_TOP 	= 0;
	private final int POPUPMENU_POSITION_Y_CENTER 	= 1;
	private final int POPUPMENU_POSITION_BOTTOM 	= 2;
	private final int POPUPMENU_POSITION_LEFT 	= 3;
	private final int POPUPMENU_POSITION_X_CENTER 	= 4;
	private final int POPUPMENU_POSITION_RIGHT 	= 5;

	/**
	 * Width and height holder returned by morePopupPreprocess.
	 */
	public class Size {
		public int nWidth;
		public int nHeight;

		public int getWidth() {
			return nWidth;
		}

		public int getHeight() {
			return nHeight;
		}
	}

	/**
	 * Builds the content hierarchy: root frame, then the horizontal scroll view, then the button
	 * row. The window is not focusable. An ACTION_OUTSIDE event reaching the root frame closes the
	 * menu, and returning false lets every other touch continue. This form leaves mObjectProc
	 * null, so show() does nothing until setObjectProc is called. mDocType is read only once,
	 * here.
	 */
	public MainInlineMenu(EvBaseViewerFragment fragment, View parentView)  {
		super(fragment.getActivity());
		mHandler = new Handler();
		mActivity = fragment.getActivity();
		mFragment = fragment;
		mDocType = fragment.getDocInfo().getDocType();
		mParentView = parentView;
		setOutsideTouchable(true);
		setFocusable(false);

		mScrollView = new HorizontalScrollView(mActivity);
		mScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);

		mRootFrame = new FrameLayout(mActivity);
		mRootFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		mRootFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
				}
				return false;
			}
		});

		mScrollView.addView(mLinearLayout);
		mScrollView.setBackgroundResource(android.R.color.transparent);

		setOutsideTouchable(true);
		mRootFrame.addView(mScrollView);
		setBackgroundDrawable(null);
		setContentView(mRootFrame);

		mRootFrame.setContentDescription(" ");
		mScrollView.setContentDescription(" ");
		mLinearLayout.setContentDescription(" ");
	}

	/**
	 * Same setup as the two-argument constructor, but it also stores the object processor, so
	 * show() can proceed at once.
	 */
	public MainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc)  {
		super(fragment.getActivity());
		mHandler = new Handler();
		mFragment = fragment;
		mActivity = mFragment.getActivity();
		mDocType = mFragment.getDocInfo().getDocType();
		mObjectProc = objectProc;
		mParentView = parentView;
		setOutsideTouchable(true);
		setFocusable(false);

		mScrollView = new HorizontalScrollView(mActivity);
		mScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setGravity(Gravity.CENTER);

		mRootFrame = new FrameLayout(mActivity);
		mRootFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		mRootFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
				}
				return false;
			}
		});

		mScrollView.addView(mLinearLayout);
		mScrollView.setBackgroundResource(android.R.color.transparent);

		setOutsideTouchable(true);
		mRootFrame.addView(mScrollView);
		setBackgroundDrawable(null);
		setContentView(mRootFrame);

		mRootFrame.setContentDescription(" ");
		mScrollView.setContentDescription(" ");
		mLinearLayout.setContentDescription(" ");
	}

	/**
	 * Appends a command unless configuration or document state forbids it; a forbidden command is
	 * dropped without notice. For example, in a password-protected document commands 2, 3 and 4
	 * never appear. Buttons appear in call order, and duplicates are not checked.
	 */
	public void AddButton(int cmdId) {

		if (isViewMode() && !B2BConfig.USE_ViewCopyCutPaste()) {
			if (cmdId == 1) {
				return;
			}
		}

		if (B2BConfig.USE_ReadOnly() || B2BConfig.USE_CopyCutPaste() == false ) {
			if (cmdId == 1 || cmdId == 2 || cmdId == 4 || cmdId == 16 )
				return;
		}

		if( B2BConfig.USE_MemoMenu() == false ){
			if( cmdId == 17 || cmdId == 19 || cmdId == 21 )
				return;
		}

		if( B2BConfig.USE_Annotation() == false ){
			if( cmdId == 12 || cmdId == 14 )
				return;
		}

		if( B2BConfig.USE_PdfBookMark() == false ){
			if( cmdId == 20 )
				return;
		}

		if( cmdId == 18 && CMModelDefine.B.BLOCK_RUN_HYPERLINK() ){
			return;
		}

		if( CMModelDefine.B.USE_HYPERLINK() == false || B2BConfig.USE_DisableHyperLinkMenu() ){
			if( cmdId == 18 )
				return;
		}

		if(mFragment.getDocInfo().isPassword())
		{
			if( cmdId == 2 || cmdId == 3 || cmdId == 4 )
				return;
		}

		// Once 10 commands are stored, later ones are dropped, including the more button that
		// isEnalbeShowItems appends last.
		if(mItemSize == POPUPMENU_MAX_ITEM_SIZE)
			return;
		mCmdArray[mItemSize] = cmdId;
		mItemSize++;
	}

	/**
	 * Runs the command for a tapped button; doAction gives each button its command id as its view
	 * id. Outside view mode, any command except 5 first ends multi-selection.
	 */
	public void Excute(int id) {
		if( mFragment.isViewMode() == false && id != 5 ){
			disableMultiSelectionMode();
		}

		switch (id) {
		case 1:
			int nObjectType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
			// Object types 197 to 199 cannot be copied when the configuration forbids it. The
			// toast appears only for one configured company value. For doc type 1, copying also
			// needs bit 0x400000 set in the engine's nStatusOP.
			if (!B2BConfig.USE_SmartArtCopyCut() && (nObjectType == 197 || nObjectType == 198 || nObjectType == 199)){
				if (B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY)
					ToastManager.INSTANCE.onMessage(mActivity, "No copy/paste support for smart art");
			}else if (mDocType == 1 && (EditAPI.getInstance().getBwpOpInfo().nStatusOP & 0x400000) == 0) {
				ToastManager.INSTANCE.onMessage(mActivity, mActivity.getString(R.string.word_cannot_copy));
			} else {
				EditAPI.getInstance().copy();
				doCopy();
			}
			break;

		case 2:
			int nObjectType2 = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
			// Cut uses the same rules as copy, but for doc type 1 it checks bit 0x800000.
			if (!B2BConfig.USE_SmartArtCopyCut() && (nObjectType2 == 197 || nObjectType2 == 198 || nObjectType2 == 199)){
				if (B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY)
					ToastManager.INSTANCE.onMessage(mActivity, "No copy/paste support for smart art");
			}else if (mDocType == 1 && (EditAPI.getInstance().getBwpOpInfo().nStatusOP & 0x800000) == 0) {
				ToastManager.INSTANCE.onMessage(mActivity, mActivity.getString(R.string.word_cannot_cut));
			} else {
				EditAPI.getInstance().cut();
				doCut();
			}
			break;

		case 3:
			EditAPI.getInstance().deleteObject();
			break;

		// Returns without the final dismiss, because doSelectAll may call show(). A later dismiss
		// would remove the mWaitRunnable that show() just posted.
		case 16:
			dismiss();
			doSelectAll();
			return;

		case 17:
			mFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
			break;
		case 18:
			if(CMModelDefine.B.USE_HYPERLINK()){
				doRunHyperlink();
			}
			break;

		case 21:
			mFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
			break;
		// Hides the edit panel and the soft keyboard, then shows the more popup if it has items.
		// The main dismiss that follows closes only this window, so the more popup stays visible.
		case 5:
			mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
			if(mPopupMore != null && mPopupMore.mItemSize > 0) {
				Point pt = getShowMorePoint(mPopupMore.getWidth(), mPopupMore.getHeight());

				View cv = mActivity.getCurrentFocus();
				if(null != cv) {
					EvUtil.hideIme(mActivity, cv.getWindowToken());
				}

				mPopupMore.showAtLocation(mParentView, Gravity.NO_GRAVITY, pt.x, pt.y);
			}
			break;
		// Commands not handled here go to the fragment.
		default:
			mFragment.onInlineMenuEvent(id);
			break;
		}

		dismiss();
	}

	/**
	 * Clears per-build state and removes the old buttons so that doAction can rebuild them. Both
	 * dismiss and showFromWaitRunnable call it.
	 */
	public void InitItem() {
		mCancelEnable = false;
		mPopupType = POPUPMENU_TYPE_GENERAL;
		mSelectRect.bottom = 0;
		mSelectRect.top = 0;
		mSelectRect.right = 0;
		mSelectRect.left = 0;
		mItemSize = 0;

		if(mLinearLayout != null) {
			mLinearLayout.removeAllViews();
		}

		mPdfAnnotType = 0;
		mIsShowMoreWindow = true;
	}

	@Override
	public void cancelShowFromWaitRunnable() {
		if(mWaitRunnable != null) {
			mHandler.removeCallbacks(mWaitRunnable);
		}
		mCancelEnable = true;
	}

	/**
	 * Removes any pending show, resets the items, closes the window, then tells the UI observer
	 * that the inline UI is hidden. The more popup is left as it is; dismissAll closes both.
	 */
	@Override
	public void dismiss() {
		if(mHandler != null && mWaitRunnable != null) {
			mHandler.removeCallbacks(mWaitRunnable);
		}
		InitItem();
		super.dismiss();

		mFragment.getUiObserver().onHide(onUiStateListener.UiType.inline);
	}

	@Override
	public void dismissAll() {
		dismissMorePopup();
		dismiss();
	}

	public void dismissMorePopup() {
		if(mPopupMore != null && mPopupMore.isShowing()) {
			mPopupMore.dismiss();
		}
	}

	// Create popup view
	public void doAction() {
		// morePopupSize must already be set; showFromWaitRunnable sets it. Density is the pixel
		// count of one dp.
		int tempMoreWidth  = morePopupSize.getWidth();
		int tempMoreHeight = morePopupSize.getHeight();
		Context context = mParentView.getContext();
		float density = Utils.dipToPx(context, 1.0f);

		int tempWidth = mParentRect.width();
		int tempHeight = mParentRect.height();

		// An empty parent rect means setRect never captured a visible parent, so nothing is built.
		if(tempWidth == 0 && tempHeight == 0) {
			return;
		}

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Excute( v.getId() );
			}
		};

		int leftResID;
		int centerResID;
		int rightResID;

		leftResID 	= R.drawable.inlinepopup_bg_left_selector_common;
		centerResID = R.drawable.inlinepopup_bg_center_selector_common;
		rightResID 	= R.drawable.inlinepopup_bg_right_selector_common;

		// A single button uses the standalone background. The loop's first-button branch then
		// applies it.
		if( mItemSize == 1 ){
			leftResID = R.drawable.inlinepopup_bg_selector_common;
		}

		int resId = 0;
		ImageView addButton = null;

		for( int i = 0; i < mItemSize; i++ ) {
			resId = getResId( mCmdArray[i] );
			addButton = new ImageView(context);
			addButton.setId( mCmdArray[i] );
			addButton.setImageResource(resId);
			addButton.setContentDescription( getString( mCmdArray[i] ) );
			addButton.setClickable(true);

			// The first button gets the left cap, the last the right cap, and the rest the center
			// piece, so the row looks like one strip.
			if( i == 0 ){
				addButton.setBackgroundResource(leftResID);
			} else if( i == mItemSize-1 ){
				addButton.setBackgroundResource(rightResID);
			} else {
				addButton.setBackgroundResource( centerResID );
			}

			// The more button is 47.33dp wide, the others 55dp, and all are 40dp tall. At density
			// 2, a regular button is 110x80 px.
			if( mCmdArray[i] == 5 ){
				addButton.setLayoutParams(new LinearLayout.LayoutParams( (int)(47.33f * density), (int)(40.0f * density) ));
			} else {
				addButton.setLayoutParams(new LinearLayout.LayoutParams( (int)(55.0f * density), (int)(40.0f * density) ));
			}

			addButton.setOnClickListener(clickListener);
			mLinearLayout.addView(addButton);
		}

		// A MeasureSpec of 0 is UNSPECIFIED, so the row reports its natural size. Three regular
		// buttons at density 2 measure 330x80 px.
		mLinearLayout.measure( 0, 0 );

		Point point = null;
		int width = mLinearLayout.getMeasuredWidth();
		int height = mLinearLayout.getMeasuredHeight();

		int paddingLR = mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
		int paddingTB = mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
		int lpW = paddingLR + width;
		int lpH = paddingTB + height;

		setWidth(lpW);
		setHeight(lpH);

		if( mCancelEnable ) {
			return;
		}

		// showFromWaitRunnable never reaches the else branch, because isEnalbeShowItems returns
		// false first when the row is empty. For doc type 7, the more popup's focusable setting is
		// left unchanged.
		if(mItemSize > 0) {
			point = getShowMenuPoint(lpW, lpH);
			showAtLocation(mParentView, Gravity.NO_GRAVITY, point.x, point.y);
		} else {
			if(mDocType != 7)
				mPopupMore.setFocusable(false);
			point = getShowMorePoint(tempMoreWidth, tempMoreHeight);
			mPopupMore.showAtLocation(mParentView, Gravity.NO_GRAVITY, point.x, point.y);
		}

		mFragment.getUiObserver().onShow(onUiStateListener.UiType.inline);
	}

	public void doCopy() {
	}

	/**
	 * After a cut, every doc type except 2 asks the key input handler to move the caret, if that
	 * handler exists.
	 */
	public void doCut() {
		if(mActivity != null) {
			int nDocType = mFragment.getDocInfo().getDocType();
			if( nDocType != 2 )
				if (mFragment.getScreenView().getInputOnKeyProc() != null)
					mFragment.getScreenView().getInputOnKeyProc().updateCaretPos( true, true );
		}
	}

	public void doRunHyperlink(){
		HyperLinkAPI.HyperLinkInfo hInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
		if( hInfo != null && hInfo.bHLinkUsed == true ){
			String name = hInfo.szHyperLink;
			if( name.startsWith("HTTP") || name.startsWith("Http") ){
				name = name.replaceFirst("H(TTP|ttp)", "http");
			}
			HyperLinkAPI.getInstance().runHyperlink( mActivity, name );
		}
	}

	/**
	 * After selecting all, the menu is shown again for the new selection, except for doc type 5.
	 */
	public void doSelectAll() {
		EditAPI.getInstance().selectAll();

		if(mDocType != 5) {
			show();
		}
	}

	/**
	 * Releases the handler, views, rects and the more popup. Afterwards show() returns at its null
	 * checks, so this instance must not be rebuilt.
	 */
	public void finalizePopupMenuWindow() {
		if(mWaitRunnable != null) {
			mHandler.removeCallbacks(mWaitRunnable);
		}
		mWaitRunnable = null;
		mHandler = null;

		if(mPopupMore != null) {
			mPopupMore.finalizePopupMoreWindow();
		}
		mPopupMore = null;

		if(mScrollView != null) {
			mScrollView.removeAllViews();
		}

		if(mRootFrame != null) {
			mRootFrame.removeAllViews();
		}

		mActivity = null;
		mObjectProc = null;

		mParentView = null;
		mLinearLayout = null;
		mScrollView = null;
		mRootFrame = null;
		mParentRect = null;
		mCmdArray = null;
	}

	/**
	 * Returns the top-left screen point for a popup of the given size, trying in turn above, below
	 * or over the selection, then beside it. The space margin is 6dp. Six regions are built inside
	 * the parent: above the selection, over its vertical span, below it, to its left, over its
	 * horizontal span, and to its right.
	 */
	public Point getShowMorePoint(int width, int height) {
		Point point = new Point(0, 0);
		int space = Utils.dipToPixel(mActivity, 6.0f);

		int px = mParentRect.left;
		int py = mParentRect.top;

		int mx = mParentRect.right;
		int my = mParentRect.bottom;

		point.x = (px + mx - width) / 2;
		point.y = (py + my - height) / 2;

		if(mSelectRect.left < px)
			mSelectRect.left = px;

		if(mSelectRect.top < py)
			mSelectRect.top = py;

		if(mSelectRect.right > mx)
			mSelectRect.right = mx;

		if(mSelectRect.bottom >  my)
			mSelectRect.bottom = my;

		Rect topRect = new Rect();
		Rect iconTopRect = new Rect();
		Rect iconBottomRect = new Rect();
		Rect leftRect = new Rect();
		Rect midRect = new Rect();
		Rect rightRect = new Rect();


		// For object type 3, the regions above and below also leave room for the height of the
		// text-mark start image. For the caret layout, only the region below is pushed down by the
		// caret icon height.
		if(mObjectProc.getObjectType() == 3) {
			int iconHeight = mObjectProc.getTextMarkInfo_for_popup().startImageRect.height();

			topRect.set(px+space, py+space,
					mx - space, mSelectRect.top - iconHeight - space);
			iconTopRect.set(px+space, mSelectRect.top + space,
					mx - space, mSelectRect.bottom - space);
			iconBottomRect.set(px + space, mSelectRect.bottom + iconHeight + space,
					mx - space, my - space);
			leftRect.set(px + space, py + space,
					mSelectRect.left - space, my - space);
			midRect.set(mSelectRect.left + space, py + space,
					mSelectRect.right - space, my - space);
			rightRect.set(mSelectRect.right + space, py + space,
					mx - space, my - space);
		} else if(mPopupType == POPUPMENU_TYPE_CARET) {
			int iconHeight = mObjectProc.getCaretInfo_for_popup().iconSize.y;

			topRect.set(px+space, py+space,
					mx - space, mSelectRect.top - space);
			iconTopRect.set(px+space, mSelectRect.top + space,
					mx - space, mSelectRect.bottom - space);
			iconBottomRect.set(px + space, mSelectRect.bottom + iconHeight + space,
					mx - space, my - space);
			leftRect.set(px + space, py + space,
					mSelectRect.left - space, my - space);
			midRect.set(mSelectRect.left + space, py + space,
					mSelectRect.right - space, my - space);
			rightRect.set(mSelectRect.right + space, py + space,
					mx - space, my - space);
		} else {
			topRect.set(px + space, py + space,
					mx - space, mSelectRect.top - (space * 2) );
			iconTopRect.set(px + space, mSelectRect.top  + (space * 2),
					mx - space, mSelectRect.bottom - (space * 2) );
			iconBottomRect.set(px + space, mSelectRect.bottom + (space * 2),
					mx - space, my - space);
			leftRect.set(px + space, py + space,
					mSelectRect.left - (space * 2), my - space);
			midRect.set(mSelectRect.left + (space * 2), py + space,
					mSelectRect.right - (space * 2), my - space);
			rightRect.set(mSelectRect.right + (space * 2), py + space,
					mx - space, my - space);
		}

		// Inverted regions are collapsed to zero size. The middle regions collapse to their
		// midpoint, so a later centering stays near the selection.
		if(topRect.bottom < topRect.top)
			topRect.bottom = topRect.top;

		if(iconTopRect.bottom < iconTopRect.top)
			iconTopRect.bottom =iconTopRect.top = (iconTopRect.bottom+iconTopRect.top)/2;

		if(iconBottomRect.top > iconBottomRect.bottom)
			iconBottomRect.top = iconBottomRect.bottom;

		if(leftRect.right < leftRect.left)
			leftRect.right =leftRect.left;

		if(midRect.right < midRect.left)
			midRect.right =midRect.left = (midRect.left+midRect.right)/2;

		if(rightRect.left > rightRect.right)
			rightRect.left = rightRect.right;

		// A region above the selection wins first, then one below, then the selection's own span;
		// NONE falls through to side placement. With a popup 200 px tall, a 150 px region above
		// and a 300 px region below, BOTTOM is chosen.
		int vPos;
		if (topRect.height() < height && iconTopRect.height() < height && iconBottomRect.height() < height) {
			vPos = POPUPMENU_POSITION_NONE;
		} else if (topRect.height() >= height) {
			vPos = POPUPMENU_POSITION_TOP;
		} else if (iconBottomRect.height() >= height) {
			vPos = POPUPMENU_POSITION_BOTTOM;
		} else {
			vPos = POPUPMENU_POSITION_Y_CENTER;
		}

		if (vPos != POPUPMENU_POSITION_NONE) {
			if (vPos == POPUPMENU_POSITION_TOP) {
				point.y = topRect.bottom - height;
			} else if (vPos == POPUPMENU_POSITION_Y_CENTER) {
				point.y = (iconTopRect.top + iconTopRect.bottom - height) / 2;
			} else if (vPos == POPUPMENU_POSITION_BOTTOM) {
				point.y = iconBottomRect.top;
			}

			// x is centered on the selection, then kept at least space from the left and space
			// inside the parent's right edge. For a selection spanning 400 to 600 and width 300, x
			// is (400+600-300)/2 = 350.
			point.x = (mSelectRect.left + mSelectRect.right - width) / 2;
			if (point.x < space)
				point.x = space;

			if (point.x + width > mx - space)
				point.x = mx - space - width;

			return point;
		}

		// no room above or below the selection: choose the widest side area
		int hPos;
		// The left region wins when it is at least as wide as both others. The middle leads to
		// X_CENTER unless the right region is at least as wide as the left and can hold the whole
		// popup, which gives RIGHT. Otherwise the right region wins.
		if (leftRect.width() >= midRect.width()) {
			if (leftRect.width() >= rightRect.width())
				hPos = POPUPMENU_POSITION_LEFT;
			else
				hPos = POPUPMENU_POSITION_RIGHT;
		} else if (rightRect.width() < midRect.width()) {
			if (rightRect.width() >= leftRect.width()) {
				hPos = (rightRect.width() >= width) ? POPUPMENU_POSITION_RIGHT : POPUPMENU_POSITION_X_CENTER;
			} else {
				hPos = POPUPMENU_POSITION_X_CENTER;
			}
		} else {
			hPos = POPUPMENU_POSITION_RIGHT;
		}

		Point displaySize = new Point();
		mActivity.getWindowManager().getDefaultDisplay().getSize(displaySize);
		int screenHeight = displaySize.y;

		int img_height = height;

		// The popup may not reach lower than two margins above the screen bottom, measured from
		// the parent's top. For example, with a 2000 px screen, parent top 100 and space 12, the
		// limit is 1876, and a taller more popup is shrunk to that.
		int limitHei = screenHeight - mParentRect.top - (space * 2);

		if(img_height > limitHei) {
			mPopupMore.setHeight(limitHei);
			img_height = limitHei;
		}

		// y is centered on the selection, then kept between py+space and the screen bottom minus
		// space.
		point.y = (mSelectRect.top + mSelectRect.bottom - img_height) / 2;
		if(point.y < (py + space))
			point.y = py + space;

		if(point.y + img_height > screenHeight - space)
			point.y = screenHeight - space - img_height;

		if (hPos == POPUPMENU_POSITION_LEFT) {
			point.x = leftRect.right - width;
			if (point.x < (px + space))
				point.x = px + space;
		}
		else if (hPos == POPUPMENU_POSITION_X_CENTER) {
			point.x = (midRect.left + midRect.right - width) / 2;
			if (point.x < (px + space))
				point.x = px + space;
			else if (point.x + width > (mx - space))
				point.x = mx - space - width;
		}
		else if (hPos == POPUPMENU_POSITION_RIGHT) {
			point.x = rightRect.left;
			if (point.x + width > (mx - space))
				point.x = mx - space - width;
		}

		return point;
	}

	/**
	 * Works like getShowMorePoint for the main row, but side placement needs every side region to
	 * be tall enough. If neither a vertical nor a side slot fits, the popup is placed just below
	 * the selection, centered on the parent.
	 */
	private Point getShowMenuPoint(int width, int height) {
		Point point = new Point(0, 0);
		int space = Utils.dipToPixel(mActivity, 6.0f);

		int px = mParentRect.left;
		int py = mParentRect.top;

		int mx = mParentRect.right;
		int my = mParentRect.bottom;

		point.x = (px + mx - width) / 2;
		point.y = (py + my - height) / 2;

		if(mSelectRect.left < px)
			mSelectRect.left = px;

		if(mSelectRect.top < py)
			mSelectRect.top = py;

		if(mSelectRect.right > mx)
			mSelectRect.right = mx;

		if(mSelectRect.bottom >  my)
			mSelectRect.bottom = my;

		Rect topRect = new Rect();
		Rect iconTopRect = new Rect();
		Rect iconBottomRect = new Rect();
		Rect leftRect = new Rect();
		Rect midRect = new Rect();
		Rect rightRect = new Rect();

		if(mObjectProc.getObjectType() == 3) {
			int iconHeight = mObjectProc.getTextMarkInfo_for_popup().startImageRect.height();

			topRect.set(px+space, py+space,
					mx - space, mSelectRect.top - iconHeight - space);
			iconTopRect.set(px+space, mSelectRect.top + space,
					mx - space, mSelectRect.bottom - space);
			iconBottomRect.set(px + space, mSelectRect.bottom + iconHeight + space,
					mx - space, my - space);
			leftRect.set(px + space, py + space,
					mSelectRect.left - space, my - space);
			midRect.set(mSelectRect.left + space, py + space,
					mSelectRect.right - space, my - space);
			rightRect.set(mSelectRect.right + space, py + space,
					mx - space, my - space);
		} else if(mPopupType == POPUPMENU_TYPE_CARET) {
			int iconHeight = mObjectProc.getCaretInfo_for_popup().iconSize.y;

			topRect.set(px+space, py+space,
					mx - space, mSelectRect.top - space);
			iconTopRect.set(px+space, mSelectRect.top + space,
					mx - space, mSelectRect.bottom - space);
			iconBottomRect.set(px + space, mSelectRect.bottom + iconHeight + space,
					mx - space, my - space);
			leftRect.set(px + space, py + space,
					mSelectRect.left - space, my - space);
			midRect.set(mSelectRect.left + space, py + space,
					mSelectRect.right - space, my - space);
			rightRect.set(mSelectRect.right + space, py + space,
					mx - space, my - space);
		} else {

			// With rotation enabled, the distance between control points 5 and 9 is stored in
			// angle. It pushes the region above further up and shortens the left and middle
			// regions. Points (100,50) and (100,20) give 30 px.
			int angle = 0;
			// rotate.
			if(mObjectProc.getRectInfo().bRotationEnabled != 0) {
				Point[] ptControls = mObjectProc.getRectInfo().ptControls;
				angle = (int) Math.sqrt(Math.pow(ptControls[5].x-ptControls[9].x, 2)
						+ Math.pow(ptControls[5].y-ptControls[9].y, 2));
			}

			topRect.set(px + space, py + space,
					mx - space, mSelectRect.top - (space * 2) - angle );
			iconTopRect.set(px + space, mSelectRect.top  + (space * 2) + angle,
					mx - space, mSelectRect.bottom - (space * 2) );
			iconBottomRect.set(px + space, mSelectRect.bottom + (space *2),
					mx - space, my - space);
			leftRect.set(px + space, py + space,
					mSelectRect.left - (space * 2), my - space - angle);
			midRect.set(mSelectRect.left + (space * 2), py + space + angle,
					mSelectRect.right - (space * 2), my - space);
			rightRect.set(mSelectRect.right + (space * 2), py + space,
					mx - space, my - space);
		}

		if(topRect.bottom < topRect.top)
			topRect.bottom = topRect.top;

		if(iconTopRect.bottom < iconTopRect.top)
			iconTopRect.bottom = iconTopRect.top = (iconTopRect.top + iconTopRect.bottom)/2;

		if(leftRect.right < leftRect.left)
			leftRect.right = leftRect.left;

		if(midRect.right < midRect.left)
			midRect.right = midRect.left = (midRect.left + midRect.right)/2;

		if(rightRect.left > rightRect.right)
			rightRect.left = rightRect.right;

		int vPos;
		int hPos;
		if(topRect.height() < height && iconTopRect.height() < height && iconBottomRect.height() < height) {
			vPos = POPUPMENU_POSITION_NONE;
			// Side placement prefers left, then right, then the middle, taking the first region
			// wide enough for the popup.
			if(leftRect.height() >= height && midRect.height() >= height && rightRect.height() >= height) {
				if(leftRect.width() >= width && leftRect.height() >= height) {
					hPos = POPUPMENU_POSITION_LEFT;
				} else if(rightRect.width() >= width && rightRect.height() >= height) {
					hPos = POPUPMENU_POSITION_RIGHT;
				} else if(midRect.width() >= width && midRect.height() >= height) {
					hPos = POPUPMENU_POSITION_X_CENTER;
				} else {
					hPos = POPUPMENU_POSITION_NONE;
				}
			} else {
				hPos = POPUPMENU_POSITION_NONE;
			}
		} else {
			if(topRect.height() >= height) {
				vPos = POPUPMENU_POSITION_TOP;
			} else if(iconBottomRect.height() >= height) {
				vPos = POPUPMENU_POSITION_BOTTOM;
			} else {
				vPos = POPUPMENU_POSITION_Y_CENTER;
			}
			hPos = POPUPMENU_POSITION_NONE;
		}

		if (vPos != POPUPMENU_POSITION_NONE) {
			if (vPos == POPUPMENU_POSITION_TOP) {
				point.y = topRect.bottom - height;
			} else if (vPos == POPUPMENU_POSITION_Y_CENTER) {
				point.y = (iconTopRect.top + iconTopRect.bottom - height) / 2;
			} else if (vPos == POPUPMENU_POSITION_BOTTOM) {
				point.y = iconBottomRect.top;
			}

			// The halves are taken before subtracting, so rounding can differ by one pixel from
			// getShowMorePoint.
			point.x = (mSelectRect.left + mSelectRect.right) / 2 - width / 2;
			if (point.x < space)
				point.x = space;

			if (point.x + width > mx - space)
				point.x = mx - space - width;

			// Object type 18 always goes below the selection, even when the region above was
			// chosen.
			if (mObjectProc.getObjectType() == 18)
				point.y = iconBottomRect.top;

			return point;
		}

		if (hPos != POPUPMENU_POSITION_NONE) {
			if (hPos == POPUPMENU_POSITION_LEFT) {
				point.x = leftRect.right - width;
			} else if (hPos == POPUPMENU_POSITION_X_CENTER) {
				point.x = (midRect.left + midRect.right - width) / 2;
			} else if (hPos == POPUPMENU_POSITION_RIGHT) {
				point.x = rightRect.left;
			}

			// y is centered on the selection and kept within space of the parent's top and bottom.
			point.y = (mSelectRect.top + mSelectRect.bottom) / 2 - height / 2;
			if (point.y < space)
				point.y = space;

			if (point.y + height > my - space)
				point.y = my - space - height;

			return point;
		}

		point.y = iconBottomRect.top;
		return point;
	}

	/**
	 * Maps a command id to its icon. Ids not listed keep the copy icon.
	 */
	private int getResId(int id) {

		int nRet = R.drawable.ico_inline_copy_selector;

		switch (id) {
			case 1 :	nRet = R.drawable.ico_inline_copy_selector; 				break;
			case 2 :	nRet = R.drawable.ico_inline_cut_selector; 					break;
			case 3 :	nRet = R.drawable.ico_inline_delete_selector; 				break;
			case 4 :	nRet = R.drawable.ico_inline_paste_selector; 				break;
			case 5 : 	nRet = R.drawable.ico_inline_more_selector; 				break;
			case 12 : 	nRet = R.drawable.ico_inline_sticky_selector; 				break;
			case 14 : 	nRet = R.drawable.ico_inline_delete_selector;				break;
			case 16 :	nRet = R.drawable.ico_inline_allselect_selector;			break;
			case 17 : 	nRet = R.drawable.ico_inline_editmemo_n;					break;
			case 18 : 	nRet = R.drawable.ico_inline_hyperlink_selector; 			break;
			case 19 : 	nRet = R.drawable.ico_inline_memo_selector;					break;
			case 20 : 	nRet = R.drawable.ico_inline_add_bookmark_selector;		break;
			case 21 : 	nRet = R.drawable.ico_inline_memo_view_selector; 			break;
			case 100 :	nRet = R.drawable.ico_inline_slide_reproduce_n; 			break;
		}

		return nRet;
	}

	/**
	 * Gives each button its accessibility label. Ids not listed, such as 17 to 21, get an empty
	 * string.
	 */
	private String getString( int cmd ){

	 	String ret = "";
	 	Resources res = mParentView.getContext().getResources();

		switch( cmd ){
			case 1: 	ret = res.getString( R.string.cm_btn_copy ); 			break;
			case 2: 	ret = res.getString( R.string.dm_cut ); 				break;
			case 3: 	ret = res.getString( R.string.cm_btn_delete ); 			break;
			case 4: 	ret = res.getString( R.string.string_contextmenu_object_paste ); 	break;
			case 5: 	ret = res.getString( R.string.cm_action_bar_menu );				break;
			case 12: 	ret = res.getString( R.string.cm_action_bar_sticky_note );		break;
			case 14: 	ret = res.getString( R.string.cm_btn_delete );					break;
			case 16:	ret = res.getString( R.string.dm_select_all );					break;
			case 100: 	ret = res.getString( R.string.dm_duplicate_slide );				break;
		}

	 	return ret;
	}

	/**
	 * Checked in show() before posting and again when the posted runnable runs, since state can
	 * change in between.
	 */
	public abstract boolean isShowEnabled();

	/**
	 * Called right after InitItem. It must add commands through AddButton, and it may set
	 * mPopupType, mPdfAnnotType or mIsShowMoreWindow before the more popup is sized.
	 */
	public abstract void setMainInlineMenuItem();

	/**
	 * Appends the more button after the subclass's commands when the more popup has items. It then
	 * reports whether any button is left to show. It is called once per build after InitItem, so
	 * the more button is not repeated.
	 */
	public boolean isEnalbeShowItems() {
		if( mPopupMore.mItemSize != 0 ){
			AddButton(5);
		}

		if( this.mItemSize == 0 ) {
			return false;
		}

		return true;
	}

	public  abstract void disableMultiSelectionMode();

	@Override
	public boolean isShowing() {
		// && binds before ||, so this is true when the more popup or this window is showing.
		if(mPopupMore != null && mPopupMore.isShowing() || super.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isTouchUpShowFlag() {
		return mTouchUpShowFlag;
	}

	public boolean isViewMode() {
		if( mFragment.isViewMode() ){
			return true;
		}
		return false;
	}

	/**
	 * Has the more popup build its items for the current object processor and reports the popup's
	 * measured size. When that step is skipped, it returns 0x0.
	 */
	public Size morePopupPreprocess( int pdfAnnotType ) {
		Size size = new Size();

		if( mIsShowMoreWindow || pdfAnnotType != 0 ){
			mPopupMore.preProcess(mObjectProc, pdfAnnotType);
			size.nWidth = mPopupMore.getWidth();
			size.nHeight = mPopupMore.getHeight();
		}

		return size;
	}

	/**
	 * Moves whichever popup is showing after the selection changes, checking the more popup first.
	 * If updateSelectRect returns false, the position is not changed.
	 */
	@Override
	public void refresh() {
		if(mPopupMore != null && mPopupMore.isShowing()) {
			if(updateSelectRect()) {
				int width = mPopupMore.getWidth();
				int height = mPopupMore.getHeight();
				Point point = getShowMorePoint(width, height);
				mPopupMore.update(point.x, point.y, width, height);
			}
		} else if(super.isShowing()) {
			if(updateSelectRect()) {
				int width = getWidth();
				int height = getHeight();
				Point point = getShowMenuPoint(width, height);
				update(point.x, point.y, width, height);
			}
		}
	}

	@Override
	public void setIsMemoAndHyper(boolean isMH) {
		this.mIsMemoAndHyperlink = isMH;
	}

	@Override
	public void setObjectProc(BaseObjectProc objectProc) {
		mObjectProc = objectProc;
	}
    
	/**
	 * Converts view-relative selection coordinates into screen coordinates using the parent's
	 * global offset. For example, with offset (0,200), start (100,50) and end (300,90), the result
	 * is (100,250,300,290). It returns true only if the selection overlaps the parent's visible
	 * rect, but it stores both rects either way. If the parent is not visible at all, it returns
	 * false and changes nothing.
	 */
	public boolean setRect( int startX, int startY, int endX, int endY ){

		Rect rect = new Rect();
		Point point = new Point();

		if( mParentView.getGlobalVisibleRect( rect, point ) == false ) {
			return false;
		}

		mSelectRect.left 	= point.x + startX;
		mSelectRect.top 	= point.y + startY;
		mSelectRect.right 	= point.x + endX;
		mSelectRect.bottom 	= point.y + endY;

		mParentRect.set( rect );

		if( mSelectRect.right > rect.left && mSelectRect.left < rect.right &&
		 	mSelectRect.top < rect.bottom && mSelectRect.bottom > rect.top ) {

			return true;
		}

		return	false;
	}

 	/**
 	 * Its result only decides whether doAction or a reposition runs. The point methods then read
 	 * mSelectRect and mParentRect, so these must be current when it returns true.
 	 */
 	public abstract boolean updateSelectRect();

 	@Override
	public void setTouchUpShowFlag(boolean isTouchUpShowFlag) {
		mTouchUpShowFlag = isTouchUpShowFlag;
	}

	/**
	 * Needs the parent view, activity and object processor. It closes both popups and posts the
	 * build. Reposting removes the earlier post, so quick repeated calls lead to one build. The
	 * runnable does nothing while the fragment's engine interface is null.
	 */
	@Override
	public void show() {
		mTouchUpShowFlag = false;
		if(mParentView == null || mActivity == null || mObjectProc == null) {
			return;
		}

		dismissAll();

		if(!isShowEnabled()) {
			return;
		}

		if(mWaitRunnable == null) {
			mWaitRunnable = new Runnable() {
				@Override
				public void run()  {

					if (mFragment.mEvInterface == null)
						return;

					showFromWaitRunnable();
				}
			};

			mHandler.post(mWaitRunnable);
		} else {
			mHandler.removeCallbacks(mWaitRunnable);
			mHandler.post(mWaitRunnable);
		}
	}

	// DO NOT SHOW IF NO MENU ITEM IS DISPLAYED.
	public void showFromWaitRunnable() {

		// Order matters here. InitItem clears the old row before the subclass adds commands. The
		// more popup is sized before isEnalbeShowItems, because its item count decides whether the
		// more button is added. updateSelectRect must succeed before doAction places anything.
		if( isShowEnabled() == false ) {
			return;
		}

		InitItem();
		setMainInlineMenuItem();

		morePopupSize = morePopupPreprocess(mPdfAnnotType);

		if( isEnalbeShowItems() == false ) {
			return;
		}

		if( updateSelectRect() ) {
			doAction();
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}
}
