/*
 * Builds a pen options panel with five preset thickness buttons, a thickness wheel and twelve
 * palette color buttons, wired in the constructor. selectedThickness and selectedColor hold the
 * values shown for the active penType, while the pencil and highlighter fields keep each type's
 * own values so setInitStyle can restore them. Preset clicks, wheel messages via thicknessHandler
 * and color clicks via colorClickListener end by writing the active type's field and running
 * onPencilChanged or onHighlighterChanged. Call initialize after construction and after both
 * callbacks are set, since it fires a callback and attaches the handler to the wheel.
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

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.branovex.R;

import java.util.Locale;

import resources.DrawableLoader;

import unnamed.DimensionUtil;

public class PDFPenDrawOptionsView extends LinearLayout {

    public final Context context;
    /**
     * Tags for the five preset buttons, in button order. updateSelection highlights a button only
     * when selectedThickness equals its tag, so a value such as the highlighter default 9 selects
     * no preset.
     */
    public final int[] thicknessPresets = new int[]{
            1, 4, 7, 10, 12
    };

    public WheelButton thicknessWheel = null;
    public ImageView[] thicknessViews = null;
    public AppCompatImageView[] colorViews = null;

    public PenType penType = PenType.PENCIL;

    // 화면에 표시되는 선의 굵기
    public int selectedThickness = 1;
    // 화면에 표시되는 선의 색상
    public int selectedColor = Color.RED;

    /**
     * Per-type values kept across type switches. setInitStyle copies them back into the shown
     * values, and updateSelection, setOtherColor and the color listener write only the one
     * matching penType.
     */
    public int pencilThickness = 1;
    public int highlighterThickness = 9;

    /**
     * Both type colors are assigned at the end of initView from the pen_color06 and pen_color07
     * resources.
     */
    public int pencilColor;

    public int highlighterColor;

    public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    // 굵기 휠에서 선의 굵기가 바뀌었을 때 메시지를 처리하는 핸들러
    public final PDFPenDrawOptionsHandler  thicknessHandler  = new PDFPenDrawOptionsHandler(this, Looper.getMainLooper());

    // 펜의 굵기나 색상이 바뀌었을 때 호출됨
    public Runnable onPencilChanged;

    // 형광펜의 굵기나 색상이 바뀌었을 때 호출됨
    public Runnable onHighlighterChanged;
    /**
     * Field initializers run after super() and before the constructor body, so this listener and
     * thicknessClickListener already exist when initView attaches them.
     */
    public final PDFPenColorClickListener colorClickListener = new PDFPenColorClickListener(this);

    public PDFPenDrawOptionsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PDFPenDrawOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Static access to the private getColorView, used by PDFPenColorClickListener to find the
     * button to deselect.
     */
    public static AppCompatImageView colorViewOf(PDFPenDrawOptionsView view) {
        return view.getColorView();
    }

    /**
     * 선택된 굵기 버튼을 표시하고 현재 펜 타입의 굵기를 갱신한다.
     */
    public final void updateSelection() {
        // Returns without notifying any callback if the buttons have not been built.
        if(thicknessViews == null) return;
        for (ImageView pSel : thicknessViews) {
            boolean pFlag = selectedThickness == (int)pSel.getTag();
            pSel.setSelected(pFlag);
        }

        // Copies the shown thickness into the active type's field and runs its callback, which
        // must be set by then. A wheel value such as 5 is still stored even though no preset
        // button matches it.
        switch (penType) {
            case PENCIL:
                pencilThickness = selectedThickness;
                onPencilChanged.run();
                break;
            case HIGHLIGHTER:
                highlighterThickness = selectedThickness;
                onHighlighterChanged.run();
                break;
            default:
                break;
        }
    }

    /**
     * 펜 타입, 굵기, 색상을 지정하고 굵기 버튼과 굵기 휠을 초기화한다.
     *
     * @param type 펜 타입
     * @param thickness 선의 굵기
     * @param color 선의 색상
     */
    public final void initialize(PenType type, int thickness, int color) {
        // penType is set first so that setOtherColor stores the color in the field of the new
        // type.
        penType = type;
        selectedThickness = thickness;
        setOtherColor(color);
        thicknessWheel.selectIfSingleMode(selectedThickness);
        // updateSelection runs the active type's callback here, so that callback must already be
        // assigned.
        updateSelection();

        View selectedColorButton = getColorView();
        if (selectedColorButton != null) selectedColorButton.setSelected(true);

        if (thicknessViews == null) return;
        // Indices above 1 get an extra 1 before scaling. For example, x = 2 gives (2 + 1 + 1)...
        // that is, (2 + 2) * 4 = 16, so the sequence skips 12.
        for (int x = 0; x < thicknessViews.length; x++) {
            // 굵기 버튼의 원 크기: 4, 8, 16, 20, 24
            int size = (((x > 1) ? 2 : 1) + x) * 4;
            setPresetDrawable(thicknessViews[x], R.drawable.ribbon_pen_width_preset_button_layer_list, R.id.ribbonPenWidthPresetCircle, size, size);
        }

        thicknessWheel.setStyleType(styleType);
        thicknessWheel.setPadding(0, 0, 0, 0);
        thicknessWheel.handler= thicknessHandler;
        // Matches case 1 in PDFPenDrawOptionsHandler.handleMessage, the only message code that
        // handler acts on.
        thicknessWheel.messageWhat = 1;
        thicknessWheel.recreateGalleryHandler();
    }

    private void initView() {
        // Inflated without a parent and then added, so the layout's root becomes a child of this
        // LinearLayout without its own layout params. The lookups below search inside it.
        View mPenView = LayoutInflater.from(context).inflate(R.layout.common_pendraw_options, null);
        this.addView(mPenView);

        thicknessWheel = (WheelButton)findViewById(R.id.pen_drawing_seekbar);
        thicknessWheel.initialize(7, context);
        thicknessWheel.setRange(1, 12, 13, 1, 1);

        thicknessViews = new ImageView[5];
        for( int i = 0; i < thicknessViews.length; i++ ) {
            // Looks up the ids pen_size_1 to pen_size_5 by name. Each must exist in
            // common_pendraw_options, or findViewById returns null and the next call throws.
            int resid = getResources().getIdentifier(String.format(Locale.getDefault(), "pen_size_%d", i + 1), "id", context.getPackageName());
            View v = findViewById(resid);
            thicknessViews[i] = (ImageView)v;
            thicknessViews[i].setOnClickListener(this.thicknessClickListener);
            thicknessViews[i].setTag(thicknessPresets[i]);
        }

        // The palette must hold at least twelve colors, one per color button, or pPalette[i] below
        // goes out of bounds. An undefined entry reads as 0.
        TypedArray colors = getResources().obtainTypedArray(R.array.palette_slideshow_presentation);

        final int size = colors.length();
        int pPalette[] = new int[ size ];
        for(int i=0; i<size; i++)
            pPalette[i] = colors.getColor(i, 0);

        // The colors are copied into pPalette before the TypedArray is recycled, since it must not
        // be read after recycle.
        colors.recycle();

        colorViews = new AppCompatImageView[12];
        for( int i = 0; i < colorViews.length; i++ ) {
            // The ids pen_draw_color_01 to pen_draw_color_12 use two-digit numbering through %02d.
            int resid = getResources().getIdentifier(String.format(Locale.getDefault(), "pen_draw_color_%02d", i + 1), "id", context.getPackageName());
            View v = findViewById(resid);
            colorViews[i] = (AppCompatImageView)v;
            colorViews[i].setOnClickListener(this.colorClickListener);
            // The tag holds the button's color. getColorView and PDFPenColorClickListener read it
            // back by unboxing.
            colorViews[i].setTag(pPalette[i]);

            StateListDrawable background = new StateListDrawable();
            ColorDrawable pDraw1 = new ColorDrawable(pPalette[i]);
            ColorDrawable pDraw2 = new ColorDrawable(pPalette[i]);
            // The pressed state shows the same color at alpha 0x4D out of 0xFF. It is added before
            // the empty state set because a StateListDrawable uses the first matching entry, and
            // the empty set matches every state.
            pDraw2.setAlpha(0x4D);
            background.addState(new int[] { android.R.attr.state_pressed }, pDraw2);
            background.addState(new int[0], pDraw1);
            v.setBackground(background);
        }

        pencilColor = getResources().getColor(R.color.pen_color06, context.getTheme());
        highlighterColor = getResources().getColor(R.color.pen_color07, context.getTheme());

        setFocusable(true);
    }

    /**
     * 형광펜 색상을 반환한다.
     *
     * @return 형광펜 색상이 0xAARRGGBB 형식의 정수형으로 반환된다.
     */
    public int getHighlighterColor() {
        return highlighterColor;
    }

    /**
     * 현재 선택된 형광펜의 굵기를 반환한다.
     *
     * @return 형광펜의 굵기
     */
    public int getHighlighterThickness() {
        return highlighterThickness;
    }

    /**
     * 펜 색상을 반환한다.
     *
     * @return 펜 색상이 0xAARRGGBB 형식의 정수형으로 반환된다.
     */
    public int getPencilColor() {
        return pencilColor;
    }

    /**
     * 현재 선택된 펜의 굵기를 반환한다.
     *
     * @return 펜의 굵기
     */
    public int getPencilThickness() {
        return pencilThickness;
    }

    /**
     * 굵기 휠에서 현재 선택된 굵기를 반환한다.
     *
     * @return 선의 굵기
     */
    public int getThickness() {
        // Reads the wheel's current value and caches it before returning it: in selectedThickness
        // for PENCIL and in highlighterThickness for HIGHLIGHTER.
        switch (penType) {
            case PENCIL:
                selectedThickness = thicknessWheel.getIntData();
                return selectedThickness;
            case HIGHLIGHTER:
                highlighterThickness = thicknessWheel.getIntData();
                return highlighterThickness;
            default:
                return selectedThickness;
        }
    }

    /**
     * 현재 선택된 펜의 종류를 반환한다.
     *
     * @return PenType 타입의 값이 반환된다.
     * @see PenType
     */
    public PenType getType() {
        return penType;
    }

    /**
     * 펜 타입을 변경하고 펨 타입에 따라 화면에 선택된 정보를 업데이트한다.
     *
     * @param type PENCIL, HIGHLIGHTER
     */
    public void setInitStyle(PenType type) {
        // penType is assigned before setThickness and setOtherColor because both store into the
        // field of the current type, and updateSelection notifies that type's callback.
        penType = type;
        switch (penType) {
            case PENCIL:
                setThickness(pencilThickness);
                setOtherColor(pencilColor);
                break;
            case HIGHLIGHTER:
                setThickness(highlighterThickness);
                setOtherColor(highlighterColor);
                break;
        }

        // setOtherColor cleared every color button, so the one matching the restored color is
        // selected again. No button is selected if that color is not in the palette.
        View selectedColorButton = getColorView();
        if (selectedColorButton != null) selectedColorButton.setSelected(true);
    }

    /**
     * 펜 스타일 타입을 지정한다.
     *
     * @param type 스타일 타입
     * @see GUIStyleInfo.StyleType
     */
    public void setStyleType(GUIStyleInfo.StyleType type) {
        styleType = type;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (thicknessWheel != null) thicknessWheel.requestLayout();
        }
    }

    /**
     * ImageView에 선택 상태에 따라 색이 바뀌는 원 모양의 drawable을 지정한다.
     * 원의 width, height 값은 width, height로 지정한다.
     *
     * @param targetView 선택 상태를 표시할 ImageView 객체
     * @param resId 레이어 리스트 drawable의 리소스 아이디
     * @param stateResId resId에 지정된 drawable에서 원 모양 레이어의 ID
     * @param width width 값
     * @param height height값
     */
    private void setPresetDrawable(ImageView targetView, int resId, int stateResId, int width, int height) {
        // A null target is ignored.
        if(targetView == null) return;
        final Resources pRes = this.context.getResources();
        final TypedValue typeValue = new TypedValue();

        int width2 = (int) DimensionUtil.applyDimension(this.context, 1, width);
        int height2 = (int) DimensionUtil.applyDimension(this.context, 1, height);

        Resources.Theme mTheme = context.getTheme();

        int themeColor = 0;

        // Only typeValue.resourceId is read, so colorAccent has to resolve to a color resource.
        mTheme.resolveAttribute(R.attr.colorAccent, typeValue, true);
        themeColor = pRes.getColor(typeValue.resourceId, mTheme);

        Drawable pNormalImg = DrawableLoader.getDrawable(getResources(), resId, mTheme);
        // The layer with stateResId must exist and be a GradientDrawable, since the lookup result
        // is cast and used without checks.
        if (pNormalImg instanceof LayerDrawable) {
            GradientDrawable pShape = (GradientDrawable) ((LayerDrawable) pNormalImg).findDrawableByLayerId(stateResId);
            pShape.setColor( pRes.getColor(R.color.ribbon_preset_oval_color, mTheme));
            pShape.setSize(width2, height2);
        }

        // The selected copy is built from the constant state and mutated, so recoloring it with
        // the accent color leaves pNormalImg with the oval color. Both copies get the same size.
        Drawable pPressedImg = pNormalImg.getConstantState().newDrawable().mutate();
        if (pPressedImg instanceof LayerDrawable) {
            GradientDrawable pShape = (GradientDrawable) ((LayerDrawable) pPressedImg).findDrawableByLayerId(stateResId);
            pShape.setColor(themeColor);
            pShape.setSize(width2, height2);
        }

        // The selected state is added before the empty set, which matches every state, so the
        // accent copy wins when the button is selected. The background is cleared so only the
        // image drawable shows.
        StateListDrawable pBackground = new StateListDrawable();
        pBackground.addState(new int[] { android.R.attr.state_selected }, pPressedImg);
        pBackground.addState(new int[0], pNormalImg);
        targetView.setBackground(null);
        targetView.setImageDrawable(pBackground);
    }

    private AppCompatImageView getColorView() {
        // Returns the first color button whose tag equals selectedColor. It returns null when no
        // palette entry matches or the buttons are not built.
        if( colorViews == null ) return null;

        for( AppCompatImageView pSel: colorViews ) {
            boolean pFlag = selectedColor == (int)pSel.getTag();
            if (pFlag) return pSel;
        }

        return null;
    }

    /**
     * Stores the color as shown and in the field of the current penType, then deselects every
     * color button. Callers reselect the matching button through getColorView afterwards.
     */
    private void setOtherColor(int newColor) {
        selectedColor = newColor;
        if(penType == PenType.HIGHLIGHTER)
            highlighterColor = selectedColor;
        else
            pencilColor = selectedColor;

        if( colorViews == null ) return;
        for( View pSel: colorViews )
            pSel.setSelected(false);
    }

    /**
     * Used by preset clicks and setInitStyle. It moves the wheel through selectIfSingleMode, then
     * updateSelection highlights the matching preset and notifies the active type.
     */
    private void setThickness(int size)
    {
        selectedThickness = size;
        thicknessWheel.selectIfSingleMode(selectedThickness);
        updateSelection();
    }

    /**
     * Each preset button's tag is one of thicknessPresets, so a click makes that preset the
     * thickness.
     */
    public final View.OnClickListener thicknessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setThickness((int)view.getTag());
        }
    };
}
