/*
 * Backs a list of conditional-format rules that the user can reorder or bulk-delete. It keeps
 * SheetRuleManageDragNDropListItem objects in one list and turns each into a row with an order
 * number, a type preview, a title and a range. initResources must run before the first getView,
 * because it supplies the row layout id that getView inflates. The mode set by setListManagerMode
 * decides whether rows show a move handle or a checkbox. onDrop moves an item between indexes, the
 * check methods read and flip each item's own check flag, and only setListManagerMode refreshes
 * the view by itself.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SheetRuleManageDragNDropAdapter extends BaseAdapter
{
    /**
     * Caches a row's child views in the row's tag, so a recycled row is rebound without repeating
     * its findViewById lookups.
     */
    public static class ViewHolder
    {
		public LinearLayout 	m_llContent;
		public TextView			m_tvItemOrderNumber;
		public LinearLayout 	m_llTypeIcon;
		public View				m_vTypeGradient;
		public View				m_vTypeSolid;
		public TextView			m_tvTypeText;
		public TextView			m_tvName;
		public TextView 		m_tvRange;
		public View				m_vMove;
		public LinearLayout		m_llCheckFrame;
		public CheckBox 		m_cbCheck;
    }
	
	/**
	 * Values for mMode. getView treats RULE_DELETE_MODE specially and shows the move handle for
	 * any other value.
	 */
	public static interface RULE_MANAGER_MODE
	{
		public static final int RULE_MOVE_MODE		= 1;
		public static final int RULE_DELETE_MODE	= 2;
	}
    
    private LayoutInflater			    		mInflater 				= null;
    /**
     * Row layout id, set only through initResources. Until then it is zero, which cannot be
     * inflated.
     */
    private int 						  		mLayout;
    private List<SheetRuleManageDragNDropListItem> mRuleDragNDropList 	= new ArrayList<SheetRuleManageDragNDropListItem>();
    /**
     * Index used by onDelete. It starts at 0, so onDelete removes the first rule unless
     * setSelectedPosition is called first.
     */
    private int 						  		mSelectedPosition 		= 0;
	private Context 						  	mContext 				= null;
	private Handler							  	mMoveHandler 			= null;
	/**
	 * Starts in move mode, so rows show the move handle until setListManagerMode is called.
	 */
	private int									mMode					= RULE_MANAGER_MODE.RULE_MOVE_MODE;
	
    public SheetRuleManageDragNDropAdapter(Context context)
    {
    	mContext = context;
    	initContext(context);
	}
	
	private void initContext(Context context)
	{
		mInflater = LayoutInflater.from(context);
	}
	
    /**
     * None of the list-editing methods call notifyDataSetChanged, so the list view shows a change
     * only after a refresh.
     */
    public void addItem(SheetRuleManageDragNDropListItem it)
    {
    	mRuleDragNDropList.add(it);
    }
    
    public void changeListItems(int index, SheetRuleManageDragNDropListItem it)
    {
    	// Replaces the item at an existing index. An index outside 0..size-1 throws.
    	mRuleDragNDropList.set(index, it);
    }
    
    public void clearListItems()
    {
    	mRuleDragNDropList.clear();
    }
	
	@Override
	public int getCount()
	{
		return mRuleDragNDropList.size();
	}
	
	/**
	 * Counts the items whose check flag is set. For example, flags true, false, true give 2, and
	 * an empty list gives 0.
	 */
	public int getSelectedListCount()
	{
	    int nSelectedCount = 0;
	    
        if (mRuleDragNDropList != null)
        {
            for(int i=0;i<mRuleDragNDropList.size();i++)
            {
                if(mRuleDragNDropList.get(i).getCheck() == true)
                {
                    nSelectedCount++;
                }
            }
        }
        return nSelectedCount;
	}
	
	public int getSelectedPosition()
	{
    	return mSelectedPosition;
    }

	@Override
	public SheetRuleManageDragNDropListItem getItem(int position)
	{
		// An out-of-range position returns null instead of throwing.
		if (position >= 0 && position < mRuleDragNDropList.size()) {
			return mRuleDragNDropList.get(position);
		}
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		// The id is the position, so an item's id changes whenever items before it are removed or
		// moved.
		return position;
	}
	
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        SheetRuleManageDragNDropAdapter.ViewHolder holder;

        if (view == null)
        {
            // Inflated with no parent, so the root's layout parameters are not resolved against
            // the list.
            view = mInflater.inflate(mLayout, null);
            holder = new SheetRuleManageDragNDropAdapter.ViewHolder();
            holder.m_llContent              = (LinearLayout)    view.findViewById(R.id.ll_rule_item);
            holder.m_tvItemOrderNumber      = (TextView)        view.findViewById(R.id.tv_order_num);
            holder.m_llTypeIcon             = (LinearLayout)    view.findViewById(R.id.ll_rule_type_icon);
            holder.m_vTypeGradient          = (View)            view.findViewById(R.id.v_rule_type_gragient);
            holder.m_vTypeSolid             = (View)            view.findViewById(R.id.v_rule_type_solid);
            holder.m_tvTypeText             = (TextView)        view.findViewById(R.id.v_rule_type_text);
            holder.m_tvName                 = (TextView)        view.findViewById(R.id.tv_rule_name);
            holder.m_tvRange                = (TextView)        view.findViewById(R.id.tv_rule_desc);
            holder.m_vMove                  = (View)            view.findViewById(R.id.v_rule_item_move);
            holder.m_llCheckFrame           = (LinearLayout)    view.findViewById(R.id.v_rule_item_check_frame);
            holder.m_cbCheck                = (CheckBox)        view.findViewById(R.id.v_rule_item_check);

            view.setTag(holder);
        }
        else
        {
            // A recycled row already carries its holder, so only the data below is rebound.
            holder = (SheetRuleManageDragNDropAdapter.ViewHolder) view.getTag();
        }

        // Tags the checkbox with its row index, so code reading the tag can map a tap back to an
        // index in the list.
        holder.m_cbCheck.setTag(position);

        SheetRuleManageDragNDropListItem item = mRuleDragNDropList.get(position);
        // 순서 넘버 set
        int nNum = position + 1;
        holder.m_tvItemOrderNumber.setText(nNum + "");
        // 룰 타입에 따른 타입 아이콘(룰 bg 설정/아이콘 이미지 설정)
        setRuleHightlightType(item, holder);
        // 룰 타이틀 설정
        setRuleTitle(item, holder);
        // 룰 범위 설정
        holder.m_tvRange.setText(item.strRange);

        // 모드가 변경(이동 or 삭제)되었을 때 move button과 checkbox의 visible 변경
        if(mMode == RULE_MANAGER_MODE.RULE_DELETE_MODE)
        {
            // Delete mode swaps the move handle for the checkbox frame. The frame is made
            // non-focusable so it does not take focus from the row.
            holder.m_vMove.setVisibility(View.GONE);
            holder.m_llCheckFrame.setVisibility(View.VISIBLE);
            holder.m_llCheckFrame.setFocusable(false);
            holder.m_cbCheck.setVisibility(View.VISIBLE);
            // 리스트 뷰가 갱신될때 체크 유지를 위한 상태 바인딩
            holder.m_cbCheck.setChecked(item.m_bChecked);
        }
        else
        {
            // Hides the checkbox again in move mode. Its checked state is not rebound here, but
            // each item's flag is kept.
            holder.m_vMove.setVisibility(View.VISIBLE);
            holder.m_llCheckFrame.setVisibility(View.GONE);
            holder.m_cbCheck.setVisibility(View.GONE);
        }
        return (view);
    }
    
    /**
     * Must be called before the list is shown. The handler is only stored here.
     */
    public void initResources(int resId, Handler moveHandler)
	{
		mLayout = resId;
		mMoveHandler = moveHandler;
	}
    
	public void insertItem(int position, SheetRuleManageDragNDropListItem it)
	{
		// Inserts before the given index and shifts later items up. An index equal to the size
		// appends the item.
		mRuleDragNDropList.add(position, it);
	}
	
	/**
	 * Returns as soon as it finds one checked item. It returns false for an empty list.
	 */
	public boolean isCheckedAtleaseOneItem()
	{
		if(mRuleDragNDropList != null)
		{
			int nSize = mRuleDragNDropList.size();
			for(int i = 0; i < nSize; i++)
			{
				SheetRuleManageDragNDropListItem item = mRuleDragNDropList.get(i);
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
		if(mRuleDragNDropList != null)
		{
			// Guards only the upper bound. For a list of size 3, positions up to 2 are flipped and
			// position 3 is ignored.
			if(mRuleDragNDropList.size() - 1 >= position)
			{
				// 체크 상태 변경
				SheetRuleManageDragNDropListItem item = getItem(position);
				item.changeCheck();
			}
		}
	}
	
	public int onDelete()
	{
		// Returns -1 when the selected position is out of range and nothing was removed.
		int nDeletedIndex = -1;
		
		if(mSelectedPosition >= 0 && mSelectedPosition < mRuleDragNDropList.size())
		{
			removeItem(mSelectedPosition);
			nDeletedIndex = mSelectedPosition;
		}
		return nDeletedIndex;
	}
	
	/**
	 * The target index is counted after the removal. For list A,B,C,D, onDrop(0, 2) removes A to
	 * give B,C,D, then inserts at 2 to give B,C,A,D.
	 */
	public void onDrop(int from, int to)
	{
		SheetRuleManageDragNDropListItem item = getItem(from);
		removeItem(from);
		insertItem(to, item);
	}
    
    public void removeItem(int index)
    {
    	mRuleDragNDropList.remove(index);
    }
    
	/**
	 * Sets only the unchecked items, because changeCheck toggles and would clear items that are
	 * already checked.
	 */
	public void selectAll()
	{
		if(mRuleDragNDropList != null)
		{
			for(SheetRuleManageDragNDropListItem item : mRuleDragNDropList)
			{
				if(item.getCheck() == false)
				{
					item.changeCheck();
				}
			}
		}
	}
	
	/**
	 * Acts as a toggle. If every item is checked, all are cleared; if any item is unchecked, all
	 * are set. An empty list counts as fully checked, and clearing it does nothing.
	 */
	public void selecteOrUnselecteAll()
	{
		if(mRuleDragNDropList != null)
		{
			boolean bSelectAll = true;
			for(SheetRuleManageDragNDropListItem item : mRuleDragNDropList)
			{
				if(item.getCheck() == false)
				{
					bSelectAll = false;
					break;
				}
			}
			
			if(bSelectAll == true)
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
     * Stores the caller's list object itself, so later changes made through either reference are
     * seen by both.
     */
    public void setListItems(List<SheetRuleManageDragNDropListItem> rItem)
    {
    	mRuleDragNDropList = rItem;
    }
	
	/**
	 * Unlike the list-editing methods, this refreshes at once, so every visible row rebinds its
	 * handle or checkbox.
	 */
	public void setListManagerMode(int nMode)
	{
		mMode = nMode;
		notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
    // over android 4.1 jelly bean
    public void setRuleHightlightType(SheetRuleManageDragNDropListItem item, SheetRuleManageDragNDropAdapter.ViewHolder holder)
    {
    	// Exactly one of the four preview views is made visible in each branch, so a recycled row
    	// never shows two previews.
    	if(item.nRuleType == 8)
    	{
    		holder.m_llTypeIcon.setVisibility(View.GONE);
    		holder.m_vTypeGradient.setVisibility(View.GONE);
    		holder.m_vTypeSolid.setVisibility(View.VISIBLE);
    		holder.m_tvTypeText.setVisibility(View.GONE);

            if (item.isGradientDatabar)
            {
                // Fades from the fill color to white, whereas the branch below repeats the fill
                // color for a flat bar. Both branches draw a 2-pixel border.
                GradientDrawable shape = new GradientDrawable(Orientation.LEFT_RIGHT, new int[] {item.nFillColor, Color.WHITE});
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(2, item.nBorderColor);
                holder.m_vTypeSolid.setBackground(shape);
            }
            else
            {
                GradientDrawable shape = new GradientDrawable(Orientation.LEFT_RIGHT, new int[] {item.nFillColor, item.nFillColor});
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(2, item.nBorderColor);
                holder.m_vTypeSolid.setBackground(shape);
            }
    	}
    	else if(item.nRuleType == 4)
		{
    		holder.m_llTypeIcon.setVisibility(View.GONE);
    		holder.m_vTypeGradient.setVisibility(View.VISIBLE);
    		holder.m_vTypeSolid.setVisibility(View.GONE);
    		holder.m_tvTypeText.setVisibility(View.GONE);
    		
    		Orientation eOrient = Orientation.LEFT_RIGHT;
    		// Direction 0 gives a left-to-right gradient, and any other value gives top-to-bottom.
    		if(item.nGradientDirection == 0)
    		{
    			eOrient = Orientation.LEFT_RIGHT;
    		}
    		else
    		{
    			eOrient = Orientation.TOP_BOTTOM;
    		}
    		
    		// 그라디언트의 Middle Color가 존재할경우
    		GradientDrawable shape = null;
    		// A middle color of 0 is treated as absent, which gives a two-stop gradient from start
    		// to end.
    		if (item.nGradientMiddleColor != 0)
    		{
    			shape = new GradientDrawable(eOrient, new int[] {item.nGradientStartColor, item.nGradientMiddleColor, item.nGradientEndColor});
    		}
    		else
    		{
                shape = new GradientDrawable(eOrient, new int[] {
                        item.nGradientStartColor,
                        item.nGradientEndColor});
    		}
            shape.setShape(GradientDrawable.RECTANGLE);
    		// The border uses the start color, so the preview has no separate outline color.
    		shape.setStroke(2, item.nGradientStartColor);
    		holder.m_vTypeGradient.setBackground(shape);
		}
    	else if(item.nRuleType == 12)
		{
    		holder.m_llTypeIcon.setVisibility(View.VISIBLE);
    		holder.m_vTypeGradient.setVisibility(View.GONE);
    		holder.m_vTypeSolid.setVisibility(View.GONE);
    		holder.m_tvTypeText.setVisibility(View.GONE);
    		
    		// Assumes nIconSetRedIds holds at least five entries, one for each icon slot in the
    		// row layout.
    		View[] icons = new View[5];
			icons[0] = holder.m_llTypeIcon.findViewById(R.id.v_rule_type_icon1);
			icons[1] = holder.m_llTypeIcon.findViewById(R.id.v_rule_type_icon2);
			icons[2] = holder.m_llTypeIcon.findViewById(R.id.v_rule_type_icon3);
			icons[3] = holder.m_llTypeIcon.findViewById(R.id.v_rule_type_icon4);
			icons[4] = holder.m_llTypeIcon.findViewById(R.id.v_rule_type_icon5);
			
			for(int i = 0; i < 5; i++)
			{
				// A value of -1 marks an empty slot. Its background is cleared so an icon from a
				// recycled row does not remain.
				if(item.nIconSetRedIds[i] != -1)
				{
					icons[i].setBackgroundResource(item.nIconSetRedIds[i]);
				}
				else
				{
					// 없으면 안그려지게 해야함.
					icons[i].setBackground(null);
				}
			}
		}
    	else
    	{
    		holder.m_llTypeIcon.setVisibility(View.GONE);
    		holder.m_vTypeGradient.setVisibility(View.GONE);
    		holder.m_vTypeSolid.setVisibility(View.GONE);
    		holder.m_tvTypeText.setVisibility(View.VISIBLE);
    		
    		// Any other rule type shows a text sample drawn over a flat fill with a 2-pixel border
    		// in the item's colors.
    		GradientDrawable shape = new GradientDrawable(Orientation.LEFT_RIGHT, new int[] {item.nFillColor, item.nFillColor});
            shape.setShape(GradientDrawable.RECTANGLE);
    		shape.setStroke(2, item.nBorderColor);
    		
			holder.m_tvTypeText.setBackground(shape);
			holder.m_tvTypeText.setTextColor(item.nTextColor);
			
	        // 블랙베리에서 영문일때 "AaBbCc" 삽입하도록 처리한다.
	        if (B2BConfig.isBlackBerryApp() && mContext.getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage()) == true)
	        {
	            holder.m_tvTypeText.setText("AaBbCc");
	        }
	        else
	        {
	            holder.m_tvTypeText.setText(R.string.sheet_conditional_rule_text_example);
	        }
    	}
    }
    
    public void setRuleTitle(SheetRuleManageDragNDropListItem item, SheetRuleManageDragNDropAdapter.ViewHolder holder)
    {
        // Either shows the title resource as it is, or formats it with the item's values and also
        // stores the result in item.strTitle. Types without a case leave the name text unchanged.
        switch(item.nRuleType)
        {
            case 4:
            case 8:
            case 12:
            {
                holder.m_tvName.setText(item.nRuleTitleResId);
            }
            break;

            case 11:
            case 17:
            {
                // The resource string must contain one format specifier for strFomula1, or
                // String.format throws.
                item.strTitle = String.format(mContext.getString(item.nRuleTitleResId), item.strFomula1);
                holder.m_tvName.setText(item.strTitle);
            }
            break;

            case 5:
            case 6:
            case 13:
            case 14:
            case 16:
            {
                holder.m_tvName.setText(item.nRuleTitleResId);
            }
            break;

            case 1:
            {
                // A value of 0 shows the unformatted title. Any other value is formatted into the
                // title, so 2 fills a numeric specifier with 2.
                if(item.nStdDev == 0)
                {
                    holder.m_tvName.setText(item.nRuleTitleResId);
                }
                else
                {
                    item.strTitle = String.format(mContext.getString(item.nRuleTitleResId), item.nStdDev);
                    holder.m_tvName.setText(item.strTitle);
                }
            }
            break;

            case 2:
            case 7:
            case 10:
            case 15:
            {
                item.strTitle = String.format(mContext.getString(item.nRuleTitleResId), item.strFomula1);
                holder.m_tvName.setText(item.strTitle);
            }
            break;

            case 9:
            case 18:
            {
                holder.m_tvName.setText(item.nRuleTitleResId);
            }
            break;

            case 3:
            {
                // For type 3, the title depends on the sub-type. Sub-types without a case leave
                // the name text unchanged.
                switch(item.nRuleSubType)
                {
                    // 두 개의 수식을 사용하는 조건
                    case 258:
                    case 266:
                    {
                        // The format string needs two specifiers, filled in order with strFomula1
                        // and strFomula2.
                        item.strTitle = String.format(mContext.getString(item.nRuleTitleResId), item.strFomula1, item.strFomula2);
                        holder.m_tvName.setText(item.strTitle);
                    }
                    break;

                    case 261:
                    case 262:
                    case 263:
                    case 264:
                    case 265:
                    case 268:
                    {
                        item.strTitle = String.format(mContext.getString(item.nRuleTitleResId), item.strFomula1);
                        holder.m_tvName.setText(item.strTitle);
                    }
                    break;

                    default:
                        break;
                }
            }
            break;

            default:
                break;
        }
	}

	/**
	 * No range check is made here. onDelete checks the position when it runs.
	 */
	public void setSelectedPosition(int nPosition)
	{
		mSelectedPosition = nPosition;
	}

	/**
	 * Clears only the checked items, because changeCheck toggles.
	 */
	public void unSelectAll()
	{
		if(mRuleDragNDropList != null)
		{
			for(SheetRuleManageDragNDropListItem item : mRuleDragNDropList)
			{
				if(item.getCheck() == true)
				{
					item.changeCheck();
				}
			}
		}
	}
}
