/*
 * Adapter behind the slide animation list: it holds SlideAnimationDragNDropListItem rows and binds
 * each one to a row view. initResources must be called before rows are drawn, since it supplies
 * the row layout and the view ids. The mode picks a move handle (mode 1) or a check box for each
 * row, and the check state lives in the items. Reordering through onDrop changes only the local
 * list. The delete methods remove rows, ask EvInterface to delete the matching animation by its
 * 1-based sequence, then rebuild the whole list from the engine's animation lists.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.List;

public final class SlideAnimationDragNDropAdapter extends BaseAdapter {
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public LinearLayout   mSlide;
        public TextView       mInumber;
        public ImageView      mIcon;
        public TextView       mName;
        public ImageView      mMove;
        public CheckBox       mDelete;
        public LinearLayout   mCheckParent;
    }
    
    /**
     * Expected order: slide layout, number, icon, name, move handle, delete check box; the check
     * box container is found by a fixed resource id instead.
     */
    private int[] mIds;
    private int   mLayout;
    private LayoutInflater                      mInflater = null;
    private List<SlideAnimationDragNDropListItem>   mSlideAnimationDragNDropList = new ArrayList<SlideAnimationDragNDropListItem>();
    /**
     * Read by onDelete; it is stored as given, with no range check when it is set.
     */
    private int   mSelectedPosition = 0;
    
    private EvInterface mEvInterface = null;
    
    private Context mContext = null;
    private Handler mMoveHandler = null;
    /**
     * 1 shows the move handle and hides the check box container; any other value does the reverse.
     */
    private int     mMode = 1;
    
    /**************************************************************************
     * Adapter Internal Method
     **************************************************************************/
    public SlideAnimationDragNDropAdapter(Context context)
    {
        mContext = context;
        initContext(context);
    }
    
    private void initContext(Context context)
    {
        mInflater = LayoutInflater.from(context);
    }

    /**************************************************************************
     * Implement Method of List
     **************************************************************************/
    /**
     * List에 아이템을 추가
     * @param item
     */
    public void addItem(SlideAnimationDragNDropListItem item)
    {
        mSlideAnimationDragNDropList.add(item);
    }

    /**
     * 리스트에 포함된 아이템들의 정보를 변경한다.
     * @param position
     * @param info
     */
    public void changeListItems(int position, SlideAPI.AnimationInfo info)
    {
        // getItem returns null for a position outside the list, so the position must be in range
        // here.
        getItem(position).setinfo(info);
    }

    /**
     * 리스트에 포함된 아이템들의 정보를 변경한다.
     * @param position
     * @param item
     */
    public void changeListItems(int position, SlideAnimationDragNDropListItem item)
    {
        // Replaces the row in place; List.set throws IndexOutOfBoundsException for a position
        // outside the list.
        mSlideAnimationDragNDropList.set(position, item);
    }
    
    public void clearListItems()
    {
        mSlideAnimationDragNDropList.clear();
    }

    /**
     * 리스트에 포함된 아이템의 개수를 반환한다.
     * @return
     */
    @Override
    public int getCount()
    {
        return mSlideAnimationDragNDropList.size();
    }

    /**
     * 리스트에서 선택된 check의 개수를 가져옴
     * @return
     */
    public int getSelectedListCount()
    {
        int selectedListCnt = 0;
        
        if(mSlideAnimationDragNDropList != null) 
        {
            // With five items of which two are checked, for example, this returns 2.
            for(int i=0 ; i<mSlideAnimationDragNDropList.size() ; i++)
            {
                if(mSlideAnimationDragNDropList.get(i).getCheck()) 
                {
                    selectedListCnt++;
                }
            }
        }
        
        return selectedListCnt;
    }

    /**
     * List에 마지막까지 Focus가 가있는 아이템을 반환한다.
     * @return
     */
    public int getSelectedPosition()
    {
        return mSelectedPosition;
    }

    /**
     * 각각의 아이템에 대한 정보를 반환한다.
     * 
     * @param position
     * @return
     */

    @Override
    public SlideAnimationDragNDropListItem getItem(int position)
    {
        // Out-of-range positions give null instead of an exception.
        if(position >= 0 && position < mSlideAnimationDragNDropList.size())
        {
            return mSlideAnimationDragNDropList.get(position);
        }
        
        return null ;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so a row's id changes after a move or a delete.
        return position;
    }

    /**
     * 리스트에 포함될 레이아웃이 실제 만들어지는 부분 
     * 
     * @param position
     *            현재 아이템의 위치
     * @param view
     *            아이템의 뷰 객체
     * @param parent
     *            부모 객체
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ViewHolder holder = null;
        if ( view == null )
        {
            // With a null root, the layout parameters on the row layout's own root element are not
            // applied.
            view = mInflater.inflate(mLayout, null);
            
            holder = new ViewHolder();
            holder.mSlide       = (LinearLayout)   view.findViewById(mIds[0]);
            holder.mInumber     = (TextView)       view.findViewById(mIds[1]);
            holder.mIcon        = (ImageView)      view.findViewById(mIds[2]);
            holder.mName        = (TextView)       view.findViewById(mIds[3]);
            holder.mMove        = (ImageView)      view.findViewById(mIds[4]);
            holder.mDelete      = (CheckBox)       view.findViewById(mIds[5]);
            holder.mCheckParent = (LinearLayout)   view.findViewById(R.id.slide_animation_list_check_layout);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        SlideAnimationDragNDropListItem info = getItem(position);
        
        // Rows are bound only when the item has a non-zero string resource id; otherwise the view
        // is returned as it was inflated or last bound.
        if(info.getStingId() != 0)
        {
            String name = mContext.getString(info.getStingId());
            holder.mSlide.setBackgroundResource(R.drawable.panel_item_bg_selector_slide);
            
            holder.mInumber.setText(String.valueOf(info.getOrder()));
            
            // The current-frame item gets the box_number_s background and the others get
            // box_number_n.
            if(info.getCurrentFrameItem() == true) 
            {
                holder.mInumber.setBackgroundResource(R.drawable.box_number_s);
            }
            else 
            {
                holder.mInumber.setBackgroundResource(R.drawable.box_number_n);
            }
            
            holder.mIcon.setImageResource(info.getResId());
            holder.mName.setText(name);
            // The position is stored on the move handle so that code handling the handle can tell
            // which row it belongs to.
            holder.mMove.setTag(position);
            holder.mDelete.setChecked(info.getCheck());
                        
            if(mMode == 1) 
            {
                holder.mMove.setVisibility(View.VISIBLE);
                holder.mCheckParent.setVisibility(View.GONE);
            }
            else 
            {
                holder.mMove.setVisibility(View.GONE);
                holder.mCheckParent.setVisibility(View.VISIBLE);
            }
        }
        
        return view;
    }

    /**
     * 어댑터 외부에서 사용될 리소스 값들을 Custom 레이아웃을 위해 초기화
     * 
     * @param layout
     * @param ids
     */
    public void initResources(int layout, int[] ids, Handler moveHandler)
    {
        // ids needs at least six entries, read by index in getView.
        mIds = ids;
        mLayout = layout;
        mMoveHandler = moveHandler;
    }

    /**
     * 리스트에 아이템을 삽입
     * @param position
     * @param item
     */
    public void insertItem(int position, SlideAnimationDragNDropListItem item)
    {
        // Later rows shift up by one; positions from 0 to the list size are valid.
        mSlideAnimationDragNDropList.add(position, item);
    }
    
    /**
    * 리스트내에 전체가 선택되었는지 여부 반환
    * @return
    */
   public boolean isAllSelected()
   {
       // An empty list counts as all selected.
       if(mSlideAnimationDragNDropList != null) 
        {
           for(SlideAnimationDragNDropListItem item : mSlideAnimationDragNDropList) 
           {
               if(item.getCheck() == false) 
               {
                   return false;
               }
           }
        }
        
        return true;
    }
    
    /**
     * 리스트내에 체크된 아이템이 하나라도 있는지 여부 반환
     * @return
     */
    public boolean isCheckedAtleastOneItem()
    {
        // An empty list gives false.
        if(mSlideAnimationDragNDropList != null) 
        {
            for(SlideAnimationDragNDropListItem item : mSlideAnimationDragNDropList) 
            {
                if(item.getCheck() == true) 
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public void onCheck(int position)
    {
        // Positions up to size minus one pass this check, and the item's check state is flipped.
        if(mSlideAnimationDragNDropList != null && mSlideAnimationDragNDropList.size()-1 >= position) 
        {
            SlideAnimationDragNDropListItem item = getItem(position);
            item.changeCheck();
        }
    }

    /**
     * 아이템을 삭제한다.
     */
    public int onDelete()
    {

        // Returns the removed index, or -1 when the stored position is out of range.
        // mSelectedPosition is left as it was, so it now names the row that followed.
        if(mSelectedPosition >= 0 && mSelectedPosition < mSlideAnimationDragNDropList.size()) 
        {
            removeItem(mSelectedPosition);

            return mSelectedPosition;
        }
        
        return -1;
    }

    /**
     * 리스트내의 원하는 위치로 이동
     * @param fromPosition
     * @param toPosition
     */
    public void onDrop(int fromPosition, int toPosition)
    {
        // toPosition counts in the list after the removal: with [A,B,C,D], onDrop(0,2) removes A
        // to give [B,C,D] and then gives [B,C,A,D].
        SlideAnimationDragNDropListItem item = getItem(fromPosition);
        removeItem(fromPosition);
        insertItem(toPosition, item);
    }

    public void removeFocusAnimation(int seq)
    {
        // List indexes are 0-based and the engine's sequence numbers are 1-based, hence seq + 1
        // below.
        mEvInterface = EvInterface.getInterface();
        if(mSlideAnimationDragNDropList != null)
        {
            removeItem(seq);
            
            if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
            {
                mEvInterface.ISetSlideAnimationDelete(seq + 1);    
            }
            else 
            {
                mEvInterface.ISetSlideAnimationDelete(seq + 1);
            }
            
            // The local list is thrown away and refilled from the engine, so the rows match what
            // the engine now holds.
            clearListItems();
            
            int seqCount = mEvInterface.IGetAnimationSeqCount();
            
            // Each engine sequence can hold several animations, and every one becomes its own row,
            // in sequence order.
            for(int i = 0; i < seqCount; i++) 
            {
                EV.ANIMATION_INFO[] temp = mEvInterface.IGetAnimationList(i);
                for(EV.ANIMATION_INFO info : temp) 
                {
                    SlideAnimationDragNDropListItem item = new SlideAnimationDragNDropListItem(true,SlideAPI.getInstance().setAnimationListInfo(info));
                    addItem(item);
                }
            }
        }
    }
    
    /**
     * 리스트내의 아이템을 삭제
     * @param position
     */
    public void removeItem(int position)
    {
        mSlideAnimationDragNDropList.remove(position);
    }

    /**
     * 체크된 아이템들을 삭제한다.
     */
    public void removeSelectedList()
    {
        // The count is taken before any removal and ends the loop below once that many checked
        // rows have gone.
        int selectedListCnt = getSelectedListCount();
        int i = 0;
        mEvInterface = EvInterface.getInterface();
        if(mSlideAnimationDragNDropList != null) 
        {
            int seletedRowCount = 0;
            
            while(seletedRowCount < selectedListCnt)
            {
                // i does not advance after a removal, because the next row shifts into index i.
                // With checks [F,T,F,T]: i=0 is unchecked and i becomes 1; that row is removed,
                // leaving [F,F,T], and engine sequence 2 is deleted; i=1 is unchecked and i
                // becomes 2; that row is removed and engine sequence 3 is deleted.
                if(mSlideAnimationDragNDropList.get(i).getCheck())
                {
                    ++seletedRowCount;
                    removeItem(i);
                    if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
                    {
                        mEvInterface.ISetSlideAnimationDelete(i + 1);
                    }
                    else 
                    {
                        mEvInterface.ISetSlideAnimationDelete(i + 1);
                    }
                }
                else 
                {
                    ++i;
                }
            }
            
            clearListItems();
            
            int seqCount = mEvInterface.IGetAnimationSeqCount();
            
            for(int j = 0; j < seqCount; j++) 
            {
                EV.ANIMATION_INFO[] temp = mEvInterface.IGetAnimationList(j);
                // Sequences that return no array add no rows.
                if(temp != null) 
                {                    
                    for(EV.ANIMATION_INFO info : temp) 
                    {                        
                        SlideAnimationDragNDropListItem item = new SlideAnimationDragNDropListItem(true,SlideAPI.getInstance().setAnimationListInfo(info));
                        addItem(item);
                    }
                }
            }
        }
    }

    /**
     * 리스트내에 모든 아이템 체크
     */
    public void selectAll()
    {
        if(mSlideAnimationDragNDropList != null) 
        {
            for(SlideAnimationDragNDropListItem item : mSlideAnimationDragNDropList) 
            {
                if(item.getCheck() == false) 
                {
                    item.changeCheck();
                }
            }
        }
    }
    
    /**
     * 리스트내에 모든 아이템 체크 or Uncheck
     */
    public void selecteOrUnselecteAll()
    {
        if(mSlideAnimationDragNDropList != null) 
        {
            // If every row is checked, all are unchecked; otherwise all are checked. An empty list
            // counts as all checked, so nothing changes.
            boolean isallSelected = true;
            for(SlideAnimationDragNDropListItem item : mSlideAnimationDragNDropList) 
            {
                if(item.getCheck() == false) 
                {
                    isallSelected = false;
                    break;
                }
            }
            
            if(isallSelected) 
            {
                unSelectAll();
            }
            else 
            {
                selectAll();
            }
        }
        
    }
    
    /**
     * 현재 포커스 애니메이션 아이템을 표시
     */
    public void setCurrentFrameItem(int seq)
    {        
        // seq is 1-based; 0, or a value above the list size, throws IndexOutOfBoundsException.
        SlideAnimationDragNDropListItem item = mSlideAnimationDragNDropList.get(seq - 1);    
        item.setCurrentFrameItem();
    }
    
    /**
     * 리스트 정보값 변경
     * @param items
     */
    public void setListItems(List<SlideAnimationDragNDropListItem> items)
    {
        // The adapter keeps the caller's list object itself, so later changes made through either
        // one show in both.
        mSlideAnimationDragNDropList = items;
    }

    /**
     * 리스트 용도의 모드를 변경한다.
     * @param mode
     */
    public void setListManagerMode(int mode)
    {
        mMode = mode;
        // Redraws the rows so each shows the move handle or check box for the new mode.
        notifyDataSetChanged();
    }

    /**
     * 리스트에서 선택된 아이템을 변경
     * @param position
     */
    public void setSelectedPosition(int position)
    {
        mSelectedPosition = position;
    }
    
    /**
     * 리스트내의 선택된 아이템의 선택해제
     */
    public void unSelectAll()
    {
        // Flips only the checked items, so every item ends unchecked.
        if(mSlideAnimationDragNDropList != null) 
        {
            for(SlideAnimationDragNDropListItem item : mSlideAnimationDragNDropList) 
            {
                if(item.getCheck() == true) 
                {
                    item.changeCheck();
                }
            }
        }
    }


}
