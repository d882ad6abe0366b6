/*
 * Builds a ribbon drop-down panel of toggle buttons for choosing a Word border line style, and
 * keeps their selection in step with an integer style code. doLayoutDropDown fills a panel box
 * with four rows of six small icon buttons: twenty live buttons and four disabled fillers, with
 * every live button sending its clicks to this object's onClick. updateDropDownState reads the
 * current code from mListener's properties for mCommand and selects the matching button. onClick
 * deselects all twenty buttons, selects the clicked one, stores its code in mLineStyle and sends
 * it back through mListener.onCommand under the same "word-border-line-style" key. mType, set by
 * setWordBorderType, decides in initCommand which of two command names is used.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * Acts as the click listener for every live style button, so each button's View arrives in onClick
 * and is told apart there by reference comparison against the stored buttons' views.
 */
public class DdWordBorderLineStyle extends RibbonDropDown implements View.OnClickListener
{
    /**
     * Compared case-insensitively against "page" in initCommand; the default "paragraph", like any
     * value other than "page" in any letter case, selects the general border line style command.
     */
    protected String mType = "paragraph";
    /**
     * Last style code seen, either read in updateDropDownState or set by onClick; the codes
     * handled run from 1 to 23, and codes 2, 4 and 5 have no button here.
     */
    protected int mLineStyle;

    /**
     * One field per live button. These field groups differ from the rows built in
     * doLayoutDropDown, where every row holds six buttons regardless of these groupings.
     */
    protected RibbonToggleButton mTbWordBorderLineStyleSingle;
    protected RibbonToggleButton mTbWordBorderLineStyleDotted;
    /**
     * The private buttons, this one among them, are out of reach of subclasses, unlike the
     * protected ones; a subclass that needs to select one must go through onClick or
     * updateDropDownState.
     */
    private RibbonToggleButton mTbWordBorderLineStyleDashSmall;
    protected RibbonToggleButton mTbWordBorderLineStyleDashLarge;
    protected RibbonToggleButton mTbWordBorderLineStyleDashDot;
    protected RibbonToggleButton mTbWordBorderLineStyleDashDotDot;

    protected RibbonToggleButton mTbWordBorderLineStyleDouble;
    private RibbonToggleButton mTbWordBorderLineStyleTriple;
    protected RibbonToggleButton mTbWordBorderLineStyleThickThinSmall;
    protected RibbonToggleButton mTbWordBorderLineStyleThinThickSmall;
    private RibbonToggleButton mTbWordBorderLineStyleThinThickThinSmall;

    protected RibbonToggleButton mTbWordBorderLineStyleThickThinMedium;
    protected RibbonToggleButton mTbWordBorderLineStyleThinThickMedium;
    private RibbonToggleButton mTbWordBorderLineStyleThinThickThinMedium;

    protected RibbonToggleButton mTbWordBorderLineStyleThickThinLarge;
    protected RibbonToggleButton mTbWordBorderLineStyleThinThickLarge;
    private RibbonToggleButton mTbWordBorderLineStyleThinThickThinLarge;

    private RibbonToggleButton mTbWordBorderLineStyleWave;
    private RibbonToggleButton mTbWordBorderLineStyleWaveDouble;
    private RibbonToggleButton mTbWordBorderLineStyleDashDotStroked;

    /**
     * Leaves the style choice to RibbonDropDown's no-argument constructor.
     */
    public DdWordBorderLineStyle()
    {
        super();
    }

    /**
     * Passes the style straight to RibbonDropDown; createInstance goes through this constructor.
     */
    public DdWordBorderLineStyle(RibbonControlStyle style)
    {
        super(style);
    }

    /**
     * Static factory that only wraps the style constructor and adds no setup, so mType stays
     * "paragraph" until setWordBorderType is called.
     */
    public static DdWordBorderLineStyle createInstance(RibbonControlStyle style)
    {
        DdWordBorderLineStyle ribbonControl = new DdWordBorderLineStyle(style);

        return ribbonControl;
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_word_border_line_type;
    }

    @Override
    public int initIconResource()
    {
        return R.drawable.p7_rb_ico_dash;
    }

