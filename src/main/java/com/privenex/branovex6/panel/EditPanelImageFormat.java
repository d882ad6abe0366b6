/*
 * Builds and drives the image-formatting edit panel, which holds a brightness wheel, a contrast
 * wheel, a reset button and line, effect and arrange subpanels, and sends user changes to ImageAPI
 * and mCmd. onDoInflate sets the section titles and derives mbShowDML from the document extension
 * type. onPostInflate then runs initUI, which picks the wheel ranges from that flag, and registers
 * a Handler for wheel messages. cmdUI reads the engine's current picture correction and loads it
 * into the wheels. When mbShowDML is false the wheels use a 0..100 scale, and the
 * changeXValueForVML methods convert to and from the engine's -100..100 scale; otherwise values
 * pass through unchanged.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelKitArrange;
import com.privenex.branovex6.panel.kit.PanelLineButton;
import com.privenex.branovex6.panel.kit.ShapeEffectButton;

public class EditPanelImageFormat extends EditPanelContentBase
	implements LocaleChangeListener, E.EV_IMAGE_MASK, EvBaseE.EV_WHEEL_BUTTON_TYPE,
		E.EV_SHAPE_LINE_ARROW_TYPE, E.EV_SHAPE_LINE_STYLE_DASH {

	private final String LOG_TAG					= EditPanelImageFormat.class.getSimpleName();

	/**
	 * Ids passed to addHandler for the two wheels; the Handler built in onPostInflate switches on
	 * msg.what 0 and 1 to tell them apart.
	 */
	private final int	ADUJUST_BRIGHT			= 0;
	private final int	ADUJUST_CONTRAST			= 1;
	
	/**
	 * Image shape type handed to the subpanels; the value 16 makes initUI hide the adjust section.
	 */
	private int mImgType;
	
	private WheelButton			mAdujustBright;
	private WheelButton			mAdujustContrast;
	private Button				mResetImage;
	private PanelLineButton		mLine;
	private ShapeEffectButton	mEffect;
	private PanelKitArrange		mArrange;
	/**
	 * Midpoint of the 0..100 wheel scale used when mbShowDML is false; it corresponds to engine
	 * value 0.
	 */
	private final int ADUJUST_VML_DEFAULT = 50;
	/**
	 * After the Handler or updateByWheelButton runs, these hold the engine-scale values sent to
	 * ImageAPI, but in VML mode cmdUI leaves wheel-scale values here.
	 */
	private int					mBright;
	private int					mContrast;
	/**
	 * While true, values stay on the -100..100 scale unconverted. checkShowDML clears it for
	 * document extension types 1, 3 and 5, and initUI chooses the wheel ranges from it.
	 */
	private boolean 			mbShowDML = true;
	/**
	 * Public, and replaced on every onPostInflate.
	 */
	public Handler				mHandler;

	public EditPanelImageFormat( DocumentFragment frag, EditPanelCommand cmd, int imgType ) {
		super(frag, cmd, R.layout.panel_edit_image_format);

		mImgType = imgType;
	}

	/**
	 * Sets mBright from the wheel or from an engine correction. With isAdujustMode, or with no
	 * correction, the wheel value w maps to (w-50)*2, so 75 gives 50 and 30 gives -40. With a
	 * correction n and isAdujustMode false, it maps back to n/2+50, so -40 gives 30. The explicit
	 * 0, 50 and 100 branches yield the same numbers as the formula.
	 */
	public void changeBrightValueForVML( boolean isAdujustMode, EV.SHAPE_PICTURE_CORRECTION stPicCorr){
		if( isAdujustMode ){
			
			if( mAdujustBright.getIntData() == ADUJUST_VML_DEFAULT )
				mBright = 0;
			else if(mAdujustBright.getIntData() == 100)
				mBright = 100;//처리해줌.
			else if(mAdujustBright.getIntData() == 0)
				mBright = -100;//처리해주지 않으면 0값을 DEFAULT값으로 50으로 한다.
			else{
				mBright = (mAdujustBright.getIntData() - ADUJUST_VML_DEFAULT) *2;
			}
		}
		else if( stPicCorr != null ){
			if(stPicCorr.nBrightness == 0)
				mBright = ADUJUST_VML_DEFAULT;
			else if(stPicCorr.nBrightness == 100){
				mBright = 100;
			}
			else if(stPicCorr.nBrightness == -100){
				mBright = 0;
			}
			else
				mBright =  ((int)stPicCorr.nBrightness/2) + ADUJUST_VML_DEFAULT;
		}
		else{
			mBright = (mAdujustBright.getIntData() - ADUJUST_VML_DEFAULT) *2;
		}
	}
	
	/**
	 * Same conversion as changeBrightValueForVML, applied to the contrast wheel and nContrast and
	 * stored in mContrast.
	 */
	public void changeContrastValueForVML( boolean isAdujustMode, EV.SHAPE_PICTURE_CORRECTION stPicCorr ){
		
		if( isAdujustMode ){
			
			if( mAdujustContrast.getIntData() == ADUJUST_VML_DEFAULT )
				mContrast = 0;	
			else if(mAdujustContrast.getIntData() == 100)
				mContrast = 100;//처리해줌.
			else if(mAdujustContrast.getIntData() == 0)
				mContrast = -100;//처리해주지 않으면 0값을 DEFAULT값으로 50으로 한다.
			else{
				mContrast = (mAdujustContrast.getIntData() - ADUJUST_VML_DEFAULT) *2;
			}
			
		}
		else if( stPicCorr != null ){
			if(stPicCorr.nContrast == 0)
				mContrast = ADUJUST_VML_DEFAULT;	
			else if(stPicCorr.nContrast == 100){
				mContrast = 100;
			}
			else if(stPicCorr.nContrast == -100){
				mContrast = 0;
			}
			else
				mContrast = ((int)stPicCorr.nContrast/2) + ADUJUST_VML_DEFAULT;	
		}
		else{
			mContrast = (mAdujustContrast.getIntData() - ADUJUST_VML_DEFAULT) *2;
		}
	}
	
	/**
	 * Refreshes the line and effect subpanels' controls; the null checks let this run before
	 * initUI has assigned them.
	 */
	public void	checkImageCtrl() {
		if( mLine != null )
			mLine.checkLineCtrl();
		if( mEffect != null ){
			mEffect.checkEffectCtrl();
		}
		
	}
	
	/**
	 * Only the document extension type decides the flag, and it is recomputed on each inflate.
	 */
	public void checkShowDML() {
		int nDocType = mFragment.getDocInfo().getDocExtType();
		if( nDocType == 1 || nDocType == 3 || nDocType == 5 )
			mbShowDML = false;
		else
			mbShowDML = true;
	}

	@Override
	public void cmdUI() {
		// The wheels and subpanels are assigned only after post-inflation, so there is nothing to
		// update before that.
		if ( !alreadyPostInflated ) return;
		if( !mbShowDML ){
			// Shape info key 1024 gives the picture correction record carrying brightness and
			// contrast on the engine scale.
			EV.SHAPE_PICTURE_CORRECTION stPicCorr = (EV.SHAPE_PICTURE_CORRECTION)EvShapeInterfaceUtil.getShapeInfo( 1024 ).get( 1024 );
			// In VML mode the engine values are converted to the 0..100 wheel scale before they
			// are shown.
			changeBrightValueForVML( false, stPicCorr );
			changeContrastValueForVML( false, stPicCorr );
		}
		else {
			EV.SHAPE_PICTURE_CORRECTION stPicCorr = (EV.SHAPE_PICTURE_CORRECTION)EvShapeInterfaceUtil.getShapeInfo( 1024 ).get( 1024 );
			mBright = (int)stPicCorr.nBrightness;
			mContrast = (int)stPicCorr.nContrast;
		}
		// 초기화 해주고
		mAdujustBright.setData( mBright, false );
		mAdujustContrast.setData( mContrast, false );

		// 컨트롤.
		checkImageCtrl();
		
		// 선
		mLine.cmdUI();
		
		// 효과
		mEffect.cmdUI();
		
		// 정렬
		mArrange.cmdUI();
		
	}
	
	/**
	 * Stores a new image type and reruns the full setup with the panel's own fragment; initUI
	 * reads mImgType when it configures the subpanels and decides whether to hide the adjust
	 * section.
	 */
	public void initUI( EditPanelCommand cmd, int imgType ) {
		mImgType = imgType;
		initUI(mFragment, null);
	}

	@Override
	public void onDoInflate() {
		super.onDoInflate();
		
		/**
		 * Anchor Text
		 */
		int anchor_imgLine	= R.id.anchor_image_line;
		int anchor_effect	= R.id.anchor_image_effect;
		int anchor_arrange	= R.id.anchor_image_arrange;
		int anchor_adjust	= R.id.anchor_image_adjust;
		super.setAncherText( anchor_imgLine, anchor_effect, anchor_arrange, anchor_adjust, 0 );
		super.setAncherTextRes( R.string.dm_line, R.string.dm_effect, R.string.dm_arrange, R.string.dm_adjust, 0 );
		// initUI, run from onPostInflate, reads mbShowDML to choose the wheel ranges, so the flag
		// is set here first.
		checkShowDML();
		
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(anchor_imgLine));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(anchor_effect));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(anchor_arrange));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(anchor_adjust));
	}
	
	@Override
	public void onLocaleChanged() {
		
		// Nothing can be retitled until the views exist.
		if ( !alreadyPostInflated ) return;
		
		super.onLocaleChanged();
		
		// Text set from resources is applied again so that strings for the new locale are picked
		// up.
		if ( mResetImage != null )
			mResetImage.setText( R.string.dm_reset_image_effect );
		
		if ( mAdujustBright != null ) {
			mAdujustBright.setTitle( R.string.dm_brightness, 0 );
			mAdujustBright.onLocaleChanged();
		}
		
		if ( mAdujustContrast != null ) {
			mAdujustContrast.setTitle( R.string.dm_contrast, 0 );
			mAdujustContrast.onLocaleChanged();
		}
		
		if ( mLine != null )
			mLine.onLocaleChanged();
		
		if ( mEffect != null)
			mEffect.onLocaleChanged();
		
		if ( mArrange != null )
			mArrange.onLocaleChanged();
	}

	@Override
	public void onPostInflate() {
		super.onPostInflate();
		
		// initUI runs before mHandler is assigned below, so its addHandler calls pass the previous
		// handler, which is null on the first inflate. The addHandler calls after the Handler is
		// built register the current one.
		initUI(mFragment, mCmd);
		
		// A Handler built without a Looper argument binds to the calling thread's looper, so wheel
		// messages are handled on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch( msg.what ){
				case 0:
					// Both fields are recomputed from the wheels on the engine scale, but message
					// 0 sends only brightness to ImageAPI.
					if( !mbShowDML ){
						//setBright
						changeBrightValueForVML( false, null );
						changeContrastValueForVML( true, null );
					}
					else {
						mBright = mAdujustBright.getIntData();
						mContrast = mAdujustContrast.getIntData();
					}
					ImageAPI.getInstance().setImgBright( mBright );
					break;
				case 1:
					// Mirrors message 0 but sends only contrast.
					if( !mbShowDML ){
						//setContrast
						changeBrightValueForVML( true, null );
						changeContrastValueForVML( false, null );
					}
					else {
						mContrast = mAdujustContrast.getIntData();
						mBright = mAdujustBright.getIntData();
					}
					ImageAPI.getInstance().setImgContrast( mContrast );
					break;
				}
			}
		};
		mAdujustBright.addHandler( mHandler, ADUJUST_BRIGHT );
		mAdujustContrast.addHandler( mHandler, ADUJUST_CONTRAST );
		
		// Each child finishes its own post-inflate step only after initUI has configured it.
		mAdujustBright.postInflate();
		mAdujustContrast.postInflate();
		mLine.postInflate();
		mEffect.postInflate();
		mArrange.postInflate();
	}
	
	
	// 이미지 리셋
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch( v.getId() ){
			// After the engine resets the image effects, cmdUI reloads the wheels and subpanels
			// from the engine's new values.
			case R.id.imageFormatAdjust_reset_image:
				ImageAPI.getInstance().setImgEffectReset();
				cmdUI();
				break;
			}
		}
	};
	
	// 도형관련하여 컬러피커를 통해 Update를 해 줌.
	public void updateByColorPicker(boolean isApplay, int redColor, int type) {
		
		// The colour picker result goes to the line subpanel and, when it exists, to the effect
		// subpanel.
		mLine.updateByColorPicker( isApplay, redColor, type );	// 선에서 컬러피커 Event 적용
		
		if( mEffect != null )
			mEffect.updateByColorPicker( isApplay, redColor, type );//그림자 설정.
	}

	//WheelButton의 쓰레드에서 밝기, 대비를 수정할때 호출함.
	public void updateByWheelButton( int type, int data ) {
	
		// Types 14 and 15 are the ids initUI passes to initLayout for the brightness and contrast
		// wheels. Each wheel is set before the conversion, which reads the value back from the
		// wheel. data is on the wheel scale and is converted only when mbShowDML is false.
		switch ( type ) {
		case 14:
			if( !mbShowDML ){
				//setBright
				mAdujustBright.setData( data, true );
				
				changeBrightValueForVML( true, null );
				changeContrastValueForVML( false, null );
			}
			else {
				//setBright
				mAdujustBright.setData( data, true );
				mBright = data;
				mContrast = mAdujustContrast.getIntData();
			}
			ImageAPI.getInstance().setImgBright( mBright );
			break;
		case 15:
			if( !mbShowDML ){
				//setContrast
				mAdujustContrast.setData( data, true );
				changeBrightValueForVML( false, null );
				changeContrastValueForVML( true, null );
			}
			else {
				//setContrast
				mAdujustContrast.setData( data, true );
				mContrast = data;
				mBright = mAdujustBright.getIntData();
			}
			ImageAPI.getInstance().setImgContrast( mContrast );
			break;
		}
	}
	
	//-------------------------------------------------------------------------------------------//
	// [ START ] initUI
	//-------------------------------------------------------------------------------------------//
	public void initUI( DocumentFragment frag, EditPanelCommand cmd ) {
		// Does nothing until the layout is inflated; each call reassigns every control from the
		// inflated views.
		if ( inflatedLayout == null ) return;
		
		/**
		 *	상단 2개의 밝기,대비 조절 세팅 
		 */
		View parent;

		// 밝기
		parent = inflatedLayout.findViewById(R.id.imageFormatAdjust01);
		mAdujustBright = (WheelButton) parent;
		mAdujustBright.setStyleType(mStyleType);
		mAdujustBright.initLayout( getContext(), 4, 14 );
		mAdujustBright.setTitle( R.string.dm_brightness, 0);
		// In VML mode the wheel spans 0..100 (101 values) centred on 50, matching
		// ADUJUST_VML_DEFAULT. Otherwise it spans -100..100 (201 values) centred on 0, which is
		// the engine's own scale.
		if( !mbShowDML )
			mAdujustBright.addIntData( 0, 100, 101, 1, 50f, 10, R.string.dm_brightness, false );
		else
			 mAdujustBright.addIntData( -100, 100, 201, 1, 0f , 10, R.string.dm_brightness, false );
			

		// 대비
		parent = inflatedLayout.findViewById(R.id.imageFormatAdjust02);
		mAdujustContrast = (WheelButton) parent;
		mAdujustContrast.setStyleType(mStyleType);
		mAdujustContrast.initLayout( getContext(), 4, 15 );
		mAdujustContrast.setTitle( R.string.dm_contrast, 0);
	
		if( !mbShowDML )
			mAdujustContrast.addIntData( 0, 100, 101, 1, 50f, 10, R.string.dm_contrast, false );
		else
			 mAdujustContrast.addIntData( -100, 100, 201, 1, 0f , 10, R.string.dm_contrast, false );
		
		mAdujustBright.addHandler( mHandler, ADUJUST_BRIGHT );
		mAdujustContrast.addHandler( mHandler, ADUJUST_CONTRAST );
		
		/**
		 *	이미지 효과 초기화 버튼
		 */
		
		mResetImage = (Button) inflatedLayout.findViewById(R.id.imageFormatAdjust_reset_image);
		
		int backgroundRes = GUIStyleInfo.getButtonBGRes(mStyleType);
		mResetImage.setBackgroundResource(backgroundRes);
		// mClickListener acts only on this button's id.
		mResetImage.setOnClickListener( mClickListener );
		
		// ImageMask도형이면 이미지 탭을 가림.
		if( mImgType == 16 ) {
			
			// The adjust views are hidden but still initialized, so cmdUI and updateByWheelButton
			// can set them without checks.
			inflatedLayout.findViewById(R.id.anchor_image_adjust).setVisibility(View.GONE);
			mAdujustBright.setVisibility(View.GONE);
			mAdujustContrast.setVisibility(View.GONE);
			mResetImage.setVisibility(View.GONE);
		}
		
		// 선 버튼
		parent = inflatedLayout.findViewById(R.id.imageLine);
		mLine = (PanelLineButton) parent;
		mLine.setStyleType(mStyleType);
		mLine.initLayer( frag, mImgType, 28, 7, true, false, true );
		mLine.setPanelLineButtonListener( mLineButtonListener );
		
		// 효과 버튼
		parent = inflatedLayout.findViewById( R.id.shapeEffect );
		mEffect = (ShapeEffectButton)parent;
		mEffect.setStyleType(mStyleType);
		// The effect subpanel receives the same mbShowDML flag that chose the wheel ranges.
		mEffect.initLayer( mFragment, mCmd, mImgType, mbShowDML );

		// 효과의 title을 변경하기 위한 예외처리.
		if( !mbShowDML )
			((TextView)inflatedLayout.findViewById(R.id.anchor_image_effect)).setText(R.string.dm_shadow_effect);
		
		mEffect.setPanelEffectButtonListener( mEffectButtonListener );
		// 정렬 버튼
		parent = inflatedLayout.findViewById(R.id.imageFormatArrange);
		mArrange = (PanelKitArrange) parent;
		mArrange.setStyleType(mStyleType);
		mArrange.initLayer( mFragment, mCmd, mImgType );
		
		// Runs after both the line and effect subpanels are assigned, so neither null check skips.
		checkImageCtrl();
		
		// Document type 6 is the same value that selects the Hwp line mapping in onClickLineType;
		// for that type the effect section is hidden.
		if(mFragment.getDocInfo().getDocType() == 6) {
			((TextView)inflatedLayout.findViewById(R.id.anchor_image_effect)).setVisibility(View.GONE);
			mEffect.setVisibility(View.GONE);
		}
	}
	//-------------------------------------------------------------------------------------------//
	// [ END ] initUI
	//-------------------------------------------------------------------------------------------//
	
	// //////////////////////////////////////////////////////////////////////////////////
	// [ START ] Line Listener
	// //////////////////////////////////////////////////////////////////////////////////
	public PanelLineButton.PanelLineButtonListener mLineButtonListener = new PanelLineButton.PanelLineButtonListener() {

		@Override
		public void onClickLineStart(int successPosition) {
			CMLog.d(LOG_TAG, "onClickLineStart : " + successPosition);

			// The list position is mapped to an arrow type and sent with command 43 for the line
			// start; onClickLineEnd sends command 44 for the end.
			int eShapePropLineStartArrow = EditPanelImageFormat.this.getLineArrowType(successPosition);
			mCmd.SetShapeLine(43, eShapePropLineStartArrow, 0);
		}

		@Override
		public void onClickLineEnd(int successPosition) {
			CMLog.d(LOG_TAG, "onClickLineEnd : " + successPosition);
			int eShapePropLineEndArrow = EditPanelImageFormat.this.getLineArrowType(successPosition);
			mCmd.SetShapeLine(44, eShapePropLineEndArrow, 0);
		}

		@Override
		public void onClickLineType(int successPosition) {
			CMLog.d(LOG_TAG, "onClickLineType : " + successPosition);
			int nDashType = 0;

			// For document type 6, one list position sets both a style and a dash. Positions 1..7
			// keep style 1 and vary the dash, while positions 8..11 keep dash 1 and pick styles
			// 2..5.
			if( mFragment.getDocInfo().getDocType() == 6 ){
				int nStyleType = 0;
				nDashType = EditPanelImageFormat.this.getLineDashTypeForHwp(successPosition);
				
				nStyleType = EditPanelImageFormat.this.getLineStyleForHwp(successPosition);
				ImageAPI.getInstance().setLineStyle(nStyleType, nDashType);
			}else{
				// Other documents use the position directly as the dash type, and out-of-range
				// positions fall back to 1.
				nDashType = EditPanelImageFormat.this.getLineDashType(successPosition);
				ImageAPI.getInstance().setLineDash(nDashType);
			}
			
		}

		@Override
		public void onClickLineWidth(int successWidth) {
			CMLog.d(LOG_TAG, "onClickLineWidth : " + successWidth);
			ImageAPI.getInstance().setLineWidth(successWidth);
		}

		@Override
		public void onClickLineColor(long successColor) {
			CMLog.d(LOG_TAG, "onClickLineColor : " + successColor);
			ImageAPI.getInstance().setLineColor(successColor);
		}

		@Override
		public void onClickLineOpacity(int successOpa) {
			CMLog.d(LOG_TAG, "onClickLineOpacity : " + successOpa);
			ImageAPI.getInstance().setLineOpacity(successOpa);
		}

		@Override
		public void onClickAllOpactiy(int successOpa) {};
	};

	
	public ShapeEffectButton.PanelEffectButtonListener mEffectButtonListener = new ShapeEffectButton.PanelEffectButtonListener() {
		@Override
		public void onCheckCtrl() {
			// An effect-side change triggers a recheck of the line subpanel's controls.
			if( mLine != null )
				mLine.checkLineCtrl();
		};
	};
	// //////////////////////////////////////////////////////////////////////////////////
	// [ END ] Line Listener
	// //////////////////////////////////////////////////////////////////////////////////

	private int getLineArrowType(int eLineArrowType) {
		// Position 1 and any unlisted value give 0, position 3 gives 1, and positions 2, 4 and 5
		// pass through unchanged.
		int eReturnArrowType = 0;
		if (eLineArrowType == 1) {
			eReturnArrowType = 0;
		} else if (eLineArrowType == 2) {
			eReturnArrowType = 2;
		} else if (eLineArrowType == 3) {
			eReturnArrowType = 1;
		} else if (eLineArrowType == 4) {
			eReturnArrowType = 4;
		} else if (eLineArrowType == 5) {
			eReturnArrowType = 5;
		}

		return eReturnArrowType;
	}

	private int getLineDashType( int nLineDashType ) {
		// Positions 1..8 pass through as the same dash type; any other value, including 0, gives
		// 1.
		int nReturnDashType = 1;

		switch ( nLineDashType ) {
			case 1:
				nReturnDashType = 1;
				break;
			case 2:
				nReturnDashType = 2;
				break;
			case 3:
				nReturnDashType = 3;
				break;
			case 4:
				nReturnDashType = 4;
				break;
			case 5:
				nReturnDashType = 5;
				break;
			case 6:
				nReturnDashType = 6;
				break;
			case 7:
				nReturnDashType = 7;
				break;
			case 8:
				nReturnDashType = 8;
				break;
			default :
				break;
		}
		return nReturnDashType;
	}
	
	// Hwp 선 종류 목록의 위치를 dash type으로 변환함.
	private int getLineDashTypeForHwp( int nLineDashType ) {
		// Positions are reordered: 2 gives 4, 4 gives 7, 5 gives 8 and 7 gives 2, while 1, 3 and 6
		// stay the same. Positions 8 and above fall back to 1 and leave the variation to
		// getLineStyleForHwp.
		int nReturnDashType = 1;

		switch ( nLineDashType ) {
			case 1:
				nReturnDashType = 1;
				break;
			case 2:
				nReturnDashType = 4;
				break;
			case 3:
				nReturnDashType = 3;
				break;
			case 4:
				nReturnDashType = 7;
				break;
			case 5:
				nReturnDashType = 8;
				break;
			case 6:
				nReturnDashType = 6;
				break;
			case 7:
				nReturnDashType = 2;
				break;
			default :
				break;
		}
		return nReturnDashType;
	}
	
	private int getLineStyleForHwp(int nLineStyleType){
		
		// Only positions 8..11 choose a non-default style; positions 1..7 get 1, and their dash
		// comes from getLineDashTypeForHwp.
		int nReturnStyle = 1;
		
		switch(nLineStyleType){
			case 8:
				nReturnStyle = 2;
				break;
			case 9:
				nReturnStyle = 4;
				break;
			case 10:
				nReturnStyle = 3;
				break;
			case 11:
				nReturnStyle = 5;
				break;
			default:
				break;
		}
		
		return nReturnStyle;
	} 
}
