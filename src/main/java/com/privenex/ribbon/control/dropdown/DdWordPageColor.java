/*
 * Builds and runs the page-background drop-down. It holds a color palette, a no-fill toggle, a
 * more-colors panel, a gradient panel unless the doc-type is 10, and gallery and take-picture
 * buttons. A palette click, the no-fill toggle and the more-colors apply each dismiss the
 * drop-down and send the background command at once, with "type" set to "color" or "none". The
 * picture buttons instead send a UI picture command and remember its name in mUiCommand.
 * updateState later checks that command's properties through getUiCommandResult, and once a path
 * comes back it sends an "image" background and dismisses; dismissing or popping back clears
 * mUiCommand and ends the wait.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdWordPageColor extends DdRecentColorDropDown
		implements View.OnClickListener, AdapterView.OnItemClickListener, DropDownPopBackStackListener, DropDownDismissListener {

	/**
	 * Name of the pending picture UI command, or null when no picture pick is awaited.
	 */
	private String mUiCommand = null;

	private RibbonToggleButton mTbWordPageColorNoFill;
	private RibbonButton mBtnWordPageColorGallery;
	private RibbonButton mBtnWordPageColorTakePicture;
	private RibbonColorPalette mCpWordPageColor;

	public DdWordPageColor() {
		super();
	}

	public DdWordPageColor(RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	public static DdWordPageColor createInstance(RibbonControlStyle controlStyle) {
		return new DdWordPageColor(controlStyle);
	}

	/**
	 * Returns the picked image path only if the UI command's properties carry a "type" equal to
	 * this drop-down's command, ignoring case. That is the "type" onClick put in its arguments, so
	 * a result meant for another caller is ignored. Returns null when nothing is pending, there
	 * are no properties, the type differs or no path is set.
	 */
	private String getUiCommandResult() {

		if (mUiCommand == null) {
			return null;
		}

		BaseBundle properties = mListener.getProperties(mUiCommand);

		if (properties == null) {
			return null;
		}

		String type = properties.getString("type");

		if (type != null && type.equalsIgnoreCase(mCommand)) {
			String path = properties.getString("path");

			if (path == null) {
				return null;
			}
			return path;
		}
		return null;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {

		BaseBundle properties = mListener.getProperties(mCommand);
		// With no properties no control is built.
		if (properties == null) {
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// add color-palette
		int[] colorSet = mContext.getResources().getIntArray(R.array.palette_color);

		mCpWordPageColor = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpWordPageColor.setColorSet(colorSet);
		mCpWordPageColor.setOnItemClickListener(this);
		mCpWordPageColor.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mCpWordPageColor);
		parent.addSeparator(false);

		// add no-fill control
		mTbWordPageColorNoFill = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordPageColorNoFill.setOnClickListener(this);
		mTbWordPageColorNoFill.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbWordPageColorNoFill.setTextResource(R.string.ribbon_no_fill);
		mTbWordPageColorNoFill.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mTbWordPageColorNoFill);

		// add more-color control
		DdMoreColors more = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		more.setContainerDialogFragment(initDropDownTag());
		more.setCommand(mCommand);
		more.setPanelStateChangeListener(mPanelStateChangeListener);
		// Dismisses first, then records the color in the recent list and sends it with the same
		// "color" type a palette click uses.
		more.setApplyButtonClickListener(v -> {
			dismissDropDown(initDropDownTag());

			// recent-color
			int selectedColor = more.getSelectedColor();
			addRecentColorList(selectedColor);

			Bundle args = new Bundle();
			args.putString("type", "color");
			args.putInt("color", selectedColor);
			mListener.onCommand(mCommand, args);
		});
		more.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), mListener);
		parent.addRibbonControl(more);

		// A missing "doc-type" defaults to 1, which gets the gradient panel.
		int nDocType = properties.getInt("doc-type", 1);

		// gradient is not offered for doc-type 10
		if (nDocType != 10) {
			DdWordPageColorGradient more2 = DdWordPageColorGradient.createInstance(RibbonControlStyle.PANEL);
			more2.setContainerDialogFragment(initDropDownTag());
			more2.setCommand(mCommand);
			more2.setPanelStateChangeListener(mPanelStateChangeListener);
			more2.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), mListener);
			parent.addRibbonControl(more2);
		}

		parent.addSeparator(false);

		// add gallery control
		mBtnWordPageColorGallery = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnWordPageColorGallery.setOnClickListener(this);
		mBtnWordPageColorGallery.setTextResource(R.string.ribbon_category_tab_contextual_image);
		mBtnWordPageColorGallery.setIconResource(R.drawable.ribbon_big_ico_image);
		mBtnWordPageColorGallery.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mBtnWordPageColorGallery);

		// add take-picture control
		mBtnWordPageColorTakePicture = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnWordPageColorTakePicture.setOnClickListener(this);
		mBtnWordPageColorTakePicture.setTextResource(R.string.ribbon_take_picture);
		mBtnWordPageColorTakePicture.setIconResource(R.drawable.ribbon_big_ico_camera);
		mBtnWordPageColorTakePicture.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mBtnWordPageColorTakePicture);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordPageBackgroundCommandName;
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
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pagecolor;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_page_color;
	}

	/**
	 * Only the no-fill branch dismisses here. The picture branches leave the drop-down open until
	 * updateState sees their result.
	 */
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();

		if (v == mTbWordPageColorNoFill.getView()) {
			dismissDropDown(initDropDownTag());
			args.putString("type", "none");
			mListener.onCommand(mCommand, args);
			return;

		} else if (v == mBtnWordPageColorGallery.getView()) {
			mUiCommand = CommandClassNames.uiWordDesignPictureCommandName;
			// "type" carries this drop-down's command so that getUiCommandResult can recognize its
			// own result; "sub-type" picks gallery or camera.
			args.putString("type", mCommand);
			args.putString("sub-type", "picture");
			mListener.onCommand(mUiCommand, args);
		} else if (v == mBtnWordPageColorTakePicture.getView()) {
			mUiCommand = CommandClassNames.uiWordDesignPictureCommandName;
			args.putString("type", mCommand);
			args.putString("sub-type", "take-picture");
			mListener.onCommand(mUiCommand, args);
		}
	}

	@Override
	public void onDismissRibbonDropDown() {
		mUiCommand = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The palette adapter's items are boxed color ints, and the pick is applied immediately,
		// not held for an apply button.
		dismissDropDown(initDropDownTag());

		Bundle args = new Bundle();
		args.putString("type", "color");
		args.putInt("color", (Integer) parent.getAdapter().getItem(position));

		mListener.onCommand(mCommand, args);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPopBackStackRibbonDropDown() {
		mUiCommand = null;
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {

		mCpWordPageColor.notifyRecentColorPalette(getRecentColorList());

		// Gallery and camera visibility is set again from the B2BConfig flags on every update.
		mBtnWordPageColorGallery.getView().setVisibility(B2BConfig.USE_Gallery() ? View.VISIBLE : View.GONE);
		mBtnWordPageColorTakePicture.getView().setVisibility(B2BConfig.USE_Camera() ? View.VISIBLE : View.GONE);

		BaseBundle properties = mListener.getProperties(mCommand);

		// Null properties leave the selection as it was, but an empty Bundle clears both the
		// palette and no-fill.
		if (properties == null) {
			return;
		} else if (properties.isEmpty()) {
			mCpWordPageColor.clearSelectedItem();
			mTbWordPageColorNoFill.getView().setSelected(false);
			return;
		}

		String type = properties.getString("type");

		// A missing or empty type leaves the controls unchanged.
		if (TextUtils.isEmpty(type)) {
			return;
		}
		switch (type) {
			case "color":
				mCpWordPageColor.setSelectedColor(properties.getInt("color"));
				mTbWordPageColorNoFill.getView().setSelected(false);
				break;
			case "none":
				mCpWordPageColor.clearSelectedItem();
				mTbWordPageColorNoFill.getView().setSelected(true);
				break;
			// Any other type clears both, so neither a palette color nor no-fill shows as
			// selected.
			default:
				mCpWordPageColor.clearSelectedItem();
				mTbWordPageColorNoFill.getView().setSelected(false);
				break;
		}
	}

	/**
	 * Reapplies the current configuration, then checks whether a pending picture pick has produced
	 * a path.
	 */
	@Override
	public void updateState() {

		if (mContext != null) {
			Configuration configuration = mContext.getResources().getConfiguration();
			onConfigurationChanged(configuration);
		}

		if (mListener != null) {
			String path = getUiCommandResult();
			// mUiCommand is cleared before sending, so a later updateState does not send the same
			// image again. The palette and no-fill are cleared because an image background
			// replaces them.
			if (mUiCommand != null && !TextUtils.isEmpty(path)) {
				mUiCommand = null;

				mCpWordPageColor.clearSelectedItem();
				mTbWordPageColorNoFill.getView().setSelected(false);

				Bundle args = new Bundle();
				args.putString("type", "image");
				args.putString("path", path);

				mListener.onCommand(mCommand, args);

				dismissDropDown(initDropDownTag());
			}
		}
	}
}
