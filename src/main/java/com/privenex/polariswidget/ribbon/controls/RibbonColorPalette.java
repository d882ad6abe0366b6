/*
 * Builds a ribbon color-picker control in one of two layouts, chosen by the style given at
 * construction: a single grid of caller-supplied colors with an optional recent-colors grid, or a
 * two-level picker where a row of thirteen hue swatches picks which 24-color sub-palette fills the
 * main grid. Callers set the color set and listeners first, then call createRibbonControl, which
 * inflates the layout and hands those values to the grids; setter calls made afterwards only
 * update fields and do not reach grids already built. After creation, setSelectedColor and
 * setSelectedMoreColor sync the checked cells with a given color, and notifyRecentColorPalette
 * fills the recent grid. In the two-level layout, two preview images show the current color and
 * the newly picked one. Static accessors expose the grid and adapter fields to outside code.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.colorpalette.ColorPaletteAdapter;
import com.privenex.polariswidget.ribbon.controls.colorpalette.ColorPaletteGridView;

/**
 * Uses mContext, mRibbonControlView and mRibbonControlStyle from RibbonControl; this class writes
 * the last two and reads all three.
 */
public class RibbonColorPalette extends RibbonControl {

    /**
     * Sentinel meaning no main-palette cell matched in setSelectedColor; grid positions start at
     * 0, so -1 never equals a real position.
     */
    private final int UNSELECTED_INDEX = -1;
    /**
     * Main color grid in both layouts; in the two-level layout its adapter's data is swapped to
     * whichever hue sub-palette is active.
     */
    private ColorPaletteGridView    mColorPaletteGridView;
    /**
     * Hue row of the two-level layout; it stays null in the single-grid layout, so every method
     * that touches it needs the two-level layout.
     */
    private ColorPaletteGridView    mMoreColorHueGridView;
    /**
     * Preview images updated by setMoreColorPreview: the current one shows the color passed to
     * setSelectedMoreColor, the new one shows the cell being picked.
     */
    private AppCompatImageView      mMoreCurrentColorImageView;
    private AppCompatImageView      mMoreNewColorImageView;
    /**
     * Colors for the single-grid layout; the adapter is built from this field once, in
     * createRibbonControl, so it must be set before that call.
     */
    private int[]                   mColorSet;
    private ColorPaletteAdapter     mColorPaletteAdapter;
    /**
     * Adapter over mMoreColorHueSet, so hue position i lines up with sub-palette i of
     * mMoreColorPaletteSet.
     */
    private ColorPaletteAdapter     mMoreColorHueAdapter;
    /**
     * One listener shared by the main grid and the recent grid, so it gets clicks from both; like
     * mColorSet it is only handed over at creation.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ColorPaletteGridView    mRecentColorPaletteGridView;
    /**
     * Last array passed to notifyRecentColorPalette; null until that method first accepts a
     * non-empty array.
     */
    private int[]                   mRecentColorSet;
    private ColorPaletteAdapter     mRecentColorPaletteAdapter;
    private boolean                 mUseRecentColorPalette  = false;
    /**
     * Attached to the current-color preview only in the two-level layout, at creation time, so it
     * must be set first.
     */
    private View.OnClickListener    mCurrentColorClickListener;

