/*
 * Runs the chart format edit panel: border checkboxes, chart font face and size, number display
 * (original data, decimal places, negative-number style) and an arrange kit. cmdUI reads the chart
 * state from ChartAPI into the controls, and click listeners and two Handlers write user changes
 * back through ChartAPI. The calls must come in order: onDoInflate calls initUI to find and wire
 * the views, onPostInflate creates the Handlers and attaches them, and cmdUI and onLocaleChanged
 * return early until alreadyPostInflated is true. mFontFace and mFontRatio hold the current face
 * and size, so changing one is sent to the engine together with the other.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelButtonImage;
import com.privenex.branovex6.panel.kit.PanelKitArrange;
import com.privenex.branovex6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 차트 포맷 패널
 *
 */
public class EditPanelChartFormat extends EditPanelContentBase implements LocaleChangeListener, IEditPanelTap, E.EV_CHART_EFFECT{

    /**
     * Receives font size and font face selections from the size and face controls, keyed by
     * CHAR_FONT_SIZE and CHAR_FONT_FACE; it is created in onPostInflate.
     */
    public Handler mHandler;
    /**
     * Applies the decimal-places wheel value to the chart. It is created in onPostInflate, so
     * chartNumbers and updateByWheelButton depend on that having run.
     */
    private Handler mNumberSpinHandler;

    /**
     * These values serve as Message.what codes for mHandler and are registered as such through
     * addHandler in onPostInflate.
     */
    public static final int CHAR_FONT_FACE  	= 	0;
    public static final int CHAR_FONT_SIZE 	= 	1;

    /**
     * Passed as the first argument of setChartFormatBorder to choose which border the checkbox
     * state applies to.
     */
    public static final int CHART_BORDER_PLOT			= 0;	//!< plot 경계선 표시여부
    public static final int CHART_BORDER_FRAME		= 1;	//!< frame 경계선 표시여부

    /**
     * The number of fNames entries scanned when picking the first non-empty chart font name.
     */
    public static final int BORA_CHART_FONT_ELEMENTS_SIZE = 6;

    /**
     * Set in the constructor and used to choose the getChartInfo argument and whether the
     * decimal-places title is reset on locale change.
     */
    private boolean mbSheet = false;

    private CheckBox mOutlineFrameChart = null;
    private CheckBox mOutlinePlotChart = null;

    private CheckBox mShowOriData = null;
    private WheelButton mNumberSpin = null;
    private Button mNumberNegativeType01 = null;
    private Button mNumberNegativeType02 = null;

    private PanelButtonImage     mFontSize = null;
    private PanelList            mFontFaceList = null;

    /**
     * Shared scratch index, used first for the font face position and then reset to 2 and reused
     * for the font size position in cmdUIForFont.
     */
    private int selectedListIndex = 0;
    private String mFontFace = null;

    /**
     * Font names indexed by the face list's 1-based selection minus one; filled from system fonts
     * or from ChartAPI depending on B2BConfig.
     */
    private String[] m_FaceList;
    /**
     * Copy of m_FaceList made by makeFontData, searched case-insensitively in cmdUIFontFace.
     */
    private ArrayList<String> mFontData;

    private float mFontRatio;

    private PanelKitArrange	mArrange;

    /**
     * Fallback names for face matching; entries 8 to 10 are selected at the positions of entries 5
     * to 7.
     */
    private String[] mFontSet = { "Times New Roman", "Arial", "Tahoma", "Courier New","Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕" };
    /**
     * Size ratios in list order; size list position p, or 1-based message arg p+1, maps to
     * mFontRatioSet[p], so position 2 is 1.0.
     */
    private float[] mFontRatioSet = { 0.5f, 0.75f, 1.0f, 1.25f, 1.5f };

    public EditPanelChartFormat( DocumentFragment fragment, EditPanelCommand cmd ) {
        super(fragment, cmd, R.layout.panel_edit_chart_format );

        // 2 : 시트 문서
        if( 2 == fragment.getDocInfo().getDocType() ) {
            mbSheet = true;
        }
    }

