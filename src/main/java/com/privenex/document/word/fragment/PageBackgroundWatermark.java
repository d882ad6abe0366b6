/*
 * Lets the user pick a page watermark in one of three ways: one of twelve preset text check boxes,
 * a custom image or text watermark returned by a separate activity, or no watermark. onCreateView
 * inflates the layout once, registers the language items, sets up the buttons and check box group,
 * then reads the current watermark from PageBackgroundAPI into mWaterMarkData and checks the
 * matching preset. Check box changes, activity results and the delete button all edit that one
 * shared mWaterMarkData object, and onSettingData hands it back to PageBackgroundAPI.
 * mWaterMarkData stays null until onCreateView has run.
 */
package com.privenex.document.word.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.document.word.functions.LanguageChangeManager.LanguageItem;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class PageBackgroundWatermark extends BaseFragment implements
		PageBackgroundActivity.OnGetDataInterface, EvBaseE.BaseActivityEventType,
		CheckBoxGroupManager.OnCheckedChangeListener, PageBackgroundInterface.EV_WATERMARK_TYPE,
        PageBackgroundInterface.PAGE_BG_WATERMARK_USER_RESULT {

    /**
     * Text and layout flag of one preset text watermark; the string behind nStringId becomes the
     * watermark text.
     */
    public class WaterMarkStyle {
        public int nStringId;
        public boolean bLayoutDiagonal;

        public WaterMarkStyle(int nStringId, boolean bLayoutDiagonal) {
            this.nStringId = nStringId;
            this.bLayoutDiagonal = bLayoutDiagonal;
        }
    }

	/**
	 * Font that setDefaultStyle writes and that checkDefaultWatermark requires, ignoring case,
	 * before it treats a watermark as a preset.
	 */
	private final String DEFAULT_FONT = "Times New Roman";
	/**
	 * Color that presets use; a current watermark with any other nColor is never matched to a
	 * preset.
	 */
	private final long DEFAULT_COLOR = 0xFFC0C0C0;

    /**
     * Each preset text appears twice, once with bLayoutDiagonal true and once false;
     * setDefaultStyle and checkDefaultWatermark index this array by the same position as the check
     * box in mItemViewIdList.
     */
    private WaterMarkStyle[] mStyleList = {
            new WaterMarkStyle(R.string.dm_word_watermark_style_01, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_01, false),
            new WaterMarkStyle(R.string.dm_word_pagebackground_urgency_title, true),
            new WaterMarkStyle(R.string.dm_word_pagebackground_urgency_title, false),
            new WaterMarkStyle(R.string.dm_word_pagebackground_restricted_title, true),
            new WaterMarkStyle(R.string.dm_word_pagebackground_restricted_title, false),
            new WaterMarkStyle(R.string.dm_word_watermark_style_04, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_04, false),
            new WaterMarkStyle(R.string.dm_word_watermark_style_05, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_05, false),
            new WaterMarkStyle(R.string.dm_word_watermark_style_06, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_06, false)
    };

    /**
     * Check box ids of the preset items; position i here pairs with entry i of mItemTextIdList,
     * mItemImageResourceIdList and, through onCheckedChanged, mStyleList.
     */
    private int[] mItemViewIdList = {
        R.id.water_mark_urgency_01,
        R.id.water_mark_urgency_02,
        R.id.water_mark_urgency_03,
        R.id.water_mark_urgency_04,

        R.id.water_mark_restricted_01,
        R.id.water_mark_restricted_02,
        R.id.water_mark_restricted_03,
        R.id.water_mark_restricted_04,

        R.id.water_mark_sample_01,
        R.id.water_mark_sample_02,
        R.id.water_mark_sample_03,
        R.id.water_mark_sample_04,
    };

    private int[] mItemTextIdList = {
        R.string.dm_word_pagebackground_urgency_01,
        R.string.dm_word_pagebackground_urgency_02,
        R.string.dm_word_pagebackground_urgency_03,
        R.string.dm_word_pagebackground_urgency_04,

        R.string.dm_word_pagebackground_restricted_01,
        R.string.dm_word_pagebackground_restricted_02,
        R.string.dm_word_pagebackground_restricted_03,
        R.string.dm_word_pagebackground_restricted_04,

        R.string.dm_word_pagebackground_sample_01,
        R.string.dm_word_pagebackground_sample_02,
        R.string.dm_word_pagebackground_sample_03,
        R.string.dm_word_pagebackground_sample_04
    };

    /**
     * Drawable selectors registered for each preset view in initResourceLayout, in mItemViewIdList
     * order.
     */
    private int[] mItemImageResourceIdList = {
            R.drawable.pagebackground_watermark_urgency_01_selector,
            R.drawable.pagebackground_watermark_urgency_02_selector,
            R.drawable.pagebackground_watermark_urgency_03_selector,
            R.drawable.pagebackground_watermark_urgency_04_selector,

            R.drawable.pagebackground_watermark_restricted_01_selector,
            R.drawable.pagebackground_watermark_restricted_02_selector,
            R.drawable.pagebackground_watermark_restricted_03_selector,
            R.drawable.pagebackground_watermark_restricted_04_selector,

            R.drawable.pagebackground_watermark_sample_01_selector,
            R.drawable.pagebackground_watermark_sample_02_selector,
            R.drawable.pagebackground_watermark_sample_03_selector,
            R.drawable.pagebackground_watermark_sample_04_selector
    };

	/**
	 * View ids paired by position with the label resources in mTextIdList for setTextResource:
	 * three section anchors and the two buttons.
	 */
	private int[] mViewIdList = {
			R.id.anchor_pagebackground_urgency,
			R.id.anchor_pagebackground_restricted,
			R.id.anchor_pagebackground_sample,
			R.id.user_watermark,
			R.id.delete_watermark		
	};
	
	private int[] mTextIdList = {
			R.string.dm_word_pagebackground_urgency_title,
			R.string.dm_word_pagebackground_restricted_title,
			R.string.dm_word_pagebackground_sample_title,
			R.string.dm_custom,
			R.string.dm_word_pagebackground_watermark_delete
	};
	
	/**
	 * Spacer views between the preset items; updateButtonView rewrites their layout params.
	 */
	private int[] mSpaceIdList = {
			R.id.space_01,
			R.id.space_02,
			R.id.space_03,

			R.id.space_04,
			R.id.space_05,
			R.id.space_06,

			R.id.space_07,
			R.id.space_08,
			R.id.space_09,
	};

    /**
     * Parcelable wrapper around an EV.WATERMARK, so a watermark can travel in an Intent or Bundle.
     * Every new instance starts from the engine's current watermark via IGetWatermark; the Parcel
     * constructor then overwrites those fields.
     */
    public static class WaterMarkData implements Parcelable {
        public EV.WATERMARK mData = EvInterface.getInterface().IGetWatermark();

        public WaterMarkData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that readFromParcel reads back exactly, so
            // adding or reordering a field means changing both methods. Booleans go as one byte, 1
            // for true.
            dest.writeInt(mData.nSelector);
            dest.writeString(mData.strImagePath);
            dest.writeInt(mData.nScale);
            dest.writeByte((byte) (mData.bWashout ? 1 : 0));
            dest.writeString(mData.strText);
            dest.writeString(mData.strFont);
            dest.writeInt(mData.nTextSize);
            // The color is cast to int before writing, so only the int range crosses the parcel.
            dest.writeInt((int)mData.nColor.nColor);
            dest.writeByte((byte) (mData.bSemitransparent ? 1 : 0));
            dest.writeByte((byte) (mData.bLayoutDiagonal ? 1 : 0));
        }

        /**
         * Reads in the same order writeToParcel wrote; any byte other than 1 reads as false.
         */
        public void readFromParcel(Parcel in) {
            mData.nSelector = in.readInt();
            mData.strImagePath = in.readString();
            mData.nScale = in.readInt();
            mData.bWashout = (in.readByte() == 1);
            mData.strText = in.readString();
            mData.strFont = in.readString();
            mData.nTextSize = in.readInt();
            mData.nColor.nColor = in.readInt();
            mData.bSemitransparent = (in.readByte() == 1);
            mData.bLayoutDiagonal = (in.readByte() == 1);
        }

        public static final Parcelable.Creator<WaterMarkData> CREATOR = new Parcelable.Creator<WaterMarkData>() {
            public WaterMarkData createFromParcel(Parcel in) {
                return new WaterMarkData(in);
            }

            public WaterMarkData[] newArray(int size) {
                return new WaterMarkData[size];
            }
        };

        /**
         * The field initializer runs before this body, so mData is first loaded from the engine
         * and then replaced by the parcel values.
         */
        public WaterMarkData(Parcel in) {
            readFromParcel(in);
        }
    }
	
	/**
	 * Filled in initResourceLayout; the constructor sizes it to mSpaceIdList.
	 */
	private View[] mSpaceViewList;

	private View mView;

    private LinearLayout mButtonLayout;
    private Button mBtnUserWaterMark;
    private Button mBtnDeleteWaterMark;

	/**
	 * The watermark being edited. It is loaded in onCreateView, changed in place by presets,
	 * custom results and delete, and sent by onSettingData.
	 */
	private PageBackgroundAPI.WaterMarkInfo mWaterMarkData;
    private CheckBoxGroupManager mCheckBoxGroupManager;
	
	public PageBackgroundWatermark() {
		mSpaceViewList = new View[mSpaceIdList.length];
	}

    /**
     * Checks the preset item that matches the current watermark, if it is one of the default styles.
     */
    private void checkDefaultWatermark() {
        // Only a text watermark in the default font and color, with bSemitransparent set, can be a
        // preset; anything else returns with nothing checked.
        if (mWaterMarkData.oType != PageBackgroundAPI.WATERMARK_TYPE.TEXT) {
            return;
        }
        if (mWaterMarkData.szFont.equalsIgnoreCase(DEFAULT_FONT) == false) {
            return;
        }
        if (mWaterMarkData.nColor != DEFAULT_COLOR) {
            return;
        }
        if (mWaterMarkData.bSemitransparent == false) {
            return;
        }

        // Finds the first style whose layout flag matches and whose string in the current locale
        // equals the text, ignoring case. For example, a diagonal watermark whose text equals the
        // style_01 string matches index 0, and the non-diagonal one matches index 1.
        int nIndex = 0;
        for (; nIndex < mStyleList.length; nIndex++) {
            if (mWaterMarkData.bLayoutDiagonal == mStyleList[nIndex].bLayoutDiagonal
                    && mWaterMarkData.szText.equalsIgnoreCase(getResources().getString(mStyleList[nIndex].nStringId))) {
                break;
            }
        }
        // No match means custom text, so no box is checked.
        if (nIndex >= mStyleList.length) {
            return;
        }

        // The group holds the boxes in mItemViewIdList order, so this index selects the box at the
        // same position.
        mCheckBoxGroupManager.setCheck(nIndex, true);
    }

    private void clearCheckGroup() {
        mCheckBoxGroupManager.clearCheck();
    }

    /**
     * Removes the watermark and clears the preset selection.
     */
    private void clearWaterMark() {
        // Only the type changes; the other fields keep their previous values.
        mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.NONE;
        // The group is created in onCreateView, so this check covers calls made before
        // initCheckBoxManager has run.
        if (mCheckBoxGroupManager != null) {
            mCheckBoxGroupManager.clearCheck();
        }
    }

    /**
     * Sets up the custom and delete buttons.
     */
    private void initButtonLayout() {
        mButtonLayout = (LinearLayout) mView.findViewById(R.id.button_layout);
        mBtnUserWaterMark = (Button) mView.findViewById(R.id.user_watermark);
        mBtnDeleteWaterMark = (Button) mView.findViewById(R.id.delete_watermark);

        mBtnUserWaterMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartUserWatermarkActivity();
            }
        });

        mBtnDeleteWaterMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete applies at once: the type becomes NONE, and onSettingData sends the data
                // straight to PageBackgroundAPI.
                clearWaterMark();
                onSettingData();
            }
        });

        // Lays out the buttons for the orientation at creation time; later changes arrive through
        // onScreenChanged.
        updateButtonView(getResources().getConfiguration().orientation);
    }

    /**
     * Groups the preset check boxes.
     */
    private void initCheckBoxManager() {
        mCheckBoxGroupManager = new CheckBoxGroupManager();
        // Adds the boxes in mItemViewIdList order, which is the index checkDefaultWatermark passes
        // to setCheck.
        for (int nViewId : mItemViewIdList) {
            mCheckBoxGroupManager.add((CheckBox) mView.findViewById(nViewId));
        }
        mCheckBoxGroupManager.setOnCheckedChangeListener(this);
        mCheckBoxGroupManager.setCheckToggle(false);
    }

    /**
     * Registers the text and image resources of the preset items and the layout spaces.
     */
    private void initResourceLayout() {
        for (int i = 0; i < mItemViewIdList.length; i++) {
            TextView textView = (TextView) mView.findViewById(mItemViewIdList[i]);
            int nTextId = mItemTextIdList[i];
            int nImageResource = mItemImageResourceIdList[i];
            // Each preset view is registered twice with the language manager, once with its text
            // resource and once with its drawable.
            LanguageItem originalTextItem = new LanguageItem(1, textView, nTextId);
            LanguageItem imageTextItem = new LanguageItem(2, textView, nImageResource);

            mLanguageManager.add(originalTextItem);
            mLanguageManager.add(imageTextItem);
        }

		for (int i = 0; i < mSpaceIdList.length; i++) {
			mSpaceViewList[i] = mView.findViewById(mSpaceIdList[i]);
		}

        // Labels the anchors and buttons from the paired arrays mViewIdList and mTextIdList.
        setTextResource(mView, mViewIdList, mTextIdList);
        mLanguageManager.onLocaleChanged();
	}

	private void parserImageWaterMark(Intent data) {		
		// Image fields come from the custom screen's extras; missing extras give a null path,
		// scale 0 and no washout.
		mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.IMAGE;
		mWaterMarkData.szImgPath = data.getStringExtra("watermark_image_path");
		mWaterMarkData.nScale = data.getIntExtra("watermark_image_scale", 0);
		mWaterMarkData.bWashout = data.getBooleanExtra("watermark_image_faintly", false);
        // A custom watermark is not a preset, so any checked preset is unchecked.
        clearCheckGroup();
	}
	
	private void parserTextWaterMark(Intent data) {	
		mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
		// Missing extras give null text and font, size 0, color 0, not translucent, and
		// bLayoutDiagonal true.
		mWaterMarkData.szText = data.getStringExtra("watermark_text_string");
		mWaterMarkData.szFont = data.getStringExtra("watermark_text_font");
		mWaterMarkData.nTextSize = data.getIntExtra("watermark_text_size", 0);
		mWaterMarkData.bSemitransparent = data.getBooleanExtra("watermark_text_translucent", false);
		mWaterMarkData.nColor = data.getLongExtra("watermark_text_color", 0);
		mWaterMarkData.bLayoutDiagonal = data.getBooleanExtra("watermark_text_layout", true);
        clearCheckGroup();
	}

    /**
     * Applies the preset text watermark style at the given index.
     * @param nIndex
     */
    private void setDefaultStyle(int nIndex) {
        if (nIndex > mStyleList.length) {
            return;
        }

        // Writes the preset as a text watermark with the fixed font, color and translucency that
        // checkDefaultWatermark later tests for; the text size is set to 0.
        WaterMarkStyle data = mStyleList[nIndex];

        mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
        // The text is read in the current locale, so the stored text follows the UI language at
        // the time of the click.
        mWaterMarkData.szText = getResources().getString(data.nStringId);
        mWaterMarkData.nTextSize = 0;
        mWaterMarkData.szFont = DEFAULT_FONT;
        mWaterMarkData.nColor = DEFAULT_COLOR;
        mWaterMarkData.bSemitransparent = true;
        mWaterMarkData.bLayoutDiagonal = data.bLayoutDiagonal;
    }

    /**
     * Lays the buttons and spaces out for the given screen orientation.
     * @param nOrientation
     */
    @SuppressLint("NewApi")
    private void updateButtonView(int nOrientation) {
        // Keep the layout unchanged in multi-window mode
        if (Utils.isAboveN() && getActivity().isInMultiWindowMode()) {
            return;
        }

        // In landscape the buttons share one row with width 0, and land_space is shown instead of
        // port_space.
        if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
            mButtonLayout.setGravity(Gravity.CENTER_VERTICAL);

            mBtnUserWaterMark.getLayoutParams().width = 0;
            mBtnDeleteWaterMark.getLayoutParams().width = 0;
            mButtonLayout.findViewById(R.id.port_space).setVisibility(View.GONE);
            mButtonLayout.findViewById(R.id.land_space).setVisibility(View.VISIBLE);
            // Both orientations give each spacer width 0 and weight 1, so the spacers split the
            // free width equally.
            for (View v : mSpaceViewList) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                v.setLayoutParams(params);
            }
        } else {
            // In portrait the buttons stack vertically and each fills the full width.
            mButtonLayout.setOrientation(LinearLayout.VERTICAL);
            mButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            mBtnUserWaterMark.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mBtnDeleteWaterMark.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mButtonLayout.findViewById(R.id.port_space).setVisibility(View.VISIBLE);
            mButtonLayout.findViewById(R.id.land_space).setVisibility(View.GONE);
            for (View v : mSpaceViewList) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                v.setLayoutParams(params);
            }
        }
    }

    /**
     * Unchecks all preset check boxes.
     */
    public void clearCheck() {
        // Sets each CheckBox view directly rather than going through mCheckBoxGroupManager as
        // clearCheckGroup does.
        for (int nViewId : mItemViewIdList) {
            CheckBox checkBox = (CheckBox) mView.findViewById(nViewId);
            checkBox.setChecked(false);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results leave mWaterMarkData untouched.
		if( resultCode != Activity.RESULT_OK ) 
			return;
		
		switch( requestCode )
		{
		// result of the custom watermark screen
		case 68:
			// The selector picks the kind of result: 0 removes the watermark, 1 reads an image, 2
			// reads text, and other values change nothing. A missing extra reads as 0 and so
			// removes it. None of these sends the data; that waits for onSettingData.
			switch( data.getIntExtra( "watermark_selector", 0 ) )
			{
			case 0:
				clearWaterMark();
                clearCheck();
				break;
			case 1:
				parserImageWaterMark( data );
				break;
			case 2:
				parserTextWaterMark( data );
				break;
			}
			
			break;
		}	
	}
	
	@Override
	public void onCheckedChanged(CheckBoxGroupManager group, int checkedId, int status) {
        // Maps the changed view id back to its position in mItemViewIdList; ids not in the list
        // are ignored. For example, water_mark_urgency_01 gives index 0 and so applies
        // mStyleList[0].
        int nIndex = 0;
        for(; nIndex < mItemViewIdList.length; nIndex++) {
            if (mItemViewIdList[nIndex] == checkedId) {
                break;
            }
        }
        if (nIndex >= mItemViewIdList.length) {
            return;
        }
        setDefaultStyle(nIndex);
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated only once and kept, so a repeated onCreateView returns the same view
            // without re-running the init steps or re-reading the engine.
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.word_page_background_watermark, null);

            initResourceLayout();
            initButtonLayout();
            initCheckBoxManager();

            // Read after the check box group exists, because checkDefaultWatermark needs both.
            mWaterMarkData = PageBackgroundAPI.getInstance().getWaterMarkInfo();

            checkDefaultWatermark();
        }
		return mView;
	}
	
	@Override
	public void onScreenChanged(int nOrientation) {
        updateButtonView(nOrientation);
	}
	
	@Override
	public void onSettingData() {
        // Sends the whole edited watermark to the engine API; the delete button calls this
        // directly.
        PageBackgroundAPI.getInstance().setWaterMark(mWaterMarkData);
	}

	/**
	 * Opens the custom watermark screen.
	 */
	public void onStartUserWatermarkActivity() {	
		Intent intent = new Intent(getActivity(), PageUserWatermarkActivity.class);
	   	// Forwards the host activity's INTCMD extra, or -1 if it has none, plus the current
	   	// watermark type as its enum ordinal.
	   	intent.putExtra("INTCMD", getActivity().getIntent().getIntExtra("INTCMD", -1));
        intent.putExtra("WATER_MARK_SELECTOR", mWaterMarkData.oType.ordinal());
        startActivityForResult( intent, 68 );
	}
}
