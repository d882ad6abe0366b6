/*
 * Binds a list of MultiListItem rows to a list widget, where each row's ITEM_TYPE chooses one of
 * four layouts, a view-type id, and how the row's text, icon, checkbox and right button are
 * filled. getItemViewType and getView switch on the same type, so a recycled view handed back to
 * getView has the layout its type needs. The adapter works on the caller's list directly, and
 * InsertItem, removeItem and onDrop change that list in place. Right-button taps on LIST_TYPE_02
 * rows are sent out as Messages on the Handler given to the constructor. mText and mImgIcon are
 * overwritten on each bind and hold the views of the row bound last, which setOnHover reads.
 */
package com.privenex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class MultiAdapter extends BaseAdapter {

    /**
     * Row kinds; getItemViewType and getView each switch on them, so a new constant needs a case
     * in both, plus a view-type id below getViewTypeCount.
     */
    public enum ITEM_TYPE
    {
        // for popover
        POPOVER_TYPE_01,			// Text +  Icon
        POPOVER_TYPE_03,
        POPOVER_TYPE_03_TEXT_EDITOR,

        // for list
        LIST_TYPE_02,			// Text + 1 Icon Button
    }

    /**
     * getView only compares this against SELECTED, so FALSE and DISABLE both leave the checkbox
     * unchecked.
     */
    public enum STATE_RIGHT_BUTTON{
        FALSE,
        SELECTED,
        DISABLE,
    }

    /**
     * Passed to GUIStyleInfo.getPopoverItemBGSelector each time a POPOVER_TYPE_03 row is bound; a
     * change made through setStyleType shows on rows bound after it.
     */
    public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    private LayoutInflater mInflater;
    /**
     * The caller's list itself, not a copy; positions in getView, the right-button tag and
     * BUTTON_POS all index into it.
     */
    private ArrayList<MultiListItem> mItem;
    /**
     * Reassigned on every getView, so it holds the icon of the row bound last, not of any
     * particular row.
     */
    public ImageView mImgIcon;
    public TextView mText;
    /**
     * Set only by the four-argument constructor and false otherwise; read only when the last
     * POPOVER_TYPE_03 row is bound.
     */
    private boolean mIsViewerMode;


    /**
     * Only POPOVER_TYPE_03 rows get a holder, stored as the view's tag; other types look up their
     * views with findViewById on every bind.
     */
    public class ViewHolder {
        public RelativeLayout mfind_item_layout;

    }

    /**
     * With no Handler, LIST_TYPE_02 right buttons are shown but get no click listener.
     */
    public MultiAdapter(Context context, ArrayList<MultiListItem> arItem)
    {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItem = arItem;
    }

    /**
     * Receives right-button messages; null when the two-argument constructor was used.
     */
    private Handler mHandler;

    public MultiAdapter(Context context, ArrayList<MultiListItem> arItem, Handler handler)
    {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItem = arItem;
        mHandler = handler;
    }
    
    public MultiAdapter(Context context, final ArrayList<MultiListItem> arItem, Handler handler, boolean isViewerMode)
    {
    	super();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItem = arItem;
        mHandler = handler;
        mIsViewerMode = isViewerMode;
    }

    public int getCount()
    {
        return mItem.size();
    }

    public MultiListItem getItem(int position)
    {
        return mItem.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever items are inserted, removed or
        // dropped.
        return position;
    }
    
    public int getViewTypeCount()
    {
    	// This must exceed the largest id getItemViewType returns (8), because the list expects
    	// type ids from 0 up to this count minus one.
    	return 9;
    }
    
    /**
     * Maps POPOVER_TYPE_01 to 2, LIST_TYPE_02 to 5, POPOVER_TYPE_03 to 7 and
     * POPOVER_TYPE_03_TEXT_EDITOR to 8, and any other value to 0; rows with equal ids can share
     * recycled views.
     */
    public int getItemViewType(int position) {
    	int id = 0;
        switch( mItem.get(position).getPopoverType() ) {
        // normal
        case POPOVER_TYPE_01:
                id = 2;
                break;

        case LIST_TYPE_02:
            id = 5;
            break;
        case POPOVER_TYPE_03:
            id = 7;
            break;
         case POPOVER_TYPE_03_TEXT_EDITOR:
             id = 8;
             break;
        default:
            break;
        }
        
        return id;
    }

    @SuppressLint({ "InflateParams", "NewApi" })
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null except for POPOVER_TYPE_03 rows, the only case that reads it.
        ViewHolder holder = null;

        View view;
        int Layout=0;

        if (convertView == null)
        {
            switch( mItem.get(position).getPopoverType() )
            {
            // normal
            case POPOVER_TYPE_01:
                    Layout = R.layout.listitem_2_icon;
                    break;

            case LIST_TYPE_02:
                Layout = R.layout.listitem_1_btn;
                break;
            case POPOVER_TYPE_03:
                Layout = R.layout.listitem_1_checkbox;
                break;
                
            case POPOVER_TYPE_03_TEXT_EDITOR:
                Layout = R.layout.listitem_1_btn_checkbox;
                break;
            default:
                break;
            }
            // Inflated with no parent and attachToRoot false; the list attaches the returned view
            // itself.
            view = mInflater.inflate(Layout, null, false);

            if( mItem.get(position).getPopoverType() == ITEM_TYPE.POPOVER_TYPE_03 )
            {
                holder = new ViewHolder();
                holder.mfind_item_layout = (RelativeLayout) view.findViewById(R.id.find_item_layout);
                view.setTag(holder);
            }
        }
        else
        {
            // The list only passes back a view built for the same view type, so the lookups below
            // find the views of the expected layout.
            view = convertView;

            if( mItem.get(position).getPopoverType() == ITEM_TYPE.POPOVER_TYPE_03 )
            {
                holder = (ViewHolder) view.getTag();
            }
        }

        // Binding runs on both new and recycled views, so any state a branch sets on one row stays
        // on the view unless the next bind sets it again.
        switch( mItem.get(position).getPopoverType() )
        {
        // normal
        case POPOVER_TYPE_01: // Text + Icon
        {
            mText = (TextView) view.findViewById(R.id.ListItemText1);
            if (mText != null)
            {
                mText.setText(mItem.get(position).getTextView());
                if( mItem.get(position).isEnable() )
                    mText.setEnabled(true);
                else
                    mText.setEnabled(false);

                mText.setSelected(true);
            }

            mImgIcon = (ImageView) view.findViewById(R.id.ListItemIcon1);
            if (mImgIcon != null) {
                mImgIcon.setBackgroundResource(mItem.get(position).getButtonId());

                if( mItem.get(position).isEnable() )
                    mImgIcon.setEnabled(true);
                else
                    mImgIcon.setEnabled(false);
            }
        }
            break;

        case LIST_TYPE_02:   // Text + 1 Button (Submit, X)
        {
            mText = (TextView) view.findViewById(R.id.ListItemText1);
            if (mText != null)
            {
                mText.setText(mItem.get(position).getTextView());
            }

            // Both the image and the touch listener are reapplied on each bind, which replaces the
            // ones left from the item this view showed before.
            final ImageView imgRight = (ImageView) view.findViewById(R.id.RightButton);
            imgRight.setImageResource(mItem.get(position).getButtonId());
            // Routes touches on the row, so taps on the right button reach the button while taps
            // elsewhere stay with the list row.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Moves are passed on unhandled, so the list can still scroll.
                    if( event.getAction() == MotionEvent.ACTION_MOVE ){
                        return false;
                    }
                    
                    int x = (int)event.getRawX();
                    int y = (int)event.getRawY();
                    if( v instanceof LinearLayout ){
                        LinearLayout layout = (LinearLayout)v;
                        // Child index 1 is taken as the right button, so this routing only acts
                        // when the row's root is a LinearLayout with that child; otherwise every
                        // touch falls through to the row.
                        View btn = layout.getChildAt(1);
                        if( btn == null )
                            return false;
                        
                        Rect hitRect = new Rect();
                        btn.getGlobalVisibleRect(hitRect);
                        // A tap whose raw coordinates fall inside the button's global visible rect
                        // is forwarded to the button and consumed, so the row gets no click; a tap
                        // elsewhere marks the button unclickable and returns false, so the list
                        // handles the row tap.
                        if( hitRect.contains(x, y) ){
                            btn.setClickable(true);
                            btn.dispatchTouchEvent(event);
                            return true;
                        }
                        
                        btn.setClickable(false);
                    }
                    
                    return false;
                }
            });
            
            if( mItem.get(position).isEnable() ){
                imgRight.setVisibility(View.VISIBLE);
                // The position is stored as a tag and read back at click time, so the message
                // carries the row the view shows now, not the one it showed when the listener was
                // set.
                imgRight.setTag(position);
                imgRight.setImageResource( mItem.get(position).getButtonId() );
                // submit box를 눌렀을때
                if( mHandler != null ) {
                	imgRight.setOnClickListener(new View.OnClickListener() {     
                		@Override
                		public void onClick(View v) {
                			
                			// The tag is the Integer set above; toString and parseInt turn it back
                			// into the row index.
                			int pos = Integer.parseInt(v.getTag().toString());
                			
                			CMLog.d("MulitiAdapter", "position = " + pos);
                	
                			// LIST_RIGHT_BTN set to true marks a right-button tap, and BUTTON_POS
                			// carries the row index into the adapter's list.
                			Message msg = mHandler.obtainMessage();
                			Bundle data = new Bundle();
                			data.putBoolean("LIST_RIGHT_BTN", true);
                			data.putInt("BUTTON_POS", pos);
                			msg.setData(data);
                			mHandler.sendMessage(msg);
                		}
                	});
                }
            }
            else{
                // GONE hides the button and frees its space, and a hidden view receives no taps
                // even if it still has a listener from an earlier bind.
                imgRight.setVisibility(View.GONE);
            }
        }
            break;

        case POPOVER_TYPE_03:		// Text + CheckBox
        {
            mText = (TextView) view.findViewById(R.id.ListItemText1);

            // holder is only assigned for this type, so this read depends on the view having been
            // created or recycled as a POPOVER_TYPE_03 row.
            RelativeLayout layout = holder.mfind_item_layout;

            // Each position branch below applies this same selector, so the style type alone
            // decides the background of an enabled row.
            int resid = GUIStyleInfo.getPopoverItemBGSelector(mStyleType);

            if( position == 0 )
            {
                layout.setBackgroundResource(resid);
            }
            else if( position == getCount()-1 )
            {
                if( mIsViewerMode )
                    layout.setBackgroundResource(resid);
                else
                    layout.setBackgroundResource(resid);
            }
            else{
                layout.setBackgroundResource(resid);
            }

            if (mText != null)
            {
                mText.setText( mItem.get(position).getTextView());
                // The text is made unfocusable, so focus and taps go to the row rather than the
                // text.
                mText.setFocusable(false);
                mText.setFocusableInTouchMode(false);
            }

            CheckBox checkbox = (CheckBox) view.findViewById(R.id.CheckBox01);
            // On enabled rows the row is enabled and activated, and the checkbox ends up checked
            // only when the item's state is SELECTED; the checkbox is not clickable, so only item
            // data sets it.
            if( mItem.get(position).isEnable() ){
                view.setEnabled(true);
                view.setActivated(true);
                if(checkbox != null )
                {
                    checkbox.setClickable(false);
                    checkbox.setFocusable(false);
                    checkbox.setChecked(true);
                    if( mItem.get(position).getRightBtnState() == STATE_RIGHT_BUTTON.SELECTED )
                    {
                        checkbox.setChecked(true);
                    }
                    else
                    {
                        checkbox.setChecked(false);
                    }
                }
                mText.setEnabled(true);

                // When Utils.isAboveLOLLIPOP holds, the item's drawable becomes the checkbox
                // background with the button drawable cleared; otherwise it is used as the button
                // drawable.
                if( Utils.isAboveLOLLIPOP() )
                {
                    checkbox.setButtonDrawable(null);
                    checkbox.setBackgroundResource(mItem.get(position).getButtonId());
                }
                else
                {
                    checkbox.setButtonDrawable(mItem.get(position).getButtonId());
                }
            }
            else{

                // On disabled rows the checkbox is unchecked with no background, the text and row
                // are disabled, the row background is cleared and the radio-off drawable replaces
                // the item's.
                if( checkbox != null ){

                    checkbox.setClickable(false);
                    checkbox.setFocusable(false);
                    checkbox.setChecked(false);
                    checkbox.setBackground(null);
                }
                mText.setEnabled(false);
                view.setEnabled(false);
                view.setActivated(false);
                layout.setBackground(null);
                checkbox.setButtonDrawable(R.drawable.btn_radio_off_n);

            }
        }
            break;
            
        case POPOVER_TYPE_03_TEXT_EDITOR:		// Text + CheckBox + Icon
        {
            mText = (TextView) view.findViewById(R.id.ListItemText1);
            if( mText != null )
            {
                mText.setText( mItem.get(position).getTextView() );
                mText.setEnabled( mItem.get(position).isEnable() );
            }

            mImgIcon = (ImageView) view.findViewById(R.id.ListItemIcon1);
            if (mImgIcon != null)
            {
                mImgIcon.setBackgroundResource(mItem.get(position).getButtonId());
                if( mItem.get(position).isEnable() )
                    mImgIcon.setEnabled(true);
                else
                    mImgIcon.setEnabled(false);
            }

            // This layout's checkbox id is checkBox01, while listitem_1_checkbox uses CheckBox01.
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox01);
            
            if( checkbox != null)
            {
                checkbox.setClickable(false);
                checkbox.setFocusable(false);
                checkbox.setChecked(true);
                if( mItem.get(position).getRightBtnState() == STATE_RIGHT_BUTTON.SELECTED )
                {
                    checkbox.setChecked(true);
                }
                else
                {
                    checkbox.setChecked(false);
                }
                // The item's button id feeds both the icon background above and this checkbox
                // button drawable.
                checkbox.setButtonDrawable(mItem.get(position).getButtonId());
            }
            
            // The rightButton view is a TextView that repeats the text of ListItemText1.
            TextView textView = (TextView)view.findViewById(R.id.rightButton);
            textView.setText(mText.getText());
            // The icon is hidden on every row after being filled above.
            mImgIcon.setVisibility(View.GONE);
            // Only the row at position 2 shows the right-side text alone, and every other row
            // shows text and checkbox; both branches set all three visibilities, so a recycled
            // view is fully reset.
            if(position == 2){
                mText.setVisibility(View.GONE);
                checkbox.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }else{
                mText.setVisibility(View.VISIBLE);
                checkbox.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        }
            break;
        default:
            break;
        }

        // isHoveringOn returns false, so no hover listeners are attached here.
        if( isHoveringOn() ){
            setOnHover(mItem.get(position).getPopoverType());
        }

        return view;
    }
    
    public boolean isHoveringOn()
    {
        return false;
    }
    
    /**
     * Attaches listeners to mText and, for text-editor rows, to mImgIcon, which are the views of
     * the row bound last, so it only fits right after that row's getView.
     */
    public void setOnHover( ITEM_TYPE type )
    {
        if( !isHoveringOn() )
            return;
        
        switch (type) {
            
        case POPOVER_TYPE_03_TEXT_EDITOR:
        {
            mText.setOnHoverListener(m_SubtitleHoverListener);
            mImgIcon.setOnHoverListener(mHoverListener);
        }
            break;
            
        default:
        {
            mText.setOnHoverListener(m_SubtitleHoverListener);
        }
            break;
        }
    }
    
    /**
     * Changes the shared list in place; positions after the insert point move up by one.
     */
    public void InsertItem(int position, MultiListItem item)
    {
    	mItem.add(position, item);
    }

    public void removeItem(int position)
    {
    	mItem.remove(position);
    }
    
	/**
	 * Removal happens before insertion, so "to" counts positions in the shortened list: for
	 * [A,B,C,D], onDrop(0,2) removes A, leaving [B,C,D], then inserts at 2, giving [B,C,A,D].
	 */
	public void onDrop(int from, int to)
    {
    	MultiListItem listitem = (MultiListItem) getItem(from);
    	
    	removeItem(from);
    	InsertItem(to, listitem);
    	
    }
    
    /**
     * Only POPOVER_TYPE_01 rows follow the item's enable flag; every other type reports enabled,
     * so the list treats it as selectable even when its item is disabled.
     */
    @Override
    public boolean isEnabled(int position)
    {
        switch( mItem.get(position).getPopoverType() )
        {
        case POPOVER_TYPE_01:
            return mItem.get(position).isEnable();
        default:
            return true;
        }
    }
    
    public void setStyleType(GUIStyleInfo.StyleType type){
        mStyleType = type;
    }
    
    /**
     * Hover for text views: on enter it paints the hovered color and marks any ImageView kept in
     * the view's tag as hovered, and on exit it restores both; returning false leaves the event to
     * the view.
     */
    private View.OnHoverListener m_SubtitleHoverListener = new View.OnHoverListener() {
        
        @Override
        public boolean onHover(View v, MotionEvent event) {

            // Disabled views get no hover effect.
            if( !v.isEnabled() )
                return false;
            
            TextView tv = (v instanceof TextView) ? (TextView)v : null;
            ImageView imgButton = (v.getTag() instanceof ImageView) ? (ImageView)v.getTag() : null;
            switch( event.getAction() )
            {
            case MotionEvent.ACTION_HOVER_ENTER:
            {
                if( tv != null )
                    tv.setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
                if(imgButton != null)
                    imgButton.setHovered(true);
            }
            break;
            
            case MotionEvent.ACTION_HOVER_EXIT:
            {
                if( tv != null ){
                    // ListItemText1 returns to a single normal color, while other text views get
                    // the color state list so their color follows view state.
                    if( v.getId() == R.id.ListItemText1 )
                        tv.setTextColor(v.getResources().getColor(R.color.actionbar_menu_text_color_normal));
                    else
                        tv.setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
                }
                if(imgButton != null)
                    imgButton.setHovered(false);
            }
            break;
            
            default:
                break;
            }
            return false;
        }
    };
    
    /**
     * The mirror of the text listener for icon views: the view is the ImageView, any TextView kept
     * in its tag gets the color change, and on exit the state-list color is always used.
     */
    private View.OnHoverListener mHoverListener = new View.OnHoverListener() {
        
        @Override
        public boolean onHover(View v, MotionEvent event) {

            if( !v.isEnabled() )
                return false;
            
            ImageView imgButton = (v instanceof ImageView) ? (ImageView)v : null;
            TextView tv = (v.getTag() instanceof TextView) ? (TextView)v.getTag() : null;
            switch( event.getAction() )
            {
            case MotionEvent.ACTION_HOVER_ENTER:
            {
                if( tv != null )
                    tv.setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
                if(imgButton != null)
                    imgButton.setHovered(true);
            }
            break;
            
            case MotionEvent.ACTION_HOVER_EXIT:
            {
                if( tv != null ){
                        tv.setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
                }
                if(imgButton != null)
                    imgButton.setHovered(false);
            }
            break;
            
            default:
                break;
            }
            return false;
        }
    };
    
}
