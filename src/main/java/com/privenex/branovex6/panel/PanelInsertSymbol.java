/*
 * Shows five grids of symbol images and inserts the character code of the tapped symbol into the
 * open document through InsertAPI, while keeping a row of up to six recently used symbols.
 * onDoInflate must run first: it finds the grids, dividers and recent buttons, loads index-aligned
 * image and code arrays for each grid, attaches adapters with one shared click listener, and reads
 * the stored recent list. Each grid tap or recent-button tap goes through insertSymbolChar, which
 * moves the symbol to the front of two parallel recent lists, refreshes the buttons, saves the
 * list as string preference 200, and then inserts the code. cmdUI reloads that list from the
 * preference once the panel has been post-inflated.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.SymbolGridView;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class PanelInsertSymbol extends EditPanelContentBase implements LocaleChangeListener, E.EV_MASK_ATT {

    /**
     * Per-cell view cache, stored as the item view's tag so a recycled view skips the findViewById
     * lookups.
     */
    public class SymbolGridHolder {
        public FrameLayout mFrame;
        public int nSymbolNumber;
        public ImageView mSymbolImage;
    }

    /**
     * Pairs an image TypedArray with a code array by index: image i shows the symbol whose
     * character code is code i; the item count comes from the image array alone.
     */
    public class SymbolGridAdapter extends BaseAdapter {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_MARK = 1;
        public static final int TYPE_CURRENCY = 2;
        public static final int TYPE_ICON = 3;
        public static final int TYPE_NUMBER = 4;
        public static final int TYPE_ETC = 5;

        private Context mContext = null;
        private int mAdapterType = 0;
        private TypedArray mImage = null;
        private int[] mShapeID = null;
        private LayoutInflater mInflater;

        public SymbolGridAdapter(Context c, int nType, TypedArray image, int[] nShapeID) {
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
            mAdapterType = nType;
            mImage = image;
            mShapeID = nShapeID;
        }

        public int getCount() {
            return mImage.length();
        }

        public Object getItem(int position) {
            return mImage.getResourceId(position, 0);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns 0 for any index outside the code array; for example, position 3 with a
         * three-entry code array gives 0, which the grid click listener treats as nothing to
         * insert.
         */
        public int getShapeID(int position) {
            int nResult = 0;

            if (position < 0 || position >= mShapeID.length)
                return nResult;

            nResult = mShapeID[position];
            return nResult;
        }

        public int getSymbolType() {
            return mAdapterType;
        }

        /**
         * A new item view is inflated only when the grid offers no recycled view; otherwise the
         * holder is taken from the recycled view's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            SymbolGridHolder holder;
            View nView = convertView;

            if (nView == null) {
                nView = mInflater.inflate(R.layout.symbol_grid_item, null);
                holder = new SymbolGridHolder();
                holder.mFrame = (FrameLayout) nView.findViewById(R.id.symbol_frame);
                holder.mSymbolImage = (ImageView) nView.findViewById(R.id.symbol_image);
                holder.nSymbolNumber = getShapeID(position);
                nView.setTag(holder);

            } else {
                holder = (SymbolGridHolder) nView.getTag();
            }

            // The image is set on every call, because a recycled view may still show the image of
            // the position it was last used for.
            holder.mSymbolImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mSymbolImage.setImageResource(mImage.getResourceId(position, 0));

            return nView;
        }
    }

    /**
     * Row g holds the character codes for grid g, in the same order as the images in
     * SymbolTypedArray[g]; filled by settingLayout and searched by getRedId.
     */
    private int[][] SymbolWcodeArray;
    /**
     * Cap on recent symbols, equal to the six recent buttons found in setRecentLayer.
     */
    private static final int RECENT_MAX = 6;

    private final int mGridViewNumber = 5;
    private ArrayList<ImageButton> m_RecentButton;
    /**
     * m_Recent and m_RecentRedId are parallel lists: entry i is a recent character and the image
     * resource for it, and every add or remove is applied to both at the same index.
     */
    private ArrayList<Character> m_Recent;
    private ArrayList<Integer> m_RecentRedId;
    private LinearLayout mRecentLayer;

    private TypedArray SymbolTypedArray[];

    public GridView[] symbolGridViewArray = null;

    private final int COLUMN_COUNT_PORT = 6;
    private final int COLUMN_COUNT_LAND = 6;

    public DocumentFragment mFragment = null;
    public Activity mActivity = null;
    public String m_CurrentFontFace = null;
    public String m_TempFontFace = null;

    private boolean mIsTablet = false;

    private String[] mFixFontSet = { "Times New Roman", "Arial", "Tahoma",
            "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움",
            "바탕" };

    /**
     * Only stores the fragment, its activity and the tablet flag; views and lists are created
     * later, in onDoInflate.
     */
    public PanelInsertSymbol(DocumentFragment fragment, EditPanelCommand command) {
        super(fragment, command, R.layout.panel_edit_insert_symbol);
        mFragment = fragment;
        mActivity = mFragment.getActivity();
        mIsTablet = Utils.isTablet(mActivity);
    }

    /**
     * Searches the grids in order and returns the image resource of the first cell whose code
     * matches. It returns 0 when no grid holds the code, for example a stored character that is in
     * none of the value arrays.
     */
    private int getRedId(int wcode) {
        int nRedID = 0;

        for (int nIndex = 0; nIndex < mGridViewNumber; nIndex++) {
            for (int nIndex2 = 0; nIndex2 < SymbolWcodeArray[nIndex].length; nIndex2++) {
                if (SymbolWcodeArray[nIndex][nIndex2] == wcode) {
                    nRedID = SymbolTypedArray[nIndex].getResourceId(nIndex2, 0);
                    return nRedID;
                }
            }
        }

        return nRedID;
    }

    /**
     * The narrowing cast keeps only the low 16 bits of the code for the recent list, while the
     * engine receives the full int.
     */
    private void insertSymbolChar(int wcode) {
        insertRecent((char) wcode);
        InsertAPI insertAPI = InsertAPI.getInstance();
        insertAPI.insertSymbol(wcode);
    }

    /**
     * One tiled drawable is shared by all four divider views; REPEAT on both axes lets the small
     * divider image fill a view of any size.
     */
    private void setDivider() {
        ArrayList<View> arrDivider = new ArrayList<View>();

        arrDivider.add(inflatedLayout.findViewById(R.id.symbol_divider1));
        arrDivider.add(inflatedLayout.findViewById(R.id.symbol_divider2));
        arrDivider.add(inflatedLayout.findViewById(R.id.symbol_divider3));
        arrDivider.add(inflatedLayout.findViewById(R.id.symbol_divider4));

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.img_divider);

        BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
        bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        for (View view : arrDivider) {
            view.setBackground(bgDrawable);
        }

    }

    /**
     * The order of lookups fixes grid indices 0 to 4, which settingLayout relies on when pairing
     * image arrays, code arrays and adapters.
     */
    private void setGridViewArray() {
        int nGrid = 0;
        symbolGridViewArray = new GridView[mGridViewNumber];

        symbolGridViewArray[nGrid++] = (SymbolGridView) inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait1);
        symbolGridViewArray[nGrid++] = (SymbolGridView) inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait2);
        symbolGridViewArray[nGrid++] = (SymbolGridView) inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait3);
        symbolGridViewArray[nGrid++] = (SymbolGridView) inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait4);
        symbolGridViewArray[nGrid++] = (SymbolGridView) inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait5);

        // The same style-dependent selector resource is also used as the background of the recent
        // buttons in setRecentLayer.
        int nResSelect = GUIStyleInfo.getPanelItemBGRes(mStyleType);

        symbolGridViewArray[0].setSelector(nResSelect);
        symbolGridViewArray[1].setSelector(nResSelect);
        symbolGridViewArray[2].setSelector(nResSelect);
        symbolGridViewArray[3].setSelector(nResSelect);
        symbolGridViewArray[4].setSelector(nResSelect);
    }

    /**
     * The recent row starts hidden, and updataRecentLayer shows it once there are entries. The
     * button order here matches the indices that mRecentClick uses.
     */
    private void setRecentLayer() {

        mRecentLayer = (LinearLayout) inflatedLayout
                .findViewById(R.id.symbol_recent_layer);

        mRecentLayer.setVisibility(View.GONE);

        m_RecentButton = new ArrayList<ImageButton>(10);
        m_RecentButton.add((ImageButton) inflatedLayout
                .findViewById(R.id.symbol_recent_01));
        m_RecentButton.add((ImageButton) inflatedLayout
                .findViewById(R.id.symbol_recent_02));
        m_RecentButton.add((ImageButton) inflatedLayout
                .findViewById(R.id.symbol_recent_03));
        m_RecentButton.add((ImageButton) inflatedLayout
                .findViewById(R.id.symbol_recent_04));
        m_RecentButton.add((ImageButton) inflatedLayout
                .findViewById(R.id.symbol_recent_05));
        m_RecentButton.add((ImageButton) inflatedLayout
                .findViewById(R.id.symbol_recent_06));

        int nResSelect = GUIStyleInfo.getPanelItemBGRes(mStyleType);

        for (int nIndex = 0; nIndex < m_RecentButton.size(); nIndex++) {

            m_RecentButton.get(nIndex).setBackgroundResource(nResSelect);
            m_RecentButton.get(nIndex).setOnClickListener(mRecentClick);
        }

    }

    /**
     * Returns early until post-inflate, because the lists and views are created during inflation.
     * The lists are cleared first because readRecent appends, and rereading without clearing would
     * duplicate entries.
     */
    public void cmdUI() {

        if (alreadyPostInflated == false)
            return;

        m_Recent.clear();
        m_RecentRedId.clear();

        m_CurrentFontFace = getCurrentFontFace();

        if (readRecent())
            updataRecentLayer();

    }

    /**
     * For a sheet, the control type picks the source. The listed types read the English font of
     * the text font info. Any other type reads the cell format font, falling back to the first
     * used font name when that is null. Other document types always read the text font info.
     */
    public String getCurrentFontFace() {
        String fontface = null;
        TextAPI textAPI = TextAPI.getInstance();
        String[] FontSet = textAPI.getUseFontNames();

        // document type 2 is a sheet
        if (mFragment.getDocInfo().getDocType() == 2) {
            int ctrltype = ((EvBaseViewerFragment)mFragment).getScreenView().GetObjCtrlType();
            switch (ctrltype)
            {
            case 6:
            case 7:
            case 9:
            case 5:
            case 18:
                fontface = textAPI.getFontInfo().szEngFontName;
                break;
            default:
                SheetCellAPI cellApi = SheetCellAPI.getInstance();
                fontface = cellApi.getSheetFormatInfo().szFontName;
                if( fontface == null && FontSet != null)
                    fontface = FontSet[0];
                break;
            }
        } else {
            fontface = textAPI.getFontInfo().szEngFontName;
        }

        return fontface;
    }

    public GridView[] getGridViewArray() {
        return symbolGridViewArray;
    }

    /**
     * Moves the character to the front. For example, [A,B,C] plus B removes index 1 and prepends,
     * giving [B,A,C]. A new character added to a full list of six first drops the last entry,
     * index 5. The method always returns true.
     */
    public boolean insertRecent(char recent) {
        char m_RecentAdd = recent;

        if (m_Recent.contains(m_RecentAdd)) {
            int dist = m_Recent.indexOf(m_RecentAdd);
            m_Recent.remove(dist);
            m_RecentRedId.remove(dist);
        } else {
            if (m_Recent.size() >= RECENT_MAX) {
                m_Recent.remove(RECENT_MAX - 1);
                m_RecentRedId.remove(RECENT_MAX - 1);
            }
        }

        // Index 0 is shown on the first recent button, so the newest symbol appears first.
        m_Recent.add(0, m_RecentAdd);
        m_RecentRedId.add(0, getRedId(m_RecentAdd));

        // The buttons are refreshed before the list is saved, so the row already reflects the
        // change when the preference is written.
        updataRecentLayer();
        writeRecent();

        return true;
    }

    /**
     * Order matters here. The grids must exist before settingLayout attaches adapters to them. The
     * lists and mRecentLayer must exist before readRecent, which appends to the lists and may hide
     * the layer.
     */
    public void onDoInflate() {
        super.onDoInflate();

        m_Recent = new ArrayList<Character>(RECENT_MAX);
        m_RecentRedId = new ArrayList<Integer>(RECENT_MAX);

        setGridViewArray();
        setDivider();
        setRecentLayer();
        settingLayout(symbolGridViewArray);
        readRecent();

        setColumns();

        // Registers these views with the scroll view through addSubTitle.
        mEditScrollView.addSubTitle(inflatedLayout
                .findViewById(R.id.title_symbol_used));
        mEditScrollView.addSubTitle(inflatedLayout
                .findViewById(R.id.title_symbol));
        mEditScrollView.addSubTitle(inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait3));
        mEditScrollView.addSubTitle(inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait4));
        mEditScrollView.addSubTitle(inflatedLayout
                .findViewById(R.id.grid_symbol_list_portrait5));
    }

    public void onPostInflate() {
        super.onPostInflate();
    }

    /**
     * Each character of the stored string is one recent symbol, most recent first, and at most six
     * are read. When nothing is stored, it hides the row and returns false. The buttons are not
     * updated here; cmdUI calls updataRecentLayer after a true result.
     */
    public boolean readRecent() {

        // preference 200 holds the recently used symbols
        String recent = RuntimeConfig.getInstance().getStringPreference(
                mActivity, 200,
                null);
        CMLog.d("EditPanelInsertShape", "storage : " + recent);
        if (recent == null) {
            mRecentLayer.setVisibility(View.GONE);
            return false;
        }

        // Both lists are appended at the same index, which keeps them parallel. A character that
        // matches no grid gets image resource 0.
        for (int nIndex = 0; nIndex < recent.length() && nIndex < RECENT_MAX; nIndex++) {

            CMLog.d("EditPanelInsertShape",
                    "m_RecentAdd : " + recent.charAt(nIndex));
            m_Recent.add(recent.charAt(nIndex));
            m_RecentRedId.add(getRedId(recent.charAt(nIndex)));
        }

        return true;
    }

    /**
     * Sets each of the five grids to six columns.
     */
    public void setColumns() {

        if (mIsTablet || mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (int i = 0; i < mGridViewNumber; i++) {
                symbolGridViewArray[i].setNumColumns(COLUMN_COUNT_PORT);
            }
        } else {
            for (int i = 0; i < mGridViewNumber; i++) {
                symbolGridViewArray[i].setNumColumns(COLUMN_COUNT_PORT);
            }
        }
    }

    /**
     * Loads five image arrays and five code arrays in the same category order as the grids, so
     * image i and code i of a grid describe the same symbol. The grids passed in must already hold
     * five views, as set up by setGridViewArray.
     */
    public void settingLayout(GridView[] gridView) {

        SymbolTypedArray = new TypedArray[mGridViewNumber];
        SymbolTypedArray[0] = getResources().obtainTypedArray(
                R.array.symbol_grid_list_mark);
        SymbolTypedArray[1] = getResources().obtainTypedArray(
                R.array.symbol_grid_list_currency);
        SymbolTypedArray[2] = getResources().obtainTypedArray(
                R.array.symbol_grid_list_shape);
        SymbolTypedArray[3] = getResources().obtainTypedArray(
                R.array.symbol_grid_list_number);
        SymbolTypedArray[4] = getResources().obtainTypedArray(
                R.array.symbol_grid_list_etc);

        SymbolWcodeArray = new int[mGridViewNumber][];
        SymbolWcodeArray[0] = getResources().getIntArray(
                R.array.symbol_grid_list_mark_value);
        SymbolWcodeArray[1] = getResources().getIntArray(
                R.array.symbol_grid_list_currency_value);
        SymbolWcodeArray[2] = getResources().getIntArray(
                R.array.symbol_grid_list_shape_value);
        SymbolWcodeArray[3] = getResources().getIntArray(
                R.array.symbol_grid_list_number_value);
        SymbolWcodeArray[4] = getResources().getIntArray(
                R.array.symbol_grid_list_etc_value);

        SymbolGridAdapter mSymbolMarkAdapter = new SymbolGridAdapter(
                getContext(), R.array.symbol_grid_list_mark,
                SymbolTypedArray[0], SymbolWcodeArray[0]);
        SymbolGridAdapter mSymbolCurrencyAdapter = new SymbolGridAdapter(
                getContext(), R.array.symbol_grid_list_currency,
                SymbolTypedArray[1], SymbolWcodeArray[1]);
        SymbolGridAdapter mSymbolShapeAdapter = new SymbolGridAdapter(
                getContext(), R.array.symbol_grid_list_shape,
                SymbolTypedArray[2], SymbolWcodeArray[2]);
        SymbolGridAdapter mSymbolNumberAdapter = new SymbolGridAdapter(
                getContext(), R.array.symbol_grid_list_number,
                SymbolTypedArray[3], SymbolWcodeArray[3]);
        SymbolGridAdapter mSymbolEtcAdapter = new SymbolGridAdapter(
                getContext(), R.array.symbol_grid_list_etc,
                SymbolTypedArray[4], SymbolWcodeArray[4]);

        gridView[0].setAdapter(mSymbolMarkAdapter);
        gridView[1].setAdapter(mSymbolCurrencyAdapter);
        gridView[2].setAdapter(mSymbolShapeAdapter);
        gridView[3].setAdapter(mSymbolNumberAdapter);
        gridView[4].setAdapter(mSymbolEtcAdapter);

        // One listener serves all five grids. It finds the code through the adapter of the grid
        // that was tapped, and a code of 0 means the cell has no mapped code, so nothing is
        // inserted.
        AdapterView.OnItemClickListener gridViewListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                int codeID;
                codeID = ((SymbolGridAdapter) parent.getAdapter())
                        .getShapeID(position);
                if (codeID == 0)
                    return;
                insertSymbolChar(codeID);
            }
        };
        gridView[0].setOnItemClickListener(gridViewListener);
        gridView[1].setOnItemClickListener(gridViewListener);
        gridView[2].setOnItemClickListener(gridViewListener);
        gridView[3].setOnItemClickListener(gridViewListener);
        gridView[4].setOnItemClickListener(gridViewListener);
    }

    /**
     * Shows the row only when there are entries, then sets the image of button i from
     * m_RecentRedId.get(i). Buttons beyond the list length keep whatever image they had before.
     */
    public void updataRecentLayer() {

        if (m_Recent.size() == 0)
            mRecentLayer.setVisibility(View.GONE);
        else
            mRecentLayer.setVisibility(View.VISIBLE);

        if (!mIsTablet) {
            int orientation = mActivity.getResources().getConfiguration().orientation;
        }

        for (int nIndex = 0; nIndex < m_RecentRedId.size(); nIndex++) {

            m_RecentButton.get(nIndex).setImageResource(
                    m_RecentRedId.get(nIndex));

            if (nIndex < COLUMN_COUNT_PORT) {

                m_RecentButton.get(nIndex).setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Concatenates the characters, newest first, into the string that readRecent parses. An empty
     * list writes nothing, so the previously stored string stays unchanged.
     */
    public void writeRecent() {
        if (m_Recent.size() == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int nIndex = 0; nIndex < m_Recent.size(); nIndex++) {
            sb.append(m_Recent.get(nIndex));
        }
        RuntimeConfig.getInstance().setStringPreference(mActivity,
                200,
                sb.toString());
    }

    /**
     * Maps the tapped button to its list index and inserts that character again. Through
     * insertRecent, this also moves the character to the front of the recent list.
     */
    public View.OnClickListener mRecentClick = new View.OnClickListener() {
        public void onClick(View v) {

            int nIndex = 0;

            switch (v.getId()) {
            case R.id.symbol_recent_01:
                nIndex = 0;
                break;
            case R.id.symbol_recent_02:
                nIndex = 1;
                break;
            case R.id.symbol_recent_03:
                nIndex = 2;
                break;
            case R.id.symbol_recent_04:
                nIndex = 3;
                break;
            case R.id.symbol_recent_05:
                nIndex = 4;
                break;
            case R.id.symbol_recent_06:
                nIndex = 5;
                break;
            }

            // The Character is unboxed and widened to int for insertSymbolChar.
            insertSymbolChar(m_Recent.get(nIndex));
        }
    };

}
