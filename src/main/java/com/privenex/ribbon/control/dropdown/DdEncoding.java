/*
 * Provides a ribbon drop-down for the text editor's encoding, listing Auto-Detect, UTF-8 and
 * UTF-16 in a RecyclerView backed by RibbonItemAdapter. updateState refreshes the control's own
 * label from getEncodingType, using a different text view depending on whether the control is
 * drawn in bar-font or panel style. When onClick runs, it sends this control's command to the
 * listener and then closes the drop-down.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

import unnamed.CommandClassNames;
import unnamed.RibbonItemAdapter;

public class DdEncoding extends RibbonDropDown implements OnClickListener { // 텍스트에디터내 인코딩 기능 구현

    /**
     * Created anew on each layout of the drop-down, holding the three encoding names in display
     * order.
     */
    RibbonItemAdapter mEncodeAdapter;

    private RibbonToggleButton mTbFontSizePreset20;
    private RibbonToggleButton mTbFontSizePreset16;
    private RibbonToggleButton mTbFontSizePreset14;
    private RibbonToggleButton mTbFontSizePreset12;
    private RibbonToggleButton mTbFontSizePreset10;
    private RibbonToggleButton mTbFontSizePreset9;

    public DdEncoding() {
        super();
    }

    public DdEncoding(RibbonControlStyle ribControlStyle) {
        super(ribControlStyle);

    }

    public static DdEncoding createInstance(RibbonControlStyle ribControlStyle) {
        DdEncoding ribControl = new DdEncoding(ribControlStyle);

        return ribControl;
    }


    @Override
    public String initCommand() {
        return CommandClassNames.encodingCommandName;
    }

    @Override
    public int initIconResource() {
        return -1;
    }

    @Override
    public int initTextResource() {
        return R.string.string_texteditor_pref_encoding;
    }

    /**
     * On the ribbon bar it uses the BAR_FONT layout, which updateState handles with its own text
     * view id.
     */
    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar)
            return RibbonControlStyle.BAR_FONT;

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    /**
     * The list is rebuilt each time the drop-down is laid out; the adapter gets the panel box as
     * well as the names.
     */
    @Override
    public void doLayoutDropDown(RibbonPanelBox ribBox) {

        ArrayList<String> arList = new ArrayList<String>();
        arList.add("Auto-Detect");
        arList.add("UTF-8");
        arList.add("UTF-16");

        mEncodeAdapter = new RibbonItemAdapter(ribBox, arList);
        RecyclerView rvItem = new RecyclerView(mContext);
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));
        rvItem.setAdapter(mEncodeAdapter);
        ribBox.addListView(rvItem);


    }

    @Override
    public void updateDropDownState() {
    }

    /**
     * Runs the base update first, then writes the label; it returns early when the control view
     * has not been created yet or when the style is neither BAR_FONT nor PANEL, since only those
     * two layouts have a known text view id.
     */
    @Override
    public void updateState() {
        super.updateState();

        if(mRibbonControlView == null)
            return;

        TextView dropdownText = null;

        switch(mRibbonControlStyle) {
            case BAR_FONT:
                dropdownText = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbonDropDownCustomText);
                break;

            case PANEL:
                dropdownText = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbonPanelDropDownText);
                break;
            default:
                return;
        }

        // findViewById returns null when the layout lacks the id, so the label is set only when
        // the view was found.
        if(dropdownText != null) {
            dropdownText.setText(getEncodingType());
        }

    }

    /**
     * The command is sent before the drop-down is dismissed.
     */
    @Override
    public void onClick(View view) {

        Bundle args = new Bundle();


        mListener.onCommand(mCommand, args);
        dismissDropDown(initDropDownTag());
    }

    /**
     * Returns the localized Auto-Detect text used as the control's label.
     */
    private String getEncodingType() {
        return mContext.getResources().getString(R.string.string_text_editor_encoding_auto_detect);
    }

}
