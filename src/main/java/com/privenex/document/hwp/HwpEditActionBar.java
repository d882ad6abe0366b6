/*
 * Drives the title action bar of the HWP document editor. It wires a PhCommonEditActionBar helper
 * to the fragment, builds popover menus for the right menu, the insert button and header/footer
 * settings, and routes menu, toolbar, key and command events to the fragment and the EvInterface
 * engine. Header/footer editing state lives in the helper's OnEdit value: changeBodyHeaderFooter
 * sets it from engine status bits, and the menu, undo and mode-switch logic read it afterwards.
 * updateMainActionBar is the refresh path: it reads the engine's operation status, switches the
 * title between body, header and footer presentation, then recomputes undo/redo availability.
 * Switches between viewing and editing go through onChangeActionMode, which refuses the switch in
 * several document and load states.
 */
package com.privenex.document.hwp;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.Locale;

/**
 * Extends the shared base bar and adds edit-mode behaviour; most view state is shared with
 * mCommonEditActionbar, which owns the OnEdit value and the undo/redo buttons.
 */
public class HwpEditActionBar extends PhBaseActionBar implements ActionBarDefine.onActionModeListener
{
    private HwpEditorFragment mHwpFragment;
    private TextView mTvEditTitle;
    private ImageButton mIbEditLeftMenu;
    private ImageButton mIbEditRightMenu;
    private ImageButton mIbFreeDraw;
    /**
     * Top undo entry captured when header or footer editing starts; while the engine still reports
     * this value, undo stays inactive so it cannot step back past the entry point.
     */
    private int mOldUndoDataForHeaderFooter = 0;
    /**
     * Top redo entry captured alongside the undo snapshot; updateMainActionBar compares against it
     * to detect that an edit happened inside the header or footer.
     */
    private int mOldRedoDataForHeaderFooter = 0;
    /**
     * Set through the SHOW_ACTIONBAR_FILENAME command and cleared by updateMainActionBar once the
     * engine status carries bit 0x10.
     */
    public boolean mFileNameShow = false;
    private Activity mHwpActivity;
    /**
     * True from entering header/footer editing until the undo or redo top entry changes; while
     * true, updateMainActionBar skips the undo/redo layout refresh.
     */
    private boolean mbShowHeaderFooterEditTitle = false;

