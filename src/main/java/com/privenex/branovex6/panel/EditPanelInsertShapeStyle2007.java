/*
 * Shows 72 shape quick-style buttons, highlights the preset the engine reports for the current
 * shape, and applies a tapped preset through ShapeAPI. onDoInflate tags each button with its
 * 1-based position and then calls cmdUI, which does nothing until alreadyPostInflated is set. A
 * refresh or a click passes the style number to the optional OnStyleChangeListener and selects
 * button number-1. When the engine reports 0, a refresh falls back to DEFAULT_SHAPE_STYLE, so a
 * button is still highlighted.
 */
package com.privenex.branovex6.panel;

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

public class EditPanelInsertShapeStyle2007 extends EditPanelContentBase implements LocaleChangeListener {

	/**
	 * Used when the engine reports 0; it must stay between 1 and 72 so that index 49 exists.
	 */
	public static final int 		DEFAULT_SHAPE_STYLE = 50;
	
	private static final int		STYLE_NONE = 0;
	/**
	 * Starts at the default rather than STYLE_NONE; since neither cmdUI nor a click stores 0,
	 * every click runs the clear pass.
	 */
	private int 					mStyleNumber = DEFAULT_SHAPE_STYLE;
	
	private final int[] mButtonId = {
			R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5, R.id.style6, R.id.style7,
			R.id.style8, R.id.style9, R.id.style10, R.id.style11, R.id.style12, R.id.style13, R.id.style14,
			R.id.style15, R.id.style16, R.id.style17, R.id.style18, R.id.style19, R.id.style20, R.id.style21,
			R.id.style22, R.id.style23, R.id.style24, R.id.style25, R.id.style26, R.id.style27, R.id.style28,
			R.id.style29, R.id.style30, R.id.style31, R.id.style32, R.id.style33, R.id.style34, R.id.style35,
			R.id.style36, R.id.style37, R.id.style38, R.id.style39, R.id.style40, R.id.style41, R.id.style42,
			R.id.style43, R.id.style44, R.id.style45, R.id.style46, R.id.style47, R.id.style48, R.id.style49,
			R.id.style50, R.id.style51, R.id.style52, R.id.style53, R.id.style54, R.id.style55, R.id.style56,
			R.id.style57, R.id.style58, R.id.style59, R.id.style60, R.id.style61, R.id.style62, R.id.style63,
			R.id.style64, R.id.style65, R.id.style66, R.id.style67, R.id.style68, R.id.style69, R.id.style70,
			R.id.style71, R.id.style72, 
			};

	private ArrayList<ImageButton>	mButtonList;
	
	
	/**
	 * Optional; when it is null, style changes are not reported outside this panel.
	 */
	public EditPanelInsertShape.OnStyleChangeListener mOnStyleChangeListener = null;
	public boolean hasDMLImageRes = true;	
	
	public EditPanelInsertShapeStyle2007( DocumentFragment fragment, EditPanelCommand command)
	{
		super(fragment, command, R.layout.panel_edit_shape_style_2007);
	}
	
	/**
	 * Runs the two-argument constructor first, then stores the listener.
	 */
	public EditPanelInsertShapeStyle2007( DocumentFragment activity, EditPanelCommand command, EditPanelInsertShape.OnStyleChangeListener listener)
	{
		this(activity, command);
		mOnStyleChangeListener = listener;
	}
	
	@Override
	public void cmdUI() 
	{
		// mButtonList exists only once inflation has finished.
		if( !alreadyPostInflated )
			return;
		
		for( int i=0;i<mButtonId.length;i++)
		{
			mButtonList.get(i).setSelected(false);
		}

		// Select the current style, falling back to the default
		mStyleNumber = getStyle();
		// With no engine style, 50 is selected and reported to the listener, but it is not sent to
		// ShapeAPI.
		if(mStyleNumber == 0)
		{
			mStyleNumber = DEFAULT_SHAPE_STYLE;
		}
		
		if(mOnStyleChangeListener != null){
			mOnStyleChangeListener.onShapeStyleChange( mStyleNumber );
		}
		
		// Style n selects the button at index n-1; the default 50 lights the fiftieth button.
		mButtonList.get(mStyleNumber-1).setSelected(true);
	}

    
    public int getStyle(){
        
        // The frame type is set to 0 before the quick-style info is read.
        EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;
        // Element 1 of the list from getShapeInfo(1) supplies the theme preset returned as the
        // style number.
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
			// The tag is the 1-based style number that a click sends, e.g. the last button carries
			// 72.
			imgStyle.setTag(i+1);
			imgStyle.setOnClickListener(mClickListener);
			mButtonList.add(i , imgStyle);
		}
		
		// Syncs the highlight right after inflation; it returns early if post-inflation has not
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
	
	//viewOnClickListener
	
	public View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{	
			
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
