/*
 * Shows an autofilter dropdown for one sheet column, with a list of checkable values and sort,
 * clear, cancel and OK buttons, and turns the user's choices into filter commands for the sheet
 * engine. The caller builds it from the engine's value strings and matching fixed and checked flag
 * arrays, then calls onStart. onStart rewrites those arrays before it shows the popup and attaches
 * CustomAdapter: it localizes All, moves the empty value last, and strips the sort and
 * filter-cancel entries. The adapter's click handler and the OK handler share mCheckedItemArr,
 * mFilterObjArr and mCount, so these must stay index-aligned. Every way of dismissing the popup
 * clears the popup field and tells the fragment that filter processing has ended.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives key events from the fragment's BT key dispatcher through mBTkeyListener, which is set
 * on the value list and on every button.
 */
public class ShAutofilterPopupWindow implements BTKeyEventListener.onBTKeyListener
{
    private Activity mActivity = null;
    private PopupWindow mAutoFilterPopupWindow = null;

    private SheetEditorFragment mSheetEditorFragment = null ;
    private int mHandleId;
    /**
     * Column index passed with every setFilterCommand call, together with mHandleId.
     */
    private int mFocusedIndex;

    private Button mAscendingButton = null;
    private Button mDescendingButton = null;
    private Button mClearButton = null;
    private Button mCancelButton = null;
    private Button mOkButton = null;

    /**
     * Stays false unless onStart finds and strips a checked filter-cancel entry, so the Clear
     * button is disabled in every other case.
     */
    private boolean mIsEnableFilterCancel ;

    /**
     * Number of valid entries in the flag arrays. onStart lowers it by 1 for a removed
     * filter-cancel entry and by 2 for removed sort entries, and the adapter loops only up to it.
     */
    private int mCount;
    /**
     * Read only when positioning the popup: entry 0 gives the left edge and entry 3 the vertical
     * offset; when null the popup is centered.
     */
    private int[] mCellPos;

    private String []   mFilterObjArr;
    private boolean[]   mFixedItemArr;
    private boolean[]   mCheckedItemArr;

    /**
     * Positions at which the engine places its special entries in the names and flag arrays before
     * onStart removes them.
     */
    public interface FIXED_ITEM_INDEX
    {
        int ALL     = 0;
        int ASC     = 1;
        int DESC    = 2;
        int FILTER_CANCEL = 3;
        int EMPTY   = 4;
    }
    /**
     * Strings exchanged with the engine: onStart matches incoming entries against them, and the
     * button handlers send them back through setFilterCommand.
     */
    public interface ENGING_VALUE
    {
        String FILTER_CANCEL = "FilterCancel";
        String ALL = "All";
        String ASC_TEXT = "Ascending";
        String DESC_TEXT = "Descending";
        String ASC_NUM = "AscendingN";
        String DESC_NUM = "DescendingN";
        String EMPTY = "";
    }

    /**
     * The arrays are stored as passed, not copied, so onStart's in-place moves on the flag arrays
     * also change the caller's arrays.
     */
    public ShAutofilterPopupWindow( SheetEditorFragment fragment, int handleId, int index, String[] names, boolean[] fixedArr, boolean[] checkedArr, int count, int[] engingCellPos )
    {
        mSheetEditorFragment = fragment;
        mActivity = mSheetEditorFragment.getActivity();
        mHandleId = handleId;
        mFocusedIndex = index;
        mFilterObjArr = names;
        mFixedItemArr = fixedArr;
        mCheckedItemArr = checkedArr;
        mCount = count;
        mCellPos = engingCellPos;
        mBTkeyListener = mSheetEditorFragment.getBTKeyEventListener().getBTKeyOnKeyListener( this );
    }