    @Override
    public int initDropDownWidth()
    {
        // Fixed literal width for the panel; it is not derived from the number of buttons per row.
        return (int) 360;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        // Returns a constant, independent of any style handed to the constructor or to
        // createInstance.
        return RibbonControlStyle.PANEL;
    }

    @Override
    public String initCommand()
    {
        // setWordBorderType("PAGE") makes this return the page border command name, since
        // equalsIgnoreCase ignores case, while "paragraph" or any other text falls to the else
        // branch. The choice is made from mType at the moment this runs, so changing mType only
        // affects calls made after the change.
        if(mType.equalsIgnoreCase("page"))
            return CommandClassNames.wordPageBorderLineStyleCommandName;
        else
            return CommandClassNames.wordBorderLineStyleCommandName;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox)
    {
        // One variable is reused for each of the four rows; every row is filled and handed to
        // ribbonPanelBox before the next createInstance replaces the reference.
        RibbonCompoundControls ribbonCompoundControls = null;


        // The row is built under the box's view first, and only then is its getView() passed as
        // the parent of each button, so a row must be created before any button placed inside it.
        ribbonCompoundControls = RibbonCompoundControls.createInstance( RibbonControlStyle.NONE );
        ribbonCompoundControls.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        // Every button follows the same sequence: create with the small-icon panel style, set the
        // icon, register this as listener, create under the row's view, then add to the row. Icon
        // resource numbers do not follow the style codes; this button maps to code 1 in onClick.
        mTbWordBorderLineStyleSingle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleSingle.setIconResource(R.drawable.p7_rb_ico_line01);
        mTbWordBorderLineStyleSingle.setOnClickListener(this);
        mTbWordBorderLineStyleSingle.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleSingle);

