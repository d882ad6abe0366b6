/*
 * Drop-down panel for PDF shape annotations that sets a stroke thickness, a border color and, for
 * keys other than "line", "pencil", "arrow" and "textbox", a fill color. Values are stored in
 * per-shape preferences named by getAnnotationSettingKey() plus a suffix. While the panel is open
 * they are held as selected values. On Apply they are either saved and sent as the shape's
 * command, or, when an existing annotation is being edited, sent as a modify command. Each
 * selected value is compared with a current value, so only changed settings go into the command
 * bundle.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatButton;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import java.util.ArrayList;

import unnamed.CommandClassNames;
import unnamed.SharedState;
import unnamed.BundleUtils2;

import com.jalvidor.model.BackPressCallback;
import annotation2.NonNull2;

/**
 * Listens to its own thickness spin, its preset buttons and Apply button, and to back-stack pops
 * of the More colors sub-panels it opens.
 */
abstract public class DdPDFShapeAnnotation extends RibbonPenDropDown implements RibbonSpin.ValueChangedListener, View.OnClickListener, DropDownPopBackStackListener {
	/**
	 * True while editing the annotation held in SharedState.pdfAnnotItem rather than the stored
	 * defaults for new annotations. It is set by performDropDown and by the long-click handler,
	 * and cleared by commit once the modify command is sent.
	 */
	private boolean mFromInlineMenu;

	// Border Color Palette
	private RibbonColorPalette mCpBorderColorPreset;
	// Fill Color Palette
	private RibbonColorPalette mCpFillColorPreset;

	@BackPressCallback
	private final int PEN_INITIAL_BORDER_COLOR = -65536;
	@BackPressCallback
	private final int PEN_INITIAL_FILL_COLOR = 0;
	private final int PEN_INITIAL_THICKNESS = 3;
	/**
	 * Preset thicknesses, shown as toggle buttons only for line-like and textbox keys. All lie
	 * inside the spin's 1 to 12 range.
	 */
	private final int[] mThicknessPreset = new int[] {	1,
															4,
															7,
															10,
															12
														};

	/**
	 * Views of the preset buttons, each tagged with its Integer thickness, so the button matching
	 * the current value can be highlighted.
	 */
	private final ArrayList<View> mThicknessPresetArray = new ArrayList<View>();

	private RibbonSpin mSpPenThickness;

	// commit된 두께값(preference에 저장된)
	int mSelectedThickness = 3;
	// commit된 라인, 채우기 색상값
	@BackPressCallback
	int mSelectedBorderColor = PEN_INITIAL_BORDER_COLOR;
	@BackPressCallback
	int mSelectedFillColor = PEN_INITIAL_FILL_COLOR;

	// Apply 시 currentThickness와 비교설정한다.
	int mCurrentThickness = 3;
	// Apply 시 currentBorderColor, currentFillColor 변수값을 비교하여 설정한다.
	@BackPressCallback
	int mCurrentBorderColor = PEN_INITIAL_BORDER_COLOR;
	@BackPressCallback
	int mCurrentFillColor = PEN_INITIAL_FILL_COLOR;

	public DdPDFShapeAnnotation() {}

	public DdPDFShapeAnnotation(RibbonControlStyle style) {
		super(style);
	}

	/**
	 * The key is the type plus a suffix, for example "oval" gives "oval-border-color".
	 */
	private void setBorderColorPreference(String type, int iColor) {
		RuntimeConfig.getInstance().setIntPreference(mContext, type + "-border-color", iColor);
	}

	/**
	 * Types without fill controls never store a fill preference.
	 */
	private void setFillColorPreference(String type, int iColor) {
		if (isLineType() || isTextBoxType())
			return;

		RuntimeConfig.getInstance().setIntPreference(mContext, type + "-fill-color", iColor);
	}

	/**
	 * If the int read throws, the value is read again as a long, narrowed to int, and the key is
	 * removed. The narrowed color is returned but not written back here.
	 */
	private int getBorderColorPreference(String type) {
		try {
			return RuntimeConfig.getInstance().getIntPreference(mContext, type + "-border-color", PEN_INITIAL_BORDER_COLOR);
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
			int colorLong = (int) RuntimeConfig.getInstance().getLongPreference(mContext, type + "-border-color", (long) PEN_INITIAL_BORDER_COLOR);
			RuntimeConfig.getInstance().removePreference(mContext, type + "-border-color");
			return colorLong;
		}
	}

