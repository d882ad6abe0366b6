/*
 * A LinearLayout that builds a vertical list of tappable rows in one of several modes (font faces,
 * text styles, sheet cell formats) and reports taps to a Handler. Each initialize method inflates
 * or builds the rows, sets mLayerType and m_nButtonCount, and fills mLayerBtnList with the row
 * layouts and, in some modes, mTextBtnList with the text buttons inside them. The font-face and
 * text-style modes keep selection on the rows; the other modes keep it on the text buttons. A tap
 * clears the old selection, toggles the tapped view and sends a Message whose arg1 is a 1-based
 * row index and whose arg2 says whether that row is now selected. Call setStyleType and one
 * initialize method before the selection methods, and call addHandler before taps are expected to
 * be reported.
 */
package com.privenex.branovex6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The view is its own click listener for every inflated row, so onClick must map each row id to
 * its position. It also implements the locale callback so row texts can be reloaded from
 * resources.
 */
public class PanelList extends LinearLayout implements LocaleChangeListener, View.OnClickListener
{
    /**
     * Read during initialization by applyStyleType and by the radio-icon and background lookups,
     * so changing it afterwards does not restyle rows that already exist.
     */
    public GUIStyleInfo.StyleType mStyleType =GUIStyleInfo.StyleType.eCOMMON;
    
    /**
     * Copied into Message.what so the receiving Handler can tell which list sent the tap.
     */
    private int mHandlerId;
    private Handler mHandler;
    private Context mContext;
    /**
     * Stays null until the system-font branch of initializeFontFace runs. After that it holds the
     * engine's font names minus any skipped entries, in row order.
     */
    private String[] mSystemFontNames;
    /**
     * Exists only after the system-font branch runs. It shows the font currently in use, and
     * updateCurrentFontFace does nothing while it is null.
     */
    private Button mCurrentFontButton;

    /**
     * One of the LAYER_TYPE values. It decides whether selection, enabling and the isSelected
     * lookup use mLayerBtnList or mTextBtnList. Its default of 0 equals TEXT.
     */
    private int mLayerType;
    /**
     * Mode codes stored in mLayerType. applyStyleType compares against the literal 2, which is
     * LAYER_FONT_FACE.
     */
    public interface LAYER_TYPE    { 
        int TEXT     = 0;
        int IMAGE     = 1; 
        int LAYER_FONT_FACE = 2;
        int LAYER_LEFT = 4;
        int LAYER_LEFT_RIGHT = 5;    
        int TEXT_STYLE = 3;
        int SHEET_TEXT = 6;
    }
    
    /**
     * A string-array resource id for row labels, or the markers -1 and -2 passed for date and time
     * formats. onLocaleChanged uses these markers to re-fetch the format lists from SheetCellAPI
     * instead of reading a resource.
     */
    private int m_nTextArray;
    private int m_nImageArray;
    /**
     * The number of live rows. Every loop over either list uses it as its bound, so it must not
     * exceed the size of the list being walked.
     */
    private int m_nButtonCount;
    /**
     * When it is -1, onLocaleChanged leaves the title view alone. Only initializeFontFace sets it.
     */
    private int mTitleResId;

    
    /**
     * Row layouts in display order, so index i is the row whose 1-based message index is i+1.
     */
    private ArrayList<LinearLayout> mLayerBtnList;
    /**
     * The text button inside each row, in the same order as mLayerBtnList. It is filled only by
     * the sheet and text-style setups.
     */
    private ArrayList<Button> mTextBtnList;
    
