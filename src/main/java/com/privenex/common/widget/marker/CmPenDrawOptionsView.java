/*
 * Pen settings panel with a thickness wheel, five preset thickness buttons and twelve colour
 * swatches, keeping a separate thickness and colour for pencil and highlighter. penType decides
 * which pair the shared thickness and color fields are copied into, and refreshSelection runs that
 * pen's change listener. The constructors inflate the layout and wire every button through
 * initViews; applyPen then loads a pen's settings and finishes styling the size buttons and the
 * wheel. Selection shows through each button's selected state, matched by tag against the current
 * thickness or colour.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.branovex.R;

import java.util.Locale;

import androidx.appcompat.content.res.AppCompatResources;

import unnamed.DimensionUtil;

public class CmPenDrawOptionsView extends LinearLayout {

	public final Context context;
	public WheelButton penSeekBar = null;
	/**
	 * Each preset button is tagged with its thickness (5, 15, 25, 35 or 45), which is compared
	 * with thickness to select it.
	 */
	public ImageView[] sizeButtons = null;
	/**
	 * Each swatch is tagged with its palette colour, which getColorView compares with color.
	 */
	public AppCompatImageView[] colorButtons = null;

	public int pencilColor;
	public int highlighterColor;
	public CmPenType penType = CmPenType.PENCIL;
	public int thickness = 1;
	public int color = Color.RED;

	public int pencilThickness = 5;
	public int highlighterThickness = 31;
	public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * Both listeners must be set before a pencil or highlighter thickness change reaches
	 * refreshSelection, which runs one of them without a null check.
	 */
	public Runnable pencilChangedListener;
	public Runnable highlighterChangedListener;

	/**
	 * The tag is the thickness that initViews assigned to the clicked preset button.
	 */
	public final View.OnClickListener thicknessClickListener = (v) -> {
        int thickness = (int) v.getTag();
        this.setThickness(thickness);
    };

	/**
	 * Bound to the main looper; applyPen attaches it to the wheel together with handlerMode 1.
	 */
	public final CmPenDrawOptionsHandler thicknessHandler = new CmPenDrawOptionsHandler(this, Looper.getMainLooper());

	public final CmPenColorClickListener colorClickListener = new CmPenColorClickListener(this);

	public CmPenDrawOptionsView(Context context, AttributeSet attr ) {
		super(context, attr);
		this.context = context;
		initViews();
	}

	public CmPenDrawOptionsView(Context context){
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Static accessor that lets other classes reach the private getColorView.
	 */
	public static AppCompatImageView colorViewOf(CmPenDrawOptionsView view) {
		return view.getColorView();
	}

	public int getPencilColor() {
		return pencilColor;
	}


	public int getPencilThickness() {
		return pencilThickness;
	}

	public CmPenType getType() {
		return penType;
	}

	/**
	 * Reads the wheel's current value and stores it for the active pen: the pencil branch writes
	 * the shared thickness field and the highlighter branch writes highlighterThickness. Any other
	 * type returns thickness without reading the wheel.
	 */
	public int getThickness() {
		switch (penType) {
		case PENCIL:
			thickness = penSeekBar.getIntData();
			return thickness;
		case HIGHLIGHTER:
			highlighterThickness = penSeekBar.getIntData();
			return highlighterThickness;
		default:
			return thickness;
		}

	}

	/**
	 * The field is set first because refreshSelection reads it to pick the preset button and to
	 * fill the pen's own thickness.
	 */
	private void setThickness(int thickness) {
		this.thickness = thickness;
		penSeekBar.selectIfSingleMode(thickness);
		refreshSelection();
	}

	/**
	 * Selects only the preset whose tag equals thickness: 25 selects the third button, while 10
	 * matches none and leaves all of them cleared. It then copies thickness into the active pen's
	 * field and fires that pen's listener; other pen types skip both steps.
	 */
	public final void refreshSelection() {

		if ( sizeButtons != null ) {
			for ( ImageView button : sizeButtons ) {
				button.setSelected( this.thickness == (int) button.getTag() );
			}

			switch (penType) {
				case PENCIL:
					pencilThickness = thickness;
					pencilChangedListener.run();
					break;

				case HIGHLIGHTER:
					highlighterThickness = thickness;
					highlighterChangedListener.run();
					break;
			}
		}

	}


	/**
	 * Restores the stored thickness and colour of the chosen pen, then marks the matching swatch.
	 * setOtherColor clears every swatch first, so at most one stays selected, and none is if the
	 * colour is not on the palette.
	 */
	public void setInitStyle(CmPenType type) {
		penType = type;

		if (type == CmPenType.HIGHLIGHTER) {
			setThickness(highlighterThickness);
			setOtherColor(highlighterColor);
		} else {
			setThickness(pencilThickness);
			setOtherColor(pencilColor);
		}

		AppCompatImageView selectedButton = getColorView();
		if (selectedButton != null)
			selectedButton.setSelected(true);
	}

	/**
	 * Like setInitStyle but with explicit values, which setOtherColor and refreshSelection then
	 * save as the active pen's settings.
	 */
	public final void applyPen(CmPenType type, int thickness, int color){
		penType = type;
		this.thickness = thickness;
		setOtherColor(color);

		penSeekBar.selectIfSingleMode(this.thickness);
		refreshSelection();

		AppCompatImageView selectedButton = getColorView();
		if (selectedButton != null)
			selectedButton.setSelected(true);

        if (sizeButtons == null) return;

		for (int i=0; i < sizeButtons.length; i++){
			// Circle diameters grow 4, 8, 16, 20, 24 dp: from i=2 on, the multiplier gains an
			// extra one.
			int size = ((i > 1 ? 2 : 1) + i) * 4;
			styleSizeButton(sizeButtons[i], R.drawable.ribbon_pen_width_preset_button_layer_list, R.id.ribbonPenWidthPresetCircle, size, size);
		}
		penSeekBar.setStyleType(styleType);
		penSeekBar.setPadding(0,0,0,0);
		// From here on, the wheel reports to thicknessHandler in mode 1.
		penSeekBar.handler = thicknessHandler;
		penSeekBar.handlerMode = 1;
		penSeekBar.refresh();
	}


	/**
	 * Builds a two-state image whose layer with the given id becomes a width by height circle,
	 * converted with DimensionUtil in dip units. It is coloured ribbon_preset_oval_color normally
	 * and the theme's colorAccent when selected. That layer is cast to GradientDrawable, and a
	 * null button is ignored.
	 */
	public final void styleSizeButton(ImageView button, @DrawableRes int overlayId, @IdRes int id, int width, int height) {
		if (button == null) {
			return;
		}

		final Resources resources = this.context.getResources();
		final TypedValue typedValue = new TypedValue();

		width = (int) DimensionUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, width);
		height = (int) DimensionUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, height);

		this.context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
		int selectedColor = resources.getColor(typedValue.resourceId, this.context.getTheme());

		Drawable drawable = AppCompatResources.getDrawable(getResources(), overlayId, this.context.getTheme());

		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(id);
			gradientDrawable.setColor(resources.getColor(R.color.ribbon_preset_oval_color, context.getTheme()));
			gradientDrawable.setSize(width, height);
		}

		// mutate gives the copy its own state, so recolouring it to the accent leaves the normal
		// drawable's colour unchanged.
		Drawable selectedDrawable = drawable.getConstantState().newDrawable().mutate();

		if (selectedDrawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) selectedDrawable;
			GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(id);
			gradientDrawable.setColor(selectedColor);
			gradientDrawable.setSize(width, height);
		}

		StateListDrawable listDrawable = new StateListDrawable();
		// The selected entry goes first because StateListDrawable uses the first matching state
		// set, and the empty set matches every state.
		listDrawable.addState(new int[]{ android.R.attr.state_selected }, selectedDrawable);
		listDrawable.addState(new int[]{}, drawable);

		button.setBackground(null);
		button.setImageDrawable(listDrawable);
	}

	/**
	 * Returns the first swatch whose tag equals color, or null if the swatches are not built or
	 * the colour is not on the palette.
	 */
	private AppCompatImageView getColorView() {
		if( colorButtons == null )
			return null;

		for (AppCompatImageView b : colorButtons) {
            if (this.color == (int) b.getTag())
                return b;
        }

		return null;

	}

	/**
	 * Records the colour for the active pen and deselects every swatch; callers reselect the match
	 * afterwards through getColorView.
	 */
	private void setOtherColor(int color) {
		this.color = color;
		if (penType == CmPenType.HIGHLIGHTER)
			highlighterColor = color;
		else
			pencilColor = color;

		if( colorButtons == null )
			return;
		
        for (AppCompatImageView b : colorButtons) {
	     	b.setSelected(false);
	    }
	}

	public final void initViews() {
		addView(LayoutInflater.from(context).inflate(R.layout.common_pendraw_options, null));

		// pen thickness
		penSeekBar = (WheelButton) findViewById(R.id.pen_drawing_seekbar);
		penSeekBar.initialize(7, context);
		penSeekBar.setRange(1, 50, 51, 1, 1);

		// pen size
		sizeButtons = new ImageView[5];
		for (int i = 0, len = sizeButtons.length; i < len; ++i) {

			// Buttons are looked up by resource name, pen_size_1 to pen_size_5.
			int resId = getResources().getIdentifier( String.format( Locale.getDefault(), "pen_size_%d", (i + 1) ),
					"id", context.getPackageName() );

			sizeButtons[i] = (ImageView) findViewById( resId  );
			sizeButtons[i].setOnClickListener(thicknessClickListener);
			// Gives preset thicknesses 5, 15, 25, 35 and 45 for i = 0 to 4.
			sizeButtons[i].setTag( (i * 2 + 1) * 5  );
		}

		// Palette colours come from a resource array, with missing entries read as 0, and the
		// TypedArray is recycled once copied. The array must hold at least twelve colours, since
		// every swatch reads palette[i].
		TypedArray presentationPalette = getResources().obtainTypedArray( R.array.palette_slideshow_presentation );
		int noColor = 0;
		int[] palette = new int[presentationPalette.length()];
		for( int i=0 ; i<palette.length ; i++ ) {
			palette[i] = presentationPalette.getColor( i, noColor );
		}
		presentationPalette.recycle();

		colorButtons = new AppCompatImageView[12];
		for (int i = 0; i < colorButtons.length; ++i) {

			// Names are zero-padded, from pen_draw_color_01 to pen_draw_color_12.
			int resId = getResources().getIdentifier( String.format( Locale.getDefault(), "pen_draw_color_%02d", (i + 1) ),
					"id", context.getPackageName() );
			colorButtons[i] = (AppCompatImageView) findViewById( resId );
			colorButtons[i].setOnClickListener(this.colorClickListener);
			colorButtons[i].setTag(palette[i]);

			final StateListDrawable selector = new StateListDrawable();
			final ColorDrawable colorDrawable = new ColorDrawable(palette[i]);
			final ColorDrawable pressDrawable = new ColorDrawable(palette[i]);

			// The pressed state shows the same colour at alpha 0x4D (77 of 255); the empty state
			// set, added last, covers every other state.
			pressDrawable.setAlpha(0x4D);

			selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
			selector.addState(new int[]{}, colorDrawable);
			colorButtons[i].setBackground(selector);
		}

		// Default colours for each pen before any pen is applied; the default thicknesses come
		// from field initialisers (5 and 31).
		pencilColor = getResources().getColor( R.color.pen_color06, context.getTheme() );
		highlighterColor = getResources().getColor( R.color.pen_color07, context.getTheme() );

		this.setFocusable(true);

	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Only becoming visible triggers a new layout pass for the wheel.
		if (visibility == View.VISIBLE) {
			if (penSeekBar != null)
				penSeekBar.requestLayout();
		}
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
	}

	public int getHighlighterColor() {
		return highlighterColor;
	}

	public int getHighlighterThickness() {
		return highlighterThickness;
	}
}
