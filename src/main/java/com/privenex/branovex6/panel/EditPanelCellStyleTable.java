/*
 * Shows a panel for picking a preset table style from a grid of 24 image buttons and toggling four
 * style options (header row, summary row, banded rows, first column) with check boxes. A button
 * click maps the button to an engine style number and sends it with the current option mask
 * through TableAPI. A check box change rebuilds the mask and sends it with the current style
 * number. cmdUI reads the table's style and options back from the engine, re-checks the boxes and
 * marks the matching button. onDoInflate must run before the other methods, since it looks up
 * every view they use.
 */
package com.privenex.branovex6.panel;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class EditPanelCellStyleTable extends EditPanelContentBase implements LocaleChangeListener
{
    /**
     * Size of the button grid; it must match the length of the style id array and of mButtonList,
     * since the loops index both with it.
     */
    private static final int STYLE_COUNT = 24;
    private static final int STYLE_NONE = 0;

    /**
     * Buttons in the same order as the style array, so a button's list position is the
     * mButtonIndex used by the click and cmdUI mappings.
     */
    private ArrayList<ImageButton> mButtonList;

    private CheckBox checkHR = null;
    private CheckBox checkSR = null;
    private CheckBox checkBR = null;
    private CheckBox checkFC = null;

    /**
     * Position of the selected button in mButtonList, or -1 when none is selected; it starts at 0,
     * so the first click clears button 0 before choosing another.
     */
    private int mButtonIndex = 0;
    /**
     * Engine style number last sent or read, reused by setStyle when only the options change.
     */
    private int mStyleNumber = 0;
    /**
     * Bitmask of style options, filled from the engine in getStyle or from the check boxes in
     * setStyle.
     */
    private int mStyleOption = 0;

    /**
     * Button view ids in grid order; position i here becomes button i in mButtonList.
     */
    private final int[] style =
    {
        R.id.style1,  R.id.style2,  R.id.style3,  R.id.style4,  R.id.style5, R.id.style6, R.id.style7,  R.id.style8,
        R.id.style9, R.id.style10, R.id.style11, R.id.style12, R.id.style13, R.id.style14, R.id.style15, R.id.style16,
        R.id.style17, R.id.style18, R.id.style19, R.id.style20, R.id.style21, R.id.style22, R.id.style23, R.id.style24 };

    public EditPanelCellStyleTable( DocumentFragment fragment, EditPanelCommand command )
    {
        super( fragment, command, R.layout.panel_edit_cell_style_table );
    }

    /**
     * The first step clears the old selection, and the range check keeps a stale -1 from being
     * used as a list index. Each id sets both the grid position and the engine style number, for
     * example style5 gives index 4 and style number 44. After the style is sent, cmdUI reads it
     * back, so the selection and check boxes show what the engine reports.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            if ( mButtonIndex >= 0 && mButtonIndex < STYLE_COUNT )
                mButtonList.get(mButtonIndex).setSelected( false );

            mButtonIndex = -1;

            final int id = v.getId();

            if (id == R.id.style1)
            {
                mButtonIndex = 0;
                mStyleNumber = 9;
            }
            else if (id == R.id.style2)
            {
                mButtonIndex = 1;
                mStyleNumber = 16;
            }
            else if (id == R.id.style3)
            {
                mButtonIndex = 2;
                mStyleNumber = 23;
            }
            else if (id == R.id.style4)
            {
                mButtonIndex = 3;
                mStyleNumber = 30;
            }
            else if (id == R.id.style5)
            {
                mButtonIndex = 4;
                mStyleNumber = 44;
            }
            else if (id == R.id.style6)
            {
                mButtonIndex = 5;
                mStyleNumber = 51;
            }
            else if (id == R.id.style7)
            {
                mButtonIndex = 6;
                mStyleNumber = 14;
            }
            else if (id == R.id.style8)
            {
                mButtonIndex = 7;
                mStyleNumber = 21;
            }
            else if (id == R.id.style9)
            {
                mButtonIndex = 8;
                mStyleNumber = 28;
            }
            else if (id == R.id.style10)
            {
                mButtonIndex = 9;
                mStyleNumber = 35;
            }
            else if (id == R.id.style11)
            {
                mButtonIndex = 10;
                mStyleNumber = 49;
            }
            else if (id == R.id.style12)
            {
                mButtonIndex = 11;
                mStyleNumber = 56;
            }
            else if (id == R.id.style13)
            {
                mButtonIndex = 12;
                mStyleNumber = 10;
            }
            else if (id == R.id.style14)
            {
                mButtonIndex = 13;
                mStyleNumber = 17;
            }
            else if (id == R.id.style15)
            {
                mButtonIndex = 14;
                mStyleNumber = 24;
            }
            else if (id == R.id.style16)
            {
                mButtonIndex = 15;
                mStyleNumber = 31;
            }
            else if (id == R.id.style17)
            {
                mButtonIndex = 16;
                mStyleNumber = 45;
            }
            else if (id == R.id.style18)
            {
                mButtonIndex = 17;
                mStyleNumber = 52;
            }
            else if (id == R.id.style19)
            {
                mButtonIndex = 18;
                mStyleNumber = 12;
            }
            else if (id == R.id.style20)
            {
                mButtonIndex = 19;
                mStyleNumber = 19;
            }
            else if (id == R.id.style21)
            {
                mButtonIndex = 20;
                mStyleNumber = 26;
            }
            else if (id == R.id.style22)
            {
                mButtonIndex = 21;
                mStyleNumber = 33;
            }
            else if (id == R.id.style23)
            {
                mButtonIndex = 22;
                mStyleNumber = 47;
            }
            else if (id == R.id.style24)
            {
                mButtonIndex = 23;
                mStyleNumber = 54;
            }

            // An id outside the grid leaves the index at -1, so nothing is selected or sent.
            if ( mButtonIndex != -1 )
            {
                mButtonList.get(mButtonIndex).setSelected(true);
                TableAPI.getInstance().setTableStyle( 1, mStyleNumber, mStyleOption );
                cmdUI();
            }
        }
    };

    /**
     * Any of the four boxes changing sends the whole mask again, not just the one bit.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
        {
            setStyle();
        }
    };

    /**
     * Returns the table's style number and, as a side effect, stores its option mask and sets the
     * check boxes from it.
     */
    private int getStyle()
    {
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        int styleID = tableInfo.nTableStyleID;
        mStyleOption = tableInfo.nTableStyleAtt;
        updateCheckBox( mStyleOption );
        return styleID;
    }

    /**
     * Rebuilds the mask from scratch, so unchecked boxes clear their bits. With header row and
     * banded row checked it comes to 0x0001 | 0x0040 | 0x0004 = 0x0045. It is sent with the
     * current style number, which after a delete is STYLE_NONE.
     */
    private void setStyle()
    {
        mStyleOption = 0;

        // The header row sets two bits, but updateCheckBox only reads 0x0001 when it checks the
        // box again.
        if(checkHR.isChecked()) mStyleOption |= 0x0001 | 0x0040;    // Header Row.
        if(checkSR.isChecked()) mStyleOption |= 0x0002;    // Summary Row.
        if(checkBR.isChecked()) mStyleOption |= 0x0004;    // Band Row.
        if(checkFC.isChecked()) mStyleOption |= 0x0010;    // First Column.

        TableAPI.getInstance().setTableStyle( 2, mStyleNumber, mStyleOption );
    }

    /**
     * The listeners are detached first, so these setChecked calls don't fire setStyle and send the
     * mask back to the engine while it is being read. They are reattached only at the end.
     */
    private void updateCheckBox( int styleOption )
    {
        checkHR.setOnCheckedChangeListener( null );
        checkSR.setOnCheckedChangeListener( null );
        checkBR.setOnCheckedChangeListener( null );
        checkFC.setOnCheckedChangeListener( null );

        checkHR.setChecked( false );
        checkSR.setChecked( false );
        checkBR.setChecked( false );
        checkFC.setChecked( false );

        // When the fragment reports the maximum column or row, the summary row box is disabled and
        // dimmed and left unchecked even if bit 0x0002 is set. A later setStyle builds the mask
        // from the boxes, so it then leaves that bit out.
        if ( ((SheetEditorFragment)mFragment).isMaxColumn() == true || ((SheetEditorFragment)mFragment).isMaxRow() == true)
        {
            checkSR.setEnabled( false );
            checkSR.setAlpha( 0.5F );
        }
        else
        {
            checkSR.setEnabled( true );
            checkSR.setAlpha( 1.0F );

            if ( ( styleOption & 0x0002 ) != 0 ) checkSR.setChecked( true );
        }

        if ( ( styleOption & 0x0001 ) != 0 ) checkHR.setChecked( true );
        if ( ( styleOption & 0x0004 ) != 0 ) checkBR.setChecked( true );
        if ( ( styleOption & 0x0010 ) != 0 ) checkFC.setChecked( true );

        checkHR.setOnCheckedChangeListener( mCheckListner );
        checkSR.setOnCheckedChangeListener( mCheckListner );
        checkBR.setOnCheckedChangeListener( mCheckListner );
        checkFC.setOnCheckedChangeListener( mCheckListner );
    }

    /**
     * Applies drawables for the current mStyleType to the check boxes, the grid buttons and the
     * delete button. It reads mButtonList, so it can only run once onDoInflate has filled that
     * list.
     */
    public void applyStyleType()
    {
        int checkBoxRes = GUIStyleInfo.getCheckBoxRes(mStyleType);
        checkHR.setCompoundDrawablesWithIntrinsicBounds(checkBoxRes,0,0,0);
        checkSR.setCompoundDrawablesWithIntrinsicBounds(checkBoxRes,0,0,0);
        checkBR.setCompoundDrawablesWithIntrinsicBounds(checkBoxRes,0,0,0);
        checkFC.setCompoundDrawablesWithIntrinsicBounds(checkBoxRes,0,0,0);

        int buttonBGRes = GUIStyleInfo.getPanelItemBGRes(mStyleType);
        for(ImageButton button : mButtonList) {
            button.setBackgroundResource(buttonBGRes);
        }

        buttonBGRes = GUIStyleInfo.getButtonBGRes(mStyleType);
        Button button = (Button)inflatedLayout.findViewById(R.id.style_delete);
        button.setBackgroundResource(buttonBGRes);
    }

    /**
     * Does nothing until the panel is post-inflated, because the views and button list may not
     * exist yet.
     */
    @Override
    public void cmdUI()
    {
        if ( alreadyPostInflated == false )
            return;

        mButtonIndex = -1;

        // Reads the style number from the engine; getStyle also refreshes mStyleOption and the
        // check boxes.
        mStyleNumber = getStyle();

        // Reverse of the click mapping: for example style number 44 gives index 4, which is the
        // style5 button. A number not listed leaves the index at -1, so no button is selected,
        // while mStyleNumber keeps the engine value.
        switch( mStyleNumber )
        {
        case 9: mButtonIndex = 0; break;
        case 10: mButtonIndex = 12; break;
        case 12: mButtonIndex = 18; break;
        case 14: mButtonIndex = 6; break;
        case 16: mButtonIndex = 1; break;
        case 17: mButtonIndex = 13; break;
        case 19: mButtonIndex = 19; break;
        case 21: mButtonIndex = 7; break;
        case 23: mButtonIndex = 2; break;
        case 24: mButtonIndex = 14; break;
        case 26: mButtonIndex = 20; break;
        case 28: mButtonIndex = 8; break;
        case 30: mButtonIndex = 3; break;
        case 31: mButtonIndex = 15; break;
        case 33: mButtonIndex = 21; break;
        case 35: mButtonIndex = 9; break;
        case 44: mButtonIndex = 4; break;
        case 45: mButtonIndex = 16; break;
        case 47: mButtonIndex = 22; break;
        case 49: mButtonIndex = 10; break;
        case 51: mButtonIndex = 5; break;
        case 52: mButtonIndex = 17; break;
        case 54: mButtonIndex = 23; break;
        case 56: mButtonIndex = 11; break;
        }

        // Every button is cleared before the match is set, so at most one stays selected.
        for ( int i=0; i<STYLE_COUNT; ++i )
            mButtonList.get(i).setSelected( false );

        if ( mButtonIndex != -1 )
            mButtonList.get(mButtonIndex).setSelected( true );
    }

    @Override
    public void onDoInflate()
    {
        super.onDoInflate();

        checkHR = (CheckBox)inflatedLayout.findViewById( R.id.checkTableHeadRow );
        checkSR = (CheckBox)inflatedLayout.findViewById( R.id.checkTableSummaryRow );
        checkBR = (CheckBox)inflatedLayout.findViewById( R.id.checkTableBandRow );
        checkFC = (CheckBox)inflatedLayout.findViewById( R.id.checkTableFirstCol );

        // Buttons are looked up through the style id array and share one click listener, so list
        // position i always belongs to style[i].
        mButtonList = new ArrayList<ImageButton>(STYLE_COUNT);

        for ( int i=0; i<STYLE_COUNT; ++i )
        {
            mButtonList.add((ImageButton)inflatedLayout.findViewById( style[i] ));
            mButtonList.get(i).setOnClickListener(mClickListener);
        }

        Button btn = (Button)inflatedLayout.findViewById( R.id.style_delete );
        btn.setVisibility(View.VISIBLE);
        // The delete button resets the table style in the engine, sets the style number to
        // STYLE_NONE and clears the grid. It does not touch mStyleOption or the check boxes.
        btn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                TableAPI.getInstance().resetTableStyle();
                mStyleNumber = STYLE_NONE;

                for ( int i=0; i<STYLE_COUNT; ++i )
                {
                    if ( mButtonList.get(i).isSelected() == true )
                        mButtonList.get(i).setSelected( false );
                }
            }
        });

        applyStyleType();
    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
    }

    /**
     * Check box labels are set again from string resources so they follow a new locale; before
     * post-inflation the boxes may not exist, so it returns early.
     */
    @Override
    public void onLocaleChanged()
    {
        if ( alreadyPostInflated == false )
            return;

        checkHR.setText( R.string.dm_head_row );
        checkSR.setText( R.string.dm_summary_row );
        checkBR.setText( R.string.dm_banded_row );
        checkFC.setText( R.string.dm_first_col );
    }
}