    // Tone별로 relativeLayout안의 색상을 변경하기 위한 메소드
    private void applyTone()
    {
        // The check boxes are styled by document type, while the two negative-style buttons use
        // the left and right multi-button backgrounds for mStyleType; all five views must already
        // be found by initUI.
        int nDocType	=	mFragment.getDocInfo().getDocType();

        GUIStyleInfo.applyCheckBox( mOutlineFrameChart, nDocType );
        GUIStyleInfo.applyCheckBox( mOutlinePlotChart, nDocType );
        GUIStyleInfo.applyCheckBox( mShowOriData, nDocType );

        int nButtonId = GUIStyleInfo.getMultiLeftButtonBackground( mStyleType );
        mNumberNegativeType01.setBackgroundResource( nButtonId );

        nButtonId = GUIStyleInfo.getMultiRightButtonBackground( mStyleType );
        mNumberNegativeType02.setBackgroundResource( nButtonId );

    }

    private void cmdUIFontFace( String fontface )
    {
        // The first case-insensitive match in mFontData wins and ends the method. Bounding the
        // loop by m_FaceList assumes both arrays have the same length, as makeFontData leaves
        // them.
        for (int i=0 ; i < m_FaceList.length; i++)
        {
            if ( mFontData.get(i).equalsIgnoreCase(fontface) )
            {
                mFontFaceList.setSelection(i);
                return;
            }
        }
        // Without a match, system-font mode hands the name to the list, and otherwise the name is
        // searched in mFontSet; if neither finds it, the current selection is left unchanged.
        if(B2BConfig.USE_SystemFontList()){
            mFontFaceList.updateCurrentFontFace(fontface);
        } else
        //글꼴 이름이 지정이 안되어있을 경우에 대한 처리 (만일 이름이 같지 않다면 첨부터 Search해서 맞추어본다.)
            for( int i=0; i < mFontSet.length; i++ )
            {
                if(mFontSet[i].equalsIgnoreCase(fontface))
                {
                    // Maps the last three mFontSet entries onto selections 5 to 7, for example
                    // index 9 selects 6, and lower indexes select themselves.
                    if( i > 7 )
                        mFontFaceList.setSelection( i-3 );
                    else
                        mFontFaceList.setSelection( i );
                    break;
                }
            }
    }

    private void makeFontData()
    {
        // Reuses the list so repeated calls replace the names instead of adding duplicates.
        if (mFontData == null) {
            mFontData = new ArrayList< String >();
        } else {
            mFontData.clear();
        }

        // mFontFaceList must already be initialized, because system font names come from it;
        // initUI calls initializeFontFace first for that reason.
        if(B2BConfig.USE_SystemFontList()) {
            m_FaceList = mFontFaceList.getSystemFontNames();
        } else {
            m_FaceList = ChartAPI.getInstance().getChartFontNameList();
        }
        Collections.addAll(mFontData, m_FaceList);
    }

    private void setChartNumbersUseEnable( boolean enable )
    {
        // The wheel and both negative-style buttons are always enabled or disabled together; the
        // handler flag is set on every call, whatever the enable value.
        mNumberSpin.setEnabled(enable);
        mNumberNegativeType01.setEnabled(enable);
        mNumberNegativeType02.setEnabled(enable);
        mNumberSpin.setNeedCallHandler(true);
    }

