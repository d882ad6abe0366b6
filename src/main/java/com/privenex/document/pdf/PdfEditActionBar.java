/*
 * Builds the PDF editor action bar on top of the shared base bar. It wires an annotation button
 * and a presentation button, fills the right-hand popup menu with PDF view items, and routes menu
 * selections, commands and key presses to the owning PdfEditorFragment. The constructor fixes
 * button visibility and icons from build and B2B configuration flags. Item enablement is checked
 * again each time the menu is filled, through checkPopoverItemEnable. The fragment holds the state
 * read here (page mode, annotation visibility, reflow mode and the page-thumbnail flag), and most
 * handlers end by passing on to the base class.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class PdfEditActionBar extends PhBaseActionBar {

	private PdfEditorFragment			mPdfFragment;
	private Activity 					mActivity;
	
	public ImageButton					mIbAnnotation;
	public ImageButton             		mIbPresentation;
	
	public PdfEditActionBar(PdfEditorFragment baseContext, ActionBarDefine.onActionBarListener listener, String title )
	{
		super(baseContext, listener, title);
		
		mPdfFragment = baseContext;
		mActivity = baseContext.getActivity();
		
		// Later checks can replace this default icon. They run in order, so when USE_LeftMenu is
		// off and USE_LeftMenuAsExit is on, the back icon wins but the button stays disabled.
		mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pdf_selector);
		
		mIbAnnotation = (ImageButton)mLlActionBar.findViewById(R.id.actionbar_draw1);
		// A long click goes to this class's onLongClick to show a tooltip, while a click uses the
		// base bar's toolbar listener.
		mIbAnnotation.setOnLongClickListener(this);
		mIbAnnotation.setOnClickListener(mActionToolbarListener);
		mIbAnnotation.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_sticky));
		mIbAnnotation.setContentDescription(mActivity.getResources().getString(R.string.cm_action_bar_add_annot));
		
		// The button is shown only for an editor build with annotations enabled and read-only mode
		// off. GONE also removes the space the button takes in the bar.
		if (CMModelDefine.B.HAS_EDITOR() && B2BConfig.USE_Annotation() && !B2BConfig.USE_ReadOnly())
			mIbAnnotation.setVisibility(View.VISIBLE);
		else 
			mIbAnnotation.setVisibility(View.GONE);
		
	    mIbPresentation = (ImageButton)mLlActionBar.findViewById(R.id.actionbar_full);
	    mIbPresentation.setContentDescription(mActivity.getResources().getString(R.string.cm_actionbar_presentation));
	    mIbPresentation.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_presentation));
        mIbPresentation.setVisibility(View.VISIBLE);
        mIbPresentation.setLongClickable(true);
        mIbPresentation.setOnLongClickListener(this);
        // The presentation button opens this class's popup instead of using the base toolbar
        // listener.
        mIbPresentation.setOnClickListener(mActionbarPresentationListener);
		
		
		// This call must come after mIbAnnotation is assigned, because it dereferences the button
		// to disable it while reflow text is on.
		updateReflow();
		mLlActionBar.requestLayout();
		
		// This runs after the default icons are set, so the white-theme icons replace them.
		if (B2BConfig.USE_CustomizingUI()) {
			setPDFCustomUI();
		}
		
		if (!B2BConfig.USE_LeftMenu()) {
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pdf_more_n);
			mIbViewLeftMenu.setEnabled(false);
			mIbViewLeftMenu.setLongClickable(false);
		}
		
		if (B2BConfig.USE_LeftMenuAsExit()) {
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
		}
		
	}
	
   private View.OnClickListener mActionbarPresentationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            createActionPopup(v);
        }
    };

	private void createActionPopup(View v) {
		// The base fragment is notified before the popup is built.
		mBaseFragment.onClickActionBarMenu(true);
		onCreateActionPopup(v);
	}

	private void setActionBarFocus(boolean b) {
		// Only a true value with a visible right menu moves focus; a false value does nothing.
		if( b == true && mIbViewRightMenu.isShown())
			setActionBarRightMenuFocus(true);
	}

	private void setPDFCustomUI() {
		if(CustomizingAPI.getInstance().getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
			mIbPresentation.setImageResource(R.drawable.title_ico_presentation_n_whitetheme);
			mIbAnnotation.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_sticky_whitetheme));
		}	
	}

	/**
	 * Flips the fragment's thumbnail flag and returns the new value. For example, false becomes
	 * true and returns true, so onActionMenu shows the page list.
	 */
	private boolean setPageThumbnailOpenOption() {
		if (mPdfFragment.mbPageThumbnailOpenOption == true) {
			mPdfFragment.mbPageThumbnailOpenOption = false;
			return false;
		} else {
			mPdfFragment.mbPageThumbnailOpenOption = true;
			return true;
		}
	}
	
	/**
	 * INVISIBLE keeps the button's space in the bar, unlike the GONE used in the constructor.
	 */
	private void showAnnotationLayout(boolean bShow) {		
		if(bShow)
			mIbAnnotation.setVisibility(View.VISIBLE);
		else
			mIbAnnotation.setVisibility(View.INVISIBLE);
	}
	
	public void PreRunEditToolbar() {
		
	}

	private void updateReflow() {
		// This is evaluated again whenever UPDATE_ACTIONBAR_BTN arrives.
		mIbAnnotation.setEnabled(mPdfFragment.isReflowText() ? false : true);
	}
	
	public void PropertyBtnEnabled(boolean bEnable) {
		// This sets the selected state of the property button, not its enabled state.
		mIbProperty.setSelected(bEnable);
	}
	
	public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem item, View view) {
		
		// A tap while the menu is showing closes it and returns false. A null view also returns
		// false. Otherwise the menu runs if one exists, and the method returns true even when
		// there is none.
		if (mActionBarMenu != null && mActionBarMenu.isShowing()) {
			dismissMenu();
			return false;
		}
		
		if (view == null) {
			return false;
		}

		if (mActionBarMenu != null) {
			runActionBarMenu();
		}

		return true;
	}
	
	@Override
	public void changeUndoRedoLayout() {
		
		// The undo/redo layout is updated only in editor builds.
		if (CMModelDefine.B.HAS_EDITOR()) 
			super.changeUndoRedoLayout();
	}

	public void updateMainActionBar() {
		PropertyBtnEnabled(true);
		// The undo/redo layout is refreshed only when at least one of undo or redo is available.
		if (canActivateUndo() || canActivateRedo())
			changeUndoRedoLayout();
	}

	// edit status bit 0x2: undo available
	@Override
	public boolean canActivateUndo() {
		return (EditAPI.getInstance().getEditStauts() & 2L) == 2L;
	}

	// edit status bit 0x1: redo available
	@Override
	public boolean canActivateRedo() {
		return (EditAPI.getInstance().getEditStauts() & 1L) == 1L;
	}
	
    @Override
    public boolean checkPopoverItemEnable(int nId) {
        
        // Item 1 needs the PDF to be updated and able to take notes. Items 54 and 112 are off in
        // reflow mode. Items that pass, and all other ids, still go through the base check, which
        // can disable them too.
        switch (nId) {
            case 1:
                if(!EvInterface.getInterface().IPDFUpdated() || !EvInterface.getInterface().IIsPDFAddnoteAble())
                    return false;
                break;
            case 54:
            case 112:
                if (mPdfFragment.isReflowText())
                    return false;
                break;
        }
        return super.checkPopoverItemEnable(nId);
    }

	@Override
	public PhViewActionBarMenu getActionBarMenu(View view) {
		// A new menu object is built on each call.
		return new PhEditActionBarMenu(mBaseActivity, view, mActionBarMenuListener);
	}
	
	@Override
   public void onCreateActionPopup(View view) {
        // The base class builds the popup first. For the presentation button the menu then
        // switches to the INSERT_MENU type, the button is marked selected, and the three
        // presentation items are added before the menu is shown.
        super.onCreateActionPopup(view);
        if( view == mIbPresentation ) {
            mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.INSERT_MENU, view);
            mIbPresentation.setSelected(true);
            setActionbarPresentationMenu();
            runActionBarMenu();
        }
    }
	
	@Override
	public void setActionbarRightMenu() {

		boolean bDisplayMode = false;
		boolean bAnnotationMode = false;
		boolean bReflowTextMode = false;
		boolean bPageThumbnailOpen = false;

		// The checked states are read from the fragment each time the menu is filled, so each
		// opening shows the current state.
		bDisplayMode = (mPdfFragment.getPageMode() == 2) ? true : false;
		bAnnotationMode = mPdfFragment.getAnnotShow();
		bReflowTextMode = mPdfFragment.isReflowText();
		bPageThumbnailOpen = mPdfFragment.mbPageThumbnailOpenOption;
		
		
		mActionBarMenu.addMenu(152, R.drawable.menu_icon_viewpage, bDisplayMode, 
				checkPopoverItemEnable(152));
		mActionBarMenu.addMenu(54, R.drawable.menu_icon_annotation, bAnnotationMode, 
				checkPopoverItemEnable(54));
		mActionBarMenu.addMenu(112, R.drawable.menu_icon_annotationlist, false, 
				checkPopoverItemEnable(112));
		// The reflow item can be left out by configuration, and item 512 is added only for one
		// COMPANY value.
		if (!B2BConfig.USE_NoReFlowText())
			mActionBarMenu.addMenu(57, R.drawable.menu_icon_realignment, bReflowTextMode, 
					checkPopoverItemEnable(57));
		mActionBarMenu.addMenu(100, R.drawable.menu_icon_toc, false, 
				checkPopoverItemEnable(100));
		mActionBarMenu.addMenu(297, R.drawable.menu_icon_pagemove, false,
		        checkPopoverItemEnable(297));

		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
			mActionBarMenu.addMenu(512, R.drawable.menu_icon_thumbnail, bPageThumbnailOpen, 
					checkPopoverItemEnable(512));
		
		// The base items are added after the PDF items.
		super.setActionbarRightMenu();
	}

	// presentation menu: from first page, from current page, page selection
	public void setActionbarPresentationMenu(){
       mActionBarMenu.addMenu(339, 0, false, true);
       mActionBarMenu.addMenu(340, 0, false, true);
       mActionBarMenu.addMenu(341, 0, false, true);
    }
	
	@Override
	public void onActionMenu(View v) {

		switch(v.getId())
		{
		case 152:
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// When getPageMode() returns 2 this switches to continuous layout; otherwise it
			// switches to single layout. Several cases hide the soft keyboard first.
			if(mPdfFragment.getPageMode() == 2 )
				mPdfFragment.onContinuousLayout();
			else
				mPdfFragment.onSingleLayout();
			break;
		case 54:
			mPdfFragment.OnAnnotationEvent();
			break;
		case 112:
			// Annotations are hidden before the annotation list opens.
			mPdfFragment.hideAnnot(true);
			mPdfFragment.OnAnnotationListEvent();
			break;
		case 153:
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			mPdfFragment.onContinuousLayout();
			break;
		case 100:
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			mPdfFragment.onBookmarkMenu();
			break;
		case 512:
			// The thumbnail flag is toggled in either orientation. Orientation only picks the
			// landscape or portrait show/hide call.
			if (mPdfFragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				if (setPageThumbnailOpenOption()) mPdfFragment.onShowPageListLand();
				else mPdfFragment.onHidePageListLand();
			} else {
				if (setPageThumbnailOpenOption()) mPdfFragment.onShowPageListPort();
				else mPdfFragment.onHidePageListPort(false, false);
			}
			break;
		case 297:
		    onChangeActionbar(297);
            break;
		case 339:
		    mPdfFragment.onPdfPresentationActivity(1, 0);
		    break;
		case 340:
		    // Starts the presentation from the engine's current page and also passes the total
		    // page count.
		    mPdfFragment.onPdfPresentationActivity(EvInterface.getInterface().IGetConfig().nCurPage, EvInterface.getInterface().IGetConfig().nTotalPages);
		    break;
		case 341:
		    mPdfFragment.onPageAllocateActivity();
		    break;
		default:
			super.onActionMenu(v);
			break;
		}
		// The menu is dismissed after every item, including those passed to the base class.
		dismissMenu();
	}

	public void onClickActionBarMenu(View v) {
		
		// Hides the keyboard and closes the gesture popup menu if it is open.
		mPdfFragment.getScreenView().onShowIme(false);

		if(mPdfFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
			mPdfFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();

	}
	
	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd command, Object... params) {

		// The PDF-specific commands are handled here, and then every command, handled or not, is
		// also passed to the base class.
		switch(command) {
		case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
			changeUndoRedoLayout();
			break;
		case UPDATE_ACTIONBAR_TITLE:
			setTitle((String)params[0]);
			break;
		case UPDATE_ACTIONBAR_NAME:
			// For this command params[0] is a path, and the title shows only its file name.
			setTitle(FileUtils.getFileName((String)params[0]));
			break;
		case UPDATE_ACTIONBAR_BTN:
			updateReflow();
			break;
		case ACTION_PRE_RUN_EDIT_TOOLBAR:
			PreRunEditToolbar();
			break;
		case CLICK_RIGHT_MENU:
			// These cases cast params[0] to View or Boolean, so a wrong argument type throws
			// ClassCastException.
			createActionPopup((View)params[0]);
			break;
		case SET_ACTIONBAR_FOCUS:
			setActionBarFocus((Boolean)(params[0]));
			break;
		case CHANGE_ANOTATION_LAYOUT:
			showAnnotationLayout((Boolean)(params[0]));
			break;
		}

		super.onCommand(command, params);
	}

	@Override
	public boolean onLongClick(View v) {
		
		if( v.getId() == R.id.actionbar_draw1 ) {
			
			// The annotation tooltip text differs between phones and other devices.
			if(Utils.isPhone(mBaseActivity))
				TooltipUtil.showActionBarToolTip(mActivity, mLlActionBar, mIbAnnotation, R.string.cm_action_bar_add_annot);
			else
				TooltipUtil.showActionBarToolTip(mActivity, mLlActionBar, mIbAnnotation, R.string.cm_action_bar_draw);
			
			return true;
		}
		
		else if( v.getId() == R.id.actionbar_full ) {
            TooltipUtil.showActionBarToolTip(mActivity, mLlActionBar, mIbPresentation, R.string.cm_actionbar_presentation);
            return true;
        }
		return super.onLongClick(v);
	}

	@Override
    public boolean onKeyAction(View v, int keyCode, KeyEvent event) {

        // Only key-down events are processed; everything else returns false.
        if( event.getAction() != KeyEvent.ACTION_DOWN )
            return false;

        // Listed keys return false, except Escape with an open menu, which returns true. Any key
        // not listed returns true.
        switch(keyCode) {
        case KeyEvent.KEYCODE_SOFT_RIGHT:
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return false;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if( mActionBarMenu != null && mActionBarMenu.isShowing() == true )
                mActionBarMenu.dismiss();
            break;
        case KeyEvent.KEYCODE_ESCAPE:
            if( mActionBarMenu != null && mActionBarMenu.isShowing() == true ) {
                mActionBarMenu.dismiss();
                mIbViewRightMenu.clearFocus();
                mPdfFragment.setFocus();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_BACK:
            // Back and F2 move focus to the fragment and then reach the final return false.
            mIbViewRightMenu.clearFocus();
            mPdfFragment.setFocus();
            break;
        case KeyEvent.KEYCODE_TAB:
            mIbViewRightMenu.clearFocus();
            mPdfFragment.setFocus();
            return false;
        case KeyEvent.KEYCODE_F2:
            mPdfFragment.setFocus();
            break;
        default:
            return true;
        }

        return false;
    }
}
