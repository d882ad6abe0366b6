/*
 * Lets the user pick one of 24 line presets (four colour rows of six buttons) and keeps that
 * choice in sync with the current line shape. onDoInflate tags each button with its 1-based preset
 * number, gives it state images and a click listener, then applyStyleType sets row-position
 * backgrounds. A click, or cmdUI reading the shape back through getStyle, changes mStyleNumber,
 * moves the selected state to the matching button and notifies the optional listener. A click also
 * pushes the preset through setStyle. mStyleNumber is the shared state: 0 means no button is
 * selected, and 1 to 24 index mButtonId at mStyleNumber-1.
 */
package com.privenex.branovex6.panel;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex6.R;

import java.util.Hashtable;

public class EditPanelLineStyle extends EditPanelContentBase implements LocaleChangeListener, E.EV_BORDER_STYLE
{
	/**
	 * Colour values compared exactly against the shape's solid line colour in getStyle; any other
	 * colour maps to no preset.
	 */
	public interface LINE_COLOR
	{
		int BLACK = -16777216;
		int RED = -45734;
		int BLUE = -9856257;
		int GREEN = -7943897;
	}

	/**
	 * Dash codes compared against the shape's dash type in getStyle.
	 */
	public interface LINE_DASH_TYPE
	{
		int NORMAL = 1;			// 실선, 직선
		int DOT = 2;				// 점선
		int LONG_DOT = 4;			// 파선
	}

	public EditPanelLineStyle(DocumentFragment fragment, EditPanelCommand cmd)
	{
		super(fragment, cmd, R.layout.panel_edit_line_style);
	}
	
	public EditPanelLineStyle(DocumentFragment fragment, EditPanelCommand cmd ,EditPanelInsertShape.OnStyleChangeListener styleListener)
	{
		super(fragment, cmd, R.layout.panel_edit_line_style);
		mOnStyleChangeListener = styleListener;
	}
	
	private static final int STYLE_NONE = 0;

	/**
	 * Currently selected preset, 1 to 24, or 0 when none is selected; cmdUI can reset it to 0 when
	 * the shape matches no preset.
	 */
	private int mStyleNumber = STYLE_NONE;

    /**
     * Button ids in preset order, so index i belongs to preset i+1; rows of six share a colour, in
     * the order black, red, blue, green.
     */
    private final int[] mButtonId = {
		R.id.line_style1, R.id.line_style2, R.id.line_style3,
		R.id.line_style4, R.id.line_style5, R.id.line_style6,
		
		R.id.line_style7, R.id.line_style8, R.id.line_style9,
		R.id.line_style10, R.id.line_style11, R.id.line_style12,
		
		R.id.line_style13, R.id.line_style14, R.id.line_style15,
		R.id.line_style16, R.id.line_style17, R.id.line_style18,
		
		R.id.line_style19, R.id.line_style20, R.id.line_style21,
		R.id.line_style22, R.id.line_style23, R.id.line_style24
		};

    /**
     * Default image for each button, indexed the same way as mButtonId.
     */
    private final int[] mButtonResID = {
		R.drawable.panel_icon_style_line_black_01_n, R.drawable.panel_icon_style_line_black_02_n,
		R.drawable.panel_icon_style_line_black_03_n, R.drawable.panel_icon_style_line_black_04_n,
		R.drawable.panel_icon_style_line_black_05_n, R.drawable.panel_icon_style_line_black_06_n,
		
		R.drawable.panel_icon_style_line_red_01_n, R.drawable.panel_icon_style_line_red_02_n,
		R.drawable.panel_icon_style_line_red_03_n, R.drawable.panel_icon_style_line_red_04_n,
		R.drawable.panel_icon_style_line_red_05_n, R.drawable.panel_icon_style_line_red_06_n,
		
		R.drawable.panel_icon_style_line_blue_01_n, R.drawable.panel_icon_style_line_blue_02_n,
		R.drawable.panel_icon_style_line_blue_03_n, R.drawable.panel_icon_style_line_blue_04_n,
		R.drawable.panel_icon_style_line_blue_05_n, R.drawable.panel_icon_style_line_blue_06_n,
		
		R.drawable.panel_icon_style_line_green_01_n, R.drawable.panel_icon_style_line_green_02_n,
		R.drawable.panel_icon_style_line_green_03_n, R.drawable.panel_icon_style_line_green_04_n,
		R.drawable.panel_icon_style_line_green_05_n, R.drawable.panel_icon_style_line_green_06_n,
		};
	
