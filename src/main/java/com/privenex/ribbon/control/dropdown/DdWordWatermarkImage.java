/*
 * A ribbon drop-down for choosing a picture watermark: gallery and camera buttons ask the listener
 * for a picture, a switch holds the wash-out flag, and five toggle buttons pick one scale, each
 * stored in a field. updateDropDownState copies the current watermark properties into those fields
 * and views, and the apply button, handled by the last branch of onClick, sends type, path,
 * wash-out and scale under this drop-down's command. The image path is read from the picture
 * command's properties when needed and reset after apply, dismissal or back navigation.
 * doLayoutDropDown must run before updateDropDownState or onClick, because both use the controls
 * it creates.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.porting.B2BConfig;

import java.io.File;

import unnamed.CommandClassNames;

public class DdWordWatermarkImage extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DropDownPopBackStackListener, DropDownDismissListener {

	private RibbonButton mBtnWordWatermarkImageGallery;
	private RibbonButton mBtnWordWatermarkImageTakePicture;
	private RibbonSwitch mSwWordWatermarkImageWashOut;
	private RibbonToggleButton mTbWordWatermarkImageScaleAuto;
	private RibbonToggleButton mTbWordWatermarkImageScale500Percent;
	private RibbonToggleButton mTbWordWatermarkImageScale200Percent;
	private RibbonToggleButton mTbWordWatermarkImageScale100Percent;
	private RibbonToggleButton mTbWordWatermarkImageScale50Percent;
	
	/**
	 * Last non-empty path read from the picture command's properties; it is null until first read
	 * and is reset to null after apply, dismissal or back navigation.
	 */
	private String mImagePath = null;
	private boolean mIsImageWashOut = false;
	/**
	 * Selected scale in percent, where 0 means automatic; the toggles only set 0, 500, 200, 100 or
	 * 50, but updateDropDownState can load any int from the properties.
	 */
	private int mImageScale = 0;

	public DdWordWatermarkImage() {
		super();
	}

	public DdWordWatermarkImage(RibbonControlStyle style) {
		super(style);
	}

	public static DdWordWatermarkImage createInstance(RibbonControlStyle style) {
		return new DdWordWatermarkImage(style);
	}

	/**
	 * Only overwrites mImagePath when the picture properties hold a non-empty "path"; a missing or
	 * empty path leaves the previous value in place, which is why the other handlers reset the
	 * field to null.
	 */
	private void getWatermarkImagePath() {
		BaseBundle picture = mListener.getProperties(CommandClassNames.uiWordDesignPictureCommandName);
		if (picture != null) {
			String path = picture.getString("path", "");
			if (path != null && !path.isEmpty()) {
				mImagePath = path;
			}
		}
	}
	
	/**
	 * Selects the one toggle whose value equals mImageScale and deselects the rest; a scale
	 * outside the five values leaves none selected.
	 */
	private void notifyToggleButtonsSelectState() {
		mTbWordWatermarkImageScaleAuto.getView().setSelected(mImageScale == 0);
		mTbWordWatermarkImageScale500Percent.getView().setSelected(mImageScale == 500);
		mTbWordWatermarkImageScale200Percent.getView().setSelected(mImageScale == 200);
		mTbWordWatermarkImageScale100Percent.getView().setSelected(mImageScale == 100);
		mTbWordWatermarkImageScale50Percent.getView().setSelected(mImageScale == 50);
	}

	/**
	 * Apply is enabled when the stored path names an existing file, or when the current watermark
	 * type is "image" whatever the path; for example, type "IMAGE" with no path still enables it,
	 * because the comparison ignores case.
	 */
	private void updateApplyButtonState(String type) {
		getWatermarkImagePath();
		boolean enabled = false;
		if (mImagePath != null && !mImagePath.isEmpty()) {
			enabled = new File(mImagePath).exists();
		}
		enabled = enabled || type.equalsIgnoreCase("image");
		setApplyButtonEnabled(enabled);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		mBtnWordWatermarkImageGallery = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnWordWatermarkImageGallery.setOnClickListener(this);
		mBtnWordWatermarkImageGallery.setTextResource(R.string.ribbon_category_tab_contextual_image);
		mBtnWordWatermarkImageGallery.setIconResource(R.drawable.ribbon_big_ico_image);
		mBtnWordWatermarkImageGallery.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mBtnWordWatermarkImageGallery);
		
		mBtnWordWatermarkImageTakePicture = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnWordWatermarkImageTakePicture.setOnClickListener(this);
		mBtnWordWatermarkImageTakePicture.setTextResource(R.string.ribbon_take_picture);
		mBtnWordWatermarkImageTakePicture.setIconResource(R.drawable.ribbon_big_ico_camera);
		mBtnWordWatermarkImageTakePicture.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mBtnWordWatermarkImageTakePicture);
		
		mSwWordWatermarkImageWashOut = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwWordWatermarkImageWashOut.setOnClickListener(this);
		mSwWordWatermarkImageWashOut.setOnCheckedChangedListener(this);
		mSwWordWatermarkImageWashOut.setTextResource(R.string.ribbon_word_watermark_image_wash_out);
		mSwWordWatermarkImageWashOut.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSwWordWatermarkImageWashOut);
		
		panelBox.addSeparator(false);
		panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_watermark_image_scale));
		
		mTbWordWatermarkImageScaleAuto = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordWatermarkImageScaleAuto.setOnClickListener(this);
		mTbWordWatermarkImageScaleAuto.setTextResource(R.string.ribbon_automatic);
		mTbWordWatermarkImageScaleAuto.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbWordWatermarkImageScaleAuto);
		
		mTbWordWatermarkImageScale500Percent = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordWatermarkImageScale500Percent.setOnClickListener(this);
		mTbWordWatermarkImageScale500Percent.setTextResource(R.string.ribbon_scale_500);
		mTbWordWatermarkImageScale500Percent.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbWordWatermarkImageScale500Percent);
		
		mTbWordWatermarkImageScale200Percent = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordWatermarkImageScale200Percent.setOnClickListener(this);
		mTbWordWatermarkImageScale200Percent.setTextResource(R.string.ribbon_scale_200);
		mTbWordWatermarkImageScale200Percent.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbWordWatermarkImageScale200Percent);
		
		mTbWordWatermarkImageScale100Percent = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordWatermarkImageScale100Percent.setOnClickListener(this);
		mTbWordWatermarkImageScale100Percent.setTextResource(R.string.ribbon_scale_100);
		mTbWordWatermarkImageScale100Percent.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbWordWatermarkImageScale100Percent);
		
		mTbWordWatermarkImageScale50Percent = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordWatermarkImageScale50Percent.setOnClickListener(this);
		mTbWordWatermarkImageScale50Percent.setTextResource(R.string.ribbon_scale_50);
		mTbWordWatermarkImageScale50Percent.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbWordWatermarkImageScale50Percent);
	}

	@Override
	public android.view.View.OnClickListener initApplyButtonClickListener() {
		return this;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordWatermarkCommandName;
	}

	@Override
	public DropDownDismissListener initDropDownDismissListener() {
		return this;
	}

	@Override
	public DropDownPopBackStackListener initDropDownPopBackStackListener() {
		return this;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_watermark_image;
	}

	@Override
	public void onCheckedChanged(CompoundButton pCmdButton, boolean bIsChecked) {
		if (pCmdButton.isPressed()) {
			Bundle bundle = new Bundle();
			
			// The listener receives the inner switch widget, so the comparison uses
			// getSwitchCompat rather than getView.
			if (pCmdButton == mSwWordWatermarkImageWashOut.getSwitchCompat()) {
				mIsImageWashOut = bIsChecked;
				mSwWordWatermarkImageWashOut.getView().setSelected(mIsImageWashOut);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		if (v == mBtnWordWatermarkImageGallery.getView()) {
			// Each source button passes this drop-down's command as "type" plus a "sub-type"
			// naming the source; the chosen path is not returned here and is later read from the
			// picture command's properties.
			bundle.putString("type", mCommand);
			bundle.putString("sub-type", "picture");
			mListener.onCommand(CommandClassNames.uiWordDesignPictureCommandName, bundle);
		} else if (v == mBtnWordWatermarkImageTakePicture.getView()) {
			bundle.putString("type", mCommand);
			bundle.putString("sub-type", "take-picture");
			mListener.onCommand(CommandClassNames.uiWordDesignPictureCommandName, bundle);
		} else if (v == mSwWordWatermarkImageWashOut.getView()) {
			// The new flag is the inverse of the switch view's selected state, and it is then
			// pushed to the switch itself.
			mIsImageWashOut = !mSwWordWatermarkImageWashOut.getView().isSelected();
			mSwWordWatermarkImageWashOut.setChecked(mIsImageWashOut);
		} else if (v == mTbWordWatermarkImageScaleAuto.getView()) {
			mImageScale = 0;
			// After each scale choice the toggles are refreshed, so only the matching one stays
			// highlighted; for example, clicking 200 sets mImageScale to 200 and deselects the
			// other four.
			notifyToggleButtonsSelectState();
		} else if (v == mTbWordWatermarkImageScale500Percent.getView()) {
			mImageScale = 500;
			notifyToggleButtonsSelectState();
		} else if (v == mTbWordWatermarkImageScale200Percent.getView()) {
			mImageScale = 200;
			notifyToggleButtonsSelectState();
		} else if (v == mTbWordWatermarkImageScale100Percent.getView()) {
			mImageScale = 100;
			notifyToggleButtonsSelectState();
		} else if (v == mTbWordWatermarkImageScale50Percent.getView()) {
			mImageScale = 50;
			notifyToggleButtonsSelectState();
		} else {// OK Button
			// Dismisses first, then rereads the path, so a picture picked with the gallery or
			// camera since the drop-down opened is included; if no path was ever read, null is
			// sent as the path.
			dismissDropDown(mContainerDialogTag);
			bundle.putString("type", "image");
			getWatermarkImagePath();
			bundle.putString("path", mImagePath);
			bundle.putBoolean("watermark-image-washout", mIsImageWashOut);
			bundle.putInt("watermark-image-scale", mImageScale);
			mListener.onCommand(mCommand, bundle);
			// Resetting here means the next opening cannot reuse this path when the picture
			// command reports no path.
			mImagePath = null;
		}
	}

	@Override
	public void onDismissRibbonDropDown() {
		// Dismissal discards any path read during this session.
		mImagePath = null;
	}

	@Override
	public void onPanelControlClick(View v) {
		// Both click routes open this drop-down by pushing it onto the drop-down stack.
		pushDropDown(v);
	}

	@Override
	public void onPopBackStackRibbonDropDown() {
		// Going back discards the path in the same way as dismissal.
		mImagePath = null;
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		// The gallery and camera buttons are shown or hidden from the B2BConfig flags each time
		// the state is refreshed.
		mBtnWordWatermarkImageGallery.getView().setVisibility(B2BConfig.USE_Gallery() ? View.VISIBLE : View.GONE);
		mBtnWordWatermarkImageTakePicture.getView().setVisibility(B2BConfig.USE_Camera() ? View.VISIBLE : View.GONE);
		
		BaseBundle properties = mListener.getProperties(mCommand);
		// Without properties for the command, the fields and the apply button keep their previous
		// state.
		if (properties == null) {
			return;
		}
		
		// A missing type reads as "", so apply is then enabled only when a known path names an
		// existing file.
		String type = properties.getString("type", "");
		updateApplyButtonState(type);
		
		// Missing keys read as false and 0, so an absent scale falls through to the automatic
		// toggle.
		mIsImageWashOut = properties.getBoolean("watermark-image-washout");
		mSwWordWatermarkImageWashOut.setChecked(mIsImageWashOut);
		
		mImageScale = properties.getInt("watermark-image-scale");
		// Each case sets only the matching toggle; for example, 200 selects the 200 percent
		// toggle, while an unlisted value such as 75 selects automatic even though mImageScale
		// keeps 75 and apply sends 75.
		switch (mImageScale) {
		case 500:
			mTbWordWatermarkImageScale500Percent.getView().setSelected(true);
			break;
		case 200:
			mTbWordWatermarkImageScale200Percent.getView().setSelected(true);
			break;
		case 100:
			mTbWordWatermarkImageScale100Percent.getView().setSelected(true);
            break;
		case 50:
			mTbWordWatermarkImageScale50Percent.getView().setSelected(true);
			break;
		case 0:
		default:
			// Unknown scales fall back to automatic
			mTbWordWatermarkImageScaleAuto.getView().setSelected(true);
			break;
		}
	}

}
