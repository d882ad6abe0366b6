/*
 * Shows 42 shape quick-style buttons, highlights the preset the engine reports for the current
 * shape, and applies a tapped preset through ShapeAPI. onDoInflate tags each button with its
 * 1-based position, attaches the click and key listeners, and then calls cmdUI, which does nothing
 * until alreadyPostInflated is set. A refresh or a click passes the style number to the optional
 * OnStyleChangeListener before it highlights button number-1. The Home and End keys move focus to
 * the first or last style.
 */
package com.privenex.branovex6.panel;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class EditPanelInsertShapeStyle extends EditPanelContentBase implements LocaleChangeListener {

	private static final int		STYLE_NONE = 0;
	/**
	 * Preset that is shown or was last chosen; 0 means none.
	 */
	private int 					mStyleNumber = STYLE_NONE;
	
	/**
	 * Grid order; the button at position i carries the tag i+1.
	 */
	private final int[] mButtonId = {
			R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5, R.id.style6, R.id.style7,
			R.id.style8, R.id.style9, R.id.style10, R.id.style11, R.id.style12, R.id.style13, R.id.style14,
			R.id.style15, R.id.style16, R.id.style17, R.id.style18, R.id.style19, R.id.style20, R.id.style21,
			R.id.style22, R.id.style23, R.id.style24, R.id.style25, R.id.style26, R.id.style27, R.id.style28,
			R.id.style29, R.id.style30, R.id.style31, R.id.style32, R.id.style33, R.id.style34, R.id.style35,
			R.id.style36, R.id.style37, R.id.style38, R.id.style39, R.id.style40, R.id.style41, R.id.style42,
			};

	private ArrayList<ImageButton>	mButtonList;
	
	
	/**
	 * Optional; when it is null, style changes are not reported outside this panel.
	 */
	public EditPanelInsertShape.OnStyleChangeListener mOnStyleChangeListener = null;	
	public EditPanelInsertShapeStyle( DocumentFragment fragment, EditPanelCommand command)
	{
		super(fragment, command, R.layout.panel_edit_shape_style);
	}
	
	public EditPanelInsertShapeStyle( DocumentFragment activity, EditPanelCommand command, EditPanelInsertShape.OnStyleChangeListener listener)
	{
		// Runs the two-argument constructor first, so the layout is chosen before the listener is
		// stored.
		this(activity, command);
		mOnStyleChangeListener = listener;
	}

	private boolean isVMLCheck(){
		switch(mFragment.getDocInfo().getDocExtType()){
		case 2:
			final EvInterface ei = EvInterface.getInterface();
			if(ei != null){
				final int nCurVer = ei.IGetCompatibilityModeVersion();
				if(nCurVer < 14){
					return true;
				}
			}
			break;
		case 3:
			return true;
		}
		
		return false;
	}
	
	
	@Override
	public void cmdUI() 
	{
		// mButtonList exists only once inflation has finished.
		if( !alreadyPostInflated )
			return;
		
	
		// Clear the selection
		for( int i=0;i<mButtonId.length;i++)
		{
			mButtonList.get(i).setSelected(false);
		}
		
		// Select the current style
		mStyleNumber = getStyle();
		
		// A preset of 0 leaves every button cleared and the listener is not told.
		if(mStyleNumber == 0)
			return ;
		
		if(mOnStyleChangeListener != null){
			mOnStyleChangeListener.onShapeStyleChange( mStyleNumber );
		}
		
		// Preset n selects the button at index n-1, e.g. preset 3 lights the third button.
		mButtonList.get(mStyleNumber-1).setSelected(true);
	}

    
    public int getStyle(){
        
        // The frame type in the engine's quick-style info is set to 0 before the shape info is
        // read.
        EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;
        // Element 1 of the list from getShapeInfo(1) supplies the theme preset, which is returned
        // as the style number.
        final EV.SHAPE_QUICK_STYLE st = (EV.SHAPE_QUICK_STYLE)EvShapeInterfaceUtil.getShapeInfo(1).get(1);
        CMLog.d("#####", "getStyle " +st.nShapeThemePreset);
        return st.nShapeThemePreset;
    }

	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		
		mButtonList = new ArrayList<ImageButton>(mButtonId.length);
		
		for (int i=0; i<mButtonId.length; i++)
		{
			ImageButton imgStyle = (ImageButton)inflatedLayout.findViewById(mButtonId[i]);
			// The tag stores the 1-based style number that the click handler reads back; the first
			// button carries 1.
			imgStyle.setTag(i+1);
			imgStyle.setOnClickListener(mClickListener);
			imgStyle.setOnKeyListener(mOnkeyListener);
			mButtonList.add(i , imgStyle);
		}
		
		// Syncs the highlight right after inflation; it returns at once if post-inflation has not
		// happened yet.
		cmdUI();
	}

	@Override
	public void onPostInflate() 
	{
		super.onPostInflate();
	}
	
	public void setStyle(int style){


		EvBaseViewerFragment fragment = (EvBaseViewerFragment)mFragment;
		// A control type of 0 makes this return without changing the style.
		int type = fragment.getScreenView().GetObjCtrlType();
        if(type == 0)
        {
        	return;
        }
		
      	CMLog.d("#####", "setStyle " + style);

		ShapeAPI.getInstance().setStyle(style);
	}
	
	//OnKeyListener
	public View.OnKeyListener mOnkeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			// Only key-down is handled, so one press moves focus once.
			if( event.getAction() == KeyEvent.ACTION_DOWN )
			{
				if( keyCode == KeyEvent.KEYCODE_MOVE_HOME )
				{
					// Home moves the focus to the first style
					mButtonList.get(0).requestFocus();	
				}
				else if( keyCode == KeyEvent.KEYCODE_MOVE_END )
				{
					mButtonList.get(mButtonId.length-1).requestFocus();
				}
			}

			// Returning false leaves the event unconsumed, so normal key handling still runs after
			// the focus jump.
			return false;
		}
		
	};
	
	//viewOnClickListener
	
	public View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{	
			// With no style set, no button can be highlighted, so the clear pass is skipped.
			if(mStyleNumber != STYLE_NONE)
			{
				for(ImageButton btn : mButtonList)
				{
					btn.setSelected(false);
				}
			}

			// Reads the 1-based tag set in onDoInflate.
			mStyleNumber = ((Integer)v.getTag()).intValue();
			
			if(mOnStyleChangeListener != null){
				mOnStyleChangeListener.onShapeStyleChange( mStyleNumber );
			}
			
			mButtonList.get(mStyleNumber-1).setSelected(true);

			// The highlight and the listener update even when setStyle returns early.
			setStyle(mStyleNumber);
		}  
		
	};
	
}
