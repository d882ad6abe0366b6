/*
 * Extends the action bar adapter by overriding setOnHover to attach a hover listener to the text
 * view that getView filled last. On hover enter the listener turns the text to the hovered colour
 * and marks an ImageView held in the view's tag as hovered. On exit it restores the normal colour
 * or colour state list and clears the hover state. Disabled views are ignored, and the listener
 * returns false so the event can still reach other handling.
 */
package com.privenex.filemanager.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.base.file.FileActionBarItem;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class SecFileActionBarAdapter extends FileActionBarAdapter {

    public SecFileActionBarAdapter(Context context, ArrayList<FileActionBarItem> oActionBarList) {
        super(context, oActionBarList);
    }

    /**
     * One listener instance serves every row; it works only from the view it is given, so it keeps
     * no state per row.
     */
    private View.OnHoverListener m_SubtitleHoverListener = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            if (!v.isEnabled())
                return false;

            TextView textView = null;
            ImageView imageView = null;
            
            if(v instanceof TextView){
            	textView = (TextView)v;
            }
            
            if(v.getTag() instanceof ImageView){
            	imageView = (ImageView) v.getTag();
            }
            
            int action = event.getAction();
            switch (action)
            {
            case MotionEvent.ACTION_HOVER_ENTER:
                if ( textView != null) {
                    textView.setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
                }

                if (imageView != null) {
                    imageView.setHovered(true);
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                if ( textView != null) {
                    // A view with this ID gets one fixed colour; any other view gets a colour
                    // state list, which can change with the view's state.
                    if (v.getId() == R.id.ListItemText1) {
                        textView.setTextColor(v.getResources().getColor(R.color.actionbar_menu_text_color_normal));
                    } else {
                        textView.setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
                    }
                }

                if (imageView != null) {
                    imageView.setHovered(false);
                }
                break;
            }
            return false;
        }
    };
    
    @Override
    public void setOnHover(){
        mTvText.setOnHoverListener(m_SubtitleHoverListener);
    }
    
}
