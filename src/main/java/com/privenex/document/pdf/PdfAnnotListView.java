/*
 * Shows a scrollable vertical list of PDF annotation rows and tracks which rows are checked for
 * deletion. Attach and setView each replace the scroll view's content with a new vertical
 * LinearLayout held in rootv. Attach fills that layout with one row per annotation index read from
 * the engine interface. The selection methods walk rootv's children and read or set each row's
 * select button. deleteSelectedAnnotation gathers the checked rows' annotation handles and removes
 * them through a single engine call, and Attach passes whatever mActivity holds to each row, so
 * rows get an activity only if setView ran earlier.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Annotation List View를 관리하기 위한 View Class
 * */
public class PdfAnnotListView extends ScrollView
{
    /**
     * Activity passed to every row that Attach builds; it stays null until setView stores one.
     */
    public Activity mActivity = null;
    
    /**
     * Vertical container of annotation rows and the scroll view's only direct child; null until
     * Attach or setView runs, and every selection method except getAnnotListCount returns early
     * while it is null.
     */
    private LinearLayout rootv = null;
    
    /**
     * @brief constructor
     * @param context
     */    
    public PdfAnnotListView(Context context)
    {
        super(context);
        
    }
    
    /**
     * @brief constructor
     * @param context
     * @param attrs
     */
    public PdfAnnotListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    
    /**
     * @brief 대상 아이템의 수만큼의 Annotation을 화면에 추가한다.
     * @param count
     */
    public int Attach(int count)
    {   
        // A ScrollView accepts only one direct child, so the previous container is removed before
        // the new one is added.
        if( getChildCount() > 0 )
            removeAllViews();
        
        rootv = new LinearLayout(getContext());  
        rootv.setOrientation(LinearLayout.VERTICAL);
        // One item object is fetched once and refilled by the engine for each index in the loop
        // below.
        EV.PDF_ANNOT_ITEM pdfAnnotationListItem = EvInterface.getInterface().EV().getPdfAnnotationListItem();
        
        for(int i=0; i<count; i++)
        {
            EvInterface.getInterface().IGetPDFAnnotationListItem(i, pdfAnnotationListItem);
            
            if(pdfAnnotationListItem == null )
                continue;
            LinearLayout item = PdfAnnotListItemView.createItemView(getContext(), R.layout.annot_list_item_view, pdfAnnotationListItem, mActivity);
            item.setVisibility(View.VISIBLE);
            rootv.addView(item);
        }

        addView(rootv);
        
        // Returns count as passed in, even when some indices were skipped by the null check.
        return count;
    }
    

