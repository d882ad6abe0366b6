/*
 * Builds the animation option popup for the slide animation screen from parallel arrays of row
 * data. It marks as selected each row whose id matches the ordinal of the activity's current
 * option fields. Rows are stacked in a vertical LinearLayout with thin divider lines between them,
 * and a non-clickable heading row is placed before certain entries. Which label source and which
 * selection fields are used depends on CMModelDefine.B.USE_ANIMATION_COMPONENT(). After building,
 * the popup measures its own content, shrinks its height to fit below the anchor, and shifts left
 * when it is too wide for the space to the anchor's right.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener,
																		 EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
	// Popup menu listing the animation options and their sub-option group headers.
	public class TranSitionPopupMenu extends PopupWindow implements LocaleChangeListener
	{		

		/**
		 * Anchor view stored by show; its global visible rect fixes the popup position and it is
		 * passed to showAtLocation.
		 */
		private View mParentView;
		private ScrollView mScrollView = null;
        private Activity mActivity = null;
		private LinearLayout mLinearlayout;
		
		private int mCount = 0;
		
		
		/**
		 * Parallel row arrays: index i across all five describes one row, and show reads only the
		 * first mCount entries of each.
		 */
		private int[] mMenuIDs = new int[20];
		private int[] mType    = new int[20];		
		private boolean[] mChecks = new boolean[20];
		private boolean[] mEnables = new boolean[20];
		private int[] mResIDs = new int[20];
		
		/**
		 * Every row shares this listener, so it can only tell rows apart by view id, which show
		 * sets to the row's menu id.
		 */
		public View.OnClickListener mClickListener;
		public void show( View parent)
		{
			// Dismissing first lets a repeated call rebuild the rows and recompute the position.
			if (this.isShowing()) 
				this.dismiss();
		
			// With no rows the popup stays dismissed.
			if (mCount == 0)
				return;
			
			
			// Pixels per dp: at density 2 the divider is 1px high with 2px side margins.
			float density = Utils.dipToPixel(mActivity, 1);
			mParentView = parent;
			// Rows are rebuilt on every show, so views from the previous call are cleared first.
			mLinearlayout.removeAllViews();
			
			for ( int i = 0; i < mCount; i++ )
			{
				// A divider goes before every row except the first, so n rows get n−1 of these
				// dividers.
				if( i > 0 )
				{
					ImageView imageView = new ImageView( mActivity );
					imageView.setBackgroundColor( 0xff373c44 );
					LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((float)density * 0.5));
					param.setMargins((int) density, 0, (int) density,0);
					imageView.setLayoutParams(param);
					
					mLinearlayout.addView( imageView );
				}				
	
				if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
					PopoverMenuItem item = new PopoverMenuItem( mActivity,
							mMenuIDs[i], mResIDs[i], getResStringExt(mMenuIDs[i], mType[i]),
							mChecks[i], mEnables[i] );
					item.setBackgroundResource(R.drawable.cm_bg_pressed_selector );
					// Only mPresetSubType decides the highlighted row in this branch.
					if (mMenuIDs[i] == mPresetSubType.ordinal()) {
						item.setSelected(true);
					}
					item.setId( mMenuIDs[i] );
					item.setOnClickListener( mClickListener );
					
					// The match is on label text, not id, so any row whose label equals the IN
					// sub-type label gets the direction heading and divider added before it.
					if( getResStringExt(mMenuIDs[i], mType[i]).equals(getResStringExt(( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal()), 0) ) ){
						MenuList menu_direction = new MenuList(mActivity, R.string.dm_sort_direction);
						mLinearlayout.addView( menu_direction );
						ImageView imageView = new ImageView( mActivity );
						imageView.setBackgroundColor( 0xff373c44 );
						LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((float)density * 0.5));
						param.setMargins((int) density, 0, (int) density,0);
						imageView.setLayoutParams(param);
						mLinearlayout.addView( imageView );
					}else if( getResStringExt(mMenuIDs[i], mType[i]).equals(getResStringExt(( SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal()), 1) ) ){
						MenuList menu_direction = new MenuList(mActivity, R.string.slide_ani_ico_entrance_07);
						mLinearlayout.addView( menu_direction );
						ImageView imageView = new ImageView( mActivity );
						imageView.setBackgroundColor( 0xff373c44 );
						LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((float)density * 0.5));
						param.setMargins((int) density, 0, (int) density,0);
						imageView.setLayoutParams(param);
						mLinearlayout.addView( imageView );						
					}
					
					mLinearlayout.addView( item );
				} else {
					PopoverMenuItem item = new PopoverMenuItem( mActivity,
							mMenuIDs[i], mResIDs[i], getResString(mMenuIDs[i], mType[i]),
							mChecks[i], mEnables[i] );
					item.setBackgroundResource( R.drawable.cm_bg_pressed_selector );
					// A row is selected if its id equals the ordinal of any of the four option
					// fields, whatever the row's type.
					if (mMenuIDs[i] == mDirectionType.ordinal()
							|| mMenuIDs[i] == mShapesType.ordinal() || mMenuIDs[i] == nSpokesType.ordinal() || mMenuIDs[i] == nVanishingPointType.ordinal() ) {
						item.setSelected(true);
					}

					item.setId( mMenuIDs[i] );
					item.setOnClickListener( mClickListener );

					// The direction heading is keyed to the label of ANIMATION_DIRECTION_TYPE.IN
					// with type 0, the shape heading to ANIMATION_SHAPE_TYPE.CIRCLE with type 1.
					if( getResString(mMenuIDs[i], mType[i]).equals(getResString( SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal(), 0) ) ){
						MenuList menu_direction = new MenuList(mActivity, R.string.dm_sort_direction);
						mLinearlayout.addView( menu_direction );
						ImageView imageView = new ImageView( mActivity );
						imageView.setBackgroundColor( 0xff373c44 );
						LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((float)density * 0.5));
						param.setMargins((int) density, 0, (int) density,0);
						imageView.setLayoutParams(param);
						mLinearlayout.addView( imageView );
					}else if( getResString(mMenuIDs[i], mType[i]).equals( getResString(SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE.ordinal(), 1) ) ){
						MenuList menu_direction = new MenuList(mActivity, R.string.slide_ani_ico_entrance_07);
						mLinearlayout.addView( menu_direction );
						ImageView imageView = new ImageView( mActivity );
						imageView.setBackgroundColor( 0xff373c44 );
						LinearLayout.LayoutParams param =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((float)density * 0.5));
						param.setMargins((int) density, 0, (int) density,0);
						imageView.setLayoutParams(param);
						mLinearlayout.addView( imageView );						
					}		
									
					mLinearlayout.addView( item );
				}
			}
			
			// Minimum width is 141.33dp rounded: at density 2, 282.66 + 0.5 truncates to 283px.
			float setMiniWidth = (float) (density * 141.33f  + 0.5);
			mLinearlayout.setMinimumWidth((int)setMiniWidth);
			
			// measure(0, 0) passes unspecified specs, giving the content's natural size before the
			// popup has layout params.
			mLinearlayout.measure( 0, 0 );
			// PopupWindow에 붙으면 Layout Params가 만들어지기 전에 Width값을 알 수 없기 때문에 직접 구해줌
			int nWidth = mLinearlayout.getMeasuredWidth();
			// The scroll view's padding is added so the popup size covers the padded content.
			int nHeight = mLinearlayout.getMeasuredHeight() + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
			nWidth += mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
			this.setWidth(nWidth);
			this.setHeight(nHeight);
			
			Rect rect = new Rect();
			mParentView.getGlobalVisibleRect(rect);
			int nAnchorX = rect.left;
			int nAnchorY = rect.bottom;
			// Right-aligns the popup with the anchor's right edge: anchor left 600 and width 100
			// with a popup 300 wide gives x 400.
			int pAnchorX = rect.left + rect.width() - (nWidth );
			
			Configuration config = mActivity.getResources().getConfiguration();
			int screenWidth = Utils.dipToPixel(mActivity, config.screenWidthDp);
			int screenHeight = Utils.dipToPixel(mActivity, config.screenHeightDp);;
			int midY = screenHeight/2;
			// Room to the right of and below the anchor: a screen 1920 high with anchor bottom
			// 1500 leaves 420, so a 600px popup is cut to 419.
			int xDelta = screenWidth - nAnchorX;
			int yDelta = screenHeight - nAnchorY;
			
			// 팝업창 높이가 화면보다 큰 경우 팝업창 높이 줄이기
			if (nHeight > yDelta)
			{
				nHeight = yDelta -1;
				this.setHeight(nHeight);
			}
			
			// 팝업창이 화면보다 큰 경우 앵커 우측 끝에 맞춰 왼쪽으로 펼쳐지도록 위치 조정
			if(nWidth > xDelta)
				nAnchorX = pAnchorX;
	
			
			
			// With LEFT | TOP gravity the x and y offsets place the popup's top-left corner at the
			// computed point.
			this.showAtLocation( mParentView, Gravity.LEFT | Gravity.TOP,   nAnchorX, nAnchorY );
		}
    
        
	}
	
	/**
	 * Heading row inflated from a layout resource; it is made non-clickable so tapping it does
	 * nothing.
	 */
	public class MenuList	extends LinearLayout
	{
		private TextView mMiddleText = null;
		
		public MenuList(Activity Context, int textID) {
			super(Context);
			Context.getLayoutInflater().inflate(R.layout.slide_show_animation_list_item, this, true);
			mMiddleText = (TextView) findViewById( R.id.slide_middle_text_1 );
			mMiddleText.setText(textID);
			setClickable(false);		
		}
	}	
	
	/**
	 * Default delay of 0, duration of 1000 and the trigger type used for previewing an animation.
	 */
	public interface SLIDEANIMATION_INTERFACE {
		public final int DEFALUT_DELAY  = 0;
		public final int DEFALUT_DURATION  = 1000;
		public final SlideAPI.ANIMATION_TRIGGER_TYPE DEFALUT_TRRIGERTYPE_PREVIEW = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	}

	/**
	 * Current option selections, all NONE until set; the popup compares row ids to their ordinals.
	 */
	private SlideAPI.ANIMATION_DIRECTION_TYPE mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE mShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;

	/**
	 * Selection used only when the animation component branch builds the rows.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

}
