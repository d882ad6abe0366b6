/*
 * Builds and drives the slide editor's action bar, which switches between view and edit mode,
 * fills the pop-over menus and routes their clicks, tracks undo/redo availability and shows or
 * hides the slide-master bar. The constructor wires one PhCommonEditActionBar and one
 * SlideMasterActionBar to PPTMainFragment, and most actions later go through those two helpers.
 * Menu clicks arrive in onActionMenu, commands in onCommand, and keys in onKeyAction.
 * mActionBarMenu is rebuilt on each popup request, and its items are enabled through
 * checkPopoverItemEnable. Master-mode state is kept in step with the engine by onCheckMasterMode
 * after each undo or redo in edit mode.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;
import com.privenex.util.TooltipUtil;

/**
 * Extends the base action bar with slide-specific items: a presentation button, a slide-master
 * sub-bar, and slide-show and slide-navigation menu entries.
 */
public class SlideEditActionBar extends PhBaseActionBar implements ActionBarDefine.onActionModeListener
{
    /**
     * Presentation (slide-show) button, looked up from the base layout in the constructor; it
     * opens the presentation pop-over built in onCreateActionPopup.
     */
    private ImageButton mIbPresentation;
    private Activity mActivity;
    private PPTMainFragment mSlideFragment;
    /**
     * Set by the SHOW_ACTIONBAR_FILENAME command. While true, updateMainActionBar skips its
     * property and undo/redo refresh; updateMainActionBar clears it once editor status bit 0x10 is
     * set.
     */
    public boolean mFileNameShow = false;

