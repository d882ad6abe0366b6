/*
 * Builds and runs a document screen's top action bar. The constructor inflates the bar into the
 * activity's main_actionbar_layout, connects each button to one of the listener fields, and
 * creates a sliding file-menu PopupWindow once; a new PhViewActionBarMenu popover is made on each
 * menu click. Clicks go through builder methods such as setActionbarFileListView and
 * setActionbarRightMenu and end as numeric events for the DocumentFragment (onSlidingMenu,
 * onActionMenu) or for the onActionBarListener. Popovers are shown only through mShowRunnable,
 * which dismissMenu cancels before closing them. Showing and hiding the bar itself are posted to a
 * Handler and depend on the bar's current visibility, and several hook methods here return fixed
 * defaults.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ActionbarFileMenuAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.IUserCustomMenuLeft;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.PhImmUtil;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the long-click listener for every button made by makeImageButton, where it shows
 * tooltips, and as the BT key callback handed to the fragment's BTKeyEventListener.
 */
public class PhBaseActionBar implements  ActionBarDefine.PhActionBarable, View.OnLongClickListener, BTKeyEventListener.onBTKeyListener {

	public PhCommonEditActionBar mCommonEditActionbar;
	public PhViewActionBarMenu	mActionBarMenu;
	/**
	 * The popup, change, toolbar, menu, full-view and find click listeners hold this lock while
	 * they open, switch or dismiss menus, so those steps do not interleave.
	 */
	private Object mPopupShowLock = new Object();
	/**
	 * Each row is {icon drawable, label string}, and the row index is the slot number that
	 * setActionbarFileListView tests. Reordering rows changes which config check guards each entry
	 * and which event the click handler maps a label to. Row 0 is the header entry and the last
	 * row closes the document.
	 */
	private final int[][] mCmDocumentFileMenu =
		{
			// icon, text
			{R.drawable.filemenu_ico_close_selector, R.string.no_string_empty},
			{R.drawable.filemenu_ico_save_selector, R.string.dm_save},
			{R.drawable.filemenu_ico_saveas_selector, R.string.dm_save_as},
			{R.drawable.filemenu_ico_export_selector, R.string.dm_actionbar_export},
			{R.drawable.filemenu_ico_share_selector, R.string.cm_btn_send},
			{R.drawable.filemenu_ico_print_selector, R.string.dm_print },
			{R.drawable.filemenu_ico_info_selector, R.string.cm_information },
			{R.drawable.filemenu_ico_exit_selector, R.string.bc_tooltip_close }
		};

	/**
	 * Shorter table for the viewer case. The viewer click handler matches rows 1 to 5 by label, so
	 * this order must stay in step with that handler.
	 */
	private final int[][] mCmViewerFileMenu =
		{
			// icon, text
			{R.drawable.filemenu_ico_close_selector, R.string.no_string_empty},
			{R.drawable.filemenu_ico_saveas_selector, R.string.dm_save_as},
			{R.drawable.filemenu_ico_share_selector, R.string.cm_btn_send},
			{R.drawable.filemenu_ico_print_selector, R.string.dm_print },
			{R.drawable.filemenu_ico_info_selector, R.string.cm_information },
			{R.drawable.filemenu_ico_exit_selector, R.string.bc_tooltip_close }
		};

	/**
	 * LayoutInflater.inflate(id, root) returns root, so this field holds the main_actionbar_layout
	 * container itself. getVisibility, isShowing, show and hide all test the visibility of this
	 * view.
	 */
	public LinearLayout			mLlActionBar;
	public RelativeLayout		mRlViewActionBar;

	public TextView				mTvViewTitle;
	public ImageButton  		mIbViewLeftMenu;
	public ImageButton 			mIbViewRightMenu;
	public ImageButton			mIbFind;
	public ImageButton 			mIbFreeWrite;
	public ImageButton 			mIbFullView;
	public ImageButton 			mIbProperty;

	public ImageButton        	mlbViewMode;

	public ImageButton 			mIbUndo;
	public ImageButton 			mIbRedo;

	public ImageButton			mIbViewUserOptionMenu;

	/**
	 * Created once by intiActionbarFileButton; setActionbarFileListView rebuilds its list content
	 * each time the left menu opens.
	 */
	public PopupWindow			mFileMenuPopupWindow;
	public ListView				mFileMenuListView;
	public View 				mFileMenuPopupView;

	/**
	 * Obtained from the fragment's BT key listener in the constructor, with this object as the
	 * callback, and attached to the title, the undo/redo layout and every button. It must be set
	 * before makeImageButton runs.
	 */
	public  View.OnKeyListener	mKeyListener = null;
	private LinearLayout 		mLlUndoRedo;

	/**
	 * Slides the bar down into place from one parent height above; the constructor sets the
	 * duration to 300 ms.
	 */
	private TranslateAnimation mShowAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