    /**
     * Back and Escape close the popup and consume the event. Enter is handled only on the value
     * list: on key-up it clicks the first child of the selected row, which runs the same toggle
     * logic as a tap. Everything else returns false so normal key handling continues.
     */
    public boolean onBTKey(View v, int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
            mAutoFilterPopupWindow.dismiss();
            return true;
        case KeyEvent.KEYCODE_ENTER:
            if (v instanceof ListView == false)
                break;
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                LinearLayout selectedLayout = (LinearLayout) ((ListView)v).getSelectedView();
                View filterItem = selectedLayout.getChildAt( 0 );
                filterItem.performClick();
            }
            break;
        }
        return false;
    }

    /**
     * Must run once after construction: it normalizes the engine arrays, then builds and shows the
     * popup; without it nothing appears.
     */
    public void onStart()
    {
        if ( mFilterObjArr == null )
            return;

        List<String> arrAutofilter = new ArrayList<String>( Arrays.asList( mFilterObjArr ) );
        boolean bIsExistFixedAll = false, bIsExistFixedAsc = false, bIsFixedDesc = false, bIsFixedAscN = false, bIsFixedDescN = false;
        boolean bIsFixedFilterCancel = false;
        // Each fixed entry counts only when both the string at its fixed slot matches and the
        // engine marks that slot as fixed. A plain cell value that happens to read "All" is
        // therefore left untouched.
        if ( mFilterObjArr[FIXED_ITEM_INDEX.ALL].equals( ENGING_VALUE.ALL ) && mFixedItemArr[FIXED_ITEM_INDEX.ALL] ) // engine value : All
            bIsExistFixedAll = true;
        if ( mFilterObjArr[FIXED_ITEM_INDEX.ASC].equals( ENGING_VALUE.ASC_TEXT ) && mFixedItemArr[FIXED_ITEM_INDEX.ASC] ) // engine value : Ascending
            bIsExistFixedAsc = true;
        if ( mFilterObjArr[FIXED_ITEM_INDEX.DESC].equals( ENGING_VALUE.DESC_TEXT ) && mFixedItemArr[FIXED_ITEM_INDEX.DESC] ) // engine value : Descending
            bIsFixedDesc = true;
        if ( mFilterObjArr[FIXED_ITEM_INDEX.ASC].equals( ENGING_VALUE.ASC_NUM ) && mFixedItemArr[FIXED_ITEM_INDEX.ASC] ) // engine value : AscendingN
            bIsFixedAscN = true;
        if ( mFilterObjArr[FIXED_ITEM_INDEX.DESC].equals( ENGING_VALUE.DESC_NUM ) && mFixedItemArr[FIXED_ITEM_INDEX.DESC] ) // engine value : DescendingN
            bIsFixedDescN = true;
        if ( mFilterObjArr[FIXED_ITEM_INDEX.FILTER_CANCEL].equals( ENGING_VALUE.FILTER_CANCEL ) && mFixedItemArr[FIXED_ITEM_INDEX.FILTER_CANCEL] ) // engine value : FilterCancel
            bIsFixedFilterCancel = true;

        // Only the first empty string is found, so at most one empty entry is relocated.
        int index = arrAutofilter.indexOf( ENGING_VALUE.EMPTY );

        if ( bIsExistFixedAll )
            arrAutofilter.set( FIXED_ITEM_INDEX.ALL, mActivity.getText( R.string.dm_all ).toString() );
        // The localized empty label is appended to the list, and both flag arrays get the same
        // rotation, so index i still refers to the same value in all three.
        if ( index != -1 )
        {
            arrAutofilter.remove( index );
            arrAutofilter.add( mActivity.getText( R.string.dm_empty ).toString() );

            moveNoFieldValueToEndOfList( mCount, mFixedItemArr, index );
            moveNoFieldValueToEndOfList( mCount, mCheckedItemArr, index );
        }

        // Sort entries are stripped only as a text pair or a numeric pair. Filter cancel is
        // removed first at index 3, then DESC before ASC, so each removal leaves the lower indices
        // unshifted.
        if ( (bIsExistFixedAsc && bIsFixedDesc) || (bIsFixedAscN && bIsFixedDescN) )
        {
            if ( bIsFixedFilterCancel )
            {
                --mCount;
                // Captures the filter-cancel check state before the entry disappears; it later
                // decides whether Clear is enabled.
                mIsEnableFilterCancel = mCheckedItemArr[FIXED_ITEM_INDEX.FILTER_CANCEL];
                arrAutofilter.remove( FIXED_ITEM_INDEX.FILTER_CANCEL );
            }

            mCount -= 2;
            arrAutofilter.remove( FIXED_ITEM_INDEX.DESC );
            arrAutofilter.remove( FIXED_ITEM_INDEX.ASC );
        }

        // Rebuilds both flag arrays at the reduced mCount. This runs whether or not entries were
        // stripped above.
        mFixedItemArr = removeAscDesFilterCancel( mCount, mFixedItemArr );
        mCheckedItemArr = removeAscDesFilterCancel( mCount, mCheckedItemArr );
        // Must be reassigned before CustomAdapter is created, because the adapter snapshots
        // mFilterObjArr when it is constructed.
        mFilterObjArr = arrAutofilter.toArray( new String[0] );

        // The popup must exist before its content view is searched for the list, so this call
        // comes first.
        showAutoFilterPopupWindow();
        final ListView listview = (ListView) mAutoFilterPopupWindow.getContentView().findViewById(R.id.list_data);
        CustomAdapter adapter = new CustomAdapter();
        listview.setAdapter(adapter);
        listview.setOnKeyListener( mBTkeyListener );
    }

    /**
     * Keeps entry 0 and then copies count-1 entries starting at source index 4, skipping indices 1
     * to 3. For example, with an original count of 8 and both filter cancel and the sort pair
     * removed, count is 5 and the result is src[0], src[4], src[5], src[6], src[7].
     */
    private boolean[] removeAscDesFilterCancel( int count, boolean[] src )
    {
        boolean[] dst = new boolean[count];
        dst[0] = src[0];
        if ( src.length >= 4 )
            System.arraycopy( src, 4, dst, 1, (count-1) );

        return dst;
    }

    /**
     * Rotates the entry at emptyIndex to position count-1 and shifts the entries after it one
     * place left, mirroring the remove-and-append on the string list. For example, count 5,
     * emptyIndex 2 and [a,b,E,c,d] become [a,b,c,d,E]. System.arraycopy handles the overlapping
     * ranges.
     */
    private void moveNoFieldValueToEndOfList( int count, boolean[] list, int emptyIndex )
    {
        boolean lastValue = list[emptyIndex];
        System.arraycopy( list, emptyIndex+1, list, emptyIndex, (count-emptyIndex-1) );
        list[count-1] = lastValue;
    }
        
    private void showAutoFilterPopupWindow()
    {
         // Acts as a toggle: when a popup is already visible, this call only closes it and builds
         // nothing.
         if (mAutoFilterPopupWindow != null && mAutoFilterPopupWindow.isShowing())
         {
             mAutoFilterPopupWindow.dismiss();
             mAutoFilterPopupWindow = null;
             return;
         }
         
         LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
         View popupView = inflater.inflate(R.layout.sh_autofilter_popup_window, null);
         popupView.setOnTouchListener(new View.OnTouchListener() 
         {
          @Override
          public boolean onTouch(View v, MotionEvent event)
          {
           // Touch coordinates are relative to the popup view, so negative values or values beyond
           // the popup size mean the press landed outside it. Returning false lets the touch reach
           // child views.
           if (event.getAction() == MotionEvent.ACTION_DOWN) 
           {
            int x = (int)(event.getX());
            int y = (int)(event.getY());            
            if ( x < 0 || y < 0 || x > mAutoFilterPopupWindow.getWidth() || y > mAutoFilterPopupWindow.getHeight() ) 
            {
             mAutoFilterPopupWindow.dismiss();
            }
           }
           return false;
          }
         });
         
         int viewWidth = 0;
         int viewHeight = 0;
         mAutoFilterPopupWindow = new PopupWindow(popupView);
         // Being focusable lets the list and buttons receive key events, which onBTKey depends on.
         mAutoFilterPopupWindow.setFocusable(true);
         mAutoFilterPopupWindow.setOutsideTouchable(true);
         mAutoFilterPopupWindow.setBackgroundDrawable(null);
         
         mAutoFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
         {
             @Override
             public void onDismiss()
             {
                 // Clearing the field here makes isShowing and the toggle check see the popup as
                 // gone, whatever caused the dismissal.
                 if (mAutoFilterPopupWindow != null)
                     mAutoFilterPopupWindow =null;
                 
                 mSheetEditorFragment.setFilterProcessing(false);
             }
         });

         mAscendingButton = (Button)popupView.findViewById(R.id.button_autofilter_sort_acending);
         mDescendingButton = (Button)popupView.findViewById(R.id.button_autofilter_sort_descending);
         mClearButton = (Button)popupView.findViewById(R.id.button_autofilter_clear);
         mCancelButton = (Button)popupView.findViewById(R.id.button_autofilter_cancel);
         mOkButton = (Button)popupView.findViewById(R.id.button_autofilter_ok);

         mAscendingButton.setOnKeyListener( mBTkeyListener );
         mDescendingButton.setOnKeyListener( mBTkeyListener );
         mClearButton.setOnKeyListener( mBTkeyListener );
         mCancelButton.setOnKeyListener( mBTkeyListener );
         mOkButton.setOnKeyListener( mBTkeyListener );
         
         mAutoFilterPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

         // The view is measured with no constraints to get its natural width, which is then
         // applied to the three wide buttons and to the window so they line up.
         popupView.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
         viewWidth = popupView.getMeasuredWidth();
         mAscendingButton.setWidth( viewWidth);
         mDescendingButton.setWidth( viewWidth);
         mClearButton.setWidth( viewWidth);
         mAutoFilterPopupWindow.setWidth(viewWidth);
         
         // Uses a fixed height in dp, converted to pixels for the current display: one value for
         // portrait and another for any other orientation.
         if ( mSheetEditorFragment.getOrientation() != Configuration.ORIENTATION_PORTRAIT )
         {
             viewHeight = Utils.dipToPixel( mActivity.getApplicationContext(), 333.33f );
             mAutoFilterPopupWindow.setHeight( viewHeight );
         }
         else
         {
             viewHeight = Utils.dipToPixel(mActivity.getApplicationContext(), 429.33f);
             mAutoFilterPopupWindow.setHeight( viewHeight );
         }
         
         // The sort buttons send the text sort keyword with the fixed flag set and leave the popup
         // open.
         mAscendingButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
                String [] sort = {ENGING_VALUE.ASC_TEXT};
                        
                SheetAPI sheetApi = SheetAPI.getInstance();
            
                sheetApi.setFilterCommand( mHandleId, mFocusedIndex, true, sort);
        }
         });
         
         mDescendingButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
                String [] sort = {ENGING_VALUE.DESC_TEXT};
                        
                SheetAPI sheetApi = SheetAPI.getInstance();
            
                sheetApi.setFilterCommand( mHandleId, mFocusedIndex, true, sort);
        }
         });
         
         // Clearing sends the engine's All value, which selects every entry again.
         mClearButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
                String [] empty = {ENGING_VALUE.ALL};
                        
                SheetAPI sheetApi = SheetAPI.getInstance();
                sheetApi.setFilterCommand( mHandleId, mFocusedIndex, true, empty);
        }
         });
         
         mCancelButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
                mAutoFilterPopupWindow.dismiss();
        }
         });

         mOkButton.setOnClickListener( new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
                // checkedStrings returns display labels, so the localized empty label is mapped
                // back to the engine's empty string before sending. The OK button is disabled
                // whenever nothing is checked, so items has at least one entry here.
                String [] items = checkedStrings();
                boolean isFirstItemFixed = false;

                List<String> list = new ArrayList<String>( Arrays.asList(items) );
                int index = list.indexOf( mActivity.getText( R.string.dm_empty ).toString() );
                if ( index != -1 )
                    list.set( index, ENGING_VALUE.EMPTY );

                items = list.toArray( new String[0] );

                // mFixedItemArr[0] still holds the original All flag, because
                // removeAscDesFilterCancel always keeps entry 0.
                if ( items[0].equals( ENGING_VALUE.ALL ) && mFixedItemArr[FIXED_ITEM_INDEX.ALL] )
                    isFirstItemFixed = true;

                SheetAPI api = SheetAPI.getInstance();
                api.setFilterCommand( mHandleId, mFocusedIndex, isFirstItemFixed, items );
            }
         } );

         if ( mCellPos != null )
         {
             int left = 0, top = 0, footTop = 0;
             // In portrait the status bar height is added to the top offset and in landscape it is
             // not. For example, with a 56px action bar, a 24px status bar and mCellPos[3] = 300,
             // top is 380 in portrait and 356 in landscape.
             if ( mSheetEditorFragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT )
             {
                 left = mCellPos[0];
                 top = mSheetEditorFragment.getMainActionBar().isShowing() ? mSheetEditorFragment.getMainActionBar().getHeight() : 0;
                 top += Utils.getStatusBarHeight( mSheetEditorFragment.getWindow() );
                 top += mCellPos[3];

                 mAutoFilterPopupWindow.showAtLocation( mSheetEditorFragment.getSurfaceView(), Gravity.NO_GRAVITY, left, top );
             }
             else
             {
                 left = mCellPos[0];
                 top = mSheetEditorFragment.getMainActionBar().isShowing() ? mSheetEditorFragment.getMainActionBar().getHeight() : 0;
                 footTop = mCellPos[3];

                 top +=  footTop;
                 mAutoFilterPopupWindow.showAtLocation( mSheetEditorFragment.getSurfaceView(), Gravity.NO_GRAVITY, left, top );
             }
         }
         else
         {
             mAutoFilterPopupWindow.showAtLocation( mSheetEditorFragment.getSurfaceView(), Gravity.CENTER, 0, 0 );
         }

         if ( !mIsEnableFilterCancel )
         {
             mClearButton.setEnabled( false );
         }

         // Sets the initial OK state from the incoming checks. After that, the list click handler
         // keeps it up to date.
         if ( checkedStrings().length == 0 )
         {
             mOkButton.setEnabled( false );
         }
         else
         {
             mOkButton.setEnabled( true );
         }

         if ( isHoveringOn() )
         {
             setOnHover();
         }
    }

    /**
     * When All is checked, only the engine's All value is returned, not the individual labels.
     * Otherwise the labels from index 1 onward whose flags are set are returned, in list order.
     */
    private String[] checkedStrings()
    {
        List<String> arrCheckedStr = new ArrayList<String>();

        if ( mCheckedItemArr[0] == true )
        {
            arrCheckedStr.add(ENGING_VALUE.ALL);
            return arrCheckedStr.toArray(new String[0]);
        }

        for ( int index = 1; index < mCheckedItemArr.length; ++index )
        {
            if ( mCheckedItemArr[index] )
            {
                arrCheckedStr.add( mFilterObjArr[index] );
            }
        }

        return arrCheckedStr.toArray( new String[0] );
    }

    /**
     * Goes through dismiss, so the dismiss listener still clears the field and resets the
     * fragment's filter-processing state.
     */
    public void hide()
    {
        if ( mAutoFilterPopupWindow != null )
            mAutoFilterPopupWindow.dismiss();
    }
    
    public boolean isShowing()
    {
        if (mAutoFilterPopupWindow != null && mAutoFilterPopupWindow.isShowing())
            return true;
        
        return false;
    }
    
    /**
     * Binds each row's check mark directly to mCheckedItemArr, so toggling a flag and calling
     * notifyDataSetChanged is enough to redraw the list.
     */
    public class CustomAdapter extends BaseAdapter {
        /**
         * Fixed when the adapter is created, so later changes to mFilterObjArr do not reach the
         * list.
         */
        private List<String> mListString = Arrays.asList(mFilterObjArr);
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
    
        @Override
        public Object getItem(int position)
        {
            return mListString.get(position);
        }
    
        @Override
        public int getCount()
        {
            return mListString.size();
        }
    
        @Override
        public View getView(final int index, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Rows are reused, so the text, check state and click listener are set again on
                // every call.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_single_check_button, parent, false);
            }
            final com.privenex.common.control.custom.CheckedTextView autofilterItem = (com.privenex.common.control.custom.CheckedTextView) convertView.findViewById(R.id.autofilter_item);
            autofilterItem.setCheckMarkDrawable(R.drawable.checkbox_selector_sheet);
            autofilterItem.setText(mListString.get(index));
            autofilterItem.setChecked(mCheckedItemArr[index]);
            
            if (isHoveringOn())
            {
                autofilterItem.setOnHoverListener(mSecHoverListener);
            }
            
            autofilterItem.setOnClickListener( new View.OnClickListener()
             {
                @Override
                public void onClick(View v)
                {
                    boolean bArrowAllItem = false;
                    
                    // The clicked row is toggled first, and the All row is then brought into line
                    // with the others. For example, with [All,a,b] all unchecked, clicking a gives
                    // [F,T,F] with All still off; clicking b gives [F,T,T], which turns All on.
                    mCheckedItemArr[index] = !mCheckedItemArr[index];
                    
                    if ( index == 0 )
                        bArrowAllItem = true;
                    
                    if ( !bArrowAllItem ) // check first item's checkBox( AutofilterAll )
                    {
                        boolean bUnCheckState = true;
                        
                        for ( int i = 1; i < mCount; ++i )
                        {
                            if ( mCheckedItemArr[i] == false )
                            {
                                bUnCheckState = false;
                                break;
                            }
                        }
    
                        if ( bUnCheckState == true )
                        {
                            mCheckedItemArr[0] = true;
                        }
                        else
                        {
                            mCheckedItemArr[0] = false;
                        }
                    }
                    else // If we click a first item by user.
                    {
                        // Clicking All copies its new state to every entry up to mCount, checking
                        // or clearing them all.
                        if ( mCheckedItemArr[0] == true )
                        {
                            for ( int i = 0; i < mCount; ++i)
                            {
                                mCheckedItemArr[i] = true;
                            }
                        }
                        else if ( mCheckedItemArr[0] == false )
                        {
                            for ( int i = 0; i < mCount; ++i)
                            {
                                mCheckedItemArr[i] = false;
                            }
                        }
                    }
                    
                    // OK stays enabled while All or any single value is checked. Otherwise it is
                    // disabled, which guarantees the OK handler a non-empty selection.
                    if (!mCheckedItemArr[0])
                    {
                        boolean noneChecked = true;
                        for (int i=1; i<mCount; ++i)
                        {
                            if (mCheckedItemArr[i])
                            {
                                noneChecked = false;
                                break;
                            }
                        }
                        if (noneChecked)
                        {
                            mOkButton.setEnabled(false);
                        }
                        else
                        {
                            mOkButton.setEnabled(true);
                        }
                    }
                    else
                    {
                        mOkButton.setEnabled(true);
                    }
                    
                    notifyDataSetChanged();
                }
             });
            
            return convertView;
        }
    }
    
    /**
     * Gives enabled views a hover highlight: enter applies the hovered text color and exit
     * restores the normal color state list. It returns false so hover events still reach other
     * handling.
     */
    private View.OnHoverListener mSecHoverListener = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            if (!v.isEnabled())
            {
                return false;
            }

            int action = event.getAction();
            switch (action)
            {
            case MotionEvent.ACTION_HOVER_ENTER:
                if ( v instanceof Button )
                    ((Button)v).setTextColor( v.getResources().getColor(R.color.cm_menu_item_name_hovered) );
                else if ( v instanceof TextView )
                        ((TextView)v).setTextColor( v.getResources().getColor(R.color.cm_menu_item_name_hovered) );
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                if ( v instanceof Button )
                    ((Button)v).setTextColor( v.getResources().getColorStateList(R.color.actionbar_menu_text_color) );
                else if ( v instanceof TextView )
                    ((TextView)v).setTextColor( v.getResources().getColorStateList(R.color.actionbar_menu_text_color) );
                break;
            }

            return false;
        }
    };
    
    private void setOnHover()
    {
        mAscendingButton.setOnHoverListener( mSecHoverListener );
        mDescendingButton.setOnHoverListener( mSecHoverListener );
        mClearButton.setOnHoverListener( mSecHoverListener );
        mCancelButton.setOnHoverListener( mSecHoverListener );
        mOkButton.setOnHoverListener( mSecHoverListener );
    }
    
    /**
     * Always returns true, so the hover listener is attached to every button and every list row.
     */
    private boolean isHoveringOn()
    {
        return true;
    }

    /**
     * Built in the constructor from this object's onBTKey and shared by the list and all five
     * buttons.
     */
    private View.OnKeyListener mBTkeyListener;

}
