/*
 * Builds and drives the edit-mode action bar for the Word-style document editor on top of
 * PhBaseActionBar, handing most button, popover, undo/redo and key handling to a
 * PhCommonEditActionBar created in the constructor. It adds a header/footer editing state:
 * changeBodyHeaderFooter reads engine status bits, switches the title and buttons, and records the
 * top undo/redo entries so changeUndoRedoLayout and updateMainActionBar can keep undo off until
 * something changes inside the header or footer. checkPopoverItemEnable decides, one menu id at a
 * time, whether each popover item is enabled. setActionbarRightMenu and setPopoverItemInsert use
 * it to fill the menus. onCommand routes commands from the fragment and then always passes them on
 * to the superclass.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.Locale;

public class WordEditActionBar extends PhBaseActionBar implements ActionBarDefine.onActionModeListener
{
	/**
	 * Top undo entry recorded when header/footer editing starts from the body.
	 * changeUndoRedoLayout compares against it so undo stays disabled until a new change is
	 * pushed.
	 */
	private int mOldUndoDataForHeaderFooter = 0;
	/**
	 * Top redo entry recorded at the same moment as the undo snapshot. updateMainActionBar
	 * compares both snapshots to detect the first change made inside the header/footer.
	 */
	private int mOldRedoDataForHeaderFooter = 0;
	/**
	 * Set by the SHOW_ACTIONBAR_FILENAME command. While true, updateMainActionBar skips the
	 * property button and undo/redo refresh until the status carries bit 0x10.
	 */
	public boolean mFileNameShow = false;
	/**
	 * True from entering header/footer editing until its undo/redo tops differ from the snapshots.
	 * While true, updateMainActionBar does not refresh the undo/redo layout.
	 */
	private boolean mbShowHeaderFooterEditTitle = false;

	private WordEditorFragment mWordFragment;
	private Activity mWordActivity;

	private	TextView		mTvEditTitle;
	private ImageButton		mIbEditLeftMenu;
	private ImageButton		mIbEditRightMenu;
	private ImageButton		mIbFreeDraw;

	/**
	 * The common edit bar must exist before its listeners and icons are set, so it is created
	 * right after super. The edit title and buttons are looked up inside the actionbar_edit_root
	 * layout, which the superclass is expected to have inflated into mLlActionBar.
	 */
	public WordEditActionBar(WordEditorFragment fragment, ActionBarDefine.onActionBarListener actionbarListener, String title)
	{
		super(fragment, actionbarListener, title);

		mWordFragment = fragment;
		mWordActivity = fragment.getActivity();

		mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_docx_selector);
		mCommonEditActionbar = getPhCommonEditActionBar(mWordFragment);
		mCommonEditActionbar.setTitle(mStrTitle);
		mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_docx_selector);

		// Extension type 29 swaps both view and edit icons for the odt-named ones. Type 32 only
		// swaps the view icon, so its edit icon stays the docx one set above.
		if(mDocExtType == 29)
		{
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_odt_selector);
			mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_odt_selector);
		}
		else if(mDocExtType == 32)
		{
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_docm_selector);
		}

		mCommonEditActionbar.setActionBarListener(actionbarListener);
		mCommonEditActionbar.setActionToolbarListener(mActionToolbarListener);
		mCommonEditActionbar.setPopoverListener(mPopoverListener);
		mCommonEditActionbar.setActionPopupListener(mActionPopupListener);
		mCommonEditActionbar.setUndoListener(mActionBarUndoListener);
		mCommonEditActionbar.setRedoListener(mActionBarRedoListener);
		mCommonEditActionbar.setPropertiesListener(mActionBarPropertiesListener);
		mCommonEditActionbar.setKeyListener(mKeyListener);

		RelativeLayout includeTitleView = (RelativeLayout)mLlActionBar.findViewById(R.id.actionbar_edit_root);
		mTvEditTitle = (TextView)includeTitleView.findViewById(R.id.actionbar_title);
		mIbEditLeftMenu = (ImageButton)includeTitleView.findViewById(R.id.actionbar_save);
		mIbEditRightMenu = (ImageButton)includeTitleView.findViewById(R.id.actionbar_menu);
		mIbFreeDraw = (ImageButton)includeTitleView.findViewById(R.id.actionbar_draw2);

		mLlActionBar.requestLayout();

		// Customizing runs after the edit buttons are resolved because setWordCustomUI styles
		// those fields directly.
		if(B2BConfig.USE_CustomizingUI())
		{
			setWordCustomUI(includeTitleView);
		}

		mlbViewMode = (ImageButton)includeTitleView.findViewById(R.id.actionbar_view_mode);
		if(B2BConfig.USE_ViewModeChangeOnActionBarButton())
		{
			mlbViewMode.setVisibility(View.VISIBLE);
			mlbViewMode.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// When a child of the action bar is open, the fragment is first told a menu
					// was clicked. The mode switch is then posted 500 ms later through a Handler
					// bound to the current thread's looper, instead of running at once.
					if(mWordFragment.isActionbarChildShowinig())
					{
						mWordFragment.onClickActionBarMenu(true);
						Handler menuDelay = new Handler();
						menuDelay.postDelayed(new Runnable() {
							@Override
							public void run() {
								onChangeActionModeByMenu();
							}
						}, 500);
					}
					else
					{
						onChangeActionModeByMenu();
					}
				}
			});

			if(B2BConfig.USE_ReadOnly())
			{
				mlbViewMode.setVisibility(View.GONE);
			}
		}

		// Without a left menu, both left buttons get the fixed "more_n" icons and cannot be
		// clicked or long-clicked. If USE_LeftMenuAsExit is also set, the next block still swaps
		// their icons to the back icon.
		if(!B2BConfig.USE_LeftMenu())
		{
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_docx_more_n);
			mIbViewLeftMenu.setEnabled(false);
			mIbViewLeftMenu.setLongClickable(false);
			mIbEditLeftMenu.setImageResource(R.drawable.title_ico_edit_docx_more_n);
			mIbEditLeftMenu.setEnabled(false);
			mIbEditLeftMenu.setLongClickable(false);
		}

		if(B2BConfig.USE_LeftMenuAsExit())
		{
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
			mIbEditLeftMenu.setImageResource(R.drawable.title_ico_back);
		}
	}

	/**
	 * Toggles between view and edit mode from the menu or the mode button. A BlackBerry build
	 * opening a password-protected binary document shows the encrypted-edit dialog instead. The
	 * extension is the text after the last '.'; with no dot, lastIndexOf gives -1 and the whole
	 * path is used.
	 */
	private void onChangeActionModeByMenu()
	{
		PhDocViewInfo viewInfo = mWordFragment.getDocInfo();
		String path = viewInfo.getOpenPath();
		String extension = path.substring(path.lastIndexOf(".")+1);

		if(B2BConfig.isBlackBerryApp() && viewInfo.isPassword() && CMModelDefine.B.isBinaryDoc(extension))
		{
			mWordFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, mWordFragment.getDialogEventListener());
		}
		else
		{
			boolean bEdit = !mBaseFragment.isViewMode();

			// The fragment is passed the current edit flag. If it declines, the action bar is left
			// untouched; otherwise the mode is re-read after the call so the bar follows whatever
			// state the fragment ended in.
			if(!mWordFragment.onChangeEditMode(bEdit))
				return;

			if(mWordFragment.isViewMode())
			{
				mCommonEditActionbar.mIsRightFling = false;
				onChangeActionMode(true, false);
			}
			else
			{
				mCommonEditActionbar.mIsRightFling = true;
				onChangeActionMode(false, false);
			}
		}
	}

	// 헤더/푸터 옵션 설정 메뉴 생성.
	private void setPopoverItemSettingHeaderFooter()
	{
		// Only the current page's section is checked. The "linked to previous" item is enabled
		// only when the document has more than one section and the current one is not the first.
		// For example, total 3 and section 2 enables it, while section 1 of 3 leaves it disabled.
		EV.CONFIG_INFO 			vConfigInfo = EvInterface.getInterface().IGetConfig();
		EV.SECTION_INFO 		vSectionInfo = EvInterface.getInterface().IGetSectionInfo(vConfigInfo.nCurPage);
		EV.HEADER_FOOTER_OPTION vHeaderFooterOption = EvInterface.getInterface().IGetHeaderFooterOption(0);

		boolean	bShowLinked = false;

		if(vSectionInfo.nTotalSectionNum > 1 && vSectionInfo.nSectionNum > 1)
			bShowLinked = true;

		// Each option is added with icon 0, its current engine value as the third argument, and an
		// enabled flag. Only the header-linked or the footer-linked item is added, chosen by which
		// onEdit value is active.
		mActionBarMenu.addMenu(288, 0, vHeaderFooterOption.bOptionDifferentFirstPage, true);
		mActionBarMenu.addMenu(289, 0, vHeaderFooterOption.bOptionDifferentOddEvenPage, true);

		if (getOnEdit() == 67108864)
		{
			mActionBarMenu.addMenu(290, 0, vHeaderFooterOption.bHeaderLinkedToPreviousSection, bShowLinked);
		}
		else if (getOnEdit() == 134217728)
		{
			mActionBarMenu.addMenu(291, 0, vHeaderFooterOption.bFooterLinkedToPreviousSection, bShowLinked);
		}
	}

	public void PreRunEditToolbar()
	{
		if (mCommonEditActionbar != null)
			mCommonEditActionbar.mSwitchToast.cancel();
	}

	public void PropertyBtnEnabled(boolean bEnabled)
	{
		mIbProperty.setSelected(bEnabled);

		mCommonEditActionbar.PropertyBtnEnabled(bEnabled);
	}

	/**
	 * Acts as a toggle: if a popover is already showing, it is closed and false is returned
	 * without opening another. A null anchor also returns false. Otherwise the result is true even
	 * when no menu could be built.
	 */
	public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem emActionBarMenu, View itemView)
	{
		mCommonEditActionbar.mSwitchToast.cancel();

		if(mActionBarMenu != null && mActionBarMenu.isShowing())
		{
			dismissMenu();
			return false;
		}

		if(itemView == null)
			return false;

		switch (emActionBarMenu)
		{
		// The header/footer settings popover is built locally with an outside-touchable menu.
		// Every other item gets its menu from the common edit bar.
		case SETTING_HEADERFOOTER:
			itemView.getId();
			mActionBarMenu = getActionBarMenu(itemView);
			mActionBarMenu.setMenuType(emActionBarMenu, itemView);
			mActionBarMenu.setOutsideTouchable(true);

			setPopoverItemSettingHeaderFooter();
			break;
		default :
			mActionBarMenu = mCommonEditActionbar.createActionBarMenu( itemView );
			break;
		}

		if(mActionBarMenu != null)
		{
			runActionBarMenu();
		}

		return true;
	}

	/**
	 * In view mode, redo availability is bit value 1 of EditAPI's edit status. In edit mode it is
	 * bit value 1 of the editor's nStatusOP. canActivateUndo reads bit value 2 from the same
	 * sources.
	 */
	@Override
	public boolean canActivateRedo()
	{
		EV.BWP_OP_INFO info = null;
		boolean result = false;

		if(mWordFragment.isViewMode())
		{
			long status = EditAPI.getInstance().getEditStauts();
			if((status & 1L) == 1L)
				result = true;
		}
		else
		{
			info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			if((info.nStatusOP & 1) == 1)
				result = true;
		}

		return result;
	}

	@Override
	public boolean canActivateUndo()
	{
		EV.BWP_OP_INFO info = null;
		boolean result = false;

		if(mWordFragment.isViewMode())
		{
			long status = EditAPI.getInstance().getEditStauts();
			if ((status & 2L) == 2L)
				result = true;
		}
		else
		{
			info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			if ((info.nStatusOP & 2) == 2)
				result = true;
		}

		return result;
	}

	@Override
	public void cancelSwitchToast()
	{
		if(mCommonEditActionbar != null)
			mCommonEditActionbar.mSwitchToast.cancel();
	}

	/**
	 * Maps engine status bits to the action bar state. Bit 0x4000000 selects header editing and
	 * stores onEdit 67108864, which is the same value. Bit 0x8000000 selects footer editing and
	 * stores 134217728, likewise the same value. Header is tested first, so if both bits are set,
	 * header wins. Any other flag returns to body editing with onEdit 0.
	 */
	public void changeBodyHeaderFooter(long flag)
	{
		if((flag & 0x4000000L) == 0x4000000L)
		{
			// The undo/redo snapshot and title flag are taken only when coming from the body
			// (onEdit 0). Moving directly from header to footer keeps the first snapshot.
			if(getOnEdit() == 0)
			{
				showTitle(true);
				mOldUndoDataForHeaderFooter = EvInterface.getInterface().IGetTopUndoDataInfo();
				mOldRedoDataForHeaderFooter = EvInterface.getInterface().IGetTopRedoDataInfo();
				mbShowHeaderFooterEditTitle = true;
			}

			setOnEdit(67108864);
			// In header/footer mode the left button is hidden, the title uses 18dip text with a
			// 13dip start padding, the draw button shows the settings icon and the right menu
			// shows a check icon. onToolbar and onCreateActionPopup rely on getOnEdit to give
			// these buttons their header/footer meaning.
			mIbEditLeftMenu.setVisibility(View.GONE);
			mTvEditTitle.setText(R.string.dm_page_header_edit);
			mTvEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			mTvEditTitle.setPadding(Utils.dipToPixel(mWordActivity, 13), mTvEditTitle.getPaddingRight(), mTvEditTitle.getPaddingTop(), mTvEditTitle.getPaddingBottom());
			mIbFreeDraw.setImageDrawable(mWordActivity.getResources().getDrawable(R.drawable.title_ico_setting));
			mIbEditRightMenu.setImageDrawable(mWordActivity.getResources().getDrawable(R.drawable.actionbar_ico_check));
		}
		else if((flag & 0x8000000L) == 0x8000000L)
		{
			if(getOnEdit() == 0)
			{
				showTitle(true);
				mOldUndoDataForHeaderFooter = EvInterface.getInterface().IGetTopUndoDataInfo();
				mOldRedoDataForHeaderFooter = EvInterface.getInterface().IGetTopRedoDataInfo();
				mbShowHeaderFooterEditTitle = true;
			}

			setOnEdit(134217728);
			mIbEditLeftMenu.setVisibility(View.GONE);
			mTvEditTitle.setText(R.string.dm_page_footer_edit);
			mTvEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			mTvEditTitle.setPadding(Utils.dipToPixel(mWordActivity, 13), mTvEditTitle.getPaddingRight(), mTvEditTitle.getPaddingTop(), mTvEditTitle.getPaddingBottom());
			mIbFreeDraw.setImageDrawable(mWordActivity.getResources().getDrawable(R.drawable.title_ico_setting));
			mIbEditRightMenu.setImageDrawable(mWordActivity.getResources().getDrawable(R.drawable.actionbar_ico_check));
		}
		else // Header,Footer Edit 이외
		{
			setOnEdit(0);
			mIbEditLeftMenu.setVisibility(View.VISIBLE);
			mTvEditTitle.setText(mStrTitle);
			mTvEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			mTvEditTitle.setPadding(0, mTvEditTitle.getPaddingRight(), mTvEditTitle.getPaddingTop(), mTvEditTitle.getPaddingBottom());
			mIbFreeDraw.setImageDrawable(mWordActivity.getResources().getDrawable(R.drawable.actionbar_write));
			mIbEditRightMenu.setImageDrawable(mWordActivity.getResources().getDrawable(R.drawable.title_ico_menu_selector));
		}

		// The screen view receives the final onEdit value, which is 0 on the body path.
		EvBaseView evView = mWordFragment.getScreenView();

		if(evView != null)
			evView.setHedaerFooterEditMode(getOnEdit());
	}

	@Override
	public void changeUndoRedoLayout()
	{
		// View mode uses the superclass layout. The rest only applies to the common edit bar's
		// undo/redo buttons.
		if(mWordFragment.isViewMode())
		{
			super.changeUndoRedoLayout();
			return;
		}

		if(canActivateUndo())
			mCommonEditActionbar.setUndoActivate(true);
		else
			mCommonEditActionbar.setUndoActivate(false);

		if(canActivateRedo())
			mCommonEditActionbar.setRedoActivate(true);
		else
			mCommonEditActionbar.setRedoActivate(false);

		boolean isOnEdit = (getOnEdit() == 67108864 ||
				getOnEdit() == 134217728);

		int nUndoData = 0;
		if(isOnEdit)
		{
			// Undo stays disabled until something is changed inside the header/footer
			nUndoData = EvInterface.getInterface().IGetTopUndoDataInfo();
			// For example, if the top undo entry is still the one recorded on entering the header,
			// undo is forced off even though the engine reports it available. This keeps undo from
			// reaching edits made before the header/footer was opened.
			if((mCommonEditActionbar.isUndoEnable()) && (nUndoData == mOldUndoDataForHeaderFooter))
			{
				mCommonEditActionbar.setUndoActivate(false);
			}
		}

		// The undo/redo pair in the title is hidden only when both buttons end up disabled,
		// including the forced case above.
		if(mCommonEditActionbar.getUndoRedoBothDisabled())
		{
			mCommonEditActionbar.showTitleUndoRedo(false);
		}
		else
		{
			mCommonEditActionbar.showTitleUndoRedo(true);
		}
	}

	@Override
	public boolean checkPopoverItemEnable(int nId)
	{
		EV.BWP_OP_INFO info;

		switch(nId)
		{
		case 1: // Save
			info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			// Save needs status bit 0x10 and a fully loaded document. It is also refused for
			// document extension types 7 and 8.
			if((info.nStatusOP & 0x10) != 0x10 || mBaseFragment.isTotalLoadComplete() == false)
				return false;
			// Black Berry 는 PHDoc_IsEditableEncryptedDoc()이 true이면 Edit 모드 진입에 대한 Popup 없이 바로 Edit진입.
			if(B2BConfig.isBlackBerryApp()) {
				if(mBaseFragment.getDocInfo().IsEditableEncryptedDoc()) {
					return false;
				}
			}

			if(mWordFragment.getDocInfo().getDocExtType() == 7
			|| mWordFragment.getDocInfo().getDocExtType() == 8) {
				return false;
			}

			if (mBaseFragment.isTotalLoadComplete() == false)
				return false;
			return true;
		case 2:
		case 326:
			// Export (2) and share (326) are enabled only once loading has completed, whatever the
			// status bit says.
			info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			if ((info.nStatusOP & 4) != 4 && mBaseFragment.isTotalLoadComplete() == false)
				return false;
			if(mBaseFragment.isTotalLoadComplete() == false)
				return false;

			return true;
		case 3: // Save As
			// With macro saving allowed, type 32 always gets Save As. A password document not
			// opened read-only depends only on bit 0x20 of the protect status.
			if((B2BConfig.USE_SaveMacroDocument()) && mDocExtType == 32) return true;
			if(mWordFragment.getDocInfo().isPassword() && !PasswordFragment.bIsReadOnlyMode) {
				return (EvInterface.getInterface().IGetBWPProtectStatusInfo() & 0x20) == 0x20;
			}
			info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			if ((info.nStatusOP & 4) != 4 && mBaseFragment.isTotalLoadComplete() == false)
				return false;
			if(mBaseFragment.isTotalLoadComplete() == false)
				return false;

			return true;
		case 16:
		{
			// HyperLink메뉴는 PopoverMenuItem을 닫고 바로 VG모드 진입
			if(!CMModelDefine.B.USE_HYPERLINK() || B2BConfig.USE_DisableHyperLinkMenu())
				return false;

			// Hyperlink depends on the selected object's control type. Types 5, 6, 7, 8 and 18
			// enable it at once. Type 3 also needs the hyperlink API to report it enabled. Type 0
			// and type 3 then also require caret type 1 or 2, and any other type disables it.
			int bCtrlType = mWordFragment.getScreenView().GetObjCtrlType();
			switch(bCtrlType)
			{
			case 0:
				break;
			case 3:
				if(!HyperLinkAPI.getInstance().getHyperLinkInfo_Enable()){
					return false;
				}
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 18:
				return true;
			default:
				return false;
			}

			int nCaretType = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			return nCaretType == 1 || nCaretType == 2;
		}
		case 17:
		case 25:
		case 119:
		case 120:
			// Enabled when the edit status has any bit set above the low 31 bits. The mask
			// ~0x7fffffff clears bits 0 through 30, so for example 0x80000000 passes and
			// 0x7fffffff does not.
			return (EditAPI.getInstance().getEditStauts() & ~0x7fffffffL) != 0L;
		case 41:
		case 48:
			// Items 41 and 48 are only enabled in portrait orientation.
			return mWordActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		case 53: // Bookmark
			if(EvInterface.getInterface().IGetBookmarkCount_Editor() == 0)
				return false;
			return true;
		case 81: // Print
			if (!PrintHelper.isSupportPrint())
				return false;
			return true;
		case 96:
		{
			int nCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			return nCaret == 1 || nCaret == 2;
		}
		case 259:
		{
			// Enabled only when the system text services manager can open an English spell checker
			// session. A null session, meaning no spell checker is available, disables the item.
			TextServicesManager textServicesManager = (TextServicesManager)mWordActivity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
			SpellCheckerSession session = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, new SpellCheckerSession.SpellCheckerSessionListener() {
				@Override
				public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

				}

				@Override
				public void onGetSuggestions(SuggestionsInfo[] results) {

				}
			}, false);
			return session != null;
		}
		case 297: // Page move
			// Page move is disabled for a one-page document, because there is no other page to go
			// to.
			if(EvInterface.getInterface().IGetConfig().nTotalPages == 1)
				return false;
			return true;
		case 6:
			return EvInterface.getInterface().IsWebMode() != 1;
		case 7: // TTS
			return (EvInterface.getInterface().IGetSummaryData().nWords != 0);
		case 8:
			return !mWordFragment.isReflowText();
		case 9: // Page layout
			// Page layout is disabled for password documents and while the text is reflowed. Item
			// 8 also depends on the reflow state.
			if(mWordFragment.getDocInfo().isPassword())
			{
				return false;
			}
			boolean bEnable = !mWordFragment.isReflowText();
			return bEnable;
		}
		// Any id not listed, such as 4, 87, 121, 281 or 337, is always enabled.
		return true;
	}

	/**
	 * Multi-selection is cleared in both the shape API and the fragment's action mode. Nothing
	 * happens in any other mode, so it is safe to call before every edit action.
	 */
	public void disableMultiSelectionMode()
	{
		if(mWordFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
		{
			ShapeAPI.getInstance().setMultiSelection(false);
			mWordFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
		}
	}

	@Override
	public PhViewActionBarMenu getActionBarMenu(View view)
	{
		PhEditActionBarMenu menu = new PhEditActionBarMenu(mBaseFragment, view, mActionBarMenuListener);

		return menu;
	}

	@Override
	public int getOnEdit()
	{
		return mCommonEditActionbar.getOnEdit();
	}

	public PhCommonEditActionBar getPhCommonEditActionBar(WordEditorFragment fragment)
	{
		return new PhCommonEditActionBar(fragment, fragment, this);
	}

	/**
	 * The common edit bar gets the first chance at the item. Only ids it does not handle reach the
	 * local switch or the superclass. The menu is dismissed in every case.
	 */
	@Override
	public void onActionMenu(View itemView)
	{
		if(!mWordFragment.isViewMode())
		{
			disableMultiSelectionMode();
		}

		if(!mCommonEditActionbar.onActionMenu(itemView))
		{
			int id = itemView.getId();

			switch (id)
			{
			// Header/footer option items toggle one option from the item's checked state and apply
			// it immediately. Non-PopoverMenuItem views are ignored.
			case 288:
			case 289:
			case 290:
			case 291:
				PopoverMenuItem menuItem;
				if (itemView instanceof PopoverMenuItem) {
					menuItem = (PopoverMenuItem) itemView;
					mWordFragment.OnHeaderFooterOption(id, menuItem.isChecked());
					mWordFragment.OnHeaderFooterOptionApply();
				}
				break;
			case 297:
				onChangeActionbar(id);
				break;
			case 281:
				onChangeActionModeByMenu();
				break;
			case 4:
				onChangeActionbar(R.id.actionbar_find);
				break;

			default:
				super.onActionMenu(itemView);
				break;
			}
		}
		dismissMenu();
	}

	/**
	 * Returns true even when nothing changes. It is skipped while loading (under the config flag),
	 * for password documents in view mode, and during header/footer editing in edit mode. With
	 * keepActionBar, only the bar's mode is changed, without clearing multi-selection or
	 * dismissing menus.
	 */
	@Override
	public boolean onChangeActionMode(boolean bViewMode, boolean keepActionBar)
	{
		if(B2BConfig.USE_ChangeModeInTotalLoadComplete() && mBaseFragment.isTotalLoadComplete() == false)
			return true;
		boolean bEdit = !mWordFragment.isViewMode();
		boolean isOnEdit = getOnEdit() != 0;

		PhDocEditInfo pDocInfo = (PhDocEditInfo)mWordFragment.getDocInfo();

		if(pDocInfo.isPassword() && mWordFragment.isViewMode())
			return true;
		if(bEdit && isOnEdit)
			return true;
		if(B2BConfig.USE_ModeChange_Notification()){
			B2BConfig.notifyModeChange(!bViewMode);
		}

		if(keepActionBar)
		{
			mCommonEditActionbar.changeActionbarMode(bViewMode, keepActionBar);
			return true;
		}

		if(!bViewMode)
			disableMultiSelectionMode();

		dismissMenu();
		mCommonEditActionbar.changeActionbarMode(bViewMode, keepActionBar);
		return true;
	}

	@Override
	public void onChangeActionbar(int nActionbarType)
	{
		// TTS (7) and the more-TTS variant (343) hide the main bar behind a new title bar. 66
		// hides that title bar, drops it and shows the main bar again.
		switch(nActionbarType)
		{
		case 7:
			mLlActionBar.setVisibility(View.GONE);
			mTitleActionbar = new PhTitleViewActionBar(mBaseFragment, ActionBarDefine.ActionBarType.TTS);
			mTitleActionbar.show();
			break;

		case 343:
			mLlActionBar.setVisibility(View.GONE);
			mTitleActionbar = new PhTitleViewActionBar(mBaseFragment, ActionBarDefine.ActionBarType.MORE_TTS);
			mTitleActionbar.show();
			break;

		case 66:
			if(mTitleActionbar != null)
				mTitleActionbar.hide(true);

			mTitleActionbar = null;
			mLlActionBar.setVisibility(View.VISIBLE);
			break;
		default:
			super.onChangeActionbar(nActionbarType);
			break;
		}
	}

	/**
	 * In header/footer editing, the right menu acts as a confirm button: options are applied and
	 * the engine header/footer navigation is set to 2 instead of opening a menu.
	 */
	public void onClickActionBarMenu(final View menuButton){

		mWordFragment.getScreenView().onShowIme(false);

		//for Edit Right menu
		if(mCommonEditActionbar != null)
		{
			mCommonEditActionbar.hideEditPanel(false);
		}

		if ( mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
			mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();

		//Edit의 header, footer Edit
		if(getOnEdit() != 0) {
			mCommonEditActionbar.setEditRightMenuSelected(false);
			mIbViewRightMenu.setSelected(false);
			mWordFragment.OnHeaderFooterOptionApply();
			EvInterface.getInterface().ISetHeaderFooterNavigation(2);
		}
	}

	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd nCmd, Object... vArg)
	{
		switch (nCmd)
		{
		// Every command is handled here first and then always forwarded to the superclass after
		// the switch.
		case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
			mCommonEditActionbar.showRedoUndoLayout((Boolean)vArg[0]);
			break;
		case UPDATE_ACTIONBAR_NAME:
			this.setTitle(FileUtils.getFileName((String)vArg[0]));
			break;
		case CHANGE_MODE:
			// Mode changes are ignored for document extension types 7 and 8, the same types that
			// Save refuses.
			if(mBaseFragment.getDocInfo().getDocExtType() != 7
				&& mBaseFragment.getDocInfo().getDocExtType() != 8)
				mCommonEditActionbar.changeActionbarMode((Boolean)vArg[0], (Boolean)vArg[1]);
			break;
		case CHANGE_SCREEN_FIRST:
			mCommonEditActionbar.changeActionbarMode();
			break;
		case UPDATE_ACTIONBAR:
			updateMainActionBar();
			break;
		// The action bar is returned to normal mode and then forced to view mode.
		case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
			updateNormalMode();
			onChangeActionMode(true, false);
			break;
		case ACTION_PRE_RUN_EDIT_TOOLBAR:
			PreRunEditToolbar();
			break;
		case SHOW_ACTIONBAR_FILENAME:
			mFileNameShow = (Boolean)vArg[0];
			break;
		case CLICK_RIGHT_MENU:
			mBaseFragment.onClickActionBarMenu(true);
			onCreateActionPopup((View)vArg[0]);
			break;
		case SET_ACTIONBAR_FOCUS:
			this.setActionBarFocus((Boolean)vArg[0]);
			break;
		case NAVI_SCREEN:
			mCommonEditActionbar.onCommand(nCmd);
			break;
		case DOC_REFLOW:
			// The draw button is enabled or disabled to match the boolean argument.
			if((Boolean)vArg[0] == true)
			{
				mIbFreeDraw.setEnabled(true);
			}
			else
				mIbFreeDraw.setEnabled(false);
			break;
		default:
			break;
		}

		super.onCommand(nCmd, vArg);
	}

	/**
	 * Any open popover is closed and the new menu comes from the common edit bar.
	 * onCreateSlidingPopup follows the same steps. In header/footer mode, the right menu button
	 * applies options instead of filling the menu, so runActionBarMenu then shows an empty menu
	 * built by the common bar.
	 */
	@Override
	public void onCreateActionPopup(View itemView)
	{
		onPreOnClick();
		dismissMenu();

		if(mActionBarMenu != null && mActionBarMenu.isButtonSelected() == true)
			mActionBarMenu.onButtonSelectDisable();

		mActionBarMenu = mCommonEditActionbar.createActionBarMenu( itemView );

		int id = itemView.getId();
		switch (id)
		{
		case R.id.actionbar_menu:
			if(getOnEdit() == 0) {
				setActionbarRightMenu();
			}
			else {
				itemView.setSelected(false);
				mWordFragment.OnHeaderFooterOptionApply();
				EvInterface.getInterface().ISetHeaderFooterNavigation(2);
			}
			break;

		// The keyboard, edit panel and gesture popup are closed before the insert items are added.
		case R.id.actionbar_insert:
			mWordFragment.getScreenView().onShowIme(false);

			mCommonEditActionbar.hideEditPanel(false);

			if ( mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
				mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();

			setPopoverItemInsert();
			break;
		}

		runActionBarMenu();
	}

	public void onCreateSlidingPopup(View itemView)
	{
		onPreOnClick();
		dismissMenu();

		if(mActionBarMenu != null && mActionBarMenu.isButtonSelected() == true)
			mActionBarMenu.onButtonSelectDisable();

		mActionBarMenu = mCommonEditActionbar.createActionBarMenu( itemView );

		int id = itemView.getId();
		switch (id)
		{
		case R.id.actionbar_menu:
			if(getOnEdit() == 0) {
				setActionbarRightMenu();
			}
			else {
				itemView.setSelected(false);
				mWordFragment.OnHeaderFooterOptionApply();
				EvInterface.getInterface().ISetHeaderFooterNavigation(2);
			}
			break;

		case R.id.actionbar_insert:
			mWordFragment.getScreenView().onShowIme(false);

			mCommonEditActionbar.hideEditPanel(false);

			if ( mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
				mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();

			setPopoverItemInsert();
			break;
		}
		runActionBarMenu();
	}

	/**
	 * Returning false lets the view handle the key itself, while true consumes it. Every key not
	 * listed is consumed.
	 */
	@Override
	public boolean onKeyAction(View view, int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
			return false;
		case KeyEvent.KEYCODE_TAB:
		case KeyEvent.KEYCODE_BACK:
			mIbViewRightMenu.clearFocus();
			mCommonEditActionbar.viewRightMenuClearFocus();
			mWordFragment.setFocus();
			return false;
		case KeyEvent.KEYCODE_F2:
			mWordFragment.setFocus();
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		// DPAD left/right close an open popover and then fall through to the DPAD_CENTER case,
		// which returns false.
		case KeyEvent.KEYCODE_DPAD_LEFT:

			if(mActionBarMenu != null && mActionBarMenu.isShowing())
			{
				mActionBarMenu.dismiss();
			}

		case KeyEvent.KEYCODE_DPAD_CENTER:
			return false;
		// Escape is consumed only when it actually closes a popover, in which case focus returns
		// to the document.
		case KeyEvent.KEYCODE_ESCAPE:
			if(mActionBarMenu != null && mActionBarMenu.isShowing())
			{
				mActionBarMenu.dismiss();
				mIbViewRightMenu.clearFocus();
				mCommonEditActionbar.viewRightMenuClearFocus();
				mWordFragment.setFocus();
				return true;
			}
			return false;
		default:
			return true;
		}
	}

	@Override
	public void onLocaleChanged(int loc)
	{
		super.onLocaleChanged(loc);
		mCommonEditActionbar.onLocaleChanged();
	}

	public void onPreOnClick()
	{
		if(mCommonEditActionbar != null)
			mCommonEditActionbar.mSwitchToast.cancel();
	}

	/**
	 * The edit panel is opened only in edit mode. Multi-selection is cleared first so the panel
	 * does not open against a multi-shape selection.
	 */
	@Override
	public void onProperties(View itemView)
	{
		dismissMenu();

		if(!mWordFragment.isViewMode())
			disableMultiSelectionMode();

		if(!mBaseFragment.isViewMode())
		{
			mCommonEditActionbar.showEditPanel(0);
		}

		if ( mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
			mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
	}

	// Edit > Redo
	@Override
	public void onRedo(View itemView)
	{
		// Redo sends 0 to the engine's IRedoUndo, and onUndo sends 1.
		mWordFragment.onClickActionBarUndoRedo();

		if(!mWordFragment.isViewMode())
			disableMultiSelectionMode();

		EvInterface.getInterface().IRedoUndo(0);
	}

	@Override
	public boolean onToolbar(int id)
	{
		// The draw button has two roles. In body editing it toggles free drawing by passing the
		// opposite of its selected state to the listener, then returns true. In header/footer
		// editing, where it shows the settings icon, it opens the header/footer settings popover
		// and returns false.
		if(id == R.id.actionbar_draw2)
		{
			if(!mBaseFragment.isViewMode())
				disableMultiSelectionMode();

			mWordFragment.getScreenView().onShowIme(false);

			if(getOnEdit() == 0)
			{
				mWordActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				mCommonEditActionbar.hideEditPanel(false);

				if ( mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
					mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();

				boolean toggle = (mIbFreeDraw.isSelected())?false:true;
				mActionBarListener.onToolbar(id, toggle);

				return true;
			}
			else
			{
				mCommonEditActionbar.hideEditPanel(false);
				if ( mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
					mWordFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
				actionBarPopupWindow(ActionBarDefine.ActionBarItem.SETTING_HEADERFOOTER, mIbFreeDraw);
				return false;
			}

		}

		return super.onToolbar(id);
	}

	// Edit > Undo
	@Override
	public void onUndo(View itemView)
	{
		mWordFragment.onClickActionBarUndoRedo();

		if(!mWordFragment.isViewMode())
			disableMultiSelectionMode();

		EvInterface.getInterface().IRedoUndo(1);
	}

	/**
	 * Only a request to gain focus does anything. Focus goes to the view right menu if shown,
	 * otherwise to the edit right menu, otherwise to the title bar's Done button if it is showing.
	 */
	public void setActionBarFocus(boolean bFocus)
	{
		if(bFocus)
		{
			if(mIbViewRightMenu.isShown())
			{
				setActionBarRightMenuFocus(true);
				mCommonEditActionbar.setActionBarRightEditMenuFocus(false);
			}
			else if(mCommonEditActionbar.isRightEditMenuShown())
			{
				setActionBarRightMenuFocus(false);
				mCommonEditActionbar.setActionBarRightEditMenuFocus(true);
			}
			else
			{
				if(mTitleActionbar != null && mTitleActionbar.isBtnDoneShowing())
					mTitleActionbar.setBtnDoneFocus(true);
			}
		}
	}

	@Override
	public void setActionbarRightMenu()
	{
		// With the left menu used as exit, file items such as Save, Save As, export, share, print
		// and info move into the right menu, each behind its own config flag. Save is also left
		// out in read-only builds.
		if(B2BConfig.USE_LeftMenuAsExit())
		{
			if(B2BConfig.USE_SaveMenu()) {
				if(!B2BConfig.USE_ReadOnly())
					mActionBarMenu.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));
			}
			if(B2BConfig.USE_SaveAsMenu())
				mActionBarMenu.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));
			if(B2BConfig.USE_ExportPdfMenu())
				mActionBarMenu.addMenu(2, R.drawable.popover_ico_export, false, checkPopoverItemEnable(2));
			if(B2BConfig.USE_ShareMenu())
				mActionBarMenu.addMenu(326, R.drawable.popover_ico_send, false, checkPopoverItemEnable(326));
			if(B2BConfig.USE_PrintSDK())
				mActionBarMenu.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));
			if(B2BConfig.USE_InfoMenu())
				mActionBarMenu.addMenu(87, R.drawable.popover_icon_info_n, false, checkPopoverItemEnable(87));
		}

		//Edit Mode일 경우
		if( mBaseFragment.isViewMode() == false )
		{
			// Edit mode lists the view-mode switch first, then show-pen if free-draw pen data
			// exists (not for type 29). Track change items follow only for non-29 types, with 320
			// or 321 depending on whether tracing is on.
			mActionBarMenu.addMenu(281, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(281));

			if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && mDocExtType != 29)
			{
				mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
			}

			mActionBarMenu.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
			mActionBarMenu.addMenu(9, R.drawable.menu_icon_pagelayout, false, checkPopoverItemEnable(9));
			mActionBarMenu.addMenu(352, R.drawable.menu_icon_pagebreak, false, true);
			mActionBarMenu.addMenu(329, R.drawable.menu_icon_pagebackground, false, true);
			mActionBarMenu.addMenu(7, R.drawable.menu_icon_tts, false, checkPopoverItemEnable(7));
			if (B2BConfig.USE_TrackChange() && mDocExtType != 29)
			{
				if (TraceAPI.getInstance().isTraceEnabled() == false)
					mActionBarMenu.addMenu(320, R.drawable.menu_icon_trace, false, true);
				else
					mActionBarMenu.addMenu(321, R.drawable.menu_icon_trace, false, true);
				mActionBarMenu.addMenu(322, R.drawable.menu_icon_trace_setting, false, true);
			}
			mActionBarMenu.addMenu(297, R.drawable.menu_icon_pagemove, false, checkPopoverItemEnable(297));
			mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
		}

		//Edit Mode 아닐 경우
		else
		{
			if(mDocExtType == 18)
			{
				mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
			}
			else
			{
				PhDocViewInfo viewInfo = mWordFragment.getDocInfo();
				String path = viewInfo.getOpenPath();
				String extension = path.substring(path.lastIndexOf(".")+1);

				// && binds tighter than ||. The edit-mode item needs the original not to be kept,
				// an editor to be present, and either a BlackBerry binary document or a document
				// without a password. For type 29, ODT support mode must also be 1.
				if (!((PhDocEditInfo)viewInfo).isOriginalKeep()
						&& (B2BConfig.isBlackBerryApp() && CMModelDefine.B.isBinaryDoc(extension) || !viewInfo.isPassword())
						&& CMModelDefine.B.HAS_EDITOR())
				{
					if(mDocExtType != 29 || mDocExtType == 29 && CMModelDefine.B.ODT_SUPPORT_MODE() == 1)
					{
						mActionBarMenu.addMenu(281, R.drawable.menu_icon_editmode,
								false, this.checkPopoverItemEnable(281));
					}
				}

				if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && mDocExtType != 29)
				{
					mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
				}
				mActionBarMenu.addMenu(53, R.drawable.menu_icon_bookmark, false, checkPopoverItemEnable(53));
				mActionBarMenu.addMenu(297, R.drawable.menu_icon_pagemove, false, this.checkPopoverItemEnable(297));
				// View settings are shown unless type 29 with spell check enabled fails to open an
				// English spell checker session.
				boolean showViewSetting = true;
				// Hide view settings when no spell checker session is available
				if (mDocExtType == 29 && CMModelDefine.B.USE_SPELL_CHECK())
				{
					TextServicesManager textServicesManager = (TextServicesManager)mWordFragment.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
					SpellCheckerSession session = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, new SpellCheckerSession.SpellCheckerSessionListener() {
						@Override
						public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

						}

						@Override
						public void onGetSuggestions(SuggestionsInfo[] results) {

						}
					}, false);
					showViewSetting = session != null;
				}
				if (showViewSetting)
					mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
			}
		}
		super.setActionbarRightMenu();

		// The mode-switch item 281 is removed last, after the superclass adds its items. The
		// action bar button from the constructor already performs the same switch.
		if(B2BConfig.USE_ViewModeChangeOnActionBarButton())
			mActionBarMenu.deleteMenu(281);
	}

	public void setOnEdit(int onEdit)
	{
		mCommonEditActionbar.setOnEdit(onEdit);
	}

	public void setPopoverItemInsert()
	{
		if(CMModelDefine.B.USE_Gallery())
			mActionBarMenu.addMenu(23, R.drawable.popover_ico_image, false, true);

		if(CMModelDefine.B.USE_Camera())
			mActionBarMenu.addMenu(24, R.drawable.popover_ico_camera, false, true);

		// In header/footer mode, only image, camera and symbol items are offered. Text boxes,
		// shapes, tables, charts and the extra item are limited to body editing, and charts are
		// also left out for type 29.
		if(getOnEdit() == 0){
			mActionBarMenu.addMenu(119, R.drawable.popover_ico_textbox, false, checkPopoverItemEnable(119));
			mActionBarMenu.addMenu(120, R.drawable.popover_ico_textbox_vertical, false, checkPopoverItemEnable(120));
			mActionBarMenu.addMenu(17, R.drawable.popover_ico_shape, false, checkPopoverItemEnable(17));
			mActionBarMenu.addMenu(18, R.drawable.popover_ico_table, false, true);
			if(mDocExtType != 29)
			{
				mActionBarMenu.addMenu(19, R.drawable.popover_ico_chart, false, true);
			}
			mActionBarMenu.addMenu(96, R.drawable.popover_ico_symbol,  false, checkPopoverItemEnable(96));
			mActionBarMenu.addMenu(133, R.drawable.popover_ico_etc, false, true);
		}
		else
		{
			mActionBarMenu.addMenu(96, R.drawable.popover_ico_symbol,  false, this.checkPopoverItemEnable(96));
		}
	}

	@Override
	public void setTitle(String strTitle)
	{
		super.setTitle(strTitle);
		mCommonEditActionbar.setTitle(mStrTitle);
	}

	/**
	 * Background selectors and the font and background colours come from CustomizingAPI. The
	 * colour strings are parsed with Color.parseColor. With the white icon theme, the right menu
	 * and draw icons use their white-theme variants.
	 */
	public void setWordCustomUI(RelativeLayout rlTitleView)
	{
		CustomizingAPI customApi = CustomizingAPI.getInstance();
		mIbEditLeftMenu.setBackground(customApi.getCustomButtonBackgroundColorSelector(false));
		mIbEditRightMenu.setBackground(customApi.getCustomButtonBackgroundColorSelector(false));
		mIbFreeDraw.setBackground(customApi.getCustomButtonBackgroundColorSelector(false));
		mTvEditTitle.setTextColor(Color.parseColor(customApi.getActionbarFontColor()));
		rlTitleView.setBackgroundColor(Color.parseColor(customApi.getActionbarBackgroundColor()));

		if(customApi.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
		{
			mIbEditRightMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
			mIbFreeDraw.setImageResource(R.drawable.actionbar_write_whitetheme);
		}
	}

	@Override
	public void show()
	{
		super.show();

		if(mCommonEditActionbar != null)
		{
			mCommonEditActionbar.setMenuEnabled(true);
		}
	}

	@Override
	public void showTitle(boolean show)
	{
		super.showTitle(show);
		mCommonEditActionbar.showTitle(show);
	}

	/**
	 * Refreshes the bar from the editor status. While mFileNameShow is set, only the header/footer
	 * state is updated. If bit 0x10 is present, the flag is cleared and the full refresh below
	 * runs in the same call, so changeBodyHeaderFooter runs twice.
	 */
	public void updateMainActionBar()
	{
		EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

		if(mFileNameShow)
		{
			changeBodyHeaderFooter(info.nStatusOP);

			if((info.nStatusOP & 0x10) != 0)
				mFileNameShow = false;
		}

		if(!mFileNameShow)
		{
			int stateBFlag = mWordFragment.getScreenView().GetObjCtrlType();
			// Control type 14 turns the property button off. Any other type turns it on.
			if(stateBFlag == 14)
			{
				PropertyBtnEnabled(false);
			}
			else
			{
				PropertyBtnEnabled(true);
			}

			changeBodyHeaderFooter(info.nStatusOP);

			// Header/Footer edit mode
			if(getOnEdit() == 67108864 ||
					getOnEdit() == 134217728)
			{
				// The first time either top entry differs from the snapshot, the flag is cleared
				// for good, so later calls refresh undo/redo normally.
				if(mbShowHeaderFooterEditTitle) {
					int newOld = EvInterface.getInterface().IGetTopUndoDataInfo();
					int newOldRedo = EvInterface.getInterface().IGetTopRedoDataInfo();

					if(newOld != mOldUndoDataForHeaderFooter || newOldRedo != mOldRedoDataForHeaderFooter)
					{
						mbShowHeaderFooterEditTitle = false;
					}	// 값이 바뀌었다는 것은 Header/Footer 안에서 어떠한 변경이 있었다는 뜻이니 title에서이젠 undo/redo UI를 사용하도록.

				}
			}// Header,Footer Edit 이외
			else
			{
				mbShowHeaderFooterEditTitle = false;
			}

			if(!mbShowHeaderFooterEditTitle)
			{
				// The undo/redo layout is only rebuilt when the status reports undo (2), redo (1)
				// or bit 0x10. Otherwise the buttons keep their previous state.
				if((info.nStatusOP&2) == 2 || (info.nStatusOP&1) == 1)
					changeUndoRedoLayout();

				if((info.nStatusOP&0x10) != 0)
				{
					changeUndoRedoLayout();
				}
			}
		}
	}

	/**
	 * Both the base bar and the common edit bar are switched, so the view and edit layouts stay
	 * consistent. updatePasswordMode does the same.
	 */
	@Override
	public void updateNormalMode()
	{
		super.updateNormalMode();
		mCommonEditActionbar.updateNormalMode();
	}

	@Override
	public void updatePasswordMode()
	{
		super.updatePasswordMode();
		mCommonEditActionbar.updatePasswordMode();
	}

}
