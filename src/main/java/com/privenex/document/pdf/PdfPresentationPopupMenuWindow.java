/*
 * A small popup bar that offers commands for a hyperlink near a spot in the parent view; the only
 * command is running the link. The caller sets the link with setHyperlink and the spot with
 * setPosition, then calls show(). show() waits 300 ms, and then showFromRunnable rebuilds the
 * command list and converts the spot to global coordinates with setRect. If that spot is visible,
 * doAction builds the buttons, sizes and places the popup, shows it and starts a 2500 ms
 * auto-dismiss timer. Tapping a button calls Excute, which opens the link and dismisses. dismiss
 * clears the items. PopupMenuFinalize cancels the timers and drops every reference, after which
 * show() returns at once.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class PdfPresentationPopupMenuWindow extends PopupWindow {

	public Activity mActivity = null;
	public EvInterface mInterface = null;

	/**
	 * Selection rectangle in global coordinates, filled by setRect and clamped into the parent's
	 * area by doAction.
	 */
	public Rect		mSelectRect = new Rect( 0, 0, 0, 0);

	public View mParentView = null;
	/**
	 * Visible part of the parent view in global coordinates. doAction uses its width, top and
	 * bottom as placement bounds.
	 */
	public Rect mParentRect = new Rect( 0, 0, 0, 0 );

	public LinearLayout		mLinearLayout = null;
	public HorizontalScrollView mScrollView = null;
	public LinearLayout mRootLinear = null;
	/**
	 * Number of valid entries at the front of mCmdArray; slots past it hold leftover ids.
	 */
	public int mItemSize = 0;
	public int mPopupType = POPUPMENU_TYPE_GENERAL;

	public int[] mCmdArray = new int[POPUPMENU_MAX_ITEM_SIZE];
	
	public Handler mHandler = null;
	/**
	 * mShowRunnable dismisses the popup after the showing time, and mWaitRunnable delays the
	 * build. Both are created on first use and then reposted, never recreated.
	 */
	public Runnable mShowRunnable = null;
	public Runnable mWaitRunnable = null;

	public static final int POPUPMENU_MAX_ITEM_SIZE = 10;
		
	/**
	 * Raw pixel offset of the left and right arrow anchors from the popup edges; it is not scaled
	 * by density.
	 */
	public static final int POPUPMENU_ARROW_GAB = 33;
	public static final int POPUPMENU_VERTICAL_GAP = 25;
	public static final int POPUPMENU_TYPE_GENERAL	= 0;
	public static final int POPUPMENU_TYPE_CARET = 1;
	public static final int POPUPMENU_TYPE_ROTATE = 2;	
	public static final int POPUPMENU_SHOWING_TIME = 2500;
	public static final int POPUPMENU_WAIT_TIME = 300;
	public static final int POPUPMENU_MSG_NONE = 0;
	public static final int POPUPMENU_MSG_STARTTIMER = POPUPMENU_MSG_NONE+1;
	public static final int POPUPMENU_MSG_ENDTIMER = POPUPMENU_MSG_STARTTIMER+1;
	
	public static final int POPUPMENU_AROW_UPLEFT = 1;
	public static final int POPUPMENU_AROW_UPCENTER = 2;
	public static final int POPUPMENU_AROW_UPRIGHT = 3;
	public static final int POPUPMENU_AROW_UNDERLEFT = 4;
	public static final int POPUPMENU_AROW_UNDERCENTER = 5;
	public static final int POPUPMENU_AROW_UNDERRIGHT = 6;


	public static final int POPUP_CMDID_RUNHYPERLINK = 1;
	
	public int mDocType = 0;
	public String hyperlinkInfo = null;
	
	public int positionX = 0;
	public int positionY = 0;
	public int positionWidth = 0;
	public int positionHeight = 0;
	
	/**
	 * View tree: a root LinearLayout holds a HorizontalScrollView, which holds a horizontal row of
	 * buttons. The popup's own background is null and the scroll view draws the balloon. Outside
	 * touches are reported to the root as ACTION_OUTSIDE and close the popup. The popup is not
	 * focusable, so key input stays with the activity.
	 */
	public PdfPresentationPopupMenuWindow(Activity activity, View parentView) {
		super( activity );
		mHandler = new Handler();
		
		mActivity = activity;
		mParentView = parentView;

		mScrollView = new HorizontalScrollView(activity);
		mScrollView.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)  );

		mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation( LinearLayout.HORIZONTAL );
		mLinearLayout.setLayoutParams( new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		mLinearLayout.setGravity( Gravity.CENTER );
		mScrollView.addView( mLinearLayout );

		mRootLinear = new LinearLayout(activity);
		mRootLinear.setLayoutParams( new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT  ) );
		mRootLinear.addView( mScrollView );

		setContentView( mRootLinear );
		
		mScrollView.setBackgroundResource(R.drawable.popover_bg);
		setBackgroundDrawable(null);
		mRootLinear.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
					dismiss();
				}
				return false;
			}
		});
		
		setOutsideTouchable(true);
		setFocusable(false);
	}
	
	/**
	 * Maps a command id to its label; any unknown id gets an empty label.
	 */
	private String getResString(int nCmdId) { 

		Context context = mParentView.getContext();
		Resources res = context.getResources();

		switch ( nCmdId ){
			case POPUP_CMDID_RUNHYPERLINK:
				return res.getString(R.string.dm_run_hyperlink);
		}
		return "";
	}

	
	/**
	 * Restarts the auto-dismiss countdown at the full 2500 ms. It does nothing until doAction has
	 * created the runnable.
	 */
	private void UpdateTimer() {
		
		if ( mShowRunnable != null) {
			mHandler.removeCallbacks(mShowRunnable);
			mHandler.postDelayed(mShowRunnable, POPUPMENU_SHOWING_TIME );
		}
	}


	private boolean isExistCmd( int nCmdId ) {
		
		for ( int i = 0 ; i < mItemSize ; i++ ) {
			if ( mCmdArray[i] == nCmdId ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets the type, the selection rectangle and the command count, and removes the button
	 * views. It runs on every dismiss and before every rebuild, so buttons never pile up across
	 * shows.
	 */
	public void InitItem() {
		
		mPopupType = POPUPMENU_TYPE_GENERAL;
		mSelectRect.bottom = 0;
		mSelectRect.top = 0;
		mSelectRect.right = 0;
		mSelectRect.left = 0;
		mItemSize = 0;
		mLinearLayout.removeAllViews();
	}

	/**
	 * Ignores an id once 10 are stored and ignores any id already present, so the array holds at
	 * most 10 distinct commands.
	 */
	private void AddButton( int nCmdId ) {

		if ( mItemSize == POPUPMENU_MAX_ITEM_SIZE )			return;
		if ( isExistCmd( nCmdId )) 							return;

		mCmdArray[mItemSize] = nCmdId;
		mItemSize++;
	}

	public void setHyperlink(String info){
		hyperlinkInfo = info;
	}
	
	/**
	 * Coordinates are local to the parent view; setRect adds its global offset. Right and bottom
	 * take the same values as left and top, so the rectangle is a single point.
	 */
	public void setPosition(int filedPos_Left, int figldPos_Top){
		positionX = filedPos_Left;
		positionY = figldPos_Top;
		positionWidth = filedPos_Left;
		positionHeight = figldPos_Top;
	}

	/**
	 * Uses mCmdArray, mSelectRect and mParentRect as filled by AddButton and setRect. It returns
	 * without showing anything when there are no commands or the parent rectangle is empty.
	 */
	private void doAction() {

		if ( mItemSize == 0 )
			return;

		Context context = mParentView.getContext();
		// Pixels per dp. At density 2, the padding is 14 px, the minimum width 137 px, the divider
		// 1 px and the button height 78 px.
		float fDensity = Utils.dipToPx( context, 1 );

		int nParentWidth = mParentRect.width();
		int nParentHeight = mParentRect.height();
		int nClipTop = mParentRect.top;
		int nClipBottom = mParentRect.bottom;
		
		if ( nParentWidth == 0 && nParentHeight == 0 )		return;

		int btnPadding = (int)( 7 * fDensity );
		int minWidth = (int)( 68.5f * fDensity );
		int lineWidth = (int)( 0.5f * fDensity );

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Excute(v.getId());
			}
		};
		for ( int i = 0 ; i < mItemSize ; i++ ) {

			int  nId = mCmdArray[i];
			String strText = getResString( nId );

			// A thin divider goes before every button except the first.
			if ( i > 0 ) {
				View line = new View(context);
				line.setLayoutParams( new LinearLayout.LayoutParams(lineWidth, LayoutParams.MATCH_PARENT ));
				
				line.setBackgroundColor( mActivity.getResources().getColor( R.color.officeview_slideshow_popupmenu_color ) );
				mLinearLayout.addView( line );
			}
			//add button
			TextView button = new TextView( context );
			// The button id is the command id, so the shared click listener can pass v.getId()
			// straight to Excute.
			button.setId( nId );
			button.setText( strText );
			button.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
			button.setTextColor( mActivity.getResources().getColor( R.color.custom_dialog_text_color_default ) );
			button.setClickable( true );
			button.setBackgroundResource( R.drawable.bg_pressed_selector);

			button.setPadding( btnPadding, 0, btnPadding, 0 );
			button.setMinWidth( minWidth );
			button.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, (int)(39 * fDensity) ) );
			button.setGravity( Gravity.CENTER );

			button.setClickable( true );
			button.setOnClickListener( clickListener );
			mLinearLayout.addView( button );
		}

		// A spec of 0 means UNSPECIFIED in both directions, so the row reports its natural content
		// size.
		mLinearLayout.measure( 0, 0 );
		int nWidth = mLinearLayout.getMeasuredWidth();
		int nHeight = mLinearLayout.getMeasuredHeight();
		
		int nMargin = mScrollView.getPaddingLeft();
		nMargin += mScrollView.getPaddingRight();

		// The popup size is the content plus the scroll view's padding, which comes from the
		// balloon background.
		setHeight( nHeight + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom() );
		setWidth( nWidth + nMargin );

		// The selection is clamped to the visible vertical range of the parent and to 0..parent
		// width horizontally.
		if (mSelectRect.top < nClipTop) 			mSelectRect.top = nClipTop;
		if (mSelectRect.left < 0)	mSelectRect.left = 0;
		if (mSelectRect.bottom > nClipBottom) 		mSelectRect.bottom = nClipBottom;
		if (mSelectRect.right > nParentWidth)		mSelectRect.right = nParentWidth;

		int nPopupWidth = getWidth();
		int nPopupHeight = getHeight();
		int nSelectHeight = mSelectRect.bottom - mSelectRect.top;
		int nPopupVertical = -1;


		//find a-row: popup centered over the middle of the selection
		int nDivideX = (mSelectRect.right + mSelectRect.left)/2;

		// The popup is centered on the selection's middle, then kept within 0..nParentWidth. For
		// example, a middle of 40 and a width of 150 give -35, which becomes 0.
		int nPopupLeft = (int) (nDivideX - (nPopupWidth/2));
		if ( nPopupLeft < 0 ) {
			nPopupLeft = 0;
		} else {
			if ( nPopupLeft + nPopupWidth > nParentWidth ) {
				nPopupLeft = nParentWidth - nPopupWidth;
			}
		}

		// Three candidate arrow anchors: 33 px in from the left edge, the center, and 33 px in
		// from the right edge.
		int nPopupA = nPopupLeft + POPUPMENU_ARROW_GAB;
		int nPopupCenter = nPopupLeft + (nPopupWidth/2);
		int nPopupRight = nPopupLeft + nPopupWidth - POPUPMENU_ARROW_GAB;
		
		int nPopupArrow = -1;
		float nArrowA = -1, nArrowC = -1, nArrowR = -1, temp = 0;
		// Each anchor strictly inside the selection gets the larger of its two side-distance
		// ratios, which is 1 at the exact middle and grows as it moves off-center. Anchors outside
		// keep -1. For example, left 0, right 100 and anchor 25 give max(25/75, 75/25) = 3.
		if ( nPopupA >  mSelectRect.left && nPopupA < mSelectRect.right ) {
			nArrowA = (float)(nPopupA-mSelectRect.left)/(mSelectRect.right - nPopupA);
			temp = (float)(mSelectRect.right - nPopupA)/(nPopupA - mSelectRect.left);
			if ( nArrowA > temp ) {
				nArrowA = (float)(nPopupA-mSelectRect.left)/(mSelectRect.right - nPopupA);
			} else {
				nArrowA = (float)(mSelectRect.right - nPopupA)/(nPopupA - mSelectRect.left);
			}
		}
		if ( nPopupCenter >  mSelectRect.left && nPopupCenter < mSelectRect.right ) {
			nArrowC = (float)(nPopupCenter-mSelectRect.left)/(mSelectRect.right - nPopupCenter);			
			temp = (float)(mSelectRect.right - nPopupCenter)/(nPopupCenter - mSelectRect.left);
			if ( nArrowC > temp ) {
				nArrowC = (float)(nPopupCenter-mSelectRect.left)/(mSelectRect.right - nPopupCenter);				
			} else {
				nArrowC = (float)(mSelectRect.right - nPopupCenter)/(nPopupCenter - mSelectRect.left);	
			}
		}
		if ( nPopupRight >  mSelectRect.left && nPopupRight < mSelectRect.right ) {
			nArrowR = (float)(nPopupRight-mSelectRect.left)/(mSelectRect.right - nPopupRight);			
			temp = (float)(mSelectRect.right - nPopupRight)/(nPopupRight - mSelectRect.left);
			if ( nArrowR > temp ) {
				nArrowR = (float)(nPopupRight-mSelectRect.left)/(mSelectRect.right - nPopupRight);				
			} else {
				nArrowR = (float)(mSelectRect.right - nPopupRight)/(nPopupRight - mSelectRect.left);	
			}
		}	
		// Among the anchors with a score, the smallest score is chosen, with ties mostly going to
		// the center anchor.
		if ( nArrowA > 0 ) {
			if ( nArrowC > 0 ) {
				if ( nArrowR > 0 ) {
					if (nArrowA < nArrowR) {
						if( nArrowA < nArrowC ) {
							nPopupArrow = POPUPMENU_AROW_UPLEFT;
						} else {
							nPopupArrow = POPUPMENU_AROW_UPCENTER;
						}
					} else {
						if( nArrowR < nArrowC ) {
							nPopupArrow = POPUPMENU_AROW_UPRIGHT;
						} else {
							nPopupArrow = POPUPMENU_AROW_UPCENTER;
						}
					}
				} else {
					if( nArrowA < nArrowC ) {
						nPopupArrow = POPUPMENU_AROW_UPLEFT;
					} else {
						nPopupArrow = POPUPMENU_AROW_UPCENTER;
					}
				}
			} else {
				if ( nArrowR > 0 ) {
					if (nArrowA < nArrowR) {
						nPopupArrow = POPUPMENU_AROW_UPLEFT;
					} else {
						nPopupArrow = POPUPMENU_AROW_UPRIGHT;						
					}
				}else {
					nPopupArrow = POPUPMENU_AROW_UPLEFT;				
				}
			}
		} else {
			if ( nArrowC > 0 ) {
				if ( nArrowR > 0 ) {
					if ( nArrowR < nArrowC) {
						nPopupArrow = POPUPMENU_AROW_UPRIGHT;
					} else {
						nPopupArrow = POPUPMENU_AROW_UPCENTER;						
					}
				} else {
					nPopupArrow = POPUPMENU_AROW_UPCENTER;					
				}
			}else {
				if ( nArrowR > 0 ) {
					nPopupArrow = POPUPMENU_AROW_UPRIGHT;					
				}
			}
		}
		
		//find a-row (50% relate)
		if ( nPopupArrow == -1 ) {
			if( Math.abs(nPopupA - nDivideX) < Math.abs(nPopupCenter - nDivideX) ) {
				nPopupArrow = POPUPMENU_AROW_UPLEFT;
				if( Math.abs(nPopupA - nDivideX) < Math.abs(nPopupRight - nDivideX) ) {
					nPopupArrow = POPUPMENU_AROW_UPLEFT;
				} else {
					nPopupArrow = POPUPMENU_AROW_UPRIGHT;
				}
			} else {
				if( Math.abs(nPopupCenter - nDivideX) < Math.abs(nPopupRight - nDivideX) ) {
					nPopupArrow = POPUPMENU_AROW_UPCENTER;
				} else {
					nPopupArrow = POPUPMENU_AROW_UPRIGHT;
				}
			}
		}
		
		//GAP (Balloon + FocusRect)
		int nGap = POPUPMENU_VERTICAL_GAP;
		if ( mPopupType == POPUPMENU_TYPE_CARET ) {
			nGap = 6;
		}
		int nPopupTop = -1;
		int nPopupBottom = -1;
		//Find Position Y
		if ( mPopupType == POPUPMENU_TYPE_ROTATE ) {
			
			nPopupBottom = mSelectRect.bottom + nGap;
			if ( nSelectHeight > nParentHeight * 2.0f / 3.0f ) {//selection is taller than 2/3 of the parent: center on it
				nPopupVertical = mSelectRect.top + (nSelectHeight/2) - (nPopupHeight/2);
				nPopupBottom = -1;
			} else {
				//check under
				if ( nPopupBottom + nPopupHeight > nClipBottom ) {
					nPopupBottom = -1;
					//center
					nPopupVertical = mSelectRect.top + (nSelectHeight/2) - (nPopupHeight/2);
					if ( nPopupVertical + nPopupHeight > nClipBottom ) {
						nPopupVertical = mSelectRect.top + nGap;
						if ( nPopupVertical + nPopupHeight > nClipBottom ) {
							nPopupTop = mSelectRect.top - nGap - nPopupHeight;
							if ( nPopupTop < nClipTop ) {
								nPopupTop = nClipTop + nGap;
							}
							nPopupVertical = -1;
						}
					}
				}
			}
		} else {
			// The other types prefer above the selection. For example, top 200, height 80 and gap
			// 25 give 95. If that is above the clip top, it tries below at bottom + 27 (+4 for
			// caret), and if that passes the clip bottom, it centers on the selection.
			nPopupTop = mSelectRect.top - nGap - nPopupHeight;
			if ( nSelectHeight > nParentHeight * 2.0f / 3.0f ) {//selection is taller than 2/3 of the parent: center on it
				nPopupVertical = mSelectRect.top + (nSelectHeight/2) - (nPopupHeight/2);
				nPopupTop = -1;
			} else {
				//Empty Space check
				if ( nPopupTop < nClipTop ) {
					nPopupTop = -1;
					nPopupBottom = mSelectRect.bottom + 27;
					if (  mPopupType == POPUPMENU_TYPE_CARET )	nPopupBottom += 4;
					if ( nPopupBottom + nPopupHeight > nClipBottom ) {
						nPopupVertical = mSelectRect.top + (nSelectHeight/2) - (nPopupHeight/2);
						nPopupBottom = -1;
					}
				}
			}
		}

		// -1 marks an unset choice. A centered value wins, then the below position, then the above
		// position.
		if ( nPopupVertical == -1 ) {
			if ( nPopupBottom != -1 )	nPopupVertical = nPopupBottom;
			else 						nPopupVertical = nPopupTop;
		}

		// With NO_GRAVITY the offsets are taken from the window's top-left, in the same global
		// space that setRect produced.
		showAtLocation(mParentView, Gravity.NO_GRAVITY, nPopupLeft, nPopupVertical );

		// The first show creates the dismiss runnable, and later shows restart it through
		// UpdateTimer. Either way the popup closes 2500 ms after the latest show.
		if ( mShowRunnable == null) {
			mShowRunnable = new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			};
			mHandler.postDelayed(mShowRunnable, POPUPMENU_SHOWING_TIME );
		}else {
			UpdateTimer();
		}
	}
	
	/**
	 * Adds the parent's global offset from getGlobalVisibleRect to the local rectangle and stores
	 * the visible parent area. It returns true only when the selection overlaps that area under
	 * strict inequalities, and false when the parent is not visible at all.
	 */
	private boolean setRect( int nL, int nT, int nR, int nB) {

		Rect rc = new Rect();
		Point point = new Point();

		if ( mParentView.getGlobalVisibleRect(rc, point) ) {
			mSelectRect.left = nL+point.x;
			mSelectRect.top = nT+point.y;
			mSelectRect.right = nR+point.x;
			mSelectRect.bottom = nB+point.y;
			
			mParentRect.set( rc );
			
			// does mSelectRect intersect the visible parent rect?
			if ( mSelectRect.right > rc.left &&
					mSelectRect.left < rc.right &&
					mSelectRect.top < rc.bottom &&
					mSelectRect.bottom > rc.top
					) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cancels both pending runnables and clears every view, array and reference field, including
	 * the handler.
	 */
	public void PopupMenuFinalize() {
		
		if ( mShowRunnable != null)
			mHandler.removeCallbacks(mShowRunnable);
		mShowRunnable = null;
		
		if ( mWaitRunnable != null )
			mHandler.removeCallbacks( mWaitRunnable );
		mWaitRunnable = null;

		mHandler = null;
		
		mScrollView.removeAllViews();
		mRootLinear.removeAllViews();

		mActivity = null;
		mInterface = null;
		mParentView = null;
		
		mLinearLayout = null;
		mScrollView = null;
		mRootLinear = null; 
		
		mParentRect = null;
		mCmdArray = null;
	}

	/**
	 * Items are cleared before every dismiss, so the next show starts from an empty bar.
	 */
	@Override
	public void dismiss() {
		InitItem();
		super.dismiss();
	}
	/**
	 * Works as a debounce: an open popup is closed and its timers cancelled, and the build is
	 * posted 300 ms later. Each call within those 300 ms reposts the wait, so only the last call
	 * leads to a show.
	 */
	public void show() {

		if ( mParentView == null || mActivity == null )		return;

		if ( isShowing() ) {
			if ( mWaitRunnable != null ) {
				mHandler.removeCallbacks( mWaitRunnable );
			}
			if ( mShowRunnable != null) {
				mHandler.removeCallbacks(mShowRunnable);
			}
			dismiss();
		}

		//generate
		if ( mWaitRunnable == null ) {
			mWaitRunnable = new Runnable() {

				@Override
				public void run() {
					showFromRunnable();
				}
			};
			mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME );
		}
		else {
			mHandler.removeCallbacks( mWaitRunnable );
			if ( mShowRunnable != null) {
				mHandler.removeCallbacks(mShowRunnable);
			}
			mHandler.postDelayed(mWaitRunnable, POPUPMENU_WAIT_TIME );
		}		
	}
	
	/**
	 * The bar is rebuilt from the current hyperlinkInfo; with no link, nothing is shown.
	 */
	public void showFromRunnable() {
		InitItem();
		
		if(hyperlinkInfo != null){
			AddButton(POPUP_CMDID_RUNHYPERLINK);
			if ( setRect(positionX, positionY, positionWidth, positionHeight)) {
				doAction();
			}
		}
	}
	
	/**
	 * Does nothing unless the hyperlink feature flag is on and a link is set. With the external
	 * browser setting, the link goes to the SDK hyperlink listener. Otherwise http/https links
	 * (any case) open with ACTION_VIEW and mailto: links (exact case) open with ACTION_SENDTO.
	 * Other schemes are ignored, but the popup is still dismissed.
	 */
	public void Excute( int nCmdId ) {

		switch ( nCmdId ){
			case POPUP_CMDID_RUNHYPERLINK:
				if ( CMModelDefine.B.USE_HYPERLINK() ) {
					if(hyperlinkInfo == null)
						return;
					
					if ( B2BConfig.USE_ExternalBrowser() ) {
						InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink.setHyperlinkInfo( hyperlinkInfo );
					} else {
						String lowerUrl = hyperlinkInfo.toLowerCase();
						if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
							Intent intent = new Intent( Intent.ACTION_VIEW );
							intent.setData( Uri.parse( hyperlinkInfo ) );
							// The link is cleared before the activity starts, so a later show()
							// without a new setHyperlink shows nothing.
							hyperlinkInfo = null;
							mActivity.startActivity(intent);
						} else if (hyperlinkInfo.startsWith("mailto:")) {
							Intent intent = new Intent(Intent.ACTION_SENDTO);
							intent.setData( Uri.parse( hyperlinkInfo ) );
							hyperlinkInfo = null;
							mActivity.startActivity(intent);
						}
					}
				}
				break;
			default:
				break;
		}
		dismiss();
	}
		
}
