/*
 * An adapter built on MultiAdapter that wires hover feedback onto each row's text view, mText,
 * and, for the text-editor popover type only, its icon view, mImgIcon. The text listener recolours
 * the text on hover enter and exit, and sets the hovered state of an ImageView stored in its tag.
 * The icon listener does the reverse, setting its own hovered state and recolouring a TextView
 * stored in its tag. Both listeners pass through the same three gates and return false.
 */
package com.privenex.common;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SecMultiAdapter extends MultiAdapter {

	/**
	 * All three constructors forward their arguments unchanged to the matching MultiAdapter
	 * constructor.
	 */
	public SecMultiAdapter(Context a_context, ArrayList<MultiListItem> a_item)
	{
		super( a_context, a_item );
	}
	
    public SecMultiAdapter(Context a_context, ArrayList<MultiListItem> a_item, Handler a_handler)
	{
		super( a_context, a_item, a_handler );
	}
    
    public SecMultiAdapter(Context a_context, ArrayList<MultiListItem> a_item, Handler a_handler, boolean a_isViewerMode)
	{
		super( a_context, a_item, a_handler, a_isViewerMode );
	}
	
    @Override
    protected void setOnHover(ITEM_TYPE a_popoverType)
    {
    	// Only POPOVER_TYPE_03_TEXT_EDITOR also gets the icon listener; every other type hooks the
    	// text view alone.
    	switch ( a_popoverType )
    	{
    		case POPOVER_TYPE_03_TEXT_EDITOR:
    			mText.setOnHoverListener( m_SubtitleHoverListener );
    			mImgIcon.setOnHoverListener( mHoverListener );
    			break;
			default:
				mText.setOnHoverListener( m_SubtitleHoverListener );
				break;
    	}
    }
    
	private View.OnHoverListener m_SubtitleHoverListener = new View.OnHoverListener() {
		
		@Override
		public boolean onHover(View v, MotionEvent event) 
		{
			// When Utils.isAboveICS() is false, the listener changes nothing and only returns
			// false.
			if ( Utils.isAboveICS() )
			{
				if ( v.isEnabled() )
				{
					// A disabled view, or a false result from isHoveringOn, leaves every view
					// unchanged.
					if ( !isHoveringOn( v.getContext() ) )
						return false;

					if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) 
					{					
						((TextView)v).setTextColor( v.getResources().getColor( R.color.cm_menu_item_name_hovered ) );
						
					}
					else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) 
					{					
						// On exit, ListItemText1 gets a single normal colour, while other text
						// views get a colour state list so their state-dependent colours come
						// back.
						if ( v.getId() == R.id.ListItemText1 )
							((TextView)v).setTextColor( v.getResources().getColor( R.color.actionbar_menu_text_color_normal ) );
						else
							((TextView)v).setTextColor( v.getResources().getColorStateList( R.color.actionbar_menu_text_color ) );
					}
					
					// The tag links the text to its partner icon; a null tag or a tag of any other
					// type is ignored.
					Object oTag = v.getTag();
					if ( oTag != null && oTag instanceof ImageView )
					{
						final ImageView mIconHover = (ImageView)v.getTag();
						if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
							mIconHover.setHovered(true);
						else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
							mIconHover.setHovered(false);
					}
				}
			}
	    	// Returning false leaves the hover event unconsumed, so the view's default hover
	    	// handling still runs.
	    	return false;
		}
	};
	
	private View.OnHoverListener mHoverListener = new View.OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {
			
			if ( Utils.isAboveICS() )
			{
				if ( v.isEnabled() )
				{
					if ( !isHoveringOn( v.getContext() ) )
						return false;

					// The hovered state is toggled only when the listener is attached to an
					// ImageView.
					if ( v instanceof ImageView )
					{
						final ImageView mIconHover = (ImageView)v;
						if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
							mIconHover.setHovered(true);
						else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
							mIconHover.setHovered(false);
					}
					
					// Here the tag is expected to hold the row's TextView, which is recoloured to
					// match the icon's hover state.
					Object oTag = v.getTag();
					if ( oTag != null && oTag instanceof TextView )
					{
						if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
						{						
							((TextView)oTag).setTextColor( v.getResources().getColor( R.color.cm_menu_item_name_hovered ) );
							
						}
						else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
						{
							((TextView)oTag).setTextColor( v.getResources().getColorStateList( R.color.actionbar_menu_text_color ) );
						}
					}
				}
			}
			return false;
		}
	};
	
	/**
	 * Both listeners check this gate, and a false result makes them return before changing any
	 * view.
	 */
	private boolean isHoveringOn(Context a_context)
	{
		return false;
	}
}