    private void setFontSize(int arg)
    {
        // Accepts only 1-based positions 1 to 5; any other arg is ignored and nothing is sent to
        // the engine.
        if (arg >= 1 && arg <= mFontRatioSet.length)
        {
            ChartAPI.ChartFontDataInfo  chartFontInfo   = ChartAPI.getInstance().getChartFontData();

            if(B2BConfig.USE_SystemFontList()) {
                m_FaceList = mFontFaceList.getSystemFontNames();
            } else {
               m_FaceList = ChartAPI.getInstance().getChartFontNameList();
            }

                // Picks the first non-empty name among the six chart font elements; if all are
                // empty, mFontFace ends up with the last, empty one.
                for (int i=0; i<BORA_CHART_FONT_ELEMENTS_SIZE; i++){
                    mFontFace = chartFontInfo.fNames[i];
                    if (mFontFace.compareTo("") != 0) {
                        break;
                    }
                }

            // arg 4 gives mFontRatioSet[3] = 1.25, which is sent with the current face so the face
            // is kept.
            mFontRatio = mFontRatioSet[arg-1];

            ChartAPI.getInstance().setChartFontInfo(mFontFace, mFontRatio);
        }
    }

    private void showChartOriginalData( boolean isShow )
    {
        // The engine flag is inverted relative to the checkbox: checked sends 0, and unchecked
        // sends 1 and re-enables the number controls.
        int showData  = isShow ? 0 : 1;
        // Any state other than the first button selected is sent as negative type 2.
        int negativNum = mNumberNegativeType01.isSelected() ? 1 : 2;

        ChartAPI.getInstance().showChartOriginalData( showData, negativNum, mNumberSpin.getIntData() );

        setChartNumbersUseEnable( showData != 0 );
    }

    public void chartNumbers()
    {
        ChartAPI.ChartDataLabelInfo dataLabel = ChartAPI.getInstance().getChartDataLabelInfo();

        CMLog.d("DEVTAG","bEnableNumFmt = " + dataLabel.bEnableNumFmt);
        CMLog.d("DEVTAG","nLabelPos = " + dataLabel.nLabelPos);
        // Rebuilds the wheel layout and its data on each call so it reflects the engine's current
        // decimal places.
        mNumberSpin.initLayout(getContext(), 4, 7 );
        mNumberSpin.addIntData(0, 15, 16, 1, dataLabel.nDecPlaces, R.string.dm_decimal_places );
        mNumberSpin.addHandler( mNumberSpinHandler, 0 );

        if( dataLabel.bEnableNumFmt > 0 )
        {
            mShowOriData.setChecked( false );
            // A label position of 0 disables and unchecks the original-data box and all number
            // controls, whatever the format flag; other positions enable the box.
            if( dataLabel.nLabelPos == 0 )
            {
                mShowOriData.setEnabled( false );
                setChartNumbersUseEnable( false );

                mShowOriData.setChecked( false );
                inflatedLayout.findViewById( R.id.chartOriData ).setEnabled( false );
            }
            else
            {

                mShowOriData.setEnabled( true );
                setChartNumbersUseEnable( true );
                inflatedLayout.findViewById( R.id.chartOriData ).setEnabled( true );
            }
        }
        else
        {
            // With number formatting off, original data is shown, so the decimal and negative
            // controls stay disabled.
            mShowOriData.setChecked( true );
            setChartNumbersUseEnable( false );
            if( dataLabel.nLabelPos == 0 )
            {
                mShowOriData.setEnabled( false );
                setChartNumbersUseEnable( false );

                mShowOriData.setChecked( false );
                inflatedLayout.findViewById( R.id.chartOriData ).setEnabled( false );

            }
            else
            {
                mShowOriData.setEnabled( true );
                inflatedLayout.findViewById( R.id.chartOriData ).setEnabled( true );
            }
        }

        // Only types 1 and 2 change the button selection; any other value keeps the previous
        // state.
        if( dataLabel.nNegativeType == 1 )
        {
            mNumberNegativeType01.setSelected( true );
            mNumberNegativeType02.setSelected( false );

        }
        else if( dataLabel.nNegativeType == 2 )
        {
            mNumberNegativeType01.setSelected( false );
            mNumberNegativeType02.setSelected( true );
        }
    }