    /**
     * The constructor only stores the context. No rows exist until an initialize method inflates
     * or builds them.
     */
    public PanelList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Collects the font rows button_01 up to button_N from the inflated layout, for N from 2 to 8,
     * in id order, and registers this view as their click listener. For example, with
     * m_nButtonCount 8 the list holds button_01 through button_08 at indices 0 to 7.
     */
    private void addEvenLayer()
    {
        LinearLayout button01;
        LinearLayout button02;
        LinearLayout button03;
        LinearLayout button04;
        LinearLayout button05;
        LinearLayout button06;
        LinearLayout button07;
        LinearLayout button08;

        mLayerBtnList = new ArrayList<LinearLayout>(m_nButtonCount);
        
        switch(m_nButtonCount)
        {
            case 2:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);                                                                        
                break;
            }
            case 3:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);            
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);
                button03 = (LinearLayout)findViewById(R.id.button_03);                    
                mLayerBtnList.add(button03);               
                break;
            }
            case 4:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);
                button03 = (LinearLayout)findViewById(R.id.button_03);                    
                mLayerBtnList.add(button03);
                button04 = (LinearLayout)findViewById(R.id.button_04);                    
                mLayerBtnList.add(button04);
                break;
            }
            case 5:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);
                button03 = (LinearLayout)findViewById(R.id.button_03);                    
                mLayerBtnList.add(button03);
                button04 = (LinearLayout)findViewById(R.id.button_04);                    
                mLayerBtnList.add(button04);
                button05 = (LinearLayout)findViewById(R.id.button_05);                   
                mLayerBtnList.add(button05);                                                                        
                break;
            }
            case 6:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);
                button03 = (LinearLayout)findViewById(R.id.button_03);                    
                mLayerBtnList.add(button03);
                button04 = (LinearLayout)findViewById(R.id.button_04);                    
                mLayerBtnList.add(button04);
                button05 = (LinearLayout)findViewById(R.id.button_05);                   
                mLayerBtnList.add(button05);
                button06 = (LinearLayout)findViewById(R.id.button_06);                    
                mLayerBtnList.add(button06);                                                                        
                break;
            }
            case 7:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);
                button03 = (LinearLayout)findViewById(R.id.button_03);                    
                mLayerBtnList.add(button03);
                button04 = (LinearLayout)findViewById(R.id.button_04);                    
                mLayerBtnList.add(button04);
                button05 = (LinearLayout)findViewById(R.id.button_05);                   
                mLayerBtnList.add(button05);
                button06 = (LinearLayout)findViewById(R.id.button_06);                    
                mLayerBtnList.add(button06);
                button07 = (LinearLayout)findViewById(R.id.button_07);                    
                mLayerBtnList.add(button07);                                                                    
                break;
            }
            case 8:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);
                button03 = (LinearLayout)findViewById(R.id.button_03);                    
                mLayerBtnList.add(button03);
                button04 = (LinearLayout)findViewById(R.id.button_04);                    
                mLayerBtnList.add(button04);
                button05 = (LinearLayout)findViewById(R.id.button_05);                   
                mLayerBtnList.add(button05);
                button06 = (LinearLayout)findViewById(R.id.button_06);                    
                mLayerBtnList.add(button06);
                button07 = (LinearLayout)findViewById(R.id.button_07);                    
                mLayerBtnList.add(button07);
                button08 = (LinearLayout)findViewById(R.id.button_08);                    
                mLayerBtnList.add(button08);                                                
                break;
            }
        }
        
        // Registering this view is what routes row taps into onClick, which turns the row id back
        // into a 1-based index.
        for (int i = 0; i < m_nButtonCount; i++ )
        {
            mLayerBtnList.get(i).setOnClickListener(this);            
        }
    }
    
    /**
     * The row ids in display order, so position i is the id for row i+1. The sheet setups index
     * into this array by row number, which caps a sheet list at 24 rows.
     */
    private final int[] mSheetLayoutId = {
            R.id.button_01, R.id.button_02, R.id.button_03, R.id.button_04, R.id.button_05, R.id.button_06 ,
            R.id.button_07, R.id.button_08, R.id.button_09, R.id.button_10 , R.id.button_11, R.id.button_12,
            R.id.button_13, R.id.button_14, R.id.button_15, R.id.button_16 , R.id.button_17, R.id.button_18,
            R.id.button_19, R.id.button_20, R.id.button_21, R.id.button_22 , R.id.button_23, R.id.button_24
            };
    
    /**
     * Gives the first view the top background, the view at index m_nButtonCount-1 the bottom
     * background and all others the middle one. For example, 8 rows give row 0 top, rows 1 to 6
     * middle and row 7 bottom. The bottom test uses m_nButtonCount, not the size of the list
     * passed in.
     */
    @SuppressWarnings("unchecked")
    public void applyStyleType(ArrayList<? extends View> aViews)
    {
        int i = 0;
        Iterator iter = aViews.iterator();
        while( iter.hasNext() )
        {
            View view = (View)iter.next();
            
            if( i==0 )
            {
                GUIStyleInfo.applyMultiTopButtonBackground(view, mStyleType);                
            }
            else if( m_nButtonCount-1 == i )
            {
                GUIStyleInfo.applyMultiBottomButtonBackground(view, mStyleType);
            }
            else
            {
                GUIStyleInfo.applyMultiMiddleButtonBackground(view, mStyleType);
            }
            i++;
        }
        
        // In font-face mode, each of the eight check images in the inflated layout also receives
        // the radio icon for the current style.
        if(mLayerType==2)
        {
            int nRadioRes = GUIStyleInfo.getRadioRes(mStyleType);
            
            ((ImageView)findViewById(R.id.button_01_check)).setImageResource(nRadioRes);
            ((ImageView)findViewById(R.id.button_02_check)).setImageResource(nRadioRes);
            ((ImageView)findViewById(R.id.button_03_check)).setImageResource(nRadioRes);
            ((ImageView)findViewById(R.id.button_04_check)).setImageResource(nRadioRes);
            ((ImageView)findViewById(R.id.button_05_check)).setImageResource(nRadioRes);
            ((ImageView)findViewById(R.id.button_06_check)).setImageResource(nRadioRes);
            ((ImageView)findViewById(R.id.button_07_check)).setImageResource(nRadioRes);
            ((ImageView)findViewById(R.id.button_08_check)).setImageResource(nRadioRes);
        }
    }
    
    /**
     * Deselects every row in the row-selection modes, or every text button in the others. Nothing
     * is reported to the Handler.
     */
    public void clearSelection()
    {
        if (mLayerType == LAYER_TYPE.LAYER_LEFT || mLayerType == LAYER_TYPE.LAYER_LEFT_RIGHT || mLayerType == LAYER_TYPE.LAYER_FONT_FACE || mLayerType == LAYER_TYPE.TEXT_STYLE)
        {
            for ( int i = 0; i < m_nButtonCount; i++ )
            {
                mLayerBtnList.get(i).setSelected(false);
            }
        }
        else
        {
            for ( int i = 0; i < m_nButtonCount; i++ )
            {
                mTextBtnList.get(i).setSelected(false);
            }        
        }        
    }
    
    /**
     * Returns the live list, so changes the caller makes to it are shared with this view.
     */
    public ArrayList<LinearLayout> getLinearBtnList()
    {
        return mLayerBtnList;
    }

    /**
     * Returns the 0-based index of the first selected entry, or -1 when nothing is selected or the
     * list is empty. The Handler receives the same position plus one.
     */
    public int getSelection()
    {
        if (mLayerType == LAYER_TYPE.LAYER_LEFT || mLayerType == LAYER_TYPE.LAYER_LEFT_RIGHT || mLayerType == LAYER_TYPE.LAYER_FONT_FACE || mLayerType == LAYER_TYPE.TEXT_STYLE)
        {
            if( mLayerBtnList.size() == 0 )
            {
                return -1;
            }        
            for ( int i = 0; i < m_nButtonCount; i++)
            {
                if ( mLayerBtnList.get(i).isSelected() )
                    return i;
            }
        }
        else
        {
            for ( int i = 0; i < m_nButtonCount; i++)
            {
                if( mTextBtnList.size() == 0 )
                {
                    return -1;
                }        
                if ( mTextBtnList.get(i).isSelected() )
                    return i;
            }
        }
        return -1;
    }
    
    /**
     * Before the system-font list is built, this asks the engine on every call and gets the
     * unfiltered names. Afterwards it returns the cached, filtered list.
     */
    public String[] getSystemFontNames()
    {
        if (mSystemFontNames == null)
            return EvInterface.getInterface().IGetSystemFontNames();
        else
            return mSystemFontNames;
    }
    

    /**
     * Builds the font-face list in one of two ways. When the system font list is enabled, it
     * creates every row in code from the engine's font names. Otherwise it inflates a fixed layout
     * of 8 rows.
     */
    public void initializeFontFace()
    {
        if ( B2BConfig.USE_SystemFontList() )
        {
            // The button count taken here from the resource array is temporary and is overwritten
            // by the number of rows actually built.
            m_nImageArray = R.array.fontfacelist_system;
            m_nButtonCount = getResources().getStringArray (m_nImageArray).length;
            mLayerType = LAYER_TYPE.LAYER_FONT_FACE;        
            mTitleResId = -1;
            
            int nRadioRes = GUIStyleInfo.getRadioRes(mStyleType);
            
            int nPx5 = Utils.dipToPixel(mContext, 5);
            
            List<String> fontList = new ArrayList<String>();
            
            mLayerBtnList = new ArrayList<LinearLayout>();
            
            setOrientation(VERTICAL);
            
            // 현재 font 영역.
            {
                // The first row shows the current font name. Tapping it checks that name against
                // the cached system names and shows a toast when no name matches, ignoring case.
                LinearLayout currentFontLayer = new LinearLayout(mContext, null, R.style.SelectionCustomListItem_LinearLayout);
                currentFontLayer.setOrientation(LinearLayout.HORIZONTAL);
                currentFontLayer.setGravity(Gravity.CENTER_VERTICAL);
                currentFontLayer.setBackgroundResource(GUIStyleInfo.getTextfieldBGRes(mStyleType)); 
                
                mCurrentFontButton = new Button(mContext, null, R.style.SelectionCustomListItem_View_Button);
                mCurrentFontButton.setPadding(nPx5*2, nPx5, nPx5, nPx5);  
                mCurrentFontButton.setText("");
                mCurrentFontButton.setTextColor(Color.BLACK);
                mCurrentFontButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)    // When Label Button is pressed
                    {   
                        // The hard-coded label checked next is replaced by SimSun before the
                        // comparison. This pairs with updateCurrentFontFace, which shows a
                        // localized string when the name is SimSun.
                        String strFontName = (String) ((TextView)v).getText();
                        
                        //  Check Scalable Contents.
                        
                        if (strFontName.equals("宋体"))
                        {
                            strFontName = "SimSun";
                        }
                                         
                        // mSystemFontNames is assigned after the row loop. It is already set by
                        // the time a user can tap this button.
                        boolean bScalable = false;
                        
                        for ( String fontName : mSystemFontNames  )
                        {
                            if ( fontName.toLowerCase().equals(strFontName.toLowerCase()) )
                            {
                                bScalable = true;
                                break;
                            }
                        }
                        
                        if ( !bScalable )
                        {
                            Toast.makeText( mContext, mContext.getText(R.string.font_not_exist_system_font_folder), Toast.LENGTH_SHORT).show();                        
                        }
                    }

                });                
                currentFontLayer.addView(mCurrentFontButton);
                addView(currentFontLayer);
            }
            
            // Label 영역 
            {
                // A second, non-clickable row that only carries the section label. It is not added
                // to mLayerBtnList, so selection indices count font rows only.
                LinearLayout labelLayer = new LinearLayout(mContext, null, R.style.SelectionCustomListItem_LinearLayout);
                labelLayer.setOrientation(LinearLayout.HORIZONTAL);
                labelLayer.setGravity(Gravity.CENTER_VERTICAL);
                
                Button labelLayerButton = new Button(mContext, null, R.style.SelectionCustomListItem_View_Button);
                labelLayerButton.setPadding(nPx5, nPx5, nPx5, nPx5);
                labelLayerButton.setText(mContext.getText(R.string.system_font_label));
                labelLayerButton.setTextColor(Color.BLACK);
                labelLayerButton.setClickable(false);
                
                labelLayer.addView(labelLayerButton);
                addView(labelLayer);
            }
            
            // nIndex counts only the fonts that are kept, so it is both the 1-based row index and
            // the message index. For example, names [A, STIXGeneral, B, C] give A index 1, B index
            // 2 and C index 3.
            String[] fontNames = EvInterface.getInterface().IGetSystemFontNames();
            
            int nIndex=1;
            for (int nCntIndex=0; nCntIndex<fontNames.length; nCntIndex++)
            {
                if ( "STIXGeneral".equals(fontNames[nCntIndex]) )
                        continue;
                
                // The first kept font gets the top style. The font in the engine array's last
                // position gets the bottom style, and the rest get the middle style. In the
                // example above, A is top, B is middle and C is bottom.
                int nCustomListLayoutStyleRes = R.style.SelectionCustomListItem_LinearLayout_Middle;
                if ( nIndex == 1 )                    // First Item
                {
                    nCustomListLayoutStyleRes = R.style.SelectionCustomListItem_LinearLayout_Top;
                }
                else if(nCntIndex==(fontNames.length-1))    // Last Item
                {
                    nCustomListLayoutStyleRes = R.style.SelectionCustomListItem_LinearLayout_Bottom;
                }
                
                final LinearLayout linearLayoutFontFaceList = new LinearLayout(mContext, null, nCustomListLayoutStyleRes);
                linearLayoutFontFaceList.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutFontFaceList.setGravity(Gravity.CENTER_VERTICAL);
                
                
                ImageView check = new ImageView(mContext, null, R.style.SelectionCustomListItem_View_ImageView);
                check.setImageResource(nRadioRes);
                linearLayoutFontFaceList.addView(check);
                
                Button buttonFont = new Button(mContext, null, R.style.SelectionCustomListItem_View_Button);
                buttonFont.setPadding(nPx5, nPx5, nPx5, nPx5);  
                buttonFont.setText(fontNames[nCntIndex]);
                buttonFont.setTextColor(Color.BLACK);
                linearLayoutFontFaceList.addView(buttonFont);
                
                // The tag stores the row's 1-based index as text. The click handler parses it
                // back, and because the tag equals the list position plus one, isSelected(index-1)
                // in onSendMessage checks this same row.
                linearLayoutFontFaceList.setTag(String.valueOf(nIndex));
                linearLayoutFontFaceList.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Clearing first means the tapped row is always unselected before the
                        // toggle. The toggle therefore leaves it selected, and arg2 becomes 1.
                        clearSelection();
                        if(v.isSelected()){v.setSelected(false);}else{v.setSelected(true);}
                        int nTmpIndex = Integer.parseInt( (String) v.getTag() );
                        onSendMessage( nTmpIndex );
                    }
                });
                if(nIndex==1)
                {                    
                    GUIStyleInfo.applyMultiTopButtonBackground(linearLayoutFontFaceList,mStyleType);
                }                
                else if(nCntIndex==(fontNames.length-1))
                {
                    GUIStyleInfo.applyMultiBottomButtonBackground(linearLayoutFontFaceList,mStyleType);
                }                    
                else
                {
                    GUIStyleInfo.applyMultiMiddleButtonBackground(linearLayoutFontFaceList,mStyleType);
                }                    
                
                addView(linearLayoutFontFaceList);
                mLayerBtnList.add(linearLayoutFontFaceList);  
                fontList.add(fontNames[nCntIndex]);
                nIndex++;
            }
            // The cache and the button count are taken from the kept fonts, so they stay aligned
            // with mLayerBtnList.
            mSystemFontNames = fontList.toArray(new String[0]);
            m_nButtonCount = fontList.size();
        }
        else
        {
            // This fixed layout always has 8 font rows. The locale check only chooses which label
            // array is recorded.
            m_nImageArray = R.array.fontfacelist;           

            Resources     resources;
            resources     = mContext.getResources();                    
            if(Utils.getCurrentLocaleType(resources) == 1) // 한국어
            {
                m_nImageArray = R.array.fontfacelist_ko;
            }
            
            // With attachToRoot true, the layout's rows become children of this view, so
            // findViewById in addEvenLayer can find them.
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.panel_list_font, this, true);
            
            mLayerType = LAYER_TYPE.LAYER_FONT_FACE;        
            m_nButtonCount = 8;            
            mTitleResId = -1;
            
            addEvenLayer();
            applyStyleType(mLayerBtnList);
        }
    }
    
    /**
     * Sets the labels of the first m_nButtonCount text buttons from a string array. The array must
     * have at least that many entries.
     */
    private void initializeSheetCellFormatTextRes(int resId)
    {
        String[] textList;

        textList = mContext.getResources().getStringArray(resId);
        CMLog.d( "#####", "m_nButtonCount:"+m_nButtonCount+","+textList.length );
        
        for ( int i = 0; i < m_nButtonCount; i++ )
            mTextBtnList.get(i).setText(textList[i]);
    }
    
    /**
     * Used with a layout that already contains rows with the ids from mSheetLayoutId.
     * addEventTextSheet must run first so that mTextBtnList exists before the labels are set.
     */
    public void initializeSheetCellFormatArray(int layoutResId, int buttonCount, int textArrayResId)
    {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResId, this, true);
        mLayerType = LAYER_TYPE.SHEET_TEXT;
        m_nButtonCount = buttonCount;
        m_nTextArray = textArrayResId;
        addEventTextSheet();
        initializeSheetCellFormatTextRes(m_nTextArray);
    }
    
    /**
     * Builds the sheet rows in code inside the inflated layout and labels them from textList,
     * which must have at least buttonCount entries. A textArrayResId of -1 or -2 marks a date or
     * time list for onLocaleChanged.
     */
    public void initializeSheetCellFormatArray(int layoutResId, int buttonCount, int textArrayResId, String[] textList)
    {
        LinearLayout list;
        LinearLayout.LayoutParams params;
        LinearLayout subLayout;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        
        // 메인 xml 적용
        list = (LinearLayout)inflater.inflate(layoutResId, this, true);
        // With attachToRoot true, inflate returns the root it attached to, so list is this view
        // itself and the rows are added directly to it.
        mLayerType = LAYER_TYPE.SHEET_TEXT;    
        m_nButtonCount = buttonCount; 
        m_nTextArray = textArrayResId;
        
        // 개별 서브 xml 추가
        for(int i=0;i<m_nButtonCount;i++)
        {
            // Chooses the top, middle or bottom sub-layout by position. For example, 3 rows become
            // top, middle and bottom. A single row takes only the top layout.
            if(i==0) //top
            {
                subLayout = (LinearLayout)inflater.inflate(R.layout.edit_panel_common_list_sheet_common_top,null);
            }
            else if( i == m_nButtonCount-1 ) //bottom
            {                    
                subLayout = (LinearLayout)inflater.inflate(R.layout.edit_panel_common_list_sheet_common_bottom,null);
            }
            else //middle
            {
                subLayout = (LinearLayout)inflater.inflate(R.layout.edit_panel_common_list_sheet_common_middle,null);
            }            
            
            // Giving each row its id from mSheetLayoutId lets addEventTextSheet find it and lets
            // onClick map it to an index.
            subLayout.setId(mSheetLayoutId[i]);
            subLayout.setOrientation(LinearLayout.VERTICAL);
            
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Inserting at position i places the new rows, in order, ahead of any children that
            // the main layout inflated.
            list.addView(subLayout, i, params);
        }
        
        list.setOrientation(LinearLayout.VERTICAL);
        addEventTextSheet();
        
        CMLog.d( "#####", "m_nButtonCount:"+m_nButtonCount+","+textList.length );
        for ( int i = 0; i < m_nButtonCount; i++ )
            mTextBtnList.get(i).setText(textList[i]);
    }
    
    /**
     * Labels the text buttons from a string array. The loop runs over the array's length, not
     * m_nButtonCount, so the array must not be longer than mTextBtnList.
     */
    private void initializeTextRes( int resId )
    {
        String[] textList;            
        textList = mContext.getResources().getStringArray( resId );
        
        CMLog.d( "#####", "m_nButtonCount:"+m_nButtonCount+","+textList.length );
        
        for ( int i = 0; i < textList.length; i++ )
        {
            // A button whose current typeface is italic gets its label wrapped in an italic span.
            // All other buttons get the plain string.
            if ( mTextBtnList.get(i).getTypeface() != null && mTextBtnList.get(i).getTypeface().isItalic() )
            {
                mTextBtnList.get(i).setText( setTextStyleItalic(textList[i]) );
            }
            else 
            {
                mTextBtnList.get(i).setText(textList[i]);
            }
        }   
    }
    
    //강조하고자 하는 text Span에 italic style 적용
    public static CharSequence setTextStyleItalic(CharSequence text)
    {
        // The span covers the whole text, from 0 to its length, with no flags.
        StyleSpan spanStyle = new StyleSpan(Typeface.ITALIC);
        SpannableString spanSpan = new SpannableString(text);
        spanSpan.setSpan(spanStyle, 0, text.length(), 0);
        
        return spanSpan;
    }
    
    /**
     * Sets up the text-style list from its fixed layout. addEventTextStyle fills the row list only
     * for a count of 16, so other counts leave mLayerBtnList empty.
     */
    public void initializeTextStyleArray(int buttonCount, int textArrayResId)
    {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_font_style, this, true);
        mLayerType = LAYER_TYPE.TEXT_STYLE;        
        m_nButtonCount = buttonCount;        
        m_nTextArray = textArrayResId;
        addEventTextStyle();
        initializeTextRes(m_nTextArray);
    }
    
    /**
     * Without a handler, taps still change selection, but onSendMessage sends nothing.
     */
    public void addHandler(Handler handler, int handlerId)
    {
        mHandler = handler;
        mHandlerId = handlerId;
    }
    
    /**
     * Takes a 0-based index and returns false for any index outside 0 to m_nButtonCount-1.
     * onSendMessage relies on this when a tap maps to index 0, because it then asks for -1.
     */
    public boolean isSelected( int nIndex )
    {    
        if ( nIndex < 0 )
            return false;
            
        if ( nIndex < m_nButtonCount )
        {
            if (mLayerType == LAYER_TYPE.LAYER_LEFT || mLayerType == LAYER_TYPE.LAYER_LEFT_RIGHT || mLayerType == LAYER_TYPE.LAYER_FONT_FACE || mLayerType == LAYER_TYPE.TEXT_STYLE)
                return mLayerBtnList.get(nIndex).isSelected();
            else
                return mTextBtnList.get(nIndex).isSelected(); 
        }
        else
            return false;
    }

    /**
     * For each row id from mSheetLayoutId, this makes the row visible, records it, finds its text
     * button and registers this view as the row's click listener.
     */
    private void addEventTextSheet()
    {
        LinearLayout layout;
        mLayerBtnList = new ArrayList<LinearLayout>(m_nButtonCount);
        mTextBtnList = new ArrayList<Button>(m_nButtonCount);
        
        for(int i=0;i<m_nButtonCount;i++)
        {
            layout = (LinearLayout)findViewById(mSheetLayoutId[i]);            
            layout.setVisibility(View.VISIBLE);
            
            mLayerBtnList.add(layout);
            
            // Every row uses the same button_text id. Searching from the row finds that row's own
            // button.
            Button button = (Button) layout.findViewById(R.id.button_text);
            mTextBtnList.add(button);
            layout.setOnClickListener(this);
        }
    }
    
    /**
     * Collects the 16 text-style rows only when m_nButtonCount is 16, then registers this view on
     * however many rows were collected.
     */
    private void addEventTextStyle()
    {
        LinearLayout button01;
        LinearLayout button02;
        LinearLayout button03;
        LinearLayout button04;
        LinearLayout button05;
        LinearLayout button06;
        LinearLayout button07;
        LinearLayout button08;
        LinearLayout button09;
        LinearLayout button10;
        LinearLayout button11;
        LinearLayout button12;
        LinearLayout button13;
        LinearLayout button14;
        LinearLayout button15;
        LinearLayout button16;
        
        mLayerBtnList = new ArrayList<LinearLayout>(m_nButtonCount);
        
        switch(m_nButtonCount)
        {
            case 16:
            {
                button01 = (LinearLayout)findViewById(R.id.button_01);                    
                mLayerBtnList.add(button01);
                button02 = (LinearLayout)findViewById(R.id.button_02);                    
                mLayerBtnList.add(button02);
                button03 = (LinearLayout)findViewById(R.id.button_03);                    
                mLayerBtnList.add(button03);
                button04 = (LinearLayout)findViewById(R.id.button_04);                    
                mLayerBtnList.add(button04);
                button05 = (LinearLayout)findViewById(R.id.button_05);                   
                mLayerBtnList.add(button05);
                button06 = (LinearLayout)findViewById(R.id.button_06);                    
                mLayerBtnList.add(button06);
                button07 = (LinearLayout)findViewById(R.id.button_07);                    
                mLayerBtnList.add(button07);
                button08 = (LinearLayout)findViewById(R.id.button_08);
                mLayerBtnList.add(button08);
                button09 = (LinearLayout)findViewById(R.id.button_09);
                mLayerBtnList.add(button09);
                button10 = (LinearLayout)findViewById(R.id.button_10);
                mLayerBtnList.add(button10);
                button11 = (LinearLayout)findViewById(R.id.button_11);
                mLayerBtnList.add(button11);
                button12 = (LinearLayout)findViewById(R.id.button_12);
                mLayerBtnList.add(button12);
                button13 = (LinearLayout)findViewById(R.id.button_13);
                mLayerBtnList.add(button13);
                button14 = (LinearLayout)findViewById(R.id.button_14);
                mLayerBtnList.add(button14);
                button15 = (LinearLayout)findViewById(R.id.button_15);
                mLayerBtnList.add(button15);
                button16 = (LinearLayout)findViewById(R.id.button_16);
                mLayerBtnList.add(button16);
                break;
            }
        }
        
        for(int i=0;i<m_nButtonCount;i++)
        {
            mLayerBtnList.get(i).setOnClickListener(this);
        }
        
        // All 16 centre buttons are collected regardless of the count. Clicks are registered on
        // the rows, not on these buttons.
        mTextBtnList = new ArrayList<Button>(m_nButtonCount);
        mTextBtnList.add((Button)findViewById(R.id.button01center));
        mTextBtnList.add((Button)findViewById(R.id.button02center));
        mTextBtnList.add((Button)findViewById(R.id.button03center));
        mTextBtnList.add((Button)findViewById(R.id.button04center));
        mTextBtnList.add((Button)findViewById(R.id.button05center));
        mTextBtnList.add((Button)findViewById(R.id.button06center));
        mTextBtnList.add((Button)findViewById(R.id.button07center));
        mTextBtnList.add((Button)findViewById(R.id.button08center));
        mTextBtnList.add((Button)findViewById(R.id.button09center));
        mTextBtnList.add((Button)findViewById(R.id.button10center));
        mTextBtnList.add((Button)findViewById(R.id.button11center));
        mTextBtnList.add((Button)findViewById(R.id.button12center));
        mTextBtnList.add((Button)findViewById(R.id.button13center));
        mTextBtnList.add((Button)findViewById(R.id.button14center));
        mTextBtnList.add((Button)findViewById(R.id.button15center));
        mTextBtnList.add((Button)findViewById(R.id.button16center));
    }
    
    /**
     * Re-registers click listeners, then reloads labels for the current mode. It also reapplies
     * the title when one is set.
     */
    @Override
    public void onLocaleChanged()
    {
        int nLocalType;
        // Both lists are walked to m_nButtonCount when they are non-null, so each must hold at
        // least that many entries.
        for (int i = 0; i < m_nButtonCount; i++ )
        {
            if( mTextBtnList!=null )
                mTextBtnList.get(i).setOnClickListener(this);

            if( mLayerBtnList!=null )
                mLayerBtnList.get(i).setOnClickListener(this);
        }
        
        switch( mLayerType )
        {
            case LAYER_TYPE.LAYER_FONT_FACE :
                m_nImageArray = R.array.fontfacelist;
                break;
            // Date and time lists (markers -1 and -2) are re-fetched from SheetCellAPI for the new
            // locale type and rebuilt. A positive resource id only has its labels reloaded.
            case LAYER_TYPE.SHEET_TEXT :
                nLocalType = Utils.getCurrentLocaleType(getResources());
                
                if( m_nTextArray == -1 ) //FORMAT_DATE:
                {
                    m_nButtonCount = SheetCellAPI.getInstance().getSheetDateFormatCodeCount(nLocalType,0);
                     String[] dateFormatTextList = SheetCellAPI.getInstance().getSheetDateFormatCodeList(nLocalType,0);
                     initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_date, m_nButtonCount, -1, dateFormatTextList);
                }
                else if(  m_nTextArray == -2 ) //FORMAT_TIME:
                {
                    m_nButtonCount = SheetCellAPI.getInstance().getSheetTimeFormatCodeCount(nLocalType);
                     String[] timeFormatTextList = SheetCellAPI.getInstance().getSheetTimeFormatCodeList(nLocalType);
                     initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_time, m_nButtonCount, -2, timeFormatTextList);
               }
                
                if( m_nTextArray > 0 )
                    initializeSheetCellFormatTextRes(m_nTextArray);
                break;
            case LAYER_TYPE.TEXT:
                if ( m_nTextArray > 0 )
                {
                    initializeTextRes(m_nTextArray);
                }
                break;
            case LAYER_TYPE.TEXT_STYLE:
                if ( m_nTextArray > 0 )
                    initializeTextRes(m_nTextArray);
                break;
            case LAYER_TYPE.IMAGE:
                break;
        }
        
        // Only runs when a title resource is set. The title view is optional in the layout, so a
        // missing view is skipped.
        if ( -1 != mTitleResId )
        {
            TextView title = (TextView)findViewById(R.id.title);
            if ( null != title )
            {
                title.setText(mTitleResId);
            }
        }
    }
    
    /**
     * Clears the previous selection, maps the tapped id to a 1-based index, toggles the tapped
     * view and reports it. An id that is not listed maps to 0, which onSendMessage reports as
     * unselected.
     */
    @Override
    public void onClick(View view)
    {        
        clearSelection();
        int vId = 0;
        
        // Row ids and centre-button ids for the same position map to the same index. For example,
        // both button_03 and button03center give 3.
        switch(view.getId())
        {
            case R.id.button_01:vId=1;break;
            case R.id.button_02:vId=2;break;
            case R.id.button_03:vId=3;break;
            case R.id.button_04:vId=4;break;
            case R.id.button_05:vId=5;break;
            case R.id.button_06:vId=6;break;
            case R.id.button_07:vId=7;break;
            case R.id.button_08:vId=8;break;
            case R.id.button_09:vId=9;break;
            case R.id.button_10:vId=10;break;
            case R.id.button_11:vId=11;break;
            case R.id.button_12:vId=12;break;
            case R.id.button_13:vId=13;break;
            case R.id.button_14:vId=14;break;
            case R.id.button_15:vId=15;break;
            case R.id.button_16:vId=16;break;
            case R.id.button_17:vId=17;break;
            case R.id.button_18:vId=18;break;
            case R.id.button_19:vId=19;break;
            case R.id.button_20:vId=20;break;
            case R.id.button_21:vId=21;break;
            case R.id.button_22:vId=22;break;
                
            case R.id.button01center:vId=1;break;
            case R.id.button02center:vId=2;break;
            case R.id.button03center:vId=3;break;
            case R.id.button04center:vId=4;break;
            case R.id.button05center:vId=5;break;
            case R.id.button06center:vId=6;break;
            case R.id.button07center:vId=7;break;
            case R.id.button08center:vId=8;break;
            case R.id.button09center:vId=9;break;
            case R.id.button10center:vId=10;break;
            case R.id.button11center:vId=11;break;
            case R.id.button12center:vId=12;break;
            case R.id.button13center:vId=13;break;
            case R.id.button14center:vId=14;break;
            case R.id.button15center:vId=15;break;
            case R.id.button16center:vId=16;break; 
        }
        
        // For the row-selection modes, the tapped row was just cleared, so this always selects it.
        // For sheet rows, clearSelection clears only the text buttons and not the row, so a second
        // tap on a selected row turns it off. ViewGroup.setSelected passes the new state on to the
        // row's children, which is how the text button ends up matching its row.
        if(view.isSelected()){view.setSelected(false);}else{view.setSelected(true);}
        
        onSendMessage(vId);
    }
    
    /**
     * arg1 is the 1-based index. arg2 is 1 when isSelected(index-1) is true and 0 otherwise. For
     * example, a tap on button_03 sends arg1 3 and checks entry 2.
     */
    public void onSendMessage(int index) // arg1 : index, arg2 : selected
    {
        if ( mHandler != null )
        {
            // Message.obtain takes a recycled message from the platform pool instead of allocating
            // a new one.
            Message msg = Message.obtain();
            msg.what = mHandlerId;
            msg.arg1 = index;
            
            if (isSelected(index-1))
                msg.arg2 = 1;
            else
                msg.arg2 = 0;

            mHandler.sendMessage(msg);
        }
    }
    
    
    /**
     * Unlike the other mode checks, this one leaves out TEXT_STYLE. In that mode the centre text
     * buttons are enabled or disabled, not the rows.
     */
    public void setAllEnable(boolean enabled)
    {
        if (mLayerType == LAYER_TYPE.LAYER_LEFT || mLayerType == LAYER_TYPE.LAYER_LEFT_RIGHT || mLayerType == LAYER_TYPE.LAYER_FONT_FACE)
        {
            for ( int i = 0; i < m_nButtonCount; i++)
            {
                mLayerBtnList.get(i).setEnabled(enabled);
            }
        }
        else
        {        
            for ( int i = 0; i < m_nButtonCount; i++)
            {
                mTextBtnList.get(i).setEnabled(enabled);
            }
        }
    }
        
    /**
     * Selects one entry by its 0-based index after clearing the rest. An index out of range only
     * clears, and no Handler message is sent.
     */
    public void setSelection(int nIndex)
    { 
        clearSelection();
        
        if ( nIndex < 0 )
            return;
        
        if ( nIndex >= m_nButtonCount )
            return;
        
        if ( mLayerType == LAYER_TYPE.LAYER_LEFT || mLayerType == LAYER_TYPE.LAYER_LEFT_RIGHT || mLayerType == LAYER_TYPE.LAYER_FONT_FACE || mLayerType == LAYER_TYPE.TEXT_STYLE)
        {
            mLayerBtnList.get(nIndex).setSelected(true);
        }
        else
        {
            mTextBtnList.get(nIndex).setSelected(true);
        }
    }

    /**
     * This must be called before an initialize method for the style to reach backgrounds and radio
     * icons.
     */
    public void setStyleType(GUIStyleInfo.StyleType aStyleType)
    {
        mStyleType = aStyleType;
    }
    
    /**
     * Shows the given font name on the current-font row. Empty or null input clears the text.
     */
    public void updateCurrentFontFace(String fontName)
    {
        if ( null == mCurrentFontButton )
        {
            return;
        }
        
        if ( TextUtils.isEmpty(fontName) )
        {
            mCurrentFontButton.setText("");
        }
        else 
        {
            // The comparison ignores case, and SimSun is shown as a localized string. The row's
            // click handler maps that display label back before checking system fonts.
            if ( fontName.toLowerCase().equals("simsun") )
            {
                fontName = mContext.getText(R.string.font_name_simsun).toString();
            }
            mCurrentFontButton.setText(fontName);
        }
    }
    
    /**
     * Deselects one entry by its 0-based index. Negative indices are ignored. The upper bound is
     * not checked here, so the caller must pass an index below m_nButtonCount.
     */
    public void clearSelection(int nIdx)
    {
        if ( nIdx < 0 )
            return;
        
        if ( mLayerType == LAYER_TYPE.LAYER_LEFT || mLayerType == LAYER_TYPE.LAYER_LEFT_RIGHT || mLayerType == LAYER_TYPE.LAYER_FONT_FACE || mLayerType == LAYER_TYPE.TEXT_STYLE)
        {
            mLayerBtnList.get(nIdx).setSelected(false);
        }
        else
        {
            mTextBtnList.get(nIdx).setSelected(false);
        }    
    }
}
