/*
 * Builds and draws the option list for the file manager menu picked by the constructor's menu ID:
 * new document, sort, charset, unit, view mode or auto recovery cycle. initializeList fills the
 * items for that ID. getView draws each row with a marker that matches the adapter's state: the
 * sort arrow on the active sort field, or a checked radio button for the chosen charset, unit,
 * view mode or cycle. The setters only store state. A change shows when the rows are redrawn, for
 * example after notifyDataSetChanged, which also rebuilds the item list.
 */
package com.privenex.filemanager.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class FileManagerMenuAdapter extends BaseAdapter {

    private LayoutInflater m_oInflater;
    private ArrayList<FileManagerMenuItem> m_oItemList = new ArrayList<FileManagerMenuItem>();
    /**
     * Stays null when no context is given. getView applies it only to rows of the icon menu, not
     * the list popup.
     */
    private ColorStateList colorText = null;
    /**
     * Chooses the case in both initializeList and getView; an ID not handled there gives an empty
     * list.
     */
    private int m_nMenuId;
    private int m_nListType = 1;
    /**
     * Codes 1 to 6 match item IDs 30 to 35 in getView's sort marker table; the default 1 marks the
     * file name item.
     */
    private int m_nSortField = 1;
    /**
     * The chosen cycle; getView finds its row by formatting this number with the same string the
     * items were built from.
     */
    private int m_nAutoRecoveryCycle = 0x02;
    /**
     * Chooses between the list popup row layout and the icon menu row layout.
     */
    private boolean m_bListPopup = false;
    private boolean m_bAscending = true;
    private boolean m_bViewMode = true;
    private boolean m_bInchUnit = false;
    /**
     * Stays null until setCharset is called, and while it is null no charset row is checked.
     */
    private String m_strCharset;
    private Context m_oContext;
    private RuntimeConfig m_oConfig;
    
    /**
     * Holds a row's child views. getView builds a new holder for every row and does not keep it on
     * the view.
     */
    public class ViewHolder {
        public ImageView m_ivIcon;
        public TextView m_tvItem;
        public ImageView m_ivStat;
        public RadioButton m_rbStat;

        private ViewHolder() {}
    }
    
    public FileManagerMenuAdapter(Context context, int nMenuId, int nListType, int nSortField) {
        m_oInflater = LayoutInflater.from(context);
        m_oItemList = new ArrayList<FileManagerMenuItem>();
        if(context != null)
            colorText = context.getResources().getColorStateList(R.color.cm_list_item_name);
        m_oConfig = RuntimeConfig.getInstance();
        m_oContext = context;
        m_nMenuId = nMenuId;
        m_nListType = nListType;
        initializeList();
    }
    
    private void initializeList() {
        // Clearing first lets notifyDataSetChanged call this again without duplicating items.
        m_oItemList.clear();
        
        switch(m_nMenuId) {
            case 0: // new document
            {
                // New document items have IDs 20 to 26. Each pairs a file type icon with a
                // localized label and, for office formats, a suffix naming the format generation.
                m_oItemList.add(new FileManagerMenuItem(20, R.drawable.ico_file_doc, m_oContext.getString(R.string.po_menu_item_new_doc) + " (97-2003)"));
                m_oItemList.add(new FileManagerMenuItem(21, R.drawable.ico_file_docx, m_oContext.getString(R.string.po_menu_item_new_doc) + " (2007)"));
                m_oItemList.add(new FileManagerMenuItem(22, R.drawable.ico_file_xls, m_oContext.getString(R.string.po_menu_item_new_xls) + " (97-2003)"));
                m_oItemList.add(new FileManagerMenuItem(23, R.drawable.ico_file_xlsx, m_oContext.getString(R.string.po_menu_item_new_xls) + " (2007)"));
                m_oItemList.add(new FileManagerMenuItem(24, R.drawable.ico_file_ppt, m_oContext.getString(R.string.po_menu_item_new_ppt) + " (97-2003)"));
                m_oItemList.add(new FileManagerMenuItem(25, R.drawable.ico_file_pptx, m_oContext.getString(R.string.po_menu_item_new_ppt) + " (2007)"));
                m_oItemList.add(new FileManagerMenuItem(26, R.drawable.ico_file_txt, m_oContext.getString(R.string.po_menu_item_new_txt)));
            }
                break;
            case 6: // sort
            {
                // The recent sort is offered only for list type 5 and comes first there.
                if(m_nListType == 5)
                {
                    m_oItemList.add(new FileManagerMenuItem(35, -1, m_oContext.getString(R.string.po_menu_item_sort_recent)));
                }
                
                m_oItemList.add(new FileManagerMenuItem(30, -1, m_oContext.getString(R.string.cm_hint_filename)));
                m_oItemList.add(new FileManagerMenuItem(31, -1, m_oContext.getString(R.string.po_menu_item_sort_date)));

                // size sort is offered only for these list types
                switch(m_nListType)
                {
                    // For example, list type 2 gives name, date, type (three items), while list
                    // type 5 gives recent, name, date, size, type (five items).
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        m_oItemList.add(new FileManagerMenuItem(32, -1, m_oContext.getString(R.string.dm_size)));
                        break;
                }
                
                m_oItemList.add(new FileManagerMenuItem(34, -1, m_oContext.getString(R.string.fm_property_item_type)));
            }
                break;
            case 50: // charset
            {
                // Charset rows carry no ID or icon. The first is the platform default's display
                // name, and getView picks the selected row by comparing names as exact strings.
                m_oItemList.add(new FileManagerMenuItem(-1, -1, Charset.defaultCharset().displayName()));
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-932"));//Japanese
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-936"));     //Simplified Chinese
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-949"));         //Korean
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-950"));     //Traditional Chinese 

                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1251"));    //Cyrillic
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1252"));    //Western European languages and Latin American languages
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1253"));    //Greek
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1254"));    //Turkish
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1255"));    // Hebrew
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1256"));    //Arabic
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1257")); //Baltic 
                m_oItemList.add(new FileManagerMenuItem(-1, -1, "windows-1258")); //Vietnam
            }
                break;
                
            case 101: // unit
                // getView relies on this order: position 0 is centimetres and position 1 is
                // inches.
                m_oItemList.add(new FileManagerMenuItem(-1, -1, m_oContext.getString(R.string.str_unit_cm)));
                m_oItemList.add(new FileManagerMenuItem(-1, -1, m_oContext.getString(R.string.str_unit_inch)));
                break;
            case 11: // view mode
                // getView relies on this order: position 0 is view mode and position 1 is edit
                // mode.
                m_oItemList.add(new FileManagerMenuItem(-1, -1, m_oContext.getString(R.string.dm_view_mode)));
                m_oItemList.add(new FileManagerMenuItem(-1, -1, m_oContext.getString(R.string.dm_edit_mode)));
                break;
            case 12: // auto recovery cycle
                // Builds ten items for cycles 1 to 10 from a format string with the number filled
                // in. getView uses the same format to find the selected row.
                for(int i = 1; i < 11; ++i) {
                    String strName = String.format(m_oContext.getString(R.string.cm_setting_auto_recovery_cycle_item), i);
                    m_oItemList.add(new FileManagerMenuItem(-1, -1, strName));
                }    
                break;
        }
    }
    
    @Override
    public int getCount() {
        if(m_oItemList == null || m_oItemList.isEmpty())
            return 0;
        
        return m_oItemList.size();
    }

    @Override
    public Object getItem(int position) {
        if(m_oItemList == null || m_oItemList.isEmpty())
            return null;
        
        if(m_oItemList.size() <= position)
            return null;
        
        return m_oItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Must be set before rows are drawn, because it decides which row layout getView inflates.
     */
    public void isListPopup(boolean bPopup) {
        m_bListPopup = bPopup;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(m_bListPopup) {
            // Every call inflates a new row and ignores any recycled view, so radio checks and
            // visibility never carry over from another position.
            convertView = m_oInflater.inflate(R.layout.cm_menu_item, null);
        }
        else {
            convertView = m_oInflater.inflate(R.layout.cm_icon_menu_item, null);
        }
        
        ViewHolder holder = new ViewHolder();
        holder.m_ivIcon  = (ImageView)convertView.findViewById(R.id.cm_menu_icon);
        holder.m_tvItem = (TextView)convertView.findViewById(R.id.cm_menu_name);
        holder.m_ivStat = (ImageView)convertView.findViewById(R.id.cm_menu_stat);
        holder.m_rbStat = (RadioButton)convertView.findViewById(R.id.cm_menu_radio);
        
        // default
        convertView.setBackgroundColor(m_oContext.getResources().getColor(R.color.officeview_transparent));
        // Text colour from the colour state list is applied only to icon menu rows.
        if(!m_bListPopup)
            holder.m_tvItem.setTextColor(colorText);
        // Every child starts hidden, and each menu case below shows only the parts it uses.
        holder.m_ivIcon.setVisibility(View.GONE);
        holder.m_tvItem.setVisibility(View.GONE);
        holder.m_ivStat.setVisibility(View.GONE);
        holder.m_rbStat.setVisibility(View.GONE);
        
        // Unlike getItem there is no bounds check, so the position must be inside the item list.
        FileManagerMenuItem oMenuItem = m_oItemList.get(position);
        switch(m_nMenuId) {
            case 0:
                holder.m_tvItem.setText(oMenuItem.m_strName);
                holder.m_ivIcon.setBackgroundResource(oMenuItem.m_nIconId);
                holder.m_tvItem.setVisibility(View.VISIBLE);
                holder.m_ivIcon.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.m_rbStat.setVisibility(View.GONE);
                holder.m_tvItem.setText(oMenuItem.m_strName);
                holder.m_tvItem.setVisibility(View.VISIBLE);
                // Every sort row gets the arrow image for the current direction, but only the row
                // matching the sort field shows it.
                if(m_bAscending) {
                    holder.m_ivStat.setImageResource(R.drawable.fm_ico_sort_ascending);
                }
                else {
                    holder.m_ivStat.setImageResource(R.drawable.fm_ico_sort_descending);
                }
                
                // show the sort marker on the item matching the current sort field
                switch(m_nSortField)
                {
                    case 1:
                        if(oMenuItem.m_nMenuId == 30)
                        {
                            holder.m_ivStat.setVisibility(View.VISIBLE);
                        }
                        break;
                        
                    case 2:
                        if(oMenuItem.m_nMenuId == 31)
                        {
                            holder.m_ivStat.setVisibility(View.VISIBLE);
                        }
                        break;
                        
                    case 3:
                        if(oMenuItem.m_nMenuId == 32)
                        {
                            holder.m_ivStat.setVisibility(View.VISIBLE);
                        }
                        break;
                        
                    case 4:
                        if(oMenuItem.m_nMenuId == 33)
                        {
                            holder.m_ivStat.setVisibility(View.VISIBLE);
                        }
                        break;
                        
                    case 5:
                        if(oMenuItem.m_nMenuId == 34)
                        {
                            holder.m_ivStat.setVisibility(View.VISIBLE);
                        }
                        break;
                        
                    case 6:
                        if(oMenuItem.m_nMenuId == 35)
                        {
                            holder.m_ivStat.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                
                holder.m_ivIcon.setVisibility(View.GONE);
                break;
                
            case 50:
                holder.m_tvItem.setText(oMenuItem.m_strName);
                holder.m_tvItem.setVisibility(View.VISIBLE);
                holder.m_rbStat.setVisibility(View.VISIBLE);
                
                // A row is checked only when its name exactly equals the stored charset, so a name
                // that differs in case checks nothing.
                if(oMenuItem.m_strName.equals(m_strCharset))
                    holder.m_rbStat.setChecked(true);
                
                break;
            case 101:
                holder.m_tvItem.setText(oMenuItem.m_strName);
                holder.m_tvItem.setVisibility(View.VISIBLE);
                holder.m_rbStat.setVisibility(View.VISIBLE);
                // The selection is found by position: without inches position 0 is checked, and
                // with inches position 1.
                if(position == 0 && m_bInchUnit == false)
                {
                    holder.m_rbStat.setChecked(true);
                }
                else if(position == 1 && m_bInchUnit == true)
                {
                    holder.m_rbStat.setChecked(true);
                }
                
                // With custom dialogs enabled, the text colour is replaced by the custom dialog
                // default.
                if(CMModelDefine.B.USE_CUSTOM_DIALOG())
                    holder.m_tvItem.setTextColor(m_oContext.getResources().getColor(R.color.custom_dialog_text_color_default));
                
                break;
                
            case 11:
                holder.m_tvItem.setText(oMenuItem.m_strName);
                holder.m_tvItem.setVisibility(View.VISIBLE);
                holder.m_rbStat.setVisibility(View.VISIBLE);
                // View mode checks position 0 and edit mode checks position 1.
                if(position == 0 && this.m_bViewMode)
                    holder.m_rbStat.setChecked(true);
                else if(position == 1 && this.m_bViewMode == false)
                    holder.m_rbStat.setChecked(true);
                
                if(CMModelDefine.B.USE_CUSTOM_DIALOG())
                    holder.m_tvItem.setTextColor(m_oContext.getResources().getColor(R.color.custom_dialog_text_color_default));
                
                break;
            case 12:
                // The expected text for the current cycle. With cycle 2 this matches the second
                // item built in initializeList; a cycle outside 1 to 10 matches no row, so nothing
                // is checked.
                String strText = String.format(m_oContext.getString(R.string.cm_setting_auto_recovery_cycle_item), m_nAutoRecoveryCycle);

                holder.m_tvItem.setText(oMenuItem.m_strName);
                holder.m_tvItem.setVisibility(View.VISIBLE);
                holder.m_rbStat.setVisibility(View.VISIBLE);
                
                if(oMenuItem.m_strName.equals(strText))
                    holder.m_rbStat.setChecked(true);
                
                if(CMModelDefine.B.USE_CUSTOM_DIALOG())
                    holder.m_tvItem.setTextColor(m_oContext.getResources().getColor(R.color.custom_dialog_text_color_default));
                
                break;
        }
        
        return convertView;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // The items are rebuilt before observers are told, so each refresh draws from a freshly
        // generated list.
        initializeList();
        super.notifyDataSetChanged();
    }
    
    public void setAscending(boolean bAsc) {
        m_bAscending = bAsc;
    }
    
    public void setCharset(String strCharset) {
        m_strCharset = strCharset;
    }
    
    public void setInchUnit(boolean bInch) {
        m_bInchUnit = bInch;
    }
    
    public void setViewMode(boolean bView) {
        m_bViewMode = bView;
    }
    
    public void setAutoRecoveryCycle(int nCycle) {
        m_nAutoRecoveryCycle = nCycle;
    }
    
    /**
     * Takes one of the codes 1 to 6 that getView's sort marker table matches to item IDs 30 to 35.
     */
    public void setSortField(int sortField)
    {
        m_nSortField = sortField;
    }
}
