/*
 * Lets the user choose a page background as a solid color, one of eight preset two-color
 * gradients, or a picture from the camera or gallery, and writes that choice to the engine's page
 * background API. onCreateView inflates the layout once and builds the color panel, the gradient
 * checkboxes and the image buttons. It then reads the engine's current background so the matching
 * control starts out selected. The picker callbacks set m_nFillSelector and clear the competing
 * pickers. Gradient choices are staged in mPageGradientInfo by setGradientStyle, and onSettingData
 * later sends whatever fill m_nFillSelector names.
 */
package com.privenex.document.word.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelMain;
import com.privenex.branovex6.panel.kit.CommonPanelColor;

import e.b.i0;

public class PageBackgroundPageColor extends PageBackgroundIntentFragment implements PageBackgroundActivity.OnGetDataInterface {

	/** Type of the Fill Selector */
	private static final int PAGE_COLOR_NONE 	 = 0;
	private static final int PAGE_COLOR_SOLID 	 = 1;
	private static final int PAGE_COLOR_GRADIENT = 2;
	private static final int PAGE_COLOR_PICTURE  = 3;
	/**
	 * Gradient Style class
	 *
	 */
	public class GRADIENT_STYLE {

		/**
		 * Holds color resource ids, start color first and end color second. They are resolved to
		 * actual colors with getResources().getColor when a gradient is compared or staged.
		 */
		public int[] nGradientColorsId;
		public int nGradientDirection;
		/**
		 * The constructor fixes this at 1 for every preset, and getGradientIndex requires the
		 * engine's gradient type to match it.
		 */
		public int nGradientType;

		public GRADIENT_STYLE(int[] nGradientColorsId, int nGradientDirection)  {
			this.nGradientColorsId = nGradientColorsId;
			this.nGradientDirection = nGradientDirection;
			this.nGradientType = 1;
		}
	}