	/**
	 * For types without fill, the default is returned without touching preferences.
	 */
	private int getFillColorPreference(String type) {
		if (isLineType() || isTextBoxType())
			return PEN_INITIAL_FILL_COLOR;

		try {
			return RuntimeConfig.getInstance().getIntPreference(mContext, type + "-fill-color", PEN_INITIAL_FILL_COLOR);
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
			int colorLong = (int) RuntimeConfig.getInstance().getLongPreference(mContext, type + "-fill-color", (long) PEN_INITIAL_FILL_COLOR);
			RuntimeConfig.getInstance().removePreference(mContext, type + "-fill-color");
			return colorLong;
		}
	}

	/**
	 * Apply goes to onClick, which tells Apply apart from the preset buttons by the button text.
	 */
	@Override
	public View.OnClickListener initApplyButtonClickListener() { return this; }

	@Override
	public int initDropDownWidth(){
		return 360;
	}

	@Override
	public int initPenWidth() {
		int width;
		// When no width is stored yet, 3 is written, so later reads through
		// getPdfSettingPreference find a value. Selected and current are set equal, so the first
		// command carries no width unless the user changes it.
		String type = getAnnotationSettingKey();
		if(RuntimeConfig.getInstance().containPreference(mContext, type + "-width")) {
			width = getWidthPreference(type);
		} else {
			setPenWidthPreference(getAnnotationSettingKey(), PEN_INITIAL_THICKNESS);
			width = PEN_INITIAL_THICKNESS;
		}
		mSelectedThickness = width;
		mCurrentThickness = width;
		return width;
	}

	@Override
	@BackPressCallback
	public int initPenColor() {
		int borderColor;
		int fillColor;
		// Missing colors are seeded with the defaults. For types without fill,
		// setFillColorPreference writes nothing, so the fill default is used on every call. The
		// border color is returned as the pen color.
		String type = getAnnotationSettingKey();
		if(RuntimeConfig.getInstance().containPreference(mContext, type + "-border-color")) {
			borderColor = getBorderColorPreference(type);
		} else {
			borderColor = PEN_INITIAL_BORDER_COLOR;
			setBorderColorPreference(type, borderColor);
		}
		if(RuntimeConfig.getInstance().containPreference(mContext, type + "-fill-color")) {
			fillColor = getFillColorPreference(type);
		} else {
			fillColor = PEN_INITIAL_FILL_COLOR;
			setFillColorPreference(type, fillColor);
		}
		mSelectedBorderColor = borderColor;
		mCurrentBorderColor = borderColor;
		mSelectedFillColor = fillColor;
		mCurrentFillColor = fillColor;
		return borderColor;
	}

	@Override
	public int initPenColorIconResource() { return R.drawable.ribbon_big_ico_pencil_color_mobile; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;
		return RibbonControlStyle.PANEL;
	}