        mTbWordBorderLineStyleDotted = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDotted.setIconResource(R.drawable.p7_rb_ico_line05);
        mTbWordBorderLineStyleDotted.setOnClickListener(this);
        mTbWordBorderLineStyleDotted.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleDotted);

        // Sits third in the first row but carries code 22 in onClick and updateDropDownState, so a
        // button's position in the panel and its code number are not linked.
        mTbWordBorderLineStyleDashSmall = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashSmall.setIconResource(R.drawable.p7_rb_ico_line06);
        mTbWordBorderLineStyleDashSmall.setOnClickListener(this);
        mTbWordBorderLineStyleDashSmall.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleDashSmall);

        mTbWordBorderLineStyleDashLarge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashLarge.setIconResource(R.drawable.p7_rb_ico_line16);
        mTbWordBorderLineStyleDashLarge.setOnClickListener(this);
        mTbWordBorderLineStyleDashLarge.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleDashLarge);

        mTbWordBorderLineStyleDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashDot.setIconResource(R.drawable.p7_rb_ico_line07);
        mTbWordBorderLineStyleDashDot.setOnClickListener(this);
        mTbWordBorderLineStyleDashDot.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleDashDot);

        mTbWordBorderLineStyleDashDotDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashDotDot.setIconResource(R.drawable.p7_rb_ico_line09);
        mTbWordBorderLineStyleDashDotDot.setOnClickListener(this);
        mTbWordBorderLineStyleDashDotDot.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleDashDotDot);

        // The first row is complete with six buttons: single, dotted, small dash, large dash,
        // dash-dot and dash-dot-dot.
        ribbonPanelBox.addRibbonControl(ribbonCompoundControls);


        // The second row takes double, triple, the three small thick/thin variants and the medium
        // thick-thin button, whose two medium siblings land in the third row.
        ribbonCompoundControls = RibbonCompoundControls.createInstance( RibbonControlStyle.NONE );
        ribbonCompoundControls.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        mTbWordBorderLineStyleDouble = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDouble.setIconResource(R.drawable.p7_rb_ico_line02);
        mTbWordBorderLineStyleDouble.setOnClickListener(this);
        mTbWordBorderLineStyleDouble.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleDouble);

        mTbWordBorderLineStyleTriple = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleTriple.setIconResource(R.drawable.p7_rb_ico_line23);
        mTbWordBorderLineStyleTriple.setOnClickListener(this);
        mTbWordBorderLineStyleTriple.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleTriple);

        mTbWordBorderLineStyleThickThinSmall = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThickThinSmall.setIconResource(R.drawable.p7_rb_ico_line24);
        mTbWordBorderLineStyleThickThinSmall.setOnClickListener(this);
        mTbWordBorderLineStyleThickThinSmall.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThickThinSmall);

        mTbWordBorderLineStyleThinThickSmall = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickSmall.setIconResource(R.drawable.p7_rb_ico_line25);
        mTbWordBorderLineStyleThinThickSmall.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickSmall.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThinThickSmall);

        mTbWordBorderLineStyleThinThickThinSmall = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickThinSmall.setIconResource(R.drawable.p7_rb_ico_line04);
        mTbWordBorderLineStyleThinThickThinSmall.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickThinSmall.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThinThickThinSmall);

        mTbWordBorderLineStyleThickThinMedium = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThickThinMedium.setIconResource(R.drawable.p7_rb_ico_line26);
        mTbWordBorderLineStyleThickThinMedium.setOnClickListener(this);
        mTbWordBorderLineStyleThickThinMedium.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThickThinMedium);

        ribbonPanelBox.addRibbonControl(ribbonCompoundControls);


        // The third row takes the remaining medium buttons, the three large thick/thin buttons and
        // the single wave.
        ribbonCompoundControls = RibbonCompoundControls.createInstance( RibbonControlStyle.NONE );
        ribbonCompoundControls.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        mTbWordBorderLineStyleThinThickMedium = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickMedium.setIconResource(R.drawable.p7_rb_ico_line27);
        mTbWordBorderLineStyleThinThickMedium.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickMedium.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThinThickMedium);

        mTbWordBorderLineStyleThinThickThinMedium = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickThinMedium.setIconResource(R.drawable.p7_rb_ico_line28);
        mTbWordBorderLineStyleThinThickThinMedium.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickThinMedium.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThinThickThinMedium);

        mTbWordBorderLineStyleThickThinLarge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThickThinLarge.setIconResource(R.drawable.p7_rb_ico_line29);
        mTbWordBorderLineStyleThickThinLarge.setOnClickListener(this);
        mTbWordBorderLineStyleThickThinLarge.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThickThinLarge);

        mTbWordBorderLineStyleThinThickLarge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickLarge.setIconResource(R.drawable.p7_rb_ico_line30);
        mTbWordBorderLineStyleThinThickLarge.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickLarge.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThinThickLarge);

        mTbWordBorderLineStyleThinThickThinLarge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickThinLarge.setIconResource(R.drawable.p7_rb_ico_line31);
        mTbWordBorderLineStyleThinThickThinLarge.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickThinLarge.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleThinThickThinLarge);

        mTbWordBorderLineStyleWave = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleWave.setIconResource(R.drawable.p7_rb_ico_line13);
        mTbWordBorderLineStyleWave.setOnClickListener(this);
        mTbWordBorderLineStyleWave.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleWave);

        ribbonPanelBox.addRibbonControl(ribbonCompoundControls);


        // The last row holds only two live buttons, the double wave and the stroked dash-dot, and
        // the loop below pads it out.
        ribbonCompoundControls = RibbonCompoundControls.createInstance( RibbonControlStyle.NONE );
        ribbonCompoundControls.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        mTbWordBorderLineStyleWaveDouble = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleWaveDouble.setIconResource(R.drawable.p7_rb_ico_line15);
        mTbWordBorderLineStyleWaveDouble.setOnClickListener(this);
        mTbWordBorderLineStyleWaveDouble.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleWaveDouble);

        mTbWordBorderLineStyleDashDotStroked = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashDotStroked.setIconResource(R.drawable.p7_rb_ico_line32);
        mTbWordBorderLineStyleDashDotStroked.setOnClickListener(this);
        mTbWordBorderLineStyleDashDotStroked.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(mTbWordBorderLineStyleDashDotStroked);

        // disabled placeholder buttons fill the rest of the last row
        for(int i = 0 ; i < 4 ; i++)
        {
            // Two live buttons plus four fillers make six, the same count as every other row. The
            // fillers get no icon and no click listener and are kept in no field, so neither
            // onClick nor updateDropDownState ever refers to them.
            RibbonToggleButton ribbonToggleButton = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            ribbonToggleButton.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
            ribbonToggleButton.getView().setEnabled(false);
            ribbonCompoundControls.addRibbonControl(ribbonToggleButton);
        }

        ribbonPanelBox.addRibbonControl(ribbonCompoundControls);
    }

    @Override
    public void updateDropDownState()
    {
        // The properties are fetched from mListener for the current mCommand; a null result leaves
        // mLineStyle and every button's selection as they were.
        BaseBundle param = mListener.getProperties(mCommand);
        if( param != null )
        {
            // BaseBundle.getInt returns 0 when the key is absent, and 0 matches no case below, so
            // no button gets selected. The key must stay identical to the one onClick writes.
            mLineStyle = param.getInt("word-border-line-style");

            // Maps a code to its button: 10 selects the triple button and 22 the small dash
            // button. Codes 2, 4 and 5 are accepted but select nothing, as does any value outside
            // 1 to 23. This switch only sets a button selected, and clearing of the other buttons
            // happens only in onClick.
            switch( mLineStyle )
            {
                case 1:	mTbWordBorderLineStyleSingle.getView().setSelected(true);				break;
                case 2:											break;
                case 3:	mTbWordBorderLineStyleDouble.getView().setSelected(true);				break;
                case 4:											break;
                case 5:											break;
                case 6:	mTbWordBorderLineStyleDotted.getView().setSelected(true);				break;
                case 7:	mTbWordBorderLineStyleDashLarge.getView().setSelected(true);			break;
                case 8:	mTbWordBorderLineStyleDashDot.getView().setSelected(true);				break;
                case 9:	mTbWordBorderLineStyleDashDotDot.getView().setSelected(true);			break;
                case 10:mTbWordBorderLineStyleTriple.getView().setSelected(true);				break;
                case 11:mTbWordBorderLineStyleThickThinSmall.getView().setSelected(true);		break;
                case 12:mTbWordBorderLineStyleThinThickSmall.getView().setSelected(true);		break;
                case 13:mTbWordBorderLineStyleThinThickThinSmall.getView().setSelected(true);	break;
                case 14:mTbWordBorderLineStyleThickThinMedium.getView().setSelected(true);		break;
                case 15:mTbWordBorderLineStyleThinThickMedium.getView().setSelected(true);		break;
                case 16:mTbWordBorderLineStyleThinThickThinMedium.getView().setSelected(true);	break;
                case 17:mTbWordBorderLineStyleThickThinLarge.getView().setSelected(true);		break;
                case 18:mTbWordBorderLineStyleThinThickLarge.getView().setSelected(true);		break;
                case 19:mTbWordBorderLineStyleThinThickThinLarge.getView().setSelected(true);	break;
                case 20:mTbWordBorderLineStyleWave.getView().setSelected(true);		        	break;
                case 21:mTbWordBorderLineStyleWaveDouble.getView().setSelected(true);			break;	
                case 22:mTbWordBorderLineStyleDashSmall.getView().setSelected(true);			break;
                case 23:mTbWordBorderLineStyleDashDotStroked.getView().setSelected(true);		break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // All twenty live buttons are deselected first, so after a match below exactly one button
        // remains selected.
        mTbWordBorderLineStyleSingle.getView().setSelected(false);
        mTbWordBorderLineStyleDotted.getView().setSelected(false);
        mTbWordBorderLineStyleDashSmall.getView().setSelected(false);
        mTbWordBorderLineStyleDashLarge.getView().setSelected(false);
        mTbWordBorderLineStyleDashDot.getView().setSelected(false);
        mTbWordBorderLineStyleDashDotDot.getView().setSelected(false);

        mTbWordBorderLineStyleDouble.getView().setSelected(false);
        mTbWordBorderLineStyleTriple.getView().setSelected(false);
        mTbWordBorderLineStyleThickThinSmall.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickSmall.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickThinSmall.getView().setSelected(false);

        mTbWordBorderLineStyleThickThinMedium.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickMedium.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickThinMedium.getView().setSelected(false);

        mTbWordBorderLineStyleThickThinLarge.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickLarge.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickThinLarge.getView().setSelected(false);

        mTbWordBorderLineStyleWave.getView().setSelected(false);
        mTbWordBorderLineStyleWaveDouble.getView().setSelected(false);
        mTbWordBorderLineStyleDashDotStroked.getView().setSelected(false);

        // A match stores that button's code and reselects it; the thin-thick-thin large button,
        // for instance, sets 19. A view that matches none of the twenty returns at the final else,
        // leaving every button deselected and sending no command.
        if( v == mTbWordBorderLineStyleSingle.getView() ) 				{ mLineStyle = 1; mTbWordBorderLineStyleSingle.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleDotted.getView() ) 			{ mLineStyle = 6; mTbWordBorderLineStyleDotted.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleDashSmall.getView() ) 		{ mLineStyle = 22; mTbWordBorderLineStyleDashSmall.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleDashLarge.getView() ) 		{ mLineStyle = 7; mTbWordBorderLineStyleDashLarge.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleDashDot.getView() ) 		{ mLineStyle = 8; mTbWordBorderLineStyleDashDot.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleDashDotDot.getView() ) 		{ mLineStyle = 9; mTbWordBorderLineStyleDashDotDot.getView().setSelected(true); }

        else if( v == mTbWordBorderLineStyleDouble.getView() ) 			{ mLineStyle = 3; mTbWordBorderLineStyleDouble.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleTriple.getView() ) 			{ mLineStyle = 10; mTbWordBorderLineStyleTriple.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleThickThinSmall.getView() ) 	{ mLineStyle = 11; mTbWordBorderLineStyleThickThinSmall.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleThinThickSmall.getView() ) 	{ mLineStyle = 12; mTbWordBorderLineStyleThinThickSmall.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleThinThickThinSmall.getView() ) { mLineStyle = 13; mTbWordBorderLineStyleThinThickThinSmall.getView().setSelected(true); }

        else if( v == mTbWordBorderLineStyleThickThinMedium.getView() ) { mLineStyle = 14; mTbWordBorderLineStyleThickThinMedium.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleThinThickMedium.getView() ) { mLineStyle = 15; mTbWordBorderLineStyleThinThickMedium.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleThinThickThinMedium.getView() ) { mLineStyle = 16; mTbWordBorderLineStyleThinThickThinMedium.getView().setSelected(true); }

        else if( v == mTbWordBorderLineStyleThickThinLarge.getView() ) { mLineStyle = 17; mTbWordBorderLineStyleThickThinLarge.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleThinThickLarge.getView() ) { mLineStyle = 18; mTbWordBorderLineStyleThinThickLarge.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleThinThickThinLarge.getView() ) { mLineStyle = 19; mTbWordBorderLineStyleThinThickThinLarge.getView().setSelected(true); }

        else if( v == mTbWordBorderLineStyleWave.getView() ) { mLineStyle = 20; mTbWordBorderLineStyleWave.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleWaveDouble.getView() ) { mLineStyle = 21; mTbWordBorderLineStyleWaveDouble.getView().setSelected(true); }
        else if( v == mTbWordBorderLineStyleDashDotStroked.getView() ) { mLineStyle = 23; mTbWordBorderLineStyleDashDotStroked.getView().setSelected(true); }
        else return;

        // A fresh Bundle carries only the chosen code under "word-border-line-style", the same key
        // updateDropDownState reads, and is passed to mListener.onCommand together with mCommand.
        Bundle args = new Bundle();
        args.putInt("word-border-line-style", 	mLineStyle);
        mListener.onCommand( mCommand, args );
    }

    /**
     * A click on the control in the ribbon and a click on its panel both go to pushDropDown with
     * the clicked view, so the two paths behave the same here.
     */
    @Override
    public void onRibbonControlClick(View v)
    {
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v)
    {
        pushDropDown(v);
    }

    /**
     * Stores the border target that initCommand reads. Passing null makes the later
     * equalsIgnoreCase call in initCommand throw a NullPointerException.
     */
    public void setWordBorderType( String type )
    {
        mType = type;
    }
}
