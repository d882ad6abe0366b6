/*
 * Turns a list of action bar items into list rows. Each row comes from one layout and gets the
 * item's text, an optional left icon and the item's enabled flag. The adapter keeps the text view
 * it last filled in a public field. setOnHover does nothing here, so a subclass can override it to
 * act on that view. getView calls it only when isHoveringOn returns true.
 */
package com.privenex.filemanager.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileActionBarItem;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class FileActionBarAdapter extends BaseAdapter {
    private LayoutInflater m_oInflater;
    /**
     * The constructor swaps this for the caller's list reference, which may be null; getCount and
     * getItem guard against that.
     */
    private ArrayList<FileActionBarItem> m_oActionBarList = new ArrayList<FileActionBarItem>();
    private Context context;
    /**
     * Refers to whichever text view the latest getView call filled, either the icon-name view or
     * the plain-name view.
     */
    public TextView mTvText;
    
    public FileActionBarAdapter(final Context context, ArrayList<FileActionBarItem> oActionBarList) {
        this.context =context;
        m_oInflater = LayoutInflater.from(context);
        m_oActionBarList = oActionBarList;
    }
    
    @Override
    public int getCount() {
        if(m_oActionBarList == null || m_oActionBarList.isEmpty())
            return 0;
        
        return m_oActionBarList.size();
    }

    @Override
    public Object getItem(int position) {
        if(m_oActionBarList == null || m_oActionBarList.isEmpty())
            return null;
        
        // A position at or past the end returns null instead of throwing; with three items,
        // position 3 gives null. Negative positions are not checked.
        if(m_oActionBarList.size() <= position)
            return null;
        
        return m_oActionBarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    private boolean isHoveringOn(){
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = m_oInflater.inflate(R.layout.fm_actionbar_listitem, null);
        }

        FileActionBarItem oMenuItem = (FileActionBarItem) m_oActionBarList.get(position);

        LinearLayout rlLayout = (LinearLayout)convertView.findViewById(R.id.popup_layout);
        // An item uses the icon-name view if it has an icon or a service type other than -1. An
        // item with icon 0 and service type 3 takes the icon-name view with its drawable cleared.
        if (oMenuItem.m_nIconId != 0 || oMenuItem.m_nServiceType != -1) {
            //add image
            mTvText = (TextView)rlLayout.findViewById(R.id.popup_menu_icon_name);
            if (oMenuItem.m_nIconId != 0){
                mTvText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(oMenuItem.m_nIconId),null,null,null);
            }else {
                mTvText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                // Only the first row without an icon gets a small left padding.
                if(position == 0){
                    rlLayout.setPadding(5,0,0,0);
                }
            }
        } else {
            mTvText = (TextView)rlLayout.findViewById(R.id.popup_menu_name);  //text only
        }
            
        mTvText.setText(oMenuItem.m_strText);
        if( isHoveringOn() ){
            setOnHover();
        }
        mTvText.setVisibility(View.VISIBLE);
        
        // Disabled items are still drawn, and the row's enabled state is set from the item.
        convertView.setEnabled(oMenuItem.m_bEnable);    
        
        return convertView;
    }

    public void setOnHover(){};

}