	@Override
	public View createRibbonControl(Context context, ViewGroup parent, CommandListener listener) {
		// Once the base view exists, the ribbon button is made to show the stored color and width.
		View view = super.createRibbonControl(context, parent, listener);
		updateRibbonButton();
		return view;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		// Layout order: a Borders subtitle for oval and rectangle, the thickness spin, presets for
		// line-like types, the border palette and its More panel, then fill controls only for
		// types with fill. For the other types, mCpFillColorPreset stays null, so later code
		// checks the type before using it.
		if(isOvalRectType())
			box.addSubtitle(mContext.getResources().getString(R.string.ribbon_borders));

		// 두께 스핀 컨트롤
		mSpPenThickness = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// Integer spin from 1 to 12 in steps of 1.
		mSpPenThickness.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 12.0, 1.0);
		mSpPenThickness.setSpinWidth(initDropDownWidth());
		mSpPenThickness.setValueChangedListener(this);
		mSpPenThickness.setIsRibbonBar(mIsRibbonBar);
		mSpPenThickness.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mSpPenThickness);

		// 두께 프리셋
		if(isLineType() || isTextBoxType()) {
			// Preset buttons are built only for the line, pencil, arrow and textbox keys.
			RibbonCompoundControls thicknessPresetGroup = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
			thicknessPresetGroup.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
			for (int width : mThicknessPreset)
				makeThicknessPreset(thicknessPresetGroup, width);
			box.addRibbonControl(thicknessPresetGroup);
		}

		// Border
		int[] borderColors = setColorPreset();

		// Border Color Preset
		mCpBorderColorPreset = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpBorderColorPreset.setColorSet(borderColors);
		// A palette pick stores the color. If an annotation item is present in SharedState, the
		// pick is also written into it at once, before Apply.
		mCpBorderColorPreset.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
				mSelectedBorderColor = (Integer)parent.getAdapter().getItem(position);
				SharedState.ensureInitialized();
				EV.PDF_ANNOT_ITEM annotItem = SharedState.pdfAnnotItem;
				if (annotItem != null)
					annotItem.color = mSelectedBorderColor;
				mCpBorderColorPreset.setSelectedColor(mSelectedBorderColor);
			}
		);
		mCpBorderColorPreset.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mCpBorderColorPreset);

		box.addSeparator(false);

		// Border More
		DdMoreColors borderDlg = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		// The More colors sub-panel opens inside this drop-down's container. Its Apply adds the
		// color to the recent border list, writes it to any shared annotation item and pops back.
		// This panel is registered as the pop listener.
		borderDlg.setContainerDialogFragment(initDropDownTag());
		borderDlg.setCommand(mCommand);
		borderDlg.isPdfBorderColor(true);
		borderDlg.setPanelStateChangeListener(mPanelStateChangeListener);
		borderDlg.setApplyButtonClickListener(view -> {
			mSelectedBorderColor = borderDlg.getSelectedColor();
			addRecentColorList(mSelectedBorderColor, "recent-border-color-list");
			SharedState.ensureInitialized();
			EV.PDF_ANNOT_ITEM annotItem = SharedState.pdfAnnotItem;
			if (annotItem != null)
				annotItem.color = mSelectedBorderColor;
			borderDlg.popBackStackDropDown(initDropDownTag());
			mCpBorderColorPreset.setSelectedColor(mSelectedBorderColor);
		});
		borderDlg.setDropDownPopBackStackListener(this);
		borderDlg.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
		box.addRibbonControl(borderDlg);

		// Fill 미지원 - line, arrow, pencil, textbox
		if(isLineType() || isTextBoxType()) return;

		// Fill
		box.addSeparator(false);
		// Reached only for types with fill, because the line-like and textbox types return just
		// above.
		box.addSubtitle(mContext.getResources().getString(R.string.dm_fill));

		// Fill Color Preset
		int[] fillColors = setColorPreset();
		// For oval and rectangle, the first fill preset is replaced with 0, the same value as
		// PEN_INITIAL_FILL_COLOR.
		if(isOvalRectType()) fillColors[0] = 0;
		mCpFillColorPreset = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpFillColorPreset.setColorSet(fillColors);
		// Same flow as the border palette, but the value goes to the annotation item's fillColor.
		mCpFillColorPreset.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
				mSelectedFillColor = (Integer)parent.getAdapter().getItem(position);
				SharedState.ensureInitialized();
				EV.PDF_ANNOT_ITEM annotItem = SharedState.pdfAnnotItem;
				if (annotItem != null)
					annotItem.fillColor = mSelectedFillColor;
				mCpFillColorPreset.setSelectedColor(mSelectedFillColor);
			}
		);
		mCpFillColorPreset.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mCpFillColorPreset);

		box.addSeparator(false);

		// Fill More
		DdMoreColors fillDlg = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		fillDlg.setContainerDialogFragment(initDropDownTag());
		fillDlg.setCommand(mCommand);
		fillDlg.isPdfFillColor(true);
		fillDlg.setPanelStateChangeListener(mPanelStateChangeListener);
		// Fill picks from the More panel go to the recent fill list and the shared item's
		// fillColor before popping back.
		fillDlg.setApplyButtonClickListener(view -> {
			mSelectedFillColor = fillDlg.getSelectedColor();
			addRecentColorList(mSelectedFillColor, "recent-fill-color-list");
			SharedState.ensureInitialized();
			EV.PDF_ANNOT_ITEM annotItem = SharedState.pdfAnnotItem;
			if (annotItem != null)
				annotItem.fillColor = mSelectedFillColor;
			fillDlg.popBackStackDropDown(initDropDownTag());
		});
		fillDlg.setDropDownPopBackStackListener(this);
		fillDlg.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
		box.addRibbonControl(fillDlg);
	}

	@Override
	public void performDropDown(View view) {
		// Entry point for the inline menu. The flag makes updateDropDownState read the annotation
		// instead of preferences.
		mFromInlineMenu = true;
		createDropDown(view);
	}

	/**
	 * The ribbon button reflects only stored preferences, so it is left alone while an existing
	 * annotation is edited. The pen setting view is shown only for the "pencil" key.
	 */
	private void updateRibbonButton() {
		if(!mFromInlineMenu) {
			setPenColorFromImageView(mSelectedBorderColor);
			setPenWidthFromTextView(mSelectedThickness);
		}
		if(getAnnotationSettingKey().equals("pencil"))
			showPenSettingView();
		else
			hidePenSettingView();
	}

	@Override
	public void updateDropDownState() {
		// In inline mode, values come from the shared annotation item, with its thickness cast to
		// int. Otherwise they come from preferences, with the initial constants as fallbacks.
		if(mFromInlineMenu) {
			SharedState.ensureInitialized();
			EV.PDF_ANNOT_ITEM pdfObjectInfo = SharedState.pdfAnnotItem;
			mSelectedBorderColor = pdfObjectInfo.color;
			mSelectedFillColor = pdfObjectInfo.fillColor;
			mSelectedThickness = (int)pdfObjectInfo.nThickness;
		}
		else {
			String type = getAnnotationSettingKey();
			Bundle pdfSettingBundle = getPdfSettingPreference(type);
			mSelectedBorderColor = pdfSettingBundle.getInt("border-color", PEN_INITIAL_BORDER_COLOR);
			mSelectedFillColor = pdfSettingBundle.getInt("fill-color", PEN_INITIAL_FILL_COLOR);
			mSelectedThickness = pdfSettingBundle.getInt("width", PEN_INITIAL_THICKNESS);
		}

		// The highlighted preset and the spin are kept on the same value.
		for(View view: mThicknessPresetArray) {
			view.setSelected(mSelectedThickness == (int) view.getTag());
		}
		mSpPenThickness.setSelectedValue(mSelectedThickness);

		mCpBorderColorPreset.notifyRecentColorPalette(getRecentColorList("recent-border-color-list"));
		mCpBorderColorPreset.setSelectedColor(mSelectedBorderColor);

		// The fill palette exists only for types with fill.
		if(!isLineType() && !isTextBoxType()) {
			mCpFillColorPreset.notifyRecentColorPalette(getRecentColorList("recent-fill-color-list"));
			mCpFillColorPreset.setSelectedColor(mSelectedFillColor);
		}
		updateRibbonButton();
	}

	@Override
	public void onPopBackStackRibbonDropDown() {
		mCpBorderColorPreset.notifyRecentColorPalette(getRecentColorList("recent-border-color-list"));
		mCpBorderColorPreset.setSelectedColor(mSelectedBorderColor);

		if(isLineType() || isTextBoxType()) return;

		mCpFillColorPreset.notifyRecentColorPalette(getRecentColorList("recent-fill-color-list"));
		mCpFillColorPreset.setSelectedColor(mSelectedFillColor);
	}

	@Override
	public void onValueChanged(View spin, String value) {
		int thickness = Integer.parseInt(value);
		for (View view : mThicknessPresetArray) {
			view.setSelected(thickness == (int) view.getTag());
		}
		mSelectedThickness = thickness;
	}

	@Override
	public void onDoneControlVisibilitySetting(View anchorView) {
		// The anchor is always left visible.
		anchorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onQATControlClick(View anchorView) {
		onControlClick(anchorView);
	}

	@Override
	public void onRibbonControlClick(View anchorView) {
		onControlClick(anchorView);
	}

	@Override
	public void onPanelControlClick(View anchorView) {
		onControlClick(anchorView);
	}

	/**
	 * A first click only selects the anchor. A click on an already selected anchor opens the
	 * drop-down.
	 */
	public void onControlClick(View anchorView) {
		if (anchorView.isSelected())
			createDropDown(anchorView);
		else
			anchorView.setSelected(true);
	}

	private void onRibbonControlLongClick(View anchorView) {
		SharedState.ensureInitialized();
		// Inline mode is chosen only when an annotation item is present in SharedState.
		mFromInlineMenu = SharedState.pdfAnnotItem != null;
		createDropDown(anchorView);
	}

	@Override
	public void onClick(View view) {
		// APPLY
		if (view instanceof AppCompatButton && mContext.getResources().getString(R.string.ribbon_apply).equals(((AppCompatButton)view).getText().toString())) {
			commit();
			dismissDropDown(initDropDownTag());
			return;
		}

		// 두께값 선택
		int value = view.getTag() == null ? 3 : (int) view.getTag();

		// 선택된 값에 따라 Control의 선택 상태를 변경한다.
		for (View presetButton: mThicknessPresetArray)
			presetButton.setSelected(value == (int) presetButton.getTag());

		// SpinButton 값 변경
		mSpPenThickness.setSelectedValue(value);

		// A view without a tag falls back to 3, the same as PEN_INITIAL_THICKNESS. The value is
		// held only until Apply.
		mSelectedThickness = value;
	}

	private void commit() {
		// For new annotations, the three selected values are saved as the new defaults before the
		// command is built, and the ribbon button is refreshed.
		if (!mFromInlineMenu) {
			setBorderColorPreference(getAnnotationSettingKey(), mSelectedBorderColor);
			setFillColorPreference(getAnnotationSettingKey(), mSelectedFillColor);
			setPenWidthPreference(getAnnotationSettingKey(), mSelectedThickness);
			updateRibbonButton();
		}

		Bundle param = new Bundle();
		// getCommandParam also moves the current values forward. A second Apply with nothing
		// changed therefore sends only "pdf-shape".
		getCommandParam(param);
		if(mFromInlineMenu) {
			// After the modify command, inline mode ends and the selected values are reloaded from
			// preferences, so the panel returns to the defaults for new shapes. A thumbnail
			// refresh is then requested.
			mListener.onCommand(CommandClassNames.pdfModifyCommandName, param);
			mFromInlineMenu = false;
			Bundle bundle = getPdfSettingPreference(getAnnotationSettingKey());
			mSelectedBorderColor = bundle.getInt("border-color");
			mSelectedFillColor = bundle.getInt("fill-color");
			mSelectedThickness = bundle.getInt("width");
			updateRibbonButton();
			mListener.onCommand(CommandClassNames.uiPdfThumbnailRequestCommandName, null);
		} else
			mListener.onCommand(mCommand, param);
	}

	public abstract String getAnnotationSettingKey();

	/**
	 * Line-like and textbox types get the border color array, and all other types get the fill
	 * array, for both palettes.
	 */
	private int[] setColorPreset() {
		if(isLineType() || isTextBoxType())
			return mContext.getResources().getIntArray(R.array.pdf_annotation_border_color);
		else
			return mContext.getResources().getIntArray(R.array.pdf_annotation_fill_color);
	}

	/**
	 * These keys share the no-fill behaviour and the thickness presets.
	 */
	private boolean isLineType() {
		return switch (getAnnotationSettingKey()) {
			case "line", "pencil", "arrow" -> true;
			default -> false;
		};
	}

	private boolean isTextBoxType() {
		return "textbox".equals(getAnnotationSettingKey());
	}

	private boolean isOvalRectType() {
		return switch (getAnnotationSettingKey()) {
			case "oval", "rectangle" -> true;
			default -> false;
		};
	}

	/**
	 * Example: if the current border is A and the selected border is B, "border-color" is set to B
	 * and the current border becomes B. An unchanged fill leaves "fill-color" out. "pdf-shape" is
	 * always present.
	 */
	public void getCommandParam(Bundle param) {
		param.putString("pdf-shape", getAnnotationSettingKey());
		if(mCurrentBorderColor != mSelectedBorderColor) {
			param.putInt("border-color", mSelectedBorderColor);
			mCurrentBorderColor = mSelectedBorderColor;
		}
		if(mCurrentFillColor != mSelectedFillColor) {
			param.putInt("fill-color", mSelectedFillColor);
			mCurrentFillColor = mSelectedFillColor;
		}
		if(mCurrentThickness != mSelectedThickness) {
			param.putInt("width", mSelectedThickness);
			mCurrentThickness = mSelectedThickness;
		}
	}

	private int getWidthPreference(String type) {
		return RuntimeConfig.getInstance().getIntPreference(mContext, type + "-width", PEN_INITIAL_THICKNESS);
	}

	/**
	 * Collects type, width, border color and fill color into one bundle. For types without fill,
	 * the fill is always the default.
	 */
	public Bundle getPdfSettingPreference(String type) {
		Bundle bundle = BundleUtils2.createBundle("type", type);
		bundle.putInt("width", getWidthPreference(type));
		bundle.putInt("border-color", getBorderColorPreference(type));
		bundle.putInt("fill-color", getFillColorPreference(type));
		return bundle;
	}

	/**
	 * Each preset toggle draws a preview sized value+5 in both directions, for example 7 gives 12.
	 * The view is tagged with the thickness so clicks and highlighting can match it, and clicks go
	 * to onClick.
	 */
	private void makeThicknessPreset(@NonNull2 RibbonCompoundControls ribbonGroup, int value) {
		RibbonToggleButton button = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		button.setOnClickListener(this);
		button.createRibbonControl(mContext, (ViewGroup)ribbonGroup.getView(), null);
		button.createPenWidthPresetDrawable(value+5, value+5);
		button.getView().setTag(value);
		mThicknessPresetArray.add(button.getView());
		ribbonGroup.addRibbonControl(button);
	}
}
