/*
 * Builds and drives the sheet header/footer dropdown panel. When the panel is laid out or
 * refreshed, it loads the current header and footer texts and the two page-option flags from the
 * listener's properties. It shows each of header and footer as a rendered preview image and as a
 * list picker whose title turns placeholder tokens into readable labels. The two switches and the
 * two edit dropdowns share the same flags, and the list pickers write their choice back into the
 * odd-page fields. Apply packs every field into one Bundle, sends it with this control's command
 * and closes the dropdown.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.util.CMLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import unnamed.CommandClassNames;

public class DdSheetHeaderFooter extends RibbonDropDown
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DdSheetHeaderFooterOption.OnHeaderFooterBundleListener {

	/**
	 * List pickers for header and footer presets; a selection overwrites the odd-page texts and
	 * redraws the matching preview and title.
	 */
	private DdSheetHeaderFooterList mDdHeaderList;
	private DdSheetHeaderFooterList mDdFooterList;

	/**
	 * Edit dropdowns that receive this object as their bundle listener and are kept in step with
	 * the two page-option flags.
	 */
	private DdSheetHeaderFooterOption mDdHeaderEdit;
	private DdSheetHeaderFooterOption mDdFooterEdit;

	private RibbonSwitch mSwHeaderFooterDifferentOddEven;
	private RibbonSwitch mSwHeaderFooterDifferentFirst;

	/**
	 * Preview buttons whose icon is a bitmap rendered by the preview command; they are made
	 * non-clickable after creation.
	 */
	private RibbonButton mBtnHeaderPreview;
	private RibbonButton mBtnFooterPreview;

	/**
	 * Maps each localized placeholder string to the value shown for it in list titles; filled by
	 * makeLabel and empty until then.
	 */
	private final Map<String, String> mLabelConvertMap = new HashMap<>();

	boolean mDifferentOddEven = false;	// For Even Page Option
	boolean mDifferentFirst = false;	// For First Page Option

	/**
	 * Odd-page texts are the only ones the list pickers and previews read or change; the even and
	 * first-page texts below are loaded by initProperty and returned unchanged by
	 * getHeaderFooterBundle.
	 */
	private String mOddHeaderLeft = "";
	private String mOddHeaderCenter = "";
	private String mOddHeaderRight = "";
	private String mEvenHeaderLeft = "";
	private String mEvenHeaderCenter = "";
	private String mEvenHeaderRight = "";
	private String mFirstHeaderLeft = "";
	private String mFirstHeaderCenter = "";
	private String mFirstHeaderRight = "";

	private String mOddFooterLeft = "";
	private String mOddFooterCenter = "";
	private String mOddFooterRight = "";
	private String mEvenFooterLeft = "";
	private String mEvenFooterCenter = "";
	private String mEvenFooterRight = "";
	private String mFirstFooterLeft = "";
	private String mFirstFooterCenter = "";
	private String mFirstFooterRight = "";

	/**
	 * Subtitle text views kept so onLocaleChanged can reapply their strings.
	 */
	private AppCompatTextView mHeaderPreviewTitle;
	private AppCompatTextView mFooterPreviewTitle;

	public DdSheetHeaderFooter() {
		super();
	}

	public DdSheetHeaderFooter(RibbonControlStyle eStyle) {
		super(eStyle);
	}

	/**
	 * Replaces every occurrence of each placeholder key in the text with its mapped value; the
	 * inner loop repeats until the key no longer appears. Map iteration order is unspecified, so
	 * keys are handled in no fixed order. With an empty map the text is returned unchanged.
	 */
	private String convertTextToLabel(String originText) {
		String text = originText;
		Iterator<String> iterator = mLabelConvertMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			while (text.contains(key)) {
				String value = mLabelConvertMap.getOrDefault(key, "");
				Objects.requireNonNull(value);

				text = text.replace(key, value);
			}
		}

		return text;
	}

	public static DdSheetHeaderFooter createInstance(RibbonControlStyle eStyle) {
		DdSheetHeaderFooter ribbonControl = new DdSheetHeaderFooter(eStyle);
		return ribbonControl;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetHeaderFooterCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// A ribbon-bar host gets the BAR style; any other host gets PANEL.
		if (mIsRibbonBar)	return RibbonControlStyle.BAR;
		else				return RibbonControlStyle.PANEL;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_category_tab_modal_header_footer;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_header;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox boxLayout) {
		// Fields must be loaded before anything below reads them, and makeLabel must run before
		// the first list title so placeholders are already translated.
		initProperty();

		// When the dropdown stack is popped back, the text resource is cleared to -1 and both list
		// titles are rebuilt from the current odd-page texts, so the titles show the latest picks.
		setDropDownPopBackStackListener(() -> {
			mDdHeaderList.setTextResource(-1);
			makeHeaderFooterListTitle(mDdHeaderList, mOddHeaderLeft, mOddHeaderCenter, mOddHeaderRight);

			mDdFooterList.setTextResource(-1);
			makeHeaderFooterListTitle(mDdFooterList, mOddFooterLeft, mOddFooterCenter, mOddFooterRight);
		});

		// Apply sends the complete field set, including even and first-page texts that this panel
		// does not edit, then closes the dropdown.
		setApplyButtonClickListener(o -> {
			Bundle data = getHeaderFooterBundle();
			mListener.onCommand(mCommand, data);
			dismissDropDown(initDropDownTag());
		});

		/*
			Header
		 */

		String headerTitle = mContext.getResources().getString(R.string.ribbon_word_header);
		View root = boxLayout.addSubtitle(headerTitle);
		// The subtitle view is kept so onLocaleChanged can retitle it later.
		mHeaderPreviewTitle = root.findViewById(R.id.ribbonSubTitleFirst);

		// Create Label for Preview
		makeLabel();

		// Create Header Preview Button
		mBtnHeaderPreview = RibbonButton.createInstance(RibbonControlStyle.PANEL_PREVIEW);
		mBtnHeaderPreview.isHeader(true);
		// Sub-type 1 asks the preview command for a header rendering; the footer preview below
		// uses 2.
		makeHeaderFooterPreview(1, mBtnHeaderPreview, mOddHeaderLeft, mOddHeaderCenter, mOddHeaderRight);
		mBtnHeaderPreview.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), null);
		mBtnHeaderPreview.getView().setClickable(false);
		boxLayout.addRibbonControl(mBtnHeaderPreview);

		// Create Header List Button
		mDdHeaderList = DdSheetHeaderFooterList.createInstance(RibbonControlStyle.PANEL);
		mDdHeaderList.isHeader(true);
		makeHeaderFooterListTitle(mDdHeaderList, mOddHeaderLeft, mOddHeaderCenter, mOddHeaderRight);
		// Header, preview, listeners and container are all set before createRibbonControl builds
		// the view.
		mDdHeaderList.setContainerDialogFragment(initDropDownTag());
		// A preset pick replaces all three odd-header parts at once, then refreshes the preview
		// icon and the list title from the same values.
		mDdHeaderList.setOnSelectedLister((control, leftText, centerText, rightText) -> {
			mOddHeaderLeft = leftText;
			mOddHeaderCenter = centerText;
			mOddHeaderRight = rightText;

			makeHeaderFooterPreview(1, mBtnHeaderPreview, leftText, centerText, rightText);
			mBtnHeaderPreview.updateIconDrawable();

			makeHeaderFooterListTitle(mDdHeaderList, leftText, centerText, rightText);
		});
		// Restores the list's own title after returning from its sub-panel, the same way the outer
		// pop listener does.
		mDdHeaderList.setDropDownPopBackStackListener(() -> {
			mDdHeaderList.setTextResource(-1);
			makeHeaderFooterListTitle(mDdHeaderList, mOddHeaderLeft, mOddHeaderCenter, mOddHeaderRight);
		});
		mDdHeaderList.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdHeaderList.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), mListener);
		boxLayout.addRibbonControl(mDdHeaderList);
		boxLayout.addSeparator(false);

		/*
			Footer
		 */
		String footerTitle = mContext.getResources().getString(R.string.ribbon_word_footer);
		View footerRoot = boxLayout.addSubtitle(footerTitle);
		mFooterPreviewTitle = footerRoot.findViewById(R.id.ribbonSubTitleFirst);

		// Create Footer Preview Button
		mBtnFooterPreview = RibbonButton.createInstance(RibbonControlStyle.PANEL_PREVIEW);
		mBtnFooterPreview.isHeader(false);
		makeHeaderFooterPreview(2, mBtnFooterPreview, mOddFooterLeft, mOddFooterCenter, mOddFooterRight);
		mBtnFooterPreview.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), null);
		mBtnFooterPreview.getView().setClickable(false);
		boxLayout.addRibbonControl(mBtnFooterPreview);

		// Create Footer List Button
		mDdFooterList = DdSheetHeaderFooterList.createInstance(RibbonControlStyle.PANEL);
		mDdFooterList.isHeader(false);
		makeHeaderFooterListTitle(mDdFooterList, mOddFooterLeft, mOddFooterCenter, mOddFooterRight);
		mDdFooterList.setContainerDialogFragment(initDropDownTag());
		mDdFooterList.setOnSelectedLister((control, leftText, centerText, rightText) -> {
			mOddFooterLeft = leftText;
			mOddFooterCenter = centerText;
			mOddFooterRight = rightText;

			makeHeaderFooterPreview(2, mBtnFooterPreview, leftText, centerText, rightText);
			mBtnFooterPreview.updateIconDrawable();

			makeHeaderFooterListTitle(mDdFooterList, leftText, centerText, rightText);
		});
		mDdFooterList.setDropDownPopBackStackListener(() -> {
			mDdFooterList.setTextResource(-1);
			makeHeaderFooterListTitle(mDdFooterList, mOddFooterLeft, mOddFooterCenter, mOddFooterRight);
		});
		mDdFooterList.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdFooterList.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), mListener);
		boxLayout.addRibbonControl(mDdFooterList);

		boxLayout.addSeparator(false);

		// Different Header and Footer for Odd/Even Pages
		mSwHeaderFooterDifferentOddEven = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwHeaderFooterDifferentOddEven.setTextResource(R.string.ribbon_sheet_header_footer_option_different_odd_and_even_page);
		// Both click and checked-change listeners are registered; onClick flips the switch,
		// onCheckedChanged records the result.
		mSwHeaderFooterDifferentOddEven.setOnClickListener(this);
		mSwHeaderFooterDifferentOddEven.setOnCheckedChangedListener(this);
		mSwHeaderFooterDifferentOddEven.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), null);
		boxLayout.addRibbonControl(mSwHeaderFooterDifferentOddEven);

		// Different Header and Footer for the First Page
		mSwHeaderFooterDifferentFirst = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwHeaderFooterDifferentFirst.setTextResource(R.string.ribbon_sheet_header_footer_option_different_first_page);
		mSwHeaderFooterDifferentFirst.setOnClickListener(this);
		mSwHeaderFooterDifferentFirst.setOnCheckedChangedListener(this);
		mSwHeaderFooterDifferentFirst.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), null);
		boxLayout.addRibbonControl(mSwHeaderFooterDifferentFirst);

		boxLayout.addSeparator(false);

		// Create Header Edit Dropdown Button
		mDdHeaderEdit = DdSheetHeaderFooterOption.createInstance(RibbonControlStyle.PANEL);
		mDdHeaderEdit.isHeader(true);
		mDdHeaderEdit.setListener(this);
		mDdHeaderEdit.setTextResource(R.string.ribbon_word_header_edit);
		mDdHeaderEdit.setIconResource(R.drawable.ribbon_big_ico_edit_header);
		mDdHeaderEdit.setContainerDialogFragment(initDropDownTag());
		mDdHeaderEdit.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdHeaderEdit.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), mListener);
		boxLayout.addRibbonControl(mDdHeaderEdit);

		// Create Footer Edit Dropdown Button
		mDdFooterEdit = DdSheetHeaderFooterOption.createInstance(RibbonControlStyle.PANEL);
		mDdFooterEdit.isHeader(false);
		mDdFooterEdit.setListener(this);
		mDdFooterEdit.setTextResource(R.string.ribbon_word_footer_edit);
		mDdFooterEdit.setIconResource(R.drawable.ribbon_big_ico_edit_footer);
		mDdFooterEdit.setContainerDialogFragment(initDropDownTag());
		mDdFooterEdit.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdFooterEdit.createRibbonControl(mContext, (ViewGroup) boxLayout.getBoxView(), mListener);
		boxLayout.addRibbonControl(mDdFooterEdit);

		// Initial switch states are applied only after all four dropdowns exist, because
		// onCheckedChanged dereferences them.
		mSwHeaderFooterDifferentOddEven.setChecked(mDifferentOddEven);
		mSwHeaderFooterDifferentFirst.setChecked(mDifferentFirst);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	private void initProperty() {
		// A null bundle leaves every field at its previous value and only logs the error.
		Bundle property = mListener.getProperties(mCommand);
		if (property == null) {
			CMLog.e(getClass().toString(), "[initProperty] properties == null");
			return;
		}

		// Keys missing from the bundle fall back to an empty string or false, so the fields stay
		// non-null.
		mOddHeaderLeft = property.getString("odd_header_text_left", "");
		mOddHeaderCenter = property.getString("odd_header_text_center", "");
		mOddHeaderRight = property.getString("odd_header_text_right", "");
		mOddFooterLeft = property.getString("odd_footer_text_left", "");
		mOddFooterCenter = property.getString("odd_footer_text_center", "");
		mOddFooterRight = property.getString("odd_footer_text_right", "");
		mDifferentOddEven = property.getBoolean("diff-odd-even-page", false);
		mDifferentFirst = property.getBoolean("diff-first-page", false);

		mEvenHeaderLeft = property.getString("even_header_text_left", "");
		mEvenHeaderCenter = property.getString("even_header_text_center", "");
		mEvenHeaderRight = property.getString("even_header_text_right", "");
		mEvenFooterLeft = property.getString("even_footer_text_left", "");
		mEvenFooterCenter = property.getString("even_footer_text_center", "");
		mEvenFooterRight = property.getString("even_footer_text_right", "");

		mFirstHeaderLeft = property.getString("first_header_text_left", "");
		mFirstHeaderCenter = property.getString("first_header_text_center", "");
		mFirstHeaderRight = property.getString("first_header_text_right", "");
		mFirstFooterLeft = property.getString("first_footer_text_left", "");
		mFirstFooterCenter = property.getString("first_footer_text_center", "");
		mFirstFooterRight = property.getString("first_footer_text_right", "");
	}

	/**
	 * Text -> Label로 변환
	 */
	private void makeHeaderFooterListTitle(DdSheetHeaderFooterList ddList, String leftText, String centerText, String rightText) {
		// Parts are joined as left, center, right with ", ", skipping empty ones. Example: left
		// "A", center empty, right "C" gives "A", then "A, C". When all three are empty, the
		// localized "none" word in parentheses is shown and the list is marked empty.
		if (ddList == null) return;

		String text = "";
		if (!TextUtils.isEmpty(centerText)) text = convertTextToLabel(centerText);
		if (!TextUtils.isEmpty(leftText))
			text = (TextUtils.isEmpty(text)) ? convertTextToLabel(leftText) : convertTextToLabel(leftText) + ", " + text;
		if (!TextUtils.isEmpty(rightText))
			text = (TextUtils.isEmpty(text)) ? convertTextToLabel(rightText) : text + ", " + convertTextToLabel(rightText);

		if (TextUtils.isEmpty(text)) {
			String none = "(" + mContext.getString(R.string.ribbon_none) + ")";
			ddList.setText(none);
			ddList.isEmpty(true);
		} else {
			ddList.setText(text);
			ddList.isEmpty(false);
		}
	}

	/**
	 * 미리보기 이미지 생성
	 */
	private void makeHeaderFooterPreview(int subType, RibbonButton btn, String leftText, String centerText, String rightText) {
		// Preview size scales with screen density using integer division. Example: densityDpi 480
		// gives width 386*480/100 = 1852 and height 56*480/100 = 268.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		int width = 386 * dm.densityDpi / 100;
		int height = 56 * dm.densityDpi / 100;

		Bundle property = new Bundle();
		property.putInt("sub-type", subType);
		property.putInt("width", width);
		property.putInt("height", height);

		// With all three parts empty no render is requested; the icon is cleared and redrawn at
		// once.
		if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(centerText) && TextUtils.isEmpty(rightText)) {
			btn.setIconDrawable(null);
			btn.updateIconDrawable();
		} else {
			// The texts go out under the first_footer_* keys for both header and footer; sub-type
			// is what tells the two apart.
			property.putString("first_footer_text_left", leftText);
			property.putString("first_footer_text_center", centerText);
			property.putString("first_footer_text_right", rightText);
			property.putInt("density-dpi", dm.densityDpi);

			// Rendering is a two-step exchange: the command produces the image, then the result is
			// read back from the same command's properties.
			mListener.onCommand(CommandClassNames.sheetHeaderFooterPreviewCommandName, property);

			// show
			property = mListener.getProperties(CommandClassNames.sheetHeaderFooterPreviewCommandName);
			Parcelable p = property.getParcelable("first_footer_preview");
			// With no bitmap returned, the button keeps its previous icon. Otherwise the new
			// drawable is only stored here, and callers redraw it with updateIconDrawable.
			if (p == null) return;
			btn.setIconDrawable(new BitmapDrawable(mContext.getResources(), ((Bitmap) p)));
		}
	}

	private void makeLabel() {
		// The map is rebuilt from scratch on each call, so stale values never survive a refresh.
		if (!mLabelConvertMap.isEmpty()) {
			mLabelConvertMap.clear();
		}

		Bundle properties = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName);

		// With no list properties the map stays empty, and convertTextToLabel then leaves
		// placeholders as they are.
		if (properties == null) {
			CMLog.e(getClass().toString(), "[makeTemplate] properties == null");
			return;
		}

		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_page), properties.getString("header_footer_page"));
		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_pages), properties.getString("header_footer_pages"));
		// Date and time are captured when the map is built, so they only change when makeLabel
		// runs again. The date uses the default locale; the time uses US 12-hour format with an
		// AM/PM marker.
		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_date), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_time), new SimpleDateFormat("hh:mm aa", Locale.US).format(new Date()));
		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_book_path), properties.getString("header_footer_book_path"));
		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_book_name), properties.getString("header_footer_book_name"));
		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_sheet_name), properties.getString("header_footer_sheet_name"));
		mLabelConvertMap.put(mContext.getString(R.string.sheet_header_footer_picture), properties.getString("header_footer_picture"));
	}

	@Override
	public void refreshLayoutDropDown(RibbonPanelBox ddLayout) {
		// Same order as in layout: load fields, rebuild labels, then redraw previews and titles
		// that depend on both.
		initProperty();
		makeLabel();

		// Update Ribbon Button State
		makeHeaderFooterPreview(1, mBtnHeaderPreview, mOddHeaderLeft, mOddHeaderCenter, mOddHeaderRight);
		mBtnHeaderPreview.updateIconDrawable();
		makeHeaderFooterListTitle(mDdHeaderList, mOddHeaderLeft, mOddHeaderCenter, mOddHeaderRight);

		makeHeaderFooterPreview(2, mBtnFooterPreview, mOddFooterLeft, mOddFooterCenter, mOddFooterRight);
		mBtnFooterPreview.updateIconDrawable();
		makeHeaderFooterListTitle(mDdFooterList, mOddFooterLeft, mOddFooterCenter, mOddFooterRight);

		// Update Ribbon Control State
		mSwHeaderFooterDifferentOddEven.setChecked(mDifferentOddEven);
		// The switches are updated last, after the previews and titles are redrawn.
		mSwHeaderFooterDifferentFirst.setChecked(mDifferentFirst);
	}

	@Override
	public void onClick(View v) {
		// The switch is flipped from the stored flag rather than from the switch's own state.
		if (mSwHeaderFooterDifferentOddEven.getView() == v) {
			mSwHeaderFooterDifferentOddEven.setChecked(!mDifferentOddEven);
		} else if (mSwHeaderFooterDifferentFirst.getView() == v) {
			mSwHeaderFooterDifferentFirst.setChecked(!mDifferentFirst);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch updates only the flag whose switch raised the event.
		if (mSwHeaderFooterDifferentOddEven.getSwitchCompat() == buttonView) {
			mDifferentOddEven = isChecked;
		}

		if (mSwHeaderFooterDifferentFirst.getSwitchCompat() == buttonView) {
			mDifferentFirst = isChecked;
		}

		// Preset lists apply only to odd-page texts, so they are enabled only when neither option
		// is on. Example: turning on different odd/even pages disables both lists.
		mDdHeaderList.getView().setEnabled(!mDifferentOddEven && !mDifferentFirst);
		mDdFooterList.getView().setEnabled(!mDifferentOddEven && !mDifferentFirst);

		// Both edit dropdowns get both flags so their editing options match the switches.
		mDdHeaderEdit.setDiffOddEvenPage(mDifferentOddEven);
		mDdHeaderEdit.setDiffFirstPage(mDifferentFirst);
		mDdFooterEdit.setDiffOddEvenPage(mDifferentOddEven);
		mDdFooterEdit.setDiffFirstPage(mDifferentFirst);
	}

	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();

		if (mHeaderPreviewTitle != null) {
			mHeaderPreviewTitle.setText(R.string.ribbon_word_header);
		}

		if (mFooterPreviewTitle != null) {
			mFooterPreviewTitle.setText(R.string.ribbon_word_footer);
		}

		// An open dropdown is closed so it can be rebuilt with the new locale: dismissed when
		// hosted on the ribbon bar, popped off the panel stack otherwise.
		if (mIsRibbonBar) dismissDropDown(initDropDownTag());
		else popBackStackDropDown(initDropDownTag());
	}

	@Override
	public Bundle getHeaderFooterBundle() {
		Bundle data = new Bundle();
		data.putString("odd_header_text_left", mOddHeaderLeft);
		data.putString("odd_header_text_center", mOddHeaderCenter);
		data.putString("odd_header_text_right", mOddHeaderRight);
		data.putString("odd_footer_text_left", mOddFooterLeft);
		data.putString("odd_footer_text_center", mOddFooterCenter);
		data.putString("odd_footer_text_right", mOddFooterRight);
		data.putBoolean("diff-odd-even-page", mDifferentOddEven);
		data.putBoolean("diff-first-page", mDifferentFirst);

		data.putString("even_header_text_left", mEvenHeaderLeft);
		data.putString("even_header_text_center", mEvenHeaderCenter);
		data.putString("even_header_text_right", mEvenHeaderRight);
		data.putString("even_footer_text_left", mEvenFooterLeft);
		data.putString("even_footer_text_center", mEvenFooterCenter);
		data.putString("even_footer_text_right", mEvenFooterRight);

		data.putString("first_header_text_left", mFirstHeaderLeft);
		data.putString("first_header_text_center", mFirstHeaderCenter);
		data.putString("first_header_text_right", mFirstHeaderRight);
		data.putString("first_footer_text_left", mFirstFooterLeft);
		data.putString("first_footer_text_center", mFirstFooterCenter);
		data.putString("first_footer_text_right", mFirstFooterRight);

		return data;
	}
}