	/** Gradient style list */
	private GRADIENT_STYLE[] mGradientStyleList = {
				new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 1)
				, new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 2)
				, new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 14)
				, new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 15)
				, new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 1)
				, new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 2)
				, new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 14)
				, new GRADIENT_STYLE(new int[]{R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 15)
													};

	/**
	 * Entry i of this checkbox id list pairs with entry i of mGradientStyleList; both hold eight
	 * entries. initCheckBoxManager and updateEngineData rely on that index pairing.
	 */
	public int[] getGradientViewIdList() {
		return mItemViewIdList;
	}

	/** Gradient Layout list */
	private int[] mItemViewIdList = new int[] {
			R.id.page_color_gradient_01
			, R.id.page_color_gradient_02
			, R.id.page_color_gradient_03
			, R.id.page_color_gradient_04
			, R.id.page_color_gradient_05
			, R.id.page_color_gradient_06
			, R.id.page_color_gradient_07
			, R.id.page_color_gradient_08
												};

	public GRADIENT_STYLE[] getGradientStyleList() {
		return mGradientStyleList;
	}

	private final String TAG = "PageBackgroundImageWatermark";

	/** Max GraidentStopLocation value */
	public final short MAX_GRAIDENT_STOP_LOCATION = 100;

	/** Layout Id  */
	private int[] mViewIdList = new int[] {
				R.id.anchor_pagebackground_page_color
				, R.id.anchor_pagebackground_gradition
		        , R.id.anchor_pagebackground_insert_image
		        , R.id.insert_camera
				, R.id.insert_gallery
											};

    /**
     * Pairs by index with mViewIdList, so entry i here becomes the label of view i in
     * initResourceLayout.
     */
    private int[] mTextIdList = new int[] {
    		   R.string.dm_color
    		   , R.string.dm_fill_gradition
    		   , R.string.dm_insert_image
    		   , R.string.dm_camera
    		   , R.string.dm_insert_gallery
                                        };

	/** Engine Object */
	public PageBackgroundAPI.PageGradientInfo mPageGradientInfo;

	/** Layout Object */
	private CommonPanelColor mColorPanel;
	private View mView;
	private Button mInsertCameraButton;
	private Button mInsertGalleryButton;

	/** Setting Value */
	private int m_nFillSelector = 0;		// None
	private CheckBoxGroupManager mCheckBoxGroupManager;

	/**
	 * Color Selection Panel
	 */
	private void clearColor() {
		mColorPanel.clearSelection();
	}

	private void clearGradient(){
		mCheckBoxGroupManager.clearCheck();
	}

	/**
	 * Gradient에 대한 Index 구함.
	 */
	private int getGradientIndex() {

		// Finds the preset that reproduces the engine's current gradient. Direction and type must
		// match first, then the first two engine colors must equal the preset's resolved start and
		// end colors. Returns the first matching index, or -1 when none matches.
		GRADIENT_STYLE[] gradientStyle = getGradientStyleList();

		for( int i=0; i<gradientStyle.length; i++ ) {

			int nGradientColorsStart = getResources().getColor( gradientStyle[i].nGradientColorsId[0] );
			int nGradientColorsEnd   = getResources().getColor( gradientStyle[i].nGradientColorsId[1]);


			// The engine is queried again on every pass of the loop, so each preset is compared
			// against a fresh read.
			PageBackgroundAPI.PageGradientInfo info = PageBackgroundAPI.getInstance().getPageBGGradient();
			if( info.nGradientDirection == gradientStyle[i].nGradientDirection &&
					info.nGradientType == gradientStyle[i].nGradientType ) {
				if( info.nColor[0] == nGradientColorsStart &&
						info.nColor[1] == nGradientColorsEnd ) {
					return i;
				}
			}
		}

		return -1;
	}

	private void initButton() {
		mInsertCameraButton = (Button)mView.findViewById(R.id.insert_camera);
		mInsertGalleryButton = (Button)mView.findViewById(R.id.insert_gallery);
		mInsertCameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCameraIntent();
			}
		});
		mInsertGalleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGalleryIntent();
			}
		});
	}

	private void initCheckBoxManager() {

		final int[] itemViewIdList = getGradientViewIdList();
		mCheckBoxGroupManager = new CheckBoxGroupManager();
		for( int checkBoxId : itemViewIdList ) {
			CheckBox view = (CheckBox)mView.findViewById( checkBoxId) ;
			// Each gradient checkbox is made visible and registered, so the group manager owns
			// their checked state.
			view.setVisibility( View.VISIBLE );
			mCheckBoxGroupManager.add( view );
		}

		mCheckBoxGroupManager.setOnCheckedChangeListener(new CheckBoxGroupManager.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CheckBoxGroupManager group, int checkedId, int nCheckedIndex) {

				int nGroupCheckedId = group.getCheckedRadioButtonId();
				// A checked id of -1 means the group now has nothing checked. The selector drops
				// to NONE only if a gradient was the current fill, so a solid or picture choice
				// survives the clearing.
				if( nGroupCheckedId == -1 ) {
					if( m_nFillSelector == PAGE_COLOR_GRADIENT ) {
						m_nFillSelector = PAGE_COLOR_NONE;					}
					return;
				}

				m_nFillSelector = PAGE_COLOR_GRADIENT;

				int nGradientStyle;
				// The position of the checked id in the view list is used as the index into the
				// preset list, relying on the pairing of the two arrays.
				for( nGradientStyle=0; nGradientStyle<itemViewIdList.length; nGradientStyle++ ) {
					if( itemViewIdList[nGradientStyle] == checkedId ) {
						break;
					}
				}

				setGradientStyle( getGradientStyleList()[nGradientStyle]);
				// Clears the color panel, so it no longer shows a solid color once a gradient is
				// picked.
				clearColor();
			}
		});
	}

	private void initColorPanel(){

		mColorPanel = (CommonPanelColor) mView.findViewById(R.id.PageColorSelection);
		// The open type comes from the hosting activity's "INTCMD" extra, or -1 when the extra is
		// absent.
		mColorPanel.setOpenType( getActivity().getIntent().getIntExtra( "INTCMD", -1 ) );
		mColorPanel.setType(21);
		mColorPanel.setOnChangeColorHandler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// A panel color of -1L is treated as no color, so the fill becomes NONE rather
				// than SOLID.
				if (mColorPanel.getColor() != -1L) {
					m_nFillSelector = PAGE_COLOR_SOLID;
				}
				else {
					m_nFillSelector = PAGE_COLOR_NONE;
				}

				clearGradient();
				return true;
			}
		});

		mColorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecenctColorPickerListener() {

			@Override
			public void onStartRecentColorPicker(Intent intent, int requestCode) {
				// The picker is started from this fragment, so its result returns to this
				// fragment's onActivityResult.
				startActivityForResult(intent, requestCode);
			}
		});
	}

	private void initCustom(){
		// If both camera and gallery are off, the whole insert-image block is hidden. If only the
		// camera is off, its button and spacer are hidden. If only the gallery is off, just its
		// button is hidden.
		if( CMModelDefine.B.USE_Camera() == false && CMModelDefine.B.USE_Gallery() == false ) {
			mView.findViewById(R.id.layout_insert_image).setVisibility( View.GONE );
		}
		else if( CMModelDefine.B.USE_Camera() == false ) {
			mInsertCameraButton.setVisibility(View.GONE);
			mView.findViewById(R.id.insert_camera_space).setVisibility(View.GONE);
		}
		else if( CMModelDefine.B.USE_Gallery() == false ) {
			mInsertGalleryButton.setVisibility(View.GONE);
		}
	}

	private void initLayout() {

		int docExtType = getArguments().getInt( "docExtType");

		initColorPanel();
		initCheckBoxManager();

		initButton();

		// This must run after initButton, because it hides the button fields that initButton
		// assigns.
		initCustom();

		// For docExtType 29, the gradient heading and the gradient selection area are both hidden.
		if( docExtType == 29){
						mView.findViewById(R.id.anchor_pagebackground_gradition).setVisibility(View.GONE);
						mView.findViewById(R.id.PageGradationSelection).setVisibility(View.GONE);
		}
	}

	/**
	 * Language pack에 의한 text를 적용한다.
	 */
	private void initResourceLayout() {

		setTextResource(mView, mViewIdList, mTextIdList);

	    mLanguageManager.onLocaleChanged();
	}

	/**
	 * 엔진에서 가져온 형태에 따라 설정된 PageBackground값을 처리한다.
	 */
	private void updateEngineData() {
		PageBackgroundAPI.PAGE_BG_TYPE bgType = PageBackgroundAPI.getInstance().getPageBGType();

		if( bgType == PageBackgroundAPI.PAGE_BG_TYPE.SOLID ) {
			int nBackgroundColor =  (int)PageBackgroundAPI.getInstance().getPageBGColor();
			mColorPanel.setColor( nBackgroundColor, false );
			m_nFillSelector = PAGE_COLOR_SOLID;
		}
		else if( bgType == PageBackgroundAPI.PAGE_BG_TYPE.GRADIENT ) {

			// When no preset matches, no checkbox is checked, but the fill still becomes GRADIENT.
			// onSettingData then writes back mPageGradientInfo as read from the engine.
			int nIndex = getGradientIndex();
			if( nIndex != -1 ) {
				mCheckBoxGroupManager.setCheck( nIndex, true );
				clearColor();
			}
			m_nFillSelector = PAGE_COLOR_GRADIENT;
		}
		else if( bgType == PageBackgroundAPI.PAGE_BG_TYPE.PICTURE) {
			clearColor();
			clearGradient();
			m_nFillSelector = PAGE_COLOR_PICTURE;
		}
		else {
			// With no recognized background, the panel is set to color 0 and the gradient
			// checkboxes are cleared.
			mColorPanel.setColor( 0L, false);
			clearGradient();
			m_nFillSelector = PAGE_COLOR_NONE;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		CMLog.d(TAG, "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);
		// Cancelled or failed results are only logged and change nothing.
		if(resultCode != Activity.RESULT_OK) {
			CMLog.e(TAG, "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK.");
			return;
		}

		switch(requestCode) {
		case 21:	//최근에 선택한 color를 처리한다.
			int type 	= data.getIntExtra( "color_type", 0 );
		    int value 	= data.getIntExtra( "color_value", 0 );

		    // When onChangeColorPicker reports true, the panel's recent-color list is refreshed
		    // before the picked color is applied.
		    if( EditPanelMain.onChangeColorPicker( getActivity(), type, value ) ) {
		    	mColorPanel.updateRecentColor();
		    }
		    // CommonPanel에 color change 전달.
		    mColorPanel.setColor( value, true );
		    m_nFillSelector = PAGE_COLOR_SOLID;
			break;
		default:
			// Every other request code is handled by the superclass.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once, so a later onCreateView call returns the cached view
		// without re-reading the engine state.
		if(mView == null) {
			mView = LayoutInflater.from(this.getActivity()).inflate(R.layout.word_page_background_color, null);

			initResourceLayout();
			initLayout();

			// This is read before updateEngineData, so the gradient object exists before any
			// gradient style is staged into it.
			mPageGradientInfo = PageBackgroundAPI.getInstance().getPageBGGradient();
			updateEngineData();
		}
		return mView;
	}

	@Override
	public void onResultCamera(Intent data) {
		// mImageFilePath is inherited. When it is empty, there is no picture to use and the
		// current fill choice is kept.
		if( TextUtils.isEmpty(mImageFilePath)) {
			CMLog.e(TAG, "[onResultCamera] mImageFilePath is empty.");
			return;
		}

		m_nFillSelector = PAGE_COLOR_PICTURE;
		clearColor();
		clearGradient();
	}

	@Override
	public void onResultGallery(@i0 Intent data) {
		// The superclass processes the returned gallery data first, and then this fragment
		// switches to picture mode.
		super.onResultGallery(data);
		m_nFillSelector = PAGE_COLOR_PICTURE;
		clearColor();
		clearGradient();
	}

	/**
	 * 선택된 설정값을 엔진에 적용한다.
	 */
	@Override
	public void onSettingData() {
		// NONE and SOLID both send the color panel's current value, so "none" depends on what the
		// panel holds. An unknown selector writes nothing.
		switch(m_nFillSelector) {
		case PAGE_COLOR_NONE:
			PageBackgroundAPI.getInstance().setPageBGColor(mColorPanel.getColor());
			break;
		case PAGE_COLOR_SOLID:
			PageBackgroundAPI.getInstance().setPageBGColor(mColorPanel.getColor());
			break;
		case PAGE_COLOR_GRADIENT:
			PageBackgroundAPI.getInstance().setPageBGGradient(mPageGradientInfo);
			break;
		case PAGE_COLOR_PICTURE:
			PageBackgroundAPI.getInstance().setPageBGImage(mImageFilePath);
			break;
		default:
			break;
		}
	}

	/**
	 * Gradient에 따른 PagePBGGradient Data Setting 동작
	 */
	public void setGradientStyle(GRADIENT_STYLE style) {

		// The stop spacing is 100 divided by the number of colors. With two colors the step is 50,
		// giving stops 0 and 100. With three colors the step is 33, giving stops 0, 33 and 100,
		// because the last stop is always forced to 100.
		int nGradationStepSize	= MAX_GRAIDENT_STOP_LOCATION/style.nGradientColorsId.length; 	// 100 / 색상갯수(n개의 gradient일 경우)

		for( int i=0; i<style.nGradientColorsId.length; i++) {
			long longNumberColor = getResources().getColor( style.nGradientColorsId[i] );
			// Colors are written into the engine's gradient arrays by position, so those arrays
			// must have at least as many slots as the style has colors.
			mPageGradientInfo.nColor[i] = (int)longNumberColor;

		    if( i == (style.nGradientColorsId.length-1) ) {
		    	mPageGradientInfo.nGradientStopLocation[i] = 100;
		    }
		    else {
		    	// 위치값 설정. (100이 2개가 안나오도록 isLast인 경우에는 100으로 세팅)
		    	// 2개의 색상일 경우 first :0 , last : 100
		    	mPageGradientInfo.nGradientStopLocation[i] = nGradationStepSize * i ;

		    }
		}
		mPageGradientInfo.nGradientDirection = style.nGradientDirection;
		mPageGradientInfo.nGradientType = style.nGradientType;
		// nCount records how many color and stop entries are now meaningful.
		mPageGradientInfo.nCount = style.nGradientColorsId.length;
	}
}
