/*
 * Builds a drop-down with two integer spins, for brightness and contrast, and a reset button, all
 * tied to the image brightness-and-contrast command. Any spin change sends both current values
 * together in one Bundle under "brightness" and "contrast" through mListener.onCommand. The reset
 * button sets both spins and the sent values to zero. updateDropDownState reads the same two keys
 * back from the listener's properties to set the spins. It relies on doLayoutDropDown having
 * created the spins first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;

import unnamed.CommandClassNames;

public class DdPictureBrightnessAndContrast extends RibbonDropDown implements
		View.OnClickListener, RibbonSpin.ValueChangedListener {
	/**
	 * Created in doLayoutDropDown; onValueChanged tells which spin fired by comparing its view
	 * against this spin's view.
	 */
	private RibbonSpin mSpPictureBrightness;
	private RibbonSpin mSpPictureContrast;
	/**
	 * The only control that registers this class as click listener, so onClick does not need to
	 * check which view was clicked.
	 */
	private RibbonButton mBtnPictureReset;

	public DdPictureBrightnessAndContrast() {
	}

	public DdPictureBrightnessAndContrast(RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	public static DdPictureBrightnessAndContrast createInstance(
			RibbonControlStyle controlStyle) {
		return new DdPictureBrightnessAndContrast(controlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox layoutBox) {
		// Brightness
		layoutBox.addSubtitle(mContext.getResources().getString(
				R.string.ribbon_picture_brightness));

		mSpPictureBrightness = RibbonSpin
				.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// Integer list from -100 to 100 in steps of 1; the parseInt calls in onValueChanged depend
		// on these values being whole numbers.
		mSpPictureBrightness.initSpinListProperties(
				RibbonSpinType.SPIN_LIST_DATA_INTEGER, -100.0, 100.0, 1.0);
		// Both spins take the drop-down's own width from initDropDownWidth, 360, so they fill the
		// box.
		mSpPictureBrightness.setSpinWidth(initDropDownWidth());
		mSpPictureBrightness.setValueChangedListener(this);
		mSpPictureBrightness.setIsRibbonBar(mIsRibbonBar);
		mSpPictureBrightness.createRibbonControl(mContext,
				(ViewGroup) layoutBox.getBoxView(), null);
		layoutBox.addRibbonControl(mSpPictureBrightness);

		// Contrast
		layoutBox.addSubtitle(mContext.getResources().getString(
				R.string.ribbon_picture_contrast));

		mSpPictureContrast = RibbonSpin
				.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpPictureContrast.initSpinListProperties(
				RibbonSpinType.SPIN_LIST_DATA_INTEGER, -100.0, 100.0, 1.0);
		mSpPictureContrast.setSpinWidth(initDropDownWidth());
		mSpPictureContrast.setValueChangedListener(this);
		mSpPictureContrast.setIsRibbonBar(mIsRibbonBar);
		mSpPictureContrast.createRibbonControl(mContext,
				(ViewGroup) layoutBox.getBoxView(), null);
		// The extra bottom margin only takes effect once applyCustomMargin runs; it separates the
		// contrast spin from the separator below.
		mSpPictureContrast.setBottomMargin(8);
		mSpPictureContrast.applyCustomMargin();
		layoutBox.addRibbonControl(mSpPictureContrast);

		layoutBox.addSeparator(false);
		{
			// Picture Brightness and Contrast Reset
			mBtnPictureReset = RibbonButton
					.createInstance(RibbonControlStyle.PANEL);
			mBtnPictureReset.setOnClickListener(this);
			mBtnPictureReset
					.setTextResource(R.string.ribbon_picture_brightness_and_contrast_reset);
			mBtnPictureReset.setTextCenterAlign(true);
			mBtnPictureReset.createRibbonControl(mContext,
					(ViewGroup) layoutBox.getBoxView(), null);
			layoutBox.addRibbonControl(mBtnPictureReset);
		}
	}

	@Override
	public String initCommand() {
		return CommandClassNames.imageBrightnessAndContrastCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_image_adjustment;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_picture_brightness_and_contrast;
	}

	/**
	 * Closes the drop-down, moves both spins back to 0, then sends brightness 0 and contrast 0 as
	 * a single command.
	 */
	@Override
	public void onClick(View view) {
		dismissDropDown(initDropDownTag());

		mSpPictureBrightness.setSelectedValue(0.0);
		mSpPictureContrast.setSelectedValue(0.0);

		Bundle data = new Bundle();
		data.putInt("brightness", 0);
		data.putInt("contrast", 0);

		mListener.onCommand(mCommand, data);
	}

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view) {
		createDropDown(view);
	}

	/**
	 * Always sends both values so the command receives a full pair. The changed spin's value comes
	 * from currentValue and the other spin's from its current value. For example, moving
	 * brightness to "15" while contrast shows "-20" sends brightness 15 and contrast -20.
	 */
	@Override
	public void onValueChanged(View view, String currentValue) {
		Bundle sendData = new Bundle();

		if (mSpPictureBrightness.getView() == view) {
			sendData.putInt("brightness", Integer.parseInt(currentValue));
			sendData.putInt("contrast",
					Integer.parseInt(mSpPictureContrast.getCurrentValue()));
		} else if (mSpPictureContrast.getView() == view) {
			sendData.putInt("brightness", Integer.parseInt(mSpPictureBrightness
					.getCurrentValue()));
			sendData.putInt("contrast", Integer.parseInt(currentValue));
		} else {
			return;
		}
		mListener.onCommand(mCommand, sendData);
	}

	/**
	 * A null properties bundle leaves the spins as they are. A missing key falls back to 0 through
	 * getInt's default.
	 */
	@Override
	public void updateDropDownState() {
		BaseBundle pictureProperties = mListener.getProperties(mCommand);

		if (pictureProperties == null) {
			return;
		}

		mSpPictureBrightness.setSelectedValue(pictureProperties.getInt(
				"brightness", 0));
		mSpPictureContrast.setSelectedValue(pictureProperties.getInt(
				"contrast", 0));
	}
}