	private final int[] mButtonPressedResID = {
			R.drawable.panel_icon_style_line_black_01_n, R.drawable.panel_icon_style_line_black_02_n,
			R.drawable.panel_icon_style_line_black_03_n, R.drawable.panel_icon_style_line_black_04_n,
			R.drawable.panel_icon_style_line_black_05_n, R.drawable.panel_icon_style_line_black_06_n,
			
			R.drawable.panel_icon_style_line_red_01_n, R.drawable.panel_icon_style_line_red_02_n,
			R.drawable.panel_icon_style_line_red_03_n, R.drawable.panel_icon_style_line_red_04_n,
			R.drawable.panel_icon_style_line_red_05_n, R.drawable.panel_icon_style_line_red_06_n,
			
			R.drawable.panel_icon_style_line_blue_01_n, R.drawable.panel_icon_style_line_blue_02_n,
			R.drawable.panel_icon_style_line_blue_03_n, R.drawable.panel_icon_style_line_blue_04_n,
			R.drawable.panel_icon_style_line_blue_05_n, R.drawable.panel_icon_style_line_blue_06_n,
			
			R.drawable.panel_icon_style_line_green_01_n, R.drawable.panel_icon_style_line_green_02_n,
			R.drawable.panel_icon_style_line_green_03_n, R.drawable.panel_icon_style_line_green_04_n,
			R.drawable.panel_icon_style_line_green_05_n, R.drawable.panel_icon_style_line_green_06_n,
		};
	