    // One sub-palette per hue of the more-colors view
    private int[][] mMoreColorPaletteSet = {
            // Blue
            {Color.parseColor("#e7f7fe"), Color.parseColor("#c3effc"), Color.parseColor("#97e6fc"), Color.parseColor("#4fd7fc"), Color.parseColor("#40b7e1"), Color.parseColor("#33a3c3"), Color.parseColor("#26839e"), Color.parseColor("#1a5f74"),
                Color.parseColor("#cbeffe"), Color.parseColor("#92e2fb"), Color.parseColor("#53d6fb"), Color.parseColor("#03c7fb"), Color.parseColor("#01a0d8"), Color.parseColor("#008cb4"), Color.parseColor("#006e8e"), Color.parseColor("#004d65"),
                Color.parseColor("#c0e2f1"), Color.parseColor("#83cae1"), Color.parseColor("#46b6d5"), Color.parseColor("#029fc8"), Color.parseColor("#0080ac"), Color.parseColor("#00617d"), Color.parseColor("#00475c"), Color.parseColor("#002e3c")},
            // Deep Blue
            {Color.parseColor("#ebf1ff"), Color.parseColor("#cfdfff"), Color.parseColor("#abc9ff"), Color.parseColor("#76abfd"), Color.parseColor("#4089fe"), Color.parseColor("#3676dd"), Color.parseColor("#265eb4"), Color.parseColor("#1a4488"),
                Color.parseColor("#d3e1ff"), Color.parseColor("#a8c6ff"), Color.parseColor("#74a6ff"), Color.parseColor("#3c87fd"), Color.parseColor("#0062fe"), Color.parseColor("#0454d5"), Color.parseColor("#0042a8"), Color.parseColor("#012f7b"),
                Color.parseColor("#c8d5f2"), Color.parseColor("#96b1e5"), Color.parseColor("#628dd9"), Color.parseColor("#306cca"), Color.parseColor("#004ecb"), Color.parseColor("#023a94"), Color.parseColor("#002a6d"), Color.parseColor("#001c49")},
            // Purple
            {Color.parseColor("#ede5fe"), Color.parseColor("#d3c0fd"), Color.parseColor("#b694fd"), Color.parseColor("#8e6df1"), Color.parseColor("#7a59c6"), Color.parseColor("#5f47a8"), Color.parseColor("#4a2d8b"), Color.parseColor("#312362"),
                Color.parseColor("#d9c7fd"), Color.parseColor("#b08dfc"), Color.parseColor("#864efd"), Color.parseColor("#5e2feb"), Color.parseColor("#4e22b3"), Color.parseColor("#371993"), Color.parseColor("#2b0977"), Color.parseColor("#1a0b51"),
                Color.parseColor("#cdbcf0"), Color.parseColor("#9e7ee2"), Color.parseColor("#7242d7"), Color.parseColor("#4b25bc"), Color.parseColor("#3e1b8f"), Color.parseColor("#261166"), Color.parseColor("#1b054d"), Color.parseColor("#0f0630")},
            // Deep Purple
            {Color.parseColor("#f7e7ff"), Color.parseColor("#efc2fd"), Color.parseColor("#e49afd"), Color.parseColor("#d173f6"), Color.parseColor("#b160cc"), Color.parseColor("#944db1"), Color.parseColor("#783a8f"), Color.parseColor("#572569"),
                Color.parseColor("#eecaff"), Color.parseColor("#e391fd"), Color.parseColor("#d257fd"), Color.parseColor("#be37f3"), Color.parseColor("#982bbb"), Color.parseColor("#7a219e"), Color.parseColor("#61187c"), Color.parseColor("#450d58"),
                Color.parseColor("#e1bff2"), Color.parseColor("#cb82e3"), Color.parseColor("#b24ad7"), Color.parseColor("#982cc2"), Color.parseColor("#792295"), Color.parseColor("#55176e"), Color.parseColor("#3f0f50"), Color.parseColor("#290734")},
            // Pink
            {Color.parseColor("#fbebf0"), Color.parseColor("#f8cddc"), Color.parseColor("#f4aac4"), Color.parseColor("#ed76a2"), Color.parseColor("#cb6085"), Color.parseColor("#ac4f73"), Color.parseColor("#8c3c5a"), Color.parseColor("#652a3e"),
                Color.parseColor("#f8d3de"), Color.parseColor("#f4a4c0"), Color.parseColor("#ee729e"), Color.parseColor("#e63b7b"), Color.parseColor("#ba2c5d"), Color.parseColor("#982450"), Color.parseColor("#781a3e"), Color.parseColor("#541229"),
                Color.parseColor("#ebc8d2"), Color.parseColor("#db93ac"), Color.parseColor("#ca6186"), Color.parseColor("#b82f62"), Color.parseColor("#94234a"), Color.parseColor("#6a1937"), Color.parseColor("#4e1028"), Color.parseColor("#320a18")},
            // Red
            {Color.parseColor("#ffeeed"), Color.parseColor("#ffd6d2"), Color.parseColor("#fdbab3"), Color.parseColor("#fe9083"), Color.parseColor("#ff6f51"), Color.parseColor("#e74f35"), Color.parseColor("#c03c26"), Color.parseColor("#8e291a"),
                Color.parseColor("#ffdad8"), Color.parseColor("#ffb5ae"), Color.parseColor("#fd8c81"), Color.parseColor("#fe614e"), Color.parseColor("#ff4017"), Color.parseColor("#e22403"), Color.parseColor("#b51a00"), Color.parseColor("#821101"),
                Color.parseColor("#f2cecc"), Color.parseColor("#e5a29c"), Color.parseColor("#d7776d"), Color.parseColor("#cb4d3e"), Color.parseColor("#cc3312"), Color.parseColor("#9d1902"), Color.parseColor("#751000"), Color.parseColor("#4e0a00")},
            // Deep Orange
            {Color.parseColor("#fff2ec"), Color.parseColor("#fedfd0"), Color.parseColor("#ffc9b1"), Color.parseColor("#ffaa7e"), Color.parseColor("#ff8e40"), Color.parseColor("#e07333"), Color.parseColor("#b95926"), Color.parseColor("#873e1a"),
                Color.parseColor("#ffe3d5"), Color.parseColor("#fec5ab"), Color.parseColor("#ffa57d"), Color.parseColor("#ff8647"), Color.parseColor("#ff6900"), Color.parseColor("#d95100"), Color.parseColor("#ad3d00"), Color.parseColor("#7a2900"),
                Color.parseColor("#f2d7ca"), Color.parseColor("#e4b099"), Color.parseColor("#d98c6a"), Color.parseColor("#cc6b38"), Color.parseColor("#cc5400"), Color.parseColor("#973800"), Color.parseColor("#702700"), Color.parseColor("#491800")},
            // Orange
            {Color.parseColor("#fef5ea"), Color.parseColor("#ffeacf"), Color.parseColor("#feddac"), Color.parseColor("#fdc34d"), Color.parseColor("#dda040"), Color.parseColor("#ba8733"), Color.parseColor("#8e6526"), Color.parseColor("#68471a"),
                Color.parseColor("#feebd2"), Color.parseColor("#ffd98a"), Color.parseColor("#fec776"), Color.parseColor("#fdaa00"), Color.parseColor("#d28100"), Color.parseColor("#a96900"), Color.parseColor("#7b4b00"), Color.parseColor("#573300"),
                Color.parseColor("#f1dfc7"), Color.parseColor("#e5c296"), Color.parseColor("#d8a964"), Color.parseColor("#ca8800"), Color.parseColor("#a86700"), Color.parseColor("#754900"), Color.parseColor("#503000"), Color.parseColor("#341e00")},
            // Yellow
            {Color.parseColor("#fef9eb"), Color.parseColor("#fdefcf"), Color.parseColor("#fee8ac"), Color.parseColor("#fcd84d"), Color.parseColor("#dcb441"), Color.parseColor("#b79434"), Color.parseColor("#8c7126"), Color.parseColor("#68501a"),
                Color.parseColor("#fef2d4"), Color.parseColor("#fde3a8"), Color.parseColor("#fed976"), Color.parseColor("#fcc800"), Color.parseColor("#d19c02"), Color.parseColor("#a67a02"), Color.parseColor("#785900"), Color.parseColor("#573d00"),
                Color.parseColor("#f1e5c9"), Color.parseColor("#e3cb96"), Color.parseColor("#d8b864"), Color.parseColor("#c9a000"), Color.parseColor("#a77c01"), Color.parseColor("#735501"), Color.parseColor("#4e3900"), Color.parseColor("#342400")},
            // Yellow Green
            {Color.parseColor("#fefdef"), Color.parseColor("#fdfcd5"), Color.parseColor("#fffab3"), Color.parseColor("#fdfc7b"), Color.parseColor("#f6f040"), Color.parseColor("#cec933"), Color.parseColor("#9d982b"), Color.parseColor("#75711a"),
                Color.parseColor("#fdfcdd"), Color.parseColor("#fdfbb9"), Color.parseColor("#fff893"), Color.parseColor("#fdfb43"), Color.parseColor("#f3ec01"), Color.parseColor("#c2bc00"), Color.parseColor("#8c8606"), Color.parseColor("#666100"),
                Color.parseColor("#f0efd1"), Color.parseColor("#e3e1a6"), Color.parseColor("#d9d37d"), Color.parseColor("#cac835"), Color.parseColor("#c2bc00"), Color.parseColor("#878300"), Color.parseColor("#5b5703"), Color.parseColor("#3d3a00")},
            // Green Yellow
            {Color.parseColor("#f8faec"), Color.parseColor("#f0fbbc"), Color.parseColor("#e4f68a"), Color.parseColor("#d7ec74"), Color.parseColor("#c5dd56"), Color.parseColor("#b0cb33"), Color.parseColor("#a1bb26"), Color.parseColor("#81971a"),
                Color.parseColor("#f1f6d7"), Color.parseColor("#e1f77a"), Color.parseColor("#d2f13c"), Color.parseColor("#c6e438"), Color.parseColor("#b2d21e"), Color.parseColor("#9dbf00"), Color.parseColor("#91b000"), Color.parseColor("#738c00"),
                Color.parseColor("#dfe4c7"), Color.parseColor("#cadd6d"), Color.parseColor("#b2cd33"), Color.parseColor("#9eb62c"), Color.parseColor("#8ea818"), Color.parseColor("#6d8500"), Color.parseColor("#5e7200"), Color.parseColor("#455400")},
            // Green
            {Color.parseColor("#f0f7ec"), Color.parseColor("#e3f2d5"), Color.parseColor("#d0eab9"), Color.parseColor("#b5e08f"), Color.parseColor("#97cc6f"), Color.parseColor("#85af5b"), Color.parseColor("#688d47"), Color.parseColor("#4c6830"),
                Color.parseColor("#deeed5"), Color.parseColor("#cce8b4"), Color.parseColor("#b1dc8b"), Color.parseColor("#96d35f"), Color.parseColor("#75bc3f"), Color.parseColor("#679c32"), Color.parseColor("#4e7a27"), Color.parseColor("#385719"),
                Color.parseColor("#d2e1ca"), Color.parseColor("#b7d0a1"), Color.parseColor("#96bb76"), Color.parseColor("#78a84c"), Color.parseColor("#5d9632"), Color.parseColor("#476c22"), Color.parseColor("#324f19"), Color.parseColor("#21340f")},
            // Black&White
            {Color.parseColor("#ffffff"), Color.parseColor("#fafafa"), Color.parseColor("#f0f0f0"), Color.parseColor("#d9d9d9"), Color.parseColor("#b2b2b2"), Color.parseColor("#8f8f8f"), Color.parseColor("#666666"), Color.parseColor("#474747"),
                Color.parseColor("#f5f5f5"), Color.parseColor("#ebebeb"), Color.parseColor("#cccccc"), Color.parseColor("#a3a3a3"), Color.parseColor("#7f7f7f"), Color.parseColor("#5c5c5c"), Color.parseColor("#383838"), Color.parseColor("#1f1f1f"),
                Color.parseColor("#e5e5e5"), Color.parseColor("#bfbfbf"), Color.parseColor("#999999"), Color.parseColor("#757575"), Color.parseColor("#525252"), Color.parseColor("#2e2e2e"), Color.parseColor("#191919"), Color.parseColor("#000000")}
    };

