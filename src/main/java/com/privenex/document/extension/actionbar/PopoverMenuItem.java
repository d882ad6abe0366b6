/*
 * Builds one popover menu row as a horizontal layout, inflated from one of two layouts. The icon
 * row has an optional leading image, title text, an optional trailing image and an optional
 * selection mark; the check row has title text and a checkbox. The three icon-row constructors all
 * go through init, which fills missing arguments with a doc type of -1 and a trailing drawable of
 * 0. The row passes its enabled state to every child its layout supplied, and a click on the row
 * toggles the checkbox before normal click handling runs.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.branovex6.R;

public class PopoverMenuItem extends LinearLayout {

	/**
	 * Attached to the title text, which finds its paired leading image through the view's tag, so
	 * hovering the text highlights both. It returns false on every path, so the hover event is
	 * never consumed. On exit, a view with id ListItemText1 gets one fixed normal color and any
	 * other view gets a color state list back.
	 */
	private View.OnHoverListener m_SubtitleHoverListener = new OnHoverListener() {
		public boolean onHover(View v, MotionEvent event) {
			boolean performed_Flag = false;
			
			if( !v.isEnabled() )
				return false;
			
			TextView subtitle = (v instanceof TextView) ? (TextView)v : null;
			ImageView headerImage = (v.getTag() instanceof ImageView) ? (ImageView)v.getTag() : null;
			
			switch (event.getAction()) {
				case MotionEvent.ACTION_HOVER_ENTER:
					if( subtitle != null ) { 
						subtitle.setTextColor( getResources().getColor( R.color.cm_menu_item_name_hovered ) );
					}
					if( headerImage != null ) {
						headerImage.setHovered(true);
					}
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					if( subtitle != null ) {
						if( v.getId() == R.id.ListItemText1 ) {
							subtitle.setTextColor( getResources().getColor(R.color.actionbar_menu_text_color_normal));
						} else {
							subtitle.setTextColor( getResources().getColorStateList(R.color.actionbar_menu_text_color) );
						}
					}
						
					
					if( headerImage != null ) {
						headerImage.setHovered(false);
					}
					break;
			}
	
			return performed_Flag;
		}
	};
	
	/**
	 * Mirror of the text listener for the leading image: the image is the view itself and the
	 * title comes from its tag. Disabled views are skipped and the event is not consumed.
	 */
	private View.OnHoverListener mHoverListener = new OnHoverListener() {
		public boolean onHover(View v, MotionEvent event) {
			boolean performed_Flag = false;
			
			if( !v.isEnabled() )
				return false;
			
			TextView subtitle = (v.getTag() instanceof TextView) ? (TextView)v.getTag() : null;
			ImageView headerImage = (v instanceof ImageView) ? (ImageView)v : null;
			
			switch (event.getAction()) {
				case MotionEvent.ACTION_HOVER_ENTER:
					if( subtitle != null )
						subtitle.setTextColor( v.getResources().getColor( R.color.cm_menu_item_name_hovered ) );
					
					if( headerImage != null )
						headerImage.setHovered(true);
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					if( subtitle != null )
						subtitle.setTextColor( v.getResources().getColorStateList(R.color.actionbar_menu_text_color) );
					
					if( headerImage != null )
						headerImage.setHovered(false);
					break;
			}
			
			return performed_Flag;
		}
	};
		
	// Hover handling is switched off in this build.
	public boolean isHoveringOn(){
		return false;
	}

	/**
	 * Each constructor fills only the fields its layout provides. The check row leaves
	 * mBeforeImage, mAfterImage and mAfterCheck null, and the icon row leaves mCheckBox null,
	 * hence the null checks in setEnabled and isChecked.
	 */
	private View mBeforeImage;
	private View mAfterImage;
	private View mAfterCheck;
	
	private TextView mMiddleText;
	private CheckBox mCheckBox;
	
	public PopoverMenuItem(Activity activity, int nItemId, int nDrawableId, String itemTitle, boolean bCheck, boolean bEnable) {
		super(activity);
		init(activity, nItemId, nDrawableId, itemTitle, bCheck, bEnable, -1, 0);
	}
	
	public PopoverMenuItem(Activity activity, int nItemId, int nDrawableId, String itemTitle, boolean bCheck, boolean bEnable, int nDocType) {
		super(activity);
		init(activity, nItemId, nDrawableId, itemTitle, bCheck, bEnable, nDocType, 0);
	}
	
	public PopoverMenuItem(Activity activity, int nItemId, int nDrawableId, String itemTitle, boolean bCheck, boolean bEnable, int nDocType, int backDrawableId) {
		super(activity);
		init(activity, nItemId, nDrawableId, itemTitle, bCheck, bEnable, nDocType, backDrawableId);
	}
	
	/**
	 * A drawable id of 0 means no image: the view is hidden with GONE instead of being given a
	 * background. For example, the six-argument constructor passes backDrawableId 0, so the
	 * trailing image is gone.
	 */
	private void init(Activity activity, int nItemId, int nDrawableId, String itemTitle, boolean bCheck, boolean bEnable, int nDocType, int backDrawableId) {
		LayoutInflater inflator = activity.getLayoutInflater();
		inflator.inflate(R.layout.popover_menu_item, this, true);
		
		mBeforeImage = this.findViewById(R.id.before_image);
		
		mMiddleText = (TextView) this.findViewById(R.id.middle_text);
		
		mAfterImage = this.findViewById(R.id.after_image);
		mAfterCheck = this.findViewById(R.id.after_check);
		
		setContentDescription(itemTitle);

		if(nDrawableId != 0){
			mBeforeImage.setBackgroundResource(nDrawableId);
		}
		mBeforeImage.setVisibility((nDrawableId == 0)?View.GONE : View.VISIBLE);

		if(backDrawableId != 0){
			mAfterImage.setBackgroundResource(backDrawableId);
		}
		mAfterImage.setVisibility((backDrawableId == 0)?View.GONE : View.VISIBLE);
		
		mMiddleText.setText(itemTitle);
		
		// The selection icon is set only when the mark will be shown; an unchecked row leaves
		// mAfterCheck's background alone and hides it.
		if(bCheck) {
			setCheckImage(nDocType);
		}
		mAfterCheck.setVisibility(bCheck?View.VISIBLE : View.GONE);

		// Runs after every child field is assigned, so the enabled state reaches the children as
		// well as the row.
		setEnabled(bEnable);

		setClickable(true);
		setFocusable(true);

		// isHoveringOn returns false, so this block is skipped; when it runs, the text and image
		// store each other in their tags for the two listeners.
		if( isHoveringOn() ) {
			if ( mMiddleText != null ) {
				mMiddleText.setTag( mBeforeImage );
				mMiddleText.setOnHoverListener(m_SubtitleHoverListener);
			}

			if ( mBeforeImage != null ) {
				mBeforeImage.setTag( mMiddleText );
				mBeforeImage.setOnHoverListener(mHoverListener);
			}
		}
	}
	
	/**
	 * Maps a doc type to a selection icon: 2, 3 and 5 get their own icons, and anything else,
	 * including the -1 default from the six-argument constructor, gets the common icon.
	 */
	private void setCheckImage(int nDocType) {
		switch (nDocType) {
		case 2: {
			mAfterCheck.setBackgroundResource(R.drawable.ico_selection_xlsx);
		} break;
		case 3: {
			mAfterCheck.setBackgroundResource(R.drawable.ico_selection_pptx);
		} break;
		case 5: {
			mAfterCheck.setBackgroundResource(R.drawable.ico_selection_pdf);
		} break;
		default:
			mAfterCheck.setBackgroundResource(R.drawable.ico_selection_common);
			break;
		}
	}
	
	/**
	 * Check-row variant: the checkbox takes nItemId as its view id and is made non-clickable, so
	 * taps land on the row and the toggle happens in performClick.
	 */
	public PopoverMenuItem(Activity activity, int nItemId, String itemTitle, boolean bCheck, boolean bEnable) {
		super(activity);
		
		LayoutInflater inflator = activity.getLayoutInflater();
		inflator.inflate(R.layout.popover_menu_item_check, this, true);
		
		mMiddleText = (TextView) this.findViewById(R.id.middle_text);
		mCheckBox = (CheckBox) this.findViewById(R.id.after_check);
		mCheckBox.setId(nItemId);
		
		mMiddleText.setText(itemTitle);
		mCheckBox.setChecked(bCheck);
		mCheckBox.setClickable(false);
		setEnabled(bEnable);
		setClickable(true);
		setFocusable(true);
		
		if( isHoveringOn() ) {
			if ( mMiddleText != null ) {
				mMiddleText.setTag( mBeforeImage );
				mMiddleText.setOnHoverListener(m_SubtitleHoverListener);
			}

			if ( mBeforeImage != null ) {
				mBeforeImage.setTag( mMiddleText );
				mBeforeImage.setOnHoverListener(mHoverListener);
			}
		}
	}
	
	public boolean isChecked() {
		return ((mCheckBox != null) && mCheckBox.isChecked());
	}
	
	/**
	 * The toggle comes before super.performClick, so a click listener that reads isChecked sees
	 * the new state.
	 */
	public boolean performClick() {
		setCheckBoxToggle();
		return super.performClick();
	}

	public void setCheckBoxToggle() {
		if(mCheckBox != null) {
			mCheckBox.toggle();
		}
	}
	
	public void setEnabled(boolean enabled) {
	
		super.setEnabled(enabled);

		if(mBeforeImage != null){
			mBeforeImage.setEnabled(enabled);
		}
		if(mAfterCheck != null){
			mAfterCheck.setEnabled(enabled);
		}
		if(mMiddleText != null){
			mMiddleText.setEnabled(enabled);
		}
		if(mCheckBox != null){
			mCheckBox.setEnabled(enabled);
		}
		if(mAfterImage != null){
			mAfterImage.setEnabled(enabled);
		}	
	}
}