    public HwpEditActionBar(HwpEditorFragment fragment, ActionBarDefine.onActionBarListener listener, String _strTitle)
    {
        // The base constructor has to run first because it creates mIbViewLeftMenu and
        // mLlActionBar, which the following lines use.
        super(fragment, listener, _strTitle);

        mHwpFragment = fragment;
        mHwpActivity = fragment.getActivity();

        mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_hwp_selector);
        // The helper is created through an overridable factory and receives every listener before
        // any view lookup, so its callbacks are already in place when the bar is shown.
        mCommonEditActionbar = this.getPhCommonEditActionBar(mHwpFragment);
        mCommonEditActionbar.setTitle(mStrTitle);
        mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_hwp_selector);
        mCommonEditActionbar.setActionBarListener(listener);
        mCommonEditActionbar.setActionToolbarListener(mActionToolbarListener);
        mCommonEditActionbar.setPopoverListener(mPopoverListener);
        mCommonEditActionbar.setActionPopupListener(mActionPopupListener);
        mCommonEditActionbar.setUndoListener(mActionBarUndoListener);
        mCommonEditActionbar.setRedoListener(mActionBarRedoListener);
        mCommonEditActionbar.setPropertiesListener(mActionBarPropertiesListener);
        mCommonEditActionbar.setKeyListener(mKeyListener);

        // The edit-mode widgets are looked up inside actionbar_edit_root, so these ids resolve to
        // the edit layout's buttons rather than the view layout's.
        RelativeLayout layoutEdit = (RelativeLayout)mLlActionBar.findViewById(R.id.actionbar_edit_root);
        mTvEditTitle = (TextView)layoutEdit.findViewById(R.id.actionbar_title);
        mIbEditLeftMenu = (ImageButton)layoutEdit.findViewById(R.id.actionbar_save);
        mIbEditRightMenu = (ImageButton)layoutEdit.findViewById(R.id.actionbar_menu);
        mIbFreeDraw = (ImageButton)layoutEdit.findViewById(R.id.actionbar_draw2);

        mLlActionBar.requestLayout();

        // When the left menu is turned off by configuration, both the view and edit left buttons
        // get a neutral icon and are disabled, including long clicks.
        if (!B2BConfig.USE_LeftMenu())
        {
            this.mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_hwp_more_n);
            this.mIbViewLeftMenu.setEnabled(false);
            this.mIbViewLeftMenu.setLongClickable(false);

            mIbEditLeftMenu.setImageResource(R.drawable.title_ico_edit_hwp_more_n);
            mIbEditLeftMenu.setEnabled(false);
            mIbEditLeftMenu.setLongClickable(false);
        }

        // The back icon is applied after the block above, so with both settings active the buttons
        // show the back icon but stay disabled.
        if (B2BConfig.USE_LeftMenuAsExit()) {
            this.mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
            mIbEditLeftMenu.setImageResource(R.drawable.title_ico_back);
        }
    }

    /**
     * Passes the fragment twice and this bar as the third argument; a subclass can override this
     * hook to supply a different helper.
     */
    public PhCommonEditActionBar getPhCommonEditActionBar(HwpEditorFragment fragment)
    {
        return new PhCommonEditActionBar(fragment, fragment, this);
    }

    public void updateMainActionBar()
    {
        // Single engine snapshot reused by both branches below, so each refresh decides from one
        // consistent status value.
        EV.BWP_OP_INFO op_info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

        if(mFileNameShow == true)
        {
            // While the file name is being shown, the title is still switched for header/footer
            // state, and the flag drops once bit 0x10 appears in the status.
            changeBodyHeaderFooter(op_info.nStatusOP);
            if((op_info.nStatusOP & 0x10) != 0)
            {
                mFileNameShow = false;
            }
        }
        // Not an else: when the flag was just cleared above, the same call continues into the
        // normal refresh.
        if(mFileNameShow == false)
        {
            // Object control type 14 disables the properties button; any other selection state
            // enables it.
            if(mHwpFragment.getScreenView().GetObjCtrlType() == 14)
                PropertyBtnEnabled(false);
            else
                PropertyBtnEnabled(true);

            changeBodyHeaderFooter(op_info.nStatusOP);
            // Outside header (67108864) or footer (134217728) editing the title flag is always
            // reset; inside, it is reset only after the undo or redo top entry moves away from the
            // snapshot taken on entry. Example: entering header editing snapshots undo 5; while
            // the engine still reports 5 the flag stays true, and once typing makes it 6 the flag
            // clears and the next branch refreshes undo/redo.
            if (getOnEdit() != 67108864 && getOnEdit() != 134217728)
                mbShowHeaderFooterEditTitle = false;
            else if (mbShowHeaderFooterEditTitle)
            {
                int nTopUndoData = EvInterface.getInterface().IGetTopUndoDataInfo();
                int nTopRedoData = EvInterface.getInterface().IGetTopRedoDataInfo();

                if (nTopUndoData != mOldUndoDataForHeaderFooter || nTopRedoData != mOldRedoDataForHeaderFooter)
                    mbShowHeaderFooterEditTitle = false;
            }
            if (!mbShowHeaderFooterEditTitle)
            {
                // Bits 2 and 1 are the same undo and redo bits that canActivateUndo and
                // canActivateRedo test in edit mode.
                if (((op_info.nStatusOP & 2) == 2) || ((op_info.nStatusOP & 1) == 1))
                {
                    changeUndoRedoLayout();
                }
                if ((op_info.nStatusOP & 0x10) != 0)
                {
                    changeUndoRedoLayout();
                }
            }
        }
    }

    /**
     * Maps engine status to one of three OnEdit values: 67108864 for header editing (bit
     * 0x4000000), 134217728 for footer editing (bit 0x8000000), otherwise 0 for body. The header
     * bit is tested first, so if both bits are set the header presentation wins.
     */
    public void changeBodyHeaderFooter(long status)
    {
        if ((status & 0x4000000L) == 0x4000000L)
        {
            // Only on the transition from body (OnEdit 0) are the title shown and the undo/redo
            // snapshots taken; repeated refreshes while already in header mode keep the first
            // snapshot.
            if (getOnEdit() == 0)
            {
                showTitle(true);
                mOldUndoDataForHeaderFooter = EvInterface.getInterface().IGetTopUndoDataInfo();
                mOldRedoDataForHeaderFooter = EvInterface.getInterface().IGetTopRedoDataInfo();
                mbShowHeaderFooterEditTitle = true;
            }
            setOnEdit(67108864);

            // In header mode the save button is hidden, the title shows the header-edit string at
            // 18dp with a 13dp left indent, the draw button turns into a settings button and the
            // right menu into a confirm check.
            mIbEditLeftMenu.setVisibility(View.GONE);
            mTvEditTitle.setText(R.string.dm_page_header_edit);
            mTvEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mTvEditTitle.setPadding(Utils.dipToPixel(mHwpActivity, 13.0f) , mTvEditTitle.getPaddingRight(), mTvEditTitle.getPaddingTop(), mTvEditTitle.getPaddingBottom());

            mIbFreeDraw.setImageDrawable(mHwpActivity.getResources().getDrawable(R.drawable.title_ico_setting));
            mIbEditRightMenu.setImageDrawable(mHwpActivity.getResources().getDrawable(R.drawable.actionbar_ico_check));
        }
        else if((status & 0x8000000L) == 0x8000000L)
        {
            // Same transition handling as the header branch, so both snapshot fields and the title
            // flag behave identically for footers.
            if (getOnEdit() == 0)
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
            mTvEditTitle.setPadding(Utils.dipToPixel(mHwpActivity, 13.0f) , mTvEditTitle.getPaddingRight(), mTvEditTitle.getPaddingTop(), mTvEditTitle.getPaddingBottom());

            mIbFreeDraw.setImageDrawable(mHwpActivity.getResources().getDrawable(R.drawable.title_ico_setting));
            mIbEditRightMenu.setImageDrawable(mHwpActivity.getResources().getDrawable(R.drawable.actionbar_ico_check));
        }
        else
        {
            // Body mode restores the document title at 14dp with no left indent and the normal
            // draw and menu icons.
            setOnEdit(0);

            mIbEditLeftMenu.setVisibility(View.VISIBLE);
            mTvEditTitle.setText(mStrTitle);
            mTvEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvEditTitle.setPadding(0 , mTvEditTitle.getPaddingRight(), mTvEditTitle.getPaddingTop(), mTvEditTitle.getPaddingBottom());

            mIbFreeDraw.setImageDrawable(mHwpActivity.getResources().getDrawable(R.drawable.actionbar_write));
            mIbEditRightMenu.setImageDrawable(mHwpActivity.getResources().getDrawable(R.drawable.title_ico_menu_selector));
        }

        // The screen view receives the new OnEdit value on every call; it is skipped only when the
        // fragment has no screen view yet.
        EvBaseView EvView = mHwpFragment.getScreenView();

        if ( EvView != null )
            EvView.setHedaerFooterEditMode(getOnEdit() );
    }

    @Override
    public void changeUndoRedoLayout()
    {
        // View mode uses the base class logic; the rest of this method applies only while editing.
        if (mHwpFragment.isViewMode())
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

        // Same header and footer values that changeBodyHeaderFooter stores through setOnEdit.
        boolean isHeaderFooterMode = (getOnEdit() == 67108864 || getOnEdit() == 134217728);
        if (isHeaderFooterMode)
        {
            int nTopUndoData = EvInterface.getInterface().IGetTopUndoDataInfo();
            // Undo is forced off while the top undo entry still equals the snapshot from entering
            // header/footer editing; redo is not adjusted here.
            if ((mCommonEditActionbar.isUndoEnable() == true) && nTopUndoData == mOldUndoDataForHeaderFooter)
                mCommonEditActionbar.setUndoActivate(false);

        }
        // The undo/redo group in the title is hidden only when the helper reports both buttons
        // disabled.
        if (mCommonEditActionbar.getUndoRedoBothDisabled())
            mCommonEditActionbar.showTitleUndoRedo(false);
        else
            mCommonEditActionbar.showTitleUndoRedo(true);
    }

    /**
     * Cancels the helper's mode-switch toast before a click is handled; does nothing if the helper
     * has not been created.
     */
    public void onPreOnClick()
    {
        if (mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();
    }

    @Override
    public void cancelSwitchToast()
    {
        if (mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();
    }

    @Override
    public PhViewActionBarMenu getActionBarMenu(View view)
    {
        // Edit-mode popovers use PhEditActionBarMenu with the shared menu listener, so item clicks
        // come back through onActionMenu.
        return new PhEditActionBarMenu(mHwpFragment, view, this.mActionBarMenuListener);
    }

    @Override
    public void onCreateActionPopup(View view)
    {
        // The order matters: toast cancelled, previous popup dismissed and its button deselected
        // before the new menu replaces mActionBarMenu.
        onPreOnClick();

        // 이전 Popup 을 제거
        dismissMenu();

        if(mActionBarMenu != null && mActionBarMenu.isButtonSelected() == true)
            mActionBarMenu.onButtonSelectDisable();

        // 새로 생성된 menu item 을 popup 으로 표현
        mActionBarMenu = mCommonEditActionbar.createActionBarMenu(view);

        final int viewId = view.getId();
        // The right menu button has two roles: in body mode it fills the document menu, while in
        // header/footer mode it confirms the options, applies them and asks the engine for
        // header/footer navigation 2.
        if(viewId == R.id.actionbar_menu)
            if(getOnEdit() == 0)
                this.setActionbarRightMenu();
            else
            {
                view.setSelected(false);
                mHwpFragment.OnHeaderFooterOptionApply();
                EvInterface.getInterface().ISetHeaderFooterNavigation(2);
            }
        else if( viewId == R.id.actionbar_insert )
        {
            // Before the insert popover opens, the soft keyboard, the edit panel and any gesture
            // popup menu are closed so they do not overlap it.
            mHwpFragment.getScreenView().onShowIme(false);
            mCommonEditActionbar.hideEditPanel(false);
            if( mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
                mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
            setPopoverItemInsert();
        }

        // popoup menu 를 보여줌.
        runActionBarMenu();
    }

    /**
     * As the calls in this file use addMenu, the third argument is the checked state and the
     * fourth the enabled state. Gallery and camera items appear only when the model supports them;
     * the text box, vertical text box and shape items depend on high edit-status bits, and the
     * symbol item on the caret state, all via checkPopoverItemEnable.
     */
    public void setPopoverItemInsert()
    {
        if(CMModelDefine.B.USE_Gallery())
            this.mActionBarMenu.addMenu(23, R.drawable.popover_ico_image, false, true);
        if(CMModelDefine.B.USE_Camera())
            this.mActionBarMenu.addMenu(24, R.drawable.popover_ico_camera, false, true);
        this.mActionBarMenu.addMenu(119, R.drawable.popover_ico_textbox, false, this.checkPopoverItemEnable(119));
        this.mActionBarMenu.addMenu(120, R.drawable.popover_ico_textbox_vertical, false, this.checkPopoverItemEnable(120));
        this.mActionBarMenu.addMenu(17, R.drawable.popover_ico_shape, false, this.checkPopoverItemEnable(17));
        this.mActionBarMenu.addMenu(18, R.drawable.popover_ico_table, false, true);
        this.mActionBarMenu.addMenu(96, R.drawable.popover_ico_symbol, false, this.checkPopoverItemEnable(96));
        this.mActionBarMenu.addMenu(133, R.drawable.popover_ico_etc, false, true);
    }

    /**
     * Acts as a toggle: if a popover is already showing it is dismissed and false is returned, and
     * a null anchor view also returns false; otherwise the menu is built and shown and true is
     * returned.
     */
    public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem menu, View view)
    {
        mCommonEditActionbar.mSwitchToast.cancel();
        if( mActionBarMenu != null && mActionBarMenu.isShowing() == true) {
            dismissMenu();
            return false;
        }

        if(view == null) return false;

        // Manage HeaderFooter popover.
        switch (menu)
        {
        // The header/footer settings popover is built directly from getActionBarMenu and filled
        // with option items; every other item type is created by the helper.
        case SETTING_HEADERFOOTER:
            view.getId();
            mActionBarMenu =  this.getActionBarMenu(view);
            mActionBarMenu.setMenuType(menu, view);
            mActionBarMenu.setOutsideTouchable(true);
            setPopoverItemSettingHeaderFooter();
            break;

        default:
            mActionBarMenu = mCommonEditActionbar.createActionBarMenu(view);
            break;
        }

        // popoup menu 를 보여줌.
        if(mActionBarMenu != null)
        {
            this.runActionBarMenu();
        }
        return true;
    }

    /**
     * Option states come from the engine's header/footer option 0 and the section of the current
     * page.
     */
    private void setPopoverItemSettingHeaderFooter()
    {
        EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
        EV.SECTION_INFO sectionInfo = EvInterface.getInterface().IGetSectionInfo(info.nCurPage);
        EV.HEADER_FOOTER_OPTION HFoption = EvInterface.getInterface().IGetHeaderFooterOption(0);

        boolean bIsLinkedable;
        // Linking to the previous section requires more than one section and a current section
        // number above 1. Example: with 3 sections, section 1 leaves the link item disabled while
        // section 2 enables it.
        if(sectionInfo.nTotalSectionNum > 1 && sectionInfo.nSectionNum > 1 )
            bIsLinkedable = true;
        else
            bIsLinkedable = false;

        // Items 288 and 289 always appear, checked from the option flags; only one of 290 (header)
        // or 291 (footer) is added, matching the current OnEdit value.
        this.mActionBarMenu.addMenu(288, 0, HFoption.bOptionDifferentFirstPage, true);
        this.mActionBarMenu.addMenu(289, 0, HFoption.bOptionDifferentOddEvenPage, true);
        if(this.getOnEdit() == 67108864)
            this.mActionBarMenu.addMenu(290, 0, HFoption.bHeaderLinkedToPreviousSection, bIsLinkedable);
        else if(this.getOnEdit() == 134217728)
            this.mActionBarMenu.addMenu(291, 0, HFoption.bFooterLinkedToPreviousSection, bIsLinkedable);
    }
    @Override
    public void onUndo(View view) {
        mHwpFragment.onClickActionBarUndoRedo();
        if (mHwpFragment.isViewMode() == false) {//편집모드에서만...
            disableMultiSelectionMode();
        }

        EvInterface.getInterface().IRedoUndo(1); //UNDO
    }

    @Override
    public void onRedo(View view) {
        mHwpFragment.onClickActionBarUndoRedo();
        if (mHwpFragment.isViewMode() == false) {//편집모드에서만...
            disableMultiSelectionMode();
        }

        EvInterface.getInterface().IRedoUndo(0); //REDO
    }

    @Override
    public void onProperties(View view) {
        dismissMenu();
        if (mHwpFragment.isViewMode() == false) {//편집모드에서만...
            disableMultiSelectionMode();
        }
        if( !mBaseFragment.isViewMode() )
        {
            mCommonEditActionbar.showEditPanel(0);
        }
        if( mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
            mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
    }
    @Override
    public void onLocaleChanged(int _nLocaleID)
    {
        // The base bar and the helper each hold localized text, so both are refreshed.
        super.onLocaleChanged( _nLocaleID );
        mCommonEditActionbar.onLocaleChanged();
    }

    /**
     * Clears the keyboard, edit panel and gesture popups before a right-menu click; in
     * header/footer mode the click instead confirms and applies the options, deselecting both
     * right-menu buttons and asking the engine for navigation 2.
     */
    public void onClickActionBarMenu(View view) {
        mHwpFragment.getScreenView().onShowIme(false);
        if( mCommonEditActionbar != null )
            mCommonEditActionbar.hideEditPanel(false);
        if( mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing()  )
            mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();

        if ( getOnEdit() != 0 )
        {
            this.mCommonEditActionbar.setEditRightMenuSelected(false);
            mIbViewRightMenu.setSelected(false);

            mHwpFragment.OnHeaderFooterOptionApply();
            EvInterface.getInterface().ISetHeaderFooterNavigation(2);
        }
    }

    @Override
    public void onActionMenu(View view) {

        if (!mHwpFragment.isViewMode()) {//편집모드에서만...
            disableMultiSelectionMode();
        }

        //common menu 처리 시도..
        if (!mCommonEditActionbar.onActionMenu(view))
        {
            int menuId = view.getId();
            switch (menuId) {
            case 4 :
                onChangeActionbar(R.id.actionbar_find);
                break;

            case 297 :
                // Passes item id 297 itself as the action bar type, so handling falls to the base
                // class unless onChangeActionbar maps it.
                onChangeActionbar(297);
                break;

            case 281 :
                onChangeActionModeByMenu();
                break;

            // Header/footer option items pass their new checked state to the fragment and apply it
            // at once; views that are not PopoverMenuItem instances are ignored.
            case 288:
            case 289:
            case 290:
            case 291:
                if(view instanceof PopoverMenuItem)
                {
                    PopoverMenuItem btnMenu = (PopoverMenuItem)view;
                    mHwpFragment.OnHeaderFooterOption(menuId, btnMenu.isChecked());
                    mHwpFragment.OnHeaderFooterOptionApply();
                }
                break;

            default :
                super.onActionMenu(view);
                break;
            }
        }
        dismissMenu();
    }

    private void onChangeActionModeByMenu() {
        // Requests the opposite of the current view mode; if the fragment refuses the change, the
        // action bar is left untouched.
        final boolean mode = !( mBaseFragment.isViewMode() );
        if( !mHwpFragment.onChangeEditMode( mode ) )
            return;

        //mode = true => 편집모드. false => 읽기모드
        if( mHwpFragment.isViewMode() ) {
            mCommonEditActionbar.mIsRightFling = false;
            onChangeActionMode( true, false );
        } else {
            mCommonEditActionbar.mIsRightFling = true;
            onChangeActionMode( false, false );
        }
    }

    /*
     * 읽기,편집모드간 변환시 actionbar를 바꿔주는 함수
     */
    @Override
    public boolean onChangeActionMode(boolean mode, final boolean fDelayTime)
    {
        // Each early return reports true without changing the bar: before the whole document is
        // loaded when that setting is on, when HWP support mode is not 2, for a password document
        // in view mode, or while the fragment is editing a header or footer.
        if( B2BConfig.USE_ChangeModeInTotalLoadComplete()   && !mBaseFragment.isTotalLoadComplete() )
            return true;

        // Holds the negation of the fragment's view mode, so the guard at the header/footer check
        // only blocks switching out of edit mode.
        boolean isViewMode =  !mHwpFragment.isViewMode();
        boolean isEditting = getOnEdit() != 0 ? true : false;

        if(CMModelDefine.B.HWP_SUPPORT_MODE() != 2)
            return true;

        PhDocEditInfo editInfo =(PhDocEditInfo)mHwpFragment.getDocInfo();
        if(editInfo.isPassword() && mHwpFragment.isViewMode())
            return true;

        if(isViewMode == true  &&  isEditting == true)
            return true;

        if(B2BConfig.USE_ModeChange_Notification())
            B2BConfig.notifyModeChange( !mode );

        // The delayed path hands the change to the helper without leaving multi-selection or
        // dismissing the popover.
        if(fDelayTime) {
            mCommonEditActionbar.changeActionbarMode(mode,fDelayTime);
            return true;
        }
        if( mode == false )
            disableMultiSelectionMode();

        dismissMenu();
        mCommonEditActionbar.changeActionbarMode(mode,fDelayTime);

        return true;
    }

    /**
     * Only acts in MULTI_SELECT mode: the shape multi-selection is turned off in the engine before
     * the fragment returns to NORMAL action mode.
     */
    public void disableMultiSelectionMode()
    {
        if( mHwpFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
        {
            ShapeAPI.getInstance().setMultiSelection( false );
            mHwpFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
    }

    @Override
    public void onChangeActionbar(int nActionBarType)
    {
        // Types 7 and 343 hide the main bar and show a title bar of the TTS or MORE_TTS kind; type
        // 66 hides that title bar with hide(true), drops it and shows the main bar again. All
        // other types go to the base class.
        switch( nActionBarType )
        {
            case 7 :
                mLlActionBar.setVisibility( View.GONE );
                mTitleActionbar = new PhTitleViewActionBar(mBaseFragment, ActionBarDefine.ActionBarType.TTS);
                mTitleActionbar.show();
                break;

            case 343 :
                mLlActionBar.setVisibility( View.GONE );
                mTitleActionbar = new PhTitleViewActionBar(mBaseFragment, ActionBarDefine.ActionBarType.MORE_TTS);
                mTitleActionbar.show();
                break;

            case 66 :
                if( mTitleActionbar != null )
                    mTitleActionbar.hide(true);
                mTitleActionbar = null;
                mLlActionBar.setVisibility( View.VISIBLE );
                break;

            default :
                super.onChangeActionbar(nActionBarType);
                break;
        }
    }
    @Override
    public boolean onToolbar(int nToolType)
    {
        // The draw button passes its toggled state to the listener: when it is not selected,
        // isSelect is true. Keyboard, edit panel and popups are closed first, and the window's
        // soft input is set to hidden so the keyboard stays down while drawing.
        if (nToolType == R.id.actionbar_draw2) {
            if (mBaseFragment.isViewMode() == false)//편집모드에서만...
                disableMultiSelectionMode();

            mHwpFragment.getScreenView().onShowIme(false);
            Window window = mHwpActivity.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            mCommonEditActionbar.hideEditPanel(false);
            if( mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing()  )
                mHwpFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
            boolean isSelect = !mIbFreeDraw.isSelected();
            mActionBarListener.onToolbar(nToolType, isSelect);

            return true;
        }
        else
        {
            return super.onToolbar(nToolType);
        }
    }
    @Override
    public boolean checkPopoverItemEnable(final int nItemId)
    {
        switch( nItemId )
        {
        case 1 :
        {
            // This item needs engine status bit 0x10 and a completed total load, and is also
            // disabled for an editable encrypted document on the BlackBerry build.
            if( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10) != 0x10 || !mBaseFragment.isTotalLoadComplete()
                    || ( B2BConfig.isBlackBerryApp() && mBaseFragment.getDocInfo().IsEditableEncryptedDoc() ) )
                return false;

            if( !mBaseFragment.isTotalLoadComplete() )
                return false;

            return true;
        }
        case 2 :
        case 326 :
        {
            // For ids 2 and 326 the combined checks return false whenever the total load is
            // incomplete and true otherwise.
            if( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && !mBaseFragment.isTotalLoadComplete() )
                return false;

            if( !mBaseFragment.isTotalLoadComplete() )
                return false;

            return true;
        }
        case 3 :
        {
            // Same load rule as above, but a password document always disables this item.
            if( mHwpFragment.getDocInfo().isPassword() )
                return false;

            if( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && !mBaseFragment.isTotalLoadComplete() )
                return false;

            if( !mBaseFragment.isTotalLoadComplete() )
                return false;

            return true;
        }
        case 16 :
        {
            // Hyperlink support has to be on and the menu not disabled by configuration.
            if( !CMModelDefine.B.USE_HYPERLINK() || B2BConfig.USE_DisableHyperLinkMenu() )
                return false;

            int objType = mHwpFragment.getScreenView().GetObjCtrlType();
            // With an object selected, type 3 must also pass the HyperLinkAPI check and then falls
            // through to the caret test, while other types are accepted only if they are 18, 5, 6,
            // 7 or 8. Example: type 5 returns true without looking at the caret.
            if( objType != 0 )
            {
                if( objType != 3 )
                    return objType == 18 || objType == 5 || objType == 6 || objType == 7 || objType == 8;

                if ( !HyperLinkAPI.getInstance().getHyperLinkInfo_Enable() ) //셀을 가지지 않는다면 삽입 불가
                    return false;
            }

            // With no object selected or for type 3, the item is enabled only for caret state 1 or
            // 2.
            int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            return ( bCaret == 1 || bCaret == 2 );
        }
        case 17 :
        case 25 :
        case 119 :
        case 120 :
            // Text box, vertical text box and shape items need at least one edit-status bit at
            // position 31 or higher; the mask ~0x7fffffffL clears the low 31 bits.
            return ( EditAPI.getInstance().getEditStauts() & ~0x7fffffffL ) != 0L;

        case 41 :
        case 48 :
            // Value 1 is Configuration.ORIENTATION_PORTRAIT, so these items are enabled only in
            // portrait.
            return mHwpActivity.getResources().getConfiguration().orientation == 1;

        case 53 :
            return EvInterface.getInterface().IGetBookmarkCount_Editor() != 0;

        case 81 :
            if(!PrintHelper.isSupportPrint()) {
                return false;
            }
            return true;

        case 96 :
        {
            int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            return ( bCaret == 1 || bCaret == 2 );
        }
        case 259 :
        {
            // Probes for a spell checker by opening an English session with a no-op listener; the
            // item is enabled only when the platform returns a session.
            TextServicesManager service = (TextServicesManager)mHwpActivity.getSystemService( Context.TEXT_SERVICES_MANAGER_SERVICE );
            SpellCheckerSession.SpellCheckerSessionListener sessionListener = new SpellCheckerSession.SpellCheckerSessionListener()
            {
                @Override
                public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] infos) {}

                @Override
                public void onGetSuggestions(SuggestionsInfo[] infos) {}
            };
            final SpellCheckerSession session = service.newSpellCheckerSession( null, Locale.ENGLISH, sessionListener, false );
            return ( session != null );
        }
        case 297 :
            // Page move is disabled for a one-page document.
            return  ( EvInterface.getInterface().IGetConfig().nTotalPages != 1 );

        case 6 :
            return EvInterface.getInterface().IsWebMode() != 1;

        case 7 :
            return EvInterface.getInterface().IGetSummaryData().nWords !=  0;

        case 8 :
            // Items 8 and 9 are disabled while reflow text is on; item 9 is also disabled for
            // password documents.
            return !mHwpFragment.isReflowText();

        case 9 :
            if( mHwpFragment.getDocInfo().isPassword() )
                return false;
            else
                return !mHwpFragment.isReflowText();

        default :
            return true;
        }
    }

    @Override
    public boolean onKeyAction(View view, final int keyCode, KeyEvent keyEvent)
    {

        // Navigation and confirm keys return false. Back and Tab move focus from the right menu
        // back to the document, left/right close an open popover, Escape closes an open popover,
        // refocuses the document and returns true, F2 refocuses the document, and every other key
        // returns true.
        switch( keyCode )
        {
        case KeyEvent.KEYCODE_SOFT_RIGHT :
        case KeyEvent.KEYCODE_ENTER :
        case KeyEvent.KEYCODE_DPAD_DOWN :
        case KeyEvent.KEYCODE_DPAD_UP :
        case KeyEvent.KEYCODE_DPAD_CENTER :
            break;

        case KeyEvent.KEYCODE_BACK :
        case KeyEvent.KEYCODE_TAB :
            mIbViewRightMenu.clearFocus();
            mCommonEditActionbar.viewRightMenuClearFocus();
            mHwpFragment.setFocus();
            break;

        case KeyEvent.KEYCODE_DPAD_LEFT :
        case KeyEvent.KEYCODE_DPAD_RIGHT :
            if( mActionBarMenu != null && mActionBarMenu.isShowing() == true )
                mActionBarMenu.dismiss();
            break;

        case KeyEvent.KEYCODE_ESCAPE :
            if( mActionBarMenu != null && mActionBarMenu.isShowing() == true ) {
                mActionBarMenu.dismiss();
                mIbViewRightMenu.clearFocus();
                mCommonEditActionbar.viewRightMenuClearFocus();
                mHwpFragment.setFocus();
                return true;
            }
            break;

        case KeyEvent.KEYCODE_F2 :
            mHwpFragment.setFocus();
            break;

        default :
            return true;
        }
        return false;
    }

    /**
     * Forwards the value both to the selected state of mIbProperty and to the helper's own
     * properties button.
     */
    public void PropertyBtnEnabled( boolean bEnabled )
    {
        mIbProperty.setSelected( bEnabled );
        mCommonEditActionbar.PropertyBtnEnabled( bEnabled );
    }

    /**
     * Cancels the mode-switch toast before an edit toolbar runs; safe to call before the helper
     * exists.
     */
    public void PreRunEditToolbar()
    {
        if( mCommonEditActionbar != null )
            mCommonEditActionbar.mSwitchToast.cancel();
    }

    @Override
    public int getOnEdit()
    {
        // OnEdit is stored in the helper, so both bars read the same value: 0 for body, 67108864
        // for header and 134217728 for footer editing, as set by changeBodyHeaderFooter.
        return mCommonEditActionbar.getOnEdit();
    }

    public void setOnEdit( int OnEdit )
    {
        mCommonEditActionbar.setOnEdit( OnEdit );
    }

    /**
     * A false argument does nothing. Focus goes to the first visible target in order: the view
     * right menu, the edit right menu, then the done button of an open title bar.
     */
    public void setActionBarFocus( boolean bFocus )
    {
        if( bFocus )
        {
            if( mIbViewRightMenu.isShown() )
            {
                setActionBarRightMenuFocus( true );
                mCommonEditActionbar.setActionBarRightEditMenuFocus( false );
            }
            else if( mCommonEditActionbar.isRightEditMenuShown() )
            {
                setActionBarRightMenuFocus( false );
                mCommonEditActionbar.setActionBarRightEditMenuFocus( true );
            }
            else if( mTitleActionbar != null && mTitleActionbar.isBtnDoneShowing() )
            {
                mTitleActionbar.setBtnDoneFocus( true );
            }
        }
    }

    @Override
    public void onCommand( ActionBarDefine.ActionBarCmd cmd, Object... args )
    {
        // CHANGE_MODE expects two Boolean arguments, and UPDATE_ACTIONBAR_NAME,
        // SHOW_ACTIONBAR_FILENAME, UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, CLICK_RIGHT_MENU and
        // SET_ACTIONBAR_FOCUS expect args[0] of the cast type; a shorter array or another type
        // throws at the cast or index.
        switch( cmd )
        {
            case CHANGE_MODE :
                mCommonEditActionbar.changeActionbarMode( (Boolean)args[0], (Boolean)args[1] );
                break;
            case CHANGE_SCREEN_FIRST :
                mCommonEditActionbar.changeActionbarMode();
                break;
            case UPDATE_ACTIONBAR :
                updateMainActionBar();
                break;
            case UPDATE_ACTIONBAR_NAME :
                // Only the file name part of the path in args[0] is shown as the title.
                setTitle( FileUtils.getFileName( (String)args[0] ) );
                break;
            case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT :
                // For an editable encrypted document the bar first returns to normal mode, then
                // runs the regular mode switch with true and no delay.
                updateNormalMode();
                onChangeActionMode( true, false );
                break;
            case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE :
                mCommonEditActionbar.showRedoUndoLayout( (Boolean)args[0] );
                break;
            case ACTION_PRE_RUN_EDIT_TOOLBAR :
                PreRunEditToolbar();
                break;
            case SHOW_ACTIONBAR_FILENAME :
                mFileNameShow = (Boolean)args[0];
                break;
            case NAVI_SCREEN:
                mCommonEditActionbar.onCommand( cmd );
                break;
            case CLICK_RIGHT_MENU:
                // The fragment is told about the right-menu click before the popup is built from
                // the view in args[0].
                mBaseFragment.onClickActionBarMenu( true );
                onCreateActionPopup( (View)args[0] );
                break;
            case SET_ACTIONBAR_FOCUS:
                setActionBarFocus( (Boolean)args[0] );
                break;
            default:
                break;
        }

        // Runs for every command, including those handled above, so the base bar also sees each
        // one.
        super.onCommand( cmd, args );
    }

    @Override
    public void updateNormalMode()
    {
        // Normal and password modes, the title, show and showTitle are each applied to the base
        // bar first and then mirrored to the helper so both layouts stay in step.
        super.updateNormalMode();
        mCommonEditActionbar.updateNormalMode();
    }

    @Override
    public void updatePasswordMode()
    {
        super.updatePasswordMode();
        mCommonEditActionbar.updatePasswordMode();
    }

    @Override
    public void setTitle( String title )
    {
        super.setTitle( title );
        // Passes the mStrTitle field rather than the title argument to the helper.
        mCommonEditActionbar.setTitle( mStrTitle );
    }

    @Override
    public void show()
    {
        super.show();
        if( mCommonEditActionbar != null )
            mCommonEditActionbar.setMenuEnabled( true );
    }

    @Override
    public void showTitle( boolean bShow )
    {
        super.showTitle( bShow );
        mCommonEditActionbar.showTitle( bShow );
    }

    @Override
    public boolean canActivateUndo()
    {
        // View mode reads the EditAPI status and edit mode reads the engine op info; bit 2 means
        // undo is available in both.
        if( mHwpFragment.isViewMode() )
            return ( EditAPI.getInstance().getEditStauts() & 2L ) == 2L;
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2;
    }

    @Override
    public boolean canActivateRedo()
    {
        // Same split as canActivateUndo, using bit 1 for redo.
        if( mHwpFragment.isViewMode() )
            return ( EditAPI.getInstance().getEditStauts() & 1L ) == 1L;
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1;
    }

    @Override
    public void setActionbarRightMenu()
    {
        // Edit mode gets the full document menu; a view-mode document with mDocExtType 18 gets
        // only the view-setting item; any other view-mode document gets the reduced list below.
        if( !mBaseFragment.isViewMode() )
        {
            mActionBarMenu.addMenu( 281, R.drawable.menu_icon_viewmode, false, this.checkPopoverItemEnable( 281 ) );
            // The pen item appears only when the document holds free-draw pen data, checked when
            // the pen frame is shown.
            if( EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 )
                mActionBarMenu.addMenu( 337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), this.checkPopoverItemEnable( 337 ) );
            mActionBarMenu.addMenu( 4, R.drawable.menu_icon_findreplace, false, this.checkPopoverItemEnable( 4 ) );
            mActionBarMenu.addMenu( 9, R.drawable.menu_icon_pagelayout, false, this.checkPopoverItemEnable( 9 ) );
            mActionBarMenu.addMenu( 352, R.drawable.menu_icon_pagebreak, false, true );
            mActionBarMenu.addMenu( 329, R.drawable.menu_icon_pagebackground, false, true );
            mActionBarMenu.addMenu( 7, R.drawable.menu_icon_tts, false, this.checkPopoverItemEnable( 7 ) );
            mActionBarMenu.addMenu( 297, R.drawable.menu_icon_pagemove, false, this.checkPopoverItemEnable( 297 ) );
            mActionBarMenu.addMenu( 121, R.drawable.menu_icon_viewsetting, false, this.checkPopoverItemEnable( 121 ) );
        }
        else if( mDocExtType == 18  )
        {
            mActionBarMenu.addMenu( 121, R.drawable.menu_icon_viewsetting, false, this.checkPopoverItemEnable( 121 ) );
        }
        else
        {
            PhDocEditInfo docInfo =(PhDocEditInfo)mHwpFragment.getDocInfo();
            // The switch-to-edit item is offered only when the document is not kept in its
            // original form, has no password, an editor is present and HWP support mode is 2.
            final boolean enable = !docInfo.isOriginalKeep() && !mHwpFragment.getDocInfo().isPassword() && CMModelDefine.B.HAS_EDITOR() && CMModelDefine.B.HWP_SUPPORT_MODE() == 2;
            if( enable )
                mActionBarMenu.addMenu( 281, R.drawable.menu_icon_editmode, false, this.checkPopoverItemEnable( 281 ) );
            if( EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 )
                mActionBarMenu.addMenu( 337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), this.checkPopoverItemEnable( 337 ) );
            mActionBarMenu.addMenu( 53, R.drawable.menu_icon_bookmark, false, this.checkPopoverItemEnable( 53 ) );
            mActionBarMenu.addMenu( 297, R.drawable.menu_icon_pagemove, false, this.checkPopoverItemEnable( 297 ) );
            mActionBarMenu.addMenu( 121, R.drawable.menu_icon_viewsetting, false, this.checkPopoverItemEnable( 121 ) );
        }
    }
}
