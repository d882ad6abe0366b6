/*
 * Ribbon drop-down with two switches that show and toggle the primary horizontal and vertical
 * chart axes, plus a button for the further axis options command. updateDropDownState reads the
 * current state from mListener.getProperties and sets each switch's visibility and check. A tap on
 * a switch row (onClick) or on the switch itself (onCheckedChanged) closes the container dialog
 * and sends both axis flags under mCommand. The two handlers keep the row view's selected flag and
 * the switch's checked state in step.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdChartAxes extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DropDownDismissListener {

    /**********************************************************************************
     * 1. Field
     **********************************************************************************/
    // Button
    private RibbonButton mBtnChartAxesMoreAxesOptions;
    // Switch
    private RibbonSwitch mSwChartAxesPrimaryHorizontal;
    private RibbonSwitch mSwChartAxesPrimaryVertical;

    public DdChartAxes() {
        super();
    }

    public DdChartAxes(final RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdChartAxes createInstance(final RibbonControlStyle ribbonControlStyle) {
        // Factory that returns a fresh drop-down with the given control style on each call.
        return new DdChartAxes(ribbonControlStyle);
    }

    @Override
    public void onRibbonControlClick(final View v) {
        // Ribbon and panel clicks both open the drop-down through pushDropDown.
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(final View v) {
        pushDropDown(v);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_chart_element_axis;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_chart_axes;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if ( mIsRibbonBar ) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    /**
     * 컨트롤 레이아웃<br>
     */
    @Override
    public void doLayoutDropDown(final RibbonPanelBox parent) {

        // 화면에 표시되는 컨트롤의 스타일 정의
        final RibbonControlStyle style = RibbonControlStyle.PANEL;

        // Primary Horizontal
        {
            // All three controls use panel style; each is created against the panel box view and
            // then added to it, in the order shown.
            mSwChartAxesPrimaryHorizontal = RibbonSwitch.createInstance( style );
            mSwChartAxesPrimaryHorizontal.setTextResource( R.string.ribbon_chart_axes_primary_horizontal );
            mSwChartAxesPrimaryHorizontal.setIconResource( R.drawable.ribbon_big_ico_chart_axis_horizontal );
            // Both listeners are set: onClick handles taps on the row view, and onCheckedChanged
            // handles the inner switch.
            mSwChartAxesPrimaryHorizontal.setOnClickListener( this );
            mSwChartAxesPrimaryHorizontal.setOnCheckedChangedListener( this );
            mSwChartAxesPrimaryHorizontal.createRibbonControl( mContext, (ViewGroup) parent.getBoxView(), null );

            parent.addRibbonControl( mSwChartAxesPrimaryHorizontal );
        }

        // Primary Vertical
        {
            mSwChartAxesPrimaryVertical = RibbonSwitch.createInstance( style );
            mSwChartAxesPrimaryVertical.setTextResource( R.string.ribbon_chart_axes_primary_vertical );
            mSwChartAxesPrimaryVertical.setIconResource( R.drawable.ribbon_big_ico_chart_axis_vertical );
            mSwChartAxesPrimaryVertical.setOnClickListener( this );
            mSwChartAxesPrimaryVertical.setOnCheckedChangedListener( this );
            mSwChartAxesPrimaryVertical.createRibbonControl( mContext, (ViewGroup) parent.getBoxView(), null );

            parent.addRibbonControl( mSwChartAxesPrimaryVertical );
        }

        // The separator divides the axis switches from the options button.
        parent.addSeparator( false );

        // More Axes Options
        {
            mBtnChartAxesMoreAxesOptions = RibbonButton.createInstance( style );
            mBtnChartAxesMoreAxesOptions.setTextResource( R.string.ribbon_chart_axes_more_axes_options );
            // The button carries its own UI command and receives mListener at creation, so its tap
            // goes to the listener without passing through onClick. This class only handles its
            // dismiss request, in onDismissRibbonDropDown.
            mBtnChartAxesMoreAxesOptions.setCommand( CommandClassNames.uiChartAxesMoreAxesOptionsCommandName );
            mBtnChartAxesMoreAxesOptions.setUiCommand( true );
            mBtnChartAxesMoreAxesOptions.setTextCenterAlign( true );
            mBtnChartAxesMoreAxesOptions.createRibbonControl( mContext, (ViewGroup) parent.getBoxView(), mListener );
            mBtnChartAxesMoreAxesOptions.setPanelStateChangeListener( mPanelStateChangeListener );
            mBtnChartAxesMoreAxesOptions.setDropDownDismissListener(this);
            parent.addRibbonControl( mBtnChartAxesMoreAxesOptions );
        }
    }

    @Override
    public String initCommand() {
        return CommandClassNames.chartAxesCommandName;
    }

    @Override
    public void updateDropDownState() {
        // 1. get property
        Bundle bundle = mListener.getProperties( mCommand );
        // With no properties, the switches keep their current visibility and check.
        if ( null == bundle )
            return;

        int count1 = 0;
        int count2 = 0;

        // 2. get property list
        ArrayList<String> chartAxesList = bundle.getStringArrayList( "on" );
        for ( String string : chartAxesList ) {
            if ( string.equalsIgnoreCase( "horizontal" ) )
                count1++;
            if ( string.equalsIgnoreCase( "vertical" ) )
                count2++;
        }

        // 3. set visibility
        // 3.1 init
        mSwChartAxesPrimaryHorizontal.getView().setVisibility( View.GONE );
        mSwChartAxesPrimaryVertical.getView().setVisibility( View.GONE );
        // 3.2 visibility
        if ( 0 < count1 )
            mSwChartAxesPrimaryHorizontal.getView().setVisibility( View.VISIBLE );
        if ( 0 < count2 )
            mSwChartAxesPrimaryVertical.getView().setVisibility( View.VISIBLE );

        // 4. set checked
        mSwChartAxesPrimaryHorizontal.setChecked( bundle.getBoolean( "horizontal", false ) );
        mSwChartAxesPrimaryVertical.setChecked( bundle.getBoolean( "vertical", false ) );
    }

    @Override
    public void onClick( View v )
    {
        // The container dialog closes before the command is sent.
        dismissDropDown(mContainerDialogTag);

        // Stays empty if v is neither switch view, and is still sent to the listener below.
        Bundle bundle = new Bundle();

        // set checked
        if ( v == mSwChartAxesPrimaryHorizontal.getView() ) {
            // Toggles from the row view's selected flag, which onCheckedChanged keeps equal to the
            // switch state. Both flags are sent, the untouched axis at its current value.
            mSwChartAxesPrimaryHorizontal.setChecked( !mSwChartAxesPrimaryHorizontal.getView().isSelected() );
            bundle.putBoolean( "horizontal", mSwChartAxesPrimaryHorizontal.isChecked() );
            bundle.putBoolean( "vertical", mSwChartAxesPrimaryVertical.isChecked() );

        } else if ( v == mSwChartAxesPrimaryVertical.getView() ) {
            mSwChartAxesPrimaryVertical.setChecked( !mSwChartAxesPrimaryVertical.getView().isSelected() );
            bundle.putBoolean( "horizontal", mSwChartAxesPrimaryHorizontal.isChecked() );
            bundle.putBoolean( "vertical", mSwChartAxesPrimaryVertical.isChecked() );
        }

        // message
        mListener.onCommand( mCommand, bundle );
    }

    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        // Only check changes made while the button is pressed get through, so changes applied from
        // code without a press send nothing.
        if ( buttonView.isPressed() == false )
            return;

        dismissDropDown(mContainerDialogTag);

        Bundle bundle = new Bundle();

        // set checked
        if ( buttonView == mSwChartAxesPrimaryHorizontal.getSwitchCompat() ) {
            // Mirrors the new state into the row view's selected flag, which onClick reads when
            // toggling.
            mSwChartAxesPrimaryHorizontal.getView().setSelected( isChecked );
            bundle.putBoolean( "horizontal", isChecked );
            bundle.putBoolean( "vertical", mSwChartAxesPrimaryVertical.isChecked() );

        } else if ( buttonView == mSwChartAxesPrimaryVertical.getSwitchCompat() ) {
            mSwChartAxesPrimaryVertical.getView().setSelected( isChecked );
            bundle.putBoolean( "horizontal", mSwChartAxesPrimaryHorizontal.isChecked() );
            bundle.putBoolean( "vertical", isChecked );
        } else {
            // Ignores compound buttons other than the two axis switches.
            return;
        }

        // message
        mListener.onCommand( mCommand, bundle );
    }

    @Override
    public void onDismissRibbonDropDown() {
        // Called through the dismiss listener set on the more-options button; closes the same
        // container dialog as the switch handlers.
        dismissDropDown(mContainerDialogTag);
    }
}
