/*
 * Provides an Android panel for editing a shape's line, with a width wheel, a color control, rows
 * of line-type images, start and end arrow pickers and an opacity wheel. initLayer stores the
 * panel configuration and inflates the layout, and postInflate must follow it to create the
 * handlers and register each child control with a LINE_* message code. User picks reach mHandler,
 * which forwards them to PanelLineButtonListener and then calls cmdUI to reread the shape's line
 * attributes through EvShapeInterfaceUtil and refresh the controls. Color changes go through the
 * CommonPanelColor callback, and a switch to or from no color saves or restores the selected line
 * type. Line types are kept as a 1-based flat index split over mType1 to mType3, with row offsets
 * that depend on mLineTypeCount.
 */
package com.privenex.branovex6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV.SHAPE_LINE_COLOR;
import com.privenex.office.evengine.EV.SHAPE_LINE_STYLE;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex6.R;

import java.util.Hashtable;

public class PanelLineButton extends LinearLayout implements LocaleChangeListener, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_BORDER_STYLE, E.EV_IMAGE_MASK, E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH
{
	/**
	 * Width sent to the listener when a color is set while the width wheel reads 0; it is also the
	 * starting value of mWidthSize, which panels 7 and 12 lower by one.
	 */
	public static final int DEFAULT_SIZE			= 2;
	
	/**
	 * Message codes that child controls post to mHandler; postInflate registers each control with
	 * its code, and the handler and HandlerMessageLineType switch on them.
	 */
	public final int LINE_WIDTH						= 1;
	public final int LINE_START						= 2;
	public final int LINE_END						= 3;
	public final int LINE_TYPE1						= 4;
	public final int LINE_TYPE2						= 5;
	public final int LINE_TYPE3						= 6;
	public final int LINE_TYPE4						= 7;
	public final int LINE_OPACITY					= 8;
	
	/**
	 * Stays -1 until initLayer; the value picks the width range in initLayout and decides whether
	 * cmdUI and updateLineType act at all.
	 */
	public int mPanelType							= -1; 
	private int mWidthSize;
	public Context mContext;
	
	public PanelLineButtonListener mListener 		= null;
	public Handler mHandler;
	
	/**
	 * Configuration copied in by initLayer; these flags decide which controls initLayout shows and
	 * which branches the enable and refresh methods take.
	 */
	private int mColorType;
	private boolean mAddWidth;
    private boolean mAddOpacity;
    private boolean mAddArrow;
    private int mWheelLineType;
	
	public CommonPanelColor mColor;
	/**
	 * Color before the latest change, compared with the new one so that only a switch to or from
	 * no color (0) triggers updateLineType.
	 */
	private long mLastColor;
	private PanelButtonImage mLineStart;
	private PanelButtonImage mLineEnd;	
	
	/**
	 * Rows of line-type images; a getSelection value of -1 means nothing is selected in that row.
	 */
	public PanelButtonImage mType1;
	public PanelButtonImage mType2;
	public PanelButtonImage mType3;
	public PanelButtonImage mType4;
    
	public DocumentFragment mFragment				= null;
	public Activity mActivity						= null;
	public WheelButton	mWidthSpin;
    private WheelButton mOpacitySpin; 
    
	public StyleType mStyleType						= StyleType.eCOMMON;
	/**
	 * Total line types over the rows: 8 for two rows of 4, 11 for the doc type 6 rows, 13 for
	 * three border rows of 5, and 0 when the rows are hidden; it selects the row offsets used in
	 * index conversions.
	 */
	public int mLineTypeCount						= 0;		
	public int mLineTypeIndex						= 0;
	/**
	 * 1-based line type saved when the color is cleared, so it can be selected again once a color
	 * is set.
	 */
	public int mOldLineTypeIndex					= 0;
	
	/**
	 * Created in postInflate and bound to the thread that called it; the color callback posts to
	 * it so setLineColor runs there.
	 */
	private Handler mSetLineColorHandler;
	