    /**
     * @brief 선택된 Annotation을 삭제한다.
     * */
    public void deleteSelectedAnnotation()
    {
        if( rootv == null )
            return;
        
        // Handles are collected in row order, then copied into a primitive long array because the
        // engine call takes long[] plus a length.
        List<Long> pAnnotList = new ArrayList<Long>();
        int count = rootv.getChildCount();
        
        for( int i=0 ; i < count ; i++ )
        {
            PdfAnnotListItemView annotItem = (PdfAnnotListItemView)rootv.getChildAt(i);
            
            if( annotItem.getSelectBtn().isChecked() == true )
            {
                EV.PDF_ANNOT_ITEM pdfAnnotItem = annotItem.getData();
                
                // Each checked item is also registered with PdfAnnotManager before the engine
                // removes it.
                PdfAnnotManager.getInstance().addAnnot(pdfAnnotItem);
                
                pAnnotList.add(pdfAnnotItem.pAnnot);
            }
        }

        long[] pAnnots = new long[pAnnotList.size()];
        for(int i=0 ; i < pAnnots.length ; i++ )
        {
            pAnnots[i] = pAnnotList.get(i);
        }
        
        // Runs even when no row is checked, passing an empty array and a length of 0.
        EvInterface.getInterface().IRemovePDFAnnotations(pAnnots, pAnnots.length);
    }
    
    
    /**
     * @brief DP 단위로 입력된 값을 해상도에 맞게 변환한다.
     * @param dip
     * @return px
     * */
    public float dipToPx(float dip)
    {
        Resources r = getResources();
        // Scales by the screen density, so with a density of 2.0, 16 dip gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    }
    
    
    /**
     * @brief Annotation List의 아이템 총 갯수를 얻는다.
     * */
    public int getAnnotListCount()
    {
        // Equals the number of rows Attach added, or 0 right after setView.
        return rootv.getChildCount();
    }
    

    /**
     * @brief 선택된 Annotation 갯수를 반환한다.
     * */
    public int getSelectCount()
    {
        if( rootv == null )
            return 0;
        
        int selectCount = 0;
        int count = rootv.getChildCount();
        
        for( int i=0 ; i < count ; i++ )
        {
            PdfAnnotListItemView annotItem = (PdfAnnotListItemView)rootv.getChildAt(i);
            
            if( annotItem.getSelectBtn().isChecked() == true )
                selectCount++;
        }
        
        return selectCount;
    }
    
    /**
     * @brief Down버튼과 Up버튼 입력을 소비하여 포커스 이동을 막는다.
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) 
    {
        // Only key-down actions for D-pad up and down are consumed; other keys and actions get the
        // normal ScrollView handling.
        switch (e.getAction()) 
        {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) 
                {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;                    
                }            
                break;            
        }
        return super.onKeyDown(keyCode, e);
    }

    
    /**
     * @brief 각 아이템의 선택 버튼을 표시 또는 숨기고 선택을 해제한다.
     * */
    public void setDeleteMode( boolean isVisible )
    {
        if( rootv == null )
            return;
        
        int count = rootv.getChildCount();
        // GONE also frees the button's layout space, so rows reflow when delete mode is turned
        // off.
        int visibility = isVisible == true ? View.VISIBLE : View.GONE;
        
        for( int i=0 ; i < count ; i++ )
        {            
            PdfAnnotListItemView annotItem = (PdfAnnotListItemView)rootv.getChildAt(i);
            annotItem.getSelectBtn().setVisibility(visibility);
            // Every row is unchecked both when entering and when leaving delete mode, so selection
            // always starts empty.
            annotItem.getSelectBtn().setChecked(false);
        }
    }
    
    /**
     * @brief 선택되지 않은 아이템이 있으면 전체 선택하고, 모두 선택되어 있으면 전체 해제한다.
     * */
    public void setSelectAll()
    {
        if( rootv == null )
            return;
        
        int count = getAnnotListCount();
        // True once any unchecked row is found, and this value is then applied to all rows. With 3
        // rows and 2 checked, all become checked; with all 3 checked, all are cleared; an empty
        // list changes nothing.
        boolean isAllCheck = false;
        
        // 선택되지 않은 아이템이 있는지 확인
        for( int i=0 ; i < count ; i++ )
        {
            PdfAnnotListItemView annotItem = (PdfAnnotListItemView)rootv.getChildAt(i);
            if( annotItem.getSelectBtn().isChecked() == false )
            {
                isAllCheck = true;
                break;
            }
        }
        
        for( int i=0 ; i < count ; i++ )
        {
            PdfAnnotListItemView annotItem = (PdfAnnotListItemView)rootv.getChildAt(i);
            annotItem.getSelectBtn().setChecked(isAllCheck);
        }
    }

    
    /**
     * Stores the activity and installs an empty vertical container, so the selection methods work
     * on an empty list until Attach fills it; always returns true.
     */
    public boolean setView(Activity activity)
    {
        mActivity = activity;
        
        if( getChildCount() > 0 )
            removeAllViews();

        rootv = new LinearLayout(getContext());  
        rootv.setOrientation(LinearLayout.VERTICAL);
        
        addView(rootv);

        return true;
    }

}
