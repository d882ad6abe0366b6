/*
 * Drives a document action bar with two faces, a view-mode bar and an edit-mode bar, held as the
 * children of one ViewSwitcherActionBar and looked up from the activity's layout in init().
 * Horizontal flings anywhere on the bar reach a GestureDetector through one shared touch listener.
 * When the onChangeEditListener accepts the toggle, the mode change is handed on.
 * changeActionbarMode swaps the displayed child with slide animations, updates the fragment's
 * view-mode flag, sets button visibility for the document type and B2BConfig flags, and then posts
 * a toast naming the new mode. Undo and redo buttons follow status bits read from the editor
 * engine through EvInterface. Click listeners are injected afterwards by the owner through the
 * set...Listener methods. Right-to-left locales reverse the bar's child order, and a hand guide
 * animation plays a limited number of times.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLongClickListener to show tooltips for the buttons registered by the RelativeLayout
 * overload of makeImageButton. Implements AnimationListener for the hand guide animation started
 * in naviScreenActionbar.
 */
public class PhCommonEditActionBar implements View.OnLongClickListener, Animation.AnimationListener
{
	/**
	 * Minimum horizontal travel in pixels between the down and up events for onFling to count a
	 * swipe as a mode switch; a 40-pixel swipe is ignored.
	 */
	private final int						DISTANCE			= 50;
	/**
	 * Minimum absolute horizontal velocity, as GestureDetector reports it, for onFling to accept a
	 * swipe.
	 */
	private final int						VELOCITY			= 50;
	/**
	 * Set by the non-switcher skip path of changeActionbarMode, so the next non-skip call pushes
	 * the mode into the fragment even when no child change happens; that call clears it.
	 */
	private boolean							bActionBarFirstSet	= false;
	public Activity							mBaseActivity;
	public DocumentFragment					mBaseFragment;
	/**
	 * Asked by onFling whether the toggle may go ahead; a false return leaves the bar and the
	 * action mode untouched.
	 */
	private onChangeEditListener			mChangeEditListener;
	private ActionBarDefine.onActionModeListener	mActionModeListener;
	private ActionBarDefine.onActionBarListener	mActionBarListener;
	/**
	 * Menu built by the most recent createActionBarMenu call; each call replaces it with a new
	 * instance.
	 */
	public PhEditActionBarMenu				mActionBarMenu;
	private GestureDetector					mDetector;
	/**
	 * Direction of the last fling; the animated path of changeActionbarMode reads it to choose
	 * right or left slide animations, and the skip path overwrites it.
	 */
	public boolean							mIsRightFling;
	public View.OnKeyListener				mKeyListener		= null;
	/**
	 * Toast shown after a mode change; onLocaleChanged recreates it so its texts are inflated from
	 * the new locale's resources.
	 */
	public Toast							mSwitchToast		= null;
	/**
	 * Click listener given to every PhEditActionBarMenu; if setPopoverListener hasn't been called
	 * before createActionBarMenu, menus are built with null here.
	 */
	public View.OnClickListener				mActionBarMenuListener;

	/**
	 * Direction last applied; onLocaleChanged compares against it so supportRTL runs only when the
	 * direction actually flips.
	 */
	public boolean mIsRTL = false;

	/**
	 * The fragment must already be attached, because getActivity() is used at once to find the bar
	 * views and inflate the toast layout.
	 */
	public PhCommonEditActionBar(DocumentFragment baseActivity, onChangeEditListener changeEditListener, ActionBarDefine.onActionModeListener actionModeListener)
	{
		mBaseFragment = baseActivity;
		mBaseActivity = mBaseFragment.getActivity();
		mChangeEditListener = changeEditListener;
		mActionModeListener = actionModeListener;

		// With long press disabled the detector keeps tracking a held finger, so a slow press that
		// then moves can still end in a fling.
		mDetector = new GestureDetector(mBaseActivity, mGestureListener);
		mDetector.setIsLongpressEnabled(false);

		// init toast
		View toastView = mBaseActivity.getLayoutInflater().inflate(R.layout.toast_edit_mode, null, false);
		// One toast view holds both the view-mode and edit-mode texts; the posted runnable in
		// changeActionbarMode shows one and hides the other.
		mSwitchToast = new Toast(mBaseActivity);
		mSwitchToast.setView(toastView);
		mSwitchToast.setDuration(Toast.LENGTH_SHORT);

		// Runs after the field initializers, which already created mGestureListener and
		// mTouchSwitchListener, so every view wired here forwards swipes to mDetector.
		init();
	}