    /**
     * Created once in the constructor; shown on entering master mode and hidden by offMasterMode.
     */
    private SlideMasterActionBar mSlideMasterActionBar;
    private final View.OnClickListener mActionbarPresentationListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The fragment is told that an action-bar menu was clicked before the pop-over is
            // built from the clicked view.
            mBaseFragment.onClickActionBarMenu(true);
            onCreateActionPopup(v);
        }
    };

    /**
     * The construction order matters: the common edit bar must exist before its listeners, title
     * and icons are set, and the presentation button is looked up only after super has inflated
     * mLlActionBar.
     */
    public SlideEditActionBar(PPTMainFragment fragment, ActionBarDefine.onActionBarListener listener, String strTitle)
    {
        super(fragment, listener, strTitle);

        mSlideFragment = fragment;
        mActivity = fragment.getActivity();

        // Default left-menu icon. Later steps can replace it: the doc ext type 31 check, then
        // !USE_LeftMenu, then USE_LeftMenuAsExit, and the last one that applies wins.
        mIbViewLeftMenu.setImageResource( R.drawable.title_ico_view_ppt_selector);

        // The edit-mode bar gets the same title and the same listeners as this bar, so its buttons
        // call back into the handlers this class overrides.
        mCommonEditActionbar = getPhCommonEditActionBar(fragment);
        mCommonEditActionbar.setTitle(mStrTitle);

        mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_ppt_selector);
        if(mDocExtType == 31)
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pptm_selector);
        // Listener 설정
        mCommonEditActionbar.setActionBarListener(listener);
        mCommonEditActionbar.setActionToolbarListener(mActionToolbarListener);
        mCommonEditActionbar.setPopoverListener(mPopoverListener);
        mCommonEditActionbar.setActionPopupListener(mActionPopupListener);
        mCommonEditActionbar.setUndoListener(mActionBarUndoListener);
        mCommonEditActionbar.setRedoListener(mActionBarRedoListener);
        mCommonEditActionbar.setPropertiesListener(mActionBarPropertiesListener);
        mCommonEditActionbar.setKeyListener(mKeyListener);

        // The master bar's own buttons go to mSlideMasterActionBarPropertiesListener, but its
        // properties button shares the main properties listener.
        mSlideMasterActionBar = new SlideMasterActionBar(fragment);
        mSlideMasterActionBar.setSlideMasterMenuListener(mSlideMasterActionBarPropertiesListener);
        mSlideMasterActionBar.setPropertiesListener(mActionBarPropertiesListener);

        mIbPresentation = (ImageButton)this.mLlActionBar.findViewById( R.id.actionbar_full );
        mIbPresentation.setContentDescription(fragment.getResources().getString(R.string.dm_slide_show));
        mIbPresentation.setImageResource( R.drawable.title_ico_presentation_n );
        mIbPresentation.setVisibility(View.VISIBLE);
        // A long press is handled by onLongClick, which shows a tooltip for the actionbar_full id.
        mIbPresentation.setLongClickable(true);
        mIbPresentation.setOnLongClickListener(this);
        mIbPresentation.setOnClickListener(mActionbarPresentationListener);
        // The button was made visible after layout, so the bar is asked to measure again.
        mLlActionBar.requestLayout();

        if( B2BConfig.USE_CustomizingUI() )
            setSlideCustomUI();

        // Without a left menu, the left button is disabled and both the view and edit icons are
        // swapped for the "more" variants.
        if(!B2BConfig.USE_LeftMenu())
        {
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pptx_more_n);
            mIbViewLeftMenu.setEnabled(false);
            mIbViewLeftMenu.setLongClickable(false);
            mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_pptx_more_n);
        }

        // Checked after the left-menu block, so when both flags apply the back icon replaces the
        // "more" icon.
        if(B2BConfig.USE_LeftMenuAsExit())
        {
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
            mCommonEditActionbar.setTitleResource( R.drawable.title_ico_back );
        }
    }

    /**
     * Handles the two drawing toolbar buttons and always returns true.
     */
    @Override
    public boolean onToolbar(int id)
    {
        if( id == R.id.actionbar_draw2 )
        {
            // Leaving multi-select first keeps a multi-selection from carrying over into drawing
            // mode; this is skipped in view mode.
            if(mBaseFragment.isViewMode() == false )
                disableMultiSelectionMode();

            // An active crop is ended before drawing: the fragment returns to NORMAL and the
            // engine's crop mode is reset.
            if( mSlideFragment.getActionMode()  == PhBaseDefine.PhActionMode.CROP )
            {
                mSlideFragment.setActionMode( PhBaseDefine.PhActionMode.NORMAL );
                ImageAPI.getInstance().setImgCropMode(0,1);
            }

            // Hides the soft keyboard, the edit panel and any gesture popup so none of them covers
            // the drawing surface.
            mSlideFragment.getScreenView().onShowIme(false);
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            mCommonEditActionbar.hideEditPanel(false);

            if(mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() == true)
                mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();

            ImageButton ibDraw = (ImageButton)mLlActionBar.findViewById(R.id.actionbar_draw2);

            // Read before the listener is called, so on holds the state being requested. For
            // example, a button that is not selected gives on = true.
            boolean on = !ibDraw.isSelected();

            mActionBarListener.onToolbar(id, on);

            // The listener may reset the button's background and icon, so the custom theme is
            // applied again after the call.
            if( B2BConfig.USE_CustomizingUI() )
            {
                CustomizingAPI api = CustomizingAPI.getInstance();
                ibDraw.setBackground( api.getCustomButtonBackgroundColorSelector(false) );
                if( api.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE )
                   ibDraw.setImageResource( R.drawable.actionbar_write_whitetheme );
            }

            // Turning drawing on asks for a delayed thumbnail refresh, and focus moves to the draw
            // button.
            if(on)
            {
                mSlideFragment.invalidateThumbnailDelayed();
                ibDraw.requestFocus();
            }
        }
        else if( id == R.id.actionbar_draw1 )
        {
            // Free-write works the same way: the requested state is the opposite of the button's
            // current selection.
            boolean on = !mIbFreeWrite.isSelected();

            mActionBarListener.onToolbar(id, on);

            if(on)
                mSlideFragment.invalidateThumbnailDelayed();
        }

        return true;
    }

    /**
     * Keeps the edit-mode bar's title in step with the base title that super stores in mStrTitle.
     */
    @Override
    public void setTitle(String strTitle)
    {
        super.setTitle(strTitle);
        mCommonEditActionbar.setTitle(mStrTitle);
    }

    /**
     * Click handler for the slide-master bar: insert a master, insert a layout, or finish master
     * mode. Other ids only trigger the menu-click notification.
     */
    public View.OnClickListener mSlideMasterActionBarPropertiesListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            mBaseFragment.onClickActionBarMenu(true);

            if( R.id.actionbar_marster_insert == id )
            {
                mSlideFragment.insertMaster();
            }
            else if( R.id.actionbar_layout_insert == id)
            {
                mSlideFragment.insertMasterLayout();
            }
            else if( R.id.actionbar_master_done == id)
            {
               offMasterMode();
            }

        }
    };

    /**
     * Hides the master bar and clears the fragment's master flag. onCheckMasterMode, the master
     * "done" button and the HIDE_SLIDEMASTER command all use it.
     */
    private void offMasterMode()
    {
        mSlideMasterActionBar.hide();
        mSlideFragment.setSlideMasterMode(false);
    }
    /**
     * Closes any open menu first so it does not stay above the master bar. The fragment's master
     * flag is set separately by the caller.
     */
    private void onMasterMode()
    {
        dismissMenu();
        mSlideMasterActionBar.show();
    }

    /**
     * Handles the mode-switch menu item (id 281). It either shows the encrypted-document dialog or
     * flips the fragment's mode and then the action bar.
     */
    private void onChangeActionModeByMenu()
    {
        PhDocViewInfo pDocInfo = mSlideFragment.getDocInfo();
        String filePath = pDocInfo.getOpenPath();
        // Takes the text after the last dot: "deck.ppt" gives "ppt". A path with no dot gives
        // lastIndexOf -1, so the whole path is used.
        String ext = filePath.substring(filePath.lastIndexOf(".")+1);

        // For one B2BConfig build, a password-protected binary document opens a dialog instead of
        // switching mode.
        if( B2BConfig.isBlackBerryApp() && pDocInfo.isPassword() && CMModelDefine.B.isBinaryDoc(ext) )
        {
            mSlideFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, mSlideFragment.getDialogEventListener() );
        }
        else
        {
            boolean isEditMode = !mBaseFragment.isViewMode();

            // If the fragment refuses the switch, the action bar is left as it is.
            if(!mSlideFragment.onChangeEditMode( isEditMode ))
                return;

            // The fragment's mode is read again after the switch, and that value decides the flag
            // passed on and the fling direction of the edit bar.
            if(mSlideFragment.isViewMode())
            {
                mCommonEditActionbar.mIsRightFling = false;
                onChangeActionMode(true,false);
            }
            else
            {
                mCommonEditActionbar.mIsRightFling = true;
                onChangeActionMode(false,false);
            }
        }
    }

    /**
     * Each early exit returns true without switching. The checks are: load not complete when that
     * option is on, and a password-protected or original-keep document while the fragment is in
     * view mode.
     */
    @Override
    public boolean onChangeActionMode(boolean s_isViewMode, boolean onInitAcitonbar)
    {
        if( B2BConfig.USE_ChangeModeInTotalLoadComplete() && !mBaseFragment.isTotalLoadComplete() )
            return true;

        // Disable view mode change for password-protected doc
        if( ((PhDocEditInfo)mSlideFragment.getDocInfo()).isPassword() && mSlideFragment.isViewMode() )
            return true;

        // Disable view mode change again for original keep doc
        if( ((PhDocEditInfo)mSlideFragment.getDocInfo()).isOriginalKeep() && mSlideFragment.isViewMode() )
            return true;

        // s_isViewMode true calls onChangeEditorMode and false calls onChangeViewerMode, before
        // any action-bar change.
        if( s_isViewMode == true )
            mSlideFragment.onChangeEditorMode();
        else
            mSlideFragment.onChangeViewerMode();

        // The notification gets the inverse of s_isViewMode.
        if( B2BConfig.USE_ModeChange_Notification() )
            B2BConfig.notifyModeChange(!s_isViewMode);

        // During initial set-up the bar is switched right away, and multi-select clearing and menu
        // dismissal are skipped.
        if(onInitAcitonbar)
        {
            mCommonEditActionbar.changeActionbarMode( s_isViewMode, onInitAcitonbar );
            return true;
        }

        // Multi-select is cleared only when s_isViewMode is false, and any open menu is closed
        // before the bar changes layout.
        if( !s_isViewMode )
            disableMultiSelectionMode();

        dismissMenu();

        mCommonEditActionbar.changeActionbarMode( s_isViewMode, onInitAcitonbar );

        return true;
    }

    /**
     * Edit mode gets the properties panel (index 0) with the component panel hidden first. A
     * gesture popup that is still showing is closed in either mode.
     */
    @Override
    public void onProperties(View v)
    {
        dismissMenu();

        if( !mBaseFragment.isViewMode() )
        {
            mCommonEditActionbar.hideComponentEditPanel(true);
            mCommonEditActionbar.showEditPanel(0);
        }

        if( mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() == true)
            mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
    }

    /**
     * Undo and redo run the same steps: notify the fragment, stop video, clear multi-select and
     * pending thumbnails in edit mode, run the engine, then check master mode.
     */
    @Override
    public void onUndo(View v)
    {
        mSlideFragment.onClickActionBarUndoRedo();

        mSlideFragment.onStopVideo();

        if(mSlideFragment.isViewMode() == false )
        {
            disableMultiSelectionMode();
            mSlideFragment.onCancelThumnailrequest();
        }

        // The engine call gets 1 here and 0 in onRedo.
        EvInterface.getInterface().IRedoUndo(1);

        // An undo can enter or leave slide master, so the master bar is brought back in line with
        // the engine afterwards.
        if( mSlideFragment.isViewMode() == false )
            onCheckMasterMode();
    }
    /**
     * In view mode the status comes from EditAPI; in edit mode it comes from the editor op info.
     * Undo is allowed only when bit 0x2 is set: status 0x3 gives true, and 0x1 gives false.
     */
    @Override
    public boolean canActivateUndo()
    {
        long flag = 0x00000000;
        if(mSlideFragment.isViewMode())
        {
            flag = EditAPI.getInstance().getEditStauts();
            if((flag & 0x00000002) != 0x00000002)
            {
                return false;
            }
        }
        else
        {
            EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            if((opInfo.nStatusOP & 0x00000002) != 0x00000002)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRedo(View v)
    {
        mSlideFragment.onClickActionBarUndoRedo();

        mSlideFragment.onStopVideo();

        if(mSlideFragment.isViewMode() == false )
        {
            disableMultiSelectionMode();
            mSlideFragment.onCancelThumnailrequest();
        }

        EvInterface.getInterface().IRedoUndo(0);

        if( mSlideFragment.isViewMode() == false )
            onCheckMasterMode();
    }

    /**
     * Same as canActivateUndo but tests bit 0x1: status 0x1 gives true, and 0x2 gives false.
     */
    @Override
    public boolean canActivateRedo()
    {
        long flag = 0x00000000;

        if(mSlideFragment.isViewMode())
        {
            flag = EditAPI.getInstance().getEditStauts();
            if((flag & 0x00000001) != 0x00000001)
            {
                return false;
            }
        }
        else
        {
            EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            if((opInfo.nStatusOP & 0x00000001) != 0x00000001)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing unless the fragment is in MULTI_SELECT. Otherwise it turns engine
     * multi-selection off and returns the fragment to NORMAL.
     */
    public void disableMultiSelectionMode()
    {
        if( mSlideFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
        {
            ShapeAPI.getInstance().setMultiSelection(false);
            mSlideFragment.setActionMode( PhBaseDefine.PhActionMode.NORMAL );
        }
    }

    /**
     * Fills the insert pop-over, and only in edit mode. Gallery, camera, video, online video and
     * hyperlink items depend on feature flags; video is also left out when the doc ext type is 5.
     */
    public void setPopoverItemInsert()
    {
        if( !mBaseFragment.isViewMode() )
        {
            if (CMModelDefine.B.USE_Gallery())
                mActionBarMenu.addMenu(23, R.drawable.popover_ico_image, false, true);

            if (CMModelDefine.B.USE_Camera())
                mActionBarMenu.addMenu(24, R.drawable.popover_ico_camera, false, true);

            if (mSlideFragment.getDocInfo().getDocExtType() != 5 && (CMModelDefine.B.USE_Media()))
                mActionBarMenu.addMenu(118, R.drawable.popover_ico_video, false, true);

            if (B2BConfig.USE_OnlineVideo())
                mActionBarMenu.addMenu(295, R.drawable.popover_ico_onlinevideo, false, true);

            mActionBarMenu.addMenu(119, R.drawable.popover_ico_textbox, false, true);
            mActionBarMenu.addMenu(120, R.drawable.popover_ico_textbox_vertical, false, true);
        
            mActionBarMenu.addMenu(17, R.drawable.popover_ico_shape, false, true);
            mActionBarMenu.addMenu(18, R.drawable.popover_ico_table, false, true);
            mActionBarMenu.addMenu(19, R.drawable.popover_ico_chart, false, true);
            // Symbol and hyperlink are added but may be disabled, depending on the caret state
            // checked in checkPopoverItemEnable.
            mActionBarMenu.addMenu(96, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(96));

            if( CMModelDefine.B.USE_HYPERLINK() && !B2BConfig.USE_DisableHyperLinkMenu() )
                mActionBarMenu.addMenu(16, R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));
        }
    }

    /**
     * Builds the right-hand "more" menu. Slide items come first, then super adds its common items,
     * and the mode-switch item 281 is removed afterwards when mode switching lives on an
     * action-bar button instead.
     */
    @Override
    public void setActionbarRightMenu()
    {
        // With the left menu used as exit, file actions (save, save as, export, share, print,
        // info) move into this menu, each behind its own B2BConfig flag.
        if (B2BConfig.USE_LeftMenuAsExit())
        {
            if (B2BConfig.USE_SaveMenu() && !B2BConfig.USE_ReadOnly())
                mActionBarMenu.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));
            if (B2BConfig.USE_SaveAsMenu())
                mActionBarMenu.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));
            if (B2BConfig.USE_ExportPdfMenu())
                mActionBarMenu.addMenu(2, R.drawable.popover_ico_export, false, checkPopoverItemEnable(2));
            if (B2BConfig.USE_ShareMenu())
                mActionBarMenu.addMenu(326, R.drawable.popover_ico_send, false, checkPopoverItemEnable(326));
            if (B2BConfig.USE_PrintSDK())
                mActionBarMenu.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));
            if (B2BConfig.USE_InfoMenu())
                mActionBarMenu.addMenu(87, R.drawable.popover_icon_info_n, false, checkPopoverItemEnable(87));
        }

        if(mBaseFragment.isViewMode() == false)
        {
            // In edit mode, item 281 uses the view-mode icon, which switches back to viewing.
            mActionBarMenu.addMenu(281, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(281));

            // The show-pen item appears only when the engine reports free-draw pen data, and it
            // starts checked when the pen frame is shown.
            if(EvInterface.getInterface().IIsPenDataForFreeDraw()!=0)
            {
                boolean bPenDrawFrameShow = EvInterface.getInterface().IsPenDrawFrameShow();
                mActionBarMenu.addMenu(337,R.drawable.popover_ico_showpen, bPenDrawFrameShow, checkPopoverItemEnable(337));
            }

            mActionBarMenu.addMenu( 49, R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(49) );
            mActionBarMenu.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
            if( CMModelDefine.B.USE_SLIDE_ANIMATION() )
                mActionBarMenu.addMenu(117, R.drawable.menu_icon_screentransition, false, checkPopoverItemEnable(117));
            // The slide manager item is checked only when it is enabled (portrait only, see
            // checkPopoverItemEnable) and the portrait manager is open.
            mActionBarMenu.addMenu(41,R.drawable.menu_icon_slidemanager, (checkPopoverItemEnable(41) && mSlideFragment.isPSlideMangeOpen()), checkPopoverItemEnable(41));
            // Moving slides needs at least two slides: nTotalPages 1 adds item 324 disabled, and 2
            // adds it enabled.
            if(EvInterface.getInterface().IGetConfig().nTotalPages > 1)
                mActionBarMenu.addMenu(324,R.drawable.menu_icon_slide_move, false, true);
            else
                mActionBarMenu.addMenu(324,R.drawable.menu_icon_slide_move, false, false);
            // The slide-master item is offered only when the doc ext type is 6.
            if(mSlideFragment.getDocInfo().getDocExtType() == 6 )
                mActionBarMenu.addMenu(338, R.drawable.menu_icon_slidemarster, false, true);
            mActionBarMenu.addMenu(121,R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));

        }
        else
        {
            PhDocViewInfo pDocInfo = mSlideFragment.getDocInfo();
            String filePath = pDocInfo.getOpenPath();
            String ext = filePath.substring(filePath.lastIndexOf(".")+1);

            // In view mode, the edit item is shown only if the document is not original-keep, is
            // either binary under the special build or has no password, and an editor is present.
            // A password-protected non-binary document gets no edit item.
            if( ((PhDocEditInfo)pDocInfo).isOriginalKeep() == false
                && ((B2BConfig.isBlackBerryApp() && CMModelDefine.B.isBinaryDoc(ext)) || !pDocInfo.isPassword())
                && CMModelDefine.B.HAS_EDITOR() )
                mActionBarMenu.addMenu(281, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(281));

            if(EvInterface.getInterface().IIsPenDataForFreeDraw()!=0)
            {
                boolean bPenDrawFrameShow = EvInterface.getInterface().IsPenDrawFrameShow();
                mActionBarMenu.addMenu(337,R.drawable.popover_ico_showpen, bPenDrawFrameShow, checkPopoverItemEnable(337));
            }

            mActionBarMenu.addMenu( 49, R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(49) );

            if(EvInterface.getInterface().IGetConfig().nTotalPages > 1)
                mActionBarMenu.addMenu(324,R.drawable.menu_icon_slide_move, false, true);
            else
                mActionBarMenu.addMenu(324,R.drawable.menu_icon_slide_move, false, false);

            mActionBarMenu.addMenu(121,R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
            // Only for one B2BConfig.COMPANY value, a thumbnail item is added whose checked state
            // mirrors mbPSlideMangeOpenOption.
            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
            {
                boolean bPageManaOpen = mSlideFragment.mbPSlideMangeOpenOption;
                mActionBarMenu.addMenu(512,R.drawable.menu_icon_thumbnail, bPageManaOpen,checkPopoverItemEnable(512));
            }

        }

        super.setActionbarRightMenu();

        if(B2BConfig.USE_ViewModeChangeOnActionBarButton())
            mActionBarMenu.deleteMenu(281);
    }

    @Override
    public void showTitle(boolean on)
    {
        super.showTitle(on);

        mCommonEditActionbar.showTitle(on);
    }

    /**
     * Re-enables the edit bar's menu each time the bar is shown. The null check covers calls that
     * come before the edit bar exists.
     */
    @Override
    public void show()
    {
        super.show();

        if(mCommonEditActionbar != null)
            mCommonEditActionbar.setMenuEnabled(true);
    }

    /**
     * The pop-over is always an edit-capable menu, even in view mode.
     */
    @Override
    public PhViewActionBarMenu getActionBarMenu(View v)
    {
        return new PhEditActionBarMenu(mBaseFragment, v, mActionBarMenuListener);
    }

    /**
     * Factory for the edit bar; the fragment is passed as both the first and second argument.
     */
    public PhCommonEditActionBar getPhCommonEditActionBar(PPTMainFragment activity)
    {
        return new PhCommonEditActionBar(activity, activity, this);
    }

    /**
     * The edit bar gets the first chance at a menu click. If it handles the click, the menu is
     * closed and nothing else runs. Ids not handled here go to super, and the menu is closed at
     * the end in every case that does not return early.
     */
    @Override
    public void onActionMenu(View v)
    {
        if(mSlideFragment.isViewMode() == false)
            disableMultiSelectionMode();

        if(mCommonEditActionbar.onActionMenu(v))
        {
            dismissMenu();
            return;
        }

        int id = v.getId();

        switch( id )
        {
            case 4 :
            {
                // Find hides the portrait slide manager before the find bar replaces the action
                // bar.
                mSlideFragment.onHidePSlideManage();
                onChangeActionbar(R.id.actionbar_find);
                break;
            }
            case 281 :
            {
                onChangeActionModeByMenu();
                break;
            }
            case 324 :
            {
                onChangeActionbar(324);
                break;
            }
            case 341 :
            {
                mSlideFragment.onPageAllocateActivity();
                break;
            }
            case 512 :
            {
                // The thumbnail toggle flips mbPSlideMangeOpenOption once through
                // setPageThumbnailOpen, then shows or hides the landscape or portrait manager to
                // match the new value.
                if(mSlideFragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
                    if(setPageThumbnailOpen()) {
                        mSlideFragment.onShowLSlideManage();
                    }
                    else {
                        mSlideFragment.onHideLSlideManage();
                    }
                }
                else {
                    if(setPageThumbnailOpen()){
                        mSlideFragment.onShowPSlideManage();
                    }
                    else {
                        mSlideFragment.onHidePSlideManage(false,false);
                    }
                }
                break;
            }
            // Slide master: the master bar is shown first, then the fragment handles the same id.
            case 338:
                onChangeActionbar(338);
                mSlideFragment.onActionBarEvent(id);
                break;
            // Slide show from the beginning (page 0), with the range reset to -1,-1 first. With an
            // external display, a settings dialog opens instead of starting the show directly.
            case 339:
            {
                if(mSlideFragment.mExternalDisplayManager.hasExternalDisplay())
                {
                    mSlideFragment.setSlideShowRange(-1, -1);
                    mSlideFragment.showSlideShowSettingsDialog(0);
                }
                else
                {
                    mSlideFragment.setSlideShowRange(-1, -1);
                    mSlideFragment.onSlideShowStart(0);
                }
                break;
            }
            // Same as 339, but it starts from the engine's current page, nCurPage.
            case 344:
            {
                if(mSlideFragment.mExternalDisplayManager.hasExternalDisplay()){
                    mSlideFragment.setSlideShowRange(-1, -1);
                    mSlideFragment.showSlideShowSettingsDialog(EvInterface.getInterface().IGetConfig().nCurPage);
                }
                else {
                    mSlideFragment.setSlideShowRange(-1, -1);
                    mSlideFragment.onSlideShowStart(EvInterface.getInterface().IGetConfig().nCurPage);
                }
                break;
            }
            default :
                super.onActionMenu(v);
        }

        dismissMenu();
    }

    /**
     * When focus is requested, it goes to the right menu of whichever bar is shown: this bar's
     * right menu if visible, otherwise the edit bar's right edit menu. on = false does nothing.
     */
    public void setActionBarFocus(boolean on)
    {
        if(on){
            if(mIbViewRightMenu.isShown()){
                setActionBarRightMenuFocus(true);
                mCommonEditActionbar.setActionBarRightEditMenuFocus(false);
            }
            else {
                if(mCommonEditActionbar.isRightEditMenuShown()){
                    setActionBarRightMenuFocus(false);
                    mCommonEditActionbar.setActionBarRightEditMenuFocus(true);
                }
            }
        }
    }

    /**
     * Keeps the property button's selected state the same on both bars.
     */
    public void PropertyBtnEnabled( boolean on )
    {
        mIbProperty.setSelected(on);
        mCommonEditActionbar.PropertyBtnEnabled(on);
    }

    /**
     * Video stops on any key event. Only ACTION_DOWN is handled. The return value tells the caller
     * whether the key was consumed.
     */
    @Override
    public boolean onKeyAction(View view, int keyCode, KeyEvent event)
    {
        mSlideFragment.onStopVideo();

        if( event.getAction() != KeyEvent.ACTION_DOWN )
            return false;

        switch( keyCode )
        {
            // Up, down and soft-right are passed on so the system can move focus.
            case KeyEvent.KEYCODE_SOFT_RIGHT :
            case KeyEvent.KEYCODE_DPAD_UP :
            case KeyEvent.KEYCODE_DPAD_DOWN :
                return false;

            // Left and right close an open menu. On the save button, left is consumed and right
            // moves focus on. Otherwise they fall through to return false.
            case KeyEvent.KEYCODE_DPAD_LEFT :
            {
                if(mActionBarMenu != null && mActionBarMenu.isShowing())
                    mActionBarMenu.dismiss();

                if( view.getId() == R.id.actionbar_save )
                    return true;
            }
            break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                if(mActionBarMenu != null && mActionBarMenu.isShowing())
                    mActionBarMenu.dismiss();

                if( view.getId() == R.id.actionbar_save )
                {
                    setSaveBtnFocus();
                    return true;
                }
            }
            break;

            case KeyEvent.KEYCODE_DPAD_CENTER :
            case KeyEvent.KEYCODE_ENTER :
            {
                return false;
            }

            // F2 moves focus to the document and is not consumed.
            case KeyEvent.KEYCODE_F2 :
                mSlideFragment.setFocus();
            break;

            // Escape is consumed only when a menu was open. It then closes the menu and returns
            // focus from both right menus to the document.
            case KeyEvent.KEYCODE_ESCAPE :
            {
                if(mActionBarMenu != null && mActionBarMenu.isShowing())
                {
                    mActionBarMenu.dismiss();
                    mIbViewRightMenu.clearFocus();
                    mCommonEditActionbar.viewRightMenuClearFocus();
                    mSlideFragment.setFocus();
                    return true;
                }
                break;
            }

            // Tab and Back clear right-menu focus on both bars and return it to the document
            // without consuming the key.
            case KeyEvent.KEYCODE_TAB :
            {
                mIbViewRightMenu.clearFocus();
                mCommonEditActionbar.viewRightMenuClearFocus();
                mSlideFragment.setFocus();
            }
            break;

            case KeyEvent.KEYCODE_BACK :
            {
                mIbViewRightMenu.clearFocus();
                mCommonEditActionbar.viewRightMenuClearFocus();
                mSlideFragment.setFocus();
            }
            break;

            // Any key not listed is consumed.
            default :
                return true;
        }
        return false;
    }

    /**
     * The presentation button (actionbar_full) gets a slide-show tooltip. Other views use the base
     * behaviour.
     */
    @Override
    public boolean onLongClick(View v)
    {
        if( v.getId() == R.id.actionbar_full )
        {
            TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFullView, R.string.dm_slide_show);
            return true;
        }
        return super.onLongClick(v);
    }

    /**
     * Handles the slide-specific commands and always passes every command on to super afterwards.
     */
    @Override
    public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... param)
    {
        switch( cmd )
        {
            case CHANGE_SCREEN_FIRST:
                mCommonEditActionbar.changeActionbarMode();
                break;
            // The mode change is not passed to the edit bar when the doc ext type is 11 or 12.
            // Otherwise param[0] and param[1] are read as Booleans.
            case CHANGE_MODE:
                if(mBaseFragment.getDocInfo().getDocExtType() != 11 && mBaseFragment.getDocInfo().getDocExtType() != 12)
                    mCommonEditActionbar.changeActionbarMode( (Boolean) param[0], (Boolean)param[1] );
                break;
            case UPDATE_ACTIONBAR_NAME:
                setTitle( FileUtils.getFileName( (String)param[0] ));
                break;
            case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
                mCommonEditActionbar.showRedoUndoLayout( (Boolean)param[0] );
                break;
            case ACTION_PRE_RUN_EDIT_TOOLBAR:
                PreRunEditToolbar();
                break;
            // Only records the flag, which updateMainActionBar reads later.
            case SHOW_ACTIONBAR_FILENAME:
                mFileNameShow = (Boolean)param[0];
                break;
            case CLICK_RIGHT_MENU :
                mBaseFragment.onClickActionBarMenu(true);
                onCreateActionPopup( (View)param[0]);
                break;
            case SET_ACTIONBAR_FOCUS :
                setActionBarFocus((Boolean)param[0]);
                break;
            case NAVI_SCREEN:
                mCommonEditActionbar.onCommand(cmd);
                break;
            case HIDE_SLIDEMASTER:
                offMasterMode();
                break;
            // After an encrypted document becomes editable, normal mode is restored and the bar is
            // switched with s_isViewMode true.
            case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT :
                    updateNormalMode();
                    onChangeActionMode(true, false);
                break;
            default:
                break;
        }
        super.onCommand(cmd, param);
    }

    /**
     * View mode uses the base layout. In edit mode, the master bar's title width is adjusted when
     * undo or redo is available, and the edit bar's title is hidden while the master bar is shown.
     */
    @Override
    public void changeUndoRedoLayout()
    {
        if(mSlideFragment.isViewMode())
        {
            super.changeUndoRedoLayout();
            return;
        }
        if( mSlideMasterActionBar != null && mSlideMasterActionBar.isshow() )
        {	    	
            if( canActivateUndo() || canActivateRedo() )
            {
                if( mSlideFragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT  )
                    mSlideMasterActionBar.setmastertitlewidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                else
                    mSlideMasterActionBar.setmastertitlewidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        mCommonEditActionbar.changeUndoRedoLayout();
        if(mSlideMasterActionBar.isshow())
            mCommonEditActionbar.showTitle(false);

    }

    /**
     * The edit bar and the master bar refresh their locale text along with the base bar.
     */
    @Override
    public void onLocaleChanged(int nLocaleType)
    {
        super.onLocaleChanged(nLocaleType);
        mCommonEditActionbar.onLocaleChanged();
        if(mSlideMasterActionBar != null)
            mSlideMasterActionBar.onLocaleChanged();
    }

    @Override
    public void cancelSwitchToast()
    {
        if(mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();
    }

    /**
     * Uses the custom button background and, for the white icon theme, the white presentation
     * icon.
     */
    public void setSlideCustomUI()
    {
        CustomizingAPI api = CustomizingAPI.getInstance();

        mIbPresentation.setBackground( api.getCustomButtonBackgroundColorSelector(false) );
        if( api.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE )
            mIbPresentation.setImageResource( R.drawable.title_ico_presentation_n_whitetheme );
    }
    /**
     * Runs before the edit toolbar starts and only cancels the mode-switch toast.
     */
    public void PreRunEditToolbar()
    {
        if(mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();
    }
    /**
     * Refreshes the property button and undo/redo layout from the editor status. Status bit 0x10
     * first clears mFileNameShow, so the refresh also runs in that case.
     */
    public void updateMainActionBar()
    {
        final EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        int op = 0;

        if(mFileNameShow && (opInfo.nStatusOP & 0x00000010) != 0)
            mFileNameShow = false;

        if(!mFileNameShow)
        {
            // The property button is deselected when the engine's object control type is 14, and
            // selected for any other type.
            if(mSlideFragment.getScreenView().GetObjCtrlType() == 14)
                PropertyBtnEnabled(false);
            else
                PropertyBtnEnabled(true);

            op = opInfo.nStatusOP;

            // The undo/redo layout is refreshed when undo (0x2) or redo (0x1) is available, and
            // again when bit 0x10 is set. For example, status 0x12 meets both tests.
            if((op & 0x00000002) == 0x00000002 || (op & 0x00000001) == 0x00000001 )
                changeUndoRedoLayout();

            op = opInfo.nStatusOP;

            if((op & 0x00000010) != 0 )
                changeUndoRedoLayout();
        }
    }

    /**
     * Returns whether a pop-over item id is enabled. Ids with no case, and cases that reach the
     * break, give true.
     */
    @Override
    public boolean checkPopoverItemEnable(int id)
    {
        boolean enable = true;

        switch (id)
        {
            // Save needs editor status bit 0x10, a complete load, no doc ext type 11 or 12, and,
            // under the special build, a document that is not an editable encrypted one.
            case 1:
            {
                if((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x00000010) != 0x00000010)
                    return false;
                if(B2BConfig.isBlackBerryApp() && mBaseFragment.getDocInfo().IsEditableEncryptedDoc())
                    return false;
                if( !mBaseFragment.isTotalLoadComplete() )
                    return false;
                if(mSlideFragment.getDocInfo().getDocExtType() == 11 || mSlideFragment.getDocInfo().getDocExtType() == 12)
                    return false;
            }
            break;

            case 2:
            {
                if( !mBaseFragment.isTotalLoadComplete() )
                    return false;
                if(((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x00000004) != 0x00000004) && !mBaseFragment.isTotalLoadComplete() )
                    return false;
            }
            break;

            case 81:
            {
                if(!PrintHelper.isSupportPrint())
                    return false;
            }
            break;

            // Slide manager items are enabled only in portrait, read from the activity's current
            // configuration.
            case 41:
            case 48:
            {
                if(mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                    return false;
            }
            break;

            // When macro saving is off or the doc ext type is not 31: a password document needs
            // PasswordFragment read-only mode, and the document must be fully loaded. Otherwise
            // save-as is always enabled.
            case 3:
            {
                if(!B2BConfig.USE_SaveMacroDocument()||mDocExtType!=31)
                {
                    if(mSlideFragment.getDocInfo().isPassword())
                    {
                        if(!PasswordFragment.bIsReadOnlyMode)
                            return false;
                    }
                    if( !mBaseFragment.isTotalLoadComplete() )
                        return false;

                    if( ( EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x00000004 ) != 0x00000004 )
                        if( !mBaseFragment.isTotalLoadComplete() )
                            return false;
                }
            }
            break;

            case 337:
            {
                return true;
            }

            case 49:
            case 4:
            case 326:
            case 121:
            break;
            case 25:
            case 17:
            case 119:
            // These insert items need a bit at or above bit 31 in EditAPI status. 0x80000000
            // passes; 0x7fffffff fails because masking with ~0x7fffffff leaves 0.
            case 120:
            {
                long editStatus = EditAPI.getInstance().getEditStauts();
                if( (editStatus & ~0x7fffffffL) == 0L )
                {
                    return false;
                }
            }
            break;
            case 96:
            {
                // Symbol insertion needs a caret state of 1 or 2.
                int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                return (bCaret == 1 || bCaret == 2);
            }
            case 8:
                return !mSlideFragment.isReflowText();
            case 9:
            {
                if(mSlideFragment.getDocInfo().isPassword())
                    return false;
                return !mSlideFragment.isReflowText();
            }
            case 16:
            case 53:
            {
                // Hyperlink is blocked when disabled by configuration, or when the feature is
                // absent for id 16. Otherwise the engine's object control type decides.
                if( (id == 16 && !CMModelDefine.B.USE_HYPERLINK()) || B2BConfig.USE_DisableHyperLinkMenu() )
                    return false;

                int obj = mSlideFragment.getScreenView().GetObjCtrlType();

                // Type 0 goes straight to the caret check. Type 3 also needs the hyperlink API to
                // allow it. Any other type returns true only if it is 5, 6, 7, 8, 18 or 25,
                // without checking the caret.
                switch( obj )
                {
                    case 0:
                        break;

                    case 3:
                        if( !HyperLinkAPI.getInstance().getHyperLinkInfo_Enable() )
                            return false;
                        break;

                    default:
                        return obj == 18 || obj == 25 || obj == 5 || obj == 6 || obj == 7 || obj == 8;
                }

                int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                return (bCaret == 1 || bCaret == 2);
            }

            case 6 :
            {
                // Disabled while the engine is in web mode, which is when IsWebMode returns 1.
                if(EvInterface.getInterface().IsWebMode() == 1)
                    return false;
            }
            break;
        }

        return enable;
    }

    /**
     * Id 338 shows the master bar here instead of in the base class; every other id goes to super.
     */
    @Override
    public void onChangeActionbar(int nNextActionbar)
    {
        switch( nNextActionbar )
        {
            case 338:
                dismissMenu();
                mSlideMasterActionBar.show();
                break;
            default:
                super.onChangeActionbar(nNextActionbar);
        }
    }

    /**
     * Create ActionMenu
     */
    @Override
    public void onCreateActionPopup(View v)
    {
        // Cancels the toast, closes the fragment popup and any open menu, and clears a stale
        // button selection before a new menu is built from the clicked view.
        onPreOnClick();
        dismissMenu();

        if( mActionBarMenu != null && mActionBarMenu.isButtonSelected() == true)
            mActionBarMenu.onButtonSelectDisable();

        mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);

        switch(v.getId())
        {
        case R.id.actionbar_menu:
                setActionbarRightMenu();
                break;
        // The insert pop-over first hides the keyboard, the edit panel and any gesture popup, then
        // adds the insert items.
        case R.id.actionbar_insert:
                mSlideFragment.getScreenView().onShowIme(false);

                mCommonEditActionbar.hideEditPanel(false);

                if(mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() == true)
                    mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();

                setPopoverItemInsert();
                break;
        default:
                break;
        }
        runActionBarMenu();

        // For the presentation button, the menu that was just created is switched to the insert
        // menu type anchored on the button. The button is marked selected, the three slide-show
        // items are added, and the menu is run again.
        if(v == mIbPresentation){
            mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.INSERT_MENU, v);
            mIbPresentation.setSelected(true);
            setActionbarPresentationMenu();
            runActionBarMenu();
        }
    }
    /**
     * Items 339, 344 and 341 are added with icon resource 0; onActionMenu handles each of them.
     */
    public void setActionbarPresentationMenu()
    {
        mActionBarMenu.addMenu( 339, 0, false, true);
        mActionBarMenu.addMenu( 344, 0, false, true);
        mActionBarMenu.addMenu( 341, 0, false, true);
    }
    /**
     * Works as a toggle: an open menu is closed and the call returns false. A null button also
     * returns false. Otherwise a menu is created and run, and the call returns true even if the
     * creation gave null.
     */
    public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem actionBarItem, View selectedButton)
    {
        mCommonEditActionbar.mSwitchToast.cancel();

        if(mActionBarMenu != null && mActionBarMenu.isShowing() == true)
        {
            dismissMenu();
            return false;
        }

        if(selectedButton == null)
            return false;

        mActionBarMenu = mCommonEditActionbar.createActionBarMenu(selectedButton);

        if(mActionBarMenu != null)
        {
            runActionBarMenu();
        }

        return true;
    }

    /**
     * Clears transient UI before handling an action-bar click: the edit bar's switch toast and the
     * fragment's own popup menu, if it is showing.
     */
    public void onPreOnClick()
    {
        if(mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();

        if( mSlideFragment.getPopupmenu() != null && mSlideFragment.getPopupmenu().isShowing() == true )
        	mSlideFragment.getPopupmenu().dismiss();
    }

    /**
     * Hides the keyboard and edit panel, and closes every gesture popup, when an action-bar menu
     * is clicked.
     */
    public void onClickActionBarMenu(View v)
    {
        mSlideFragment.getScreenView().onShowIme(false);

        if(mCommonEditActionbar != null)
            mCommonEditActionbar.hideEditPanel(false);

        if(mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing() == true)
            mSlideFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
    }

    /**
     * Public entry so other code can bring the master bar in line with the engine.
     */
    public void onExtCheckMasterMode()
    {
        onCheckMasterMode();
    }

    /**
     * Compares the engine's master-mode flag with the fragment's. On a change it enters master
     * mode (shows the bar, loads master data, sets the flag) or leaves it. If the flags match and
     * master mode is on, only the master thumbnails are refreshed.
     */
    private void onCheckMasterMode()
    {
        boolean nMaterMode = EvInterface.getInterface().IIsPPTMasterMode();
        if(mSlideFragment.isMasterMode() != nMaterMode)
        {
            if(nMaterMode)
            {
                onMasterMode();
                mSlideFragment.getSlideMasterPreData();
                mSlideFragment.setSlideMasterMode(true);
            }
            else
                offMasterMode();
        }
        else
        {
            if(nMaterMode)
            {
                mSlideFragment.updateMasterThumbnail();
            }
        }
    }

    /**
     * The portrait slide manager is hidden before the base find handling runs.
     */
    @Override
    public void onFind(View v)
    {
        mSlideFragment.onHidePSlideManage();
        super.onFind(v);
    }

    /**
     * Toggles the fragment's thumbnail-open option and returns the new value: false becomes true
     * and returns true; true becomes false and returns false.
     */
    private boolean setPageThumbnailOpen(){
        if(mSlideFragment.mbPSlideMangeOpenOption){
            mSlideFragment.mbPSlideMangeOpenOption = false;
            return false;
        }
        else {
            mSlideFragment.mbPSlideMangeOpenOption = true;
            return true;
        }
    }

    /**
     * The save button's left focus is handled by this bar in view mode and by the edit bar in edit
     * mode.
     */
    private void setSaveBtnFocus()
    {
        if(mSlideFragment.isViewMode())
            setSaveBtnLeftFocus();
        else
            mCommonEditActionbar.setSaveBtnLeftFocus();
    }
}
