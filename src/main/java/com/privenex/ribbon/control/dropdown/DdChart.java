/*
 * Builds a ribbon drop-down that shows chart styles as a sectioned grid and sends the chosen style
 * to the command listener. On layout, createSection runs once per chart family. Each call appends
 * the family's style ids to mChartPropertyList and its icons to mChartResourceList, and adds a
 * titled Section that starts at the running offset mFirstPosition. The grid then receives those
 * three lists. Tapping a cell calls onItemClicked with the style id; it closes the drop-down, maps
 * the id to a DATA_TYPE through getDataType, and sends the id plus sample series and item labels
 * for that data type to mListener.onCommand.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import u8.i_2;

import ucc.e_2;
import ucc.k_2;
import ucc.l_2;

import unnamed.CommandClassNames;

public class DdChart extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {

	/**********************************************************************************
	 * 1. Interface
	 **********************************************************************************/

	public enum CHART_TYPE { COLUMN, BAR, STOCK, SURFACE, RADAR, LINE, AREA, PIE_OR_DOUGHNUT, SCATTER_OR_BUBBLE };
	/**
	 * Groups chart styles by the sample data they need. getDataType maps each style id to one of
	 * these, and getSerialNameArray and getItemNameArray build labels from it. Surface styles
	 * share the column/bar/line group, and radar styles share the area group.
	 */
	public enum DATA_TYPE { COLUMN_BAR_SURFACE_LINE, PIE_OR_DOUGHNUT, RADAR_AREA, SCATTER, BUBBLE, STOCK_HIGH_LOW_CLOSE, STOCK_OPEN_HIGH_LOW_CLOSE, STOCK_VOLUME_HIGH_LOW_CLOSE, STOCK_VOLUME_OPEN_HIGH_LOW_CLOSE };

	/**********************************************************************************
	 * 2. Field
	 **********************************************************************************/
	protected RibbonGridRecyclerView mGridChartList;// 그리드리스트
	/**
	 * Section titles, read by CHART_TYPE ordinal in createSection. The entries must stay in the
	 * same order as the enum constants: nine titles for nine constants.
	 */
	private final int[] mChartSubtitleResourceId = {  R.string.ribbon_chart_vertical
												, R.string.ribbon_chart_horizontal
												, R.string.ribbon_chart_stock
												, R.string.ribbon_chart_surface
												, R.string.ribbon_chart_radar
												, R.string.ribbon_chart_line
												, R.string.ribbon_chart_area
												, R.string.ribbon_chart_pie_or_doughnut
												, R.string.ribbon_chart_scatter_or_bubble};
	/**
	 * Style ids for every grid cell, in display order; onItemClicked receives one of these strings
	 * back.
	 */
	private final ArrayList<String> mChartPropertyList = new ArrayList<>();//그리드 리스트 추가할 문자열 ArrayList
	/**
	 * Icons kept parallel to mChartPropertyList. A cell's icon matches its id only while each
	 * family's typed array yields exactly one drawable per id, in the same order.
	 */
	private final ArrayList<Drawable> mChartResourceList = new ArrayList<>();//그리드 리스트 추가할 리소스(이미지) ArrayList
	/**
	 * One Section per chart family, each holding a start index and a title resource, handed to the
	 * grid as is.
	 */
	private final ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<>();//섹션 목록
	/**
	 * Running count of ids added so far, used as the start index of the next section. After all
	 * nine families it reaches 49 (7+6+4+4+3+7+6+5+7).
	 */
	private int mFirstPosition = 0;	// 섹션의 인덱스 값을 위한 멤버(섹션만큼의 공간 생성)

    public DdChart() {
        super();
    }

    public DdChart(final RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    @e_2("_ -> new")
    @k_2
    public static DdChart createInstance(final RibbonControlStyle ribbonControlStyle) {
        // Factory that returns a fresh drop-down with the given control style on each call.
        return new DdChart(ribbonControlStyle);
    }

	@Override
	public void onRibbonControlClick(final View v) {
		// Ribbon, panel and placeholder clicks all open the same drop-down from the tapped view.
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(final View v) {
		createDropDown(v);
	}

	public void onPlaceHolderClick(final View v) {
		createDropDown(v);
	}

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_chart;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_category_tab_contextual_chart;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Bar style when shown in the ribbon bar, panel style otherwise.
        if (mIsRibbonBar)
            return RibbonControlStyle.BAR;
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    /**
     * 리본 드랍다운 콤보 리스트
     * 이미지 표기를 위한 부분(섹션 구성)
     */
    @Override
    public void doLayoutDropDown(@k_2 RibbonPanelBox parent) {

        // Call order sets both the grid order and each section's start index, and must follow the
        // enum order used to pick titles. COLUMN adds 7 ids with a section at 0, BAR 6 at 7, STOCK
        // 4 at 13, and so on up to SCATTER_OR_BUBBLE at 42. The lists are appended to, not
        // cleared, on each layout pass.
        createSection(CHART_TYPE.COLUMN, R.array.chart_column);
        createSection(CHART_TYPE.BAR, R.array.chart_bar);
        createSection(CHART_TYPE.STOCK, R.array.chart_stock);
        createSection(CHART_TYPE.SURFACE, R.array.chart_surface);
        createSection(CHART_TYPE.RADAR, R.array.chart_radial);
        createSection(CHART_TYPE.LINE, R.array.chart_line);
        createSection(CHART_TYPE.AREA, R.array.chart_area);
        createSection(CHART_TYPE.PIE_OR_DOUGHNUT, R.array.chart_pie);
        createSection(CHART_TYPE.SCATTER_OR_BUBBLE, R.array.chart_scatter_bubble);

        // The grid receives the lists only after every section exists, and shows six cells per
        // row.
        mGridChartList = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mGridChartList.setItemClickListener(this);
        mGridChartList.setRibbonGridRecyclerViewSpanCount(6);//표기되는 column 수 설정
        mGridChartList.setGridPropertyList(mChartPropertyList);// Chart 속성(ID)
        mGridChartList.setGridResourceList(mChartResourceList);// Chart 이미지 데이터
        mGridChartList.setSectionedGridRecyclerView(true);
        mGridChartList.setSections(mSections);
        // The view is built only after all setters have run, then the grid is added to the panel
        // box.
        mGridChartList.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
        parent.addRibbonControl(mGridChartList);
    }

    /**
     * Create Section
     */
    private void createSection(CHART_TYPE chartType, int arrayResId) {
        // The ids are fetched once and used both to fill the list and to advance the offset. The
        // offset therefore grows by the id count, not by the number of drawables loaded.
        ArrayList<String> strings = initializeChartProperties(chartType);
        mChartPropertyList.addAll(strings);
        mChartResourceList.addAll(initializeChartResources(chartType, arrayResId));
        // The section starts at the offset from before this family's ids are counted. For example,
        // BAR gets start 7 after COLUMN's 7 ids, and its title comes from ordinal 1.
        mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(mFirstPosition, mChartSubtitleResourceId[chartType.ordinal()]));
        mFirstPosition = mFirstPosition + strings.size();
    }

    /**
     * 차트 속성(ID) 목록
     */
    @e_2("_ -> new")
    @k_2
    private ArrayList<String> initializeChartProperties(CHART_TYPE type) {
        // Copies the fixed id array into a new mutable list that createSection can measure and
        // append.
        ArrayList<String> array = new ArrayList<>(Arrays.asList(initializeChartId(type)));

        return array;
    }

    /**
     * 차트 id
     */
    @e_2(pure = true)
    @l_2
    private String[] initializeChartId(@k_2 CHART_TYPE type) {

        // Each family lists its ids in grid order. Every id here must also appear, spelled
        // identically, in getDataType, or clicking it yields a null data type.
        switch (type) {
            case COLUMN:
                return new String[] { "clustered-column"
                                    , "stacked-column"
                                    , "100%-stacked-column"
                                    , "3d-clustered-column"
                                    , "3d-stacked-column"
                                    , "3d-100%-stacked-column"
                                    , "3d-column"};

            case BAR:
                return new String[] { "clustered-bar"
                                    , "stacked-bar"
                                    , "100%-stacked-bar"
                                    , "3d-clustered-bar"
                                    , "3d-stacked-bar"
                                    , "3d-100%-stacked-bar"};

            case STOCK:
                return new String[] { "high-low-close"
                                    , "open-high-low-close-stock"
                                    , "volume-high-low-close-stock"
                                    , "volume-open-high-low-close-stock"};

            case SURFACE:
                return new String[]  {  "3d-surface"
                                     , "3d-wire-frame-surface"
                                     , "contour"
                                     , "wire-frame-contour"};

            case RADAR:
                return new  String[] {  "radar"
                                      , "radar-with-marker"
                                      , "filled-radar"};

            case LINE:
                return new  String[] { "line"
                                    , "stacked-line"
                                    , "100%-stacked-line"
                                    , "line-with-markers"
                                    , "stacked-line-with-markers"
                                    , "100%-stacked-line-with-markers"
                                    , "3d-line" };

            case AREA:
                return new String[] { "area"
                                    , "stacked-area"
                                    , "100%-stacked-area"
                                    , "3d-area"
                                    , "3d-stacked-area"
                                    , "3d-100%-stacked-area" };

            case PIE_OR_DOUGHNUT:
                return new String[] { "pie"
                                    , "pie of pie"
                                    , "bar of pie"
                                    , "3d-pie"
                                    , "doughnut" };

            case SCATTER_OR_BUBBLE:
                return new String[] { "scatter"
                                    , "scatter-with-smooth-lines-and-markers"
                                    , "scatter-with-smooth-lines"
                                    , "scatter-with-straight-lines-and-markers"
                                    , "scatter-with-straight-lines"
                                    , "bubble"
                                    , "bubble-with-3d-effect" };
        }

        // Every CHART_TYPE has a case above, so this is reached only for an enum constant without
        // ids here.
        return null;
    }

    /**
     * GridList에 표시할 이미지
     */
    @k_2
    private ArrayList<Drawable> initializeChartResources(CHART_TYPE type, int arrayResId) {
        // Reads the typed array of drawable references named by arrayResId. Entries without a
        // resource give -1 from getResourceId and are skipped, so the result can be shorter than
        // the id list.
        ArrayList<Drawable> array = new ArrayList<>();

        Resources resources = mContext.getResources();
        final TypedArray styles = resources.obtainTypedArray(arrayResId);
        for (int i = 0; i < styles.length(); i++) {
            int styleID = styles.getResourceId(i, -1);
            if (styleID > 0) {
                Drawable drawable =  i_2.g(resources, styleID, mContext.getTheme());
                array.add(drawable);
            }
        }
        // Recycled only after the loop, once every entry has been read.
        styles.recycle();

        return array;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.chartCommandName;
    }

    @Override
    public void onItemClicked(String infoText) {

        /* 현재 드랍 다운 닫기 */
        dismissDropDown(initDropDownTag());

        // message
        Bundle bundle = new Bundle();
        // The style id goes out as "type", and both label arrays derive from its data type. For
        // example, "clustered-column" maps to COLUMN_BAR_SURFACE_LINE, which gives three series
        // labels and four item labels.
        bundle.putString( "type", infoText );
        bundle.putStringArray("chart-serial-name", getSerialNameArray(getDataType(infoText)));
        bundle.putStringArray("chart-item-name", getItemNameArray(getDataType(infoText)));

        // Sent under mCommand to the listener; this class keeps no record of the selection.
        mListener.onCommand(mCommand, bundle);
    }

    @e_2(pure = true)
    @l_2
    private DATA_TYPE getDataType(@k_2 String chart_id) {
        // Matches the whole id exactly and case-sensitively. Any unlisted string returns null, and
        // the label builders then throw NullPointerException, because switching on a null enum
        // does.
        switch(chart_id) {
            // COLUMN_BAR_SURFACE_LINE
            case "clustered-column" :
            case "stacked-column" :
            case "100%-stacked-column" :
            case "3d-clustered-column" :
            case "3d-stacked-column" :
            case "3d-100%-stacked-column" :
            case "3d-column" :

            case "clustered-bar" :
            case "stacked-bar" :
            case "100%-stacked-bar" :
            case "3d-clustered-bar" :
            case "3d-stacked-bar" :
            case "3d-100%-stacked-bar" :

            case "line" :
            case "stacked-line" :
            case "100%-stacked-line" :
            case "line-with-markers" :
            case "stacked-line-with-markers" :
            case "100%-stacked-line-with-markers" :
            case "3d-line":

            case "3d-surface" :
            case "3d-wire-frame-surface" :
            case "contour" :
            case "wire-frame-contour" :
                return DATA_TYPE.COLUMN_BAR_SURFACE_LINE;

            // STOCK_HIGH_LOW_CLOSE
            case "high-low-close" :
                return DATA_TYPE.STOCK_HIGH_LOW_CLOSE;

            // STOCK_OPEN_HIGH_LOW_CLOSE
            case "open-high-low-close-stock" :
                return DATA_TYPE.STOCK_OPEN_HIGH_LOW_CLOSE;

            // STOCK_VOLUME_HIGH_LOW_CLOSE
            case "volume-high-low-close-stock" :
                return DATA_TYPE.STOCK_VOLUME_HIGH_LOW_CLOSE;

            // STOCK_VOLUME_OPEN_HIGH_LOW_CLOSE
            case "volume-open-high-low-close-stock" :
                return DATA_TYPE.STOCK_VOLUME_OPEN_HIGH_LOW_CLOSE;

            // PIE_OR_DOUGHNUT
            case "pie" :
            // These ids contain spaces rather than hyphens and must match initializeChartId
            // character for character.
            case "pie of pie" :
            case "doughnut" :
            case "bar of pie" :
            case "3d-pie" :
                return DATA_TYPE.PIE_OR_DOUGHNUT;

            // SCATTER
            case "scatter" :
            case "scatter-with-smooth-lines-and-markers" :
            case "scatter-with-smooth-lines" :
            case "scatter-with-straight-lines-and-markers" :
            case "scatter-with-straight-lines" :
                return DATA_TYPE.SCATTER;

            // RADAR_AREA
            case "radar" :
            // Radar styles fall through to the area ids and share their sample data.
            case "radar-with-marker" :
            case "filled-radar" :

            case "area" :
            case "stacked-area" :
            case "100%-stacked-area" :
            case "3d-area" :
            case "3d-stacked-area" :
            case "3d-100%-stacked-area" :
                return DATA_TYPE.RADAR_AREA;

            // BUBBLE
            case "bubble" :
            case "bubble-with-3d-effect" :
                return DATA_TYPE.BUBBLE;

            default :
                return null;
        }
    }

    @l_2
    private String[] getItemNameArray(@k_2 DATA_TYPE type) {
        // Builds the item (category) labels. For the column group, one localized label gets the
        // numbers 1 to 4 appended, giving four entries. Stock and radar/area share five fixed
        // strings; scatter and bubble share three numeric strings.
        Resources res = mContext.getResources();
        switch (type) {
            case COLUMN_BAR_SURFACE_LINE :
                return new String[]{res.getString(R.string.string_chart_data_ver_item) + " 1"
                        , res.getString(R.string.string_chart_data_ver_item) + " 2"
                        , res.getString(R.string.string_chart_data_ver_item) + " 3"
                        , res.getString(R.string.string_chart_data_ver_item) + " 4"};

            case STOCK_HIGH_LOW_CLOSE :
            case STOCK_OPEN_HIGH_LOW_CLOSE :
            case STOCK_VOLUME_HIGH_LOW_CLOSE :
            case STOCK_VOLUME_OPEN_HIGH_LOW_CLOSE :
                return new String[]{"2002-05-01"
                        , "2002-06-01"
                        , "2002-07-01"
                        , "2002-08-01"
                        , "2002-09-01"};

            case PIE_OR_DOUGHNUT :
                return new String[]{res.getString(R.string.string_chart_data_pie_item1)
                        , res.getString(R.string.string_chart_data_pie_item2)
                        , res.getString(R.string.string_chart_data_pie_item3)
                        , res.getString(R.string.string_chart_data_pie_item4)};

            case SCATTER :
                return new String[]{"0.7"
                        , "1.8"
                        , "2.6"};

            case RADAR_AREA :
                return new String[]{"2002-05-01"
                        , "2002-06-01"
                        , "2002-07-01"
                        , "2002-08-01"
                        , "2002-09-01"};

            case BUBBLE :
                return new String[]{"0.7"
                        , "1.8"
                        , "2.6"};

            // Every DATA_TYPE has a case above, so this applies only to an enum constant with no
            // case here.
            default:
                return null;

        }
    }

    @l_2
    private String[] getSerialNameArray(@k_2 DATA_TYPE type) {
        // Builds the series labels. The stock cases share the same three trailing labels and
        // prefix the open label, the column1 label, or both. That gives 3, 4, 4 or 5 labels, in
        // the order the style ids name their values.
        Resources res = mContext.getResources();

        switch (type) {
            case COLUMN_BAR_SURFACE_LINE :
                return new String[]{res.getString(R.string.string_chart_data_ver_column) + " 1"
                        , res.getString(R.string.string_chart_data_ver_column) + " 2"
                        , res.getString(R.string.string_chart_data_ver_column) + " 3"};


            case STOCK_HIGH_LOW_CLOSE :
                return new String[] { res.getString(R.string.string_chart_data_vmhle_stock_column3)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column4)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column5) };

            case STOCK_OPEN_HIGH_LOW_CLOSE :
                return new String[] { res.getString(R.string.cm_btn_open)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column3)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column4)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column5) };

            case STOCK_VOLUME_HIGH_LOW_CLOSE :
                return new String[] { res.getString(R.string.string_chart_data_vmhle_stock_column1)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column3)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column4)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column5) };

            case STOCK_VOLUME_OPEN_HIGH_LOW_CLOSE :
                return new String[] { res.getString(R.string.string_chart_data_vmhle_stock_column1)
                        , res.getString(R.string.cm_btn_open)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column3)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column4)
                        , res.getString(R.string.string_chart_data_vmhle_stock_column5) };

            case PIE_OR_DOUGHNUT :
                // Pie and doughnut take a single series label.
                return new String[]{res.getString(R.string.string_chart_data_pie_column1) };

            case SCATTER :
                return new String[]{res.getString(R.string.string_chart_data_scatter_column1)};

            case RADAR_AREA :
                // Radar and area get two numbered series labels, built from the same string as the
                // column group's three.
                return new String[]{res.getString(R.string.string_chart_data_ver_column) + " 1"
                        , res.getString(R.string.string_chart_data_ver_column) + " 2"};

            case BUBBLE :
                // Bubble adds a size label after the scatter series label, giving two entries.
                return new String[]{res.getString(R.string.string_chart_data_scatter_column1)
                        , res.getString(R.string.ribbon_size)};

            default:
                return null;

        }
    }
}