	/**
	 * Slides the bar up by one parent height. The listener set in the constructor makes the bar
	 * GONE only when this animation ends.
	 */
	private TranslateAnimation mHideAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);

	/**
	 * Title bar shown in place of this bar; onChangeActionbar(0) hides it and clears this field.
	 */
	public PhTitleViewActionBar mTitleActionbar;

	public DocumentFragment mBaseFragment;
	public Activity mBaseActivity;
	public ActionBarDefine.onActionBarListener mActionBarListener;
	/**
	 * Delays entry into find mode. onFind clears all its messages before posting, and onFinalize
	 * clears them too.
	 */
	private Handler mFindHandler;
	/**
	 * Copied from the fragment's doc info in the constructor and compared against fixed values
	 * when menus and buttons are set up.
	 */
	public int mDocType;
	public int mDocExtType;
	public String mStrTitle;

	/**
	 * Records whether supportRTL has laid the bar out right-to-left. onLocaleChanged compares it
	 * with the new locale so the layout is mirrored only when the direction changes.
	 */
	public boolean mIsRTL = false;

	/**
	 * Returns false here. changeUndoRedoLayout uses it as the target enabled state of the undo
	 * button, so with this code each refresh turns undo off; canActivateRedo does the same for
	 * redo.
	 */
	public boolean canActivateUndo() {
		return false;
	}

	public boolean canActivateRedo() {
		return false;
	}

	/**
	 * Shared by the left menu, user option menu and right menu buttons. Nothing opens unless the
	 * bar is visible, but the user-interaction notification at the end runs either way because it
	 * sits outside that check.
	 */
	public final View.OnClickListener mActionPopupListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			synchronized (mPopupShowLock) {
				if( getVisibility() == View.VISIBLE ) {
					int id = v.getId();
					// The left menu needs both the file popup and the bar to exist. Config can
					// turn it off, or make it an exit button that only calls onBackPressed.
					if( id == R.id.actionbar_save && mFileMenuPopupWindow != null && mLlActionBar != null ) {
						if( B2BConfig.USE_LeftMenu() == false ) return;

						if( B2BConfig.USE_LeftMenuAsExit() ) {
							mBaseFragment.onBackPressed();					// Exit
							return;
						}
						else {
							// Before the file menu opens, any open popover is dismissed and its
							// button selection cleared, and a fresh popover object is made. The
							// file list is then rebuilt so its labels and enabled flags match the
							// current config and document.
							mBaseFragment.onClickActionBarMenu(true);
							dismissMenu();
							if( mActionBarMenu != null ) {
								if( mActionBarMenu.isButtonSelected() == true ) {
									mActionBarMenu.onButtonSelectDisable();
								}
							}
							mActionBarMenu = getActionBarMenu(v);
							mActionBarMenu.setOnDismissListener(mActionBarMenuDismissListener);
							mActionBarMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							mActionBarMenu.setOutsideTouchable(true);
							setActionbarFileListView();

							// Shown 100 ms later through a Handler on the current thread. The y
							// offset of minus the button height puts the popup's top at the
							// button's top instead of below it.
							new Handler().postDelayed( new Runnable() {
								@Override
								public void run() {	mFileMenuPopupWindow.showAsDropDown ( v, 0, -v.getHeight() ); }
							}, 100 );
						}
					}
					else if( id == R.id.actionbar_user_menu ) {
						// The popover comes from the common edit action bar when there is one;
						// otherwise it is typed here as the user option menu. It is then filled
						// with option entries and posted for display.
						mBaseFragment.onClickActionBarMenu(true);
						if( B2BConfig.USE_UserOptionMenu() ) {
							dismissMenu();
							if( mActionBarMenu != null ) {
								if( mActionBarMenu.isButtonSelected() ) {
									mActionBarMenu.onButtonSelectDisable();
								}
							}
							mActionBarMenu = getActionBarMenu(v);
							mActionBarMenu.setOnDismissListener ( mActionBarMenuDismissListener );
							mActionBarMenu.setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT) );
							mActionBarMenu.setOutsideTouchable ( true );
							if( mCommonEditActionbar != null ) mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);
							else mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.USER_OPTION_MENU, v);
							setActionbarUserOptionMenu();
							runActionBarMenu();
						}
					}
					else {

						// Every other button using this listener, which here is the right menu,
						// goes to onCreateActionPopup.
						mBaseFragment.onClickActionBarMenu(true);

						onCreateActionPopup ( v );
					}
				}
			}
			if(B2BConfig.USE_UserInteraction_Notification())
			{
				B2BConfig.notifyUserInteraction();
			}
		}
	};

	/**
	 * Builds three parallel lists (icons, labels, enabled flags) and puts them in the file list
	 * with a click handler. Every branch adds to all three lists together, so their indexes stay
	 * aligned. Config and document checks skip entries, so a list position does not equal the
	 * table row, and the handlers identify the tapped entry by its label text. For example,
	 * document mode with save-as and export turned off gives header, Save, Send, Print, Info, then
	 * Close at position 5 rather than row 7.
	 */
	public void setActionbarFileListView() {

		ArrayList<Integer> images 		= new ArrayList<Integer>();
		ArrayList<String>  strTexts 	= new ArrayList<String>();
		ArrayList<Boolean> enables 		= new ArrayList<Boolean>();

		// The full document table is used only when mDocType is neither 7 nor 0 and the app is not
		// a viewer app; every other case uses the viewer table.
		if( mDocType != 7 && mDocType != 0 && B2BConfig.isViewerApp() == false ) {
			for(int i = 0; i < mCmDocumentFileMenu.length; i++) {
				if( i == 0 ) {
					strTexts.add( mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]) );
					images.add( mCmDocumentFileMenu[i][0] );
					enables.add( true );
				}
				else if( i == 1 && B2BConfig.USE_SaveMenu() == true && CMModelDefine.B.HAS_EDITOR() == true ) {					// In PDF Reader Save disable
					if( !(mDocExtType == 30 || mDocExtType == 31 || mDocExtType == 32) ) {
						if( B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack() ) {
							strTexts.add( mBaseActivity.getResources().getString(R.string.dm_save_back) );
						}
						else if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY ) {
							strTexts.add( mBaseActivity.getResources().getString(R.string.IDS_RBN_HOME_UPLOAD) );
						}
						else {
							strTexts.add( mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]) );
						}
						images.add( mCmDocumentFileMenu[i][0] );
						// Enabled when memory save and memory open are both on; otherwise the
						// result of checkPopoverItemEnable(1) is used, which has no case for 1 and
						// so returns true.
						enables.add( (B2BConfig.USE_MemorySave() && B2BConfig.USE_MemoryOpen()) || checkPopoverItemEnable(1) );
					}
				}
				else if( i == 2 && B2BConfig.USE_SaveAsMenu() == true && CMModelDefine.B.HAS_EDITOR() == true  ) {
					strTexts.add( mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]) );
					images.add( mCmDocumentFileMenu[i][0] );
					// checkPopoverItemEnable has no case for 3, nor for the 2 used by export
					// below, so both entries come out enabled.
					enables.add( checkPopoverItemEnable(3) );
				}
				else if( i == 3 && B2BConfig.USE_ExportPdfMenu() == true && CMModelDefine.B.HAS_EDITOR() == true  ) {			// In PDF reader, PDF2 don't have export-to-pdf.
					if( !(mDocExtType == 30 || mDocExtType == 31 || mDocExtType == 32) ) {
						strTexts.add( mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]) );
						images.add( mCmDocumentFileMenu[i][0] );
						enables.add( checkPopoverItemEnable(2) );
					}
				}
				else if( i == 4 && B2BConfig.USE_SendDocument() == true ) {
					// Send is left out for one COMPANY_LIST setting when mDocType is 2 and the
					// document has a password.
					if( !(B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY && mDocType == 2 && mBaseFragment.getDocInfo().isPassword()) ) {
						strTexts.add( mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]) );
						images.add( mCmDocumentFileMenu[i][0] );
						// Disable sharing on BlackBerry when no sharing service is available
						if( B2BConfig.isBlackBerryApp() && B2BConfig.getServiceListCount(mBaseActivity) < 1 ) {
							enables.add(false);
						}
						else {
							enables.add( checkPopoverItemEnable(326) );
						}
					}
				}
				else if( i == 5 && CMModelDefine.B.USE_PRINT() == true ) {													// In PDF reader, PDF2 don't have print.
					if( !(mDocExtType == 30 || mDocExtType == 31 || mDocExtType == 32) ) {
						strTexts.add( mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]) );
						images.add( mCmDocumentFileMenu[i][0] );
						enables.add( checkPopoverItemEnable(81) );
					}
				}
				else if( i == 6 && B2BConfig.USE_InfoMenu() == true ) {
					strTexts.add( mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]) );
					images.add( mCmDocumentFileMenu[i][0] );
					enables.add( true );
				}
				else if (i == 7) {
					if(B2BConfig.USE_CustomMoreMenuLeft()){
						addUserCustomMenu(strTexts, images, enables);
					}
					strTexts.add(mBaseActivity.getResources().getString(mCmDocumentFileMenu[i][1]));
					images.add(mCmDocumentFileMenu[i][0]);
					enables.add( true );
				}
			}
		}
		else {
			for( int i = 0; i < mCmViewerFileMenu.length; i++ ) {
				if( i == 0 ) {
					strTexts.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
					images.add( mCmViewerFileMenu[i][0] );
					enables.add( true );
					continue;
				}
				else if( i == 1 && B2BConfig.USE_SaveAsMenu() == true ) {
                    // In the viewer table, save as appears only when RTF saving is configured and
                    // mDocType is 7, and unlike the document branch it is always enabled.
                    if (B2BConfig.USE_SaveRTF() && mDocType == 7) {

                        strTexts.add(mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]));
                        images.add(mCmViewerFileMenu[i][0]);
                        enables.add(true);
                    }
                }
                else if( i == 2 && B2BConfig.USE_SendDocument() == true ) {
					if( !(B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY && mDocType == 2 && mBaseFragment.getDocInfo().isPassword()) ) {
						strTexts.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
						images.add( mCmViewerFileMenu[i][0] );
						enables.add( checkPopoverItemEnable(326) );
					}
				}
				else if( i == 3 && CMModelDefine.B.USE_PRINT() == true ) {
					strTexts.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
					images.add( mCmViewerFileMenu[i][0] );
					enables.add( checkPopoverItemEnable(81) );
				}
				else if( i == 4 && B2BConfig.USE_InfoMenu() == true ) {
					strTexts.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
					images.add( mCmViewerFileMenu[i][0] );
					enables.add( true );
				}
				else if( i == 5 ) {
					if(B2BConfig.USE_CustomMoreMenuLeft()){
						addUserCustomMenu(strTexts, images, enables);
					}
					strTexts.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
					images.add( mCmViewerFileMenu[i][0] );
					enables.add( true );
				}
			}
		}

		// The list is looked up inside the popup view that intiActionbarFileButton created, so
		// that method must have run first.
		mFileMenuListView = (ListView)mFileMenuPopupView.findViewById(R.id.actionbar_file_listview);
		mFileMenuListView.setDivider( new ColorDrawable(Color.TRANSPARENT) );
		mFileMenuListView.setDividerHeight(0);
		mFileMenuListView.setFadingEdgeLength(0);

		if( mDocType == 2 )mBaseFragment.getView().requestFocus();

		final ActionbarFileMenuAdapter adapter = new ActionbarFileMenuAdapter( mBaseActivity, images, strTexts, enables );
		mFileMenuListView.setAdapter( adapter );

		// The handler is chosen by mDocType alone, not by the viewer-app flag. A viewer app with
		// another doc type pairs the viewer list with the document handler. This still works
		// because each viewer label also appears in the document table and maps to the same event:
		// save as 3, send 326, print 81, info 87, then close.
		if ( mDocType == 7 || mDocType == 0) {
			mFileMenuListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					final String currentItem = mFileMenuListView.getItemAtPosition(position).toString();

					// A tap on a disabled entry is ignored and the popup stays open; an enabled
					// tap closes the popup before the event is dispatched.
					if( !enables.get(position) ) {
						return;
					}

					if( mFileMenuPopupWindow != null ) {
						mFileMenuPopupWindow.dismiss();
					}

					// Save as dispatches event 3 only when mDocType is 7; otherwise the tap just
					// closes the popup.
					if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[1][1])) ) {
						if( mDocType == 7 ) {
							onSlidingMenu(3);
						}
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[2][1])) ) {
						onSlidingMenu(326);
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[3][1])) ) {
						onSlidingMenu(81);
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[4][1])) ) {
						onSlidingMenu(87);
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[5][1])) ) {
						mBaseFragment.onBackPressed();
					}
					else {

						if(B2BConfig.USE_CustomMoreMenuLeft()){
							addUserCustomMenuOnClick(currentItem);
						}
					}
				}
			});
		}
		else {
			mFileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					final String currentItem = mFileMenuListView.getItemAtPosition(position).toString();

					if( !enables.get(position) ) {
						return;
					}

					if( mFileMenuPopupWindow != null ) {
						mFileMenuPopupWindow.dismiss();
					}

					// All three possible save labels dispatch the same event 1.
					if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmDocumentFileMenu[1][1])) ||
							currentItem.equals(mBaseActivity.getResources().getString(R.string.dm_save_back)) ||
							currentItem.equals(mBaseActivity.getResources().getString(R.string.IDS_RBN_HOME_UPLOAD)) ) {
						onSlidingMenu( 1 );
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmDocumentFileMenu[2][1])) ) {
						onSlidingMenu( 3 );
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmDocumentFileMenu[3][1])) ) {
						onSlidingMenu( 2 );
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmDocumentFileMenu[4][1])) ) {
						onSlidingMenu( 326 );
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmDocumentFileMenu[5][1])) ) {
						onSlidingMenu( 81 );
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmDocumentFileMenu[6][1])) ) {
						onSlidingMenu( 87 );
					}
					else if( currentItem.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmDocumentFileMenu[7][1])) ) {
						// Leave multi-selection mode before closing the document
						if( mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT ) {
							ShapeAPI.getInstance().setMultiSelection( false );
							mBaseFragment.setActionMode( PhBaseDefine.PhActionMode.NORMAL );
						}
						mBaseFragment.onBackPressed();
					}
					else {
						if(B2BConfig.USE_CustomMoreMenuLeft()){
							addUserCustomMenuOnClick(currentItem);
						}
					}
				}
			});
		}
	}

	/**
	 * Returns false for id 81 (print) in three cases: printing is unsupported, or mDocType is 5
	 * and the engine reports the PDF as not printable, or mDocType is 5 and it is an open-password
	 * document. It also returns false for id 297 when the document has one page or fewer. Every
	 * other id returns true; for example, a one-page document gives false for 297 and true for
	 * 326.
	 */
	public boolean checkPopoverItemEnable(int id) {

		switch (id) {
			case 81:		// print

				if( !PrintHelper.isSupportPrint()  ) return false;

				if( mDocType == 5 && EvInterface.getInterface().IIsPDFPrintAble() == false ) {
					return false;
				}

				// A PDF protected by an open password cannot be printed.
				if( mDocType == 5 && mBaseFragment.getDocFunction().isOpenPasswordDoc() ) {
					return false;
				}
				break;
			case 297:
			{
				// Disabled when the document has only one page
				if( EvInterface.getInterface().IGetConfig().nTotalPages <= 1 ) {
					return false;
				}
				break;
			}
			default:
				break;
		}

		return true;
	}

	public void closeFileMenuPopup() {
		if(mFileMenuPopupWindow != null)
			mFileMenuPopupWindow.dismiss();
	}

	/**
	 * Creates the file popup once. It copies the display density into the app resources, makes the
	 * popup a fixed dimension wide and full height, and makes it focusable, closable by an outside
	 * touch and animated with the sliding style.
	 */
	private void intiActionbarFileButton() {

		DisplayMetrics metrics = new DisplayMetrics();
		mBaseActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mBaseActivity.getResources().getDisplayMetrics().density = metrics.density;

		int width = mBaseActivity.getResources().getDimensionPixelSize(R.dimen.actionbar_file_sliding_menu_width);

		mFileMenuPopupView = (View)mBaseActivity.getLayoutInflater().inflate(R.layout.actionbar_file_popupwindow, null);
		mFileMenuPopupWindow = new PopupWindow(mFileMenuPopupView,width,ViewGroup.LayoutParams.MATCH_PARENT);
		mFileMenuPopupWindow.setOutsideTouchable(true);
		mFileMenuPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mFileMenuPopupWindow.setFocusable(true);
		mFileMenuPopupWindow.setAnimationStyle(R.style.sliding_animation);
	}

	/*
	 * Dismiss PopupWindow
	 */
	public boolean dismissMenu() {
		// A pending mShowRunnable is removed first; without this, a popover posted by
		// runActionBarMenu could open after this dismissal. Returns true only when a showing
		// popover was dismissed, and its dismiss listener then clears button selection and sets
		// mActionBarMenu to null.
		if( mLlActionBar != null && mLlActionBar.getHandler() != null ) {
			mLlActionBar.getHandler().removeCallbacks(mShowRunnable);
		}
		if( mActionBarMenu != null && mActionBarMenu.isShowing() ) {
			mActionBarMenu.dismiss();
			return true;
		}
		return false;
	}

	public PopupWindow getPopupMenu() {
		return  mActionBarMenu;
	}

	public final View.OnClickListener mActionBarChangeListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			synchronized (mPopupShowLock) {
				onChangeActionbar(id);
			}
		}
	};

	/**
	 * Toolbar buttons act only while the bar is visible. When onToolbar returns true, the popover
	 * is dismissed 50 ms later.
	 */
	public final View.OnClickListener mActionToolbarListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if( getVisibility() != View.VISIBLE ) {
				return;
			}

			int id = v.getId();

			synchronized (mPopupShowLock) {
                if (onToolbar(id)) {
                    v.postDelayed(mDismissRunnable, getDismissShortDelay());
                }
            }
		}
	};

	public final View.OnClickListener mActionBarMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			synchronized (mPopupShowLock) {
				onActionMenu(v);
			}
		}
	};

	/**
	 * Full view hides the bar with animation, since setVisibility(GONE) calls hide(true), and
	 * dismisses any popover 50 ms later.
	 */
	private final View.OnClickListener mActionbarFullViewListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			synchronized (mPopupShowLock) {
				mBaseFragment.onClickActionBarMenu(true);
				setVisibility(View.GONE);
				v.postDelayed(mDismissRunnable, getDismissShortDelay());
			}
		}
	};

	private final View.OnClickListener mActionbarFindListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			synchronized (mPopupShowLock) {
				onFind(v);
			}
		}
	};

	/**
	 * Runs on every popover dismissal. It unselects the left, right and find buttons and clears
	 * mActionBarMenu, which the null checks elsewhere read as no popover open.
	 */
	private final PopupWindow.OnDismissListener mActionBarMenuDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			mIbViewLeftMenu.setSelected(false);
			mIbViewRightMenu.setSelected(false);
			mIbFind.setSelected(false);
			mActionBarMenu = null;
		}
	};

	public final View.OnClickListener mActionBarUndoListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
        	onUndo(v);
        }
    };

	public final View.OnClickListener mActionBarRedoListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			onRedo(v);
		}
	};

	/**
	 * Properties are reported to the fragment with false, unlike the other menu buttons, which
	 * pass true.
	 */
	public View.OnClickListener mActionBarPropertiesListener = new View.OnClickListener() {
		@Override
		public void onClick( View v ) {
			mBaseFragment.onClickActionBarMenu(false);
			onProperties(v);
		}
	};

	/**
	 * Handles a click on the Properties button. Does nothing by default.
	 * @param v the clicked view
	 */
    public void onProperties( View v ) {
	}

	/**
	 * Setup order matters. The key listener is obtained before any button is made because
	 * makeImageButton attaches it. The view bar is looked up before its background is set, and the
	 * file popup is created before a left menu click can need it. The title shows the relative
	 * open path unless the user option menu replaces it with an image.
	 */
	public PhBaseActionBar(DocumentFragment baseFragment, com.privenex.document.extension.actionbar.ActionBarDefine.onActionBarListener actionBarListener, String strTitle) {
		mBaseFragment = baseFragment;
		mBaseActivity = mBaseFragment.getActivity();
		mActionBarListener = actionBarListener;
		mFindHandler = new Handler();

		mKeyListener=mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);

		mDocType = mBaseFragment.getDocInfo().getDocType();
		mDocExtType = mBaseFragment.getDocInfo().getDocExtType();
		mStrTitle = mBaseFragment.getDocInfo().getRelativeOpenPath();

		final LinearLayout baseView	= (LinearLayout)mBaseActivity.findViewById(R.id.main_actionbar_layout);
		mLlActionBar				= (LinearLayout)mBaseActivity.getLayoutInflater().inflate(R.layout.actionbar, baseView);
		final LinearLayout view		= (LinearLayout)baseView.findViewById(R.id.actionbar_view_root);

		//Make View Mode ActionBar
		mRlViewActionBar			= (RelativeLayout)mLlActionBar.findViewById(R.id.actionbar_view_actionbar);
		setViewActionBarBackground();
		mTvViewTitle                = (TextView)view.findViewById(R.id.actionbar_title);
		mTvViewTitle.setText( mStrTitle );

		if( B2BConfig.USE_UserOptionMenu() ) {
			mTvViewTitle.setText("");
			setParam(mTvViewTitle);
			B2BConfig.setUserTitleImage(mTvViewTitle);
		}

		mTvViewTitle.setOnKeyListener(mKeyListener);


		mIbViewLeftMenu 		= makeImageButton(view, R.id.actionbar_save, mActionPopupListener);
		mIbViewRightMenu		= makeImageButton(view, R.id.actionbar_menu, mActionPopupListener);
		mIbFind 				= makeImageButton(view, R.id.actionbar_find, mActionbarFindListener);
		mIbFreeWrite 			= makeImageButton(view, R.id.actionbar_draw1, mActionToolbarListener);
		mIbFullView 			= makeImageButton(view, R.id.actionbar_full, mActionbarFullViewListener);
		mIbProperty 			= makeImageButton(view, R.id.actionbar_property, mActionBarPropertiesListener);
		// Undo and redo start disabled; changeUndoRedoLayout later sets their state.
		mIbUndo					= makeImageButton(view, R.id.view_actionbar_undo, mActionBarUndoListener, false);
		mIbRedo					= makeImageButton(view, R.id.view_actionbar_redo, mActionBarRedoListener, false);

		if( B2BConfig.USE_UserOptionMenu() ) {
			mIbViewUserOptionMenu = makeImageButton( view, R.id.actionbar_user_menu, mActionPopupListener );
			mIbViewUserOptionMenu.setVisibility( View.VISIBLE );
		}

		// Free write is hidden when the pen config is off, or when the 2003 drawing format is off
		// and mDocExtType is 1, 3 or 5.
		if( !B2BConfig.USE_DrawingInfraPen() ) {
			mIbFreeWrite.setVisibility(View.GONE);
		}

		if( !B2BConfig.USE_Drawing2003Format() ) {
			if(mDocExtType == 1 || mDocExtType == 3 || mDocExtType == 5) {
				mIbFreeWrite.setVisibility(View.GONE);
			}
		}
		mLlUndoRedo = (LinearLayout)view.findViewById( R.id.veiw_actionbar_undoredolayout );
		// Setting a click listener makes the undo/redo layout clickable, so taps on its empty
		// areas are consumed by it instead of passing to views beneath.
		mLlUndoRedo.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Intentionally empty.
			}
		} );
		mLlUndoRedo.setOnKeyListener(mKeyListener);

		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if( mLlActionBar != null )
					mLlActionBar.setVisibility( View.GONE );
			}
		});

		mShowAnimation.setDuration(300);
		mHideAnimation.setDuration(300);

		intiActionbarFileButton();

		if( B2BConfig.USE_CustomizingUI() ) {
			setCustomUI( baseView, view );
		}
		
		Locale localeType = mBaseActivity.getResources().getConfiguration().locale;
		boolean isRTL = Utils.isRtolLocaleType( localeType  );

		// supportRTL runs only for right-to-left locales; a left-to-right locale keeps the
		// inflated layout and just records the flag. supportRTL(false) would still reverse the
		// child order.
		if( isRTL ) {
			supportRTL(isRTL);
		} else {
			mIsRTL = isRTL;
		}
		
		// The right menu button is hidden when config turns the right menu off.
		if ( B2BConfig.USE_RightMenu() == false) {
			mIbViewRightMenu.setVisibility( View.GONE );
		}
	}

    @SuppressLint("NewApi")
    private void setViewActionBarBackground() {
        final int docType = mBaseFragment.getDocInfo().getDocType();
        if (docType == 5) {
            mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pdf));
        }

        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
            switch (docType) {
                case 1:
                    mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_common));
                    break;

                case 3:
                    mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pptx));
                    break;

                case 2:
                    mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_xlsx));
                    break;
            }
        }
    }
    @SuppressLint("NewApi")
    private void supportRTL(boolean supported) {
    	if ( mRlViewActionBar != null ) {
        	LinearLayout rightlayout = (LinearLayout) mRlViewActionBar.findViewById( R.id.actionbar_view_right_layout );
        	LinearLayout rightemptylayout = (LinearLayout) mRlViewActionBar.findViewById( R.id.actionbar_rightlayout );
        	LinearLayout leftlayout = (LinearLayout) mRlViewActionBar.findViewById( R.id.actionbar_view_left_layout );
        	
        	if ( rightlayout != null )
        		removeAddView((ViewGroup) rightlayout);

        	if ( rightemptylayout != null )
        		removeAddView((ViewGroup) rightemptylayout);
        	
	    	if ( leftlayout != null )
	    		removeAddView((ViewGroup) leftlayout);
	    	
	    	if ( rightlayout != null && leftlayout != null ) {
	    		RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) rightlayout.getLayoutParams();
	    		RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) leftlayout.getLayoutParams();
	    		
	    		if (supported) {
	    			layoutParamsRight.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    			layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    			
	    			layoutParamsLeft.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    			layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    			layoutParamsLeft.removeRule(RelativeLayout.LEFT_OF);
	    			layoutParamsLeft.addRule(RelativeLayout.RIGHT_OF, rightlayout.getId());
	    		} else {
	    			layoutParamsRight.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    			layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    			
	    			layoutParamsLeft.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    			layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    			layoutParamsLeft.removeRule(RelativeLayout.RIGHT_OF);
	    			layoutParamsLeft.addRule(RelativeLayout.LEFT_OF, rightlayout.getId());
	    		}
	    		
	    		rightlayout.setLayoutParams(layoutParamsRight);
	    		leftlayout.setLayoutParams(layoutParamsLeft);
	    	}
    	}
        if (supported) {
        	mTvViewTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        } else {
        	mTvViewTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }

        mIsRTL = supported;
    }

    // Re-adds the children of the group in reverse order
    private void removeAddView( ViewGroup v )
    {
    	int count = v.getChildCount();
    	
    	List<View> viewList = new ArrayList<View>();
    	for (int i = 0; i < count; i++)
		{
    		View view = v.getChildAt(i);
    		
    		if (view != null) {
       			viewList.add(view);
    		}
		}
        
    	v.removeAllViews();
    	
    	int listCount = viewList.size();
    	for (int i = 0; i < listCount; i++) {
    		View view = viewList.get(listCount - 1 - i);
    		if( view != null ) {
    			v.addView(view, i);
    		}
    	}
    }
    /**
     * Used when the title becomes an image: a fixed 75 dp width, full height, a 5 dp left margin
     * and no weight. The view's layout params must be LinearLayout.LayoutParams, or the cast
     * throws.
     */
    private void setParam(View view)
    {
    	LinearLayout.LayoutParams mPr = (LinearLayout.LayoutParams) view.getLayoutParams();
    	mPr.width = Utils.dipToPixel(mBaseActivity, 75);
    	mPr.height= ViewGroup.LayoutParams.MATCH_PARENT;
    	mPr.leftMargin  = Utils.dipToPixel(mBaseActivity, 5);
    	mPr.weight = 0;
    	view.setLayoutParams(mPr);
    	view.setBackgroundColor(0xffaa8888);
    }

	/**
	 * Finds the button in the given view and connects the click, long-click tooltip and key
	 * listeners. The id must be present, since the result is used without a null check.
	 */
	public ImageButton makeImageButton( LinearLayout view, int id, View.OnClickListener listener ) {

		ImageButton btn = (ImageButton)view.findViewById(id);
		btn.setOnClickListener( listener );
		btn.setLongClickable(true);
		btn.setOnLongClickListener( PhBaseActionBar.this );
		btn.setOnKeyListener(mKeyListener);

		return btn;
	}

	/**
	 * Same as the other overload, and also sets the button's starting enabled state.
	 */
	public ImageButton makeImageButton( LinearLayout view, int id, View.OnClickListener listener, boolean enabled ) {

		ImageButton btn = (ImageButton)view.findViewById(id);
		btn.setOnClickListener( listener );
		btn.setLongClickable(true);
		btn.setOnLongClickListener( PhBaseActionBar.this );
		btn.setOnKeyListener(mKeyListener);
		btn.setEnabled(enabled);

		return btn;
	}

	@Override
	public boolean onBTKey( View v, int keyCode, KeyEvent event ) {
		return onKeyAction( v, keyCode, event ) ;
	}

	public boolean onKeyAction( View v, int keyCode, KeyEvent event ) {
		return false;
	}
	
	@Override
	public boolean isBtnEnabled(){
		return false;
	}
	
	@Override
	public boolean isBtnSelected() {
		return false;
	}
	
	public int getOnEdit(){
		return 0;
	}

	@Override
	public int getHeight() {
		return mLlActionBar.getHeight();
	}

	@Override
	public boolean isShowing() {
		return mLlActionBar.getVisibility() == View.VISIBLE;
	}
	
    /**
     * Dismisses any open popover, clears the old one's button selection and makes a new configured
     * popover. Only the right menu id goes on to type the popover, fill it with custom entries and
     * post it, and the right button stays selected until dismissal.
     */
    public void onCreateActionPopup( View v ) {

		// Dismiss any open popup before creating a new one
		dismissMenu();

		if( mActionBarMenu != null ) {
			if( mActionBarMenu.isButtonSelected() == true ) {
				mActionBarMenu.onButtonSelectDisable();
			}
		}
		mActionBarMenu = getActionBarMenu(v);
		mActionBarMenu.setOnDismissListener ( mActionBarMenuDismissListener );
		mActionBarMenu.setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT) );
		mActionBarMenu.setOutsideTouchable ( true );

		// Right Menu
		if( v.getId() == R.id.actionbar_menu ) {
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.RIGHT_MENU, v);
			mIbViewRightMenu.setSelected(true);
			setActionbarRightMenu();
			runActionBarMenu();
		}
	}

	public void setActionbarUserOptionMenu() {

        if(B2BConfig.USE_UserOptionMenu() == false) {
            return;
        }

        // Adds one entry per option item, with ids counting up from 4096 and no icon; for example,
        // the third option gets 4098.
        ArrayList<String> list = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();

        for( int i = 0; i < list.size(); i++ ) {
        	mActionBarMenu.addMenu( 4096 + i, 0, false, true );
        }
    }

	public void setActionbarRightMenu() {

        if(B2BConfig.USE_CustomMoreMenu() == false) {
            return;
        }

		// Each custom entry gets id 1280 plus its index in the full list and is filtered by add
		// mode against the fragment's view mode. Skipped entries leave gaps: entries ALL, EDIT,
		// ALL in view mode give ids 1280 and 1282.
		ArrayList<IUserCustomMenu.CustomMenuInfo> list =  InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
		
		for( int i = 0 ; i < list.size(); i++ ) {
			int resId = list.get(i).getBackResId();
			
			switch( list.get(i).getAddMode() ) {
			case ALL:
				actionbarAddMenu( i + 1280, list.get(i).getResId(), resId );
				break;
			case VIEW:
				if( mBaseFragment.isViewMode() ) {
					actionbarAddMenu( i + 1280, list.get(i).getResId(), resId );
				}
				break;
			case EDIT:
				if( mBaseFragment.isViewMode() == false ) {
					actionbarAddMenu( i + 1280, list.get(i).getResId(), resId );
				}
				break;
			default:
				break;
			}
				
		}
	}
	
	private void actionbarAddMenu(final int id, final int resId, final int backResId) {
		
		// A back resource of 0 means none, so the shorter addMenu overload is used.
		if( backResId != 0 ) {
			mActionBarMenu.addMenu( id, resId, false, true, backResId );
		}
		else {
			mActionBarMenu.addMenu( id, resId, false, true );
		}
	}
	
	/**
	 * Appends each custom left entry's name and icon, always enabled, keeping the three lists
	 * aligned; a null list adds nothing.
	 */
	public void addUserCustomMenu(ArrayList<String> strTexts, ArrayList<Integer> images, ArrayList<Boolean> enables) {
		 ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> list =  InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
		 if(list == null){
			 return;
		 }
		 
		 for( IUserCustomMenuLeft.CustomMenuLeftInfo info : list ){
			 strTexts.add(info.getMenuName());
			 images.add(info.getResId());
			 enables.add(true);
		 }
		
	}
	
	/**
	 * Dispatches only the first entry whose name matches case-insensitively; any later entry with
	 * the same name is never reached.
	 */
	public void addUserCustomMenuOnClick(String strTitle) {
		ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> list =  InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
		if(list == null){
			 return;
		}
		
		for( IUserCustomMenuLeft.CustomMenuLeftInfo info : list ){
			if(strTitle.equalsIgnoreCase(info.getMenuName())){
				InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.onClickMenu( mBaseActivity, info.getMenuName() ); 
				break;
			}
		}
	}

    /**
     * Creates the action bar menu anchored to the given view.
     * @param v anchor view
     * @return PhViewActionBarMenu
     */
    public PhViewActionBarMenu getActionBarMenu( View v ) {
		return new PhViewActionBarMenu( mBaseFragment, v, mActionBarMenuListener );
	}

	/**
	 * Handles a click on a toolbar button. By default handles the Free Write button.
	 * @param id id of the clicked button
	 * @return true
	 */
    public boolean onToolbar(int id) {
    	// For free write, sends the inverse of the button's current selection as the requested
    	// state. Always returns true, so mActionToolbarListener schedules a dismiss.
    	switch ( id ) {
    		case R.id.actionbar_draw1: {
    			boolean isSale = !mIbFreeWrite.isSelected();
				mActionBarListener.onToolbar( id, isSale );
    		} break;
    	}
    	return true;
	}

	/**
	 * Id 0 shows the bar and drops the title bar. The find id closes menus, hides the bar without
	 * animation and notifies the listener. Ids 297 and 324 close menus, hide the page list when
	 * the fragment is a PdfEditorFragment, and notify the listener; other ids are ignored.
	 */
	public void onChangeActionbar(int id) {

		switch(id) {
		case 0:								// view mode
			mLlActionBar.setVisibility( View.VISIBLE );
			if( mTitleActionbar != null ) {
				mTitleActionbar.hide(true);
			}
			mTitleActionbar = null;
			break;
		case R.id.actionbar_find:
			mIbFind.setSelected(false);
			dismissMenu();
			mLlActionBar.setVisibility( View.GONE );
			mActionBarListener.onChangeActionBar( id );
			break;
		case 297:
		case 324:
			dismissMenu();
			if( mBaseFragment instanceof PdfEditorFragment )  ((PdfEditorFragment)mBaseFragment).onHidePageListPort( false, false );
			mActionBarListener.onChangeActionBar( id );
			break;
		default:
			break;
		}
	}

	/*
	 * View Redo Undo Layout Show & Hide
	 */
	public void showTitleUndoRedo( boolean show ) {

		if( show ) {
			showRedoUndoLayout( true );
		}
		else {
			showRedoUndoLayout( false );
		}

		if( Utils.isPhone( mBaseActivity ) == false ) return;			// Tablet에서 사용 안함

		// Rotations 0 and 2 are Surface.ROTATION_0 and ROTATION_180, where the title and the
		// undo/redo layout take turns; at 90 or 270 degrees the title is always shown.
		switch (mBaseActivity.getWindowManager().getDefaultDisplay().getRotation()) {
			case 0:
			case 2:
				if( show ) {
					showTitle( false );
				}
				else {
					showTitle( true );
				}
				break;
			case 1:
			case 3:
				showTitle( true );
				break;
		}
	}

	public void showRedoUndoLayout( boolean show ) {
		if( show ) mLlUndoRedo.setVisibility( View.VISIBLE );
		else mLlUndoRedo.setVisibility( View.GONE );
	}

	public void showTitle( final boolean show ) {
		if( show ) mTvViewTitle.setVisibility( View.VISIBLE );
		else mTvViewTitle.setVisibility( View.GONE );
	}

	/**
	 * Active means the button is both enabled and focusable. setRedoActivate and setUndoActivate
	 * keep the two flags in step and change them only when they differ.
	 */
	public boolean isRedoActivate() {
		return mIbRedo.isEnabled() && mIbRedo.isFocusable();
	}

	public boolean isUndoActivate() {
		return mIbUndo.isEnabled() && mIbUndo.isFocusable();
	}

	/*
	 * Redo button Enable & Disable
	 */
	public void setRedoActivate(final boolean activate) {
		if(mIbRedo.isEnabled() != activate) {
			mIbRedo.setEnabled(activate);
		}
		if(mIbRedo.isFocusable() != activate) {
			mIbRedo.setFocusable(activate);
		}
	}

	/*
	 * Undo Button Enable & Disable
	 */
	public void setUndoActivate(final boolean activate) {
		if(mIbUndo.isEnabled() != activate) {
			mIbUndo.setEnabled(activate);
		}
		if(mIbUndo.isFocusable() != activate) {
			mIbUndo.setFocusable(activate);
		}
	}

	/**
	 * Stores and shows the title. With the user option menu on, the text is replaced by the
	 * configured image, as in the constructor.
	 */
	public void setTitle( String strTitle ) {
		mStrTitle = strTitle;
		mTvViewTitle.setText( strTitle );
		
		if( B2BConfig.USE_UserOptionMenu() ) {
			mTvViewTitle.setText("");
			setParam(mTvViewTitle);
			B2BConfig.setUserTitleImage(mTvViewTitle);
		}
	}

	/**
	 * Toggles a checkbox item before dismissing, then forwards the tapped view's id to the
	 * fragment as the event.
	 */
	public void onActionMenu( View v ) {
		if( v instanceof PopoverMenuItem ) {
			((PopoverMenuItem)v).setCheckBoxToggle();
		}

		dismissMenu();

		mBaseFragment.onActionBarEvent( v.getId() );
	}

	public void onSlidingMenu( int nEvent ) {
		mBaseFragment.onActionBarEvent( nEvent );
	}

	/**
	 * Deselects find and disables the left and right menus until show() enables them again.
	 * Pending find messages are cleared before posting, so taps less than 200 ms apart lead to a
	 * single mFindRunnable.
	 */
	public void onFind(View v) {
		mBaseFragment.onClickActionBarMenu(true);
		mIbFind.setSelected( false );							// find button U->D
		mIbViewLeftMenu.setEnabled(false);
		mIbViewRightMenu.setEnabled(false);

		if( mBaseFragment instanceof PdfEditorFragment )  {
			((PdfEditorFragment)mBaseFragment).onHidePageListPort( false, false );
		}

		mFindHandler.removeCallbacksAndMessages( null );
		mFindHandler.postDelayed( mFindRunnable, getDelayTime() );
	}

	public void changeUndoRedoLayout() {
		boolean isUndo = canActivateUndo();
		if( isUndoActivate() != isUndo ) {
			setUndoActivate(isUndo);
		}

		boolean isRedo = canActivateRedo();
		if( isRedoActivate() != isRedo ) {
			setRedoActivate(isRedo);
		}

		// The layout shows when at least one button is enabled and the fragment is not in view
		// mode with a doc type other than 5; for example, view mode, type 5 and undo enabled give
		// a shown layout.
		if( getUndoRedoBothDisabled() == false &&
				!(mBaseFragment.isViewMode() == true && mDocType != 5) ) showTitleUndoRedo(true);
		else showTitleUndoRedo(false);
	}

	public boolean isTitle() {

		if( mTvViewTitle.getVisibility() == View.VISIBLE ) {
			return true;
		}

		return false;
	}
	
	public boolean getUndoRedoBothDisabled() {
		return !mIbUndo.isEnabled() && !mIbRedo.isEnabled();
	}
	
	public boolean isRedoUndoLayout() {
		return mLlUndoRedo.getVisibility() == View.VISIBLE;
	}
    private int getDismissShortDelay() {
    	return 50;
    }

	private int getDelayTime() {
		return 200;
	}
	
	/**
	 * GONE and VISIBLE go through the animated hide and show paths; any other value, such as
	 * INVISIBLE, is applied directly.
	 */
	public void setVisibility(int visibility) {
		if (visibility == View.GONE) {
			hide(true);
		} else if (visibility == View.VISIBLE) {
			show();
		} else {
			mLlActionBar.setVisibility(visibility);
		}
	}
	
	private int getVisibility() {
		return mLlActionBar.getVisibility();
	}

    /**
     * Only dismisses an open popover; it shows nothing itself.
     */
    public void showToolbar() {
    	if(mActionBarMenu != null && mActionBarMenu.isShowing()) {
			mActionBarMenu.dismiss();
    	}
    }

    public void updatePasswordMode() {
		mIbFreeWrite.setEnabled( false );
		mIbFreeWrite.setFocusable( false );
    }

    public void updateNormalMode() {
		mIbFreeWrite.setEnabled( true );
		mIbFreeWrite.setFocusable( true );
    }

    /**
     * Focus goes to undo if it is enabled, otherwise to redo, otherwise to free write.
     */
    public void setSaveBtnLeftFocus() {

		if(mIbUndo.isEnabled()) {
			mIbUndo.requestFocus();
		}
		else if(mIbRedo.isEnabled()) {
			mIbRedo.requestFocus();
		}
		else {
			mIbFreeWrite.requestFocus();
		}
    }

    @Override
    public void show() {

         new Handler().post(new Runnable() {
			@Override
			public void run() {
				if( mLlActionBar.getVisibility() == View.GONE ) {
					mIbViewLeftMenu.setEnabled(true);
					mIbViewRightMenu.setEnabled(true);
					mLlActionBar.startAnimation( mShowAnimation );
					mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
					if ( mLlActionBar != null ) {
						mLlActionBar.setVisibility( View.VISIBLE );
					}
				}
			}
        });
    }

    @Override
    public void hide( boolean bAnimation ) {

    	if( bAnimation ) {
    		hideWithAnimation();
    	}
    	else {
    		hideWithoutAnimation();
    	}
    }
    
    /**
     * Dismisses the popover at once. The posted run then starts the hide animation only if the bar
     * is visible, and the animation listener makes the bar GONE when it ends.
     */
    public void hideWithAnimation() {
        dismissMenu();

        new Handler().post(new Runnable() {
			@Override
			public void run() {
				if( mLlActionBar.getVisibility() == View.VISIBLE ) {
					mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
					if( mLlActionBar != null ) {
						mLlActionBar.startAnimation( mHideAnimation );
					}
				}
			}
        });	
    	
    }
    
    /**
     * Like hideWithAnimation, but the posted run sets GONE at once instead of animating.
     */
    public void hideWithoutAnimation() {
        dismissMenu();

        new Handler().post(new Runnable() {
			@Override
			public void run() {
				if( mLlActionBar.getVisibility() == View.VISIBLE ) {
					mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
					if( mLlActionBar != null ) {
						mLlActionBar.setVisibility( View.GONE );
					}
				}
			}
        });	
    }
    
    public void cancelSwitchToast() {
		if( mCommonEditActionbar != null ) mCommonEditActionbar.mSwitchToast.cancel();
	}

    /**
     * Cancels pending find work, frees the bar's drawables, removes callbacks queued on its
     * handler (including posted popover shows) and then drops the bar. Methods that read
     * mLlActionBar would fail after this, so it must be the last call.
     */
    public void onFinalize() {
    	mFindHandler.removeCallbacksAndMessages(null);
		Utils.unbindDrawables( mLlActionBar );
    	mLlActionBar.getHandler().removeCallbacksAndMessages( null );
    	mLlActionBar = null;
    }

    public void setActionBarRightMenuFocus( final boolean gain ) {

		if( gain ) {
			mIbViewRightMenu.setFocusable( true );
			mIbViewRightMenu.requestFocus();
			mIbViewRightMenu.requestFocusFromTouch();
		}
		else {
			mIbViewRightMenu.clearFocus();
		}
	}

	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... args) {

		// args[0] must be an Integer for CHANGE_ACTIONBAR and a Boolean for SHOW_ACTIONBAR_TITLE,
		// or the cast throws. CHANGE_SCREEN refreshes a popover only if it is showing.
		switch(cmd) {
			case CHANGE_ACTIONBAR:
				onChangeActionbar( (Integer)args[0] );
				break;
			case UPDATE_ACTIONBAR_PASSWORD:
				updatePasswordMode();
				break;
			case UPDATE_ACTIONBAR_UNDOREDO:
				changeUndoRedoLayout();
				break;
			case SHOW_ACTIONBAR_TITLE:
				showTitle( (Boolean)args[0] );
				break;
			case CHANGE_SCREEN:
				if(mActionBarMenu != null && mActionBarMenu.isShowing() == true ) {
					mActionBarMenu.refresh();
				} break;
			default:
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean ret = false;
		final int resId = v.getId();
		switch( resId ) {
        case R.id.actionbar_save:
        {
    		TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbViewLeftMenu, R.string.dm_file );
    		if( B2BConfig.USE_LeftMenuAsExit() ) {
    			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbViewLeftMenu, R.string.bc_tooltip_close );
    		}
            ret = true;
        }

        break;

        case R.id.actionbar_find:
        {
    		TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFind, R.string.cm_action_bar_find );
            ret = true;
        }

        break;

        case R.id.actionbar_draw1:
        {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFreeWrite, R.string.cm_action_bar_draw);
            ret = true;
        }

        break;

        case R.id.actionbar_menu:
        {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbViewRightMenu, R.string.cm_action_bar_menu);
            ret = true;
        }

        break;

		case R.id.actionbar_full:
		{
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFullView, R.string.cm_action_bar_fullview);
			ret = true;
		}
		break;

		case R.id.actionbar_property: {
			TooltipUtil.showActionBarToolTip( mBaseActivity, mLlActionBar, mIbProperty, R.string.po_menu_item_property );
			ret = true;
		} break;
		case R.id.view_actionbar_undo: {
			TooltipUtil.showActionBarToolTip( mBaseActivity, mLlActionBar, mIbUndo, R.string.dm_undo );
			ret = true;
		} break;

		case R.id.view_actionbar_redo: {
			TooltipUtil.showActionBarToolTip( mBaseActivity, mLlActionBar, mIbRedo, R.string.dm_redo );
			ret = true;
		} break;
        }
        return ret;
	}
	
	/**
	 * The only place in this class where a popover is shown. runActionBarMenu and
	 * runActionBarLeftMenu post it, and dismissMenu removes it.
	 */
	private final Runnable mShowRunnable = new Runnable() {
		@Override
		public void run() {
			mActionBarMenu.show();
			PhImmUtil.clearHandlerMessage();
		}
	};
	
	/**
	 * Runs 200 ms after the last onFind.
	 */
	private final Runnable mFindRunnable = new Runnable() {
		@Override
		public void run() {
			dismissMenu();
			mActionBarListener.onChangeActionBar( R.id.actionbar_find );
			mLlActionBar.setVisibility( View.GONE );
		}
	};

	private final Runnable mDismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismissMenu();
		}
	};	
	
	/**
	 * Here IRedoUndo takes 1 for undo and 0 for redo, and the fragment is notified first.
	 */
	public void onUndo(View v) {
		mBaseFragment.onClickActionBarUndoRedo();
    	EvInterface.getInterface().IRedoUndo( 1 );
    }

    public void onRedo(View v) {
    	mBaseFragment.onClickActionBarUndoRedo();
		EvInterface.getInterface().IRedoUndo( 0 );
	}


    /**
     * Removing any queued mShowRunnable before posting keeps at most one show pending. This method
     * and runActionBarLeftMenu differ only in the popup animation style.
     */
    public void runActionBarMenu() {
		mActionBarMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mActionBarMenu.setAnimationStyle( R.style.CustomRightPopupAnimation );

		mLlActionBar.getHandler().removeCallbacks(mShowRunnable);
		mLlActionBar.post( mShowRunnable );
    }

    public void runActionBarLeftMenu() {
    	mActionBarMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mActionBarMenu.setAnimationStyle( R.style.CustomLeftPopupAnimation );

		mLlActionBar.getHandler().removeCallbacks(mShowRunnable);
		mLlActionBar.post( mShowRunnable );
    }

    @Override
    public void onScreenChanged(int screen) {

		// If the file popup is open, it is moved on the next loop pass to the left button with the
		// same top-aligned offset and its current size. The popover is dismissed rather than
		// moved.
		if( mFileMenuPopupWindow != null && mFileMenuPopupWindow.isShowing() == true ) {
			new Handler().post( new Runnable() {
				@Override
				public void run() {						// Keep the file menu anchored to the left menu button after a screen change.
					mFileMenuPopupWindow.update( mIbViewLeftMenu, 0, -mIbViewLeftMenu.getHeight(), mFileMenuPopupWindow.getWidth(), mFileMenuPopupWindow.getHeight() );
				}
			});
		}
		dismissMenu();
	}
    
	/**
	 * Applies colors from CustomizingAPI to the buttons, the title and every bar container.
	 * Color.parseColor throws IllegalArgumentException on a color string it cannot parse. The
	 * white icon theme swaps every button icon except the left menu's.
	 */
	public void setCustomUI(LinearLayout baseView, LinearLayout view) {
		CustomizingAPI api = CustomizingAPI.getInstance();
		
		mIbViewLeftMenu.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbViewRightMenu.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbFind.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbFreeWrite.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbFullView.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbProperty.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbUndo.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbRedo.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		
		mTvViewTitle.setTextColor(Color.parseColor(api.getActionbarFontColor()));
		mLlUndoRedo.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		mLlActionBar.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		mRlViewActionBar.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		baseView.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		view.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		
		if(api.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			mIbViewRightMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
			mIbFind.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);
			mIbFreeWrite.setImageResource(R.drawable.toolbar_freewrite_whitetheme);
			mIbFullView.setImageResource(R.drawable.title_ico_full_whitetheme);
			mIbProperty.setImageResource(R.drawable.actionbar_property_whitetheme);
			mIbUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
			mIbRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
		}
	}

	@Override
	public void onLocaleChanged(int locale) {
		if ( mBaseActivity != null ) {
			Locale localeType = mBaseActivity.getResources().getConfiguration().locale;
			
			boolean isRTL = Utils.isRtolLocaleType( localeType  );
			
			if ( mIsRTL != isRTL ) {
				supportRTL(isRTL);

				if(null != mFileMenuPopupWindow && mFileMenuPopupWindow.isShowing()) {
					mFileMenuPopupWindow.dismiss();
				}

				if(null != mActionBarMenu && mActionBarMenu.isShowing()) {
					mActionBarMenu.dismiss();
				}
			}
		}
	}
	
	/**
	 * Does the same as mActionBarMenuListener, but without taking mPopupShowLock.
	 */
	public View.OnClickListener mPopoverListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onActionMenu( v );
		}
	};

}
