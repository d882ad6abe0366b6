/*
 * Builds the shape-format editing panel: fill, line, effect, arrange and opacity controls, with
 * the sections shown chosen by the shape type passed in and by the document's type. The
 * constructor stores the fragment and shape type, then sets mbShowDML, which onDoInflate later
 * hands to the effect and fill controls. onDoInflate looks up and wires each control, and
 * onPostInflate hides sections and creates the handler that turns opacity-wheel changes into
 * ShapeAPI calls. cmdUI and checkShapeCtrl copy the current shape state into the visible controls,
 * and both do nothing until post-inflation. The line callbacks convert panel indices into engine
 * codes through the private mapping methods before calling ShapeAPI or mCmd.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.CommonPanelColor;
import com.privenex.branovex6.panel.kit.PanelKitArrange;
import com.privenex.branovex6.panel.kit.PanelKitFill;
import com.privenex.branovex6.panel.kit.PanelLineButton;
import com.privenex.branovex6.panel.kit.ShapeEffectButton;

public class EditPanelShapeFormat extends EditPanelContentBase implements LocaleChangeListener, E.EV_BORDER_STYLE, E.EV_IMAGE_MASK, E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH
{
	/**
	 * Tag that every line-listener callback passes to CMLog.
	 */
	private final String LOG_TAG = "EditPanelShapeFormat";
	
	/**
	 * Shape type from the constructor; the switches in onDoInflate, onPostInflate, cmdUI and
	 * initFill treat 9, 14, 15 and 18 apart from the default case.
	 */
	private int mShapeType;

	//---------------------------------------------------------------------------------------------
	// Properties
	//---------------------------------------------------------------------------------------------
	private PanelKitFill				mFill;
	private CommonPanelColor			mColorSelectionFill;
	private PanelLineButton 			mLine;
	private ShapeEffectButton 			mEffect;
	private PanelKitArrange 			mArrange;
	/**
	 * The initial true is overwritten by checkShowDML in the constructor, before onDoInflate
	 * passes the flag to the effect and fill controls.
	 */
	private boolean mbShowDML = true;
	/**
	 * For doc ext type 2, checkShowDML shows DML only when the engine's compatibility-mode version
	 * is at least this value.
	 */
	public static final int COMPATIBILITYMODE_VERSION_14_ForDocx = 14;
	//compatibilityMode(Version13 / Version14)
	
	public Handler 						mHandler;
	//---------------------------------------------------------------------------------------------
	// Transparency panel
	//---------------------------------------------------------------------------------------------
	private WheelButton					mOpacitySpin;

	// message codes handled by mHandler
	private final int OPACITY_ALL		= 1;
	/**
	 * Only OPACITY_FILL is registered with the opacity wheel; OPACITY_ALL would set fill and line
	 * opacity together.
	 */
	private final int OPACITY_FILL		= 2;
	
	private DocumentFragment			mFragment = null;
	private Activity					mActivity = null;
	
	
	
	//---------------------------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------------------------
	public EditPanelShapeFormat( DocumentFragment ctx,  EditPanelCommand cmd, int shapeType)
	{
		// mFragment must be assigned before checkShowDML runs, because that method reads the
		// fragment's doc info.
		super( ctx, cmd, R.layout.panel_edit_shape_format );
		mFragment = ctx;
		mActivity = ctx.getActivity();
		mShapeType = shapeType;
		checkShowDML();
	}

	//---------------------------------------------------------------------------------------------
	// Implement of inflate
	//---------------------------------------------------------------------------------------------
	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		
		// inflatedLayout is read only after super.onDoInflate() has run.
		mFill				= (PanelKitFill) 		inflatedLayout.findViewById( R.id.fillColor );
		mColorSelectionFill	= (CommonPanelColor) 	inflatedLayout.findViewById( R.id.fontColorSelection );
		mLine				= (PanelLineButton) 	inflatedLayout.findViewById( R.id.shapeLine);
		// The opacity wheel sits inside the fill kit's view, so it is looked up through mFill
		// rather than inflatedLayout.
		mOpacitySpin		= (WheelButton)			mFill.findViewById( R.id.fillTransparency);
		mEffect 			= (ShapeEffectButton) 	inflatedLayout.findViewById( R.id.shapeEffect);
		mArrange 			= (PanelKitArrange) 	inflatedLayout.findViewById( R.id.imageFormatArrange);

		mFill.setStyleType(mStyleType);
		mColorSelectionFill.setStyleType(mStyleType);
		mLine.setStyleType(mStyleType);
		mOpacitySpin.setStyleType(mStyleType);
		mEffect.setStyleType(mStyleType);
		mArrange.setStyleType(mStyleType);
		
		
		// The base class takes up to five anchor ids and string ids, with 0 in unused slots; for
		// example, type 15 lists only line and arrange, while the default lists fill, line, effect
		// and arrange.
		switch(mShapeType)
		{
		case 9:
			super.setAncherText(R.id.anchor_line, R.id.anchor_effect, R.id.anchor_arrange, 0, 0);
			super.setAncherTextRes(R.string.dm_line, R.string.dm_effect, R.string.dm_arrange, 0, 0);
			break;
		case 15:
			super.setAncherText(R.id.anchor_line, R.id.anchor_arrange, 0, 0, 0);
			super.setAncherTextRes(R.string.dm_line, R.string.dm_arrange, 0, 0, 0);
			break;
		case 14:
			super.setAncherText(R.id.anchor_fill, R.id.anchor_line, R.id.anchor_arrange, 0, 0);
			super.setAncherTextRes(R.string.dm_fill, R.string.dm_line, R.string.dm_arrange, 0, 0);
			break;
		default:
			super.setAncherText(R.id.anchor_fill, R.id.anchor_line, R.id.anchor_effect, R.id.anchor_arrange, 0);
			super.setAncherTextRes(R.string.dm_fill, R.string.dm_line, R.string.dm_effect, R.string.dm_arrange, 0);
		}
		
		
		// Stays 0 for types 9 and 15, which never load wheel data.
		int opacity = 0;
		
		switch(mShapeType)
		{
		case 9:
		case 15:
			initFill();
			// For types 9 and 15, line ends are drawn unless the doc ext type is 29.
			boolean bDrawLineEnd = true;
			if(mFragment.getDocInfo().getDocExtType() == 29)
				bDrawLineEnd = false;
			mLine.initLayer( (DocumentFragment)mFragment, mShapeType, 22, 9, true, bDrawLineEnd, true );
			break;
		default:
			initFill();
			mLine.initLayer( (DocumentFragment)mFragment, mShapeType, 23, 11, true, false, true );
			// mFill was already dereferenced in the wheel lookup above, so the null check below
			// always takes the ShapeAPI branch and seeds the wheel with the shape's current
			// opacity.
			mOpacitySpin.initLayout(mActivity, 4, 31);
			opacity = mFill != null ? ShapeAPI.getInstance().getOpaticy() : 0;
			mOpacitySpin.addIntData(0, 100, 101, 1, opacity, 1, R.string.dm_opaticy_per, true);
		}
		mLine.setPanelLineButtonListener( mLineButtonListener );
		
		// Types 14, 15 and 18 skip effect setup, so mEffect gets no layer and no listener for
		// them.
		switch(mShapeType)
		{
		case 14:
		case 15:
		case 18:
			break;
		default:
			mEffect.initLayer(mFragment, mCmd, mShapeType, mbShowDML );
			// With DML hidden, the effect anchor is relabelled as a shadow-effect heading.
			if(!mbShowDML)
				((TextView)inflatedLayout.findViewById(R.id.anchor_effect)).setText(R.string.dm_shadow_effect);
			mEffect.setPanelEffectButtonListener( mEffectButtonListener );
		}
		
		mArrange.initLayer( (DocumentFragment)mFragment, mCmd, mShapeType);
	
		// All five anchors are registered as scroll subtitles, whether or not onPostInflate later
		// hides them.
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_fill));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_line));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_opacity_all));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_effect));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_arrange));
		
		// Doc type 6 hides the effect section after setup, whatever the shape type switch did
		// above.
		if(mFragment.getDocInfo().getDocType() == 6)
		{
			((TextView)inflatedLayout.findViewById(R.id.anchor_effect)).setVisibility(View.GONE);
			mEffect.setVisibility(View.GONE);
		}
		
	}
	

	@Override
	public void onPostInflate()
	{
		super.onPostInflate();

		// hide the sections that do not apply to this shape type
		switch(mShapeType)
		{
		case 9:
			mColorSelectionFill.setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.anchor_fill).setVisibility(View.GONE);
			mFill.setVisibility(View.GONE);
			break;
		case 15:
			inflatedLayout.findViewById(R.id.anchor_effect).setVisibility(View.GONE);
			mEffect.setVisibility( View.GONE );
			mColorSelectionFill.setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.anchor_fill).setVisibility(View.GONE);
			break;
		case 14:
			inflatedLayout.findViewById(R.id.anchor_effect).setVisibility(View.GONE);
			mEffect.setVisibility( View.GONE );
			break;
		default:
			mColorSelectionFill.setVisibility(View.GONE);
			break;
		}
		
		// Only types other than 9 and 15 show the opacity wheel; those are also the only types
		// whose wheel was initialised in onDoInflate.
		if(mShapeType != 9 && mShapeType != 15)
			mOpacitySpin.setVisibility(View.VISIBLE);
		
		// The no-argument Handler binds to the calling thread's Looper, so opacity messages are
		// handled on the thread that ran onPostInflate.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// arg1 carries the opacity value chosen on the wheel.
				int param1 = msg.arg1;
				switch(msg.what)
				{
				// Transparent set for OPACITY_ALL
				case OPACITY_ALL :
					mLineButtonListener.onClickAllOpactiy(param1);	//align line, fill opacity
					break;
				// Transparent set for OPACITY_FILL
				case OPACITY_FILL :
					ShapeAPI.getInstance().setOpacity(param1);
					break;
				}
			}	
		};
		// The wheel posts only OPACITY_FILL, so turning it changes fill opacity through
		// ShapeAPI.setOpacity alone.
		mOpacitySpin.addHandler(mHandler, OPACITY_FILL);
		
		// Each sub-control finishes its own post-inflation last, after visibility and the handler
		// are in place.
		mLine.postInflate();
		mEffect.postInflate();
		mArrange.postInflate();
		mOpacitySpin.postInflate();
	}

	//---------------------------------------------------------------------------------------------
	// Interface
	//---------------------------------------------------------------------------------------------
	@Override  // LocaleChangeListener
	public void onLocaleChanged()
	{
		// Locale changes before post-inflation are ignored; each sub-control is null-checked
		// before it is relabelled.
		if(!alreadyPostInflated)
			return;
		
		super.onLocaleChanged();
		// layout locale change.
		
		if ( mColorSelectionFill != null )
			mColorSelectionFill.onLocaleChanged();
		
		if ( mFill != null )
			mFill.onLocaleChanged();
		
		if ( mArrange != null )
			mArrange.onLocaleChanged();
		
		if ( mLine != null )
			mLine.onLocaleChanged();
		
		if ( mEffect != null )
			mEffect.onLocaleChanged();
		
	}
    
	// ----------------------------------------------------------------------------------------
	// Refreshes the visible controls from the current shape
	// ----------------------------------------------------------------------------------------
	@Override
	public void cmdUI()
	{
		// Ignored until post-inflation, when the controls have been initialised and their
		// visibility settled.
		if(!alreadyPostInflated)
			return;
		
		// Type 9 skips the enable/disable pass and only refreshes values.
		switch(mShapeType)
		{
		case 9:
			break;
		default:
			checkShapeCtrl();
		}
		
		// The line control refreshes whatever its visibility; the controls below refresh only when
		// VISIBLE.
		mLine.cmdUI();
			
		if ( mColorSelectionFill != null && mColorSelectionFill.getVisibility() == View.VISIBLE )
		{
			// ShapeAPI returns the fill colour as a long; it is narrowed to int for the selector.
			mColorSelectionFill.setColor((int)ShapeAPI.getInstance().getFillColor(), false);
		}

		if ( mFill != null && mFill.getVisibility() == View.VISIBLE )
		{
			mFill.cmdUI();
		}
		
		if ( mArrange != null && mArrange.getVisibility() == View.VISIBLE )
			mArrange.cmdUI();
		
		if(mEffect != null && mEffect.getVisibility() == View.VISIBLE)
			mEffect.cmdUI();
		
		if(mOpacitySpin != null && mOpacitySpin.getVisibility() == View.VISIBLE)
		{
			// Opacity is read through mCmd here, while onDoInflate seeded the wheel from ShapeAPI.
			mOpacitySpin.setData(mCmd.GetShapeShapeOpacity(), false);
		}	
	}

	/**
	 * Recomputes the enabled state of each visible control: effect first, then opacity, line and
	 * fill.
	 */
	public void checkShapeCtrl()
	{
		if ( mEffect != null && mEffect.getVisibility() == View.VISIBLE )
			mEffect.checkEffectCtrl();

		if ( mOpacitySpin != null && mOpacitySpin.getVisibility() == View.VISIBLE )
			checkAllTransparentCtrl();
		
		if ( mLine != null && mLine.getVisibility() == View.VISIBLE )
			mLine.checkLineCtrl();
		
		if ( mFill != null && mFill.getVisibility() == View.VISIBLE )
			mFill.checkFillCtrl();

	}

	/**
	 * Passes the engine's editor graphic-attribute info straight through.
	 */
	public EV.BWP_GRAP_ATTR_INFO getBWPGrapAttrInfo_Editor()
	{
		return EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
	}
    
    
    //---------------------------------------------------------------------------------------------
    // Fill Panel
    //---------------------------------------------------------------------------------------------
    
    public void setFillColor( int _previewResIdx, int _ColorIdx )
    {
        // Only the colour index reaches ShapeAPI.
        ShapeAPI.getInstance().setFillColor(_ColorIdx);
    }

    
	//---------------------------------------------------------------------------------------------
	// Transparency panel
	//---------------------------------------------------------------------------------------------
    public void checkAllTransparentCtrl()
    {
    	// The wheel is disabled while the gesture processor reports 3D; the casts require
    	// mFragment to be an EvBaseViewerFragment whose gesture processor is an EvEditGestureProc,
    	// or a ClassCastException is thrown.
    	if(((EvEditGestureProc)((EvBaseViewerFragment)mFragment).getScreenView().getGestureProc()).is3D())
		{
    		setEnableOpacitySpin(false);
		}
    	else
    	{
    		setEnableOpacitySpin(true);
    	}
    }
    
    public void setEnableOpacitySpin(boolean enabled)
    {
    	// When disabled, the wheel is dimmed to 0.3 alpha, and enabling restores full alpha;
    	// mOpacitySpin is not null-checked here.
    	if(enabled)
    	{
    		mOpacitySpin.setEnabled(true);
    		mOpacitySpin.setAlpha(1);
    	}
    	else
    	{
    		mOpacitySpin.setEnabled(false);
    		mOpacitySpin.setAlpha(0.3f);
    	}
    }
    
    public void checkShowDML()
    {
    	// Doc ext types 1, 3, 5, 16 and 29 hide DML, 2 depends on the engine version, and any
    	// other type shows it; for example, type 2 with version 13 gives false.
    	switch(mFragment.getDocInfo().getDocExtType())
    	{
    	case 1:
    	case 3:
    	case 5:
    	case 16:
    	case 29:
    		mbShowDML = false;
    		break;
    	case 2:	// DML depends on the compatibility mode version
    		if(EvInterface.getInterface().IGetCompatibilityModeVersion() >= COMPATIBILITYMODE_VERSION_14_ForDocx)
    			mbShowDML = true;
    		else
    			mbShowDML = false;
    		break;
    	default:
    		mbShowDML = true;
    	}
   }
    
    //---------------------------------------------------------------------------------------------
    // Line Panel
    //---------------------------------------------------------------------------------------------
   public PanelLineButton.PanelLineButtonListener 		mLineButtonListener = new PanelLineButton.PanelLineButtonListener()
   {
	   @Override
	   public void onClickLineColor(long value)
	   {
		   CMLog.d(LOG_TAG, "onClickLineColor : "+value);
		   ShapeAPI.getInstance().setLineColor( value);
	   }

	   @Override
	   public void onClickLineType(int value)
	   {
		   CMLog.d(LOG_TAG, "onClickLineType : "+value);
		   // Doc type 6 maps the index to both an HWP style and an HWP dash and calls
		   // setLineStyle; other documents only set the dash. For example, index 8 gives style 2
		   // with dash 1 under type 6, and dash 8 elsewhere.
		   if(mFragment.getDocInfo().getDocType() == 6)
		   {
			   int hwpDashType = getLineDashTypeForHwp(value);
			   int style = getLineStyleForHwp(value);
			   ShapeAPI.getInstance().setLineStyle( style, hwpDashType );
		   }
		   else
		   {
			   int dashType = getLineDashType(value);
			   ShapeAPI.getInstance().setLineDash( dashType );
		   }
	   }

	   @Override
	   public void onClickLineWidth(int value)
	   {
		   CMLog.d(LOG_TAG, "onClickLineWidth : "+value);
		   ShapeAPI.getInstance().setLineWidth(value);

	   }

	   @Override
	   public void onClickAllOpactiy(int value)
	   {
			CMLog.d(LOG_TAG, "onClickAllOpactiy : "+value);
		   // Fill and line opacity are both set to the same value.
		   ShapeAPI.getInstance().setOpacity(value);
		   ShapeAPI.getInstance().setLineOpacity(value);
	   }

	   @Override
	   public void onClickLineOpacity(int value)
	   {
		   CMLog.d(LOG_TAG, "onClickLineOpacity : "+value);
		   ShapeAPI.getInstance().setLineOpacity(value);
	   }

	   @Override
	   public void onClickLineStart(int value)
	   {
		   CMLog.d(LOG_TAG, "onClickLineStart : "+value);
		  
		   int arrow = getLineArrowType(value);
		   // Start and end arrows differ only in the first argument passed to SetShapeLine, 43
		   // here and 44 below.
		   mCmd.SetShapeLine(43, arrow, 0);
	   }

	   @Override
	   public void onClickLineEnd(int value)
	   {
		   CMLog.d(LOG_TAG, "onClickLineEnd : "+value);
		   
		   int arrow = getLineArrowType(value);
		   mCmd.SetShapeLine(44, arrow, 0);
	   }
   };
   
   /**
    * Indices 8 to 11 map to HWP styles 2, 4, 3 and 5; any other index maps to 1. For example, 9
    * gives 4, and dash indices 2 to 7 give the plain style 1.
    */
   private int getLineStyleForHwp( int value )
   {
       int lineStyleType = 0;

       switch( value )
       {
       case 8:
    	   lineStyleType = 2;
    	   break;
       case 9:
    	   lineStyleType = 4;
    	   break;
       case 10:
    	   lineStyleType = 3;
    	   break;
       case 11:
    	   lineStyleType = 5;
    	   break;
       default:
    	   lineStyleType = 1;
       }
	   return lineStyleType;
   }
   
   /**
    * Indices 2 to 7 map to HWP dash codes 4, 3, 7, 8, 6 and 2; any other index, including 8, maps
    * to 1. For example, 4 gives 7.
    */
   private int getLineDashTypeForHwp( int value )
   {
       int lineDashType = 1;
       
       switch( value )
       {
       case 2:
    	   lineDashType = 4;
    	   break;
       case 3:
    	   lineDashType = 3;
    	   break;
       case 4:
    	   lineDashType = 7;
    	   break;
       case 5:
    	   lineDashType = 8;
    	   break;
       case 6:
    	   lineDashType = 6;
    	   break;
       case 7:
    	   lineDashType = 2;
    	   break;
       default :
    	   lineDashType = 1;
       		break;
       }
	   return lineDashType;
   }
   
   /**
    * Index 3 maps to 1, while 2, 4 and 5 keep their value; anything else, such as 1, gives 0.
    */
   private int getLineArrowType( int value )
   {
       int lineArrowType = 0;
       
       switch( value )
       {
       case 2:
    	   lineArrowType = 2;
    	   break;
       case 3:
    	   lineArrowType = 1;
    	   break;
       case 4:
    	   lineArrowType = 4;
    	   break;
       case 5:
    	   lineArrowType = 5;
    	   break;
       default:
    	   lineArrowType = 0;
       }
    	   
	   return lineArrowType;
   }
   
   /**
    * Indices 2 to 8 pass through unchanged, and any other index, such as 0 or 9, falls back to 1.
    */
   private int getLineDashType( int value )
   {
       int lineDashType = 1;
       
       switch( value )
       {
       case 2:
    	   lineDashType = 2;
    	   break;
       case 3:
    	   lineDashType = 3;
    	   break;
       case 4:
    	   lineDashType = 4;
    	   break;
       case 5:
    	   lineDashType = 5;
    	   break;
       case 6:
    	   lineDashType = 6;
    	   break;
       case 7:
    	   lineDashType = 7;
    	   break;
       case 8:
    	   lineDashType = 8;
    	   break;
       default :
    	   lineDashType = 1;
       		break;
       }
	   return lineDashType;
   }

   /**
    * Sends a colour-picker result to every sub-control; the fill selector refreshes its recent
    * colours first, and it applies rgb only when type matches its own type.
    */
   public void updateByColorPicker( final boolean bRecent, final int type, final int rgb )
   {
	   if ( mColorSelectionFill != null )
	   {
		   if ( bRecent == true )
		   {
			   mColorSelectionFill.updateRecentColor();
		   }
		   
		   if ( type == mColorSelectionFill.getType() )
		   {
			   mColorSelectionFill.setColor(rgb, true);
		   }
	   }
	   
	   if ( mFill != null )
		   mFill.updateByColorPicker(bRecent, type, rgb);
	   
	   if ( mLine != null )
		   mLine.updateByColorPicker(bRecent, type, rgb);
	   
	   if ( mEffect != null )
		   mEffect.updateByColorPicker(bRecent, type, rgb);
   }
   
   public void updateByWheelButton(int viewId, int value)
   {
   		// Of the sub-controls, only the effect control receives wheel updates keyed by view id.
   		if(mEffect != null)
   			mEffect.updateByWheelButton(viewId, value);
   }      
    
   
   public PanelKitFill.PanelFillListener mFillListener = new PanelKitFill.PanelFillListener()
   {
	   @Override
	   public void onCheckCtrl( long color )
	   {
		   if ( mEffect != null )
			   mEffect.checkEffectCtrl();
		   
		   // A fill colour of 0 disables the opacity wheel outright; any other colour defers to
		   // the 3D check.
		   if(color == 0L)
			   setEnableOpacitySpin(false);
		   else
			   checkAllTransparentCtrl();
	   }
   };
   
   public ShapeEffectButton.PanelEffectButtonListener mEffectButtonListener = new ShapeEffectButton.PanelEffectButtonListener()
   {
	   @Override
	   public void onCheckCtrl()
	   {
		   // 3D value list check.
		   if ( mOpacitySpin != null )
		   {	   		
			   // Re-checks opacity, then line, then fill. The fill check uses isShown, so it also
			   // needs every ancestor view to be visible.
			   checkAllTransparentCtrl();
		   }
		   
		   // LINE COLOR CONTRLS
		   if ( mLine != null )
			   mLine.checkLineCtrl();
   		   
		   // FILL CONTRLS
		   if ( mFill != null && mFill.isShown() )
			   mFill.checkFillCtrl();
	   }	   
   };
   
   private void initFill()
   {
	   // Types 9 and 15 get no fill kit; the colour selector is hidden in both branches, and only
	   // other types attach mFillListener.
	   if( mShapeType == 9 || mShapeType == 15)
	   {
		   mFill.setVisibility(View.GONE);
		   mColorSelectionFill.setVisibility(View.GONE);
	   } 
	   else
	   {
		   mFill.initLayer((DocumentFragment)mFragment, mbShowDML);
		   mFill.setPanelFillListener(mFillListener);
		   mColorSelectionFill.setVisibility(View.GONE);
	   }
   }
   
}
