/*
 * Builds a dropdown that offers five caption numbering styles and remembers the chosen one as its
 * display string in mNumberFormat. doLayoutDropDown creates one toggle button per entry of
 * mNumTypeStrings, and each button reports to this class's onClick. onClick stores the matching
 * string and writes it into the control's face text. getCurrentNumberType and setCaptionNumberType
 * convert between that string and the numbers 1 to 5, with array index i standing for number i +
 * 1. updateDropDownState reads the same string to mark the matching button when the dropdown is
 * shown.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdWordCaptionFormat extends RibbonDropDown
		implements View.OnClickListener {
	/**
	 * The display strings double as the stored state. Their order fixes the button order in
	 * doLayoutDropDown and the index-to-number mapping (index + 1) in getCurrentNumberType and
	 * setCaptionNumberType, so reordering the array changes all three together.
	 */
	private final String[] mNumTypeStrings = {
			"1, 2, 3, ...",
			"a, b, c, ...",
			"A, B, C, ...",
			"ⅰ, ⅱ, ⅲ, ...",
			"Ⅰ, Ⅱ, Ⅲ, ...",
	};

	private RibbonPanelBox mPanelBox;
	private RibbonToggleButton mTbNumTypeArabic;
	private RibbonToggleButton mTbNumTypeAlphabeticSmall;
	private RibbonToggleButton mTbNumTypeAlphabeticLarge;
	private RibbonToggleButton mTbNumTypeRomanSmall;
	private RibbonToggleButton mTbNumTypeRomanLarge;

	/**
	 * Starts on the arabic entry, so getCurrentNumberType returns 1 before any selection is made.
	 */
	private String mNumberFormat = mNumTypeStrings[0];

	public DdWordCaptionFormat() {
	}

	public DdWordCaptionFormat(RibbonControlStyle style) {
		super(style);
	}

	public static DdWordCaptionFormat createInstance(RibbonControlStyle style) {
		return new DdWordCaptionFormat(style);
	}

	// 1: arabic, 2: alphabetic small, 3: alphabetic large, 4: roman small, 5: roman large
	public int getCurrentNumberType() {

		// Only entries 1 to 4 are tested; arabic or any other string falls through to 1. For
		// example, "A, B, C, ..." equals mNumTypeStrings[2], so the method returns 3.
		int numberType = 1;

		if (mNumberFormat.equals(mNumTypeStrings[1]))
			numberType = 2;
		else if (mNumberFormat.equals(mNumTypeStrings[2]))
			numberType = 3;
		else if (mNumberFormat.equals(mNumTypeStrings[3]))
			numberType = 4;
		else if (mNumberFormat.equals(mNumTypeStrings[4]))
			numberType = 5;

		return numberType;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox target) {
		// Each button is built against the box view, then registered with the box. The panel
		// therefore lists the buttons in the order they are created here.
		mPanelBox = target;

		RibbonControlStyle buttonStyle = RibbonControlStyle.PANEL;

		// No button is preselected here; updateDropDownState sets the highlight when the dropdown
		// is shown.
		mTbNumTypeArabic = RibbonToggleButton.createInstance(buttonStyle);
		mTbNumTypeArabic.setText(mNumTypeStrings[0]);
		mTbNumTypeArabic.setOnClickListener(this);
		mTbNumTypeArabic.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mTbNumTypeArabic);

		mTbNumTypeAlphabeticSmall = RibbonToggleButton.createInstance(buttonStyle);
		mTbNumTypeAlphabeticSmall.setText(mNumTypeStrings[1]);
		mTbNumTypeAlphabeticSmall.setOnClickListener(this);
		mTbNumTypeAlphabeticSmall.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mTbNumTypeAlphabeticSmall);

		mTbNumTypeAlphabeticLarge = RibbonToggleButton.createInstance(buttonStyle);
		mTbNumTypeAlphabeticLarge.setText(mNumTypeStrings[2]);
		mTbNumTypeAlphabeticLarge.setOnClickListener(this);
		mTbNumTypeAlphabeticLarge.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mTbNumTypeAlphabeticLarge);

		mTbNumTypeRomanSmall = RibbonToggleButton.createInstance(buttonStyle);
		mTbNumTypeRomanSmall.setText(mNumTypeStrings[3]);
		mTbNumTypeRomanSmall.setOnClickListener(this);
		mTbNumTypeRomanSmall.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mTbNumTypeRomanSmall);

		mTbNumTypeRomanLarge = RibbonToggleButton.createInstance(buttonStyle);
		mTbNumTypeRomanLarge.setText(mNumTypeStrings[4]);
		mTbNumTypeRomanLarge.setOnClickListener(this);
		mTbNumTypeRomanLarge.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mTbNumTypeRomanLarge);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordWatermarkCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public int initTextResource() { return R.string.ribbon_word_caption_format; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	public void notifyControlDataChanged() {
		// Only the PANEL style looks up the face text view. In other styles the displayed text is
		// left as it was, and the null check covers a layout that lacks ribbonPanelDropDownText.
		if(mRibbonControlStyle == RibbonControlStyle.PANEL)
		{
			AppCompatTextView tvDropdownText = (AppCompatTextView) mRibbonControlView.findViewById(R.id.ribbonPanelDropDownText);
			if(tvDropdownText != null)
			{
				tvDropdownText.setText(mNumberFormat);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The dropdown is popped first. The chosen string is then stored, the face text refreshed
		// and the dismiss listener told.
		popBackStackDropDown(mContainerDialogTag);

		// Buttons are identified by view identity. A view that matches none of the five leaves
		// mNumberFormat unchanged, but the text is still refreshed and the listener still
		// notified.
		if (v == mTbNumTypeArabic.getView())
		{
			mNumberFormat = mNumTypeStrings[0];
		}
		else if (v == mTbNumTypeAlphabeticSmall.getView())
		{
			mNumberFormat = mNumTypeStrings[1];
		}
		else if (v == mTbNumTypeAlphabeticLarge.getView())
		{
			mNumberFormat = mNumTypeStrings[2];
		}
		else if (v == mTbNumTypeRomanSmall.getView())
		{
			mNumberFormat = mNumTypeStrings[3];
		}
		else if (v == mTbNumTypeRomanLarge.getView())
		{
			mNumberFormat = mNumTypeStrings[4];
		}

		notifyControlDataChanged();

		// The dismiss listener is optional; when it is absent the click only updates the text.
		if(mDropDownDismissListener != null)
		{
			mDropDownDismissListener.onDismissRibbonDropDown();
		}
	}

	@Override
	public void onPanelControlClick(View v) {
		// Both the panel and the ribbon click push this dropdown onto the container's stack.
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	public void setCaptionNumberType(int numberType) {
		// Numbers outside 1 to 5 hit no case and keep the current format, yet the text is
		// refreshed anyway.
		switch (numberType)
		{
			case 1:
				mNumberFormat = mNumTypeStrings[0];
				break;
			case 2:
				mNumberFormat = mNumTypeStrings[1];
				break;
			case 3:
				mNumberFormat = mNumTypeStrings[2];
				break;
			case 4:
				mNumberFormat = mNumTypeStrings[3];
				break;
			case 5:
				mNumberFormat = mNumTypeStrings[4];
				break;
		}

		notifyControlDataChanged();
	}

	@Override
	public void updateDropDownState() {
		// The final else makes arabic the fallback highlight. Only setSelected(true) is called
		// here, so this method does not clear other buttons.
		if (mNumberFormat.equals(mNumTypeStrings[1]))
			mTbNumTypeAlphabeticSmall.getView().setSelected(true);
		else if (mNumberFormat.equals(mNumTypeStrings[2]))
			mTbNumTypeAlphabeticLarge.getView().setSelected(true);
		else if (mNumberFormat.equals(mNumTypeStrings[3]))
			mTbNumTypeRomanSmall.getView().setSelected(true);
		else if (mNumberFormat.equals(mNumTypeStrings[4]))
			mTbNumTypeRomanLarge.getView().setSelected(true);
		else
			mTbNumTypeArabic.getView().setSelected(true);
	}
}