	/**
	 * Finds both bars under main_actionbar_layout, attaches the swipe listener to the bar, the
	 * titles and the buttons, applies configuration-based visibility, and applies RTL last. Each
	 * cast assumes the layout holds that id with that type; a missing id throws on first use.
	 */
	private void init()
	{
		mLlActionBar = (LinearLayout)mBaseActivity.findViewById(R.id.main_actionbar_layout);

		// The bar itself forwards touches, so a swipe over empty bar space also counts.
		mLlActionBar.setOnTouchListener(mTouchSwitchListener);

		mViewSwitcher = (ViewSwitcherActionBar)mLlActionBar.findViewById(R.id.actionbar_switcher);
		// Touch stays disabled on the switcher until an out animation ends or changeActionbarMode
		// re-enables it.
		mViewSwitcher.setTouchDisable(true);

		/* view actionbar */
		LinearLayout viewRoot = (LinearLayout)mLlActionBar.findViewById(R.id.actionbar_view_root);

		TextView tvViewTitle = (TextView)viewRoot.findViewById(R.id.actionbar_title);
		tvViewTitle.setOnTouchListener(mTouchSwitchListener);

		mViewRightLayout = (LinearLayout)viewRoot.findViewById(R.id.actionbar_rightlayout);

		// View-bar buttons sit in a LinearLayout, so this overload registers no long-click tooltip
		// for them.
		mIbViewLeftMenu = (ImageButton)makeImageButton(viewRoot, R.id.actionbar_save);
		// For one B2BConfig company value the left button is narrowed to 40dp.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU )
		{
			int dp = Utils.dipToPixel(mBaseActivity, 40.0f);
			
			ViewGroup.LayoutParams lp = mIbViewLeftMenu.getLayoutParams();
			lp.width = dp;
			mIbViewLeftMenu.setLayoutParams(lp);
		}
		
		mIbViewRightMenu = (ImageButton)makeImageButton(viewRoot, R.id.actionbar_menu);

		mIbFullView = (ImageButton)makeImageButton(viewRoot, R.id.actionbar_full);

		mlbEditMode = (ImageButton)makeImageButton(viewRoot, R.id.actionbar_edit_mode);
		// The edit-mode button appears only with this flag. A click enters edit mode at once,
		// unless a child panel of the bar is showing. In that case the panel is closed first
		// through onClickActionBarMenu(true), and the switch runs 500 ms later.
		if(B2BConfig.USE_ViewModeChangeOnActionBarButton() == true){
			mlbEditMode.setVisibility(View.VISIBLE);
			mlbEditMode.setOnClickListener(new View.OnClickListener()
			{
			
			public void onClick(View v)
			{				
				if (mBaseFragment.isActionbarChildShowinig())
				{
					mBaseFragment.onClickActionBarMenu(true);
					new Handler().postDelayed(new Runnable()
					{
						
						public void run()
						{
							changeActionbarMode(true, false);
						}
					}, 500);
				}
				else
				{
					changeActionbarMode(true, false);
						
				}
			}
		});
			
			// Hidden again for read-only configuration or for formats the fragment reports it
			// can't edit. The button is still looked up either way, because setKeyListener and
			// setEditCustomUI use it unconditionally.
			if(B2BConfig.USE_ReadOnly() || mBaseFragment.isEditSupportFormat() == false){
				mlbEditMode.setVisibility(View.GONE);	
			}
		}
		
		mIbViewFind = (ImageButton)makeImageButton(viewRoot, R.id.actionbar_find);

		mIbViewFreeWrite = (ImageButton)makeImageButton(viewRoot, R.id.actionbar_draw1);

		mIbViewUndo = (ImageButton)makeImageButton(viewRoot, R.id.view_actionbar_undo);
		mIbViewRedo = (ImageButton)makeImageButton(viewRoot, R.id.view_actionbar_redo);

        // This button exists only under this flag; setActionPopupListener checks the same flag
        // before touching the edit-bar counterpart.
        if(B2BConfig.USE_UserOptionMenu() == true){
                mIbViewUserOptionMenu = (ImageButton)makeImageButton(viewRoot, R.id.actionbar_user_menu);
                mIbViewUserOptionMenu.setVisibility(View.VISIBLE);
        }
		
		// Free-write visibility by document extension type: types 1, 3 and 5 keep it only when
		// Drawing2003Format is on, and types 16, 30, 31 and 32 always hide it.
		int nDocType = mBaseFragment.getDocInfo().getDocExtType();
        switch (nDocType)
        {
            case 1:
            case 3:
            case 5:
                if (!B2BConfig.USE_Drawing2003Format()){
                    mIbViewFreeWrite.setVisibility(View.GONE);
                }
                break;

            case 16:
            case 30:
            case 31:
            case 32:
                mIbViewFreeWrite.setVisibility(View.GONE);
                break;

            default:
                break;
        }
		
		// Any one of these three flags hides free-write regardless of the type checks above.
		if(B2BConfig.USE_DrawingInfraPen() == false || B2BConfig.USE_ViewerFreedraw() == false || B2BConfig.USE_ReadOnly() == true)
			mIbViewFreeWrite.setVisibility(View.GONE);
		
		
		mLlViewUndoRedo = (LinearLayout)viewRoot.findViewById(R.id.veiw_actionbar_undoredolayout);
		// Forwarding touches from the undo/redo group keeps swipes working when they start on it;
		// the group starts hidden.
		mLlViewUndoRedo.setOnTouchListener(mTouchSwitchListener);
		mLlViewUndoRedo.setVisibility(View.GONE);
		mLlViewUndoRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // it's dummy to intercept touch event
            }
        });

		/* edit actionbar */
		RelativeLayout editRoot = ((RelativeLayout)mLlActionBar.findViewById(R.id.actionbar_edit_root));

		// setEditActionBarBackground reads this field, so the assignment must come first.
		mEditActionBarBackgroundLayout = ((RelativeLayout)mLlActionBar.findViewById(R.id.actionbar_edit_actionbar));
		setEditActionBarBackground();
		
		mEditRightLayout = (LinearLayout)editRoot.findViewById(R.id.actionbar_rightlayout);

		// The edit-bar title is the one that setTitle, showTitle and supportRTL act on; the
		// view-bar title only forwards swipes.
		mTvEditTitle = (TextView)editRoot.findViewById(R.id.actionbar_title);
		mTvEditTitle.setOnTouchListener(mTouchSwitchListener);

		// Mirror of the edit-mode button: a click returns to view mode through
		// changeActionbarMode(false, false), with the same 500 ms delay when a child panel is
		// open.
		mlbViewMode = (ImageButton)makeImageButton(editRoot, R.id.actionbar_view_mode);
		
		if(B2BConfig.USE_ViewModeChangeOnActionBarButton() == true){
			mlbViewMode.setVisibility(View.VISIBLE);
			mlbViewMode.setOnClickListener(new View.OnClickListener()
			{
			
			public void onClick(View v)
			{				
				if (mBaseFragment.isActionbarChildShowinig())
				{
					mBaseFragment.onClickActionBarMenu(true);
					new Handler().postDelayed(new Runnable()
					{
						
						public void run()
						{
							changeActionbarMode(false, false);
						}
					}, 500);
				}
				else
				{
					changeActionbarMode(false, false);
						
				}
			}
		});
			
			if(B2BConfig.USE_ReadOnly() || mBaseFragment.isEditSupportFormat() == false){
				mlbViewMode.setVisibility(View.GONE);	
			}
		}
		mIbEditFind = (ImageButton)makeImageButton(editRoot, R.id.actionbar_find);

		mIbEditLeftMenu = (ImageButton)makeImageButton(editRoot, R.id.actionbar_save);
		mIbEditRightMenu = (ImageButton)makeImageButton(editRoot, R.id.actionbar_menu);

		// Undo and redo start disabled; changeUndoRedoLayout enables them from the editor status
		// bits.
		mIbUndo = (ImageButton)makeImageButton(editRoot, R.id.actionbar_undo, false);
		mIbRedo = (ImageButton)makeImageButton(editRoot, R.id.actionbar_redo, false);
		
		// For that company value both edit-bar undo and redo are set to 42dp wide.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU )
		{
			int dp = Utils.dipToPixel(mBaseActivity, 42.0f);
			
			ViewGroup.LayoutParams lpUndo = mIbUndo.getLayoutParams();
			lpUndo.width  = dp;
			mIbUndo.setLayoutParams(lpUndo);
			
			ViewGroup.LayoutParams lpRedo = mIbRedo.getLayoutParams();
			lpRedo.width  = dp;
			mIbRedo.setLayoutParams(lpRedo);
			
		}
		
		// The edit bar's drawing button is draw2, and the view bar's is draw1; onFling turns off
		// both in draw mode.
		mIbFreeDraw = (ImageButton)makeImageButton(editRoot, R.id.actionbar_draw2);

		mIbInsert = (ImageButton)makeImageButton(editRoot, R.id.actionbar_insert);
		mIbProperty = (ImageButton)makeImageButton(editRoot, R.id.actionbar_property);

        if(B2BConfig.USE_UserOptionMenu() == true){
                mIbEditUserOptionMenu = (ImageButton)makeImageButton(editRoot, R.id.actionbar_user_menu);
                mIbEditUserOptionMenu.setVisibility(View.VISIBLE);
        }
		
		mLlUndoRedo = (LinearLayout)editRoot.findViewById(R.id.actionbar_undoredolayout);
		mLlUndoRedo.setOnTouchListener(mTouchSwitchListener);
		mLlUndoRedo.setVisibility(View.GONE);
		mLlUndoRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // it's dummy to intercept touch event
            }
        });

		// Custom colours run only after every button is found, because setEditCustomUI touches all
		// of them, including the two mode buttons.
		if( B2BConfig.USE_CustomizingUI() )
			setEditCustomUI( viewRoot, tvViewTitle, editRoot );
		
		// For a left-to-right locale the inflated layout is used as is and only the flag is
		// recorded; supportRTL would otherwise reverse the children.
		boolean isRtol = Utils.isRtolLocaleType(mBaseActivity.getResources().getConfiguration().locale);

		if (isRtol) {
			supportRTL(isRtol);
		} else {
			mIsRTL = isRtol;
		}
	}

	/**
	 * Reads the editor's status word afresh on each call; nothing is cached between calls.
	 */
	private boolean canActivateUndo()
	{
		int nOP = EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;

		if ( (nOP & 2) == 2 )//bit1 - Undo 가능 여부 2-> 2진수 0010
		{
			return true;
		}

		return false;
	}

	/**
	 * Same status word as canActivateUndo, tested on its lowest bit.
	 */
	private boolean canActivateRedo()
	{
		int nOP = EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;

		if ( (nOP & 1) == 1 )//bit0 - Redo 가능 여부 1-> 2진수 0001
		{
			return true;
		}

		return false;
	}

	/**
	 * Applies the key listener to each listed button on both bars, so key handling works whichever
	 * child is displayed; the user option buttons aren't included. init must have run first.
	 */
	public void setKeyListener(View.OnKeyListener keyListener)
	{
		mKeyListener = keyListener;

		mIbViewLeftMenu.setOnKeyListener(mKeyListener);
        mIbViewRightMenu.setOnKeyListener(mKeyListener);
		mIbFullView.setOnKeyListener(mKeyListener);
		mIbViewFind.setOnKeyListener(mKeyListener);
		mIbViewFreeWrite.setOnKeyListener(mKeyListener);
		mLlViewUndoRedo.setOnKeyListener(mKeyListener);
		mIbViewUndo.setOnKeyListener(mKeyListener);
		mIbViewRedo.setOnKeyListener(mKeyListener);
		mIbEditFind.setOnKeyListener(mKeyListener);
		mTvEditTitle.setOnKeyListener(mKeyListener);
		mIbEditLeftMenu.setOnKeyListener(mKeyListener);
		mIbEditRightMenu.setOnKeyListener(mKeyListener);
		mLlUndoRedo.setOnKeyListener(mKeyListener);
		mIbUndo.setOnKeyListener(mKeyListener);
		mIbRedo.setOnKeyListener(mKeyListener);
		mIbFreeDraw.setOnKeyListener(mKeyListener);
		mIbInsert.setOnKeyListener(mKeyListener);
		mIbProperty.setOnKeyListener(mKeyListener);
		
		mlbEditMode.setOnKeyListener(mKeyListener);
		mlbViewMode.setOnKeyListener(mKeyListener);
	}

	/**
	 * onLongClick uses this value only to tell zero from non-zero when choosing tooltip texts.
	 */
	public void setOnEdit(int onEdit)
	{
		mOnEdit = onEdit;
	}

	public int getOnEdit()
	{
		return mOnEdit;
	}

	/**
	 * Both slide animations carry this one listener, so each callback checks which animation
	 * fired. Touch is disabled when the in animation starts and re-enabled when the out animation
	 * ends, so swipes during the slide are ignored.
	 */
	private Animation.AnimationListener mIgonorTouchAnimationListener = new Animation.AnimationListener()
	{

		public void onAnimationStart(Animation animation)
		{
			if (mViewSwitcher.getInAnimation().equals(animation))
			{
				mViewSwitcher.setTouchDisable(true);
			}
		}

		public void onAnimationRepeat(Animation animation)
		{
		}

		public void onAnimationEnd(Animation animation)
		{
			if (mViewSwitcher.getOutAnimation().equals(animation))
			{
				mViewSwitcher.setTouchDisable(false);
			}
		}
	};

	/**
	 * Because onDown returns false, the down event isn't claimed here, and buttons still get their
	 * normal click handling unless a fling is recognised.
	 */
	private View.OnTouchListener mTouchSwitchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			return mDetector.onTouchEvent(event);
		}
	};

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			// For one B2BConfig company value a double tap also sends this fixed scroll command to
			// the engine.
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU )
				EvInterface.getInterface().IScroll( 4, -2, 0, 0, 0 );
			
			return super.onDoubleTap(e);
		};

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			boolean bRtn = false;
			int nDocType = mBaseFragment.getDocInfo().getDocExtType();

			// Requires an editor build, an allowed extension type (29 only under that ODT mode),
			// and a swipe that passes both thresholds. Example: e1.x=100, e2.x=180, velocityX=-300
			// gives a distance of 80 > 50 and a speed of 300 > 50, so the swipe is accepted.
			if (CMModelDefine.B.HAS_EDITOR() &&
					(nDocType != 29 || CMModelDefine.B.ODT_SUPPORT_MODE() == 1) &&
					nDocType != 30 &&
					nDocType != 31 &&
					nDocType != 32 &&
					Math.abs(velocityX) > VELOCITY &&
					Math.abs(e2.getX() - e1.getX()) > DISTANCE)
            {
				// Example continued: 100 <= 180, so this is a right fling, which later selects the
				// right-side animations.
				mIsRightFling = e1.getX() <= e2.getX();

				PhDocViewInfo docInfo = mBaseFragment.getDocInfo();
				// Extension is the text after the last dot; a path with no dot yields the whole
				// path, because lastIndexOf returns -1.
				String fileExt = docInfo.getOpenPath().substring(docInfo.getOpenPath().lastIndexOf(".") + 1);

				// A password-protected binary document in that app build gets a dialog instead of
				// a mode switch.
				if(docInfo.isPassword() && B2BConfig.isBlackBerryApp() && CMModelDefine.B.isBinaryDoc(fileExt) )
				{
					mBaseFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, mBaseFragment.getDialogEventListener());
				}
				else
				{
					// In draw mode the fling only switches both draw tools off and returns false
					// without changing mode.
					if( mBaseFragment.isDrawMode() )
					{
						mActionBarListener.onToolbar(R.id.actionbar_draw1, false);
						mActionBarListener.onToolbar(R.id.actionbar_draw2, false);
						
						return false;
					}
					
					// The requested mode is the opposite of the fragment's current view-mode flag.
					boolean bViewMode = !mBaseFragment.isViewMode();
					
					if( mChangeEditListener.onChangeEditMode(bViewMode) == true )
					{
						// Under read-only configuration an accepted change still claims the fling,
						// but the action mode listener is not told.
						if(B2BConfig.USE_ReadOnly())
							return true;
						
						// isViewMode is read after the listener ran, so it reflects any change
						// onChangeEditMode made.
						if (mBaseFragment.isViewMode())
							mActionModeListener.onChangeActionMode(true, false);
						else
							mActionModeListener.onChangeActionMode(false, false);

						bRtn = true;
					}
				}
			}

			return bRtn;
		}
	};

	/**
	 * Under the user option menu flag the text is replaced by an empty, fixed-width box and the
	 * configured title image.
	 */
	public void setTitle(String title)
	{
		mTvEditTitle.setText(title);
		
		if(B2BConfig.USE_UserOptionMenu() == true)
		{
			mTvEditTitle.setText("");						
			// set real text param	
			setParam(mTvEditTitle);								
			B2BConfig.setUserTitleImage(mTvEditTitle);
		}
	}

	public void showTitle(boolean bShow)
	{
		if (bShow)
			mTvEditTitle.setVisibility(View.VISIBLE);
		else
			mTvEditTitle.setVisibility(View.GONE);
	}
	
	/**
	 * On a phone in portrait the title is hidden while undo/redo are shown; in landscape, or on
	 * devices that aren't phones, the title always stays visible.
	 */
	public void showTitleUndoRedo(boolean bShow)
	{
		if (bShow)
			showRedoUndoLayout(true);
		else
			showRedoUndoLayout(false);

		Display display = mBaseActivity.getWindowManager().getDefaultDisplay();
		switch (display.getRotation())
		{
		case Surface.ROTATION_0: // 세로 화면
		case Surface.ROTATION_180: // 세로 역방향 화면
			if (Utils.isPhone(mBaseActivity) && bShow)
				showTitle(false);
			else
				showTitle(true);
			break;

		case Surface.ROTATION_90: // 가로 화면
		case Surface.ROTATION_270: // 가로 역방향 화면
			showTitle(true);
			break;
		}
	}

	public void showRedoUndoLayout(boolean bShow)
	{
		if (bShow)
			mLlUndoRedo.setVisibility(View.VISIBLE);
		else
			mLlUndoRedo.setVisibility(View.GONE);
	}

	/**
	 * Builds a new menu on each call and sets its type from the clicked view's id. Save and menu
	 * ids exist on both bars: for save only the edit-bar button is marked selected, and for menu
	 * or user menu whichever bar's button is shown. An unmatched id leaves the type unset.
	 */
	public PhEditActionBarMenu createActionBarMenu(View v)
	{
		int nId = v.getId();
		mActionBarMenu = getActionBarMenu(v);

		if (nId == R.id.actionbar_save)
		{
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.LEFT_MENU, v);
			mIbEditLeftMenu.setSelected(true);
		}
		else if (nId == R.id.actionbar_menu)
		{
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.RIGHT_MENU, v);
			if (mIbEditRightMenu != null && mIbEditRightMenu.isShown())
				mIbEditRightMenu.setSelected(true);
			else if (mIbViewRightMenu != null && mIbViewRightMenu.isShown())
				mIbViewRightMenu.setSelected(true);
		}
        else if (nId == R.id.actionbar_user_menu){
            mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.USER_OPTION_MENU, v);
            if (mIbEditUserOptionMenu != null && mIbEditUserOptionMenu.isShown())
				mIbEditUserOptionMenu.setSelected(true);
            else if (mIbViewUserOptionMenu != null  && mIbViewUserOptionMenu.isShown())
				mIbViewUserOptionMenu.setSelected(true);
        }
		else if (nId == R.id.actionbar_insert)
		{
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.INSERT_MENU, v);
			mIbInsert.setSelected(true);
		}

		// Touches outside the popup reach it, so it can be dismissed by tapping elsewhere.
		mActionBarMenu.setOutsideTouchable(true);

		// Opening insert deselects free-draw; opening draw2 selects free-draw and empties the menu
		// of items.
		if (nId == R.id.actionbar_insert)
		{
			if (mIbFreeDraw != null)
				mIbFreeDraw.setSelected(false);
		}
		else if (nId == R.id.actionbar_draw2)
		{
			mIbFreeDraw.setSelected(true);
			mActionBarMenu.removeAllItems();
		}

		return mActionBarMenu;
	}

	public PhEditActionBarMenu getActionBarMenu(View v)
	{
		return new PhEditActionBarMenu(mBaseFragment, v, mActionBarMenuListener);
	}

	public void setTitleResource(int resId)
	{
		mIbEditLeftMenu.setImageResource(resId);
	}

	/**
	 * Focus falls back in order: undo if enabled, then redo, then free-draw.
	 */
	public void setSaveBtnLeftFocus()
	{
		if (mIbUndo.isEnabled()) {
			mIbUndo.requestFocus();
		} else if (mIbRedo.isEnabled()) {
			mIbRedo.requestFocus();
		} else {
			mIbFreeDraw.requestFocus();
		}
	}

	public void PropertyBtnEnabled(boolean bEnabled)
	{
		mIbProperty.setEnabled(bEnabled);
	}

	/**
	 * Reflects the button state, which only setUndoActivate and changeUndoRedoLayout change.
	 */
	public boolean isUndoEnable()
	{
		return mIbUndo.isEnabled();
	}

	/**
	 * Views declared here are all assigned in init; methods that use them assume init finished.
	 */
	private ViewSwitcherActionBar	mViewSwitcher;
	private LinearLayout			mViewRightLayout, mEditRightLayout, mLlUndoRedo, mLlActionBar, mLlViewUndoRedo;
	public ImageButton				mIbViewLeftMenu, mIbViewRightMenu, mIbUndo, mIbRedo, mIbViewUndo, mIbViewRedo,
	mIbFreeDraw, mIbViewFreeWrite, mIbInsert, mIbProperty, mIbFullView, mIbViewFind, mIbEditFind,
	mIbEditLeftMenu, mIbEditRightMenu;
	private TextView				mTvEditTitle;
	private RelativeLayout			mEditActionBarBackgroundLayout;
	/**
	 * Zero versus non-zero selects tooltip texts in onLongClick for the draw and menu buttons.
	 */
	public int						mOnEdit			= 0;
	/**
	 * Set by updatePasswordMode and cleared by updateNormalMode; while set, the no-argument
	 * changeActionbarMode passes false unless OpenEditMode overrides it.
	 */
	private boolean					mPasswordMode;
	/**
	 * 1 after a skip call asked for edit mode, 0 after a skip call asked for view mode; read only
	 * by the no-argument changeActionbarMode.
	 */
	private int						mFirstSet;
	
	public ImageButton				mlbEditMode;
	public ImageButton				mlbViewMode;	
	public ImageButton              mIbViewUserOptionMenu, mIbEditUserOptionMenu;

	/**
	 * Wires edit-bar left, right, insert and, under its flag, the user option button; view-bar
	 * buttons aren't wired here.
	 */
	public void setActionPopupListener(View.OnClickListener listener)
	{
		mIbEditLeftMenu.setOnClickListener(listener);
		mIbEditRightMenu.setOnClickListener(listener);
        if(B2BConfig.USE_UserOptionMenu() == true){
                mIbEditUserOptionMenu.setOnClickListener(listener);
        }
		mIbInsert.setOnClickListener(listener);
	}

	public void setActionToolbarListener(View.OnClickListener listener)
	{
		mIbFreeDraw.setOnClickListener(listener);
	}

	public void setPopoverListener(View.OnClickListener listener)
	{
		mActionBarMenuListener = listener;
	}

	public void setUndoListener(View.OnClickListener listener)
	{
		mIbUndo.setOnClickListener(listener);
	}

	public void setRedoListener(View.OnClickListener listener)
	{
		mIbRedo.setOnClickListener(listener);
	}

	public void setPropertiesListener(View.OnClickListener listener)
	{
		mIbProperty.setOnClickListener(listener);
	}

	public void setActionBarListener(ActionBarDefine.onActionBarListener actionBarListener)
	{
		mActionBarListener = actionBarListener;
	}

	/**
	 * Re-enables the three edit tools and their focusability, and clears the password flag.
	 */
	public void updateNormalMode()
	{
		mPasswordMode = false;

		mIbFreeDraw.setEnabled(true);
		mIbFreeDraw.setFocusable(true);

		mIbInsert.setEnabled(true);
		mIbInsert.setFocusable(true);

		mIbProperty.setEnabled(true);
		mIbProperty.setFocusable(true);
	}

	/**
	 * Disables draw, insert and property and removes them from focus, so key navigation skips
	 * them.
	 */
	public void updatePasswordMode()
	{
		mPasswordMode = true;

		mIbFreeDraw.setEnabled(false);
		mIbFreeDraw.setFocusable(false);

		mIbInsert.setEnabled(false);
		mIbInsert.setFocusable(false);

		mIbProperty.setEnabled(false);
		mIbProperty.setFocusable(false);
	}

    public void setMenuEnabled(boolean bEnabled){
        mIbViewLeftMenu.setEnabled(bEnabled);
        mIbViewRightMenu.setEnabled(bEnabled);
    }
	
	/**
	 * Reapplies the last recorded mode. Example: after changeActionbarMode(true, true) mFirstSet
	 * is 1, so outside password mode true is passed. No editor or a non-editable format forces
	 * false, and the OpenEditMode flag on a document that isn't read-only forces true.
	 */
	public void changeActionbarMode()
	{
		boolean bViewMode;

		if (mFirstSet == 1 && !mPasswordMode)
			bViewMode = true;
		else
			bViewMode = false;

		if(!CMModelDefine.B.HAS_EDITOR() || !mBaseFragment.isEditSupportFormat() ) {

		bViewMode = false;
		}
		
		if( B2BConfig.USE_OpenEditMode() && !IsReadOnlyDocument() )
			changeActionbarMode(true, false);
		else
			changeActionbarMode(bViewMode, false);
	}

	/**
	 * With bSkip the child is set without animation and the method returns before any button or
	 * toast update. Otherwise the method animates to the requested face, sets button visibility,
	 * clears selections and posts the mode toast.
	 */
	public void changeActionbarMode(boolean bEditMode, boolean bSkip)
	{

		// The switcher is used only when all three conditions hold; otherwise the else branch pins
		// child 0 and forces view mode.
		if(B2BConfig.USE_ReadModeSwitcher() == true && CMModelDefine.B.HAS_EDITOR() && mBaseFragment.isEditSupportFormat()){
			if (bSkip) {
				// The child index depends on this flag: with USE_Switcher, edit mode shows child 0
				// and view mode child 1; without it the mapping is reversed.
				if( B2BConfig.USE_Switcher() )
				{
					if (bEditMode)
					{
						mFirstSet = 1;
						mIsRightFling = false;
					}
					else
					{
						mFirstSet = 0;
						mIsRightFling = true;
					}
					mViewSwitcher.setDisplayedChild(bEditMode ? 0 : 1);
					return;
				}
				else
				{
					// Makes the next non-skip call push the mode into the fragment, even though it
					// may find nothing to animate.
					bActionBarFirstSet = true;
					
					if (bEditMode)
					{
						mFirstSet = 1;
						mIsRightFling = false;
						mViewSwitcher.setDisplayedChild(1);
					}
					else
					{
						mFirstSet = 0;
						mIsRightFling = false;
						mViewSwitcher.setDisplayedChild(0);
					}
									
					return;
				}
			} else {
				// flag becomes 1 only when the displayed child differs from the request. Example:
				// child 0 is shown and bEditMode is true, so showNext moves to child 1 and the
				// fragment gets setViewMode(false).
				int flag = 0;
				
				if (mViewSwitcher.getDisplayedChild() == 0 && bEditMode)
					flag = 1;
				else if (mViewSwitcher.getDisplayedChild() == 1 && !bEditMode)
					flag = 1;
				
				if (flag == 1) {
					if (mIsRightFling) { // right fling
						mViewSwitcher.setInAnimation(mBaseActivity, R.anim.actionbar_right_in);
						mViewSwitcher.setOutAnimation(mBaseActivity, R.anim.actionbar_right_out);
					} else { // left fling
						mViewSwitcher.setInAnimation(mBaseActivity, R.anim.actionbar_left_in);
						mViewSwitcher.setOutAnimation(mBaseActivity, R.anim.actionbar_left_out);
					}
					// setInAnimation and setOutAnimation load new Animation objects, so the
					// touch-blocking listener is attached again on every switch.
					mViewSwitcher.getInAnimation().setAnimationListener(mIgonorTouchAnimationListener);
					mViewSwitcher.getOutAnimation().setAnimationListener(mIgonorTouchAnimationListener);
					
					if (bEditMode)
						mViewSwitcher.showNext();
					else
						mViewSwitcher.showPrevious();
					mBaseFragment.setViewMode(!bEditMode);
				} else {
					// No animation runs, so no out-animation end would re-enable touch; it is
					// re-enabled here directly.
					setIgonerTouchDisable(false);
				}
				
				if( !B2BConfig.USE_Switcher() && bActionBarFirstSet )
				{
					bActionBarFirstSet = false;
					mBaseFragment.setViewMode(!bEditMode);
				}
			}
		}else{
			// Without editing support, child 0 is shown and touch re-enabled. A skip call stops
			// here; any other call continues in view mode.
			mViewSwitcher.setDisplayedChild(0);
			setIgonerTouchDisable(false);
			if (bSkip)
				return;
			bEditMode = false;
			mBaseFragment.setViewMode(true);
		}

		int nDocType = mBaseFragment.getDocInfo().getDocExtType();

            // Edit face: free-draw is made visible only with InfraPen. Extension types 1, 3 and 5
            // without the 2003 flag, and types 16 and 29, hide it again; otherwise its earlier
            // visibility stays.
            if (bEditMode){
				if(B2BConfig.USE_DrawingInfraPen() == true)
					mIbFreeDraw.setVisibility(View.VISIBLE);
                switch (nDocType)
                {
                    case 1:
                    case 3:
                    case 5:
								if (!B2BConfig.USE_Drawing2003Format())
                            mIbFreeDraw.setVisibility(View.GONE);

                        break;
                    case 16:
                    case 29:
                        mIbFreeDraw.setVisibility(View.GONE);
                        break;
                        default:
                            // 조건 일치 없음. 별다른 처리 필요 없음(처리하지 않음).
                            break;

                }

                // The edit face shows insert and property and hides its find button.
                mIbInsert.setVisibility(View.VISIBLE);
                mIbProperty.setVisibility(View.VISIBLE);
                mIbEditFind.setVisibility(View.GONE);

                mEditRightLayout.requestLayout();

            } else {
							// View face: free-write is shown only when all three drawing flags are
							// on. It is hidden by type for 1, 3 and 5 without the 2003 flag and
							// for 16 and 29 through 32, then hidden again by any of the three
							// flags below.
							showTitle(true);
				if(B2BConfig.USE_DrawingInfraPen() && B2BConfig.USE_ViewerFreedraw() && B2BConfig.USE_ReadModeFreedraw())
					mIbViewFreeWrite.setVisibility(View.VISIBLE);
                switch (nDocType)
                {
                    case 1:
                    case 3:
                    case 5:
								if (!B2BConfig.USE_Drawing2003Format())
                            mIbViewFreeWrite.setVisibility(View.GONE);
                        break;
                    case 16:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                        mIbViewFreeWrite.setVisibility(View.GONE);
                        break;
                }
		if(CMModelDefine.B.HAS_EDITOR() == false || B2BConfig.USE_ViewModeDrawing() == false || B2BConfig.USE_ReadOnly() == true)
			mIbViewFreeWrite.setVisibility(View.GONE);
								
                mIbViewFind.setVisibility(View.VISIBLE);
                mIbFullView.setVisibility(View.VISIBLE);

                mViewRightLayout.requestLayout();
            }

		((EvBaseViewerFragment)mBaseFragment).setFocus();

		// Every selectable button on both bars is deselected, so no menu highlight survives the
		// switch.
		mIbViewLeftMenu.setSelected(false);
		mIbViewRightMenu.setSelected(false);
		mIbViewFind.setSelected(false);
		mIbFullView.setSelected(false);
		mIbEditLeftMenu.setSelected(false);
		mIbEditRightMenu.setSelected(false);
		mIbInsert.setSelected(false);
		mIbFreeDraw.setSelected(false);
		mIbProperty.setSelected(false);
		
		// Auto-save test runs skip the mode toast.
		if( mBaseFragment.getDocInfo().isAutoSaveTest() == true )
			return;
		
		final boolean isEditMode = bEditMode;
		// Posted so the bar's screen position is read after layout; getLocationOnScreen before
		// layout can report zeros.
		mLlActionBar.post ( new Runnable() {
            public void run() {	
            	
            	if( B2BConfig.USE_ViewEditModePopup() == false )
            			return;                  	
 				int []location = new int[2];
				mLlActionBar.getLocationOnScreen(location);

				if (isEditMode)
				{
					// Only the text for the new mode stays visible; measure(0, 0) measures it with
					// unspecified size.
					mSwitchToast.getView().findViewById(R.id.toast_view_text).setVisibility(View.GONE);
					mSwitchToast.getView().findViewById(R.id.toast_edit_text).setVisibility(View.VISIBLE);
					mSwitchToast.getView().findViewById(R.id.toast_edit_text).measure(0, 0);
				}
				else
				{
					mSwitchToast.getView().findViewById(R.id.toast_edit_text).setVisibility(View.GONE);
					mSwitchToast.getView().findViewById(R.id.toast_view_text).setVisibility(View.VISIBLE);
					mSwitchToast.getView().findViewById(R.id.toast_view_text).measure(0, 0);
				}

				// The toast is centred horizontally and placed at the bar's on-screen y offset.
				mSwitchToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
				// The toast is not shown for that one company value, and is shown only while at
				// least one office activity is counted.
				if( B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.JISU ){
                    if (ActFragManager.getInstance().getOfficeActivityCount() > 0)
                    {
              	   		mSwitchToast.show();
                    }
                }
            }
		});
	}

	/**
	 * The flag travels to the fragment as 1 or 0 in the first integer slot of the activity event.
	 */
	public void hideEditPanel(boolean bChangeMode)
	{
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, bChangeMode ? 1 : 0, 0, 0, 0, 0);
	}

	/**
	 * nLastType is passed unchanged as the event's first argument.
	 */
	public void showEditPanel(int nLastType)
	{
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnShowEditPanel, nLastType, 0, 0, 0, 0);
	}

	public void hideComponentEditPanel(boolean bChangeMode)
	{
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideComponentEditPanel, bChangeMode ? 1 : 0, 0, 0, 0, 0);
	}

	/**
	 * ViewAnimator makes the child that isn't displayed GONE, so isShown also tells which face is
	 * on screen.
	 */
	public boolean isRightMenuShown()
	{
		return mIbViewRightMenu.isShown();
	}

	public boolean isRightEditMenuShown()
	{
		return mIbEditRightMenu.isShown();
	}

	public void setEditRightMenuSelected(boolean bSelect)
	{
		mIbEditRightMenu.setSelected(bSelect);

	}

	public void viewRightMenuClearFocus()
	{
		mIbViewRightMenu.clearFocus();
	}

	/**
	 * requestFocusFromTouch also takes focus when the device is in touch mode, where requestFocus
	 * alone can fail.
	 */
	public void setActionBarRightMenuFocus(boolean bFocused)
	{
		if (bFocused)
		{
			mIbViewRightMenu.setFocusable(true);
			mIbViewRightMenu.requestFocus();
			mIbViewRightMenu.requestFocusFromTouch();
		}
		else
		{
			mIbViewRightMenu.clearFocus();
		}
	}

	public void setActionBarRightEditMenuFocus(boolean bFocused)
	{
		if (bFocused)
		{
			mIbEditRightMenu.setFocusable(true);
			mIbEditRightMenu.requestFocus();
			mIbEditRightMenu.requestFocusFromTouch();
		}
		else
		{
			mIbEditRightMenu.clearFocus();
		}
	}

	/**
	 * The component panel is hidden with no mode change before the insert panel of the given type
	 * is shown.
	 */
	public void showInsertPanel(int nLastType)
	{
		hideComponentEditPanel(false);
		showEditPanel(nLastType);
	}

	public void setInsertSelected(boolean isSelect)
	{
		mIbInsert.setSelected(isSelect);
	}

	/**
	 * Same disabling as updatePasswordMode, without setting the password flag.
	 */
	public void sheetProtect()
	{
		mIbFreeDraw.setEnabled(false);
		mIbFreeDraw.setFocusable(false);

		mIbInsert.setEnabled(false);
		mIbInsert.setFocusable(false);

		mIbProperty.setEnabled(false);
		mIbProperty.setFocusable(false);
	}

	/**
	 * Also re-enables the view-bar right menu, which updateNormalMode leaves alone.
	 */
	public void sheetUnProtect()
	{
		mIbFreeDraw.setEnabled(true);
		mIbFreeDraw.setFocusable(true);

		mIbInsert.setEnabled(true);
		mIbInsert.setFocusable(true);

		mIbProperty.setEnabled(true);
		mIbProperty.setFocusable(true);

		mIbViewRightMenu.setFocusable(true);
		mIbViewRightMenu.setEnabled(true);
	}

	/**
	 * Queries the engine twice, once per button, then shows the undo/redo group only when at least
	 * one is enabled. Example: nStatusOP=2 enables undo and disables redo, so the group shows;
	 * nStatusOP=0 hides it and brings the title back.
	 */
	public void changeUndoRedoLayout()
	{
		if (canActivateUndo())
			setUndoActivate(true);
		else
			setUndoActivate(false);

		if (canActivateRedo())
			setRedoActivate(true);
		else
			setRedoActivate(false);

		if (getUndoRedoBothDisabled())
			showTitleUndoRedo(false);
		else
			showTitleUndoRedo(true);
	}

	/**
	 * True only when both buttons are disabled.
	 */
	public boolean getUndoRedoBothDisabled()
	{
		if (!mIbUndo.isEnabled() && !mIbRedo.isEnabled())
			return true;
		return false;
	}

	/**
	 * Checks are ordered. With protect status 0 and a file that exists but isn't writable, the
	 * result is true. Next, an extension handled by the encrypted-document editor returns
	 * PasswordFragment's static flag and skips the bit tests. Otherwise bit 4 or bit 0x20 of the
	 * status decides; status 0x24 gives true.
	 */
	private boolean IsReadOnlyDocument()
	{
		int nProtectStatus = EvInterface.getInterface().IGetBWPProtectStatusInfo();

		// without a protect status, a read-only file counts as read-only document
		if(nProtectStatus == 0) {
			// A file that doesn't exist falls through to the later checks.
			File file = new PLFile(mBaseFragment.getDocInfo().getOpenPath());
			if (file !=null && file.exists()) {
				if (!file.canWrite()) {
					return true;
				}
			}
		}

		if(CMModelDefine.B.USE_EDITOR_FOR_ENCRYPTED_DOC(mBaseFragment.getDocInfo().getOpenPath().substring(mBaseFragment.getDocInfo().getOpenPath().lastIndexOf(".") + 1)))
			return PasswordFragment.bIsReadOnlyMode;

		if ((nProtectStatus & 4) == 4
				|| (nProtectStatus & 0x20) == 0x20)
			return true;
		else
			return false;
	}

	/**
	 * Only NAVI_SCREEN is handled. With the guide flag on and an editor build, the hand guide
	 * plays for extension types other than 30, 31 and 32. It also plays for document type 6
	 * outside HWP mode 1, or for type 29 outside ODT mode 0.
	 */
	public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... params)
	{
		switch (cmd)
		{
        	case NAVI_SCREEN:
        		if(B2BConfig.USE_ReadModeGuideHand() == true){
        			if(CMModelDefine.B.HAS_EDITOR() && ((mBaseFragment.getDocInfo().getDocExtType() != 32 && mBaseFragment.getDocInfo().getDocExtType() != 30 && mBaseFragment.getDocInfo().getDocExtType() != 31) ||
							(mBaseFragment.getDocInfo().getDocType() == 6 && CMModelDefine.B.HWP_SUPPORT_MODE() != 1) ||
							(mBaseFragment.getDocInfo().getDocExtType() == 29 && CMModelDefine.B.ODT_SUPPORT_MODE() != 0))) 
        				naviScreenActionbar();
        		}
        		break;
			default:
				break;
        }		
	}
	
	/**
	 * Maps view ids 17, 96 and 8228 to insert panel types 1, 2 and 3; any other id returns false
	 * so the caller can handle it.
	 */
	public boolean onActionMenu(View v)
	{
		boolean isConsumed = false;
        int nId = v.getId();
        
        switch(nId)
        {
		case 17:
			showInsertPanel(1);
			isConsumed = true;
            break;

		case 96:
			showInsertPanel(2);
			isConsumed = true;
            break;

        case 8228:
            showInsertPanel(3);
			isConsumed = true;
            break;
        }
        
        return isConsumed;
	}

	
	/**
	 * Reverses the children of three groups and swaps alignment rules, so the edit right group
	 * anchors to the other side and the left group sits next to it. A second call with the same
	 * value would reverse the children back, which is why onLocaleChanged compares against mIsRTL.
	 * removeRule needs API 17, which the lint suppression covers.
	 */
	@SuppressLint("NewApi")
	private void supportRTL(boolean isRTL) {

		if (mEditActionBarBackgroundLayout != null) {
			LinearLayout mEditRightLayout = (LinearLayout) mEditActionBarBackgroundLayout.findViewById(R.id.actionbar_edit_right_layout);
			LinearLayout mViewRightLayout = (LinearLayout) mEditActionBarBackgroundLayout.findViewById(R.id.actionbar_rightlayout);
			LinearLayout mEditLeftLayout = (LinearLayout) mEditActionBarBackgroundLayout.findViewById(R.id.actionbar_edit_left_layout);

			if (mEditRightLayout != null) {
				removeAddView(mEditRightLayout);
			}

			if (mViewRightLayout != null) {
				removeAddView(mViewRightLayout);
			}
			
			if ( mEditLeftLayout != null) {
				removeAddView(mEditLeftLayout);
			}
			
			// The params are taken after the reversal, and setting them back below makes the new
			// rules take effect.
			RelativeLayout.LayoutParams editRightParams = (RelativeLayout.LayoutParams)mEditRightLayout.getLayoutParams();
			RelativeLayout.LayoutParams editLeftParams = (RelativeLayout.LayoutParams)mEditLeftLayout.getLayoutParams();
			
			if(isRTL) {
				editRightParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				editRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				editLeftParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				editLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				editLeftParams.removeRule(RelativeLayout.LEFT_OF);
				editLeftParams.addRule(RelativeLayout.RIGHT_OF, mEditRightLayout.getId());		
				
			} else {
				editRightParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				editRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				
				editLeftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				editLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				editLeftParams.removeRule(RelativeLayout.RIGHT_OF);
				editLeftParams.addRule(RelativeLayout.LEFT_OF, mEditRightLayout.getId());						
			}
			
			mEditRightLayout.setLayoutParams(editRightParams);
			mEditLeftLayout.setLayoutParams(editLeftParams);	
		}
		if (isRTL) {
			mTvEditTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			mTvEditTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		mIsRTL = isRTL;
	}

	// reverses the order of the group's children
	public void removeAddView(ViewGroup group)
	{
		// Children are collected before removeAllViews, because that call detaches them. Example:
		// A, B, C are re-added at indices 0, 1, 2 as C, B, A.
		int childCount = group.getChildCount();
		List<View> children = new ArrayList<View>();

		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child != null) {
				children.add(child);
			}
		}

		group.removeAllViews();

		int size = children.size();
		for (int i = 0; i < size; i++) {
			// Reads the list from its end, so index i gets the child that was at size-1-i.
			View child = children.get(size - 1 - i);
			if (child != null) {
				group.addView(child, i);
			}
		}
	}
	
	private void setParam(TextView currentText)
	{
		// The cast requires the title to sit in a LinearLayout: 75dp wide, full height, 5dp left
		// margin and no weight, so it no longer stretches.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)currentText.getLayoutParams();
		
		// set param
		params.width = Utils.dipToPixel( mBaseActivity, 75 );
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;						
		params.leftMargin = Utils.dipToPixel( mBaseActivity, 5 );
		params.weight = 0;
							
		currentText.setLayoutParams(params);
		
		// set bg 
		currentText.setBackgroundColor(0xffaa8888);
	}

	@SuppressLint("NewApi")
	private void setEditActionBarBackground() {
		switch (mBaseFragment.getDocInfo().getDocType()) {
			case 5:
				mEditActionBarBackgroundLayout.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pdf));
				break;
			case 2:
				mEditActionBarBackgroundLayout.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_xlsx));
				break;
			case 3:
				mEditActionBarBackgroundLayout.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pptx));
				break;
			default:
		}
	}
	
	/**
	 * RTL is reapplied only when the direction changed. The edit panel is then notified, and the
	 * toast is rebuilt so its texts match the new locale.
	 */
	public void onLocaleChanged() {
		
		if (mBaseActivity != null) {
			boolean isRtol = Utils.isRtolLocaleType(mBaseActivity.getResources().getConfiguration().locale);
			if (mIsRTL != isRtol) {
				supportRTL(isRtol);
			}
		}
		
		onLocaleChangedEditPanel();
		View toastView = mBaseActivity.getLayoutInflater().inflate(R.layout.toast_edit_mode, null, false);
		mSwitchToast = new Toast(mBaseActivity);
		mSwitchToast.setView(toastView);
		mSwitchToast.setDuration(Toast.LENGTH_SHORT);
	}
	
	// 언어 변경을 편집 패널에 알린다.
	public void onLocaleChangedEditPanel() {
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnLocaleChangedEditPanel, 0, 0, 0, 0, 0);
	}
	
	
	/**
	 * Only buttons set up through the RelativeLayout overload reach here, so only edit-bar ids get
	 * tooltips. Each matched id returns true, which consumes the long press; any other id returns
	 * false. Under LeftMenuAsExit the save button shows two tooltips in sequence.
	 */
	public boolean onLongClick(View v) {

		int nId = v.getId();

		if (nId == R.id.actionbar_save) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbEditLeftMenu, R.string.dm_file);
			
			if(B2BConfig.USE_LeftMenuAsExit() == true)
				TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbEditLeftMenu, R.string.bc_tooltip_close);
			
			return true;
		} else if (nId == R.id.actionbar_undo) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbUndo, R.string.dm_undo);
			return true;
		} else if (nId == R.id.actionbar_redo) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbRedo, R.string.dm_redo);
			return true;
		} else if (nId == R.id.actionbar_draw2) {
			if (mOnEdit == 0) {
				if( mBaseFragment.isViewMode() )
					TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFreeDraw, R.string.cm_action_bar_draw);
				else
					TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFreeDraw, R.string.cm_action_bar_pen);
			}
			else {
				TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFreeDraw, R.string.dm_word_pagebackground_outline_applies_to_options);
			}
			return true;
		} else if (nId == R.id.actionbar_insert) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbInsert, R.string.dm_insert);
			return true;
		} else if (nId == R.id.actionbar_property) {
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbProperty, R.string.po_menu_item_property);
			return true;
		} else if (nId == R.id.actionbar_menu) {
			if (mOnEdit == 0) {
				TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbEditRightMenu, R.string.cm_action_bar_menu);
			}
			else {
				TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbEditRightMenu, R.string.cm_btn_done);
			}
			return true;
		} 

		return false;
	}

	/**
	 * Swipe forwarding only; the cast throws if the id isn't an ImageButton, and a missing id
	 * fails when the listener is set.
	 */
	public ImageButton makeImageButton(LinearLayout parent,int btnId) {
		ImageButton imageButton = (ImageButton) parent.findViewById(btnId);
		imageButton.setOnTouchListener(mTouchSwitchListener);
		return imageButton;
	}

	/**
	 * Also registers this object's onLongClick, which supplies the tooltips.
	 */
	public ImageButton makeImageButton(RelativeLayout parent,int btnId) {
		ImageButton imageButton = (ImageButton) parent.findViewById(btnId);
		imageButton.setOnTouchListener(mTouchSwitchListener);
		imageButton.setOnLongClickListener(this);
		return imageButton;
	}
	
	/**
	 * Same as the two-argument overload, with the initial enabled state set from b.
	 */
	public ImageButton makeImageButton(RelativeLayout parent, int id, boolean b) {
		ImageButton btn = makeImageButton(parent, id);
		btn.setEnabled(b);
		return btn;
	}

	public void setEditLeftMenuSelected(boolean isSelect) {
		mIbEditLeftMenu.setSelected(isSelect);
	}

	/**
	 * Does nothing while the switcher isn't assigned yet.
	 */
	public void setIgonerTouchDisable( boolean isDisable )
	{
		if( mViewSwitcher != null )
			mViewSwitcher.setTouchDisable( isDisable );
	}
	
	/**
	 * The implementer returns true to accept a mode change; onFling then updates the action mode.
	 */
	public interface onChangeEditListener
	{
		/**
		 * Receives the opposite of the fragment's current view-mode flag.
		 */
		public boolean onChangeEditMode(boolean is);
	}

	public boolean isFreeDrawSelected() {
		return mIbFreeDraw.isSelected();
	}
	
	/**
	 * Gives every listed button the customizing API's button background and paints titles and
	 * containers with its colours. Color.parseColor throws IllegalArgumentException on a string it
	 * can't parse. The white theme swaps icons, but the two left menu buttons keep theirs.
	 */
	public void setEditCustomUI( LinearLayout viewRoot, TextView tvViewTitle, RelativeLayout editRoot )
	{
		CustomizingAPI customizingAPI = CustomizingAPI.getInstance();
		
		// view actionbar		
		mIbViewLeftMenu.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbViewRightMenu.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbFullView.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbViewFind.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbViewFreeWrite.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbViewUndo.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbViewRedo.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
			
		// edit actionbar
		mIbEditFind.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbEditLeftMenu.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbEditRightMenu.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbUndo.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbRedo.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbFreeDraw.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) ); 
		mIbInsert.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		mIbProperty.setBackground( customizingAPI.getCustomButtonBackgroundColorSelector( false ) );
		
		// title color
		mTvEditTitle.setTextColor( Color.parseColor( customizingAPI.getActionbarFontColor() ) );
		tvViewTitle.setTextColor( Color.parseColor( customizingAPI.getActionbarFontColor() ) );
		
		// background 
		mViewRightLayout.setBackgroundColor ( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ) );
		mLlViewUndoRedo.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ) );
		
		mEditActionBarBackgroundLayout.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ));
		mEditRightLayout.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ));
		mEditActionBarBackgroundLayout.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ));
		mLlUndoRedo.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ) );
		mlbEditMode.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ) );
		mlbViewMode.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ) );

		viewRoot.setBackgroundColor ( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ) );
		editRoot.setBackgroundColor( Color.parseColor( customizingAPI.getActionbarBackgroundColor() ) );
		
		
		
		if( customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE )
		{			
			mIbViewRightMenu.setImageResource( R.drawable.title_ico_menu_selector_whitetheme );
			mIbFullView.setImageResource( R.drawable.title_ico_full_whitetheme );
			mIbViewFind.setImageResource( R.drawable.actionbar_ico_find_selector_common_whitetheme );
			mIbViewFreeWrite.setImageResource( R.drawable.toolbar_freewrite_whitetheme );
			mIbViewUndo.setImageResource( R.drawable.actionbar_undo_whitetheme );
			mIbViewRedo.setImageResource( R.drawable.actionbar_redo_whitetheme );			
			mIbEditFind.setImageResource( R.drawable.actionbar_ico_find_selector_common_whitetheme );
			mIbEditRightMenu.setImageResource( R.drawable.title_ico_menu_selector_whitetheme );
			mIbUndo.setImageResource( R.drawable.actionbar_undo_whitetheme );
			mIbRedo.setImageResource( R.drawable.actionbar_redo_whitetheme );			
			mIbFreeDraw.setImageResource( R.drawable.toolbar_freewrite_whitetheme );
			mIbInsert.setImageResource( R.drawable.actionbar_insert_whitetheme );
			mIbProperty.setImageResource( R.drawable.actionbar_property_whitetheme );
		}
	}
	
	/**
	 * Cap on how many times the hand guide plays; naviScreenActionbar compares the stored count
	 * against it.
	 */
	private int getMaxHandCount()
	{
		return 3;
	}
	
	private LinearLayout mLlHandAnimation = null;
	/**
	 * Reads the play count from integer preference 95 and returns once it reaches 3. Otherwise
	 * adds a spacer and a hand image to animation_hand, starts the animation and stores the count
	 * plus one. Example: stored 2 plays once and stores 3, and the next call returns at once.
	 */
	private void naviScreenActionbar()
	{
		int handAnimationCount = RuntimeConfig.getInstance().getIntPreference(mBaseActivity, 95, 0);
		
		if (handAnimationCount >= getMaxHandCount() )
			return;
		
		mLlHandAnimation = (LinearLayout)mBaseActivity.findViewById(R.id.animation_hand);
		
		// Boolean preference 135 defaults to true before checkViewMode adjusts it for the open
		// type.
		boolean bViewMode = RuntimeConfig.getInstance().getBooleanPreference(mBaseActivity, 135, true); 
		bViewMode = checkViewMode( bViewMode );
		
		Animation anim;
		if( bViewMode )
			anim = AnimationUtils.loadAnimation(mBaseActivity, R.anim.actionbar_right_hand);
		else
			anim = AnimationUtils.loadAnimation(mBaseActivity, R.anim.actionbar_left_hand);
		
		anim.setAnimationListener( this );
		
		View v1 = new View(mBaseActivity);
		int h = LinearLayout.LayoutParams.WRAP_CONTENT;
		int w;
		// The spacer pushes the hand across the parent: 15% of its width when bViewMode is true,
		// 75% otherwise. A 1000px parent gives 150 or 750.
		if( bViewMode )
			w = (int) (((View)mLlHandAnimation.getParent()).getWidth() * 0.15);
		else
			w = (int) (((View)mLlHandAnimation.getParent()).getWidth() * 0.75);
		
		v1.setLayoutParams( new LinearLayout.LayoutParams( w, LinearLayout.LayoutParams.MATCH_PARENT ) );
		
		// Children are appended on each play; onAnimationEnd expects the spacer at index 0 and the
		// hand at index 1.
		mLlHandAnimation.addView( v1 );
		
		ImageView iv = new ImageView(mBaseActivity);
		iv.setLayoutParams( new LinearLayout.LayoutParams( h, h ) );
        iv.setImageResource(R.drawable.img_guide);
        
        mLlHandAnimation.addView( iv );
      
        mLlHandAnimation.startAnimation(anim);
		
		handAnimationCount++;
		RuntimeConfig.getInstance().setIntPreference(mBaseActivity, 95, handAnimationCount);
	}
	
	/**
	 * For extension types 1 to 6, open types 1 and 2 give false and open type 3 gives true;
	 * otherwise a recovery open gives false. Other extension types apply only the recovery check.
	 * When nothing matches, the input is returned unchanged.
	 */
	private boolean checkViewMode( boolean bViewMode )
	{
		int nOpenType = mBaseFragment.getDocInfo().getOpenType(); // it's for not opened normally 
		int nDocExtType = mBaseFragment.getDocInfo().getDocExtType();
		
		switch ( nDocExtType )
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6: 
				if( nOpenType == 1 || nOpenType == 2 )
					bViewMode = false;
				else if( nOpenType == 3 )
					bViewMode = true;
				else if( isRecoveryOpen() )
					bViewMode = false;
				
				break;
                default:
				if( isRecoveryOpen() )
					bViewMode = false;
                break;		
		}
		
		return bViewMode;
	}
	
	private boolean isRecoveryOpen()
	{
		// The recovery file path is used as a preference key; the open counts as a recovery open
		// only when the stored value equals the open path exactly.
		String recoveryFile = RuntimeConfig.getInstance().getStringPreference(mBaseActivity, mBaseFragment.getDocInfo().getRecoveryFilePath(), null);
		if( recoveryFile != null && recoveryFile.contentEquals( mBaseFragment.getDocInfo().getOpenPath() ) )
			return true;
		
		return false;
	}
	
	/**
	 * Only an animation whose duration equals 499 moves the spacer to the opposite width, 75%
	 * versus 15%, with the hand hidden during the change. Every end hides the container one second
	 * later.
	 */
	public void onAnimationEnd(Animation animation) {
		if( animation.getDuration() == 499 )
		{
			View v2 = mLlHandAnimation.getChildAt( 1 );
			v2.setVisibility( View.GONE );
			
			boolean bViewMode = RuntimeConfig.getInstance().getBooleanPreference(mBaseActivity, 135, true);
			bViewMode = checkViewMode( bViewMode );
			
			int w;
			View v1 = mLlHandAnimation.getChildAt(0);
			
			if( bViewMode )
				w = (int) (((View)mLlHandAnimation.getParent()).getWidth() * 0.75);
			else w = (int) (((View)mLlHandAnimation.getParent()).getWidth() * 0.15);
			
			v1.setLayoutParams( new LinearLayout.LayoutParams( w, LinearLayout.LayoutParams.MATCH_PARENT ) );
			
			v2.setVisibility( View.VISIBLE );
		}
		
		new Handler().postDelayed( new Runnable() {
        		
            public void run() 
            {
            	mLlHandAnimation.setVisibility( View.GONE );
            }
	}, 1000 );
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * The container becomes visible when the animation starts and stays so until the delayed hide
	 * in onAnimationEnd.
	 */
	public void onAnimationStart(Animation animation) {
		mLlHandAnimation.setVisibility( View.VISIBLE );		
	}

    /**
     * Enabled and focusable are set together, so a disabled undo button is also skipped by key
     * navigation; setSaveBtnLeftFocus relies on isEnabled.
     */
    public void setUndoActivate(boolean isActivate) {
        mIbUndo.setEnabled(isActivate);
        mIbUndo.setFocusable(isActivate);
    }

    public void setRedoActivate(boolean isActivate) {
        mIbRedo.setEnabled(isActivate);
        mIbRedo.setFocusable(isActivate);
    }
}