    // Representative color of each sub-palette above, in the same order
    private int[] mMoreColorHueSet = {
            // Blue
            0xff01a0d8,
            // Deep Blue
            0xff0062fe,
            // Purple
            0xff4e22b3,
            // Deep Purple
            0xff982bbb,
            // Pink
            0xffba2c5d,
            // Red
            0xffff4017,
            // Deep Orange
            0xffff6900,
            // Orange
            0xfffdaa00,
            // Yellow
            0xfffcc800,
            // Yellow Green
            0xfffdfb43,
            // Green Yellow
            0xffc6e438,
            // Green
            0xff75bc3f,
            // Black&White
            0xff000000
    };

    public static RibbonColorPalette createInstance(RibbonControlStyle style) {
    	return new RibbonColorPalette(style);
    }

	public RibbonColorPalette() {
		super();
	}

	public RibbonColorPalette(RibbonControlStyle style) {
		super();
		mRibbonControlStyle = style;
	}

    @Override
    public View createRibbonControl( Context context, ViewGroup parent, CommandListener listener ) {
        // Runs the base setup before anything below reads mContext or inflates a layout.
        super.createRibbonControl( context, parent, listener );

        switch (mRibbonControlStyle)
        {
            // Builds the same views as the default branch; only the exact COLOR_PALETTE style
            // later gets a recent-colors grid from notifyRecentColorPalette.
            case COLOR_PALETTE:
                mRibbonControlView = LayoutInflater.from(mContext).inflate( R.layout.ribbon_color_palette, parent, false );
                mColorPaletteGridView = (ColorPaletteGridView)mRibbonControlView.findViewById( R.id.ribbon_color_palette );
                mColorPaletteAdapter = new ColorPaletteAdapter( mContext, mColorSet, mRibbonControlStyle );
                mColorPaletteGridView.setAdapter(mColorPaletteAdapter);
                mColorPaletteGridView.setOnItemClickListener(mOnItemClickListener);
                break;

            case MORE_COLOR_PALETTE:
                mRibbonControlView = LayoutInflater.from(mContext).inflate( R.layout.ribbon_more_color_palette, parent, false );
                mColorPaletteGridView = (ColorPaletteGridView)mRibbonControlView.findViewById( R.id.ribbon_more_color_palette );
                mMoreColorHueGridView = (ColorPaletteGridView)mRibbonControlView.findViewById( R.id.ribbon_more_color_hue );

                // Opens on sub-palette 0 whatever color is wanted; setSelectedMoreColor or a hue
                // tap later swaps in the right one.
                mColorPaletteAdapter = new ColorPaletteAdapter( mContext, mMoreColorPaletteSet[0], mRibbonControlStyle );
                mColorPaletteGridView.setAdapter(mColorPaletteAdapter);
                mColorPaletteGridView.setOnItemClickListener(mOnItemClickListener);

                // Thirteen hue swatches, one per sub-palette, each with 24 colors in three rows of
                // eight.
                mMoreColorHueAdapter = new ColorPaletteAdapter( mContext, mMoreColorHueSet, mRibbonControlStyle );
                mMoreColorHueAdapter.isMoreColorHue(true);
                mMoreColorHueGridView.setAdapter(mMoreColorHueAdapter);
                mMoreColorHueGridView.setHueColorPalette(true);
                mMoreColorHueGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A hue tap swaps the main adapter's data in place instead of building a
                        // new adapter, so the grid keeps its adapter and click listener. For
                        // example, tapping hue 5 loads mMoreColorPaletteSet[5].
                        mColorPaletteAdapter.setColorSet(mMoreColorPaletteSet[position]);
                        mColorPaletteAdapter.notifyDataSetChanged();

                        // Sends the main grid a click on its first cell, so mOnItemClickListener
                        // is called with position 0 as if the user had tapped it; getChildAt(0) is
                        // the first child view currently attached.
                        mColorPaletteGridView.performItemClick(mColorPaletteGridView.getChildAt(0), 0, mColorPaletteGridView.getAdapter().getItemId(0));
                        // Checks the tapped hue and passes the same position to setDrawingOrder,
                        // so the hue row's check state and drawing order agree.
                        mMoreColorHueGridView.setItemChecked(position, true);
                        mMoreColorHueGridView.setDrawingOrder(position);

                        // The new-color preview takes entry 0 of the chosen sub-palette, matching
                        // the cell that was just clicked.
                        setMoreColorPreview(true, (Integer) mColorPaletteAdapter.getItem(0));
                    }
                });

                mMoreCurrentColorImageView = (AppCompatImageView)mRibbonControlView.findViewById(R.id.ribbon_more_color_current_color);
                mMoreCurrentColorImageView.setOnClickListener(mCurrentColorClickListener);

                mMoreNewColorImageView = (AppCompatImageView)mRibbonControlView.findViewById(R.id.ribbon_more_color_new_color);
                // Leaves the new-color preview with no click handler; only the current-color
                // preview reacts to taps.
                mMoreNewColorImageView.setOnClickListener(null);
                break;

            // Any other style value falls back to the single-grid layout built exactly as in the
            // COLOR_PALETTE branch.
            default:
                mRibbonControlView = LayoutInflater.from(mContext).inflate( R.layout.ribbon_color_palette, parent, false );
                mColorPaletteGridView = (ColorPaletteGridView)mRibbonControlView.findViewById( R.id.ribbon_color_palette );
                mColorPaletteAdapter = new ColorPaletteAdapter( mContext, mColorSet, mRibbonControlStyle );
                mColorPaletteGridView.setAdapter(mColorPaletteAdapter);
                mColorPaletteGridView.setOnItemClickListener(mOnItemClickListener);

                break;
        }

        return mRibbonControlView;
    }

    /**
     * Uses the checked hue as the row and the checked cell as the column of mMoreColorPaletteSet;
     * for example, hue 2 and cell 5 give mMoreColorPaletteSet[2][5]. It only works in the
     * two-level layout once both grids have a checked item, which the hue click handler and
     * setSelectedMoreColor set up.
     */
    public int getSelectedMoreColor() {
        int x = mMoreColorHueGridView.getCheckedItemPosition();
        int y = mColorPaletteGridView.getCheckedItemPosition();
        return mMoreColorPaletteSet[x][y];
    }

    /**
     * Null or empty input is ignored and leaves any recent grid as it was. It needs
     * createRibbonControl to have run, because it searches mRibbonControlView.
     */
    public void notifyRecentColorPalette( int[] colorPaletteSet ) {
        if (colorPaletteSet == null || colorPaletteSet.length <= 0)
            return;

        // MORE_COLOR_PALETTE 일 때는 최근 선택한 색 항목이 보이지 않아야 됨
        if (mRibbonControlStyle == RibbonControlStyle.COLOR_PALETTE)
        {
            // The array is stored, not copied, and the adapter below reads this same array.
            mRecentColorSet = colorPaletteSet;
            // On the first call the recent grid is looked up and given its own adapter and the
            // shared click listener. Later calls only swap the data, so the listener is attached
            // just once.
            if (mRecentColorPaletteGridView == null) {
                mRecentColorPaletteGridView = (ColorPaletteGridView) mRibbonControlView.findViewById(R.id.ribbon_recent_color_palette);
                mRecentColorPaletteAdapter = new ColorPaletteAdapter(mContext, mRecentColorSet, mRibbonControlStyle);
                mRecentColorPaletteGridView.setAdapter(mRecentColorPaletteAdapter);
                mRecentColorPaletteGridView.setOnItemClickListener(mOnItemClickListener);
            } else {
                mRecentColorPaletteAdapter.setColorSet(mRecentColorSet);
                mRecentColorPaletteAdapter.notifyDataSetChanged();
            }

            // The separator and recent grid are shown on every accepted call, including the first.
            mRibbonControlView.findViewById(R.id.ribbon_color_palette_separator).setVisibility(View.VISIBLE);
            mRecentColorPaletteGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUiModeChanged() {
        // The null check lets a layout without the separator skip the recolor; mContext.getColor
        // re-reads the resource for the current UI mode.
        View separator = mRibbonControlView.findViewById(R.id.ribbon_color_palette_separator);
        if (separator != null)
            separator.setBackgroundColor(mContext.getColor(R.color.ribbon_control_rectangle_bg));
    }

    /**
     * Unchecks every cell of the main grid, and of the recent grid only if
     * notifyRecentColorPalette has already created it.
     */
    public void clearSelectedItem() {
        for (int i = 0; i < mColorPaletteAdapter.getCount(); i++)
            mColorPaletteGridView.setItemChecked(i, false);

        if(mRecentColorPaletteAdapter != null) {
            for (int i = 0; i < mRecentColorPaletteAdapter.getCount(); i++)
                mRecentColorPaletteGridView.setItemChecked(i, false);
        }
    }

    public void setColorSet( int[] colorSet ) {
        mColorSet = colorSet;
    }

    /**
     * Each static accessor returns the live field, so it is null until createRibbonControl builds
     * it, and the recent ones stay null until notifyRecentColorPalette first runs.
     */
    public static ColorPaletteAdapter getColorPaletteAdapter(RibbonColorPalette paletteControl)
    {
        return paletteControl.mColorPaletteAdapter;
    }

    public static ColorPaletteGridView getColorPaletteGridView(RibbonColorPalette paletteControl)
    {
        return paletteControl.mColorPaletteGridView;
    }

    /**
     * Returns the table itself, not a copy, so any change made by a caller alters what this
     * control shows and what setSelectedMoreColor matches.
     */
    public static int[][] getMoreColorPaletteSet(RibbonColorPalette paletteControl)
    {
        return paletteControl.mMoreColorPaletteSet;
    }

    public static ColorPaletteGridView getMoreColorHueGridView(RibbonColorPalette paletteControl)
    {
        return paletteControl.mMoreColorHueGridView;
    }

    public static ColorPaletteAdapter getRecentColorPaletteAdapter(RibbonColorPalette paletteControl)
    {
        return paletteControl.mRecentColorPaletteAdapter;
    }

    public static ColorPaletteGridView getRecentColorPaletteGridView(RibbonColorPalette paletteControl)
    {
        return paletteControl.mRecentColorPaletteGridView;
    }

    /**
     * newPreview true paints the new-color image and false the current-color image. The layer is
     * filled and stroked in the same color, so its border blends in. The stroke width is 1dp in
     * pixels, truncated to an int: density 2.0 gives 2px, and density 1.5 gives 1.5, cut to 1px.
     */
    public void setMoreColorPreview(boolean newPreview, int color) {
        LayerDrawable colorPreviewLayer;
        Drawable gradientDrawable;
        if(newPreview) {
            // The image's drawable must be a LayerDrawable holding a layer with this id; otherwise
            // findDrawableByLayerId returns null and the casts below fail.
            colorPreviewLayer = (LayerDrawable)mMoreNewColorImageView.getDrawable();
            gradientDrawable = colorPreviewLayer.findDrawableByLayerId(R.id.ribbon_more_new_color_frame);
        }
        else {
            colorPreviewLayer = (LayerDrawable)mMoreCurrentColorImageView.getDrawable();
            gradientDrawable = colorPreviewLayer.findDrawableByLayerId(R.id.ribbon_more_current_color_frame);
        }

        ((GradientDrawable) gradientDrawable).setColor(color);
        ((GradientDrawable) gradientDrawable).setStroke((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, mContext.getResources().getDisplayMetrics()), color);
    }

    public void setCurrentColorClickListener(View.OnClickListener currentColorClickListener) {
        mCurrentColorClickListener = currentColorClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setRecentColorPalette(boolean isRecentColorPalette) {
        mUseRecentColorPalette = isRecentColorPalette;
    }

    /**
     * Posts the work instead of running it at once; Handler() binds to the calling thread's
     * Looper, so the call must come from a thread that has one, and the runnable runs later on
     * that same thread.
     */
    public void setSelectedColor( final int color ) {
        Handler handler = new Handler();
        handler.post( new Runnable()
        {
            @Override
            public void run() {
                int index = UNSELECTED_INDEX;
                // Every main-palette entry equal to color is checked and all others unchecked;
                // index ends up holding the last matching position.
                for (int i = 0; i < mColorPaletteAdapter.getCount(); i++) {
                    if(((Integer) mColorPaletteAdapter.getItem(i)).intValue() == color) {
                        mColorPaletteGridView.setItemChecked(i, true);
                        index = i;
                    }
                    else {
                        mColorPaletteGridView.setItemChecked(i, false);
                    }
                }


                // The recent grid is only touched once it exists. If color is in both grids, only
                // the main cell stays checked; if it is only in the recent grid, that cell is
                // checked; if it is in neither, every cell in both grids ends up unchecked.
                if (mRecentColorPaletteAdapter != null) {
                    for (int i = 0; i < mRecentColorPaletteAdapter.getCount(); i++) {
                        if (((Integer) mRecentColorPaletteAdapter.getItem(i)).intValue() == color) {
                            // Check the recent color only when the main palette has no match
                            if ( index == UNSELECTED_INDEX )
                            {
                                mRecentColorPaletteGridView.setItemChecked(i, true);
                            }
                            else
                            {
                                mRecentColorPaletteGridView.setItemChecked(i, false);
                            }
                        } else {
                            mRecentColorPaletteGridView.setItemChecked(i, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs the two-level layout, since it drives the hue grid and both preview images.
     */
    public void setSelectedMoreColor(int color) {
        // The current preview always shows the requested color, even when no sub-palette contains
        // it.
        setMoreColorPreview(false, color);

        // Scans the sub-palettes in hue order and stops at the first match, so a repeated value
        // maps to its first position. For example, "#c2bc00" appears at entries 13 and 20 of
        // sub-palette 9, and the scan selects [9][13].
        for(int i = 0; i < mMoreColorPaletteSet.length; i++) {
            for (int j = 0; j < mMoreColorPaletteSet[i].length; j++) {
                if (mMoreColorPaletteSet[i][j] == color) {
                    mMoreColorHueGridView.setDrawingOrder(i);
                    mMoreColorHueGridView.setItemChecked(i, true);

                    // Loads the matching sub-palette into the main grid before checking cell j, so
                    // j indexes the right colors.
                    mColorPaletteAdapter.setColorSet(mMoreColorPaletteSet[i]);
                    mColorPaletteAdapter.notifyDataSetChanged();

                    mColorPaletteGridView.setItemChecked(j, true);

                    setMoreColorPreview(true, color);
                    // Returning here skips the fallback below.
                    return;
                }
            }
        }

        // 없으면 첫번 째 색으로
        mMoreColorHueGridView.setItemChecked(0, true);
        // When nothing matches, this falls back the same way the hue click handler does, using
        // sub-palette 0 and cell 0.
        mColorPaletteAdapter.setColorSet(mMoreColorPaletteSet[0]);
        mColorPaletteAdapter.notifyDataSetChanged();
        mColorPaletteGridView.setItemChecked(0, true);
        // In the fallback the current preview keeps the requested color, while the new preview
        // shows mMoreColorPaletteSet[0][0].
        setMoreColorPreview(true, (Integer)mColorPaletteAdapter.getItem(0));
    }
}