	/**
	 * Only stores the context and the default width; nothing is inflated until initLayer calls
	 * initLayout.
	 */
	public PanelLineButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		mWidthSize = DEFAULT_SIZE;
	}

	/**
	 * Inflates the panel and sets up each child according to the flags; it reads mFragment, so
	 * initLayer must assign the fields before calling it.
	 */
	private void initLayout()
	{
	    LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.edit_panel_kit_line, this, true);
               
        mWidthSpin = (WheelButton)findViewById(R.id.lineWidthSpin);
        mWidthSpin.setStyleType(mStyleType);
        if(mAddWidth){
        	mWidthSpin.setVisibility(VISIBLE);
            mWidthSpin.initLayout(mContext, 4, mWheelLineType);        
    		// Panels with shape lines; the width data depends on the document's extension type,
    		// and type 1 uses the VML variant of the width wheel.
    		if( (mPanelType == 2) || 
    			(mPanelType == 3) || 
    			(mPanelType == 4) || 
	             (mPanelType == 9) ||
	             (mPanelType == 10) ||
	             (mPanelType == 14) ||
	             (mPanelType == 15) ||
	             (mPanelType == 16) ||
	             (mPanelType == 19)){
    			if(mFragment.getDocInfo().getDocExtType() == 1){
    	            mWidthSpin.addFloatDataLineWidthVML(0.2f, 6, 24, 1, 1.f, R.string.dm_width_pt, true);	
    			}else{
    				mWidthSpin.addFloatDataLineWidth(0.25f, 50, 200, 1, 1.f, R.string.dm_width_pt, true);	
    			}
      		}else if((mPanelType == 7) || 
	    			 (mPanelType == 12)){
	    		// Panels 7 and 12 use a different width range, turn off keypad entry and lower the
	    		// default width to 1.
	    		mWidthSize = DEFAULT_SIZE-1;	
	    		mWidthSpin.addFloatData2(0.25f, 6, 9, 1.f, R.string.dm_width_pt, true);
	    		mWidthSpin.setUseKeypad(false);
	    	}else
	            CMLog.e("#####", "PanelLineButton's panel type is invalid, type is  : " + mPanelType);
        }else mWidthSpin.setVisibility(GONE);
	        	
		mColor = (CommonPanelColor)findViewById(R.id.lineColor);
		mColor.setFragment(mFragment);
		mColor.setType(mColorType);
		mColor.setStyleType(mStyleType);
		// Runs when the user changes the color in the color control.
		mColor.setOnChangeColorHandler(new Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				long new_color = mColor.getColor();
				// Only a change to or from no color updates the line-type state: red to blue skips
				// updateLineType, but red to 0 or 0 to red calls it.
				if( (new_color == 0 || mLastColor == 0) )
					updateLineType(new_color);
				mLastColor = new_color;
				// The message is sent from a new thread, but mSetLineColorHandler runs
				// setLineColor on the thread where postInflate created it, after this callback
				// returns; before postInflate the handler is null and nothing is sent.
				new Thread( new Runnable()
				{
					public void run()
					{	
						if (mSetLineColorHandler != null)
						{
							mSetLineColorHandler.sendEmptyMessage(0);
						}
					}
				}).start();					
				return true;
			}
		});
		
		// Must follow the mColor setup, because for panels 7 and 12 initLineTypeLayout sets the
		// color on mColor.
		initLineTypeLayout();
		
		LinearLayout arrowlinear = (LinearLayout)findViewById(R.id.lineArrow);
		mLineStart = (PanelButtonImage)findViewById(R.id.lineStart);
		mLineStart.setStyleType(mStyleType);
		mLineEnd = (PanelButtonImage)findViewById(R.id.lineEnd);	      
		mLineEnd.setStyleType(mStyleType);
		// Without arrows the whole arrow row is hidden, but both pickers are still looked up so
		// postInflate can register them.
		if( mAddArrow){	        	
			mLineStart.initImageTitle(5, true, R.array.array_type_start, R.string.dm_arrow_type_start);
			mLineEnd.initImageTitle(5, true, R.array.array_type_end, R.string.dm_arrow_type_end, true);
		}else{
			arrowlinear.setVisibility(View.GONE);
		}
				
		mOpacitySpin = (WheelButton)findViewById(R.id.lineOpacity);
		mOpacitySpin.setStyleType(mStyleType);
	    if( mAddOpacity ){
	        mOpacitySpin.initLayout(mContext, 4, mWheelLineType);
	        mOpacitySpin.addIntData(0, 100, 101, 1, 0, 10, R.string.dm_opaticy_per, true);	        
	    }else{
	    	mOpacitySpin.setVisibility(GONE);
	    }
		
	}
	/**
	 * Turns the engine's width into wheel units by dividing by 20 and capping at 50: nWidth 40
	 * shows 2.0, and nWidth 1200 gives 60, which is capped to 50.
	 */
	private void refreshWidth(SHAPE_LINE_STYLE attr)
    {
		if( attr == null )
			return;
		
		float size = ((float)attr.nWidth) / 20.f;		    
		Math.max(1.f, size);
		size = Math.min(size, 50.f);
		mWidthSpin.setData(size, false);        
	}
	
	/**
	 * Selector 0 shows no color and selector 1 shows the solid color; any other selector leaves
	 * the displayed color unchanged.
	 */
	private void refreshColor(SHAPE_LINE_COLOR attr)
	{	        
	    if( attr == null )
	        return;
	    
	    int selt = attr.nLineColorSelector;
	    if ( selt == 0 )
	    	mColor.setColor(0, false);
	    else if ( selt == 1 )
	        mColor.setColor((int)attr.nSolidColor.nColor, false);
	    
	    // When the opacity wheel is shown, it is enabled only while a color is set, since opacity
	    // has no meaning for an absent line.
	    if(mOpacitySpin == null || mOpacitySpin.getVisibility()== View.GONE)
	    	return;
	    if(mColor.getColor() == 0)
	    	mOpacitySpin.setEnabled(false);
	    else
	    	mOpacitySpin.setEnabled(true);
	}
	
	/**
	 * Copies the engine's solid transparency into the opacity wheel, and only when that wheel was
	 * added.
	 */
	private void refreshOpacity(SHAPE_LINE_COLOR attr)
	{
	    if( attr == null )
	        return;
	    if( mAddOpacity ){
	        mOpacitySpin.setData(attr.nSolidTransparency, false);
	    }
	}
	
	private void refreshArrowType(SHAPE_LINE_STYLE attr)
	{	 
	    if( attr == null )
	        return;
	    
		if( mAddArrow ){
    		// Engine arrow types are mapped to image slots by getArrowTypeIndex before they are
    		// selected.
    		int typeOnStart = getArrowTypeIndex(attr.stArrow.nBeginType);                    
            int typeOnEnd = getArrowTypeIndex(attr.stArrow.nEndType);			              
	
    		mLineStart.setSelection(typeOnStart);
    		mLineEnd.setSelection(typeOnEnd);
	       }
	}
    
    /**
     * Clears both rows and selects the image that matches the engine's dash type; a null style or
     * dash type 0 sets mLineTypeIndex to 0 and leaves nothing selected.
     */
    private void refreshType(SHAPE_LINE_STYLE moData)
    {        
    	mType1.clearSelection();
    	mType2.clearSelection();
    	if( (moData == null) ||(moData.nDashType == 0) )
    	{
    		mLineTypeIndex = 0;
    	}else{                    
    		/*
    		 * HWP 라인타입표현
    		 */
    		if(6 == mFragment.getDocInfo().getDocType()){
    			int nCompundType = moData.nCompoundType;
    			if(nCompundType == 1){
    				switch (moData.nDashType) {
    				case 0:
    					mLineTypeIndex =0;
    					break;
    				case 1:
    					mType1.setSelection(0);
    					mLineTypeIndex =1;
    					break;
    				case 2:
    					mType2.setSelection(0);
    					break;
    				case 3:
    					mType1.setSelection(2);
    					break;
    				case 4:
    					mType1.setSelection(1);
    					break;
    				case 5:
    					mType1.setSelection(3);
    					break;
    				case 6:
    					mType1.setSelection(5);
    					break;
    				case 7:
    					mType1.setSelection(3);
    					break;                            
    				case 8:
    					mType1.setSelection(4);
    					break;
    				default:
    					mLineTypeIndex =0;
    					break;
    				}
    			}else {
    				if(nCompundType == 2){
    					mType2.setSelection(1);
    				}else if (nCompundType == 4 ){
    					mType2.setSelection(2);
    				}else if(nCompundType == 3){
    					mType2.setSelection(3);
    				}else if(nCompundType == 5){
    					mType2.setSelection(4);
    				}
    			}
    		}else{
    			// For other documents dash types 1 to 4 map to mType1 slots 0 to 3 and dash types
    			// 5 to 8 to mType2 slots 0 to 3, with mLineTypeIndex equal to the dash type; for
    			// example dash 6 selects mType2 slot 1 with index 6.
    			switch (moData.nDashType) {
    			case 1:
    				mType1.setSelection(0);
    				mLineTypeIndex = 1;
    				break;
    			case 2:
    				mType1.setSelection(1);
    				mLineTypeIndex = 2;
    				break;
    			case 3:
    				mType1.setSelection(2);
    				mLineTypeIndex = 3;
    				break;
    			case 4:
    				mType1.setSelection(3);
    				mLineTypeIndex = 4;
    				break;
    			case 5:
    				mType2.setSelection(0);
    				mLineTypeIndex = 5;
    				break;
    			case 6:
    				mType2.setSelection(1);
    				mLineTypeIndex = 6;
    				break;
    			case 7:
    				mType2.setSelection(2);
    				mLineTypeIndex = 7;
    				break;
    			case 8:
    				mType2.setSelection(3);
    				mLineTypeIndex = 8;
    				break;                            
    			default:
    				mLineTypeIndex = 0;
    				break;
    			}
    		}    
    	}        
    }
	
	/**
	 * Forwards the locale change to each child that exists; the null checks allow it to run before
	 * initLayer has inflated the layout.
	 */
	@Override
	public void onLocaleChanged()
	{
	    if ( mWidthSpin != null)
	    	mWidthSpin.onLocaleChanged();
	    if( mColor != null )
	    	mColor.onLocaleChanged();
	    if( mType1 != null )
	    	mType1.onLocaleChanged();
	    if( mType2 != null )
	    	mType2.onLocaleChanged();
	    if( mType3 != null )
	    	mType3.onLocaleChanged();
	    if( mType4 != null )
	        mType4.onLocaleChanged();
	    if( mLineStart != null )
	        mLineStart.onLocaleChanged();
	    if( mLineEnd != null )
	        mLineEnd.onLocaleChanged();
	    if( mOpacitySpin != null )
	        mOpacitySpin.onLocaleChanged();
	}

	/**
	 * Must run before postInflate and cmdUI; the fragment must not be null, because its activity
	 * and document info are read at once and during layout.
	 */
	public void initLayer(DocumentFragment fragment, int nPanelType, int wheelLineType, int colorType, boolean bAddWidth, boolean bAddArrow, boolean bAddOpacity )
	{
		mFragment			= fragment;
		mActivity = mFragment.getActivity();
		mPanelType		= nPanelType;
		mWheelLineType 	= wheelLineType;
		mColorType 		= colorType;
		mAddWidth 		= bAddWidth;
		mAddArrow 		= bAddArrow;
        mAddOpacity		= bAddOpacity; 
		
		initLayout();
	}


	/**
	 * Looks up the type rows and loads their images. When width is shown, doc type 6 gets two rows
	 * of 6 with the last slot of mType2 disabled (count 11), extension type 29 hides all rows and
	 * returns early, skipping the panel 7 and 12 defaults below, and other documents get two rows
	 * of 4 (count 8). Without width, three border rows of 5 are used (count 13).
	 */
	public void initLineTypeLayout()
	{
	    mType1 = (PanelButtonImage)findViewById(R.id.lineType1);
	    mType2 = (PanelButtonImage)findViewById(R.id.lineType2);
	    mType3 = (PanelButtonImage)findViewById(R.id.lineType3);
	    if( mAddWidth) {
	    	/*
	    	 * HWP 라인타입표현
	    	 */
	    	if(6  == mFragment.getDocInfo().getDocType()){
	    		mType1.setStyleType(mStyleType);
	    		mType2.setStyleType(mStyleType);	    			
	    		mType1.initImage(6, R.array.array_line_type_hwp_1, R.array.panel_line_type_hwp_list1, false);
	    		mType2.initImage(6, R.array.array_line_type_hwp_2, R.array.panel_line_type_hwp_list2, false);
	    		mType2.setButtonEnable(5, false );
	    		mLineTypeCount = 11;
	    	}else if (mFragment.getDocInfo().getDocExtType() == 29){
	    		mType1.setVisibility(GONE);
	    		mType2.setVisibility(GONE);
	    		mType3.setVisibility(GONE);
	    		return;
	    	}
	    	else
	    	{
	    		mType1.setStyleType(mStyleType);
	    		mType2.setStyleType(mStyleType);
	    		mType1.initImage(4, R.array.array_line_type1, R.array.panel_line_type_list1, false);
	    		mType2.initImage(4, R.array.array_line_type2, R.array.panel_line_type_list2, false);
	    		mLineTypeCount = 8;
	    	}
	    }else{
	        mType3.setVisibility(View.VISIBLE);
	        mType1.setStyleType(mStyleType);
	        mType2.setStyleType(mStyleType);
	        mType3.setStyleType(mStyleType);
	        mType1.initImage(5, false, R.array.array_line_border_type1);
	        mType2.initImage(5, false, R.array.array_line_border_type2);
	        mType3.initImage(5, false, R.array.array_line_border_type3);	        
	        mLineTypeCount = 13;
	    }
	    
		 // 특정패널에서는 초기라인타입을 경계선으로 지정 및 라인색상/ 라인굵기/ 라인타입지정
		 if( (mPanelType == 7) ||
			 (mPanelType == 12) ){
			 // Selects the first image of mType1, sets opaque black and sets a width of 0.01 on
			 // the wheel.
			 setLineTypeIndex(1);
			 mColor.setColor(0xFF000000, false); 
			 if(mWidthSpin != null)
				 mWidthSpin.setData(0.01f, false);
		 }
	}

	public void setStyleType(StyleType styletype)
	{
		mStyleType = styletype;
	}
	
	public	void updateLineColor(long color)
	{
		if ( mColor != null)
			mColor.setColor(color, false);
	}
	
	
	/**
	 * The picker's color is applied only when its color type matches this panel's color control,
	 * so a picker opened for another control leaves this one unchanged; the recent color list can
	 * still be updated.
	 */
	public void updateByColorPicker(boolean addRecent, int colorType, int color)
	{
		if ( mColor != null)
		{
			if ( addRecent )
				mColor.updateRecentColor();
			
			if (colorType == mColor.getType())
				mColor.setColor(color, true);
		}
	}
	
	public void clearLineStyle()
	{
		if ( mType1 != null)
			mType1.clearSelection();
		if ( mType2 != null)
			mType2.clearSelection();
		if ( mType3 != null)
			mType3.clearSelection();
	}
	
	
	/**
	 * Selects from a 0-based flat index. With width, 0 to 2 go to mType1 and 3 to 5 to mType2 at
	 * index-3; without width, 0 to 4, 5 to 9 and 10 to 12 go to the three rows, so 7 selects
	 * mType2 slot 2. Larger indexes only clear the rows.
	 */
	public void updateLineStyle(int nIndex)
	{
	    if ( mType1 != null)
	        mType1.clearSelection();
	    if ( mType2 != null)
	        mType2.clearSelection();
	    if ( mType3 != null)
	        mType3.clearSelection();
	    
	    if(mAddWidth){
			if( nIndex >= 0 && nIndex < 3 )
				mType1.setSelection(nIndex);
			else if( nIndex < 6 )
				mType2.setSelection(nIndex-3);
	    }else{
       		if(nIndex >= 0 && nIndex < 5 )
    			mType1.setSelection(nIndex);
    		else if( nIndex >= 5 && nIndex < 10 )
    			mType2.setSelection(nIndex - 5);
    		else if( nIndex < 13 )
    		    mType3.setSelection(nIndex - 10);
	     }

	}
	
	public void clearLineColor()
	{
		if ( mColor != null)
			mColor.clearSelection();
	}
	
	/**
	 * Refreshes only the parts whose flags are set, for shape-line panel types only; mHandler
	 * calls it with only the arrow flag after an arrow pick, and setStyle calls it with only the
	 * type flag.
	 */
	public void cmdUI(boolean	bWidth, boolean bColor, boolean bType, 	boolean bArrow,	boolean bOpacity )
	{

	    if( (mPanelType == 4) || 
                (mPanelType == 3) || 
                (mPanelType == 14) ||
                (mPanelType == 9) ||
                (mPanelType == 15) ||
                (mPanelType == 2) ||
                (mPanelType == 19) ||
                (mPanelType == 16)){
		    
		    Hashtable<Integer, Object> ptrTable = EvShapeInterfaceUtil.getShapeInfo(12);
	        // Entry 8 of the table holds the line style and entry 4 the line color, as the casts
	        // require.
	        SHAPE_LINE_STYLE   moData   = (SHAPE_LINE_STYLE) ptrTable.get(8);
	        SHAPE_LINE_COLOR   moColor = (SHAPE_LINE_COLOR) ptrTable.get(4);
	        
	        if( bWidth    ) refreshWidth   (moData);        	
	        if( bColor    ) refreshColor   (moColor);
	        if( bType     ) refreshType    (moData);
	        if( bArrow    ) refreshArrowType   (moData);	        
	        if( bOpacity    ) refreshOpacity(moColor);
	        
	        // The opacity wheel is re-enabled only while a color is set, whichever parts were
	        // refreshed.
	        if(mOpacitySpin != null){
	            if(mColor.getColor() == 0)
	                mOpacitySpin.setEnabled(false);
	            else
	             mOpacitySpin.setEnabled(true);
	            }

		    
		}
	}
	
	/**
	 * Full refresh for shape-line panel types: set the enable state for 3D shapes and ODT frames
	 * (panels 9 and 15 skip this), reread every line attribute, then adjust the controls to
	 * whether the line has a color.
	 */
	public void cmdUI()
	{
		if( (mPanelType == 4)  || 
			(mPanelType == 3) ||
			(mPanelType == 14) ||
            (mPanelType == 9) ||
			(mPanelType == 15) ||
			(mPanelType == 2) ||
			(mPanelType == 19) ||
			(mPanelType == 16))
		{
			if(mPanelType == 4 || mPanelType == 3 || mPanelType == 14
					|| mPanelType == 2 || mPanelType == 19 || mPanelType == 16)
			{			    
			    checkLineCtrl();
			}
		    
		    Hashtable<Integer, Object> ptrTable = EvShapeInterfaceUtil.getShapeInfo(12);
		    SHAPE_LINE_STYLE   moData   = (SHAPE_LINE_STYLE ) ptrTable.get(8);		
		    SHAPE_LINE_COLOR   moColor = (SHAPE_LINE_COLOR )ptrTable.get(4);
		    
			refreshWidth(moData);
			refreshColor(moColor);
			refreshType(moData);
			refreshArrowType(moData);			
			refreshOpacity(moColor);
			
			// With width shown, no color disables the width wheel, keeps the color control usable
			// unless the shape is an ODT frame, and saves and clears the line type; with a color
			// every control is enabled unless it is an ODT frame.
			if( mAddWidth ) {		
			    EvEditGestureProc gestureProc = (EvEditGestureProc)((EvBaseViewerFragment)mFragment).getScreenView().getGestureProc();
				if(mColor.getColor() == 0){
					mWidthSpin.setEnabled(false);             	
					if(gestureProc.isODTFrame()){
						mColor.setEnabled(false);
					}else{
						mColor.setEnabled(true);
					}
					
					setLineTypeIndex(true, 0, 0, 0);
				}else{
				     if(gestureProc.isODTFrame()){
				          LineCtrlEnable(false);
				     }else{
				          LineCtrlEnable(true);
				     }			 
				}
			}else{	
			    // Without width, dash type 0 shows no color, and a solid color of 0 disables width
			    // and saves and clears the line type.
			    if(moData != null && moData.nDashType == 0){
	                    mColor.setColor(0, false);          
			    }else if( moColor.nSolidColor.nColor == 0 ){
	                mWidthSpin.setEnabled(false);
					mColor.setEnabled(true);	
					setLineTypeIndex(true, 0, 0, 0);
				}
			}
			
			if( mAddOpacity ){	            
	            if(mColor.getColor() == 0)
	                mOpacitySpin.setEnabled(false);
	            else
	             mOpacitySpin.setEnabled(true);
			}
		}
	}
	
	/**
	 * Disables every line control for 3D shapes and ODT frames and enables them otherwise; panels
	 * 9 and 15 are left unchanged.
	 */
	public void checkLineCtrl()
	{	    			
		if( (mPanelType == 2) || (mPanelType == 3) || (mPanelType == 4)
		    || (mPanelType == 14) || (mPanelType == 16) || (mPanelType == 19))
		{	
			EvEditGestureProc gestureProc = (EvEditGestureProc)((EvBaseViewerFragment)mFragment).getScreenView().getGestureProc();
			if( gestureProc.is3D() )
				LineCtrlEnable(false);
			else if(gestureProc.isODTFrame()){
                LineCtrlEnable(false);
			}
			else
				LineCtrlEnable(true);
		}				
	}
	
	/**
	 * Converts a row pick into a 1-based style index for setStyle; arg1 is 1-based, as
	 * setLineTypeIndex selects slot arg1-1. A mType2 pick adds the length of mType1: 6 for doc
	 * type 6, 4 with width and 5 for borders, so arg1 2 gives 6 with width. LINE_TYPE4 has no case
	 * and is ignored.
	 */
	public void HandlerMessageLineType(int nMsgWhat, int nMsgArg1)
	{	 
	    switch( nMsgWhat )
        {        
        case LINE_TYPE1:   // type 1                
            setLineTypeIndex(false, 0, 1, nMsgArg1);
            setStyle(nMsgArg1);
            break;
        case LINE_TYPE2:   // type 2
            setLineTypeIndex(false, 0, 2, nMsgArg1);
            if(6  == mFragment.getDocInfo().getDocType()){
                setStyle(nMsgArg1+5+1);	                        
             }
            else
            {
	                if(mAddWidth)
	                    setStyle(nMsgArg1 + 4);    
	                else
	                    setStyle(nMsgArg1 + 5);                                            
            }
        break;
        case LINE_TYPE3:
			setStyle(nMsgArg1+10);
			break;
        }
	}
	
	/**
	 * Must follow initLayer: it prepares the wheels, creates both handlers on the calling thread
	 * and registers every control, including the opacity wheel and arrow pickers even when they
	 * are hidden.
	 */
	public void postInflate()
	{
	    mWidthSpin.postInflate();
	    
	    if(mAddOpacity)
	        mOpacitySpin.postInflate();
	    
	    // Reads the color when the message is handled, not when it was posted, and passes it to
	    // setLineColor.
	    mSetLineColorHandler = new Handler()
	    {
        @Override
        public void handleMessage(Message msg)
        {
            long    nColor  = mColor.getColor();
            setLineColor(0, nColor);   
        }};
        
        mHandler = new Handler()
        {
        @Override
        public void handleMessage(Message msg)
        {
            int iData   = msg.arg1;
            switch (msg.what)
            {
                case LINE_WIDTH:
                    setLineWidth(iData);
                    break;
                case LINE_START:
                    if (mListener != null)
                        mListener.onClickLineStart(iData);
                    // After an arrow pick only the arrow state is reread, so the pickers show what
                    // the engine applied.
                    cmdUI(false, false, false, true, false);
                    break;
                    
                case LINE_END:
                    if (mListener != null)
                        mListener.onClickLineEnd(iData);
                    cmdUI(false, false, false, true,false);
                    break;
                case LINE_TYPE1:
                case LINE_TYPE2:
                case LINE_TYPE3:
                case LINE_TYPE4:
                    HandlerMessageLineType(msg.what, iData);
                    break;
                case LINE_OPACITY:
                    if (mListener != null)
                        mListener.onClickLineOpacity(iData);
                    break;
            }
        }};
        
        mWidthSpin.addHandler(mHandler, LINE_WIDTH);
        mLineStart.addHandler(mHandler, LINE_START);
        mLineEnd.addHandler(mHandler, LINE_END);
        mOpacitySpin.addHandler(mHandler, LINE_OPACITY);
        mType1.addHandler(mHandler, LINE_TYPE1);
        mType2.addHandler(mHandler, LINE_TYPE2);
        if( mType3 != null )
            mType3.addHandler(mHandler, LINE_TYPE3); 
        if( mType4 != null )
	    	mType4.addHandler(mHandler, LINE_TYPE4); 
	}
	
	
	/**
	 * Selects from a 1-based index, where 0 only clears the rows. With count 8, 1 to 4 go to
	 * mType1 and 5 to 8 to mType2; with count 13, 1 to 5, 6 to 10 and 11 to 13 go to the three
	 * rows, so index 12 selects mType3 slot 1. With count 11 or 0 the rows are only cleared.
	 */
	public void setLineTypeIndex(int nIndex)
	{
		mType1.clearSelection();
		mType2.clearSelection();		
		mType3.clearSelection();		
		if(nIndex == 0) return;
		nIndex--;

        if( 8 == mLineTypeCount
				&& nIndex >-1 && nIndex < 8 )
		{
        	if( nIndex < 4 )
        	{
        		mType1.setSelection(nIndex);
        	}
        	else
        	{
        		nIndex -= 4;
        		mType2.setSelection(nIndex);
        	}
		}
		else if( 13 == mLineTypeCount && 
		         nIndex >-1 && nIndex < 13)
        {
            if( nIndex < 5 )
                mType1.setSelection(nIndex);
            else if(nIndex >= 5 && nIndex < 10)
            {
                nIndex -= 5;
                mType2.setSelection(nIndex);
            }else
            {
                nIndex -= 10;
                mType3.setSelection(nIndex);
            }
            
                
        }
		
	}
	
	/**
	 * With bByColor, a color of 0 saves and clears the current type and a nonzero color restores
	 * it if both first rows are empty; otherwise nType 1 or 2 selects slot nIndex-1 in that row.
	 */
	public void setLineTypeIndex(boolean bByColor, long color, int nType, int nIndex)
	{
		if( bByColor )
		{
			if( 0 == color )
			{
				// keep the current line type so it can be restored when a color is set again
				if( -1 == mType1.getSelection() && -1 == mType2.getSelection() )
					mOldLineTypeIndex = 1;
				else if( -1 != mType1.getSelection() )
					mOldLineTypeIndex = mType1.getSelection() + 1;
				else if( -1 != mType2.getSelection() )
				{
					// mType2 offsets follow the row length of mType1: count 8 adds 5, count 11
					// adds 7 and any other count adds 6, so slot 2 with count 8 saves index 7.
					if( 8 == mLineTypeCount )
						mOldLineTypeIndex = mType2.getSelection() + 1 + 4;
					else if( 11 == mLineTypeCount )
						mOldLineTypeIndex = mType2.getSelection() + 1 + 6;
					else
						mOldLineTypeIndex = mType2.getSelection() + 1 + 5;
				}
				else if( -1 != mType3.getSelection() )
					mOldLineTypeIndex = mType3.getSelection() + 1 + 10;
				
				mType1.clearSelection();
				mType2.clearSelection();
				mType3.clearSelection();
			}
			else if( -1 == mType1.getSelection() && -1 == mType2.getSelection() )
			{
				setLineTypeIndex(mOldLineTypeIndex);
			}
		}
		else if( 1 == nType )
		{
			mType1.clearSelection();
			mType2.clearSelection();
			mType3.clearSelection();
			mType1.setSelection(nIndex - 1);
		}
		else if( 2 == nType )
		{
			mType1.clearSelection();
			mType2.clearSelection();
			mType3.clearSelection();
			mType2.setSelection(nIndex - 1);
		}
	}
	
	/**
	 * Returns 0, so the line-type check in setLineColor sends no type.
	 */
	public int getLineTypeIndex()
	{
	    return 0;
	}
		
	
	/**
	 * Tells the listener about the chosen type and rereads the type rows. If no color is set, the
	 * previous color is restored and sent to the engine when the engine's solid color differs;
	 * with no previous color the color display is refreshed instead. Width is then enabled and the
	 * previous width sent again.
	 */
	public void setStyle(int index)
	{	    
		if ( mListener != null )
		{
			mListener.onClickLineType(index);	
			cmdUI(false, false, true, false, false);
		}
	    
	    //이전에선택컬러가없을때...예외처리
	    if(mColor.getColor() == 0){
	        if(mColor.getPrevColor() != 0 ){
	            mColor.setColor(mColor.getPrevColor(), false);
                Hashtable<Integer, Object> ptrTable = EvShapeInterfaceUtil.getShapeInfo(4);
                SHAPE_LINE_COLOR   moColor = (SHAPE_LINE_COLOR )ptrTable.get(4);
                                    
                if(moColor.nLineColorSelector == 1
                        && (int) moColor.nSolidColor.nColor != mColor.getPrevColor()
                        && mColor.getPrevColor() != 0)
                {
                    setLineColor(0, mColor.getPrevColor());
                }
	        }else
	        {
	            cmdUI(false, true, false, false, false);
	        }

	    }

	    if( mWidthSpin != null )
	    {
	        mWidthSpin.setEnabled(true);
	        setLineWidth(mWidthSpin.getPrevData());
	    }
	}

	public void setPanelLineButtonListener(PanelLineButtonListener listener)
	{
		mListener = listener;
	}
	
    /**
     * Callbacks through which the owner applies each change to the document; this class never
     * calls onClickAllOpactiy.
     */
    public interface PanelLineButtonListener
    {
        void onClickLineWidth(int nWidth);
        void onClickLineColor(long color);
        void onClickLineOpacity(int nOpacity);
        void onClickLineStart(int nStart);
        void onClickLineEnd(int nEnd);
        void onClickLineType(int nType);
        void onClickAllOpactiy(int nOpacity);
    }


    /**
     * Returns the width wheel's integer value, or 0 before the layout exists.
     */
    public int getLineWidth()
	{
		if ( mWidthSpin != null)
			return mWidthSpin.getIntData();
		
		return 0;
	}
	
	public void updateLineWidth(int nWidth)
	{
		if ( mAddWidth )
		{	            
		    if( mWidthSpin != null){
		       if(mPanelType == 7){
	                mWidthSpin.setData((float)nWidth, false);
	            }
	            else{
	                mWidthSpin.setData(nWidth, false);
	            }
		    }
		}
	}
	
	public void updateLineWidth(float width)
    {
        if ( mAddWidth )
        {   
            if( mWidthSpin != null)
                if(mPanelType == 7){
                    mWidthSpin.setData(width, false);
                }
                else{
                    mWidthSpin.setData(width, false);
                }
        }
    }

	
	/**
	 * Acts only when a listener is set. With width shown, color 0 disables the width wheel and a
	 * color enables the controls unless the shape is an ODT frame; a wheel reading 0 first sends
	 * DEFAULT_SIZE, so a newly colored line gets width 2.
	 */
	public void setLineColor(int type, long color)
	{

	    if (mListener != null)
		{ 
		    if( mAddWidth )
		    {
	           if(color == 0){	      	        	
                    mWidthSpin.setEnabled(false);
	              }
	           else {
	               EvEditGestureProc gestureProc = (EvEditGestureProc)((EvBaseViewerFragment)mFragment).getScreenView().getGestureProc();
	                if(gestureProc.isODTFrame()){
	                    LineCtrlEnable(false);
	                }else{
	                    LineCtrlEnable(true);	                
	                }
	            }        	    
	            if( mWidthSpin.getIntData() == 0){
                    mListener.onClickLineWidth(DEFAULT_SIZE);
                    updateLineWidth(DEFAULT_SIZE);
                }
		    }
               
			mListener.onClickLineColor(color);
			
			int index = getLineTypeIndex();
			if( index != 0 )
			{
				mListener.onClickLineType(index);
			}
		}
	}


    public void setLineWidth(int width)
	{
		if ( mListener != null)
			mListener.onClickLineWidth(width);
	}
	
	
	/**
	 * Toggles each control that was added; the type rows follow only when width is shown, and
	 * mType3 is never changed here.
	 */
	public void LineCtrlEnable(boolean bEnable)
	{
		if( bEnable )
		{
			if( mAddWidth ) 
			{	
				mWidthSpin.setEnabled(true);
			}
			mColor.setEnabled(true);
			
			if( mAddWidth ){	
	            mType1.setAllEnable(true);
	    		mType2.setAllEnable(true);
	        }

            if( mAddOpacity )
            	mOpacitySpin.setEnabled(true);
			if ( mAddArrow ){			
			    
				mLineStart.setAllEnable(true);
				mLineEnd.setAllEnable(true);
			}
		}
		else
		{
			if( mAddWidth )
			{	
				mWidthSpin.setEnabled(false);
			}
			mColor.setEnabled(false);
			
			 if( mAddWidth ){	
		            mType1.setAllEnable(false);
		    		mType2.setAllEnable(false);
		     }

            if( mAddOpacity )
            	mOpacitySpin.setEnabled(false);			
			if ( mAddArrow )
			{
				mLineStart.setAllEnable(false);
				mLineEnd.setAllEnable(false);
			}
			
            
		}
						
	}
	
	
	/**
	 * Toggles only the width and opacity wheels, not the type rows.
	 */
	private void setlinetypeenable( boolean bEnable )
	{
	    if ( mWidthSpin != null )
	    	mWidthSpin.setEnabled(bEnable);
	    if( mOpacitySpin != null )
	    	mOpacitySpin.setEnabled(bEnable);	
	}

	/**
	 * Reads mColor directly, so it must not be called before initLayer.
	 */
	public long getLineColor() {
		return mColor.getColor();
	}

	
	/**
	 * Called only on a switch to or from no color. Clearing saves the type and disables the
	 * wheels; setting restores the type, sends the previous width, enables the wheels and
	 * reapplies the selected style.
	 */
	private void updateLineType(long new_color)
	{
	    
		switch( mPanelType ) 
		{
			case 2:
			case 3:
			case 4:
			case 9:
			case 14:
			case 15:
			case 16:
			case 19:
				if( (new_color == 0) )
				{
		            setLineTypeIndex(true, new_color, 0, 0);
					setlinetypeenable( false );
				}else
				{
					setLineTypeIndex(true, new_color, 0, 0);
					if( mWidthSpin != null )
						setLineWidth(mWidthSpin.getPrevData());
					setlinetypeenable( true );		
                    if(-1 != mType1.getSelection()){
                        setStyle(mType1.getSelection()+1);
                    }
                    else if(-1 != mType2.getSelection()){
                        // mType2 offsets here: doc type 6 adds 7, width panels add 5 and border
                        // panels add 7; for a width panel slot 1 gives 6, the same value
                        // HandlerMessageLineType makes from arg1 2.
                        if(6  == mFragment.getDocInfo().getDocType()){
                            setStyle(mType2.getSelection()+7);
                        }else
                        {
                            if(mAddWidth)
                                setStyle(mType2.getSelection()+5);
                            else
                                setStyle(mType2.getSelection()+7);
                        }                            
                    }else if(mType1.getSelection() == -1  && mType2.getSelection() == -1)
                    {                        
                        // With nothing selected, the engine's current style is reread and the rows
                        // are refreshed from it.
                        Hashtable<Integer, Object> ptrTable = EvShapeInterfaceUtil.getShapeInfo(8);
                        SHAPE_LINE_STYLE   moData   = (SHAPE_LINE_STYLE) ptrTable.get(8);
                        refreshType(moData);
                    }
                }
				break;
			
			// Panels 5, 7 and 12 save or restore the type and width but do not reapply a style.
			case 5:
			case 7:
			case 12:
				if( (new_color == 0) )
				{
		            setLineTypeIndex(true, new_color, 0, 0);
					setlinetypeenable( false );
				}else
				{
					setLineTypeIndex(true, new_color, 0, 0);
					if( mWidthSpin != null )
						this.setLineWidth(mWidthSpin.getPrevData());
					setlinetypeenable( true );
				}
				break;
		}
	}
	
    /**
     * Turns the selected slot into a 1-based index (mType1 slot+1, mType2 slot plus 5 for count 8
     * or 6 otherwise) and maps it to an engine dash value; with nothing selected the result is 1.
     * For count 8, mType2 slot 0 gives index 5 and value 9.
     */
    public int getEngineDashStyle()
    {
        int lineStyle       = 1;
        int lineTypeIndex   = 0;

        if( -1 != mType1.getSelection() || -1 != mType2.getSelection() ){
            if(-1 != mType1.getSelection()){
                lineTypeIndex   = mType1.getSelection()+1;
            }else if(-1 != mType2.getSelection()){
                if(8 == mLineTypeCount){
                    lineTypeIndex   = mType2.getSelection()+4+1;
                }else{
                    lineTypeIndex   = mType2.getSelection()+5+1;
                }
            }else if( -1 != mType3.getSelection() ){
            	lineTypeIndex   = mType3.getSelection()+10+1;
            }
        }
        
        // the engine dash style for a line type index depends on the document type
        if(2 == mFragment.getDocInfo().getDocType())
        {
            switch (lineTypeIndex) {
                case 2:
                    lineStyle   = 7;
                    break;
                case 3:
                    lineStyle   = 4;
                    break;
                case 4:
                    lineStyle   = 3;
                    break;
                case 5:
                    lineStyle   = 9;
                    break;
                case 6:
                    lineStyle   = 11;
                    break;
                case 7:
                    lineStyle   = 12;
                    break;
                case 8:
                    lineStyle   = 10;
                    break;
                case 9:
                    lineStyle   = 8;
                    break;
                case 10:
                    lineStyle   = 2;
                    break;
                case 11:
                    lineStyle   = 5;
                    break;
                case 12:
                    lineStyle   = 6;
                    break;
                case 13:
                    lineStyle   = 13;
                    break;
                    default:
                        lineStyle   = 1;
                        break;
                }
        }else{        
            switch (lineTypeIndex) {
            case 2:
                lineStyle   = 7;
                break;
            case 3:
                lineStyle   = 4;
                break;
            case 4:
                lineStyle   = 3;
                break;
            case 5:
                lineStyle   = 9;
                break;
            case 6:
                lineStyle   = 8;
                break;
            case 7:
                lineStyle   = 10;
                break;
            case 8:
                lineStyle   = 12;
                break;
				default:
					lineStyle   = 1;
					break;
            }
        }

        return lineStyle;
    }
	
	/**
	 * Maps an engine arrow type to an arrow image slot: types 1 and 3 share slot 2, and any
	 * unlisted type gives slot 0.
	 */
	private int getArrowTypeIndex( int nStyle )
	{
		int nIndex = 0;
		switch ( nStyle )
		{
		case 2:
			nIndex = 1;
			break;
		case 1:
		case 3:
			nIndex =2;
			break;	
		case 4:
			nIndex =3;
			break;	
		case 5:
			nIndex=4;
			break;	
		}
		return nIndex;
	}
}