    @Override
    public void cmdUI() {
        // onPostInflate 가 호출 되지 않았을때 리턴처리
        if( alreadyPostInflated == false )
            return;

        // Non-sheet documents pass true and sheets pass false.
        EV.CHART_DATA  chartInfo        = ChartAPI.getInstance().getChartInfo( !mbSheet );

        boolean showPlotBorder  = false;
        boolean showFrameBorder = false;
        showPlotBorder      = (chartInfo.bPlotBorder > 0) ?  true : false ;
        showFrameBorder     = (chartInfo.bFrameBorder > 0) ? true : false;

        mOutlineFrameChart.setChecked(showFrameBorder);
        mOutlinePlotChart.setChecked(showPlotBorder);

        // cmdUIForFont already calls chartNumbers, so the number section is refreshed again by the
        // next call.
        cmdUIForFont();
        chartNumbers();

        if( mArrange != null )
            mArrange.cmdUI();
    }

    @Override
    public void setData() {

    }

    // For OnClick View event
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Each registered view is a CheckBox, so the casts hold; the state passed is the value
            // after the click toggled it.
            switch( v.getId() )
            {
                case R.id.checkframeborderChart :
                {
                    ChartAPI.getInstance().setChartFormatBorder(CHART_BORDER_FRAME, ((CheckBox)v).isChecked());
                }
                break;

                case R.id.checkOriData:
                {
                    showChartOriginalData(((CheckBox)v).isChecked());
                }
                break;
                case R.id.checkPlotBorderChart :
                {
                    ChartAPI.getInstance().setChartFormatBorder(CHART_BORDER_PLOT, ((CheckBox)v).isChecked());
                }
                break;

            }
        }
    };

    private View.OnClickListener	mNumberNegativeOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clicking the button that is already selected is ignored, so the pair acts as a
            // two-way choice and the engine is only called on a change.
            if( v.isSelected() == true )
                return;

            int nNegativeType = -1;
            if( v.getId() == R.id.number_negative_01 )
            {
                nNegativeType = 1;
                mNumberNegativeType01.setSelected( true );
                mNumberNegativeType02.setSelected( false );
            }
            else if( v.getId() == R.id.number_negative_02 )
            {
                nNegativeType = 2;
                mNumberNegativeType01.setSelected( false );
                mNumberNegativeType02.setSelected( true );
            }

            if( nNegativeType != -1 )
                ChartAPI.getInstance().setChartNegativeInfo( nNegativeType );
        }
    };

    @Override
    public void initUI() {
        mOutlineFrameChart = (CheckBox) inflatedLayout.findViewById(R.id.checkframeborderChart);
        mOutlinePlotChart = (CheckBox) inflatedLayout.findViewById(R.id.checkPlotBorderChart);

        mOutlineFrameChart.setOnClickListener(clickListener);
        mOutlinePlotChart.setOnClickListener(clickListener);

        // Default ratio 1, the middle size, until cmdUIForFont reads the real ratio from the
        // engine.
        mFontRatio = 1;

        mFontSize = (PanelButtonImage) inflatedLayout.findViewById(R.id.chartfontsize);
        mFontSize.setStyleType( mStyleType );
        mFontSize.initImageTitle(5, true, R.array.chart_font_size_list, R.string.dm_size);

        mFontFaceList = (PanelList) inflatedLayout.findViewById(R.id.chartfontface);
        mFontFaceList.setStyleType( mStyleType );
        // Must come before makeFontData, which may read system font names from this list.
        mFontFaceList.initializeFontFace();
        makeFontData();

        mShowOriData    = (CheckBox)inflatedLayout.findViewById( R.id.checkOriData );
        mShowOriData.setOnClickListener(clickListener);

        mNumberSpin     = (WheelButton)inflatedLayout.findViewById( R.id.chartNumberSpin );
        mNumberSpin.setStyleType( mStyleType );

        mNumberNegativeType01 = (Button)inflatedLayout.findViewById( R.id.number_negative_01 );
        mNumberNegativeType02 = (Button)inflatedLayout.findViewById( R.id.number_negative_02 );

        mNumberNegativeType01.setOnClickListener( mNumberNegativeOnClickListener );
        mNumberNegativeType02.setOnClickListener( mNumberNegativeOnClickListener );

        // Runs only after all the buttons and check boxes it styles have been found.
        applyTone();

        mArrange = (PanelKitArrange) inflatedLayout.findViewById( R.id.formatArrange );
        mArrange.setStyleType( mStyleType );
        mArrange.initLayer( mFragment, mCmd, 11 );

        // Scrollview flingmove disable
        if(B2BConfig.USE_SystemFontList()) {
            mEditScrollView.setFlingMoveDisable();
        }
    }

    /* font와관련된 CMDUI
    * */
    public void cmdUIForFont()
    {
        // Reads the engine's current chart font, then selects the matching face and the nearest
        // lower size.
        ChartAPI.ChartFontDataInfo chartFontInfo = ChartAPI.getInstance().getChartFontData();

        String[] fontList = TextAPI.getInstance().getUseFontNames();
        mFontRatio  =  chartFontInfo.fRatio;

        for (int i=0; i<BORA_CHART_FONT_ELEMENTS_SIZE; i++){
            mFontFace = chartFontInfo.fNames[i];
            if (mFontFace.compareTo("") != 0) {
                break;
            }
        }

        // Exact, case-sensitive match against the fonts in use; with no match, selectedListIndex
        // keeps its previous value.
        for (int i=0; i<fontList.length; i++){
            if (fontList[i].compareTo(mFontFace) == 0) {
                selectedListIndex = i;
                break;
            }
        }

        // select Font
        mFontFaceList.setSelection(selectedListIndex);

        // The case-insensitive search here may override the selection just made.
        cmdUIFontFace(mFontFace);

        // Size lookup: at or above 1.5 selects 4, at or below 0.5 selects 0, and otherwise the
        // largest ratio not above mFontRatio is selected, so 1.1 selects index 2.
        selectedListIndex = 2;

        if (mFontRatio  >= mFontRatioSet[4])        { selectedListIndex = 4; }
        else if(mFontRatio <= mFontRatioSet[0])     { selectedListIndex = 0; }
        else
        {
            for (int i = (mFontRatioSet.length - 1); i >= 0 ; i--)
            {
                if (mFontRatio >= mFontRatioSet[i]) {selectedListIndex = i; break;}
            }
        }
        //set font size to list
        mFontSize.setSelection(selectedListIndex);

        chartNumbers();
    }

    @Override
    public void onLocaleChanged()
    {
        // onPostInflate 가 호출 되지 않았을때 리턴처리
        if( alreadyPostInflated == false )
            return;

        super.onLocaleChanged();

        // Only sheet documents reset the decimal-places title here.
        if(mbSheet)
            mNumberSpin.setTitle( R.string.dm_decimal_places, 0 );

        // Views are looked up again and null-checked, so a layout without one of these labels is
        // skipped.
        TextView textView = (TextView)inflatedLayout.findViewById( R.id.chartOriData );
        if(textView != null)
            textView.setText( R.string.string_panel_chart_initial_value );

        mFontSize.onLocaleChanged( );
        mFontFaceList.onLocaleChanged( );

        // 언어설정 추가
        TextView txtFrameBorder = (TextView) inflatedLayout.findViewById(R.id.chartframeborderChart);
        if(txtFrameBorder != null) {
            txtFrameBorder.setText(R.string.dm_chart_border);
        }

        TextView txtPlotBorder = (TextView) inflatedLayout.findViewById(R.id.chartPlotBorderChart);
        if(txtPlotBorder != null) {
            txtPlotBorder.setText(R.string.dm_plot_border);
        }

        TextView txtNegNumText = (TextView) inflatedLayout.findViewById(R.id.chartNegNumText);
        if(txtNegNumText != null) {
            txtNegNumText.setText(R.string.dm_number_negative_numbers);
        }

        TextView txtFontName = (TextView) inflatedLayout.findViewById(R.id.chartfontname);
        if(txtFontName != null) {
            txtFontName.setText(R.string.dm_font);
        }

        if( mArrange != null )
            mArrange.onLocaleChanged();
    }

    public void updateByWheelButton(int index,int data)
    {
        CMLog.d("DEVTAG","updateByWheelButton");
        // Stores the wheel value first, because the handler reads it back through getIntData.
        mNumberSpin.setData( data, false );

        // An empty message makes mNumberSpinHandler apply the decimal places if the wheel is
        // enabled.
        Message msg = mNumberSpinHandler.obtainMessage( );
        mNumberSpinHandler.sendMessage( msg );

        ChartAPI.ChartDataLabelInfo dataLabel = ChartAPI.getInstance().getChartDataLabelInfo();
        // Re-applies the label-position rule from chartNumbers: position 0 keeps the number
        // controls disabled.
        if(dataLabel.nLabelPos == 0 )
            setChartNumbersUseEnable( false );
        else
            setChartNumbersUseEnable( true );
    }

    @Override
    public void updateUI(int type) {
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();
        int titleBorder = R.id.anchor_chart_format_outline;
        int titleFont = R.id.anchor_chart_format_fontface;
        int titleNumber = R.id.anchor_chart_format_numbers;
        int titleArrage = R.id.anchor_arrange;

        // Four anchor ids and their title strings are given in the same order; the trailing 0
        // fills the unused fifth slot.
        super.setAncherText( titleBorder, titleFont, titleNumber, titleArrage, 0 );
        super.setAncherTextRes( R.string.dm_border, R.string.dm_font, R.string.dm_number, R.string.dm_arrange, 0 );

        // onPostInflate에서 사용하는 하위 뷰들을 미리 초기화
        initUI();

        mEditScrollView.addSubTitle( inflatedLayout.findViewById( titleBorder ) );
        mEditScrollView.addSubTitle( inflatedLayout.findViewById( titleFont ) );
        mEditScrollView.addSubTitle( inflatedLayout.findViewById( titleNumber ) );
        mEditScrollView.addSubTitle( inflatedLayout.findViewById( titleArrage ) );
    }
    @Override
    public void onPostInflate() {
        super.onPostInflate();

        // Font Size Event Handler
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch( msg.what)
                {
                    case CHAR_FONT_SIZE:
                    {
                        // arg1 is the 1-based size position checked by setFontSize.
                        setFontSize( msg.arg1 );
                    }
                    break;

                    case CHAR_FONT_FACE:
                    {
                        // arg1 is 1-based, so arg1 3 sets m_FaceList[2] with the current ratio,
                        // keeping the size unchanged.
                        ChartAPI.getInstance().setChartFontInfo(m_FaceList[msg.arg1-1], mFontRatio);
                        if(B2BConfig.USE_SystemFontList()) {
                            mFontFaceList.updateCurrentFontFace(m_FaceList[msg.arg1-1]);
                        }
                    }
                    break;
                }
            }
        };

        mNumberSpinHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Disabled wheels, for example while original data is shown, do not change the
                // chart; otherwise decimal places are applied and the original-data box is
                // unchecked.
                if( mNumberSpin.isEnabled() )
                {
                    ChartAPI.getInstance().setChartDecimalInfo( 1, mNumberSpin.getIntData() );
                    mShowOriData.setChecked( false );
                }
            }
        };

        // These message codes must match the cases in mHandler.handleMessage.
        mFontSize.addHandler( mHandler, CHAR_FONT_SIZE );
        mFontFaceList.addHandler( mHandler, CHAR_FONT_FACE );
        // Registers the handler created just above; chartNumbers registers it again each time it
        // rebuilds the wheel.
        mNumberSpin.addHandler( mNumberSpinHandler, 0 );
        mNumberSpin.postInflate();

        mArrange.postInflate();
    }

}
