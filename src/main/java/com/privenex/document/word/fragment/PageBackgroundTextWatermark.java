/*
 * Lets the user set up a text watermark and hands the choices to the hosting watermark activity.
 * onCreateView builds the view once: it wires the text field, font list, size check boxes, colour
 * panel with its auto button, translucency box and layout radio group, binds localized labels, and
 * then, through updateEngineData, loads the engine's current watermark into those controls when it
 * is a text watermark. The initialization must run before updateEngineData, because that method
 * writes into the fields it sets. When the activity finishes, onFinishData reads the controls back
 * into intent extras.
 */
package com.privenex.document.word.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.CheckImageView;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelMain;
import com.privenex.branovex6.panel.kit.CommonPanelColor;
import com.privenex.branovex6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;

/**
 * Implementing OnFinishDataListener lets the hosting activity call onFinishData to collect this
 * page's result.
 */
public class PageBackgroundTextWatermark extends BaseFragment implements
		PageUserWatermarkActivity.OnFinishDataListener, PageBackgroundInterface.PAGE_BG_WATERMARK_USER_RESULT,
		PageBackgroundInterface.EV_WATERMARK_TYPE {
	private View mView;
	private EditText mWaterMarkEditText;
	private PanelList mFontFaceListView;
	private CheckBox mTranslucentCheckBox;
	private RadioGroup mTextLayoutGroup;
	private CheckBoxGroupManager mCheckBoxGroupManager;
	private CommonPanelColor mTextColorPanel;
	private CheckImageView mTextColorAuto;

	/**
	 * The order here sets the index used by mCheckBoxGroupManager and setTextSizeButton; the first
	 * entry is the auto size, and the other boxes' labels are parsed as integer sizes.
	 */
	private int[] mItemIdList = {
			R.id.text_size_auto, R.id.text_size_02, R.id.text_size_03,
			R.id.text_size_04, R.id.text_size_05, R.id.text_size_06,
			R.id.text_size_07, R.id.text_size_08, R.id.text_size_09,
			R.id.text_size_10, R.id.text_size_11, R.id.text_size_12,
			R.id.text_size_13, R.id.text_size_14, R.id.text_size_15, };

	/**
	 * Parallel to mTextIdList: the view at index i gets the string at index i, so both arrays must
	 * keep the same length and order (12 entries each).
	 */
	private int[] mViewIdList = { R.id.anchor_watermark_text_title,
			R.id.watermark_text_sub_text, R.id.anchor_watermark_font_title,
			R.id.anchor_watermark_size_title, R.id.text_size_auto,
			R.id.anchor_watermark_color_title, R.id.translucent_checkbox,
			R.id.anchor_watermark_layout_title, R.id.watermark_layout_sub_text,
			R.id.layout_diagonal, R.id.layout_horizontal,
			R.id.color_select_auto,
	};

	private int[] mTextIdList = { R.string.dm_text, R.string.dm_text,
			R.string.dm_font, R.string.dm_size, R.string.dm_word_auto,
			R.string.dm_color, R.string.dm_word_page_background_text_translucent,
			R.string.dm_layout, R.string.dm_layout, R.string.dm_word_diagonal,
			R.string.dm_direction_horizontal, R.string.dm_word_auto };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView is cached, so later calls reuse it without reloading engine data, and the user's
		// edits survive while the view is recreated.
		if (mView == null) {
			mView = LayoutInflater.from(getActivity()).inflate(R.layout.word_page_background_text_watermark, null);

			initDataView();
			initResourceLayout();
			// Redraws the auto colour button for the current orientation.
			onScreenChanged(mOrientation);

			updateEngineData();
		}

		// The soft input mode is set on every call, even when the cached view is reused.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		return mView;
	}

	private void initDataView() {
		// font
		initFontFace();

		// color
		initTextColorView();

		initCheckBoxManager();

		// bg text
		mWaterMarkEditText = (EditText) mView.findViewById(R.id.watermark_text_inputfield);
		mTranslucentCheckBox = (CheckBox) mView.findViewById(R.id.translucent_checkbox);
		mTextLayoutGroup = (RadioGroup) mView.findViewById(R.id.layout_radio_group);

		// The input type is the capitalize-sentences flag alone.
		mWaterMarkEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mWaterMarkEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the keyboard once the text field loses focus.
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mWaterMarkEditText.getWindowToken(), 0);
				}
			}
		});
	}

	private void initFontFace() {
		// Both branches load the same list; only the system-font branch also sets the common style
		// type.
		if (B2BConfig.USE_SystemFontList()) {
			mFontFaceListView = (PanelList) mView.findViewById(R.id.fontfaceListView);
			mFontFaceListView.setStyleType(GUIStyleInfo.StyleType.eCOMMON);
			mFontFaceListView.initializeFontFace();
			mFontFaceListView.setSelection(0);
		} else {
			mFontFaceListView = (PanelList) mView.findViewById(R.id.fontfaceListView);
			mFontFaceListView.initializeFontFace();
			mFontFaceListView.setSelection(0);
		}
	}

	private void initTextColorView() {
		mTextColorAuto = (CheckImageView) mView.findViewById(R.id.color_select_auto_button);
		mTextColorPanel = (CommonPanelColor) mView.findViewById(R.id.PageColorSelection);
		mTextColorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));

		// Picking any colour in the panel unchecks auto, so getColor then returns the panel's
		// colour.
		mTextColorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (mTextColorAuto.isChecked()) {
					checkColorAutoButton(false);
				}
				return false;
			}
		});

		// Starting the picker from the fragment sends its result to this fragment's
		// onActivityResult.
		mTextColorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecenctColorPickerListener() {
			@Override
			public void onStartRecentColorPicker(Intent intent, int requestCode) {
				startActivityForResult(intent, requestCode);
			}
		});

		// Auto starts checked; updateEngineData may switch it off when the engine colour is found
		// in the panel.
		checkColorAutoButton(true);
		mTextColorAuto.setUserCheckDisable(false);
		mTextColorAuto.setOnCheckedChangeListener(new CheckImageView.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckImageView checkImage, boolean isChecked) {
				checkColorAutoButton(isChecked);
				if (isChecked) {
					// Checking auto clears the panel selection, so auto and a panel colour are
					// never both shown as chosen.
					mTextColorPanel.clearSelection();
				}
			}
		});
	}

	/**
	 * Rebuilds the button image on each call. It picks the landscape or portrait base bitmap,
	 * makes a mutable RGB_565 copy so a Canvas can draw on it, and, when checked, stretches the
	 * nine-patch highlight over the whole bitmap.
	 */
	private void checkColorAutoButton(boolean isChecked) {
		if (mTextColorAuto == null) {
			return;
		}

		Bitmap colorBtnBmp = null;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			colorBtnBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.color_auto_land)).getBitmap().copy(Bitmap.Config.RGB_565, true);
		} else {
			colorBtnBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.color_auto)).getBitmap().copy(Bitmap.Config.RGB_565, true);
		}

		Canvas canvas = new Canvas(colorBtnBmp);
		Rect buttonrect = new Rect(0, 0, colorBtnBmp.getWidth(), colorBtnBmp.getHeight());

		if (isChecked) {
			Bitmap fillColorBmp = BitmapFactory.decodeResource(getResources(), R.drawable.color_p);
			NinePatch sticker = new NinePatch(fillColorBmp, fillColorBmp.getNinePatchChunk(), "");
			sticker.draw(canvas, buttonrect);
		}

		mTextColorAuto.setImageBitmap(colorBtnBmp);
		mTextColorAuto.setBackgroundResource(0);
		mTextColorAuto.setChecked(isChecked);
	}

	private void initCheckBoxManager() {
		mCheckBoxGroupManager = new CheckBoxGroupManager();
		for (int resId : mItemIdList) {
			mCheckBoxGroupManager.add((CheckBox) mView.findViewById(resId));
		}
	}

	/**
	 * Auto maps to the platform black colour; otherwise the panel's colour is used. Both are
	 * returned as a long for the intent extra.
	 */
	private long getColor() {
		if (mTextColorAuto.isChecked())
			return this.getResources().getColor(android.R.color.black);

		return mTextColorPanel.getColor();
	}

	/**
	 * No selection (-1) falls back to the first font. The list must be the same one
	 * updateEngineData searched, so that the index names the same font: system names, the engine's
	 * names, or mFixFontSet when the engine returns null.
	 */
	private String getFontName() {
		int pos = mFontFaceListView.getSelection();
		if (pos == -1) pos = 0;

		if (B2BConfig.USE_SystemFontList()) {
			String[] fontList = mFontFaceListView.getSystemFontNames();
			if (pos > fontList.length) {
				return fontList[0];
			} else {
				return fontList[pos];
			}
		} else {
			String[] fontList = TextAPI.getInstance().getUseFontNames();
			if (fontList == null) {
				if (pos > mFixFontSet.length) {
					return mFixFontSet[0];
				} else {
					return mFixFontSet[pos];
				}
			}
			if (pos > fontList.length) {
				return fontList[0];
			} else {
				return fontList[pos];
			}
		}
	}

	/**
	 * Fallback font names, used here and in updateEngineData when the engine gives no list.
	 */
	private String[] mFixFontSet = {
			"Times New Roman",
			"Arial",
			"Tahoma",
			"Courier New",
			"Verdana",
			"Gulim",
			"Dotum",
			"Batang",
			"굴림",
			"돋움",
			"바탕",
	};

	/**
	 * Auto yields 0. Otherwise the checked box's label is the size, for example a box labelled
	 * "20" gives 20; a label that is not a number also gives 0.
	 */
	private int getFontSize() {
		CheckBox cb = mCheckBoxGroupManager.getCheckedView();
		if (cb.getId() == R.id.text_size_auto) {
			return 0;
		} else {
			String text = cb.getText().toString();
			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/**
	 * Walks the boxes in mItemIdList order, so auto (the first) is unchecked first, and then the
	 * first box whose label equals value is checked. For example, 36 checks the box labelled "36".
	 * If no label matches, only auto is unchecked.
	 */
	private void setTextSizeButton(int value) {
		for (int nCount = 0; nCount < mItemIdList.length; ++nCount) {
			CheckBox cb = mCheckBoxGroupManager.get(nCount);
			if (cb.getId() == R.id.text_size_auto) {
				mCheckBoxGroupManager.setCheck(nCount, false);
			} else {
				int checkValue = Integer.parseInt(cb.getText().toString());
				if (value == checkValue) {
					mCheckBoxGroupManager.setCheck(nCount, true);
					break;
				}
			}
		}
	}

	/**
	 * Only the horizontal button gives false; diagonal, or no checked button (-1), gives true.
	 */
	private boolean getTextLayout() {
		int id = mTextLayoutGroup.getCheckedRadioButtonId();
		if (id == R.id.layout_horizontal) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * For a watermark of any other type, the controls keep the defaults set during initialization.
	 */
	private void updateEngineData() {
		EV.WATERMARK mark = EvInterface.getInterface().EV().getWatermark();
		// 2: text watermark
		if (mark.nSelector != 2) {
			return;
		}

		mWaterMarkEditText.setText(mark.strText);

		String[] fontList = null;

		if (B2BConfig.USE_SystemFontList()) {
			fontList = mFontFaceListView.getSystemFontNames();
			// The system font list is also told the current font directly, besides the index set
			// below.
			mFontFaceListView.updateCurrentFontFace(mark.strFont);
		} else {
			fontList = TextAPI.getInstance().getUseFontNames();
		}

		if (fontList == null) {
			fontList = mFixFontSet;
		}

		// Case-insensitive search; with no match the selection falls back to index 0.
		int nCount = 0;
		for (; nCount < fontList.length; ++nCount) {
			if (fontList[nCount].equalsIgnoreCase(mark.strFont)) {
				break;
			}
		}
		if (nCount < fontList.length) {
			mFontFaceListView.setSelection(nCount);
		} else {
			mFontFaceListView.setSelection(0);
		}

		mTranslucentCheckBox.setChecked(mark.bSemitransparent);

		// A size of 0 stands for auto and leaves the size buttons untouched.
		if (mark.nTextSize != 0) {
			setTextSizeButton(mark.nTextSize);
		}

		// If the engine colour cannot be set in the panel, the auto button is checked instead.
		if (mTextColorPanel.setColor((int) mark.nColor.nColor, false) == false) {
			checkColorAutoButton(true);
		} else {
			checkColorAutoButton(false);
		}

		if (mark.bLayoutDiagonal) {
			RadioButton diagonalButton = (RadioButton) mTextLayoutGroup.findViewById(R.id.layout_diagonal);
			diagonalButton.setChecked(true);
		} else {
			RadioButton horizontalButton = (RadioButton) mTextLayoutGroup.findViewById(R.id.layout_horizontal);
			horizontalButton.setChecked(true);
		}
	}

	/**
	 * Binds each view in mViewIdList to its string in mTextIdList, then refreshes through the
	 * language manager.
	 */
	public void initResourceLayout() {
		setTextResource(mView, mViewIdList, mTextIdList);
		mLanguageManager.onLocaleChanged();
	}

	/**
	 * Selector 2 marks the result as a text watermark, matching the value updateEngineData
	 * accepts.
	 */
	@Override
	public void onFinishData(Intent intent) {
		// 입력된 값이 있는 경우만 처리한다.
		if (mWaterMarkEditText.getText() == null || mWaterMarkEditText.getText().length() == 0)
			return;

		intent.putExtra("watermark_selector", 2);
		intent.putExtra("watermark_text_string", mWaterMarkEditText.getText().toString());
		intent.putExtra("watermark_text_font", getFontName());
		intent.putExtra("watermark_text_size", getFontSize());
		intent.putExtra("watermark_text_translucent", mTranslucentCheckBox.isChecked());
		// The colour goes in as a long, because getColor returns a long.
		intent.putExtra("watermark_text_color", getColor());
		intent.putExtra("watermark_text_layout", getTextLayout());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 21 is handled. Both extras default to 0, and the recent-colour list is
		// refreshed only when onChangeColorPicker returns true, while the picked colour is applied
		// to the panel in every case.
		switch (requestCode) {
		case 21:
			if (data == null)
				break;

			int mode = data.getIntExtra("color_type", 0);
			int color = data.getIntExtra("color_value", 0);

			if (EditPanelMain.onChangeColorPicker(getActivity(), mode, color)) {
				mTextColorPanel.updateRecentColor();
			}
			mTextColorPanel.setColor(color, true);
			break;
		default:
			break;
		}
	}

	/**
	 * The image variant follows the current resource configuration rather than the argument, and
	 * the checked state is kept.
	 */
	@Override
	public void onScreenChanged(int orientation) {
		if (mTextColorAuto == null)
			return;
		checkColorAutoButton(mTextColorAuto.isChecked());
	}
}