	public EditPanelInsertShape.OnStyleChangeListener mOnStyleChangeListener = null;
	
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		// Turns off the old selection before mStyleNumber is overwritten; otherwise the previously
		// chosen button would stay highlighted.
		public void onClick(View v)
		{
			if(mStyleNumber > 0)
			{
				ImageButton button = (ImageButton)inflatedLayout.findViewById(mButtonId[mStyleNumber-1]);
				button.setSelected(false);
			}

			// The tag is the 1-based preset number set in onDoInflate, e.g. the fourth button on
			// the red row carries 10.
			mStyleNumber = (Integer)v.getTag();
			
			if ( mOnStyleChangeListener != null )
			{
				// The listener receives the preset number plus 72, so preset 10 is reported as 82.
				mOnStyleChangeListener.onLineStyleChange(mStyleNumber + 72 );
			}
			
			ImageButton button = (ImageButton)inflatedLayout.findViewById(mButtonId[mStyleNumber-1]);
			button.setSelected(true);
			setStyle(mStyleNumber);
		}
	};

	@Override
	public void cmdUI()
	{
	
		// Until post-inflate the buttons may not exist, so nothing is read or selected.
		if(!alreadyPostInflated) return;
		
		if(mStyleNumber > 0)
		{
			ImageButton button = (ImageButton)inflatedLayout.findViewById(mButtonId[mStyleNumber-1]);
			button.setSelected(false);
		}
		// getStyle returns 0 when the shape's colour, dash and width fit no preset; the early
		// return then leaves every button deselected and skips the listener.
		mStyleNumber = getStyle();

		if(mStyleNumber <= 0)
			return;

		if ( mOnStyleChangeListener != null )
		{
			mOnStyleChangeListener.onLineStyleChange(mStyleNumber + 72 );
		}
		
		ImageButton button = (ImageButton)inflatedLayout.findViewById(mButtonId[mStyleNumber-1]);
		button.setSelected(true);
	}

	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		
		ImageButton button;
		StateListDrawable stateImages;
		
		for(int i=0;i<mButtonId.length;i++)
		{
			button = (ImageButton)inflatedLayout.findViewById(mButtonId[i]);
			// Tags are 1-based so that 0 can stand for no selection in mStyleNumber.
			button.setTag(Integer.valueOf(i+1));
			button.setOnClickListener(mOnClickListener);
			
			stateImages = new StateListDrawable();
			// A state list uses the first entry that matches, so the specific focused and pressed
			// states are added before the empty default set. The focused image uses index i%6,
			// i.e. the black-row image of the same column.
			stateImages.addState(	new int[]{android.R.attr.state_focused},
									getResources().getDrawable(mButtonPressedResID[i%6]));
			stateImages.addState(	new int[]{android.R.attr.state_pressed},
									getResources().getDrawable(mButtonPressedResID[i]));
			stateImages.addState(	new int[]{},
									getResources().getDrawable(mButtonResID[i]));
			button.setImageDrawable(stateImages);
		}
		
		// Backgrounds are applied after the images and listeners so every button in the grid is
		// styled once inflation is done.
		applyStyleType();
	}

	@Override
	public void onPostInflate()
	{
		super.onPostInflate();

	}

	/**
	 * Applies row-edge backgrounds for the current mStyleType: column 0 of each row of six gets
	 * the left variant, column 5 the right, columns 1 to 4 the centre; e.g. index 11 is column 5
	 * of the red row and gets the right variant.
	 */
	public  void applyStyleType()
	{
		int style = 0;
		ImageButton button;
		for(int i=0;i<mButtonId.length;i++)
		{
			button = (ImageButton)inflatedLayout.findViewById(mButtonId[i]);
			
			style = i % 6;
			if( style == 0)
			{
				GUIStyleInfo.applyMultiLeftButtonBackground(button, mStyleType);
			}
			else if ( style == 5 )
			{
				GUIStyleInfo.applyMultiRightButtonBackground(button, mStyleType);
			}
			else
			{
				GUIStyleInfo.applyMultiCenterButtonBackground(button, mStyleType);
			}
		}
	}
	

	/**
	 * Passes the 1-based preset number to the command object, which applies it to the document.
	 */
	public void setStyle(int styleNum)
	{
		CMLog.d("#####","setStyle " + styleNum);
		mCmd.SetStyle(48, styleNum, 1);
	}

	/**
	 * Maps the line's colour, dash type and width to a preset: black gives 1 to 6, red 7 to 12,
	 * blue 13 to 18, green 19 to 24. Within a colour, solid is +1/+2, dot +3/+4 and long dot
	 * +5/+6, with width 20 taking the lower number and 40 the higher. For example blue, DOT, width
	 * 40 gives 12+4 = 16, matching line_style16. Any other combination returns 0.
	 */
	public int getStyle()
	{
		// 12: line object type, 4: line color property, 8: line style property
		Hashtable<Integer,Object> table = EvShapeInterfaceUtil.getShapeInfo(12);
		
		EV.SHAPE_LINE_COLOR LineColor = (EV.SHAPE_LINE_COLOR)table.get(4);
		EV.SHAPE_LINE_STYLE LineStyle = (EV.SHAPE_LINE_STYLE)table.get(8);
		
		int iReturn = 0;
		
		if(LineColor.nSolidColor.nColor == LINE_COLOR.RED )
		{
			if(LineStyle.nDashType == LINE_DASH_TYPE.NORMAL)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 7;
				else if(LineStyle.nWidth == 40)
					iReturn = 8;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 9;
				else if(LineStyle.nWidth == 40)
					iReturn = 10;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.LONG_DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 11;
				else if(LineStyle.nWidth == 40)
					iReturn = 12;
			}
		}
		else if(LineColor.nSolidColor.nColor == LINE_COLOR.BLUE )
		{
			if(LineStyle.nDashType == LINE_DASH_TYPE.NORMAL)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 13;
				else if(LineStyle.nWidth == 40)
					iReturn = 14;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 15;
				else if(LineStyle.nWidth == 40)
					iReturn = 16;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.LONG_DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 17;
				else if(LineStyle.nWidth == 40)
					iReturn = 18;
			}
		}
		else if(LineColor.nSolidColor.nColor == LINE_COLOR.GREEN )
		{
			if(LineStyle.nDashType == LINE_DASH_TYPE.NORMAL)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 19;
				else if(LineStyle.nWidth == 40)
					iReturn = 20;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 21;
				else if(LineStyle.nWidth == 40)
					iReturn = 22;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.LONG_DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 23;
				else if(LineStyle.nWidth == 40)
					iReturn = 24;
			}
		}
		else if(LineColor.nSolidColor.nColor == LINE_COLOR.BLACK )
		{
			if(LineStyle.nDashType == LINE_DASH_TYPE.NORMAL)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 1;
				else if(LineStyle.nWidth == 40)
					iReturn = 2;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 3;
				else if(LineStyle.nWidth == 40)
					iReturn = 4;
			}
			if(LineStyle.nDashType == LINE_DASH_TYPE.LONG_DOT)
			{
				if(LineStyle.nWidth == 20)
					iReturn = 5;
				else if(LineStyle.nWidth == 40)
					iReturn = 6;
			}
		}
		
		return iReturn;
	}

	/**
	 * Replaces the listener given to the constructor; passing null stops the notifications.
	 */
	public void setOnStyleChangeListener(EditPanelInsertShape.OnStyleChangeListener eventListener)
	{
		mOnStyleChangeListener = eventListener;
	}
	
}
