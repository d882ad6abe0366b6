/*
 * Adapter that shows PDF bookmarks as a flattened tree in a list. mDataSet holds the visible
 * elements in display order, and each element's level sets its indent. Tapping a row's icon
 * expands the element by fetching its children from the engine and inserting them right after it,
 * or collapses it by removing the deeper rows that follow. Check state lives on each
 * PdfTreeElement and drives the selection helpers and removeSelectedList, while drops, renames and
 * deletions are sent to the engine as bookmark commands. setListItems and initResources must be
 * called before the list is shown, because mDataSet starts null and getView inflates mLayout.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public final class PdfBookmarkDragNDropAdapter extends BaseAdapter {
    
    /**
     * Set by setListItems to the caller's list object itself, so changes made through either
     * reference show in both.
     */
    private List<PdfTreeElement> mDataSet = null;
    private LayoutInflater mInflater = null;
    
    /**
     * Position that onDelete removes; starts at 0 and changes only through setSelectedPosition.
     */
    private int mSelectedPosition = 0;
    private int mLayout;
    /**
     * In mode 1, mIsEditable decides which row controls appear; any other value hides the move
     * handle and shows the check layout.
     */
    private int mMode = 1;
    private boolean mIsEditable = false;
    
    /**
     * Caches a row's child views after one lookup and is stored as the row's tag, so recycled rows
     * skip findViewById.
     */
    static public class ViewHolder
    {
        public ImageView mIcon;
        public TextView mName;
        public ImageView mMove;
        public CheckBox mDelete;
        
        public LinearLayout mCheckParent;
        
        public LinearLayout mlayout;
        
    }

    public PdfBookmarkDragNDropAdapter(Context context)
    {
        initContext(context);
        
        // Computed once at construction: editing requires that the engine allows both adding notes
        // and saving, and that the read-only setting is off.
        mIsEditable = EvInterface.getInterface().IIsPDFAddnoteAble() && 
                      EvInterface.getInterface().IIsPDFSaveAble() && 
                      (!B2BConfig.USE_ReadOnly());
    }
    
    public void addItem( PdfTreeElement pdfItem )
    {
        mDataSet.add(pdfItem);
    }

    public void changeListItems (int position, PdfTreeElement pdfItem )
    {
        mDataSet.set(position, pdfItem);
    }
    
    public void clearListItems()
    {
        mDataSet.clear();
    }
    
    private void collapse( final PdfTreeElement pdfTreeElement )
    {
        pdfTreeElement.setExpanded( false );
        
        final int initialPosition = mDataSet.indexOf( pdfTreeElement );
        
        final ArrayList< PdfTreeElement > removeElements = new ArrayList< PdfTreeElement >();
        // A descendant block is the run of rows right after the element whose level is greater;
        // the scan stops at the first row of equal or lower level. For levels [0,1,2,1,0],
        // collapsing index 0 removes indices 1 to 3.
        for( int i = initialPosition + 1; i < mDataSet.size() && pdfTreeElement.getLevel() < mDataSet.get( i ).getLevel(); i++ )
            removeElements.add( mDataSet.get( i ) );
        
        mDataSet.removeAll( removeElements );
    }
    
    private void expand( final PdfTreeElement pdfTreeElement )
    {
        pdfTreeElement.setExpanded( true );
        
        int lv = pdfTreeElement.getLevel() + 1;
        final int initialPosition = mDataSet.indexOf( pdfTreeElement );
        
        PdfTreeElement pdfItem = null;

        final int bookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount( pdfTreeElement.getItem() );
        // Each slot gets its own item object before the call, because the engine fills the objects
        // it is given.
        final EV.PDF_BOOKMARK_LIST_ITEM pdfBookmark[] = new EV.PDF_BOOKMARK_LIST_ITEM[ bookmarkCount ];
        for( int i = 0 ; i < bookmarkCount; i++ )
        {
            pdfBookmark[ i ] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        
        EvInterface.getInterface().IGetPDFBookmarkList( pdfTreeElement.getItem(), 0, pdfBookmark );
        
        // 역순으로 삽입하여 부모 바로 아래에 원래 순서대로 놓이게 한다.
        for( int i = bookmarkCount - 1; i >= 0; --i )
        {
            if( pdfBookmark[ i ] == null )
                continue;

            pdfItem = new PdfTreeElement( pdfBookmark[ i ] );

            pdfItem.setLevel( lv );
            // New children start collapsed, so their own children stay hidden until tapped.
            pdfItem.setExpanded( false );

            // For children A, B, C, inserting C, then B, then A at the same index leaves A, B, C
            // right after the parent.
            mDataSet.add( initialPosition + 1, pdfItem );

        }
    }
    
    public int getCount() 
    { 
        return mDataSet.size();
    }

    public int getSelectedListCount() 
    {
        int selectedCount = 0;
        
        if( mDataSet != null )
        {
            for( int i=0; i < mDataSet.size(); i++ )
            {
                if (mDataSet.get(i).getCheck() == true )
                    selectedCount++;
            }
        }
        
        return selectedCount;
    }

    public PdfTreeElement getItem(int position)
    {
        // Returns null for an out-of-range position instead of throwing.
        if(position<0||position>=mDataSet.size())
            return null;
        return mDataSet.get(position);
    }

    public long getItemId(int position) 
    {
        return position;
    }
    
    public int getSelectedPosition()
    {
        return mSelectedPosition;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        ViewHolder    holder = null;
        // A row is inflated only when no recycled view is offered; otherwise the cached holder is
        // reused.
        if(convertView==null)
        {
            convertView = mInflater.inflate(mLayout,null);
            
            holder = new ViewHolder();
            holder.mIcon = (ImageView)convertView.findViewById(R.id.toc_item_icon);
            holder.mName = (TextView)convertView.findViewById(R.id.toc_item_text);
            
            holder.mMove = (ImageView)convertView.findViewById(R.id.toc_item_list_move);
            
            holder.mDelete = (CheckBox)convertView.findViewById(R.id.toc_item_check);
            
            holder.mCheckParent = (LinearLayout)convertView.findViewById(R.id.toc_item_check_layout);
            
            holder.mlayout = (LinearLayout)convertView.findViewById(R.id.toc_item_layout);
            
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();
        
        final PdfTreeElement treeElement = mDataSet.get( position );

        // Visibility is reset first because a recycled row may have been hidden for a leaf.
        holder.mIcon.setVisibility( View.VISIBLE );
        // A collapsed parent shows toc_btn_opened_n and an expanded one shows toc_btn_closed_n. A
        // leaf's icon is INVISIBLE rather than GONE, so it keeps its space and leaf titles line up
        // with parent titles.
        if( treeElement.hasChild() && treeElement.isExpanded() == false )
            holder.mIcon.setImageResource( R.drawable.toc_btn_opened_n );
        else if( treeElement.hasChild() && treeElement.isExpanded() == true )
            holder.mIcon.setImageResource( R.drawable.toc_btn_closed_n );
        else if( treeElement.hasChild() == false )
        {
            holder.mIcon.setImageResource( R.drawable.toc_btn_opened_n );
            holder.mIcon.setVisibility( View.INVISIBLE );
        }

        int lv = treeElement.getLevel();
        // The left padding is in raw pixels: level 0 gives 30, and level 2 gives 90.
        holder.mlayout.setPadding((lv+1)*30, holder.mlayout.getPaddingTop(), 0, holder.mlayout.getPaddingBottom());
        
        
        holder.mName.setText(treeElement.getTitle());
        
        // The listener is rebuilt on every bind so it captures this row's element; after the
        // toggle, notifyDataSetChanged redraws the changed list.
        holder.mIcon.setOnClickListener( new View.OnClickListener() 
        {
           public void onClick( final View v ) 
           {
                if( treeElement.isExpanded() == true )
                {
                    collapse( treeElement );
                }
                else
                {
                    expand( treeElement );
                }
                notifyDataSetChanged();
           }
        });
        
        // The check state is set again on every bind because a recycled view keeps the previous
        // row's state.
        holder.mDelete.setChecked(treeElement.getCheck());
        
        if(mMode == 1)
        {
            if( mIsEditable == true )
            {
                holder.mName.setEnabled(true);
                holder.mDelete.setVisibility(View.VISIBLE);
                holder.mMove.setVisibility(View.VISIBLE);
                holder.mCheckParent.setVisibility(View.GONE);
            } 
            else
            {
                holder.mName.setEnabled(false);
                holder.mDelete.setVisibility(View.GONE);
                holder.mMove.setVisibility(View.GONE);
                holder.mCheckParent.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.mMove.setVisibility(View.GONE);
            holder.mCheckParent.setVisibility(View.VISIBLE);
            
        }
        
        return convertView;
    }

    private void initContext(Context context)
    {
        mInflater = LayoutInflater.from(context);    
    }
    
    public void initResources(int layout)
    {
        mLayout = layout;
    }
    
    public void insertItem(int position, PdfTreeElement seletedElement ) 
    {
        mDataSet.add( position, seletedElement );
    }
    
    /**
     * A null or empty list counts as all selected.
     */
    public boolean isAllSelected()
    {
        if( mDataSet != null )
        {
            for( PdfTreeElement element : mDataSet )
            {
                if( element.getCheck() == false )
                    return false;
            }
        }
        
        return true;
    }
    
    public boolean isCheckedAtleastOneItem() {
        if (mDataSet != null) {
            for (PdfTreeElement element : mDataSet) {
                if ( element.getCheck() == true )
                    return true;
            }
        }

        return false;
    }
    
    public void onCheck(int position)
    {
        // Positions past the end are ignored; changeCheck toggles the element's check state.
        if( mDataSet == null || mDataSet.size() - 1 < position )
            return;
        
        PdfTreeElement tmp = getItem(position);
        tmp.changeCheck();
    }
    
    public int onDelete()
    {
        // Removes the element only from the local list and returns its position, or -1 when
        // mSelectedPosition is out of range.
        if( mSelectedPosition < 0 || mSelectedPosition >= mDataSet.size() )
            return -1;
            
        removeItem( mSelectedPosition );
        return mSelectedPosition;
    }

    public void onDrop(int position, int toPosition, boolean isChild ) 
    {
        // Dropping a row onto itself, or using a negative position, does nothing.
        if( position == toPosition || position< 0 || toPosition < 0 )
            return;
        
        PdfTreeElement itemFromElement = getItem(position);
        PdfTreeElement itemToElement = getItem(toPosition);

        // Refuses to move a bookmark into its own subtree, which is the case when the target lies
        // anywhere under the source.
        if( isMoveParent2Child( itemFromElement.getItem(), itemToElement.getItem() ) == true )
            return;
                       
        // Sends command 7 for a drop as child and 6 otherwise; the local list is not changed here.
        if( isChild == true )
        {
            EvInterface.getInterface().IPDFBmkCmd(7, itemFromElement.getItem(), null, itemToElement.getItem());
        }
        else
        {
            EvInterface.getInterface().IPDFBmkCmd(6, itemFromElement.getItem(), null, itemToElement.getItem());
        }
    }
    
    
    // parent 아래 트리에 child가 있는지 재귀적으로 확인한다.
    private boolean isMoveParent2Child(long parent, long child )
    {
        // Searches depth first: it checks the direct children, then recurses into each child,
        // querying the engine again at every level. If source S has child A and A has child T, S's
        // children do not match T, but the recursion into A finds it and returns true.
        int bookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount( parent );
        EV.PDF_BOOKMARK_LIST_ITEM pdfBookmark[] = new EV.PDF_BOOKMARK_LIST_ITEM[ bookmarkCount ];
        for( int i = 0 ; i < bookmarkCount; i++ )
        {
            pdfBookmark[ i ] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        EvInterface.getInterface().IGetPDFBookmarkList( parent, 0, pdfBookmark );

        for( int i = 0; i < bookmarkCount; i++ )
        {
            if( pdfBookmark[i].item == child )
            {
                return true;
            }
        }
        
        boolean first = true;
        
        for( int i = 0; i < bookmarkCount; i++ )
        {
            first = isMoveParent2Child( pdfBookmark[i].item, child );
            if( first == true )
                return true;
        }
        
        return false;
    }

    public void removeItem(int position)
    {
        mDataSet.remove(position);
    }
    
    public void removeSelectedList()
    {
        // The count is taken first so the loop stops after the last checked element; one command 5
        // goes to the engine per checked bookmark, and then the local list is emptied until items
        // are set or added again.
        int count = getSelectedListCount();
        
        if( mDataSet != null )
        {
            int deleteCount = 0;
            
            for( int i=0; deleteCount < count; i++ )
            {
                if( mDataSet.get(i).getCheck())
                {
                    deleteCount++;
                    EvInterface.getInterface().IPDFBmkCmd(5 , mDataSet.get(i).getItem() , null , 0 );
                }
                    
            }
        
            clearListItems();
        }
    }
    
    public void selectAll()
    {
        if( mDataSet != null )
        {
            for( PdfTreeElement element : mDataSet )
            {
                if( element.getCheck() == false )
                    element.changeCheck();
            }
        }
    }

    /**
     * If every element is checked, all are cleared; otherwise all are checked. An empty list
     * counts as all selected, so nothing changes.
     */
    public void selecteOrUnselecteAll()
    {
        if( mDataSet != null )
        {
            boolean isAllSelected = true;
            for( PdfTreeElement element : mDataSet )
            {
                if( element.getCheck() == false )
                {
                    isAllSelected = false;
                    break;
                }
            }
            
            if(isAllSelected)
            {
                unSelectAll();
                return;
            }
            
            selectAll();
        }
    }

    public void setListItems( ArrayList<PdfTreeElement> items )
    {
        mDataSet = items;
    }
    
    public void setListManagerMode( int mode )
    {
        mMode = mode;
        
        // Redraws the rows so the new mode's visibility rules apply at once.
        notifyDataSetChanged();
    }

    public void setRename( int position, String rename )
    {
        // The new title is stored on the element, and then the element's bookmark item is sent to
        // the engine with command 3.
        mDataSet.get(position).setTitle(rename);
        EV.PDF_BOOKMARK_LIST_ITEM pdfBookmarkListItem = mDataSet.get(position).getPdfBookmarkListItem();
        
        EvInterface.getInterface().IPDFBmkCmd( 3, mDataSet.get(position).getItem(), pdfBookmarkListItem , 0 );
    }

    public void setSelectedPosition( int newPosition )
    {
        mSelectedPosition = newPosition;
    }

    public void unSelectAll()
    {
        if( mDataSet != null )
        {
            for( PdfTreeElement element : mDataSet )
            {
                if( element.getCheck() == true )
                    element.changeCheck();
            }
        }
    }

}
