/*
 * Shows the text editor's preferences (six font-size buttons and an encoding list) and returns the
 * chosen values to the caller. onCreate runs setContentView, setDisplayType, initControls,
 * setEventListener and setValueFromIntent in that order. setValueFromIntent depends on the font
 * list, the adapter and m_utf8index, which initControls builds. The current choices live in
 * m_nFontSize and m_nEncoding, and the adapter reads m_nEncoding on every redraw. Done puts them
 * into the result intent with RESULT_OK and finishes; encoding clicks are refused with a dialog
 * while the caller's "changed" flag is set.
 */
package com.privenex.document.text.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;
import com.privenex.util.text.CharsetDetector;

import e.b.i0;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PreferencesActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag {
	
	/**
	 * Encoding Adapter
	 */
	public class EncodingAdapter extends ArrayAdapter<String> {
		
		private final int FIRST_ITEM 		= 0;
		
		private int adapterType;
		/**
		 * Right padding in pixels for the selected row, leaving room for the check icon; 42.88dp
		 * is converted to pixels once, at construction.
		 */
		private int Encodingchecksize;
		/**
		 * adapterType 0 is the only value for which getView draws the selection and onItemClick
		 * accepts a click; initControls always passes 0.
		 */
		public EncodingAdapter(Context context, int textViewResourceId, String[] items, int adapterType){
			super(context, textViewResourceId, items);
			this.adapterType = adapterType;
			Encodingchecksize = (int)Utils.dipToPixel(getContext(), 42.88f);
		}
		
		public class ViewHolder {
			public TextView tvEncodingItem;
			public ImageView ivCheckIcon;

			private ViewHolder() {}
		}
		public int getAdapterType(){
			return adapterType;
		}
		
		@Override
		public @i0 View getView(int position, View convertView, @i0 ViewGroup parent) {
			View view = convertView;
			 ViewHolder holder;
			 if(view == null){
				 LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 view = vi.inflate(R.layout.te_encodinglist_row, null);
				 holder = new ViewHolder();
				 holder.tvEncodingItem = (TextView)view.findViewById(R.id.tvEncodingItem);
				 holder.ivCheckIcon = (ImageView)view.findViewById(R.id.ivCheckIcon);
				 view.setTag(holder);
			 } else {
				 holder = (ViewHolder) view.getTag();
			 }
			 final String encoding = (String)getItem(position);
			 holder.tvEncodingItem.setText(encoding);
			
			 if (getAdapterType() == 0) {
				 holder.tvEncodingItem.setSelected((position == m_nEncoding));
				 
				 if(holder.tvEncodingItem.isSelected()) {
					 holder.ivCheckIcon.setSelected(true);
					 holder.tvEncodingItem.setPadding(0, 0, Encodingchecksize, 0);
				 }
			 }
			
			
			 // Runs for any adapter type so that a recycled view that last showed the selected row
			 // loses its check mark.
			 if (position != m_nEncoding) {
				 holder.ivCheckIcon.setSelected(false);	 
			 }	
			
			setBackgroundResource(position, view);

			 return view;
		}
		
		/**
		 * With a single-item list, position 0 is both first and last; the first branch wins, so
		 * that row gets the top selector.
		 */
		private void setBackgroundResource(int position, View targetView) {

			final int LAST_ITEM_POSITION = getCount() - 1;

			if (position == FIRST_ITEM) {
				targetView.setBackgroundResource(R.drawable.cm_selection_list_top_selector);
			} else if (position == LAST_ITEM_POSITION) {
				targetView.setBackgroundResource(R.drawable.cm_selection_list_bottom_selector);
			} else {
				targetView.setBackgroundResource(R.drawable.cm_selection_list_middle_selector);
			}
		}
	};
	
	
    private LinearLayout 	m_llActionBar;
    private LinearLayout	m_llDivider;
    private TextView 		m_tvTitle;
	private TextView 		m_tvEncoding;
	private TextView 		m_tvFontsize;
	private ImageView 		m_btnDone;
	private ListView 		m_lvEncoding;
	private EncodingAdapter m_EncodingAdapter;
	/**
	 * Holds the point size itself (8, 9, 10, 12, 14 or 16 from the buttons), not the button index.
	 */
	private int 			m_nFontSize;
	/**
	 * Position in the encoding list: 0 is the auto-detect row, and position i >= 1 shows
	 * supportedCharsetList.get(i - 1).
	 */
	private int 			m_nEncoding;
	private int 			m_nTheme;
	private ColorStateList 	m_encodingTextColor;

    private TextView 		m_tvFont1;
    private TextView 		m_tvFont2;
    private TextView 		m_tvFont3;
    private TextView 		m_tvFont4;
    private TextView 		m_tvFont5;
    private TextView 		m_tvFont6;

    private ArrayList<TextView> m_FontsizeList;
    /**
     * 1 when the longer screen side exceeds 800 pixels, otherwise 0.
     */
    private int m_displayType;
    /**
     * Set in initControls to the index in the full detectable-charset array of the last supported
     * name containing "utf-8", plus one for the auto-detect row. It is used when the intent
     * carries a "UTF-8" extra.
     */
    private int m_utf8index = 0;

	/**
	 * Taken from the intent's "changed" extra; while true, onItemClick shows showNeedSaveFileMsg
	 * instead of changing the encoding.
	 */
	private boolean m_bIsChanged = false;

	private PreferencesActivity m_Activity;

	/**
	 * Non-null while the encoding dialog is open, so onLocaleChanged can rebuild it; only the OK
	 * handler clears it.
	 */
	private AlertDialog m_needSaveAlertDialog = null;

	/**
	 * Consumes long presses on the Done button alone and shows its tooltip; other views return
	 * false so default handling continues.
	 */
	public View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (v.getId() == R.id.btnDone) {
				TooltipUtil.showActionBarToolTip(m_Activity, m_llActionBar, m_btnDone, R.string.cm_btn_done);
				return true;
			}
			return false;
		}
	};

	/**
	 * Called from onCreate and again from onConfigurationChanged. setContentView is not repeated,
	 * so findViewById returns the same views and any listeners and selected states already set on
	 * them remain. Each call creates a new font list and a new adapter, and the adapter redraws
	 * from m_nEncoding, so the selection survives.
	 */
	private void initControls() {
		m_llActionBar =  (LinearLayout) findViewById(R.id.llActionBar);
		m_llDivider =  (LinearLayout) findViewById(R.id.llDivider);
		
		m_btnDone = (ImageView)findViewById(R.id.btnDone);
		m_tvTitle = (TextView)findViewById(R.id.tvTitle);
		m_tvFontsize = (TextView)findViewById(R.id.tv_te_Preference_fontsize);
		m_tvEncoding = (TextView)findViewById(R.id.tv_te_preferences_Encoding);
		m_lvEncoding = (ListView)findViewById(R.id.lvEncoding);
		
        m_tvFont1 = (TextView)findViewById(R.id.tv_fontsize1);
        m_tvFont2 = (TextView)findViewById(R.id.tv_fontsize2);
        m_tvFont3 = (TextView)findViewById(R.id.tv_fontsize3);
        m_tvFont4 = (TextView)findViewById(R.id.tv_fontsize4);
	    m_tvFont5 = (TextView)findViewById(R.id.tv_fontsize5);
        m_tvFont6 = (TextView)findViewById(R.id.tv_fontsize6);

        m_btnDone.setContentDescription(getString(R.string.cm_btn_done));
        m_btnDone.setOnLongClickListener(mActionBarLongClickListener);
		m_FontsizeList = new ArrayList<TextView>();
		m_FontsizeList.add(m_tvFont1);
		m_FontsizeList.add(m_tvFont2);
		m_FontsizeList.add(m_tvFont3);
		m_FontsizeList.add(m_tvFont4);
		m_FontsizeList.add(m_tvFont5);
		m_FontsizeList.add(m_tvFont6);

		// Only the labels change; onClick still stores 8 to 16, so the value returned can differ
		// from the label shown.
		if (B2BConfig.USE_CheckTxtFontSize()) {
			m_tvFont1.setText("12");
			m_tvFont2.setText("13");
			m_tvFont3.setText("14");
			m_tvFont4.setText("16");
			m_tvFont5.setText("18");
			m_tvFont6.setText("20");
		}

		// Example: detectable [A, UTF-8, B], all supported, gives the list [auto-detect, A, UTF-8,
		// B] and m_utf8index 2.
		String encoding[] = CharsetDetector.getAllDetectableCharsets();
		List<String> supportedCharsetList = new ArrayList<String>();
		for(int i=0; i < encoding.length  ; i++) {
			if( Charset.isSupported( encoding[i] ) ) {
				supportedCharsetList.add( encoding[i] );
				if (encoding[i].toLowerCase().contains("utf-8")) {
					m_utf8index = i + 1;
				}
			}
		}

		// One slot more than the supported charsets, for the auto-detect entry at index 0.
		int nEncoddingList = supportedCharsetList.size() + 1;
		int autoDetectString = 0;
		String[] EncodingList = new String[nEncoddingList];

		EncodingList[autoDetectString] = getString(R.string.string_text_editor_encoding_auto_detect);

		for(int i=1 ; i<nEncoddingList ; i++) {
			EncodingList[i] = (String)supportedCharsetList.get(i-1);
		}

		m_EncodingAdapter = new EncodingAdapter(this, android.R.layout.simple_list_item_1, EncodingList, 0);
		m_lvEncoding.setAdapter(m_EncodingAdapter);

		// The rows draw their own top, middle and bottom backgrounds, so the list divider and the
		// selector are hidden.
		m_lvEncoding.setDividerHeight(0);
		m_lvEncoding.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//Encoding Text Color setting
		m_encodingTextColor = getResources().getColorStateList(R.color.btn_selection_tcolor_selector);
		
		if(B2BConfig.USE_CustomizingUI()){
			setTextPreferencesCustomUI();
		}
	}

	/**
	 * Example: 720x1280 pixels gives a longer side of 1280 > 800, so m_displayType becomes 1.
	 */
	private void setDisplayType() {
		int[] size = getDisplaySize();

		int maxSize = 0;
		if(size[0] > size[1]) {
			maxSize = size[0];
		} else {
			maxSize = size[1];
		}

		if( maxSize > 800 ) {
			m_displayType = 1;
		} else {
			m_displayType = 0;
		}
	}

	/**
	 * The caller reads the keys "FontSize", "Theme" and "Encoding"; Theme is passed as m_nTheme,
	 * which nothing shown assigns.
	 */
	private void setDone() {
		Intent intent = new Intent();
		intent.putExtra("FontSize", m_nFontSize);
		intent.putExtra("Theme", m_nTheme);
		intent.putExtra("Encoding", m_nEncoding);

		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * notifyDataSetChanged makes getView run again so the check mark moves to the new row.
	 */
	private void setEncodingSelected(int encoding) {
		m_nEncoding = encoding;
		m_EncodingAdapter.notifyDataSetChanged();
	}

	private void setEventListener() {
		m_btnDone.setOnClickListener(this);
		for(int i = 0; i < m_FontsizeList.size(); i++) {
			m_FontsizeList.get(i).setOnClickListener(this);
		}

		m_lvEncoding.setOnItemClickListener(this);
	}

	/**
	 * A missing FontSize extra defaults to 10 (third button). Any non-null "UTF-8" string selects
	 * m_utf8index whatever its content; otherwise "Encoding" is used, defaulting to 0
	 * (auto-detect).
	 */
	private void setValueFromIntent() {
		Intent intent = getIntent();

		m_bIsChanged = intent.getBooleanExtra("changed", false);
		setFontSizeSelected(intent.getIntExtra("FontSize", 10));

		String detectedCharset = intent.getStringExtra("UTF-8");

		if ( detectedCharset != null) {
			setEncodingSelected(m_utf8index);
		}else {
			setEncodingSelected(intent.getIntExtra("Encoding", 0));
		}
	}

	/**
	 * Informs the user that the encoding cannot change yet; OK only closes it, and outside touches
	 * do not dismiss it.
	 */
	private void showNeedSaveFileMsg() {
		m_needSaveAlertDialog = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme())
		.setTitle(getResources().getString(R.string.te_changeencoding))
		.setMessage(R.string.te_changeencodingmsg)
		.setPositiveButton(getText(R.string.cm_btn_ok),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						m_needSaveAlertDialog = null;
					}
				}).show();
		m_needSaveAlertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns {widthPixels, heightPixels} of the default display in its current orientation.
	 */
	public int[] getDisplaySize() {
		int[] size = new int[2];
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		size[0]= displayMetrics.widthPixels;
		size[1]= displayMetrics.heightPixels;
		return size;
	}

	public int getFontSize() {
		return m_nFontSize;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnDone) {
			setDone();
		} else if (id == R.id.tv_fontsize1) {
			setFontSizeSelected(8);
		} else if (id == R.id.tv_fontsize2) {
			setFontSizeSelected(9);
		} else if (id == R.id.tv_fontsize3) {
			setFontSizeSelected(10);
		} else if (id == R.id.tv_fontsize4) {
			setFontSizeSelected(12);
		} else if (id == R.id.tv_fontsize5) {
			setFontSizeSelected(14);
		} else if (id == R.id.tv_fontsize6) {
			setFontSizeSelected(16);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mScrollHandler.removeCallbacks(mScrollTask);
		mScrollHandler.postDelayed(mScrollTask, getScrollTime());

		initControls();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {      		
    		Utils.fullScreenActivity(this);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.te_preferences);
		setDisplayType();
		initControls();
		setEventListener();
		setValueFromIntent();

		m_Activity = this;
	}


	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		EncodingAdapter adapter = (EncodingAdapter)(((ListView)l).getAdapter());

		if(adapter.getAdapterType() == 0) {
			if(m_bIsChanged) {
				showNeedSaveFileMsg();
			} else {
				setEncodingSelected(position);
			}
		}
	}

	@Override
	public void onLocaleChanged(int newLocale) {
		if(m_tvTitle != null)
			m_tvTitle.setText(getResources().getString(R.string.te_preferences));

		if(m_tvFontsize != null)
			m_tvFontsize.setText(getResources().getString(R.string.dm_font_size));

		if(m_tvEncoding != null)
			m_tvEncoding.setText(getResources().getString(R.string.string_texteditor_pref_encoding));

		if(m_needSaveAlertDialog != null) {
			m_needSaveAlertDialog.dismiss();
			showNeedSaveFileMsg();
		}
	}

	@Override
	public void onOrientationChanged(int nChanged){
		super.onOrientationChanged(nChanged);
		if(nChanged == Configuration.ORIENTATION_PORTRAIT){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_llActionBar.getLayoutParams();
			params.height = (int)Utils.dipToPx(this,48);
			m_llActionBar.setLayoutParams(params);
		}else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_llActionBar.getLayoutParams();
			params.height = (int)Utils.dipToPx(this,40);
			m_llActionBar.setLayoutParams(params);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Stores the wheel value plus one (a wheel value of 9 gives 10) without updating the button
	 * selection.
	 */
	public void setFontSizeAtWheelButton(int nWheelFontSize) {
		m_nFontSize = nWheelFontSize + 1;
	}

	/**
	 * Any value not listed, including 8, falls to index 0 but is still stored as is; for example,
	 * 11 highlights the first button while m_nFontSize becomes 11.
	 */
	public void setFontSizeSelected(int nFontSizeFlag) {
		int index = 0;
		switch(nFontSizeFlag) {
		case 9:
			index = 1;
			break;
		case 10:
			index = 2;
			break;
		case 12:
			index = 3;
			break;
		case 14:
			index = 4;
			break;
        case 16:
			index = 5;
			break;
		}
		m_nFontSize = nFontSizeFlag;
		for(int i=0; i<m_FontsizeList.size(); i++) {
			m_FontsizeList.get(i).setSelected((i == index));
		}
	}

	/**
	 * Delay in milliseconds used by onConfigurationChanged for the scroll task.
	 */
	private int getScrollTime() {
		int DEFAULT_SCROLL_TIME = 400;
		return DEFAULT_SCROLL_TIME;
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException if a color string from the customizing API
	 * cannot be parsed.
	 */
	public void setTextPreferencesCustomUI() {
		CustomizingAPI customizingAPI = CustomizingAPI.getInstance();
		//ActionBar
		m_btnDone.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		m_tvTitle.setTextColor(Color.parseColor(customizingAPI.getActionbarFontColor()));
		m_llActionBar.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));

		//Icon Theme change
		if(customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
		    m_btnDone.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
		}
	}

	/**
	 * Created when the activity is constructed, so it posts to the looper of that thread.
	 */
	private Handler mScrollHandler = new Handler();
	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {}
	};
}
